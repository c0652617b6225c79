/*
 * Plays a local video named by the "path" intent extra and offers delete, share and export actions
 * through a save button and a speed dial menu. filePath and fileType are read in onCreate and are
 * the state every action works from. Export runs on a disk executor: from API 29 it writes into a
 * pending MediaStore entry, and below that it copies the file into a public DCIM or Music folder.
 * Below API 30 the export first passes through the generated permission dispatcher. After an
 * export, or when a share returns, a rating dialog may appear, and dismissing it marks the app as
 * rated.
 */
package com.elrelin.filerecovery.activity;

import app.settings.AppPreferences;
import app.settings.AppExecutors;
import app.settings.FileTypeChecker;
import utils.FileUriUtils;
import utils.MediaScanner;
import app.settings.RemoteConfigUtils;
import app.databinding.VideoPreviewBinding;

import android.content.ContentValues;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.ParcelFileDescriptor;
import android.provider.MediaStore;
import android.view.View;
import android.view.Window;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.res.ResourcesCompat;

import com.lanbenix.adsmodule.AdManager;
import com.elrelin.filerecovery.R;
import com.elrelin.filerecovery.model.FileType;
import com.leinardi.android.speeddial.SpeedDialActionItem;
import com.universalvideoview.UniversalVideoView;

import dialog.PreviewDialogContract;
import dialog.PreviewDialogFragment;

import permissions.dispatcher.NeedsPermission;
import permissions.dispatcher.RuntimePermissions;

import com.elrelin.filerecovery.ProActivityLauncher;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.file.Files;

/**
 * PermissionsDispatcher generates VideoPreviewActivityPermissionsDispatcher from this annotation;
 * its WithPermissionCheck method calls saveFileInBackground only after the storage permissions
 * below are granted.
 */
@RuntimePermissions
public final class VideoPreviewActivity extends AppCompatActivity implements PreviewDialogContract.Listener {

    /**
     * Assigned in onCreate; every method that touches the views relies on onCreate having run
     * first.
     */
    public VideoPreviewBinding binding;

    /**
     * Null when the launching intent carries no "path" extra; each action checks for null before
     * using it.
     */
    @Nullable
    public String filePath;

    /**
     * Defaults to the VIDEO type when the "type" extra is absent; both save methods treat any
     * other value, including null, as audio and target the Music folder.
     */
    @Nullable
    public Integer fileType;

    /**
     * Created lazily and then reused, so repeated calls check and show the same fragment instance.
     */
    @Nullable
    public PreviewDialogFragment previewDialog;

    /**
     * Handler for the dialog's yes button; deleteFile may already have called finish() before the
     * dialog is dismissed.
     */
    public static final void deleteFileAndDismiss(VideoPreviewActivity videoPreviewActivity, AlertDialog dialog, View view) {
        videoPreviewActivity.deleteFile();
        dialog.dismiss();
    }

    public static final void dismissDialog(AlertDialog dialog, View view) {
        dialog.dismiss();
    }

    /**
     * Passed as the ad callback from onBackPressed, so the screen closes only when AdManager
     * invokes it.
     */
    public static final void finishScreen(VideoPreviewActivity videoPreviewActivity) {
        videoPreviewActivity.finish();
    }

