/*
 * Robolectric tests for the screens that list files already recovered into the DataRecovery folder
 * under Documents. Each test mounts fresh storage in setUp and resets static state, because the
 * preferences singleton, the remote config fields and the FileProvider root cache outlive a single
 * test in the same process. Files are written with controlled modification times so that the
 * expected newest-first order can be worked out from the minutes given to put. Background scans
 * run on the disk executor and post their results to the main looper, so settle and awaitDiskScans
 * decide exactly when those results reach the lists. The tests cover the four-tab screen in both
 * layouts, its empty views and rescans on resume, and the single-kind photo, video and audio
 * screens.
 */
package com.elrelin.filerecovery;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;
import androidx.core.content.FileProvider;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;
import adapter.RecoveryPagerAdapter;
import app.recovery.adapter.DocumentAdapter;
import app.recovery.adapter.MediaAdapter;
import app.recovery.adapter.VoiceAdapter;
import app.settings.AppExecutors;
import app.settings.AppPreferences;
import app.settings.FileUtils;
import app.settings.RemoteConfigUtils;
import com.elrelin.filerecovery.activity.DataRecoveryActivity;
import com.elrelin.filerecovery.activity.ImagePreviewActivity;
import com.elrelin.filerecovery.activity.MainActivity;
import com.elrelin.filerecovery.activity.RecoveredAudioActivity;
import com.elrelin.filerecovery.activity.RecoveredPhotoActivity;
import com.elrelin.filerecovery.activity.RecoveredVideoActivity;
import com.elrelin.filerecovery.activity.VideoPreviewActivity;
import com.elrelin.filerecovery.model.RecoveredMedia;
import com.google.android.material.tabs.TabLayout;
import java.io.File;
import java.io.IOException;
import java.time.Duration;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.stream.Collectors;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp")
public class RecoveredFilesTest {
    /**
     * The text colour expected on a tab title after another tab is selected, checked against the
     * tab selected just before.
     */
    private static final int GREY = Color.parseColor("#B0B0B0");
    /**
     * Resolved in setUp only after storage is mounted, so it points into this test's own storage
     * root.
     */
    private File folder;

    @Before
    public void setUp() {
        File root = TestDevice.mountStorage();
        // As on a device, the public folders (Documents, DCIM) lie under the storage root.
        ShadowEnvironment.setExternalStoragePublicDirectory(root.toPath());
        TestDevice.setStorageAccess(true);
        // These statics keep their values between tests in the same process, so each is set back
        // to a known start here.
        AppPreferences.instance = null;
        RemoteConfigUtils.ratePosition = 0;
        RemoteConfigUtils.useNewNative = false;
        // The same folder that put writes into, since both are built from the Documents directory
        // and RECOVERY_FOLDER_NAME.
        folder = new File(FileUtils.getDocumentsPath(MainActivity.RECOVERY_FOLDER_NAME));
        // The provider keeps its roots for the process; each test has a storage root of its own.
        ((Map<?, ?>) ReflectionHelpers.getStaticField(FileProvider.class, "sCache")).clear();
    }

    /** Writes a recovered file (a real image for photo names) into the DataRecovery folder. */
    private File put(String name, long minutes) throws IOException {
        // The path is relative to the storage root, ending in the same Documents/DataRecovery
        // folder that folder names.
        String path = Environment.DIRECTORY_DOCUMENTS + "/" + MainActivity.RECOVERY_FOLDER_NAME + "/" + name;
        // The time is a fixed base in milliseconds plus whole minutes, so a larger minutes value
        // means a newer file. For example, minutes 3 gives the base plus 180000.
        long time = 1_700_000_000_000L + minutes * 60_000L;
        // Photo names get a real image, so that image decoding has something valid to read; every
        // other name gets 2000 bytes.
        return name.endsWith(".png") || name.endsWith(".jpg")
                ? TestDevice.writeImage(path, time) : TestDevice.writeFile(path, 2000, time);
    }

