/*
 * Robolectric tests for the recycle bin. A starter schedules a repeating alarm broadcast and
 * starts RepeatService. The broadcast receiver starts the service only for broadcasts that carry a
 * true "RepeatService" extra. The service keeps private copies of media files under recycle_copies
 * in the app's files folder, and moves a copy into a bin folder under Documents once its original
 * is deleted. The bin screen then lists those files and moves a chosen one back into the recovery
 * folder. setUp stores a size bound of 1 in "recycle_bin_max_mem", which the copying test treats
 * as 1 MB.
 */
package com.elrelin.filerecovery;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.os.PowerManager;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.TextView;
import androidx.recyclerview.widget.RecyclerView;
import alarm.RepeatServiceStarter;
import app.settings.AppPreferences;
import app.settings.FileUtils;
import com.elrelin.filerecovery.activity.MainActivity;
import com.elrelin.filerecovery.recyclebin.RecycleBinActivity;
import com.elrelin.filerecovery.repeatservice.AlarmRepeatReceiver;
import com.elrelin.filerecovery.repeatservice.RepeatService;
import java.io.File;
import java.nio.file.Files;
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
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowPowerManager;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp")
public class RecycleBinTest {
    private Application app;
    /**
     * Kept in a field so that tearDown can destroy any service a test started.
     */
    private ServiceController<RepeatService> service;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        TestDevice.mountStorage();
        TestDevice.setStorageAccess(true);
        AppPreferences.instance = null;
        // commit writes synchronously, so the bound is stored before any service or screen reads
        // it.
        PreferenceManager.getDefaultSharedPreferences(app).edit().putInt("recycle_bin_max_mem", 1).commit();
    }

    @After
    public void tearDown() {
        if (service != null) {
            // Destroying the service keeps it from running on into the next test.
            service.destroy();
        }
    }

    private static File bin(String name) {
        // Bin folders are named per kind, such as RestorePhoto, RestoreAudio and RestoreVideo, and
        // sit directly under Documents.
        return new File(FileUtils.getDocumentsPath(name));
    }

    @Test
    public void startSchedulesAlarmAndStartsService() {
        RepeatServiceStarter.start(app);
        assertEquals(RepeatService.class.getName(),
                shadowOf(app).getNextStartedService().getComponent().getClassName());
        ShadowAlarmManager.ScheduledAlarm alarm =
                shadowOf(app.getSystemService(AlarmManager.class)).getNextScheduledAlarm();
        // The alarm's PendingIntent must be a broadcast aimed at AlarmRepeatReceiver that carries
        // the true extra. Only such a broadcast leads the receiver to start the service.
        Intent broadcast = shadowOf(alarm.operation).getSavedIntent();
        assertTrue(shadowOf(alarm.operation).isBroadcast());
        assertEquals(AlarmRepeatReceiver.class.getName(), broadcast.getComponent().getClassName());
        assertTrue(broadcast.getBooleanExtra("RepeatService", false));
        // A positive interval shows that the alarm repeats.
        assertTrue(alarm.getIntervalMs() > 0);
    }

    @Test
    public void receiverStartsServiceOnlyWithExtra() throws Exception {
        // sent as the alarm sends them; the receiver's tasks run one after another, the last (with the extra) last
        app.sendBroadcast(new Intent(app, AlarmRepeatReceiver.class));
        app.sendBroadcast(new Intent(app, AlarmRepeatReceiver.class).putExtra("RepeatService", false));
        app.sendBroadcast(new Intent(app, AlarmRepeatReceiver.class).putExtra("RepeatService", true));
        shadowOf(Looper.getMainLooper()).idle();
        // The receiver is looked up among the registered receivers, so that its pending result can
        // be followed.
        BroadcastReceiver receiver = shadowOf(app).getRegisteredReceivers().stream().map(ShadowApplication.Wrapper::getBroadcastReceiver)
                .filter(r -> r instanceof AlarmRepeatReceiver).findFirst().get();
        // the broadcast stays pending until its task has run
        assertTrue(shadowOf(receiver).wentAsync());
        // The pending result's future completes when the receiver finishes the broadcast, which is
        // after its background task has run.
        TestDevice.waitFor(shadowOf(shadowOf(receiver).getOriginalPendingResult()).getFuture()::isDone, 5000);
        // Three broadcasts arrived but only the one carrying true started the service, so exactly
        // one start is recorded.
        assertEquals(RepeatService.class.getName(),
                shadowOf(app).getNextStartedService().getComponent().getClassName());
        assertNull(shadowOf(app).getNextStartedService());
        PowerManager.WakeLock wakeLock = ShadowPowerManager.getLatestWakeLock();
        // The receiver takes a wake lock once and releases it, so by the end the lock is not held.
        assertEquals(1, shadowOf(wakeLock).getTimesHeld());
        assertFalse(wakeLock.isHeld());
    }

    @Test
    public void deletedMediaFileEndsInBin() throws Exception {
        // DCIM/Camera is the folder that receives the photo, and it is made before the service
        // starts.
        File camera = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM), "Camera");
        camera.mkdirs();
        // Runs onCreate and then onStartCommand with flags 0 and start id 1.
        service = Robolectric.buildService(RepeatService.class).create().startCommand(0, 1);

        // a finished file arrives in the watched folder (as the camera's rename does)
        File written = TestDevice.writeImage("shot.png", 1000);
        File photo = new File(camera, "shot.png");
        // The bytes are read before the rename, so the bin file can later be compared with the
        // original content.
        byte[] content = Files.readAllBytes(written.toPath());
        assertTrue(written.renameTo(photo));
        File copies = new File(app.getFilesDir(), "recycle_copies");
        // Copies are stored one folder per type, so the wait ends when any type folder holds a
        // file.
        TestDevice.waitFor(() -> !copiesIn(copies).isEmpty(), 10000);

        // Deleting the original is what moves the kept copy into the bin. The copy itself is gone
        // afterwards.
        assertTrue(photo.delete());
        File inBin = new File(bin("RestorePhoto"), "shot.png");
        TestDevice.waitFor(inBin::isFile, 10000);
        assertArrayEquals(content, Files.readAllBytes(inBin.toPath()));
        assertTrue(copiesIn(copies).isEmpty());
    }

    /** The service's private copies, all types. */
    private static List<File> copiesIn(File folder) {
        // Lists two levels deep: first the type folders, then the files in each of them.
        List<File> files = new ArrayList<>();
        for (File type : FileUtils.listFiles(folder.getPath())) {
            files.addAll(Arrays.asList(FileUtils.listFiles(type.getPath())));
        }
        return files;
    }

    @Test
    public void copiesOnlyWhileEnabledAndWithinBound() throws Exception {
        service = Robolectric.buildService(RepeatService.class).create();
        RepeatService repeatService = service.get();
        // With the bin disabled, keepCopy must make no copy at all.
        AppPreferences.Companion.getInstance(app).setEnableRecycleBin(false);
        repeatService.keepCopy(TestDevice.writeFile("Music/off.mp3", 1000, 1000));
        assertTrue(copiesIn(new File(app.getFilesDir(), "recycle_copies")).isEmpty());
        AppPreferences.Companion.getInstance(app).setEnableRecycleBin(true);

        // Three copies of 400 KB make 1200 KB, which is over the 1024 KB bound. The oldest copy,
        // song0, is dropped so the others fit. The 20 ms sleeps give the copies distinct times.
        File[] files = new File[3];
        for (int i = 0; i < 3; i++) {
            // three of 400 KB against a bound of 1 MB
            files[i] = TestDevice.writeFile("Music/song" + i + ".mp3", 400 * 1024, 1000);
            repeatService.keepCopy(files[i]);
            Thread.sleep(20);
        }
        // larger than the bound: no copy
        File big = TestDevice.writeFile("Movies/big.mp4", 1024 * 1024 + 1, 1000);
        repeatService.keepCopy(big);
        // moveCopyToBin is called directly after each delete rather than waiting for a file
        // watcher. It can only move a copy that still exists.
        for (File file : new File[] {files[0], files[1], files[2], big}) {
            assertTrue(file.delete());
            repeatService.moveCopyToBin(file);
        }
        assertFalse(new File(bin("RestoreAudio"), "song0.mp3").exists());
        assertTrue(new File(bin("RestoreAudio"), "song1.mp3").isFile());
        assertTrue(new File(bin("RestoreAudio"), "song2.mp3").isFile());
        assertFalse(new File(bin("RestoreVideo"), "big.mp4").exists());
    }

    private static File inBin(String folder, String name, long lastModified) throws Exception {
        // Writes 20000 bytes into the named bin folder, making the folder if needed, and backdates
        // the file.
        File file = new File(bin(folder), name);
        file.getParentFile().mkdirs();
        Files.write(file.toPath(), new byte[20000]);
        file.setLastModified(lastModified);
        return file;
    }

    @Test
    public void binScreenListsNewestFirstAndRestores() throws Exception {
        // With no bin folders present, the screen shows its empty view.
        RecycleBinActivity empty = Robolectric.buildActivity(RecycleBinActivity.class).setup().get();
        assertEquals(View.VISIBLE, empty.findViewById(R.id.emptyView).getVisibility());

        // The two files sit in different bin folders. The screen merges them and puts the later
        // time, new.mp3, first.
        File old = inBin("RestorePhoto", "old.png", 1_000_000_000_000L);
        inBin("RestoreAudio", "new.mp3", 1_500_000_000_000L);
        RecycleBinActivity activity = Robolectric.buildActivity(RecycleBinActivity.class).setup().get();
        assertEquals(View.GONE, activity.findViewById(R.id.emptyView).getVisibility());
        RecyclerView list = activity.findViewById(R.id.recyclerView);
        assertEquals(2, list.getChildCount());
        assertEquals("new.mp3", ((TextView) list.getChildAt(0).findViewById(R.id.tvName)).getText().toString());
        assertEquals("old.png", ((TextView) list.getChildAt(1).findViewById(R.id.tvName)).getText().toString());

        // The length is taken before the click, since the file leaves the bin once it is restored.
        long size = old.length();
        // A click on the row restores old.png: it is moved into the recovery folder with its size
        // unchanged.
        list.getChildAt(1).performClick();
        File restored = new File(FileUtils.getDocumentsPath(MainActivity.RECOVERY_FOLDER_NAME), "old.png");
        assertTrue(restored.isFile());
        assertEquals(size, restored.length());
        assertFalse(old.exists());
        // The row is removed only after the main looper runs.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, list.getChildCount());
        assertEquals("new.mp3", ((TextView) list.getChildAt(0).findViewById(R.id.tvName)).getText().toString());
    }
}
