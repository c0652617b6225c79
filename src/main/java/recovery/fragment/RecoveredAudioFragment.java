package recovery.fragment;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.databinding.RecoveredAudioFragmentBinding;
import app.recovery.adapter.VoiceAdapter;
import app.settings.FileTypeChecker;
import app.settings.FileUtils;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;


import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.apache.commons.io.comparator.LastModifiedFileComparator;

import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.SourceDebugExtension;

@SourceDebugExtension("SMAP\nRecoveredAudioFragment.kt\nKotlin\n*S Kotlin\n*F\n+ 1 RecoveredAudioFragment.kt\ncom/example/filerecovery/fragment/RecoveredAudioFragment\n+ 2 fake.kt\nkotlin/jvm/internal/FakeKt\n*L\n1#1,97:1\n1#2:98\n*E\n")
public final class RecoveredAudioFragment extends Fragment {
    @Nullable
    public VoiceAdapter adapter;
    public RecoveredAudioFragmentBinding binding;
    @Nullable
    public File directory;
    @NotNull
    public List<File> files = (List<File>) new ArrayList();

    /**
     * Shows the list when the adapter holds at least one item, and the not-found layout otherwise.
     * Expects the adapter and binding to be set already, as loadFiles does before calling it.
     */
    public final void updateEmptyState() {
        VoiceAdapter voiceAdapter = this.adapter;
        Integer itemCount = voiceAdapter != null ? Integer.valueOf(voiceAdapter.getItemCount()) : null;
        Intrinsics.checkNotNull(itemCount);
        RecoveredAudioFragmentBinding binding = this.binding;
        if (binding == null) {
            Intrinsics.throwUninitializedPropertyAccessException("binding");
        }
        if (itemCount.intValue() > 0) {
            binding.notFoundLayout.setVisibility(View.GONE);
            binding.recyclerAudio.setVisibility(View.VISIBLE);
        } else {
            binding.recyclerAudio.setVisibility(View.GONE);
            binding.notFoundLayout.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Rescans the directory and rebuilds the adapter. With no directory set it does nothing, and
     * the previous list stays as it was.
     */
    public final void loadFiles() {
        File file = this.directory;
        List<File> list;
        if (file != null) {
            // Cleared first so each call, including one per onResume, replaces the list rather
            // than appending to it.
            this.files.clear();
            if (file.exists() && file.listFiles() != null) {
                File[] listFiles = file.listFiles();
                if (listFiles != null) {
                    Intrinsics.checkNotNullExpressionValue(listFiles, "listFiles");
                    // Sorted newest modification first. Files are added in this order, so the most
                    // recent recovery is shown on top.
                    Arrays.sort(listFiles, LastModifiedFileComparator.LASTMODIFIED_REVERSE);
                    for (File file2 : listFiles) {
                        String name = file2.getName();
                        Intrinsics.checkNotNullExpressionValue(name, "file.name");
                        // Keeps only regular audio files that pass the name check, each at most
                        // once.
                        if (!name.startsWith(".") && !this.files.contains(file2) && !file2.isDirectory() && FileTypeChecker.INSTANCE.isAudio(file2.getPath())) {
                            list = this.files;
                            Intrinsics.checkNotNullExpressionValue(file2, "file");
                            list.add(file2);
                        }
                    }
                }
            }
            try {
                Context context = getContext();
                VoiceAdapter voiceAdapter;
                // getContext() is null once the fragment is detached, and the adapter is then left
                // null.
                if (context != null) {
                    Intrinsics.checkNotNullExpressionValue(context, "it1");
                    list = this.files;
                    voiceAdapter = new VoiceAdapter(context, list);
                } else {
                    voiceAdapter = null;
                }
                this.adapter = voiceAdapter;
                RecoveredAudioFragmentBinding binding = this.binding;
                if (binding == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("binding");
                }
                binding.recyclerAudio.setLayoutManager(new LinearLayoutManager(getContext(), RecyclerView.VERTICAL, false));
                binding.recyclerAudio.setAdapter(this.adapter);
                VoiceAdapter voiceAdapter2 = this.adapter;
                if (voiceAdapter2 != null) {
                    voiceAdapter2.notifyDataSetChanged();
                }
                updateEmptyState();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    @NotNull
    public View onCreateView(@NotNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        Intrinsics.checkNotNullParameter(inflater, "inflater");
        RecoveredAudioFragmentBinding inflate = RecoveredAudioFragmentBinding.inflate(inflater, container, false);
        Intrinsics.checkNotNullExpressionValue(inflate, "inflate(inflater, container, false)");
        this.binding = inflate;
        RelativeLayout root2 = inflate.getRoot();
        Intrinsics.checkNotNullExpressionValue(root2, "binding.root");
        return (View) root2;
    }

    @Override
    public void onViewCreated(@NotNull View view, @Nullable Bundle savedInstanceState) {
        Intrinsics.checkNotNullParameter(view, "view");
        super.onViewCreated(view, savedInstanceState);
        // Must be set before loadFiles, which returns early on a null directory. This also
        // replaces any directory given earlier through setDirectory.
        this.directory = new File(FileUtils.getDocumentsPath("DataRecovery"));
        loadFiles();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Rescans so files recovered while the fragment was away appear. On first display this
        // runs right after the load in onViewCreated.
        loadFiles();
    }

    @Nullable
    public final File getDirectory() {
        return this.directory;
    }

    public final void setDirectory(@Nullable File file) {
        this.directory = file;
    }

    @NotNull
    public final RecoveredAudioFragment newInstance() {
        return new RecoveredAudioFragment();
    }
}
