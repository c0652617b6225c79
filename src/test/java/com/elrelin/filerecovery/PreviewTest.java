/*
 * Robolectric tests for the preview screens of recovered files. The video and audio preview is
 * checked for playing, deleting, sharing and exporting a file; the image preview for showing its
 * bitmap; and the rate dialog for appearing after a share returns. Files are written into the
 * recovery folder under Documents on a storage root mounted per test. setUp points the public
 * directories at that root and clears FileProvider's static root cache so no root from an earlier
 * test remains. Actions are taken by opening the speed dial and clicking the labelled item with
 * the wanted id. The export runs against an in-test media provider that keeps its rows in memory
 * and their bytes in a temporary folder.
 */
package com.elrelin.filerecovery;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Intent;
import android.content.pm.ProviderInfo;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.os.ParcelFileDescriptor;
import android.provider.MediaStore;
import android.widget.ImageView;
import androidx.appcompat.app.AlertDialog;
import androidx.core.content.FileProvider;
import androidx.fragment.app.Fragment;
import app.settings.AppPreferences;
import app.settings.FileUtils;
import app.settings.RemoteConfigUtils;
import com.elrelin.filerecovery.activity.ImagePreviewActivity;
import com.elrelin.filerecovery.activity.MainActivity;
import com.elrelin.filerecovery.activity.VideoPreviewActivity;
import com.leinardi.android.speeddial.FabWithLabelView;
import com.leinardi.android.speeddial.SpeedDialView;
import dialog.PreviewDialogFragment;
import java.io.File;
import java.io.FileDescriptor;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.file.Files;
import java.util.LinkedHashMap;
import java.util.Map;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowVideoView;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp")
public class PreviewTest {
    private File root;
    private File folder;

    @Before
    public void setUp() {
        // A new storage root for this test; share URIs and toast paths are checked against it.
        root = TestDevice.mountStorage();
        // As on a device, the public folders (Documents, DCIM, Music) lie under the storage root.
        ShadowEnvironment.setExternalStoragePublicDirectory(root.toPath());
        TestDevice.setStorageAccess(true);
        AppPreferences.instance = null;
        // Position 0 is the value under which the rate test sees the dialog.
        RemoteConfigUtils.ratePosition = 0;
        folder = new File(FileUtils.getDocumentsPath(MainActivity.RECOVERY_FOLDER_NAME));
        // The provider keeps its roots for the process; each test has a storage root of its own.
        ((Map<?, ?>) ReflectionHelpers.getStaticField(FileProvider.class, "sCache")).clear();
    }

    private File recovered(String name) throws IOException {
        // Relative to the storage root; the share URI shows the same Documents/DataRecovery path.
        String path = Environment.DIRECTORY_DOCUMENTS + "/" + MainActivity.RECOVERY_FOLDER_NAME + "/" + name;
        // .png names get a real image so the image preview can decode it; other names get a plain
        // file from writeFile. All share one modified time.
        return name.endsWith(".png")
                ? TestDevice.writeImage(path, 1_700_000_000_000L) : TestDevice.writeFile(path, 3000, 1_700_000_000_000L);
    }

    private static VideoPreviewActivity preview(File file, int type) {
        // Type 1 is used here for video files and 2 for audio, which the export sends to the Video
        // and Audio collections.
        Intent intent = new Intent().putExtra("path", file.getPath()).putExtra("type", type);
        return Robolectric.buildActivity(VideoPreviewActivity.class, intent).setup().get();
    }

    /** Opens the speed dial and taps the action with the given id. */
    private static void action(VideoPreviewActivity activity, int id) {
        SpeedDialView dial = activity.binding.speedDial;
        // Exactly three actions: delete, share and save.
        assertEquals(3, dial.getActionItems().size());
        // Opened without animation so the labelled items are present as children at once.
        dial.open(false);
        for (int i = 0; i < dial.getChildCount(); i++) {
            // Only labelled items are searched; other children of the dial are skipped.
            if (dial.getChildAt(i) instanceof FabWithLabelView) {
                FabWithLabelView item = (FabWithLabelView) dial.getChildAt(i);
                if (item.getSpeedDialActionItem().getId() == id) {
                    item.getFab().performClick();
                    // Idling runs work posted by the click, such as showing a dialog or starting
                    // the export.
                    shadowOf(Looper.getMainLooper()).idle();
                    return;
                }
            }
        }
        // Reached only when no item carries the id.
        throw new AssertionError("no action " + id);
    }

    private static void shareAndReturn(VideoPreviewActivity activity) {
        action(activity, R.id.share);
        // Delivering the chooser's result is what leads to the rate check.
        shadowOf(activity).receiveResult(shadowOf(activity).getNextStartedActivity(), Activity.RESULT_OK, null);
    }