    /**
     * Same routing as the save menu item: from API 30 the save starts directly, below that it goes
     * through the permission dispatcher. The rating dialog is requested immediately, while the
     * save is still running on the disk thread.
     */
    public static final void onSaveClick(VideoPreviewActivity videoPreviewActivity, View view) {
        String str = videoPreviewActivity.filePath;
        if (str != null) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                videoPreviewActivity.saveFileInBackground(str);
            } else {
                VideoPreviewActivityPermissionsDispatcher.saveFileInBackgroundWithPermissionCheck(videoPreviewActivity, str);
            }
            videoPreviewActivity.showPreviewDialogIfNeeded();
        }
    }

    /**
     * Returning false tells the speed dial library to close the menu after any item is tapped;
     * unknown ids do nothing.
     */
    public static final boolean onActionSelected(VideoPreviewActivity videoPreviewActivity, SpeedDialActionItem speedDialActionItem) {
        int itemId = speedDialActionItem.getId();
        if (itemId != R.id.delete) {
            if (itemId != R.id.save) {
                if (itemId == R.id.share) {
                    String str = videoPreviewActivity.filePath;
                    if (str != null) {
                        // Request code 12345 is matched in onActivityResult so the rating dialog
                        // can follow a finished share.
                        FileTypeChecker.shareFile(str, videoPreviewActivity, 12345);
                    }
                }
            } else {
                String str2 = videoPreviewActivity.filePath;
                if (str2 != null) {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                        videoPreviewActivity.saveFileInBackground(str2);
                    } else {
                        VideoPreviewActivityPermissionsDispatcher.saveFileInBackgroundWithPermissionCheck(videoPreviewActivity, str2);
                    }
                    videoPreviewActivity.showPreviewDialogIfNeeded();
                }
            }
        } else {
            videoPreviewActivity.showDeleteDialog();
        }
        return false;
    }

    /**
     * Builds one speed dial item with the brand colour as its background, a white icon tint and a
     * black label on white.
     */
    public final void addSpeedDialAction(int id, int icon, String label) {
        this.binding.speedDial.addActionItem(new SpeedDialActionItem.Builder(id, icon)
                .setFabBackgroundColor(ResourcesCompat.getColor(getResources(), R.color.color_recovered_main, null))
                .setFabImageTintColor(Color.WHITE)
                .setLabel(label)
                .setLabelColor(Color.BLACK)
                .setLabelBackgroundColor(Color.WHITE)
                .create());
    }

    /**
     * The boolean returned by delete() is ignored, so the screen finishes whenever the path is
     * non-null, whether or not the file was removed.
     */
    public final void deleteFile() {
        try {
            String str = this.filePath;
            if (str != null) {
                new File(str).delete();
                finish();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // Copies the file into the public music or DCIM folder (before API 29).
    public final void saveToExternalStorage(String str) {
        File file;
        File file4;
        File file2 = new File(str);
        Integer num = this.fileType;
        int type = FileType.VIDEO.getType();
        String str2 = "PhotoRecovery";
        // Video goes to DCIM/PhotoRecovery and everything else to Music/PhotoRecovery; for example
        // a null type resolves to the Music folder.
        if (num == null || num.intValue() != type) {
            file = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_MUSIC), str2);
        } else {
            file = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM), str2);
        }
        Integer num2 = this.fileType;
        int type2 = FileType.VIDEO.getType();
        if (num2 == null || num2.intValue() != type2) {
            // The copy keeps the source file name, so a file already there with that name is
            // truncated and overwritten by the FileOutputStream.
            file4 = new File(file, file2.getName());
        } else {
            file4 = new File(file, file2.getName());
        }
        try {
            File parentFile = file4.getParentFile();
            // Creates the whole PhotoRecovery folder chain when it does not exist yet.
            if (!(parentFile != null && parentFile.exists())) {
                File parentFile2 = file4.getParentFile();
                if (parentFile2 != null) {
                    parentFile2.mkdirs();
                }
            }
            if (!file4.exists()) {
                file4.createNewFile();
            }
            try (FileInputStream fileInputStream = new FileInputStream(file2);
                 FileOutputStream fileOutputStream = new FileOutputStream(file4)) {
                // Copies in 8 KB chunks until read returns -1; a read of 0 bytes simply writes
                // nothing.
                byte[] buffer = new byte[8192];
                int read;
                while ((read = fileInputStream.read(buffer)) >= 0) {
                    fileOutputStream.write(buffer, 0, read);
                }
            }
            // The new file is announced to the media scanner by broadcast and is also handed to
            // MediaScanner.
            Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
            intent.setData(Uri.fromFile(file4));
            sendBroadcast(intent);
            new MediaScanner(this, file4);
            String string = getString(R.string.format_file_save_at, file4.getPath());
            // This runs on the disk executor thread, so the result message is posted back to the
            // UI thread.
            runOnUiThread(() -> ProActivityLauncher.showSaved(this, string));
        } catch (Exception e) {
            // Any exception, such as a missing source or a failed folder creation, shows the
            // generic error. OutOfMemoryError is an Error, not an Exception, so it needs its own
            // catch.
            runOnUiThread(() -> ProActivityLauncher.showError(this));
        } catch (OutOfMemoryError e2) {
            runOnUiThread(() -> ProActivityLauncher.showSaveFailed(this));
            e2.printStackTrace();
        }
    }

    // Inserts a pending MediaStore entry, writes the bytes, then clears the pending flag (API 29+).
    public final void saveToMediaStore(String str) {
        String str2;
        ContentValues contentValues2;
        File file2 = new File(str);
        Integer num = this.fileType;
        int type = FileType.VIDEO.getType();
        // Builds the MediaStore relative path, for example "DCIM/PhotoRecovery" for a video.
        if (num == null || num.intValue() != type) {
            str2 = Environment.DIRECTORY_MUSIC + "/PhotoRecovery";
        } else {
            str2 = Environment.DIRECTORY_DCIM + "/PhotoRecovery";
        }
        Integer num2 = this.fileType;
        int type2 = FileType.VIDEO.getType();
        if (num2 == null || num2.intValue() != type2) {
            ContentValues contentValues3 = new ContentValues();
            contentValues3.put("_display_name", file2.getName());
            contentValues3.put("relative_path", str2);
            // While is_pending is 1 the entry stays hidden from other apps; it is set back to 0
            // once the bytes are written.
            contentValues3.put("is_pending", 1);
            // Flags the new row as music in the audio collection.
            contentValues3.put("is_music", Boolean.TRUE);
            contentValues2 = contentValues3;
        } else {
            ContentValues contentValues4 = new ContentValues();
            contentValues4.put("_display_name", file2.getName());
            contentValues4.put("relative_path", str2);
            contentValues4.put("is_pending", 1);
            contentValues2 = contentValues4;
        }
        Uri insert = null;
        Integer num3 = this.fileType;
        int type3 = FileType.VIDEO.getType();
        if (num3 == null || num3.intValue() != type3) {
            try {
                // The audio or video collection is chosen by the same type test; if the insert
                // throws, the error is shown and insert stays null.
                insert = getContentResolver().insert(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, contentValues2);
            } catch (Exception e) {
                runOnUiThread(() -> ProActivityLauncher.showError(this));
                e.printStackTrace();
            }
        } else {
            try {
                insert = getContentResolver().insert(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, contentValues2);
            } catch (Exception e2) {
                runOnUiThread(() -> ProActivityLauncher.showError(this));
                e2.printStackTrace();
            }
        }
        // Without a row there is nothing to write into; a null result that came without an
        // exception returns with no message at all.
        if (insert == null) {
            return;
        }
        try {
            try (ParcelFileDescriptor openFileDescriptor = getContentResolver().openFileDescriptor(insert, "w")) {
                // Reads the whole source file into memory in one array, so a very large video can
                // raise the OutOfMemoryError caught below.
                new ParcelFileDescriptor.AutoCloseOutputStream(openFileDescriptor).write(Files.readAllBytes(file2.toPath()));
            }
            // Clearing the reused values first means the update changes only is_pending.
            contentValues2.clear();
            contentValues2.put("is_pending", 0);
            getContentResolver().update(insert, contentValues2, null, null);
            // The saved location shown to the user is resolved from the content URI through
            // FileUriUtils.
            String string = getString(R.string.format_file_save_at, FileUriUtils.getPath(this, insert));
            runOnUiThread(() -> ProActivityLauncher.showSaved(this, string));
        } catch (IOException e4) {
            runOnUiThread(() -> ProActivityLauncher.showSaveFailed(this));
            e4.printStackTrace();
        } catch (OutOfMemoryError e5) {
            runOnUiThread(() -> ProActivityLauncher.showSaveFailed(this));
            e5.printStackTrace();
        }
    }

    /**
     * Inflates a custom layout and makes the window background transparent so that only the
     * layout's own background shows. "no" only dismisses the dialog, while "yes" deletes the file
     * and dismisses it.
     */
    public final void showDeleteDialog() {
        try {
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            View inflate = getLayoutInflater().inflate(R.layout.delete_layout, null);
            builder.setView(inflate);
            final AlertDialog create = builder.create();
            Window window = create.getWindow();
            if (window != null) {
                window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            }
            inflate.findViewById(R.id.no).setOnClickListener(view -> dismissDialog(create, view));
            inflate.findViewById(R.id.yes).setOnClickListener(view -> deleteFileAndDismiss(this, create, view));
            create.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public final void showPreviewDialogIfNeeded() {
        // The dialog is shown only when remote config allows it, preferences are available and the
        // app is not yet marked as rated.
        if (RemoteConfigUtils.shouldShowRate(this)) {
            AppPreferences companion = AppPreferences.Companion.getInstance(this);
            if (companion != null && !companion.isRatedApp()) {
                if (this.previewDialog == null) {
                    this.previewDialog = PreviewDialogFragment.newInstance();
                }
                PreviewDialogFragment previewDialogFragment2 = this.previewDialog;
                // A fragment has a tag only after it has been added, so a dialog that is already
                // shown is not shown a second time.
                if ((previewDialogFragment2 != null ? previewDialogFragment2.getTag() : null) == null) {
                    try {
                        PreviewDialogFragment previewDialogFragment = this.previewDialog;
                        if (previewDialogFragment != null) {
                            previewDialogFragment.show(getSupportFragmentManager(), PreviewDialogFragment.class.getSimpleName());
                        }
                    } catch (IllegalStateException e) {
                        e.printStackTrace();
                    }
                }
            }
        }
    }

    @NeedsPermission({"android.permission.READ_EXTERNAL_STORAGE", "android.permission.WRITE_EXTERNAL_STORAGE"})
    public final void saveFileInBackground(String str) {
        // Moves the copy off the main thread onto the shared disk executor.
        AppExecutors.getInstance().diskIO().execute(() -> saveFile(this, str));
    }

    public static final void saveFile(VideoPreviewActivity videoPreviewActivity, String str) {
        // API 29 (Q) and above write through MediaStore, while older versions copy the file
        // directly.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            videoPreviewActivity.saveToMediaStore(str);
        } else {
            videoPreviewActivity.saveToExternalStorage(str);
        }
    }

    @Nullable
    public final String getFilePath() {
        return this.filePath;
    }

    @Nullable
    public final Integer getFileType() {
        return this.fileType;
    }

    @Override
    public void onPreviewDismiss() {
        AppPreferences companion = AppPreferences.Companion.getInstance(this);
        if (companion != null) {
            companion.setRatedApp(true);
        }
        RemoteConfigUtils.INSTANCE.logRateEvent(this);
        PreviewDialogFragment previewDialogFragment2 = this.previewDialog;
        if (previewDialogFragment2 != null && previewDialogFragment2.isVisible()) {
            PreviewDialogFragment previewDialogFragment = this.previewDialog;
            if (previewDialogFragment != null) {
                previewDialogFragment.dismiss();
            }
        }
    }

    public final void setFilePath(@Nullable String str) {
        this.filePath = str;
    }

    public final void setFileType(@Nullable Integer num) {
        this.fileType = num;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the share request code triggers the rating dialog.
        if (requestCode == 12345) {
            showPreviewDialogIfNeeded();
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setStatusBarColor(ResourcesCompat.getColor(getResources(), R.color.color_recovered_main, null));
        this.binding = VideoPreviewBinding.inflate(getLayoutInflater());
        setContentView(this.binding.getRoot());
        setSupportActionBar(this.binding.toolbar);
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
        }
        ActionBar actionBar2 = getSupportActionBar();
        if (actionBar2 != null) {
            actionBar2.setDisplayShowHomeEnabled(true);
        }
        this.filePath = getIntent().getStringExtra("path");
        // An absent "type" extra falls back to the VIDEO type value.
        this.fileType = Integer.valueOf(getIntent().getIntExtra("type", FileType.VIDEO.getType()));
        UniversalVideoView universalVideoView = this.binding.videoView;
        universalVideoView.setMediaController(this.binding.mediaController);
        try {
            // A null path makes Uri.parse throw a NullPointerException, which the catch turns into
            // the error toast.
            Uri parse = Uri.parse(this.filePath);
            if (parse != null) {
                this.binding.videoView.setVideoURI(parse);
                this.binding.videoView.start();
            } else {
                Toast.makeText(this, R.string.error, Toast.LENGTH_LONG).show();
            }
        } catch (Exception e) {
            Toast.makeText(this, R.string.error, Toast.LENGTH_LONG).show();
        }
        this.binding.ibtSave.setOnClickListener(view -> onSaveClick(this, view));
        this.binding.speedDial.setOnActionSelectedListener(item -> onActionSelected(this, item));
        // The menu resource is inflated first, and then the three items are added with the ids
        // that onActionSelected checks.
        this.binding.speedDial.inflate(R.menu.menu_image_preview);
        String string = getString(R.string.delete);
        addSpeedDialAction(R.id.delete, R.drawable.ic_delete_menu, string);
        String string2 = getString(R.string.share_menu);
        addSpeedDialAction(R.id.share, R.drawable.ic_share, string2);
        String string3 = getString(R.string.export_to_gallery);
        addSpeedDialAction(R.id.save, R.drawable.ic_export, string3);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Passes the result to the generated dispatcher, which starts the pending save once the
        // permissions are granted.
        VideoPreviewActivityPermissionsDispatcher.onRequestPermissionsResult(this, requestCode, grantResults);
    }

    @Override
    public void onBackPressed() {
        // Finishing is deferred to the ad callback instead of calling the default back behaviour.
        AdManager.getInstance().showInterstitialAd(this, () -> finishScreen(this));
    }

    @Override
    public boolean onSupportNavigateUp() {
        // The toolbar up arrow behaves like back, including the ad, and returns true to mark the
        // event handled.
        onBackPressed();
        return true;
    }
}
