/*
 * Tests contact recovery end to end under Robolectric. A fake provider registered for the contacts
 * authority gives one device contact, and vCard files written into the mounted test storage give
 * more. Tapping the contact tile on the main screen starts the scan, and its result screen is then
 * opened in both layouts. Other tests cover the empty scan, the order of the two permission
 * prompts, vCard parsing in ContactUtils and the sort order of ContactModel. setUp and tearDown
 * reset MainActivity's static contact list, the refresh flag and the layout flag, since these
 * outlive a single test.
 */
package com.elrelin.filerecovery;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Looper;
import android.provider.ContactsContract;
import android.provider.ContactsContract.CommonDataKinds.Email;
import android.provider.ContactsContract.CommonDataKinds.Event;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.provider.ContactsContract.CommonDataKinds.StructuredName;
import android.provider.ContactsContract.Data;
import android.widget.TextView;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;
import app.settings.RemoteConfigUtils;
import com.elrelin.filerecovery.activity.MainActivity;
import com.elrelin.filerecovery.activity.NoFileActivity;
import com.elrelin.filerecovery.recoverycontact.ContactActivity;
import com.elrelin.filerecovery.recoverycontact.model.ContactModel;
import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import utils.ContactUtils;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp")
public class ContactTest {
    /** One device contact, as ContactsContract.Data gives it: one row per name, number, email, event. */
    public static class DeviceContacts extends ContentProvider {
        /**
         * Static, so a test can make the provider return no rows before the scan queries it; setUp
         * sets it back to false.
         */
        static boolean empty;

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sort) {
            // The cursor is built on the caller's own projection, so every asked-for column
            // exists, holding null where the fake has no value.
            MatrixCursor cursor = new MatrixCursor(projection);
            // Any uri other than the data table gives an empty cursor, so only the data query sees
            // the contact.
            if (empty || !uri.equals(Data.CONTENT_URI)) {
                return cursor;
            }
            // Each row is mimetype, DATA1 and DATA2; DATA2 carries the row's type value and is
            // null for the name row.
            String[][] rows = {
                {StructuredName.CONTENT_ITEM_TYPE, "Nora Quinn", null},
                {Phone.CONTENT_ITEM_TYPE, "+1 555 0100", "2"},
                {Email.CONTENT_ITEM_TYPE, "nora@example.org", "1"},
                {Event.CONTENT_ITEM_TYPE, "1990-04-01", String.valueOf(Event.TYPE_BIRTHDAY)},
            };
            for (String[] row : rows) {
                Object[] values = new Object[projection.length];
                for (int i = 0; i < projection.length; i++) {
                    switch (projection[i]) {
                        // All four rows share contact id 7 and raw contact id 70, which makes them
                        // one contact; the first test expects that id at the end of the viewed
                        // uri.
                        case Data.CONTACT_ID: values[i] = 7; break;
                        case Data.RAW_CONTACT_ID: values[i] = 70; break;
                        case Data.DISPLAY_NAME: values[i] = "Nora Quinn"; break;
                        case Data.MIMETYPE: values[i] = row[0]; break;
                        case Data.DATA1: values[i] = row[1]; break;
                        case Data.DATA2: values[i] = row[2]; break;
                        default: values[i] = null;
                    }
                }
                cursor.addRow(values);
            }
            return cursor;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        /**
         * Inserts, deletes and updates change nothing here and report no rows.
         */
        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    private File storage;

    @Before
    public void setUp() {
        storage = TestDevice.mountStorage();
        TestDevice.setStorageAccess(true);
        // Registering under ContactsContract.AUTHORITY sends content resolver queries on contact
        // uris to the fake.
        Robolectric.setupContentProvider(DeviceContacts.class, ContactsContract.AUTHORITY);
        DeviceContacts.empty = false;
        MainActivity.contactList.clear();
        ContactActivity.Companion.setRefreshRequired(false);
        // the contact screen raises this flag until it is destroyed, and a raised flag holds off scans
        ContactActivity.Companion.setRefreshRequired(false);
        RemoteConfigUtils.useNewNative = false;
    }

    @After
    public void tearDown() {
        MainActivity.contactList.clear();
        ContactActivity.Companion.setRefreshRequired(false);
        RemoteConfigUtils.useNewNative = false;
    }

    /**
     * Makes the parent folders first, so a nested name such as Backup/contacts.vcf can be written.
     */
    private File vcf(String name, String text) throws IOException {
        File file = new File(storage, name);
        file.getParentFile().mkdirs();
        Files.write(file.toPath(), text.getBytes(StandardCharsets.UTF_8));
        return file;
    }

    /** Taps the contact tile with both permissions and waits for the scan's result screen. */
    private Intent scanThroughTile() throws InterruptedException {
        // Only READ_CONTACTS is granted here; storage access already comes from setUp.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_CONTACTS);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.cvContact).performClick();
        Intent[] started = new Intent[1];
        // The intent is polled for because the result screen starts only once the scan has
        // finished. The one-element array lets the lambda store what it found, since a lambda
        // cannot assign a local variable.
        TestDevice.waitFor(() -> (started[0] = shadowOf(main).getNextStartedActivity()) != null, 20000);
        return started[0];
    }

    @Test
    public void scanListsDeviceAndVcardContactsInOrderAndTapOpensThem() throws Exception {
        // A 3.0 card with a formatted name, email and number, and a 2.1 card with only a
        // structured name with an accented given name, join the provider's contact for three in
        // all.
        vcf("Backup/contacts.vcf", "BEGIN:VCARD\r\nVERSION:3.0\r\nFN:adam\r\nTEL;TYPE=CELL:111\r\n"
                + "EMAIL:adam@example.org\r\nEND:VCARD\r\n"
                + "BEGIN:VCARD\r\nVERSION:2.1\r\nN:Durand;\u00c9mile;;;\r\nTEL;HOME:222\r\nEND:VCARD\r\n");
        Intent intent = scanThroughTile();
        assertEquals(ContactActivity.class.getName(), intent.getComponent().getClassName());

        // The same result intent is used in both layouts, and each pass builds a new activity from
        // it.
        for (boolean newLayout : new boolean[] {false, true}) {
            RemoteConfigUtils.useNewNative = newLayout;
            ContactActivity activity = Robolectric.buildActivity(ContactActivity.class, intent).setup().get();
            Toolbar toolbar = activity.findViewById(R.id.toolbar);
            assertEquals("3 Contacts", toolbar.getTitle().toString());
            RecyclerView list = activity.findViewById(R.id.gv_folder);
            // getChildCount counts only the rows laid out, so this also needs all three rows to
            // fit in the 640 dp height.
            assertEquals(3, list.getChildCount());
            // Names are read in row order; the 2.1 card shows its structured name rebuilt as given
            // name, then family name.
            List<String> names = new ArrayList<>();
            for (int i = 0; i < 3; i++) {
                names.add(((TextView) list.getChildAt(i).findViewById(R.id.tvName)).getText().toString());
            }
            // letters first, accents and case ignored
            assertEquals(Arrays.asList("adam", "\u00c9mile Durand", "Nora Quinn"), names);

            // a vCard contact: the insert screen, filled
            list.getChildAt(0).findViewById(R.id.btnRestore).performClick();
            // getNextStartedActivity takes the intent off the queue, so the next read gets the tap
            // below.
            Intent insert = shadowOf(activity).getNextStartedActivity();
            assertEquals(Intent.ACTION_INSERT, insert.getAction());
            assertEquals(ContactsContract.RawContacts.CONTENT_TYPE, insert.getType());
            assertEquals("adam", insert.getStringExtra(ContactsContract.Intents.Insert.NAME));
            // The data rows follow the card's order: the number first, then the email.
            ArrayList<ContentValues> rows = insert.getParcelableArrayListExtra(ContactsContract.Intents.Insert.DATA);
            assertEquals("111", rows.get(0).getAsString(Phone.NUMBER));
            assertEquals("adam@example.org", rows.get(1).getAsString(Email.ADDRESS));

            // the device contact: its contact uri in the contacts app
            list.getChildAt(2).performClick();
            Intent view = shadowOf(activity).getNextStartedActivity();
            assertEquals(Intent.ACTION_VIEW, view.getAction());
            assertEquals(Uri.parse("content://com.android.contacts/contacts/7"), view.getData());
        }
    }

    @Test
    public void scanWithoutContactsOpensNoFile() throws Exception {
        // With the provider empty and both files giving no contact, the tile leads to the no-file
        // screen instead of the list.
        DeviceContacts.empty = true;
        // One card has no fields and the other file is empty; both must give nothing rather than
        // an error.
        vcf("Backup/none.vcf", "BEGIN:VCARD\r\nVERSION:3.0\r\nEND:VCARD\r\n");
        vcf("Backup/zero.vcf", "");
        assertEquals(NoFileActivity.class.getName(), scanThroughTile().getComponent().getClassName());
    }

    @Test
    public void tileAsksForContactsThenForStorage() {
        // Storage access is withheld so that the storage prompt has to follow the contacts one.
        TestDevice.setStorageAccess(false);
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity main = controller.get();
        // Closes the dialog already showing after setup, so the next latest dialog is the one the
        // tile opens.
        ShadowDialog.getLatestDialog().dismiss();
        main.findViewById(R.id.cvContact).performClick();
        android.app.Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals(main.getString(R.string.content_contact_permission),
                ((TextView) dialog.findViewById(R.id.tvContent)).getText().toString());
        // Allow asks for READ_CONTACTS alone; storage is not part of the same request.
        dialog.findViewById(R.id.tvAllow).performClick();
        assertEquals(Collections.singletonList(Manifest.permission.READ_CONTACTS),
                Arrays.asList(shadowOf(main).getLastRequestedPermission().requestedPermissions));

        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_CONTACTS);
        // Robolectric does not answer the request, so the test grants the permission and calls the
        // callback itself; 0 is PERMISSION_GRANTED.
        main.onRequestPermissionsResult(MainActivity.REQUEST_PERMISSION_CONTACT,
                new String[] {Manifest.permission.READ_CONTACTS}, new int[] {0});
        shadowOf(Looper.getMainLooper()).idle();
        android.app.Dialog storageDialog = ShadowDialog.getLatestDialog();
        // A new dialog that is showing and whose text differs from the contact prompt is taken as
        // the storage prompt.
        assertTrue(storageDialog != dialog && storageDialog.isShowing());
        assertTrue(!main.getString(R.string.content_contact_permission).equals(
                ((TextView) storageDialog.findViewById(R.id.tvContent)).getText().toString()));
    }

