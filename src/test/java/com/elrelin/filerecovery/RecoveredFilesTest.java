package com.elrelin.filerecovery;

import static org.junit.Assert.assertEquals;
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
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.util.ReflectionHelpers;
import recovery.fragment.RecoveredAudioFragment;
import recovery.fragment.RecoveredDocumentFragment;
import recovery.fragment.RecoveredPhotoFragment;
import recovery.fragment.RecoveredVideoFragment;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp")
public class RecoveredFilesTest {
    private static final int GREY = Color.parseColor("#B0B0B0");
    private File folder;

    @Before
    public void setUp() {
        File root = TestDevice.mountStorage();
        // As on a device, the public folders (Documents, DCIM) lie under the storage root.
        ShadowEnvironment.setExternalStoragePublicDirectory(root.toPath());
        TestDevice.setStorageAccess(true);
        AppPreferences.instance = null;
        RemoteConfigUtils.adMode = 0;
        RemoteConfigUtils.useNewNative = false;
        folder = new File(FileUtils.getDocumentsPath(MainActivity.RECOVERY_FOLDER_NAME));
        // The provider keeps its roots for the process; each test has a storage root of its own.
        ((Map<?, ?>) ReflectionHelpers.getStaticField(FileProvider.class, "sCache")).clear();
    }

    /** Writes a recovered file (a real image for photo names) into the DataRecovery folder. */
    private File put(String name, long minutes) throws IOException {
        String path = Environment.DIRECTORY_DOCUMENTS + "/" + MainActivity.RECOVERY_FOLDER_NAME + "/" + name;
        long time = 1_700_000_000_000L + minutes * 60_000L;
        return name.endsWith(".png") || name.endsWith(".jpg")
                ? TestDevice.writeImage(path, time) : TestDevice.writeFile(path, 2000, time);
    }

    /** One of every kind, out of order, with a hidden file and a folder of each kind's name. */
    private void putMixedFiles() throws IOException {
        put("a.png", 1);
        put("c.jpg", 3);
        put(".hidden.png", 9);
        put("v1.mp4", 2);
        put("v2.mkv", 4);
        put(".hidden.mp4", 9);
        put("s1.mp3", 1);
        put("s2.wav", 3);
        put(".hidden.mp3", 9);
        put("d1.pdf", 2);
        put("d2.txt", 5);
        put(".hidden.txt", 9);
        for (String dir : new String[] {"dir.png", "dir.mp4", "dir.mp3", "dir.pdf"}) {
            assertTrue(new File(folder, dir).mkdirs());
        }
        put("other.zip", 8);
    }

    /** Lets the disk executor finish its queued scans, then runs what they posted. */
    private static void settle() throws InterruptedException {
        for (int i = 0; i < 3; i++) {
            CountDownLatch done = new CountDownLatch(1);
            AppExecutors.getInstance().diskIO().execute(done::countDown);
            assertTrue(done.await(10, TimeUnit.SECONDS));
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        }
    }

    private static List<String> names(RecyclerView list) {
        List<String> names = new ArrayList<>();
        RecyclerView.Adapter<?> adapter = list.getAdapter();
        if (adapter instanceof MediaAdapter) {
            for (RecoveredMedia media : ((MediaAdapter) adapter).getList()) {
                names.add(media.getName());
            }
        } else {
            List<File> files = adapter instanceof VoiceAdapter
                    ? ((VoiceAdapter) adapter).getList2() : ((DocumentAdapter) adapter).getList2();
            for (File file : files) {
                names.add(file.getName());
            }
        }
        return names;
    }

    private static Intent tapFirst(Activity activity, RecyclerView list) {
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        list.findViewHolderForAdapterPosition(0).itemView.performClick();
        return shadowOf(activity).getNextStartedActivity();
    }

    private static Fragment page(DataRecoveryActivity activity, int position) throws InterruptedException {
        TabLayout tabs = activity.findViewById(R.id.recovered_tab);
        tabs.getTabAt(position).select();
        settle();
        ViewPager2 pager = activity.findViewById(R.id.recovered_pager);
        assertEquals(position, pager.getCurrentItem());
        return ((RecoveryPagerAdapter) pager.getAdapter()).getPages().get(position).getFirst();
    }

