/*
 * Drives the scan flow of the recovery app under Robolectric. Each test lays out files on the
 * emulated external storage with chosen sizes and modification times, then taps a tile on
 * MainActivity and waits for the scan to start a screen. It opens that album screen from the
 * intent, then opens the item screen from a tapped album row. Helpers read row texts, titles and
 * check marks from the RecyclerViews, so the assertions compare plain strings. Static album lists
 * and screen flags are shared between tests, which is why setUp and reset clear them. Each screen
 * check runs twice, once for each value of RemoteConfigUtils.useNewNative.
 */
package com.elrelin.filerecovery;

import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Environment;
import android.os.Looper;
import android.provider.Settings;
import android.view.View;
import android.widget.TextView;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;
import app.settings.AppPreferences;
import app.settings.FileUtils;
import app.settings.RemoteConfigUtils;
import com.elrelin.filerecovery.activity.MainActivity;
import com.elrelin.filerecovery.activity.NoFileActivity;
import com.elrelin.filerecovery.recoveryaudio.AlbumAudioActivity;
import com.elrelin.filerecovery.recoveryaudio.AudioActivity;
import com.elrelin.filerecovery.recoverycontact.ContactActivity;
import com.elrelin.filerecovery.recoverydocument.AlbumDocumentActivity;
import com.elrelin.filerecovery.recoverydocument.DocumentActivity;
import com.elrelin.filerecovery.recoveryphoto.AlbumPhotoActivity;
import com.elrelin.filerecovery.recoveryphoto.PhotosActivity;
import com.elrelin.filerecovery.recoveryphoto.model.AlbumPhoto;
import com.elrelin.filerecovery.recoveryphoto.model.PhotoModel;
import com.elrelin.filerecovery.recoveryvideo.AlbumVideoActivity;
import com.elrelin.filerecovery.recoveryvideo.VideoActivity;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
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
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;

