/*
 * Shows image files from the recovery folder under the documents path as a three-column grid,
 * newest first, with a not-found layout when there are none. startLoading moves the folder scan
 * onto the disk executor, where loadMedia builds RecoveredMedia entries and posts them to the UI
 * thread. There mediaList is refilled and showMedia installs a fresh MediaAdapter and calls
 * updateEmptyState. Both onViewCreated and onResume start a scan, and mediaList is written only
 * inside the UI-thread block, so whichever scan reaches the UI thread last decides what is shown.
 */
package recovery.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import app.databinding.RecoveredPhotoFragmentBinding;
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

public final class RecoveredPhotoFragment extends Fragment {
    @Nullable
    public MediaAdapter adapter;
    /**
     * Assigned in onCreateView; showMedia and updateEmptyState throw if they run before that.
     */
    public RecoveredPhotoFragmentBinding binding;
    @NotNull
    public List<RecoveredMedia> mediaList = new ArrayList<>();

    public final void updateEmptyState() {
        MediaAdapter mediaAdapter = this.adapter;
        Integer itemCount = mediaAdapter != null ? Integer.valueOf(mediaAdapter.getItemCount()) : null;
        // Reached through showMedia, which assigns the adapter first, so this passes there; with
        // no adapter it throws a NullPointerException.
        Intrinsics.checkNotNull(itemCount);
        RecoveredPhotoFragmentBinding binding = this.binding;
        if (binding == null) {
            Intrinsics.throwUninitializedPropertyAccessException("binding");
        }
        // A positive count shows the grid, zero shows the not-found layout, so exactly one of the
        // two stays visible.
        if (itemCount.intValue() > 0) {
            binding.notFoundLayout.setVisibility(View.GONE);
            binding.recyclerPhoto.setVisibility(View.VISIBLE);
        } else {
            binding.recyclerPhoto.setVisibility(View.GONE);
            binding.notFoundLayout.setVisibility(View.VISIBLE);
        }
    }

    public final void startLoading() {
        // Each call queues a separate scan; how queued scans interleave depends on the executor
        // AppExecutors returns.
        AppExecutors.getInstance().diskIO().execute(new Runnable() {
            @Override
            public void run() {
                RecoveredPhotoFragment.loadMedia(RecoveredPhotoFragment.this);
            }
        });
    }

    // Runs on the disk executor: collects the photos, then hands the list to the UI thread.
    public static final void loadMedia(RecoveredPhotoFragment fragment) {
        Intrinsics.checkNotNullParameter(fragment, "this$0");
        // The folder path is read again on every scan instead of being kept in a field.
        String directory = FileUtils.getDocumentsPath(MainActivity.RECOVERY_FOLDER_NAME);
        File root = new File(directory);
        // Collected apart from mediaList, which the adapter reads; the UI thread swaps it in, so
        // each scan replaces the previous results instead of adding to them.
        List<RecoveredMedia> found = new ArrayList<>();
        if (root.exists() && root.listFiles() != null) {
            File[] files = root.listFiles();
            if (files != null) {
                try {
                    // A single entry needs no sorting; if sorting throws, the error is printed and
                    // the listing is still filtered in whatever order it is in.
                    if (files.length > 1) {
                        Arrays.sort(files, new NewestFirstComparator<>());
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                for (File file : files) {
                    if (file != null) {
                        String fileName = file.getName();
                        // Drops dot-named entries, subdirectories and anything FileTypeChecker
                        // does not report as an image.
                        if (!fileName.startsWith(".") && !file.isDirectory() && FileTypeChecker.isImage(file.getPath())) {
                            String name = file.getName();
                            String path = file.getPath();
                            // Uses the default-style date format of the default locale, so the
                            // text changes with the device language.
                            String date = DateFormat.getDateInstance().format(new Date(file.lastModified()));
                            // The fifth argument stays empty for photos, where the video screen
                            // passes a duration.
                            RecoveredMedia recoveredMedia = new RecoveredMedia(name, path, date, FileUtils.formatFileSize(file.length()), "");
                            found.add(recoveredMedia);
                        }
                    }
                }
            }
        }
        try {
            FragmentActivity activity = fragment.getActivity();
            // A finishing or destroyed activity receives no update and this scan's results are
            // discarded.
            if (activity != null && !activity.isFinishing() && !activity.isDestroyed()) {
                // Clearing and refilling on the UI thread keeps the adapter from seeing a
                // half-built list from the background thread.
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

    public static final void showMedia(RecoveredPhotoFragment fragment, FragmentActivity activity) {
        Intrinsics.checkNotNullParameter(fragment, "this$0");
        Intrinsics.checkNotNullParameter(activity, "$activity");
        // A new adapter and layout manager are built for every completed scan rather than updating
        // the current ones.
        fragment.adapter = new MediaAdapter(activity, fragment.mediaList);
        RecoveredPhotoFragmentBinding binding = fragment.binding;
        if (binding == null) {
            Intrinsics.throwUninitializedPropertyAccessException("binding");
        }
        // Three columns per row.
        binding.recyclerPhoto.setLayoutManager(new GridLayoutManagerWrapper(activity, 3));
        binding.recyclerPhoto.setAdapter(fragment.adapter);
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
        RecoveredPhotoFragmentBinding inflate = RecoveredPhotoFragmentBinding.inflate(inflater, container, false);
        this.binding = inflate;
        return inflate.getRoot();
    }

    @Override
    public void onViewCreated(@NotNull View view, @Nullable Bundle savedInstanceState) {
        Intrinsics.checkNotNullParameter(view, "view");
        super.onViewCreated(view, savedInstanceState);
        // First load, run as soon as the view and its binding exist.
        startLoading();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloads on each resume, so on first display a second scan follows the one from
        // onViewCreated.
        startLoading();
    }

    // Orders files by last modification, newest first.
    public static final class NewestFirstComparator<T> implements Comparator<T> {
        @Override
        public int compare(T file1, T file2) {
            // Arguments are swapped to get descending order: file1 modified at 100 and file2 at
            // 200 gives compareValues(200, 100) > 0, so file1 sorts after file2; a non-File
            // element throws ClassCastException, which the catch around the sort absorbs.
            return ComparisonsKt.compareValues(((File) file2).lastModified(), ((File) file1).lastModified());
        }
    }

    @NotNull
    public final RecoveredPhotoFragment newInstance() {
        // Returns a new fragment with default fields; this instance is not changed.
        return new RecoveredPhotoFragment();
    }
}
