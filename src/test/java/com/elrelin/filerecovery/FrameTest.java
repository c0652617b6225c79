/*
 * Robolectric tests for the app's navigation screens: splash, the start screen with its drawer,
 * settings, help, info, policy and the scan screen. Each test checks which activities, services,
 * dialogs and toasts an interaction produces. setUp mounts storage, grants storage access, drops
 * the cached preferences singleton and resets static screen flags, because statics outlive a
 * single test while the application does not. Helpers build the start screen and drain what it
 * launched by itself, open the drawer from the toolbar, advance frames until its slide ends, then
 * read back the started intent. Robolectric's start queues lose one entry per
 * getNextStartedActivity call, so the order of those calls matters.
 */
package com.elrelin.filerecovery;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.provider.Settings;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;
import androidx.appcompat.app.AlertDialog;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import app.settings.AppPreferences;
import app.settings.RemoteConfigUtils;
import com.elrelin.filerecovery.activity.DataRecoveryActivity;
import com.elrelin.filerecovery.activity.HelpActivity;
import com.elrelin.filerecovery.activity.InfoActivity;
import com.elrelin.filerecovery.activity.MainActivity;
import com.elrelin.filerecovery.activity.NoFileActivity;
import com.elrelin.filerecovery.activity.PolicyActivity;
import com.elrelin.filerecovery.activity.PurchaseActivity;
import com.elrelin.filerecovery.activity.SettingActivity;
import com.elrelin.filerecovery.activity.SplashActivity;
import com.elrelin.filerecovery.activity.StartActivity;
import com.elrelin.filerecovery.recoveryaudio.AlbumAudioActivity;
import com.elrelin.filerecovery.recoverycontact.ContactActivity;
import com.elrelin.filerecovery.recoverydocument.AlbumDocumentActivity;
import com.elrelin.filerecovery.recoveryphoto.AlbumPhotoActivity;
import com.elrelin.filerecovery.recoveryvideo.AlbumVideoActivity;
import com.elrelin.filerecovery.recyclebin.RecycleBinActivity;
import com.elrelin.filerecovery.repeatservice.RepeatService;
import com.google.firebase.analytics.FirebaseAnalytics;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowStatFs;
import org.robolectric.shadows.ShadowToast;

