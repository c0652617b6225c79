/*
 * Opens every activity that the manifest declares under Robolectric and fails if any throws while
 * it is created, resumed, paused, stopped or destroyed. setUp mounts test storage with access
 * granted and writes one image, video, audio and document file. It then places a one-item album of
 * each kind, plus one contact, in MainActivity's static lists, which the album and list screens
 * read. The test runs each intent from screens() once with the old layout, and again with the new
 * one for the TWO_LAYOUTS screens. It then compares the opened class names with the manifest's
 * activities.
 */
package com.elrelin.filerecovery;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.os.Looper;
import app.settings.AppPreferences;
import app.settings.RemoteConfigUtils;
import com.elrelin.filerecovery.activity.*;
import com.elrelin.filerecovery.recoveryaudio.AlbumAudioActivity;
import com.elrelin.filerecovery.recoveryaudio.AudioActivity;
import com.elrelin.filerecovery.recoveryaudio.model.AlbumAudio;
import com.elrelin.filerecovery.recoveryaudio.model.AudioModel;
import com.elrelin.filerecovery.recoverycontact.ContactActivity;
import com.elrelin.filerecovery.recoverycontact.model.ContactModel;
import com.elrelin.filerecovery.recoverydocument.AlbumDocumentActivity;
import com.elrelin.filerecovery.recoverydocument.DocumentActivity;
import com.elrelin.filerecovery.recoverydocument.model.AlbumDocument;
import com.elrelin.filerecovery.recoverydocument.model.DocumentModel;
import com.elrelin.filerecovery.recoveryphoto.AlbumPhotoActivity;
import com.elrelin.filerecovery.recoveryphoto.PhotosActivity;
import com.elrelin.filerecovery.recoveryphoto.model.AlbumPhoto;
import com.elrelin.filerecovery.recoveryphoto.model.PhotoModel;
import com.elrelin.filerecovery.recoveryvideo.AlbumVideoActivity;
import com.elrelin.filerecovery.recoveryvideo.VideoActivity;
import com.elrelin.filerecovery.recoveryvideo.model.AlbumVideo;
import com.elrelin.filerecovery.recoveryvideo.model.VideoModel;
import com.elrelin.filerecovery.recyclebin.RecycleBinActivity;
import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Set;
import java.util.TreeSet;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp")
public class AllScreensTest {
    /**
     * Values given as the "type" extra in screens().
     */
    private static final int PHOTO = 0, VIDEO = 1, AUDIO = 2, DOCUMENT = 4, CONTACT = 5;
    /** The screens that inflate one of two layouts as RemoteConfigUtils.isUseNewNative() says. */
    private static final List<Class<?>> TWO_LAYOUTS = Arrays.asList(StartActivity.class, MainActivity.class,
            DataRecoveryActivity.class, AlbumPhotoActivity.class, PhotosActivity.class, AlbumVideoActivity.class,
            VideoActivity.class, AlbumAudioActivity.class, AudioActivity.class, AlbumDocumentActivity.class,
            DocumentActivity.class, ContactActivity.class);