    /** One of every kind, out of order, with a hidden file and a folder of each kind's name. */
    private void putMixedFiles() throws IOException {
        // The minutes fix the order within each kind: c.jpg (3) before a.png (1), v2.mkv (4)
        // before v1.mp4 (2), s2.wav (3) before s1.mp3 (1), and d2.txt (5) before d1.pdf (2). The
        // hidden files and other.zip are the newest of all, yet the tests expect none of them in
        // any list.
        String[] names = {"a.png", "c.jpg", "v1.mp4", "v2.mkv", "s1.mp3", "s2.wav", "d1.pdf", "d2.txt", "other.zip",
            ".hidden.png", ".hidden.mp4", ".hidden.mp3", ".hidden.txt"};
        int[] minutes = {1, 3, 2, 4, 1, 3, 2, 5, 8, 9, 9, 9, 9};
        for (int i = 0; i < names.length; i++) {
            put(names[i], minutes[i]);
        }
        // Folders named like media files must not be listed either. mkdirs returning true also
        // proves that each folder did not already exist.
        for (String dir : new String[] {"dir.png", "dir.mp4", "dir.mp3", "dir.pdf"}) {
            assertTrue(new File(folder, dir).mkdirs());
        }
    }

    /** Lets the disk executor finish its queued scans, then runs what they posted. */
    private static void settle() throws InterruptedException {
        // Three rounds are run because work that one round releases can queue further disk or UI
        // work. Each round drains the disk executor and then advances the main looper by 500 ms of
        // virtual time.
        for (int i = 0; i < 3; i++) {
            awaitDiskScans();
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        }
    }

    /** Waits until the disk executor has run what is queued on it, leaving the main looper as it is. */
    private static void awaitDiskScans() throws InterruptedException {
        // A marker task is queued behind the scans. When it counts down, everything queued before
        // it has run, provided the executor runs tasks in the order they were queued.
        CountDownLatch done = new CountDownLatch(1);
        AppExecutors.getInstance().diskIO().execute(done::countDown);
        // The 10-second bound makes a stuck executor fail the test instead of hanging it.
        assertTrue(done.await(10, TimeUnit.SECONDS));
    }

    /**
     * Photo and video lists use a MediaAdapter of RecoveredMedia items, while audio and document
     * lists hold plain Files. Any adapter that is not a VoiceAdapter is read as a DocumentAdapter.
     */
    private static List<String> names(RecyclerView list) {
        RecyclerView.Adapter<?> adapter = list.getAdapter();
        if (adapter instanceof MediaAdapter) {
            return ((MediaAdapter) adapter).getList().stream().map(RecoveredMedia::getName).collect(Collectors.toList());
        }
        return fileNames(adapter instanceof VoiceAdapter ? ((VoiceAdapter) adapter).getFiles() : ((DocumentAdapter) adapter).getFiles());
    }

    /**
     * A RecyclerView has no view holders until it has been measured and laid out, so it is given
     * an exact 1080 by 1920 size before row 0 is clicked. The return value is the next started
     * activity, or null when none started.
     */
    private static Intent tapFirst(Activity activity, RecyclerView list) {
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        list.findViewHolderForAdapterPosition(0).itemView.performClick();
        return shadowOf(activity).getNextStartedActivity();
    }

    /**
     * Selecting the tab moves the pager. settle then lets the page's scan and its posted update
     * finish. The returned fragment is the first element of the pager adapter's entry at that
     * position.
     */
    private static Fragment page(DataRecoveryActivity activity, int position) throws InterruptedException {
        TabLayout tabs = activity.findViewById(R.id.recovered_tab);
        tabs.getTabAt(position).select();
        settle();
        ViewPager2 pager = activity.findViewById(R.id.recovered_pager);
        assertEquals(position, pager.getCurrentItem());
        return ((RecoveryPagerAdapter) pager.getAdapter()).getPages().get(position).getFirst();
    }

    /**
     * A missing "type" extra reads as -1, which is what the photo preview is expected to receive.
     */
    private void assertOpens(Intent opened, Class<?> screen, String name, int type) {
        assertEquals(screen.getName(), opened.getComponent().getClassName());
        assertEquals(new File(folder, name).getPath(), opened.getStringExtra("path"));
        assertEquals(type, opened.getIntExtra("type", -1));
    }

    /**
     * Indexed by tab position: photo, video, audio, document.
     */
    private static final int[] LISTS = {R.id.recycler_photo, R.id.recycler_video, R.id.recycler_audio, R.id.recycler_document};

    private static RecyclerView listOf(Fragment page, int position) {
        return page.requireView().findViewById(LISTS[position]);
    }

    private static View notFoundOf(Fragment page) {
        return page.requireView().findViewById(R.id.not_found_layout);
    }