    private static RecyclerView listOf(Fragment page) {
        if (page instanceof RecoveredPhotoFragment) {
            return ((RecoveredPhotoFragment) page).binding.recyclerPhoto;
        } else if (page instanceof RecoveredVideoFragment) {
            return ((RecoveredVideoFragment) page).binding.recyclerVideo;
        } else if (page instanceof RecoveredAudioFragment) {
            return ((RecoveredAudioFragment) page).binding.recyclerAudio;
        }
        return ((RecoveredDocumentFragment) page).binding.recyclerDocument;
    }

    private static View notFoundOf(Fragment page) {
        if (page instanceof RecoveredPhotoFragment) {
            return ((RecoveredPhotoFragment) page).binding.notFoundLayout;
        } else if (page instanceof RecoveredVideoFragment) {
            return ((RecoveredVideoFragment) page).binding.notFoundLayout;
        } else if (page instanceof RecoveredAudioFragment) {
            return ((RecoveredAudioFragment) page).binding.notFoundLayout;
        }
        return ((RecoveredDocumentFragment) page).binding.notFoundLayout;
    }

    @Test
    public void eachTabListsItsKindNewestFirstAndATapOpensIt() throws Exception {
        putMixedFiles();
        for (boolean newLayout : new boolean[] {false, true}) {
            RemoteConfigUtils.useNewNative = newLayout;
            DataRecoveryActivity activity = Robolectric.buildActivity(DataRecoveryActivity.class).setup().get();
            settle();

            Fragment photos = page(activity, 0);
            assertEquals(Arrays.asList("c.jpg", "a.png"), names(listOf(photos)));
            assertEquals(View.GONE, notFoundOf(photos).getVisibility());
            Intent photo = tapFirst(activity, listOf(photos));
            assertEquals(ImagePreviewActivity.class.getName(), photo.getComponent().getClassName());
            assertEquals(new File(folder, "c.jpg").getPath(), photo.getStringExtra("path"));

            Fragment videos = page(activity, 1);
            assertEquals(Arrays.asList("v2.mkv", "v1.mp4"), names(listOf(videos)));
            Intent video = tapFirst(activity, listOf(videos));
            assertEquals(VideoPreviewActivity.class.getName(), video.getComponent().getClassName());
            assertEquals(new File(folder, "v2.mkv").getPath(), video.getStringExtra("path"));
            assertEquals(1, video.getIntExtra("type", -1));

            Fragment audios = page(activity, 2);
            assertEquals(Arrays.asList("s2.wav", "s1.mp3"), names(listOf(audios)));
            Intent audio = tapFirst(activity, listOf(audios));
            assertEquals(VideoPreviewActivity.class.getName(), audio.getComponent().getClassName());
            assertEquals(new File(folder, "s2.wav").getPath(), audio.getStringExtra("path"));
            assertEquals(2, audio.getIntExtra("type", -1));

            Fragment documents = page(activity, 3);
            assertEquals(Arrays.asList("d2.txt", "d1.pdf"), names(listOf(documents)));
            Intent document = tapFirst(activity, listOf(documents));
            assertEquals(Intent.ACTION_VIEW, document.getAction());
            assertEquals("content://com.elrelin.filerecovery.provider/external/Documents/DataRecovery/d2.txt",
                    document.getData().toString());
            assertTrue((document.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);

            activity.onBackPressed();
            assertTrue(activity.isFinishing());
        }
    }

    @Test
    public void selectedTabTitleIsBlackTheOthersGrey() throws Exception {
        for (boolean newLayout : new boolean[] {false, true}) {
            RemoteConfigUtils.useNewNative = newLayout;
            DataRecoveryActivity activity = Robolectric.buildActivity(DataRecoveryActivity.class).setup().get();
            TabLayout tabs = activity.findViewById(R.id.recovered_tab);
            assertEquals(Color.BLACK, title(tabs, 0).getCurrentTextColor());
            for (int i = 1; i < 4; i++) {
                assertTrue(title(tabs, i).getCurrentTextColor() != Color.BLACK);
            }
            assertEquals(activity.getString(R.string.documents), title(tabs, 3).getText().toString());
            page(activity, 2);
            assertEquals(Color.BLACK, title(tabs, 2).getCurrentTextColor());
            assertEquals(GREY, title(tabs, 0).getCurrentTextColor());
            page(activity, 0);
            assertEquals(Color.BLACK, title(tabs, 0).getCurrentTextColor());
            assertEquals(GREY, title(tabs, 2).getCurrentTextColor());
        }
    }

    private static TextView title(TabLayout tabs, int position) {
        return (TextView) tabs.getTabAt(position).getCustomView();
    }

    @Test
    public void everyTabShowsItsNotFoundViewWhenNothingWasRecovered() throws Exception {
        put(".hidden.png", 1);
        put("other.zip", 1);
        DataRecoveryActivity activity = Robolectric.buildActivity(DataRecoveryActivity.class).setup().get();
        settle();
        for (int i = 0; i < 4; i++) {
            Fragment tab = page(activity, i);
            assertEquals("tab " + i, View.VISIBLE, notFoundOf(tab).getVisibility());
            assertEquals("tab " + i, View.GONE, listOf(tab).getVisibility());
        }
    }

    @Test
    public void singleScreensListTheirKindAndOpenIt() throws Exception {
        putMixedFiles();
        RecoveredPhotoActivity photos = Robolectric.buildActivity(RecoveredPhotoActivity.class).setup().get();
        assertEquals(Arrays.asList("c.jpg", "a.png"), fileNames(photos.recoveredFiles));
        assertEquals(View.GONE, photos.binding.emptyView.getVisibility());
        Intent photo = tapFirst(photos, photos.binding.recyclerView);
        assertEquals(ImagePreviewActivity.class.getName(), photo.getComponent().getClassName());
        assertEquals(new File(folder, "c.jpg").getPath(), photo.getStringExtra("path"));

        RecoveredVideoActivity videos = Robolectric.buildActivity(RecoveredVideoActivity.class).setup().get();
        assertEquals(Arrays.asList("v2.mkv", "v1.mp4"), fileNames(videos.recoveredFiles));
        Intent video = tapFirst(videos, videos.binding.recyclerView);
        assertEquals(VideoPreviewActivity.class.getName(), video.getComponent().getClassName());
        assertEquals(new File(folder, "v2.mkv").getPath(), video.getStringExtra("path"));
        assertEquals(1, video.getIntExtra("type", -1));

        RecoveredAudioActivity audios = Robolectric.buildActivity(RecoveredAudioActivity.class).setup().get();
        assertEquals(Arrays.asList("s2.wav", "s1.mp3"), fileNames(audios.recoveredFiles));
        assertEquals(View.GONE, audios.binding.notFoundLayout.getVisibility());
        Intent audio = tapFirst(audios, audios.binding.recyclerView);
        assertEquals(new File(folder, "s2.wav").getPath(), audio.getStringExtra("path"));
        assertEquals(2, audio.getIntExtra("type", -1));

        audios.onBackPressed();
        assertTrue(audios.isFinishing());
    }

    private static List<String> fileNames(List<File> files) {
        List<String> names = new ArrayList<>();
        for (File file : files) {
            names.add(file.getName());
        }
        return names;
    }

    @Test
    public void singleScreensShowEmptyViewsAndRescanOnResume() throws Exception {
        ActivityController<RecoveredPhotoActivity> photos = Robolectric.buildActivity(RecoveredPhotoActivity.class).setup();
        ActivityController<RecoveredVideoActivity> videos = Robolectric.buildActivity(RecoveredVideoActivity.class).setup();
        ActivityController<RecoveredAudioActivity> audios = Robolectric.buildActivity(RecoveredAudioActivity.class).setup();
        assertEquals(View.VISIBLE, photos.get().binding.emptyView.getVisibility());
        assertEquals(View.GONE, photos.get().binding.recyclerView.getVisibility());
        assertEquals(View.VISIBLE, videos.get().binding.emptyView.getVisibility());
        assertEquals(View.VISIBLE, audios.get().binding.notFoundLayout.getVisibility());

        put("new.png", 1);
        put("new.mp4", 1);
        put("new.mp3", 1);
        photos.pause().resume();
        videos.pause().resume();
        audios.pause().resume();
        assertEquals(Arrays.asList("new.png"), fileNames(photos.get().recoveredFiles));
        assertEquals(View.VISIBLE, photos.get().binding.recyclerView.getVisibility());
        assertEquals(View.GONE, photos.get().binding.emptyView.getVisibility());
        assertEquals(Arrays.asList("new.mp4"), fileNames(videos.get().recoveredFiles));
        assertEquals(View.GONE, videos.get().binding.emptyView.getVisibility());
        assertEquals(Arrays.asList("new.mp3"), fileNames(audios.get().recoveredFiles));
        assertEquals(View.GONE, audios.get().binding.notFoundLayout.getVisibility());
    }
}
