/*
 * Shows video files from the recovery folder under the documents path as a three-column grid,
 * newest first, each with name, date, size and duration, and a not-found layout when none exist.
 * startLoading hands loadMedia to the disk executor; loadMedia scans, sorts and filters the folder
 * there, then posts the result to the UI thread. On the UI thread mediaList is swapped in and
 * showMedia builds a new MediaAdapter and calls updateEmptyState. A scan starts from both
 * onViewCreated and onResume, and mediaList is modified only on the UI thread.
 */
package recovery.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import app.databinding.RecoveredVideoFragmentBinding;
import app.recovery.adapter.MediaAdapter;
import app.settings.AppExecutors;
import app.settings.FileTypeChecker;
import app.settings.FileUtils;

import com.elrelin.filerecovery.activity.MainActivity;
import com.elrelin.filerecovery.model.RecoveredMedia;
import com.elrelin.filerecovery.views.GridLayoutManagerWrapper;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;


import java.io.File;
import java.text.DateFormat;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.Date;
import java.util.List;

import kotlin.jvm.internal.Intrinsics;

import java.util.Arrays;

import kotlin.comparisons.ComparisonsKt;

public final class RecoveredVideoFragment extends Fragment {
    @Nullable
    public MediaAdapter adapter;
    /**
     * Set by onCreateView; accessing views before then throws from the uninitialized-property
     * checks.
     */
    public RecoveredVideoFragmentBinding binding;
    @NotNull
    public final List<RecoveredMedia> mediaList = new ArrayList<>();

    public final void updateEmptyState() {
        MediaAdapter mediaAdapter = this.adapter;
        // Throws a NullPointerException when no adapter exists; showMedia always assigns one just
        // before calling here.
        Intrinsics.checkNotNull(mediaAdapter);
        int itemCount = mediaAdapter.getItemCount();
        RecoveredVideoFragmentBinding binding = this.binding;
        if (binding == null) {
            Intrinsics.throwUninitializedPropertyAccessException("binding");
        }
        // Any items show the grid and hide the not-found layout, returning early; otherwise the
        // grid is hidden and the layout shown.
        if (itemCount > 0) {
            binding.notFoundLayout.setVisibility(View.GONE);
            binding.recyclerVideo.setVisibility(View.VISIBLE);
            return;
        }
        binding.recyclerVideo.setVisibility(View.GONE);
        binding.notFoundLayout.setVisibility(View.VISIBLE);
    }

    public final void startLoading() {
        // Queues one scan per call on the disk executor; overlapping scans each end by replacing
        // the shown list.
        AppExecutors.getInstance().diskIO().execute(new Runnable() {
            @Override
            public void run() {
                RecoveredVideoFragment.loadMedia(RecoveredVideoFragment.this);
            }
        });
    }

    // Runs on the disk executor: collects the videos, then hands the list to the UI thread.
    public static final void loadMedia(RecoveredVideoFragment fragment) {
        Intrinsics.checkNotNullParameter(fragment, "this$0");
        // The recovery folder path is looked up fresh on each scan.
        String directory = FileUtils.getDocumentsPath(MainActivity.RECOVERY_FOLDER_NAME);
        File root = new File(directory);
        // Collected apart from mediaList, which the adapter reads; the UI thread swaps it in, so
        // results from an earlier pass are not repeated.
        List<RecoveredMedia> found = new ArrayList<>();
        if (root.exists() && root.listFiles() != null) {
            File[] files = root.listFiles();
            if (files != null) {
                try {
                    // Sorting is skipped for zero or one entry; a failure during sorting is
                    // printed and the unsorted files are still filtered.
                    if (files.length > 1) {
                        Arrays.sort(files, new NewestFirstComparator<>());
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                for (File file : files) {
                    if (file != null) {
                        String fileName = file.getName();
                        // Dot-named entries and subdirectories are excluded before the video type
                        // check.
                        if (!fileName.startsWith(".") && !file.isDirectory()) {
                            if (FileTypeChecker.isVideo(file.getPath())) {
                                String name = file.getName();
                                String path = file.getPath();
                                // Formatted with the default locale's default date style, so the
                                // text depends on device settings.
                                String date = DateFormat.getDateInstance().format(new Date(file.lastModified()));
                                String size = FileUtils.formatFileSize(file.length());
                                // Obtained here on the disk executor thread, once for each video
                                // kept.
                                String duration = FileTypeChecker.getDuration(file);
                                RecoveredMedia recoveredMedia = new RecoveredMedia(name, path, date, size, duration);
                                found.add(recoveredMedia);
                            }
                        }
                    }
                }
            }
        }
        try {
            FragmentActivity activity = fragment.getActivity();
            // Nothing is posted once the activity is finishing or destroyed, so the scan result is
            // thrown away.
            if (activity != null && !activity.isFinishing() && !activity.isDestroyed()) {
                // The list is emptied and refilled on the UI thread so the adapter never reads it
                // while the background scan is still adding entries.
                activity.runOnUiThread(() -> {
                    fragment.mediaList.clear();
                    fragment.mediaList.addAll(found);
                    showMedia(fragment, activity);
                });
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static final void showMedia(RecoveredVideoFragment fragment, FragmentActivity activity) {
        Intrinsics.checkNotNullParameter(fragment, "this$0");
        Intrinsics.checkNotNullParameter(activity, "$activity");
        // A new adapter replaces the old one on every completed scan.
        fragment.adapter = new MediaAdapter(activity, fragment.mediaList);
        RecoveredVideoFragmentBinding binding = fragment.binding;
        if (binding == null) {
            Intrinsics.throwUninitializedPropertyAccessException("binding");
        }
        // A fresh three-column grid layout manager is attached each time as well.
        binding.recyclerVideo.setLayoutManager(new GridLayoutManagerWrapper(activity, 3));
        binding.recyclerVideo.setAdapter(fragment.adapter);
        MediaAdapter mediaAdapter = fragment.adapter;
        if (mediaAdapter != null) {
            mediaAdapter.notifyDataSetChanged();
        }
        fragment.updateEmptyState();
    }

    @Override
    @NotNull
    public View onCreateView(@NotNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        Intrinsics.checkNotNullParameter(inflater, "inflater");
        RecoveredVideoFragmentBinding inflate = RecoveredVideoFragmentBinding.inflate(inflater, container, false);
        this.binding = inflate;
        return inflate.getRoot();
    }

    @Override
    public void onViewCreated(@NotNull View view, @Nullable Bundle savedInstanceState) {
        Intrinsics.checkNotNullParameter(view, "view");
        super.onViewCreated(view, savedInstanceState);
        // Starts the first scan once the binding exists.
        startLoading();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Every resume triggers another scan, so on first display one follows the onViewCreated
        // scan.
        startLoading();
    }

    // Orders files by last modification, newest first.
    public static final class NewestFirstComparator<T> implements Comparator<T> {
        @Override
        public int compare(T file1, T file2) {
            // Swapping the arguments gives descending order: file1 modified at 100 and file2 at
            // 200 yields compareValues(200, 100) > 0, putting file2 first; non-File elements throw
            // ClassCastException, caught around the sort.
            return ComparisonsKt.compareValues(((File) file2).lastModified(), ((File) file1).lastModified());
        }
    }

    @NotNull
    public final RecoveredVideoFragment newInstance() {
        // Creates an independent fragment with default fields; this instance is unaffected.
        return new RecoveredVideoFragment();
    }
}