    private Application app;
    private File image, video, audio, document;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        TestDevice.mountStorage();
        TestDevice.setStorageAccess(true);
        // Drops the shared AppPreferences instance, so state that an earlier test left behind is
        // not carried into this one.
        AppPreferences.instance = null;
        // The files go under the mounted test storage. Their parent folders become the album
        // folders below, and their real lengths go into the models.
        image = TestDevice.writeImage("DCIM/Camera/a.png", 3000);
        video = TestDevice.writeFile("Movies/b.mp4", 20000, 2000);
        audio = TestDevice.writeFile("Music/c.mp3", 20000, 1000);
        document = TestDevice.writeFile("Download/d.pdf", 20000, 1000);
        // one album of each kind, as a scan leaves them for the album and list screens
        AlbumPhoto photos = new AlbumPhoto();
        photos.setStrFolder(image.getParent());
        photos.getListPhoto().add(new PhotoModel(image.getPath(), 3000, (int) image.length()));
        // Each static list is replaced by a fresh one-item list, so the list screens opened with
        // value 0 find an album at index 0.
        MainActivity.photoAlbums = new ArrayList<>(List.of(photos));
        AlbumVideo videos = new AlbumVideo();
        videos.setStrFolder(video.getParent());
        videos.getListVideo().add(new VideoModel(video.getPath(), 2000, video.length(), "mp4", "video/mp4"));
        MainActivity.videoAlbums = new ArrayList<>(List.of(videos));
        AlbumAudio audios = new AlbumAudio();
        audios.setStrFolder(audio.getParent());
        audios.getListAudio().add(new AudioModel(audio.getPath(), 1000, (int) audio.length()));
        MainActivity.audioAlbums = new ArrayList<>(List.of(audios));
        AlbumDocument documents = new AlbumDocument();
        documents.setStrFolder(document.getParent());
        documents.getListDocument().add(new DocumentModel(document.getPath(), 1000, document.length()));
        MainActivity.documentAlbums = new ArrayList<>(List.of(documents));
        // One contact with one number and empty other lists gives the contact screen a row to
        // bind.
        MainActivity.contactList = new ArrayList<>(List.of(new ContactModel(1, 1, "Ann", "",
                new ArrayList<>(List.of("123")), new ArrayList<>(), new ArrayList<>(), new ArrayList<>())));
    }

    /** Each manifest activity, with the extras (or action) its callers give; several rows where callers differ. */
    private List<Intent> screens() {
        // The test counts each class once in a set, so extra rows for one activity only add runs;
        // every row must name a declared activity or the final comparison fails.
        return Arrays.asList(
                open(SplashActivity.class), open(StartActivity.class), open(MainActivity.class),
                open(HelpActivity.class), open(SettingActivity.class), open(PurchaseActivity.class),
                open(DataRecoveryActivity.class),
                open(DataRecoveryActivity.class).setAction(DataRecoveryActivity.ACTION_SHOW_RATE),
                open(RecoveredAudioActivity.class), open(RecoveredPhotoActivity.class),
                open(RecoveredVideoActivity.class),
                open(VideoPreviewActivity.class).putExtra("path", video.getPath()).putExtra("type", VIDEO),
                open(VideoPreviewActivity.class).putExtra("path", audio.getPath()).putExtra("type", AUDIO),
                open(ImagePreviewActivity.class).putExtra("path", image.getPath()),
                open(InfoActivity.class), open(PolicyActivity.class),
                open(NoFileActivity.class).putExtra("type", VIDEO),
                open(RestoreResultActivity.class).putExtra("value", 1).putExtra("type", PHOTO),
                open(RestoreResultActivity.class).putExtra("value", 2).putExtra("type", VIDEO),
                open(RestoreResultActivity.class).putExtra("value", 1).putExtra("type", AUDIO),
                open(RestoreResultActivity.class).putExtra("value", 3).putExtra("type", DOCUMENT),
                open(AlbumPhotoActivity.class),
                open(PhotosActivity.class).putExtra("value", 0),
                open(AlbumVideoActivity.class).putExtra("type", VIDEO),
                open(VideoActivity.class).putExtra("value", 0),
                open(AlbumAudioActivity.class).putExtra("type", AUDIO),
                open(AudioActivity.class).putExtra("value", 0),
                open(AlbumDocumentActivity.class).putExtra("type", DOCUMENT),
                open(DocumentActivity.class).putExtra("value", 0),
                open(ContactActivity.class).putExtra("type", CONTACT),
                open(RecycleBinActivity.class));
    }

    private Intent open(Class<? extends Activity> screen) {
        // The explicit component set here is what the test later reads back to find the class to
        // build.
        return new Intent(app, screen);
    }

    @Test
    public void everyManifestActivityOpensInEachLayout() throws Exception {
        List<Intent> screens = screens();
        // A TreeSet keeps the names unique and sorted, so a class opened by several rows or in
        // both layouts is counted once, and a failed comparison prints in a stable order.
        Set<String> opened = new TreeSet<>();
        // The first pass runs every row with the old layout; the second runs only the rows whose
        // class is in TWO_LAYOUTS.
        for (boolean newNative : new boolean[] {false, true}) {
            for (Intent intent : screens) {
                Class<? extends Activity> screen =
                        Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
                if (newNative && !TWO_LAYOUTS.contains(screen)) {
                    continue;
                }
                // The flag is set before each build because the screen picks its layout when it
                // inflates. It is shared static state, so it is put back to false after the loops.
                RemoteConfigUtils.INSTANCE.setUseNewNative(newNative);
                try {
                    ActivityController<? extends Activity> controller =
                            Robolectric.buildActivity(screen, new Intent(intent)).setup();
                    // Idling the main looper runs the work that setup posted, so failures in it
                    // are raised inside this try and not in a later run.
                    shadowOf(Looper.getMainLooper()).idle();
                    // Taking the activity through to destroy also runs its teardown code before
                    // the next screen starts.
                    controller.pause().stop().destroy();
                } catch (Throwable e) {
                    // The message names the layout and the extras as well, since several rows
                    // share one class.
                    throw new AssertionError(screen.getSimpleName() + " (new layout " + newNative + ", "
                            + intent.getExtras() + ") threw", e);
                }
                opened.add(screen.getName());
            }
        }
        // Puts the default back, so later tests in the same process start with the old layout.
        RemoteConfigUtils.INSTANCE.setUseNewNative(false);
        Set<String> declared = new TreeSet<>();
        for (ActivityInfo info : app.getPackageManager()
                .getPackageInfo(app.getPackageName(), PackageManager.GET_ACTIVITIES).activities) {
            declared.add(info.name);
        }
        // Fails both ways: a declared activity with no row here, or a row for an activity the
        // manifest does not declare.
        assertEquals(declared, opened);
    }
}