/**
 * The fixed screen qualifiers give every run the same layout size, and rows, checks and the paging
 * test read only laid-out children and scroll by fixed distances.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp")
public class ScanTest {
    /**
     * Base modification time in milliseconds. Tests offset it by whole hours so that newest-first
     * orders of files and folders have no ties.
     */
    private static final long T0 = 1_700_000_000_000L;
    /**
     * One hour in milliseconds.
     */
    private static final long HOUR = 3_600_000L;

    @Before
    public void setUp() {
        // Storage is mounted and access granted before any activity is built, because the tile
        // tests expect a scan rather than the permission dialog.
        TestDevice.mountStorage();
        TestDevice.setStorageAccess(true);
        // The static preferences instance is cleared so a test does not start with the one a
        // previous test left.
        AppPreferences.instance = null;
        // reset also runs here, so each test starts from cleared album lists and flags instead of
        // only ending with them.
        reset();
    }

    @After
    public void reset() {
        // The item screens read these static lists, as photoListPagesInAsItScrolls shows, so
        // leftover albums would add rows to later assertions.
        MainActivity.photoAlbums.clear();
        MainActivity.videoAlbums.clear();
        MainActivity.audioAlbums.clear();
        MainActivity.documentAlbums.clear();
        // the album screens raise these until destroyed, and a raised one holds off scans
        AlbumPhotoActivity.Companion.setStarted(false);
        AlbumVideoActivity.Companion.setStarted(false);
        AlbumAudioActivity.Companion.setForeground(false);
        AlbumDocumentActivity.Companion.setForeground(false);
        ContactActivity.Companion.setRefreshRequired(false);
        // Tests set this on each loop pass; clearing it gives the next test the default layout.
        RemoteConfigUtils.useNewNative = false;
    }

    private static void settle() {
        // Runs main-looper tasks due within the next second of fake time, so posted loading and
        // layout finish before views are read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    private static void folder(String path, long lastModified) {
        // Folder times are set after the folder's files are written, because adding an entry to a
        // folder changes its modification time. The assert fails the test if the file system
        // refuses the change.
        assertTrue(new File(Environment.getExternalStorageDirectory(), path).setLastModified(lastModified));
    }

    /** A small real PNG padded with zeros after its end to exactly size bytes. */
    private static void paddedPng(File file, int size, long lastModified) throws IOException {
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        // An 8 by 8 bitmap at quality 100 gives a small PNG that decodes for real.
        Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, png);
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(png.toByteArray());
            // The zero bytes sit after the PNG's end. If size is below png.size(), the array
            // length is negative and this throws.
            out.write(new byte[size - png.size()]);
        }
        // Set after the stream is closed, since writing would change the time again.
        file.setLastModified(lastModified);
    }

    /** Taps a tile of main, checks the "files: N" counter while the scan runs and returns the screen it opens. */
    private static Intent scan(MainActivity main, int tile, int found) throws InterruptedException {
        // The counter and animation are read right after the click, so the scan must already show
        // the recovering text and the animation when performClick returns.
        main.findViewById(tile).performClick();
        TextView number = main.findViewById(R.id.tvNumber);
        assertEquals(main.getString(R.string.recovering_data), number.getText().toString());
        assertEquals(View.VISIBLE, main.findViewById(R.id.rlAnimation).getVisibility());
        // With found of 0 only the started screen is awaited; scanFindingNothingOpensNoFile relies
        // on this.
        if (found > 0) {
            String counter = main.getString(R.string.files) + ": " + found;
            // The counter must reach exactly the files string, a colon, a space and the number,
            // for example 4 in the photo test, within the bound of 20000.
            TestDevice.waitFor(() -> number.getText().toString().equals(counter), 20000);
        }
        // getNextStartedActivity removes the intent from the queue, so the lambda keeps the one it
        // finds in this one-element array.
        Intent[] started = new Intent[1];
        TestDevice.waitFor(() -> (started[0] = shadowOf(main).getNextStartedActivity()) != null, 20000);
        // the idle layout is back
        assertEquals(View.GONE, main.findViewById(R.id.rlAnimation).getVisibility());
        assertEquals(View.VISIBLE, main.findViewById(R.id.row_first).getVisibility());
        return started[0];
    }

    private static Intent scan(int tile, int found) throws InterruptedException {
        // Builds a fresh MainActivity through setup for a single scan.
        return scan(Robolectric.buildActivity(MainActivity.class).setup().get(), tile, found);
    }

    private static <T extends Activity> T open(Class<T> screen, Intent intent) {
        // Checking the target first makes a wrong screen fail with both class names, not with a
        // failed build or cast.
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        T activity = Robolectric.buildActivity(screen, intent).setup().get();
        settle();
        return activity;
    }

    /** The texts of each row: those of the given ids it has, joined by a space. */
    private static List<String> rows(Activity screen, int listId, int... ids) {
        // Only laid-out children are read, so rows past the visible area are not seen.
        RecyclerView list = screen.findViewById(listId);
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            List<String> texts = new ArrayList<>();
            for (int id : ids) {
                TextView text = list.getChildAt(i).findViewById(id);
                // A row lacking an id just skips it, so one id list can cover several row layouts.
                if (text != null) {
                    texts.add(text.getText().toString());
                }
            }
            // Rows that have none of the ids are dropped, so the list holds only item rows.
            if (!texts.isEmpty()) {
                rows.add(String.join(" ", texts));
            }
        }
        return rows;
    }

    private static List<String> albumRows(Activity album) {
        // Album rows of every type are read with the same ids; a row's name and count join as in
        // "Pictures 3 Pictures".
        return rows(album, R.id.gv_folder, R.id.tvAlbumName, R.id.tvAlbumCount, R.id.tv_name);
    }

    /** Taps row index of the album screen and returns the screen it opens (after the interstitial). */
    private static Intent tapAlbum(Activity album, int index) {
        ((RecyclerView) album.findViewById(R.id.gv_folder)).getChildAt(index).performClick();
        // The opened screen is taken from the queue at once, so the click must start it before
        // returning. The index counts laid-out rows, so 1 is the second row shown.
        return shadowOf(album).getNextStartedActivity();
    }

    private static String title(Activity screen) {
        return ((Toolbar) screen.findViewById(R.id.toolbar)).getTitle().toString();
    }

    private static List<Boolean> checks(RecyclerView list, int checkId) {
        // A visible check view counts as selected; rows without checkId are skipped, so the result
        // lines up with the three items.
        List<Boolean> checks = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            View check = list.getChildAt(i).findViewById(checkId);
            if (check != null) {
                checks.add(check.getVisibility() == View.VISIBLE);
            }
        }
        return checks;
    }

    /**
     * On an item screen of three files: a tap on the first selects it and a second tap unselects it,
     * the menu's select all selects all and then unselects all; the restore button's tint follows.
     */
    private static void checkSelection(Activity items, int checkId) {
        RecyclerView list = items.findViewById(R.id.recycler_view);
        View restore = items.findViewById(R.id.btnRestore);
        int on = items.getColor(R.color.color_button_selected);
        int off = items.getColor(R.color.color_button_unselected);
        // The first pass selects and the second unselects the same row: the first row that has the
        // check view.
        for (boolean select : new boolean[] {true, false}) {
            for (int i = 0; i < list.getChildCount(); i++) {
                if (list.getChildAt(i).findViewById(checkId) != null) {
                    list.getChildAt(i).performClick();
                    break;
                }
            }
            // settle lets the adapter rebind the rows before their check marks are read.
            settle();
            assertEquals(asList(select, false, false), checks(list, checkId));
            // The tint must be the selected colour with one item selected and the unselected
            // colour with none.
            assertEquals(select ? on : off, restore.getBackgroundTintList().getDefaultColor());
        }
        for (boolean select : new boolean[] {true, false}) {
            // select_all acts as a toggle. Starting from no selection, the first click selects all
            // three items and the second clears them.
            shadowOf(items).clickMenuItem(R.id.select_all);
            settle();
            assertEquals(asList(select, select, select), checks(list, checkId));
            assertEquals(select ? on : off, restore.getBackgroundTintList().getDefaultColor());
        }
    }

    private static List<String> sizes(File... files) {
        List<String> sizes = new ArrayList<>();
        for (File file : files) {
            // Expected sizes use the same formatter as the rows, so no units or rounding are
            // hard-coded here.
            sizes.add(FileUtils.formatFileSize(file.length()));
        }
        return sizes;
    }

    // Each type: a folder of three files with a folder of its own inside, so each album must keep
    // its own files whatever order the folder lists them in.

    @Test
    public void photoScanListsFoldersAndOpensTheirPhotos() throws Exception {
        // Three images an hour apart; their sizes depend on the encoded content, which is why they
        // are sorted below instead of being fixed.
        File[] pictures = {
            TestDevice.writeImage("Pictures/p1.png", T0),
            TestDevice.writeImage("Pictures/p2.jpg", T0 + HOUR),
            TestDevice.writeImage("Pictures/p3.gif", T0 + 2 * HOUR),
        };
        // The nested folder holds one image of its own. Its time is set later than that of
        // Pictures, so it comes first among the albums.
        TestDevice.writeImage("Pictures/Screens/s1.png", T0);
        folder("Pictures/Screens", T0 + 2 * HOUR);
        folder("Pictures", T0 + HOUR);
        // Orders the expected files by length, so the list of sizes is smallest first whatever
        // sizes the images got.
        Arrays.sort(pictures, (a, b) -> Long.compare(a.length(), b.length()));
        // 4 counts the three images in Pictures plus the one in Screens.
        Intent intent = scan(R.id.cvImage, 4);

        for (boolean newLayout : new boolean[] {false, true}) {
            RemoteConfigUtils.useNewNative = newLayout;
            AlbumPhotoActivity album = open(AlbumPhotoActivity.class, intent);
            // Newest folder first: Screens at T0 + 2h, then Pictures at T0 + 1h.
            assertEquals(asList("Screens 1 Pictures", "Pictures 3 Pictures"), albumRows(album));
            // Row 1 is Pictures, which must list its three images and not the one in Screens.
            PhotosActivity photos = open(PhotosActivity.class, tapAlbum(album, 1));
            assertEquals("3 Pictures", title(photos));
            // smallest first
            assertEquals(sizes(pictures), rows(photos, R.id.recycler_view, R.id.tv_size));
            checkSelection(photos, R.id.isChecked);
        }
    }

    /** The photo screen pages a large album in as the list scrolls, and tells the list what each page added. */
    @Test
    public void photoListPagesInAsItScrolls() throws Exception {
        // The album is built directly in the static list without a scan: 25 photos with sizes
        // 20000 to 20024.
        AlbumPhoto album = new AlbumPhoto();
        for (int i = 0; i < 25; i++) {
            album.getListPhoto().add(new PhotoModel("/DCIM/p" + i + ".png", T0, 20000 + i));
        }
        MainActivity.photoAlbums.add(album);
        for (boolean newLayout : new boolean[] {false, true}) {
            RemoteConfigUtils.useNewNative = newLayout;
            ActivityController<PhotosActivity> screen = Robolectric.buildActivity(PhotosActivity.class, new Intent()).setup();
            RecyclerView list = screen.get().findViewById(R.id.recycler_view);
            int[] added = {0};
            // The observer is registered before settle runs, so it sees every page that is
            // inserted.
            list.getAdapter().registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
                @Override
                public void onItemRangeInserted(int start, int count) {
                    // Each insertion must start where the last one ended, so pages append without
                    // gaps or overlap.
                    assertEquals(added[0], start);
                    added[0] += count;
                }
            });
            screen.visible();
            settle();
            // The first page holds 11 items.
            assertEquals(11, added[0]);
            for (int page = 0; page < 3; page++) {
                // Three scrolls of 5000 pixels each reach the end of what is loaded, so 11 plus
                // the later pages must total 25.
                list.scrollBy(0, 5000);
                settle();
            }
            assertEquals(25, added[0]);
            // Every insertion was reported, so the adapter's count matches the observer's total.
            assertEquals(25, list.getAdapter().getItemCount());
        }
    }

    @Test
    public void videoScanListsFoldersAndOpensTheirVideos() throws Exception {
        // Sizes of 1000 to 3000 are kept because videos have no size bound. The array is already
        // smallest first, while the times follow a different order.
        File[] movies = {
            TestDevice.writeFile("Movies/m2.mkv", 1000, T0 + HOUR),
            TestDevice.writeFile("Movies/m3.3gp", 2000, T0 + 2 * HOUR),
            TestDevice.writeFile("Movies/m1.mp4", 3000, T0),
        };
        TestDevice.writeFile("Movies/Clips/c1.flv", 4000, T0);
        folder("Movies/Clips", T0 + 2 * HOUR);
        folder("Movies", T0 + HOUR);
        Intent intent = scan(R.id.cvVideo, 4);

        for (boolean newLayout : new boolean[] {false, true}) {
            RemoteConfigUtils.useNewNative = newLayout;
            AlbumVideoActivity album = open(AlbumVideoActivity.class, intent);
            // Clips, at T0 + 2h, is newer than Movies, at T0 + 1h.
            assertEquals(asList("Clips 1 Videos", "Movies 3 Videos"), albumRows(album));
            VideoActivity videos = open(VideoActivity.class, tapAlbum(album, 1));
            assertEquals("3 Videos", title(videos));
            List<String> shown = new ArrayList<>();
            for (String row : rows(videos, R.id.recycler_view, R.id.tv_size)) {
                // A size row holds more text after two spaces; only the part before them is
                // compared. A row without the two spaces would throw.
                shown.add(row.substring(0, row.indexOf("  ")));
            }
            // smallest first
            assertEquals(sizes(movies), shown);
            checkSelection(videos, R.id.view_cover);
        }
    }

    @Test
    public void audioScanListsFoldersAndOpensTheirFiles() throws Exception {
        // Sizes rise from a to c, but the expected order follows the times: b at 3h, c at 2h, a at
        // 1h.
        TestDevice.writeFile("Music/a.mp3", 20000, T0 + HOUR);
        TestDevice.writeFile("Music/b.ogg", 30000, T0 + 3 * HOUR);
        TestDevice.writeFile("Music/c.flac", 40000, T0 + 2 * HOUR);
        TestDevice.writeFile("Music/Podcasts/p.m4a", 20000, T0);
        folder("Music/Podcasts", T0 + 2 * HOUR);
        folder("Music", T0 + HOUR);
        Intent intent = scan(R.id.cvAudio, 4);

        for (boolean newLayout : new boolean[] {false, true}) {
            RemoteConfigUtils.useNewNative = newLayout;
            AlbumAudioActivity album = open(AlbumAudioActivity.class, intent);
            assertEquals(asList("Podcasts 1 files", "Music 3 files"), albumRows(album));
            AudioActivity audio = open(AudioActivity.class, tapAlbum(album, 1));
            // The album row says "files", but the item screen title says "Audios".
            assertEquals("3 Audios", title(audio));
            // newest first
            assertEquals(asList("b.ogg", "c.flac", "a.mp3"), rows(audio, R.id.recycler_view, R.id.tvAudioName));
            checkSelection(audio, R.id.ivAudioCheck);
        }
    }

    @Test
    public void documentScanListsFoldersAndOpensTheirFiles() throws Exception {
        // All four are the same size, so only the times decide the order.
        TestDevice.writeFile("Work/report.pdf", 20000, T0 + HOUR);
        TestDevice.writeFile("Work/notes.txt", 20000, T0 + 3 * HOUR);
        TestDevice.writeFile("Work/sheet.xlsx", 20000, T0 + 2 * HOUR);
        TestDevice.writeFile("Work/Old/plan.docx", 20000, T0);
        folder("Work/Old", T0 + 2 * HOUR);
        folder("Work", T0 + HOUR);
        Intent intent = scan(R.id.cvDocument, 4);

        for (boolean newLayout : new boolean[] {false, true}) {
            RemoteConfigUtils.useNewNative = newLayout;
            AlbumDocumentActivity album = open(AlbumDocumentActivity.class, intent);
            // Document album rows show the name with the count in brackets.
            assertEquals(asList("Old (1)", "Work (3)"), albumRows(album));
            DocumentActivity documents = open(DocumentActivity.class, tapAlbum(album, 1));
            assertEquals("3 Documents", title(documents));
            List<String> names = new ArrayList<>();
            for (String row : rows(documents, R.id.recycler_view, R.id.tvTitle)) {
                // The title view holds the name, a line break and more text; only the name is
                // compared.
                names.add(row.substring(0, row.indexOf('\n')));
            }
            // newest first
            assertEquals(asList("notes.txt", "sheet.xlsx", "report.pdf"), names);
            checkSelection(documents, R.id.isChecked);
        }
    }

    @Test
    public void scanFindingNothingOpensNoFile() throws Exception {
        // A .jpg under Music is not taken as audio, and the .mp3 is exactly 10000 bytes, not more
        // than the bound filterRules checks. So the audio scan finds nothing.
        TestDevice.writeFile("Music/cover.jpg", 20000, T0);
        TestDevice.writeFile("Music/ring.mp3", 10000, T0);
        Intent intent = scan(R.id.cvAudio, 0);
        assertEquals(NoFileActivity.class.getName(), intent.getComponent().getClassName());
        NoFileActivity noFile = Robolectric.buildActivity(NoFileActivity.class, intent).setup().get();
        noFile.findViewById(R.id.btnNoFileBack).performClick();
        // The back button finishes the screen.
        assertTrue(noFile.isFinishing());
    }

    @Test
    public void withoutStorageAccessTileAsksForIt() {
        TestDevice.setStorageAccess(false);
        // Without access, building MainActivity already shows a dialog; dismissing it with Later
        // must not stop the tiles from asking again.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        Dialog atStart = ShadowDialog.getLatestDialog();
        atStart.findViewById(R.id.tvLater).performClick();
        assertFalse(atStart.isShowing());

        main.findViewById(R.id.cvImage).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        // A tile tap raises a new dialog rather than showing the first one again.
        assertNotSame(atStart, dialog);
        assertTrue(dialog.isShowing());
        dialog.findViewById(R.id.tvLater).performClick();
        assertFalse(dialog.isShowing());
        // no scan
        assertEquals(View.GONE, main.findViewById(R.id.rlAnimation).getVisibility());

        // Allow opens the system's all-files access screen
        main.findViewById(R.id.cvDocument).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.tvAllow).performClick();
        Intent settings = shadowOf(main).getNextStartedActivity();
        // Allow only starts the settings screen; the scan does not start.
        assertEquals(Settings.ACTION_MANAGE_APP_ALL_FILES_ACCESS_PERMISSION, settings.getAction());
        assertEquals(View.GONE, main.findViewById(R.id.rlAnimation).getVisibility());
    }

    /**
     * More than 10000 bytes (photos, audio, documents; videos have no bound), the DataRecovery
     * folder skipped, albums newest first. Under Robolectric the public Documents folder, which
     * holds DataRecovery, lies outside primary storage, so its parent is made a removable root.
     * Images are decoded for real: a zero-filled ".jpg" as large as a kept image is no photo.
     */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void filterRules() throws Exception {
        // The app's external files folder is marked removable, making it the removable root that
        // the doc comment describes.
        File removable = RuntimeEnvironment.getApplication().getExternalFilesDir(null);
        ShadowEnvironment.setExternalStorageRemovable(removable, true);
        File dataRecovery = new File(FileUtils.getDocumentsPath(MainActivity.RECOVERY_FOLDER_NAME));
        // A sibling of DataRecovery in the same parent, whose file must be kept.
        File other = new File(dataRecovery.getParentFile(), "Other");
        // One MainActivity serves all four scans. Files of earlier types stay on disk, but each
        // scan counts only its own type.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        String[] exts = {"png", "mp4", "mp3", "pdf"};
        int[] tiles = {R.id.cvImage, R.id.cvVideo, R.id.cvAudio, R.id.cvDocument};
        // Only Keep and Other appear, so the DataRecovery folders never become albums.
        List<List<String>> expected = asList(
                asList("Keep 1 Pictures", "Other 1 Pictures"),
                asList("Keep 2 Videos", "Other 1 Videos"),
                asList("Keep 1 files", "Other 1 files"),
                asList("Keep (1)", "Other (1)"));
        for (int type = 0; type < exts.length; type++) {
            String ext = exts[type];
            File small = new File(Environment.getExternalStorageDirectory(), "Keep/small." + ext);
            File big = new File(small.getParentFile(), "big." + ext);
            // one kept beside DataRecovery, two skipped in it
            File[] large = {new File(other, "o." + ext), new File(dataRecovery, "r." + ext),
                new File(dataRecovery, "RestoreAll/r." + ext)};
            // Photos need files that decode, so PNGs are padded to size; the other types are plain
            // zero bytes.
            if (type == 0) {
                paddedPng(small, 10000, T0);
                paddedPng(big, 10001, T0);
                // Zero bytes under an image extension, one byte over the bound, which must not
                // count as a photo.
                TestDevice.writeFile("Keep/zeros.jpg", 10001, T0);
                for (File file : large) {
                    paddedPng(file, 20000, T0);
                }
            } else {
                TestDevice.writeFile("Keep/small." + ext, 10000, T0);
                TestDevice.writeFile("Keep/big." + ext, 10001, T0);
                for (File file : large) {
                    file.getParentFile().mkdirs();
                    Files.write(file.toPath(), new byte[20000]);
                }
            }
            // the primary folder is newer, though the removable root is scanned first
            folder("Keep", T0 + 2 * HOUR);
            assertTrue(other.setLastModified(T0 + HOUR));
            // the counter counts the skipped files too
            Intent intent = scan(main, tiles[type], type == 1 ? 5 : 4);
            ActivityController<? extends Activity> album = Robolectric.buildActivity(
                    Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent).setup();
            settle();
            assertEquals(ext, expected.get(type), albumRows(album.get()));
            // The album screen must be destroyed before the next pass's scan on the same
            // MainActivity.
            album.destroy();
        }
    }
}
