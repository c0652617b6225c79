/*
 * Robolectric tests for restoring from the four item screens for photos, videos, audio and
 * documents. The screens read their albums from MainActivity's static lists and pick one by the
 * "value" extra. Tests therefore place a decoy at index 0 and the album under test at index 1. A
 * test taps rows to select them and then taps restore, which copies the selected files into the
 * DataRecovery folder and opens RestoreResultActivity with a count. The checks compare the
 * folder's names and lengths against the source files. Further tests cover name clashes, the item
 * limit that opens PurchaseActivity unless the user is premium, an empty selection, the result
 * screen and the rating sheet. Shared statics are reset before and after every test.
 */
package com.elrelin.filerecovery;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.RatingBar;
import android.widget.TextView;
import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.RecyclerView;
import app.settings.AppPreferences;
import app.settings.FileUtils;
import app.settings.RemoteConfigUtils;
import com.elrelin.filerecovery.activity.DataRecoveryActivity;
import com.elrelin.filerecovery.activity.MainActivity;
import com.elrelin.filerecovery.activity.PurchaseActivity;
import com.elrelin.filerecovery.activity.RestoreResultActivity;
import com.elrelin.filerecovery.recoveryaudio.AudioActivity;
import com.elrelin.filerecovery.recoveryaudio.model.AlbumAudio;
import com.elrelin.filerecovery.recoveryaudio.model.AudioModel;
import com.elrelin.filerecovery.recoverydocument.DocumentActivity;
import com.elrelin.filerecovery.recoverydocument.model.AlbumDocument;
import com.elrelin.filerecovery.recoverydocument.model.DocumentModel;
import com.elrelin.filerecovery.recoveryphoto.PhotosActivity;
import com.elrelin.filerecovery.recoveryphoto.model.AlbumPhoto;
import com.elrelin.filerecovery.recoveryphoto.model.PhotoModel;
import com.elrelin.filerecovery.recoveryvideo.VideoActivity;
import com.elrelin.filerecovery.recoveryvideo.model.AlbumVideo;
import com.elrelin.filerecovery.recoveryvideo.model.VideoModel;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.lanbenix.adsmodule.AdsConfig;
import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp")
public class RestoreTest {
    private Application app;
    private File folder;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        TestDevice.mountStorage();
        TestDevice.setStorageAccess(true);
        AppPreferences.instance = null;
        folder = new File(FileUtils.getDocumentsPath(MainActivity.RECOVERY_FOLDER_NAME));
        // Each test starts with no recovery folder at all.
        clearFolder();
        reset();
    }

    @After
    public void tearDown() {
        reset();
    }

    /**
     * The album lists, the remote config values and the premium flag are static, so one test's
     * values would otherwise reach the next.
     */
    private static void reset() {
        MainActivity.photoAlbums.clear();
        MainActivity.videoAlbums.clear();
        MainActivity.audioAlbums.clear();
        MainActivity.documentAlbums.clear();
        RemoteConfigUtils.INSTANCE.setUseNewNative(false);
        RemoteConfigUtils.INSTANCE.setItemLimit(RemoteConfigUtils.DEFAULT_ITEM_LIMIT);
        RemoteConfigUtils.ratePosition = 0;
        AdsConfig.isPremium = false;
    }

    /** Removes the DataRecovery folder, which a restore makes when missing. */
    private void clearFolder() {
        // listFiles returns null when the folder is missing. Only direct files are deleted, which
        // is all a restore here writes, so the folder is empty when it is deleted.
        File[] files = folder.listFiles();
        if (files != null) {
            for (File file : files) {
                file.delete();
            }
        }
        folder.delete();
    }

    /** The DataRecovery folder: name to length. */
    private Map<String, Long> restored() {
        // A TreeMap sorts by name, so the comparison with expected does not depend on listing
        // order. The length shows that the full content was copied.
        Map<String, Long> files = new TreeMap<>();
        File[] list = folder.listFiles();
        if (list != null) {
            for (File file : list) {
                files.put(file.getName(), file.length());
            }
        }
        return files;
    }

    private static Map<String, Long> expected(File... files) {
        Map<String, Long> map = new TreeMap<>();
        for (File file : files) {
            map.put(file.getName(), file.length());
        }
        return map;
    }

    /** Opens the item screen as its album screen does, for the album at position 1 (0 is a decoy). */
    private <T extends Activity> T open(Class<T> screen, boolean newLayout) {
        RemoteConfigUtils.INSTANCE.setUseNewNative(newLayout);
        // "value" 1 selects the album at index 1 of the matching static list.
        T activity = Robolectric.buildActivity(screen, new Intent(app, screen).putExtra("value", 1)).setup().get();
        // the photo screen adds its first page 500 ms later
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        return activity;
    }

    private static RecyclerView list(Activity activity) {
        return activity.findViewById(R.id.recycler_view);
    }

    /**
     * A row is a child index among the laid-out rows. The looper is idled after each click so the
     * selection is applied before the next tap.
     */
    private static void tap(Activity activity, int... rows) {
        for (int row : rows) {
            list(activity).getChildAt(row).performClick();
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    /** Taps restore and waits for the next screen. */
    private static Intent restore(Activity activity) throws InterruptedException {
        // The copy runs off the main thread, so the test waits up to 10 s for a started activity.
        // peek leaves it in place, and get then takes it.
        activity.findViewById(R.id.btnRestore).performClick();
        TestDevice.waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null, 10000);
        return shadowOf(activity).getNextStartedActivity();
    }

    /** The result screen's count line for the intent a restore started. */
    private static String resultText(Intent result) {
        assertEquals(RestoreResultActivity.class.getName(), result.getComponent().getClassName());
        // Builds the result screen from the same intent so its count text can be read.
        Activity screen = Robolectric.buildActivity(RestoreResultActivity.class, result).setup().get();
        return ((TextView) screen.findViewById(R.id.tvRestoreCount)).getText().toString();
    }

    private static File write(String path, int size) throws IOException {
        return TestDevice.writeFile(path, size, 1000);
    }

    private static AlbumPhoto photoAlbum(File... files) {
        AlbumPhoto album = new AlbumPhoto();
        for (File file : files) {
            // PhotoModel takes the size as an int.
            album.getListPhoto().add(new PhotoModel(file.getPath(), file.lastModified(), (int) file.length()));
        }
        return album;
    }

    private static AlbumVideo videoAlbum(File... files) {
        AlbumVideo album = new AlbumVideo();
        for (File file : files) {
            album.getListVideo().add(new VideoModel(file.getPath(), file.lastModified(), file.length(), "mp4", "video/mp4"));
        }
        return album;
    }

    @Test
    public void photoRestoreCopiesSelectionAndDropsIt() throws Exception {
        MainActivity.photoAlbums.add(photoAlbum(write("Decoy/d.png", 50)));
        // the screen sorts by size: rows are a, b, c
        File c = write("Pics/c.png", 300);
        File a = write("Pics/a.png", 100);
        File b = write("Pics/b.png", 200);
        // Sorted by size, the rows are a (100), b (200) and c (300). Tapping rows 0 and 2
        // therefore selects a and c.
        MainActivity.photoAlbums.add(photoAlbum(c, a, b));
        for (boolean newLayout : new boolean[] {false, true}) {
            clearFolder();
            PhotosActivity activity = open(PhotosActivity.class, newLayout);
            assertEquals(3, list(activity).getAdapter().getItemCount());
            tap(activity, 0, 2);
            assertEquals("2 photos restored", resultText(restore(activity)));
            assertEquals(expected(a, c), restored());
            // the restored photos leave the list, unselected
            assertEquals(1, list(activity).getAdapter().getItemCount());
            assertFalse(MainActivity.photoAlbums.get(1).getListPhoto().stream().anyMatch(p -> p.isCheck()));
        }
    }

    @Test
    public void videoRestoreCopiesSelectionAndClearsIt() throws Exception {
        MainActivity.videoAlbums.add(videoAlbum(write("Decoy/d.mp4", 50)));
        File a = write("Movies/a.mp4", 100);
        File b = write("Movies/b.mp4", 200);
        // The tap on row 1 selects b, as the restored set shows, and the videos stay listed
        // afterwards.
        MainActivity.videoAlbums.add(videoAlbum(b, a));
        for (boolean newLayout : new boolean[] {false, true}) {
            clearFolder();
            VideoActivity activity = open(VideoActivity.class, newLayout);
            tap(activity, 1);
            assertEquals("1 video restored", resultText(restore(activity)));
            assertEquals(expected(b), restored());
            // the videos stay, unselected
            assertEquals(2, list(activity).getAdapter().getItemCount());
            assertTrue(activity.getAdapter().getSelectedItems().isEmpty());
        }
    }

    @Test
    public void audioRestoreCopiesSelectionAndDropsIt() throws Exception {
        AlbumAudio decoy = new AlbumAudio();
        decoy.getListAudio().add(new AudioModel(write("Decoy/d.mp3", 50).getPath(), 1000, 50));
        MainActivity.audioAlbums.add(decoy);
        AlbumAudio album = new AlbumAudio();
        List<File> files = new ArrayList<>();
        for (String name : new String[] {"a.mp3", "b.ogg", "c.m4a"}) {
            // Sizes 100, 101 and 102 keep the expected lengths distinct. Rows 1 and 3 below select
            // a.mp3 and c.m4a.
            File file = write("Music/" + name, 100 + files.size());
            files.add(file);
            album.getListAudio().add(new AudioModel(file.getPath(), 1000, (int) file.length()));
        }
        MainActivity.audioAlbums.add(album);
        for (boolean newLayout : new boolean[] {false, true}) {
            clearFolder();
            AudioActivity activity = open(AudioActivity.class, newLayout);
            // row 0 is the select-all header
            tap(activity, 1, 3);
            assertEquals("2 audio files restored", resultText(restore(activity)));
            assertEquals(expected(files.get(0), files.get(2)), restored());
            assertEquals(2, list(activity).getAdapter().getItemCount());
        }
    }

    @Test
    public void documentRestoreCopiesSelectionAndClearsIt() throws Exception {
        AlbumDocument decoy = new AlbumDocument();
        decoy.getListDocument().add(new DocumentModel(write("Decoy/d.pdf", 50).getPath(), 1000, 50));
        MainActivity.documentAlbums.add(decoy);
        File a = write("Docs/a.pdf", 100);
        File b = write("Docs/b.docx", 200);
        AlbumDocument album = new AlbumDocument();
        // The document album holds a.pdf and b.docx. Rows 1 and 2 select both of them, and the
        // selection is cleared once the restore is done.
        for (File file : new File[] {a, b}) {
            album.getListDocument().add(new DocumentModel(file.getPath(), 1000, file.length()));
        }
        MainActivity.documentAlbums.add(album);
        for (boolean newLayout : new boolean[] {false, true}) {
            clearFolder();
            DocumentActivity activity = open(DocumentActivity.class, newLayout);
            tap(activity, 1, 2);
            assertEquals("2 documents restored", resultText(restore(activity)));
            assertEquals(expected(a, b), restored());
            assertEquals(3, list(activity).getAdapter().getItemCount());
            assertTrue(activity.getDocumentAdapter().getSelectedItems().isEmpty());
        }
    }

    @Test
    public void restoreKeepsBothWhenNameIsTaken() throws Exception {
        // The same album fills both index 0 and index 1, so "value" 1 finds it.
        File a = write("Docs/a.pdf", 100);
        AlbumDocument album = new AlbumDocument();
        album.getListDocument().add(new DocumentModel(a.getPath(), 1000, 100));
        MainActivity.documentAlbums.add(album);
        MainActivity.documentAlbums.add(album);
        folder.mkdirs();
        // A 7-byte a.pdf already sits in the folder. The restore must keep it and write the
        // 100-byte copy as "a (1).pdf".
        Files.write(new File(folder, "a.pdf").toPath(), new byte[7]);
        DocumentActivity activity = open(DocumentActivity.class, false);
        tap(activity, 1);
        restore(activity);
        Map<String, Long> want = new TreeMap<>();
        want.put("a.pdf", 7L);
        want.put("a (1).pdf", 100L);
        assertEquals(want, restored());
    }

    @Test
    public void overTheLimitOpensProUnlessPremium() throws Exception {
        // photos: the remote limit, here 2 as a fetch may set it
        RemoteConfigUtils.INSTANCE.setItemLimit(2);
        File[] photos = new File[3];
        for (int i = 0; i < 3; i++) {
            // With the limit at 2, three photos are one too many.
            photos[i] = write("Pics/p" + i + ".png", 100 + i);
        }
        MainActivity.photoAlbums.add(photoAlbum(photos));
        MainActivity.photoAlbums.add(photoAlbum(photos));
        // videos: 100, one over it
        File[] videos = new File[101];
        for (int i = 0; i < videos.length; i++) {
            videos[i] = write("Movies/v" + i + ".mp4", 10);
        }
        MainActivity.videoAlbums.add(videoAlbum(videos));
        MainActivity.videoAlbums.add(videoAlbum(videos));

        for (boolean newLayout : new boolean[] {false, true}) {
            // Each screen and layout pair starts without premium and with an empty folder.
            for (Class<? extends Activity> screen : Arrays.asList(PhotosActivity.class, VideoActivity.class)) {
                AdsConfig.isPremium = false;
                clearFolder();
                Activity activity = open(screen, newLayout);
                // the select-all control: a long press, then yes
                list(activity).getChildAt(0).performLongClick();
                Dialog dialog = ShadowDialog.getLatestDialog();
                dialog.findViewById(R.id.yes).performClick();
                shadowOf(Looper.getMainLooper()).idle();

                // Over the limit, restore opens the purchase screen instead of copying.
                activity.findViewById(R.id.btnRestore).performClick();
                Intent pro = shadowOf(activity).getNextStartedActivity();
                assertNotNull(screen.getSimpleName() + " restored over the limit", pro);
                assertEquals(PurchaseActivity.class.getName(), pro.getComponent().getClassName());
                // The wait and the idle give any background copy time to show up, so that the
                // empty folder proves nothing was written.
                Thread.sleep(200);
                shadowOf(Looper.getMainLooper()).idle();
                assertTrue(restored().isEmpty());
                assertNull(shadowOf(activity).getNextStartedActivity());

                // as the pro screen sets it after a purchase
                AdsConfig.isPremium = true;
                Intent result = restore(activity);
                assertEquals(RestoreResultActivity.class.getName(), result.getComponent().getClassName());
                // Once premium is set, the whole selection is restored: 3 photos or 101 videos.
                assertEquals(screen == PhotosActivity.class ? 3 : 101, restored().size());
            }
        }
    }

    @Test
    public void emptySelectionOnlyToasts() throws Exception {
        // The same file stands in for every kind, since nothing is ever selected in this test.
        File a = write("Any/a.png", 100);
        MainActivity.photoAlbums.add(photoAlbum(a));
        MainActivity.photoAlbums.add(photoAlbum(a));
        MainActivity.videoAlbums.add(videoAlbum(a));
        MainActivity.videoAlbums.add(videoAlbum(a));
        AlbumAudio audio = new AlbumAudio();
        audio.getListAudio().add(new AudioModel(a.getPath(), 1000, 100));
        MainActivity.audioAlbums.add(audio);
        MainActivity.audioAlbums.add(audio);
        AlbumDocument document = new AlbumDocument();
        document.getListDocument().add(new DocumentModel(a.getPath(), 1000, 100));
        MainActivity.documentAlbums.add(document);
        MainActivity.documentAlbums.add(document);
        String cannot = app.getString(R.string.cannot_restore);
        for (boolean newLayout : new boolean[] {false, true}) {
            for (Class<? extends Activity> screen : Arrays.asList(PhotosActivity.class, VideoActivity.class,
                    AudioActivity.class, DocumentActivity.class)) {
                ShadowToast.reset();
                Activity activity = open(screen, newLayout);
                activity.findViewById(R.id.btnRestore).performClick();
                // The wait gives any background work time to run before the toast, the started
                // activity and the folder are checked.
                Thread.sleep(200);
                shadowOf(Looper.getMainLooper()).idle();
                assertEquals(screen.getSimpleName(), cannot, ShadowToast.getTextOfLatestToast());
                assertNull(shadowOf(activity).getNextStartedActivity());
                assertTrue(restored().isEmpty());
            }
        }
    }

    @Test
    public void resultScreenSaysWhatAndWhereAndOpensRecoveredFiles() {
        // Type 2 with a count of 1 gives the singular audio wording.
        Intent intent = new Intent(app, RestoreResultActivity.class).putExtra("value", 1).putExtra("type", 2);
        Activity screen = Robolectric.buildActivity(RestoreResultActivity.class, intent).setup().get();
        assertEquals("1 audio file restored", ((TextView) screen.findViewById(R.id.tvRestoreCount)).getText().toString());
        assertTrue(((TextView) screen.findViewById(R.id.tvRestoreFolder)).getText().toString().endsWith(folder.getPath()));
        // Viewing the restored files opens the recovered-files screen with the rate action, and
        // the result screen finishes.
        screen.findViewById(R.id.btnViewRestored).performClick();
        Intent next = shadowOf(screen).getNextStartedActivity();
        assertEquals(DataRecoveryActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(DataRecoveryActivity.ACTION_SHOW_RATE, next.getAction());
        assertTrue(screen.isFinishing());
    }

    private DialogFragment rateSheet(String action, boolean rated) {
        // Clearing the instance makes getInstance build a fresh one, and that instance receives
        // this call's rated flag.
        AppPreferences.instance = null;
        AppPreferences.Companion.getInstance(app).setRatedApp(rated);
        Intent intent = new Intent(app, DataRecoveryActivity.class).setAction(action);
        DataRecoveryActivity activity = Robolectric.buildActivity(DataRecoveryActivity.class, intent).setup().get();
        // Idling lets the sheet's fragment transaction run. The method returns null when no sheet
        // was shown.
        shadowOf(Looper.getMainLooper()).idle();
        return (DialogFragment) activity.getSupportFragmentManager().findFragmentByTag("RateBottomSheetDialog");
    }

    @Test
    public void rateSheetShowsWhenAllowedAndNotRatedAndSubmitMarksRated() {
        // the position that allows it on the recovered-files screen
        RemoteConfigUtils.INSTANCE.setShowRatePosition(app, 2);
        // The sheet needs all three conditions: the show-rate action, position 2, and an app not
        // yet rated. Each null case leaves out one of them.
        assertNull(rateSheet(DataRecoveryActivity.ACTION_SHOW_RATE, true));
        assertNull(rateSheet(null, false));
        RemoteConfigUtils.INSTANCE.setShowRatePosition(app, 1);
        assertNull(rateSheet(DataRecoveryActivity.ACTION_SHOW_RATE, false));
        RemoteConfigUtils.INSTANCE.setShowRatePosition(app, 2);
        DialogFragment sheet = rateSheet(DataRecoveryActivity.ACTION_SHOW_RATE, false);
        assertNotNull(sheet);
        assertTrue(sheet.getDialog().isShowing());

        View submit = sheet.getDialog().findViewById(R.id.rate_submit);
        // Submit stays disabled until a star rating is set.
        assertFalse(submit.isEnabled());
        ((RatingBar) sheet.getDialog().findViewById(R.id.rate_stars)).setRating(3f);
        // The events already logged are counted first, so that only events logged by the submit
        // are compared.
        int before = FirebaseAnalytics.getInstance(app).getLoggedEvents().size();
        submit.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(AppPreferences.Companion.getInstance(app).isRatedApp());
        List<FirebaseAnalytics.LoggedEvent> events = FirebaseAnalytics.getInstance(app).getLoggedEvents();
        List<String> names = new ArrayList<>();
        for (FirebaseAnalytics.LoggedEvent event : events.subList(before, events.size())) {
            names.add(event.name);
        }
        assertEquals(Collections.singletonList(RemoteConfigUtils.EVENT_RATE), names);
        // After the submit, the sheet is dismissed and removed.
        assertFalse(sheet.isAdded());
    }
}