/**
 * The qualifiers fix a 360 by 640 dp screen, the size the bitmap in settle draws into.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp")
public class FrameTest {
    /**
     * Used to build the expected share link and the package: URIs of the settings intents.
     */
    private static final String PACKAGE = "com.elrelin.filerecovery";
    /**
     * Expected data of the more-apps intent while Robolectric records starts without checking that
     * anything resolves them.
     */
    private static final String STORE = "market://search?q=pub:Sample%20Dev%20Team";
    /**
     * Second URI the more-apps entry tries; it is only seen once a resolver for exactly this
     * intent is registered.
     */
    private static final String WEB = "https://play.google.com/store/apps/developer?id=Sample+Dev+Team";

    /**
     * Fresh per test, while AppPreferences.instance and RemoteConfigUtils fields are static and
     * must be reset by hand.
     */
    private Application app;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        TestDevice.mountStorage();
        TestDevice.setStorageAccess(true);
        // Clearing the singleton makes getInstance build preferences again for this test's
        // application instead of reusing a stale one.
        AppPreferences.instance = null;
        // The useNewNative flag defaults to off; the drawer and back tests run under both values.
        RemoteConfigUtils.INSTANCE.setUseNewNative(false);
        // a scan starts only while no result screen holds these up
        AlbumPhotoActivity.Companion.setStarted(false);
        AlbumVideoActivity.Companion.setStarted(false);
        AlbumAudioActivity.Companion.setForeground(false);
        AlbumDocumentActivity.Companion.setForeground(false);
        ContactActivity.Companion.setRefreshRequired(false);
    }

    /** The start screen, past what it opens by itself (the pro screen for a user who is not pro). */
    private StartActivity start() {
        // setup() runs create, start and resume before the looper is idled.
        StartActivity activity = Robolectric.buildActivity(StartActivity.class).setup().get();
        // Idling runs posted work, such as opening the pro screen, so it is recorded before the
        // drain below.
        shadowOf(Looper.getMainLooper()).idle();
        // Each call removes one recorded start; afterwards only starts caused by the test's own
        // clicks remain. The started-service queue is not drained here.
        while (shadowOf(activity).getNextStartedActivity() != null) {
            // drained
        }
        return activity;
    }

    private static DrawerLayout drawer(Activity activity) {
        // The drawer is the root of the layout, the first child of the content frame; the cast
        // fails if the layout root changes.
        return (DrawerLayout) ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
    }

    /** Lets the drawer's slide run to its end: the clock moves on and the window draws, as frames do on a device. */
    private static void settle(Activity activity) {
        // Drawing matters: the drawer advances its slide while it draws, so idling the clock alone
        // would leave it part-way open.
        Canvas canvas = new Canvas(Bitmap.createBitmap(360, 640, Bitmap.Config.ARGB_8888));
        // 30 frames of 50 ms move the clock on by 1500 ms in all.
        for (int frame = 0; frame < 30; frame++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            activity.getWindow().getDecorView().draw(canvas);
        }
    }

    /** Opens the drawer from the toolbar, taps the entry, and returns what it started once the drawer is closed. */
    private static Intent drawerEntry(StartActivity activity, int entry) {
        // The home item is the toolbar's navigation button, which toggles the drawer.
        shadowOf(activity).clickMenuItem(android.R.id.home);
        settle(activity);
        // Fails early if the toolbar did not open the drawer, before the entry view is clicked.
        assertTrue(drawer(activity).isDrawerOpen(GravityCompat.START));
        activity.findViewById(entry).performClick();
        settle(activity);
        // The entry must close the drawer as well as start its screen.
        assertFalse(drawer(activity).isDrawerOpen(GravityCompat.START));
        // Null when the entry started nothing, which the fallback test relies on.
        return shadowOf(activity).getNextStartedActivity();
    }

    private static String target(Intent intent) {
        // Only for explicit intents: an implicit one has no component and this throws a
        // NullPointerException.
        return intent.getComponent().getClassName();
    }

    private static String locale(Activity activity) {
        // Language code of the first locale, for example "ru" after choosing index 3.
        return activity.getResources().getConfiguration().getLocales().get(0).getLanguage();
    }

    @Test
    public void launchRestoresSettingsAndOpensStartScreen() {
        // Saved values differ from the remote values so each assertion shows which one wins: limit
        // 42 over 100, rate position 2 over 0.
        AppPreferences preferences = AppPreferences.Companion.getInstance(app);
        preferences.setLimitItemCount(42);
        preferences.setShowRatePosition(2);
        RemoteConfigUtils.itemLimit = 100;
        RemoteConfigUtils.ratePosition = 0;

        Activity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        // Splash copies the saved values into RemoteConfigUtils, so getItemLimit reads 42.
        assertEquals(42, RemoteConfigUtils.getItemLimit());
        assertEquals(2, RemoteConfigUtils.ratePosition);
        List<String> events = new ArrayList<>();
        // Collects only event names; the events' parameters are not checked.
        FirebaseAnalytics.getInstance(app).getLoggedEvents().forEach(e -> events.add(e.name));
        // A fresh preference store has not recorded a rating or a purchase, so both events are
        // logged.
        assertTrue(events.contains(RemoteConfigUtils.EVENT_HAS_NOT_RATE));
        assertTrue(events.contains(RemoteConfigUtils.EVENT_HAS_NOT_PURCHASE));
        assertTrue(splash.isFinishing());
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(StartActivity.class.getName(), target(next));

        // Built from the intent the splash started, as the system would launch it.
        Activity start = Robolectric.buildActivity(StartActivity.class, next).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.VISIBLE, start.findViewById(R.id.btnScan).getVisibility());
        assertEquals(View.VISIBLE, start.findViewById(R.id.recovered).getVisibility());
        assertEquals(View.VISIBLE, start.findViewById(R.id.recyclebin).getVisibility());
        // a user who is not pro is offered the pro screen; storage access starts the bin's service
        assertEquals(PurchaseActivity.class.getName(), target(shadowOf(start).getNextStartedActivity()));
        // Services started through any context are recorded on the application's shadow.
        assertEquals(RepeatService.class.getName(), target(shadowOf(app).getNextStartedService()));
        assertNull(TestDevice.showingDialog());
    }

    @Test
    public void drawerEntriesOpenTheirScreensAndClose() {
        // Every entry is checked under both values of the flag, each with a freshly built start
        // screen.
        for (boolean newNative : new boolean[] {false, true}) {
            RemoteConfigUtils.INSTANCE.setUseNewNative(newNative);
            StartActivity activity = start();
            assertEquals(InfoActivity.class.getName(), target(drawerEntry(activity, R.id.nav_info)));
            assertEquals(PolicyActivity.class.getName(), target(drawerEntry(activity, R.id.nav_privacy)));
            assertEquals(PurchaseActivity.class.getName(), target(drawerEntry(activity, R.id.nav_pro)));
            assertEquals(SettingActivity.class.getName(), target(drawerEntry(activity, R.id.nav_language)));

            // Without checkActivities the store intent is recorded even though nothing on the test
            // device resolves it.
            Intent store = drawerEntry(activity, R.id.nav_more_app);
            assertEquals(Intent.ACTION_VIEW, store.getAction());
            assertEquals(Uri.parse(STORE), store.getData());

            Intent share = drawerEntry(activity, R.id.nav_share);
            assertEquals(Intent.ACTION_SEND, share.getAction());
            assertEquals("text/plain", share.getType());
            assertEquals("https://play.google.com/store/apps/details?id=" + PACKAGE,
                    share.getStringExtra(Intent.EXTRA_TEXT));

            Intent chooser = drawerEntry(activity, R.id.nav_feedback);
            assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
            // The chooser wraps the mail intent in EXTRA_INTENT.
            Intent mail = chooser.getParcelableExtra(Intent.EXTRA_INTENT, Intent.class);
            assertEquals(Intent.ACTION_SENDTO, mail.getAction());
            Uri uri = mail.getData();
            assertEquals("mailto", uri.getScheme());
            assertTrue(uri.getSchemeSpecificPart().startsWith("feedback@example.com?"));
            // mailto URIs are opaque and getQueryParameter throws on them; re-parsing the query
            // under a hierarchical URI lets Uri decode the body.
            String body = Uri.parse("x://y?" + uri.getEncodedQuery()).getQueryParameter("body");
            // The body is passed as the failure message so a mismatch shows the real text; the
            // device details after "From my phone " are not checked.
            assertTrue(body, body.startsWith(activity.getString(R.string.write_problems_suggestions) + "\n\n\nFrom my phone "));
        }
    }

    @Test
    public void moreAppsFallsBackToWebThenToast() {
        // With checkActivities on, starting an intent that nothing resolves throws
        // ActivityNotFoundException, as on a device, so the fallback path runs.
        shadowOf(app).checkActivities(true);
        StartActivity activity = start();
        // neither the store nor a browser: the toast, nothing started
        assertNull(drawerEntry(activity, R.id.nav_more_app));
        assertEquals("Cannot open link", ShadowToast.getTextOfLatestToast());

        // A browser registered only for the web intent makes the second try succeed while the
        // store URI still fails.
        ResolveInfo browser = new ResolveInfo();
        browser.activityInfo = new ActivityInfo();
        browser.activityInfo.packageName = "org.example.browser";
        browser.activityInfo.name = "org.example.browser.Browser";
        shadowOf(app.getPackageManager()).addResolveInfoForIntent(new Intent(Intent.ACTION_VIEW, Uri.parse(WEB)), browser);
        assertEquals(Uri.parse(WEB), drawerEntry(activity, R.id.nav_more_app).getData());
    }

    @Test
    public void backClosesDrawerFirstThenExitDialog() {
        for (boolean newNative : new boolean[] {false, true}) {
            RemoteConfigUtils.INSTANCE.setUseNewNative(newNative);
            StartActivity activity = start();
            // Opened without animation, so no settle is needed before back is pressed.
            drawer(activity).openDrawer(GravityCompat.START, false);
            // The first back only closes the drawer; settle lets the closing slide finish before
            // it is checked.
            activity.onBackPressed();
            settle(activity);
            assertFalse(drawer(activity).isDrawerOpen(GravityCompat.START));
            assertNull(TestDevice.showingDialog());

            // With the drawer closed, back shows the exit dialog.
            activity.onBackPressed();
            Dialog exit = TestDevice.showingDialog();
            // Cancel dismisses the dialog and keeps the screen.
            exit.findViewById(R.id.btnCancel).performClick();
            assertFalse(exit.isShowing());
            assertFalse(activity.isFinishing());

            // Each press shows the dialog again, so it is fetched afresh before Exit is clicked.
            activity.onBackPressed();
            exit = TestDevice.showingDialog();
            exit.findViewById(R.id.btnExit).performClick();
            assertFalse(exit.isShowing());
            assertTrue(activity.isFinishing());
        }
    }

    @Test
    public void permissionDialogLaterClosesAllowAsksThenOpensSettings() {
        // Without access, the start screen shows the permission dialog as soon as it is created.
        TestDevice.setStorageAccess(false);
        StartActivity activity = start();
        // shown at creation; Later only closes it
        Dialog dialog = TestDevice.showingDialog();
        dialog.findViewById(R.id.tvLater).performClick();
        assertFalse(dialog.isShowing());
        // Later neither asks for access nor starts the bin's service.
        assertNull(shadowOf(activity).getNextStartedActivity());
        assertNull(shadowOf(app).getNextStartedService());

        // Allow asks for all-files access; once granted the service starts
        activity.findViewById(R.id.recovered).performClick();
        dialog = TestDevice.showingDialog();
        dialog.findViewById(R.id.tvAllow).performClick();
        assertFalse(dialog.isShowing());
        // The request is made for a result, so it sits in the for-result queue.
        Intent ask = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(Settings.ACTION_MANAGE_APP_ALL_FILES_ACCESS_PERMISSION, ask.getAction());
        assertEquals(Uri.parse("package:" + PACKAGE), ask.getData());
        // Access is granted before the result is delivered, and the result code is
        // RESULT_CANCELED. The service still starts, so the screen re-checks access on return
        // rather than reading the code.
        TestDevice.setStorageAccess(true);
        shadowOf(activity).receiveResult(ask, Activity.RESULT_CANCELED, null);
        assertEquals(RepeatService.class.getName(), target(shadowOf(app).getNextStartedService()));

        // after a denial the system will not ask again: Allow opens the app's settings
        TestDevice.setStorageAccess(false);
        // A denied runtime prompt for the recycle bin request.
        activity.onRequestPermissionsResult(StartActivity.REQUEST_RECYCLE_BIN,
                new String[] {Manifest.permission.READ_EXTERNAL_STORAGE}, new int[] {PackageManager.PERMISSION_DENIED});
        // After that denial, Allow on the bin's dialog opens the app's details settings instead of
        // prompting again.
        activity.findViewById(R.id.recyclebin).performClick();
        TestDevice.showingDialog().findViewById(R.id.tvAllow).performClick();
        Intent settings = shadowOf(activity).getNextStartedActivity();
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, settings.getAction());
        assertEquals(Uri.parse("package:" + PACKAGE), settings.getData());
    }

    @Test
    public void cardsAndScanOpenTheirScreensWithAccess() {
        // Access is granted in setUp, so each tap goes straight to its screen with no dialog.
        StartActivity activity = start();
        activity.findViewById(R.id.recovered).performClick();
        assertEquals(DataRecoveryActivity.class.getName(), target(shadowOf(activity).getNextStartedActivity()));
        activity.findViewById(R.id.recyclebin).performClick();
        assertEquals(RecycleBinActivity.class.getName(), target(shadowOf(activity).getNextStartedActivity()));
        activity.findViewById(R.id.btnScan).performClick();
        assertEquals(MainActivity.class.getName(), target(shadowOf(activity).getNextStartedActivity()));
        // access granted from the runtime prompt carries on to the asked screen
        activity.onRequestPermissionsResult(StartActivity.REQUEST_RECOVER, new String[0], new int[0]);
        assertEquals(DataRecoveryActivity.class.getName(), target(shadowOf(activity).getNextStartedActivity()));
        assertNull(TestDevice.showingDialog());
    }

    @Test
    public void languageChangeSavesAppliesAndRestartsFromSplash() {
        // Index 2 is saved first so settings shows languages[2] and the list opens with item 2
        // checked.
        AppPreferences.Companion.getInstance(app).setLanguageIndex(2);
        SettingActivity setting = Robolectric.buildActivity(SettingActivity.class).setup().get();
        String[] languages = setting.getResources().getStringArray(R.array.arrLanguage);
        assertEquals(languages[2], ((TextView) setting.findViewById(R.id.tvLanguage)).getText().toString());

        setting.findViewById(R.id.rlLanguage).performClick();
        AlertDialog dialog = (AlertDialog) TestDevice.showingDialog();
        // Seven entries in the language list.
        assertEquals(7, dialog.getListView().getCount());
        assertEquals(2, dialog.getListView().getCheckedItemPosition());
        // Choosing position 3 saves index 3 and the code "ru", applies the locale to the open
        // screen, then restarts from the splash.
        dialog.getListView().performItemClick(null, 3, 3);
        AppPreferences preferences = AppPreferences.Companion.getInstance(app);
        assertEquals(3, preferences.getLanguageIndex());
        assertEquals("ru", preferences.getLanguage());
        assertEquals("ru", locale(setting));
        assertTrue(setting.isFinishing());
        Intent restart = shadowOf(setting).getNextStartedActivity();
        assertEquals(SplashActivity.class.getName(), target(restart));
        // Exactly these two flags, so the restart clears the old task rather than stacking on it.
        assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK, restart.getFlags());

        // as after a cold start: the start screen applies the saved language
        Configuration english = new Configuration(app.getResources().getConfiguration());
        english.setLocale(Locale.ENGLISH);
        app.getResources().updateConfiguration(english, app.getResources().getDisplayMetrics());
        Activity splash = Robolectric.buildActivity(SplashActivity.class, restart).setup().get();
        Activity start = Robolectric.buildActivity(StartActivity.class, shadowOf(splash).getNextStartedActivity()).setup().get();
        assertEquals("ru", locale(start));
        // A fresh settings screen reads the saved index 3.
        SettingActivity again = Robolectric.buildActivity(SettingActivity.class).setup().get();
        assertEquals(languages[3], ((TextView) again.findViewById(R.id.tvLanguage)).getText().toString());
    }

    @Test
    public void settingShareSendsAppLink() {
        SettingActivity setting = Robolectric.buildActivity(SettingActivity.class).setup().get();
        setting.findViewById(R.id.rlShare).performClick();
        Intent share = shadowOf(setting).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertEquals("text/plain", share.getType());
        // endsWith because the shared text has words before the link.
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).endsWith("https://play.google.com/store/apps/details?id=" + PACKAGE));
    }

    @Test
    public void helpStartOpensMainAndCloses() {
        Activity help = Robolectric.buildActivity(HelpActivity.class).setup().get();
        List<View> found = new ArrayList<>();
        // The button is found by its label text; the cast is needed because found is declared as
        // List.
        help.getWindow().getDecorView().findViewsWithText((ArrayList<View>) found,
                help.getString(R.string.start), View.FIND_VIEWS_WITH_TEXT);
        ((Button) found.get(0)).performClick();
        assertEquals(MainActivity.class.getName(), target(shadowOf(help).getNextStartedActivity()));
        assertTrue(help.isFinishing());
    }

    @Test
    public void infoAndPolicyShowTextAndGoBack() {
        for (Class<? extends Activity> screen : List.of(InfoActivity.class, PolicyActivity.class)) {
            Activity activity = Robolectric.buildActivity(screen).setup().get();
            // Picks the body text that belongs to the screen under test.
            int text = screen == InfoActivity.class ? R.string.info_text : R.string.policy_text;
            ArrayList<View> found = new ArrayList<>();
            activity.getWindow().getDecorView().findViewsWithText(found, activity.getString(text), View.FIND_VIEWS_WITH_TEXT);
            assertEquals(View.VISIBLE, found.get(0).getVisibility());
            // The home item finishes both screens.
            shadowOf(activity).clickMenuItem(android.R.id.home);
            assertTrue(activity.isFinishing());
        }
    }

    @Test
    public void mainMenuOpensProAndInfoAndBackWaitsForScan() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        shadowOf(main).clickMenuItem(R.id.select_pro);
        assertEquals(PurchaseActivity.class.getName(), target(shadowOf(main).getNextStartedActivity()));
        shadowOf(main).clickMenuItem(R.id.select_info);
        assertEquals(InfoActivity.class.getName(), target(shadowOf(main).getNextStartedActivity()));

        // back waits while a scan runs, and closes once it is done
        main.findViewById(R.id.cvImage).performClick();
        main.onBackPressed();
        assertFalse(main.isFinishing());
        assertEquals(main.getString(R.string.scan_wait), ShadowToast.getTextOfLatestToast());
        Intent[] result = new Intent[1];
        // Polls for up to 20000 ms until the scan ends and starts the no-file screen, since the
        // storage holds no images. The one-element array lets the lambda store the intent it
        // found.
        TestDevice.waitFor(() -> (result[0] = shadowOf(main).getNextStartedActivity()) != null, 20000);
        assertEquals(NoFileActivity.class.getName(), target(result[0]));
        // With the scan done, back finishes the screen.
        main.onBackPressed();
        assertTrue(main.isFinishing());
    }

    @Test
    public void recycleBinCapIsAQuarterOfStorageWithASixteenthFallback() {
        // 64000 MB of storage (4096-byte blocks): the cap is 16000, the fallback 4000
        ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 64000 * 256, 1000, 1000);
        // Each row is stored value then expected value: 20000 is above the cap and becomes 16000,
        // 600 is kept, and 0 becomes the fallback 4000, a sixteenth of 64000.
        int[][] storedToSaved = {{20000, 16000}, {600, 600}, {0, 4000}};
        // Both screens apply the rule when they are created.
        for (Class<? extends Activity> screen : List.of(StartActivity.class, MainActivity.class)) {
            for (int[] row : storedToSaved) {
                // commit writes synchronously, so the value is in place before the screen reads
                // it.
                PreferenceManager.getDefaultSharedPreferences(app).edit().putInt("recycle_bin_max_mem", row[0]).commit();
                Robolectric.buildActivity(screen).setup();
                // The message names the screen and the stored value, so a failure points to the
                // row.
                assertEquals(screen.getSimpleName() + " " + row[0], row[1],
                        PreferenceManager.getDefaultSharedPreferences(app).getInt("recycle_bin_max_mem", -1));
            }
        }
    }
}