    @Test
    public void vcardForms() throws Exception {
        // The first card's FN goes on in a line that starts with a space, which unfolds into one
        // name, and FN is used over N. item1.TEL, a grouped property, still counts as a number.
        List<ContactModel> contacts = ContactUtils.loadContactsFromVcf(vcf("a.vcf",
                // 3.0: a folded FN and several numbers
                "BEGIN:VCARD\r\nVERSION:3.0\r\nFN:Margaret\r\n  Ann Smith\r\nN:Smith;Margaret;;;\r\n"
                + "TEL;TYPE=CELL:+44 1\r\nTEL;TYPE=WORK:+44 2\r\nitem1.TEL:+44 3\r\nBDAY:1980-01-02\r\n"
                + "END:VCARD\r\n"
                // 2.1: N only, quoted-printable value over a soft line break
                + "BEGIN:VCARD\nVERSION:2.1\nN;CHARSET=UTF-8;ENCODING=QUOTED-PRINTABLE:Ngu=\ny=E1=BB=85n;V=C4=83n;;Mr.;\n"
                + "TEL;CELL:0901\nEND:VCARD\n"));
        assertEquals(2, contacts.size());
        ContactModel first = contacts.get(0);
        assertEquals("Margaret Ann Smith", first.getName());
        assertEquals(Arrays.asList("+44 1", "+44 2", "+44 3"), first.getPhoneNumbers());
        assertEquals(Collections.singletonList("1980-01-02"), first.getBirthdays());
        assertEquals(ContactUtils.NO_DEVICE_ID, first.getContactId());
        // N parts are family;given;middle;prefix;suffix, so the 2.1 name comes out as prefix,
        // given, family. Its quoted-printable bytes are UTF-8, and the = at a line end joins that
        // line to the next.
        assertEquals("Mr. V\u0103n Nguy\u1ec5n", contacts.get(1).getName());
        assertEquals(Collections.singletonList("0901"), contacts.get(1).getPhoneNumbers());

        // A card with no fields and a file with no card both give an empty list, not an error.
        assertTrue(ContactUtils.loadContactsFromVcf(vcf("b.vcf", "BEGIN:VCARD\nVERSION:3.0\nEND:VCARD\n")).isEmpty());
        assertTrue(ContactUtils.loadContactsFromVcf(vcf("c.vcf", "not a vcard\n")).isEmpty());
    }

    @Test
    public void contactOrder() {
        List<ContactModel> contacts = new ArrayList<>();
        // The names cover empty text, a digit start, lower case, an accented capital and upper
        // case.
        for (String name : new String[] {"", "42 Pizza", "bob", "\u00c1nna", "Carl"}) {
            contacts.add(new ContactModel(-1, -1, name, "", new ArrayList<>(), new ArrayList<>(),
                    new ArrayList<>(), new ArrayList<>()));
        }
        Collections.sort(contacts);
        List<String> names = new ArrayList<>();
        for (ContactModel contact : contacts) {
            names.add(contact.getName());
        }
        // Names that start with a letter come first, ignoring case and accents, then those that
        // start with a digit, and the empty name last.
        assertEquals(Arrays.asList("\u00c1nna", "bob", "Carl", "42 Pizza", ""), names);
    }
}
