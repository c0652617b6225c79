/*
 * Lists video files found directly in the recovery folder under the documents path, newest first,
 * in a two-column grid with an empty-state view. onCreate inflates the binding and resolves the
 * folder. onResume calls loadFiles each time the screen comes to the front, which rebuilds
 * recoveredFiles, attaches a new adapter and toggles visibility through updateEmptyState. Back and
 * the toolbar up arrow both pass through the ads module's interstitial, whose callback finishes
 * the screen.
 */
package com.elrelin.filerecovery.activity;

import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;

import com.lanbenix.adsmodule.AdManager;
import com.elrelin.filerecovery.views.GridLayoutManagerWrapper;

import adapter.RecoveredMediaAdapter;

import app.databinding.RecoveredVideoBinding;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;


import org.apache.commons.io.comparator.LastModifiedFileComparator;

import app.settings.FileUtils;
import app.settings.FileTypeChecker;

public final class RecoveredVideoActivity extends AppCompatActivity {

    /**
     * Assigned in onCreate; loadFiles and updateEmptyState both use it, so they run only after
     * onCreate.
     */
    public RecoveredVideoBinding binding;

    @NonNull
    public final List<File> recoveredFiles = new ArrayList<>();

    @Nullable
    public RecoveredMediaAdapter adapter;

    @Nullable
    public File recoveryDir;

    /**
     * Reads the count from the adapter assigned by loadFiles, so it belongs after that assignment.
     */
    public final void updateEmptyState() {
        int itemCount = this.adapter.getItemCount();
        // Show the grid when it has items, otherwise the empty view
        if (itemCount > 0) {
            // GONE rather than INVISIBLE, so only one of the two views takes space.
            this.binding.emptyView.setVisibility(View.GONE);
            this.binding.recyclerView.setVisibility(View.VISIBLE);
            return;
        }
        this.binding.recyclerView.setVisibility(View.GONE);
        this.binding.emptyView.setVisibility(View.VISIBLE);
    }

    /**
     * Keeps a file only if its name does not start with a dot, it is not a directory, it is not
     * already listed, and FileTypeChecker.isVideo accepts its path. Subfolders are not searched.
     * For example, a folder holding .hidden, clip.mp4 and a subfolder yields just clip.mp4,
     * provided isVideo accepts it.
     */
    public final void loadFiles() {
        File recoveryDir = this.recoveryDir;
        if (recoveryDir == null) {
            return;
        }
        // Cleared before the existence check, so a missing or unreadable folder ends with an empty
        // grid and the empty view.
        this.recoveredFiles.clear();
        // listFiles returns null when the path is not a readable directory; it is called again
        // below, so that result is checked too.
        if (recoveryDir.exists() && recoveryDir.listFiles() != null) {
            File[] listFiles = recoveryDir.listFiles();
            if (listFiles != null) {
                // Newest files first
                Arrays.sort(listFiles, LastModifiedFileComparator.LASTMODIFIED_REVERSE);
                for (File file : listFiles) {
                    String name = file.getName();
                    if (!name.startsWith(".") && !this.recoveredFiles.contains(file) && !file.isDirectory() && FileTypeChecker.isVideo(file.getPath())) {
                        this.recoveredFiles.add(file);
                    }
                }
            }
        }
        // Any exception while binding is printed and swallowed, leaving the screen open with
        // whatever view state was reached.
        try {
            this.adapter = new RecoveredMediaAdapter(this, this.recoveredFiles);
            // Two columns; a new layout manager is attached on every load.
            this.binding.recyclerView.setLayoutManager(new GridLayoutManagerWrapper(this, 2));
            this.binding.recyclerView.setAdapter(this.adapter);
            this.adapter.notifyDataSetChanged();
            updateEmptyState();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        RecoveredVideoBinding inflatedBinding = RecoveredVideoBinding.inflate(getLayoutInflater());
        this.binding = inflatedBinding;
        setContentView(inflatedBinding.getRoot());
        setSupportActionBar(this.binding.toolbar);
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
        }
        ActionBar actionBar2 = getSupportActionBar();
        if (actionBar2 != null) {
            actionBar2.setDisplayShowHomeEnabled(true);
        }
        // Only the path is built here; the folder is not created, and loadFiles handles it being
        // absent.
        this.recoveryDir = new File(FileUtils.getDocumentsPath(MainActivity.RECOVERY_FOLDER_NAME));
    }

    @Override
    public void onResume() {
        super.onResume();
        // Loading on every resume makes the grid reflect the folder's current contents each time
        // the screen returns.
        loadFiles();
    }

    @Override
    public boolean onSupportNavigateUp() {
        // Sends the toolbar up arrow through the same ad-then-finish path as back; returning true
        // marks it handled.
        onBackPressed();
        return true;
    }

    @Override
    public void onBackPressed() {
        final RecoveredVideoActivity recoveredVideoActivity = this;
        // The screen is closed once the ads module calls back
        AdManager.getInstance().showInterstitialAd(this, () -> finishScreen(recoveredVideoActivity));
    }

    /**
     * Called from the ad callback; it only finishes the given activity.
     */
    public static final void finishScreen(RecoveredVideoActivity activity) {
        activity.finish();
    }

    @Nullable
    public final File getRecoveryDir() {
        return recoveryDir;
    }

    public final void setRecoveryDir(@Nullable File recoveryDir) {
        this.recoveryDir = recoveryDir;
    }
}
