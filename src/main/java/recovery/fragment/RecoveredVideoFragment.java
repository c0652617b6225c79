package recovery.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import app.databinding.RecoveredVideoFragmentBinding;
import app.recovery.adapter.MediaAdapter;
import app.settings.AppExecutors;
import app.settings.FileTypeChecker;
import app.settings.FileUtils;

import com.elrelin.filerecovery.model.RecoveredMedia;
import com.elrelin.filerecovery.views.GridLayoutManagerWrapper;

import df.l_2;
import df.m_2;

import ed.b0_2;

import java.io.File;
import java.text.DateFormat;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.Date;
import java.util.List;

import qc.l0_2;
import qc.r1_2;

import tb.o_2;

import xb.g_2;

@r1_2("SMAP\nRecoveredVideoFragment.kt\nKotlin\n*S Kotlin\n*F\n+ 1 RecoveredVideoFragment.kt\ncom/example/filerecovery/fragment/RecoveredVideoFragment\n+ 2 _Arrays.kt\nkotlin/collections/ArraysKt___ArraysKt\n*L\n1#1,115:1\n6152#2,2:116\n*S KotlinDebug\n*F\n+ 1 RecoveredVideoFragment.kt\ncom/example/filerecovery/fragment/RecoveredVideoFragment\n*L\n61#1:116,2\n*E\n")
public final class RecoveredVideoFragment extends Fragment {
    @m_2
    public MediaAdapter adapter;
    public RecoveredVideoFragmentBinding binding;
    /**
     * Final, so it is cleared and refilled on each scan but never replaced. The adapter built in
     * showMedia refers to this same list.
     */
    @l_2
    public final List<RecoveredMedia> mediaList = new ArrayList<>();

    /**
     * Expects the adapter to be assigned already. Only showMedia calls this, directly after
     * creating one.
     */
    public final void updateEmptyState() {
        MediaAdapter mediaAdapter = this.adapter;
        l0_2.m(mediaAdapter);
        int itemCount = mediaAdapter.getItemCount();
        RecoveredVideoFragmentBinding binding = this.binding;
        if (binding == null) {
            l0_2.S("binding");
        }
        if (itemCount > 0) {
            binding.notFoundLayout.setVisibility(View.GONE);
            binding.recyclerVideo.setVisibility(View.VISIBLE);
            return;
        }
        binding.recyclerVideo.setVisibility(View.GONE);
        binding.notFoundLayout.setVisibility(View.VISIBLE);
    }

    /**
     * Hands the scan to the disk executor so directory listing and per-file reads stay off the
     * main thread. Each call queues another scan, and first display queues two.
     */
    public final void startLoading() {
        AppExecutors.getInstance().diskIO().execute(new Runnable() {
            @Override
            public void run() {
                RecoveredVideoFragment.loadMedia(RecoveredVideoFragment.this);
            }
        });
    }