    private static PreviewDialogFragment rateDialog(VideoPreviewActivity activity) {
        // Idling commits a pending fragment transaction, so a dialog shown just before is found.
        shadowOf(Looper.getMainLooper()).idle();
        Fragment dialog = activity.getSupportFragmentManager().findFragmentByTag("PreviewDialogFragment");
        // Null unless the dialog is found and still added, so a dismissed dialog also reads as
        // null.
        return dialog != null && dialog.isAdded() ? (PreviewDialogFragment) dialog : null;
    }

    @Test
    public void playsItsPath() throws Exception {
        File clip = recovered("clip.mp4");
        VideoPreviewActivity activity = preview(clip, 1);
        ShadowVideoView video = shadowOf(activity.binding.videoView);
        // The video is given the file path itself, not a content URI.
        assertEquals(clip.getPath(), video.getVideoURIString());
        // START means playback began as soon as the screen was created.
        assertEquals(ShadowVideoView.START, video.getCurrentVideoState());
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void deleteAsksThenDeletesAndCloses() throws Exception {
        File clip = recovered("clip.mp4");
        VideoPreviewActivity activity = preview(clip, 1);
        action(activity, R.id.delete);
        Dialog ask = ShadowDialog.getLatestDialog();
        assertTrue(ask instanceof AlertDialog && ask.isShowing());
        // No closes the dialog and leaves both the file and the screen.
        ask.findViewById(R.id.no).performClick();
        assertFalse(ask.isShowing());
        assertTrue(clip.exists());
        assertFalse(activity.isFinishing());

        action(activity, R.id.delete);
        Dialog again = ShadowDialog.getLatestDialog();
        // Yes deletes the file, closes the dialog and finishes the screen.
        again.findViewById(R.id.yes).performClick();
        assertFalse(clip.exists());
        assertFalse(again.isShowing());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void shareSendsTheFileThroughTheFileProvider() throws Exception {
        File song = recovered("song.mp3");
        VideoPreviewActivity activity = preview(song, 2);
        action(activity, R.id.share);
        IntentForResult started = shadowOf(activity).getNextStartedActivityForResult();
        // The chooser is started for a result with request code 12345.
        assertEquals(12345, started.requestCode);
        assertEquals(Intent.ACTION_CHOOSER, started.intent.getAction());
        Intent send = started.intent.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        Uri uri = send.getParcelableExtra(Intent.EXTRA_STREAM);
        // FileProvider URI: the authority, the "external" root mapped to the storage root, then
        // the file's path under it.
        assertEquals("content://com.elrelin.filerecovery.provider/external/Documents/DataRecovery/song.mp3",
                uri.toString());
        // The read grant lets the receiving app open the content URI.
        assertTrue((send.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);
    }

    /** The media store of a device, as far as the export uses it: rows with their files. */
    private static final class Gallery extends ContentProvider {
        /**
         * Folder that receives the exported bytes, one file per row, named by the row id.
         */
        final File dir;
        /**
         * Rows of all collections share this map, so ids count across Video and Audio alike.
         */
        final Map<Uri, ContentValues> rows = new LinkedHashMap<>();

        Gallery(File dir) {
            this.dir = dir;
        }

        @Override
        public boolean onCreate() { return true; }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            // Ids are size plus one: the first insert gets 1 and the second gets 2, even in
            // another collection.
            Uri row = ContentUris.withAppendedId(uri, rows.size() + 1);
            rows.put(row, new ContentValues(values));
            return row;
        }

        @Override
        public ParcelFileDescriptor openFile(Uri uri, String mode) throws FileNotFoundException {
            // The last segment is the row id, so the first export writes into dir/1.
            return new Target(new File(dir, uri.getLastPathSegment()));
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            // Merges the new values into the row, for example is_pending set to 0 once writing
            // ends; an unknown URI throws a NullPointerException.
            rows.get(uri).putAll(values);
            return 1;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            // Every query gets one row with the stored relative path and display name; projection,
            // selection and order are ignored.
            ContentValues row = rows.get(uri);
            MatrixCursor cursor = new MatrixCursor(new String[] {"relative_path", "_display_name"});
            cursor.addRow(new Object[] {row.getAsString("relative_path"), row.getAsString("_display_name")});
            return cursor;
        }

        @Override
        public String getType(Uri uri) { return null; }

        /**
         * Reports that no rows were deleted.
         */
        @Override
        public int delete(Uri uri, String selection, String[] args) { return 0; }
    }

    /** A descriptor over a file stream (closing a platform one fails here: java.io is not opened). */
    private static final class Target extends ParcelFileDescriptor {
        private final FileOutputStream out;

        Target(File file) throws FileNotFoundException {
            // Opening with create and write-only creates the file before the stream below opens it
            // for writing.
            super(ParcelFileDescriptor.open(file, ParcelFileDescriptor.MODE_CREATE | ParcelFileDescriptor.MODE_WRITE_ONLY));
            out = new FileOutputStream(file);
        }

        @Override
        public FileDescriptor getFileDescriptor() {
            try {
                // Writes through this descriptor reach the stream's file.
                return out.getFD();
            } catch (IOException e) {
                throw new IllegalStateException(e);
            }
        }

        @Override
        public void close() throws IOException {
            out.close();
        }
    }

    @Test
    public void exportCopiesIntoTheGalleryAndSaysWhere() throws Exception {
        // Marked rated so the rate dialog, which shows only for an unrated app, stays out of the
        // export.
        AppPreferences.getInstance(RuntimeEnvironment.getApplication()).setRatedApp(true);
        File store = Files.createTempDirectory("media").toFile();
        Gallery gallery = new Gallery(store);
        ProviderInfo info = new ProviderInfo();
        info.authority = MediaStore.AUTHORITY;
        // The provider needs its authority attached before the resolver can route media URIs to
        // it.
        gallery.attachInfo(RuntimeEnvironment.getApplication(), info);
        ShadowContentResolver.registerProviderInternal(MediaStore.AUTHORITY, gallery);

        File clip = recovered("clip.mp4");
        VideoPreviewActivity video = preview(clip, 1);
        action(video, R.id.save);
        // The export finishes asynchronously; the test polls up to 10000 ms for its toast.
        TestDevice.waitFor(() -> ShadowToast.getLatestToast() != null, 10_000);
        // Toast path: storage root, then DCIM/PhotoRecovery, then the file name.
        assertEquals(video.getString(R.string.format_file_save_at, new File(root, "DCIM/PhotoRecovery/clip.mp4").getPath()),
                ShadowToast.getTextOfLatestToast());
        // Id 1, as this is the gallery's first insert.
        Uri clipRow = ContentUris.withAppendedId(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, 1);
        ContentValues row = gallery.rows.get(clipRow);
        assertEquals("clip.mp4", row.getAsString("_display_name"));
        assertEquals("DCIM/PhotoRecovery", row.getAsString("relative_path"));
        // is_pending ends at 0, so the row is cleared after the bytes are written.
        assertEquals(0, (int) row.getAsInteger("is_pending"));
        // The copy matches the source byte for byte, and the source is kept.
        assertArrayEquals(Files.readAllBytes(clip.toPath()), Files.readAllBytes(new File(store, "1").toPath()));
        assertTrue(clip.exists());

        // Reset so the poll below sees only the song's toast.
        ShadowToast.reset();
        File song = recovered("song.mp3");
        VideoPreviewActivity audio = preview(song, 2);
        // The save button is a second way to export, outside the speed dial.
        audio.binding.ibtSave.performClick();
        TestDevice.waitFor(() -> ShadowToast.getLatestToast() != null, 10_000);
        // Id 2 under the Audio URI because the clip took id 1 in the shared count.
        ContentValues songRow = gallery.rows.get(ContentUris.withAppendedId(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, 2));
        assertEquals("Music/PhotoRecovery", songRow.getAsString("relative_path"));
        assertTrue(songRow.getAsBoolean("is_music"));
        assertEquals(audio.getString(R.string.format_file_save_at, new File(root, "Music/PhotoRecovery/song.mp3").getPath()),
                ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void rateDialogShowsWhenAllowedAndNotRatedAndDismissingMarksRated() throws Exception {
        File clip = recovered("clip.mp4");
        AppPreferences preferences = AppPreferences.getInstance(RuntimeEnvironment.getApplication());

        // With position 1 no dialog follows a share.
        RemoteConfigUtils.ratePosition = 1;
        VideoPreviewActivity notAllowed = preview(clip, 1);
        shareAndReturn(notAllowed);
        assertNull(rateDialog(notAllowed));

        RemoteConfigUtils.ratePosition = 0;
        VideoPreviewActivity activity = preview(clip, 1);
        shareAndReturn(activity);
        PreviewDialogFragment dialog = rateDialog(activity);
        assertNotNull(dialog);
        // Later marks the app rated and closes the dialog.
        dialog.requireView().findViewById(R.id.preview_later).performClick();
        assertTrue(preferences.isRatedApp());
        assertNull(rateDialog(activity));

        // A new screen with the rated flag set shows no dialog even at position 0.
        VideoPreviewActivity rated = preview(clip, 1);
        shareAndReturn(rated);
        assertNull(rateDialog(rated));
    }

    @Test
    public void imagePreviewShowsItsImage() throws Exception {
        File photo = recovered("photo.png");
        Intent intent = new Intent().putExtra("path", photo.getPath());
        ImagePreviewActivity activity = Robolectric.buildActivity(ImagePreviewActivity.class, intent).setup().get();
        BitmapDrawable shown = (BitmapDrawable) ((ImageView) activity.findViewById(R.id.preview_image)).getDrawable();
        // 80 is the width of the image that writeImage writes.
        assertEquals(80, shown.getBitmap().getWidth());
        // The action bar title is the file's name.
        assertEquals("photo.png", activity.getSupportActionBar().getTitle().toString());
    }
}