    @Test
    public void eachTabListsItsKindNewestFirstTitledBlackAndATapOpensIt() throws Exception {
        putMixedFiles();
        // The whole flow runs once for each layout chosen by useNewNative, on a freshly built
        // activity each time.
        for (boolean newLayout : new boolean[] {false, true}) {
            RemoteConfigUtils.useNewNative = newLayout;
            DataRecoveryActivity activity = Robolectric.buildActivity(DataRecoveryActivity.class).setup().get();
            settle();

            String[][] expected = {{"c.jpg", "a.png"}, {"v2.mkv", "v1.mp4"}, {"s2.wav", "s1.mp3"}, {"d2.txt", "d1.pdf"}};
            for (int i = 0; i < 4; i++) {
                Fragment tab = page(activity, i);
                TabLayout tabs = activity.findViewById(R.id.recovered_tab);
                for (int j = 0; j < 4; j++) {
                    // Only the selected tab's title is black.
                    assertEquals("tab " + j, j == i, title(tabs, j).getCurrentTextColor() == Color.BLACK);
                }
                if (i > 0) {
                    // The title of the tab that was just left turns grey.
                    assertEquals(GREY, title(tabs, i - 1).getCurrentTextColor());
                }
                assertEquals(Arrays.asList(expected[i]), names(listOf(tab, i)));
                assertEquals(View.GONE, notFoundOf(tab).getVisibility());
                Intent opened = tapFirst(activity, listOf(tab, i));
                // Photos open the image preview without a type. Videos and audio both open the
                // video preview, with the tab position as the type.
                if (i < 3) {
                    // FileType VIDEO is 1 and AUDIO 2, as the tabs' positions.
                    assertOpens(opened, i == 0 ? ImagePreviewActivity.class : VideoPreviewActivity.class, expected[i][0], i == 0 ? -1 : i);
                } else {
                    // Documents are not opened inside the app: they go out as a VIEW intent on a
                    // FileProvider content URI that carries a read grant.
                    assertEquals(Intent.ACTION_VIEW, opened.getAction());
                    assertEquals("content://com.elrelin.filerecovery.provider/external/Documents/DataRecovery/d2.txt",
                            opened.getData().toString());
                    assertTrue((opened.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);
                }
            }
            // Back finishes the screen, and then the loop repeats with the other layout.
            activity.onBackPressed();
            assertTrue(activity.isFinishing());
        }
    }

    @Test
    public void documentNoAppCanOpenIsToldInAToast() throws Exception {
        put("d1.pdf", 1);
        DataRecoveryActivity activity = Robolectric.buildActivity(DataRecoveryActivity.class).setup().get();
        settle();
        Fragment tab = page(activity, 3);
        // With activity checking on, a start whose intent nothing resolves throws
        // ActivityNotFoundException. The tap therefore starts nothing and the screen shows its
        // toast instead.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        assertNull(tapFirst(activity, listOf(tab, 3)));
        assertEquals(activity.getString(R.string.no_app_for_file), ShadowToast.getTextOfLatestToast());
    }

    /** A photo or video tab scans again when it resumes; what the list shows changes on the UI thread alone. */
    @Test
    public void mediaTabsRescanOnResume() throws Exception {
        // In each kind the second file is the newer one and so heads its list. It is the one
        // deleted below.
        put("a.png", 1);
        put("c.jpg", 2);
        put("v1.mp4", 1);
        put("v2.mkv", 2);
        ActivityController<DataRecoveryActivity> screen = Robolectric.buildActivity(DataRecoveryActivity.class).setup();
        settle();
        String[][] before = {{"c.jpg", "a.png"}, {"v2.mkv", "v1.mp4"}};
        String[] deleted = {"c.jpg", "v2.mkv"};
        for (int i = 0; i < 2; i++) {
            Fragment tab = page(screen.get(), i);
            assertEquals(Arrays.asList(before[i]), names(listOf(tab, i)));
            assertTrue(new File(folder, deleted[i]).delete());
            // Pausing and resuming queues a new scan on the disk executor.
            screen.pause().resume();
            awaitDiskScans();
            // The scan has finished, but its result is only posted to the main looper, so the list
            // still shows the old items. This proves the list changes only on the UI thread.
            assertEquals(Arrays.asList(before[i]), names(listOf(tab, i)));
            settle();
            // Once the main looper has run, only the older file is left.
            assertEquals(Arrays.asList(before[i][1]), names(listOf(tab, i)));
        }
    }

    private static TextView title(TabLayout tabs, int position) {
        return (TextView) tabs.getTabAt(position).getCustomView();
    }

    @Test
    public void everyTabShowsItsNotFoundViewWhenNothingWasRecovered() throws Exception {
        // A hidden photo and a file of no listed kind are the only things recovered, so every tab
        // must count as empty.
        put(".hidden.png", 1);
        put("other.zip", 1);
        DataRecoveryActivity activity = Robolectric.buildActivity(DataRecoveryActivity.class).setup().get();
        settle();
        for (int i = 0; i < 4; i++) {
            Fragment tab = page(activity, i);
            assertEquals("tab " + i, View.VISIBLE, notFoundOf(tab).getVisibility());
            assertEquals("tab " + i, View.GONE, listOf(tab, i).getVisibility());
        }
    }

    @Test
    public void singleScreensListTheirKindAndOpenIt() throws Exception {
        putMixedFiles();
        RecoveredPhotoActivity photos = Robolectric.buildActivity(RecoveredPhotoActivity.class).setup().get();
        assertEquals(Arrays.asList("c.jpg", "a.png"), fileNames(photos.recoveredFiles));
        assertEquals(View.GONE, photos.binding.emptyView.getVisibility());
        assertOpens(tapFirst(photos, photos.binding.recyclerView), ImagePreviewActivity.class, "c.jpg", -1);

        RecoveredVideoActivity videos = Robolectric.buildActivity(RecoveredVideoActivity.class).setup().get();
        assertEquals(Arrays.asList("v2.mkv", "v1.mp4"), fileNames(videos.recoveredFiles));
        assertOpens(tapFirst(videos, videos.binding.recyclerView), VideoPreviewActivity.class, "v2.mkv", 1);

        RecoveredAudioActivity audios = Robolectric.buildActivity(RecoveredAudioActivity.class).setup().get();
        assertEquals(Arrays.asList("s2.wav", "s1.mp3"), fileNames(audios.recoveredFiles));
        assertEquals(View.GONE, audios.binding.notFoundLayout.getVisibility());
        // Audio opens the video preview with type 2, as in the tabbed screen.
        assertOpens(tapFirst(audios, audios.binding.recyclerView), VideoPreviewActivity.class, "s2.wav", 2);

        audios.onBackPressed();
        assertTrue(audios.isFinishing());
    }

    private static List<String> fileNames(List<File> files) {
        return files.stream().map(File::getName).collect(Collectors.toList());
    }

    @Test
    public void singleScreensShowEmptyViewsAndRescanOnResume() throws Exception {
        // The screens are created while the recovery folder holds nothing, so each starts on its
        // empty view.
        ActivityController<RecoveredPhotoActivity> photos = Robolectric.buildActivity(RecoveredPhotoActivity.class).setup();
        ActivityController<RecoveredVideoActivity> videos = Robolectric.buildActivity(RecoveredVideoActivity.class).setup();
        ActivityController<RecoveredAudioActivity> audios = Robolectric.buildActivity(RecoveredAudioActivity.class).setup();
        assertEquals(View.GONE, photos.get().binding.recyclerView.getVisibility());
        assertEquals(View.VISIBLE, photos.get().binding.emptyView.getVisibility());
        assertEquals(View.VISIBLE, videos.get().binding.emptyView.getVisibility());
        assertEquals(View.VISIBLE, audios.get().binding.notFoundLayout.getVisibility());

        put("new.png", 1);
        put("new.mp4", 1);
        put("new.mp3", 1);
        // A pause and resume makes each screen scan again, and the asserts that follow run with no
        // looper idling.
        photos.pause().resume();
        videos.pause().resume();
        audios.pause().resume();
        assertEquals(Arrays.asList("new.png"), fileNames(photos.get().recoveredFiles));
        assertEquals(View.VISIBLE, photos.get().binding.recyclerView.getVisibility());
        assertEquals(Arrays.asList("new.mp4"), fileNames(videos.get().recoveredFiles));
        assertEquals(View.GONE, videos.get().binding.emptyView.getVisibility());
        assertEquals(Arrays.asList("new.mp3"), fileNames(audios.get().recoveredFiles));
        assertEquals(View.GONE, audios.get().binding.notFoundLayout.getVisibility());
    }
}