    // Runs on the disk executor: collects the videos, then hands the list to the UI thread.
    public static final void loadMedia(RecoveredVideoFragment fragment) {
        l0_2.p(fragment, "this$0");
        // Resolved on every scan, so the path is never cached between loads.
        String directory = FileUtils.getDocumentsPath("DataRecovery");
        File root = new File(directory);
        // Reset before scanning so results from an earlier pass are not repeated.
        fragment.mediaList.clear();
        if (root.exists() && root.listFiles() != null) {
            File[] files = root.listFiles();
            if (files != null) {
                l0_2.o(files, "listFiles");
                try {
                    // Ordering is skipped for zero or one file. A failure is printed and the scan
                    // continues over the files in their current order.
                    if (files.length > 1) {
                        o_2.I4(files, new NewestFirstComparator<>());
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                for (File file : files) {
                    // Entries are checked for null before use.
                    if (file != null) {
                        String fileName = file.getName();
                        l0_2.o(fileName, "file.name");
                        if (!b0_2.v2(fileName, ".", false, 2, null) && !file.isDirectory()) {
                            FileTypeChecker fileTypeChecker = FileTypeChecker.INSTANCE;
                            // Only regular video files that pass the name check become entries.
                            if (fileTypeChecker.isVideoFile(file.getPath())) {
                                String name = file.getName();
                                l0_2.o(name, "file.name");
                                String path2 = file.getPath();
                                l0_2.o(path2, "file.path");
                                // Date only, formatted in the default locale's style from the
                                // last-modified time.
                                String format = DateFormat.getDateInstance().format(new Date(file.lastModified()));
                                l0_2.o(format, "getDateInstance()\n      \u2026ate(file.lastModified()))");
                                String size = FileUtils.formatFileSize(file.length());
                                // Read for every matching file during the scan, on the disk
                                // thread.
                                String duration = fileTypeChecker.getDuration(file);
                                RecoveredMedia recoveredMedia = new RecoveredMedia(name, path2, format, size, duration);
                                fragment.mediaList.add(recoveredMedia);
                            }
                        }
                    }
                }
            }
        }
        try {
            FragmentActivity activity = fragment.getActivity();
            // A detached, finishing or destroyed activity gets no UI update, and the collected
            // list is then not shown.
            if (activity != null && !activity.isFinishing() && !activity.isDestroyed()) {
                activity.runOnUiThread(() -> showMedia(fragment, activity));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Runs on the UI thread. It creates a new adapter over mediaList each time and shows it in a
     * grid of three columns.
     */
    public static final void showMedia(RecoveredVideoFragment fragment, FragmentActivity activity) {
        l0_2.p(fragment, "this$0");
        l0_2.p(activity, "$activity");
        fragment.adapter = new MediaAdapter(activity, fragment.mediaList);
        RecoveredVideoFragmentBinding binding = fragment.binding;
        if (binding == null) {
            l0_2.S("binding");
        }
        binding.recyclerVideo.setLayoutManager(new GridLayoutManagerWrapper(activity, 3));
        binding.recyclerVideo.setAdapter(fragment.adapter);
        MediaAdapter mediaAdapter = fragment.adapter;
        if (mediaAdapter != null) {
            mediaAdapter.notifyDataSetChanged();
        }
        // The adapter must be assigned before this call, since its item count is read here.
        fragment.updateEmptyState();
    }

    @Override
    @l_2
    public View onCreateView(@l_2 LayoutInflater inflater, @m_2 ViewGroup container, @m_2 Bundle savedInstanceState) {
        l0_2.p(inflater, "inflater");
        RecoveredVideoFragmentBinding inflate = RecoveredVideoFragmentBinding.inflate(inflater, container, false);
        l0_2.o(inflate, "inflate(inflater, container, false)");
        this.binding = inflate;
        RelativeLayout root2 = inflate.getRoot();
        l0_2.o(root2, "binding.root");
        return (View) root2;
    }

    @Override
    public void onViewCreated(@l_2 View view, @m_2 Bundle savedInstanceState) {
        l0_2.p(view, "view");
        super.onViewCreated(view, savedInstanceState);
        startLoading();
    }

    @Override
    public void onResume() {
        super.onResume();
        startLoading();
    }

    // Orders files by last modification, newest first.
    @r1_2("SMAP\nComparisons.kt\nKotlin\n*S Kotlin\n*F\n+ 1 Comparisons.kt\nkotlin/comparisons/ComparisonsKt__ComparisonsKt$compareByDescending$1\n+ 2 RecoveredVideoFragment.kt\ncom/example/filerecovery/fragment/RecoveredVideoFragment\n*L\n1#1,328:1\n61#2:329\n*E\n")
    public static final class NewestFirstComparator<T> implements Comparator<T> {
        @Override
        public int compare(T file1, T file2) {
            return g_2.l(((File) file2).lastModified(), ((File) file1).lastModified());
        }
    }

    @l_2
    public final RecoveredVideoFragment newInstance() {
        return new RecoveredVideoFragment();
    }
}
