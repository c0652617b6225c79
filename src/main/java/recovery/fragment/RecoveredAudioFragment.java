/*
 * Lists the audio files in the recovery folder under the documents path, newest first, in a
 * vertical list, and switches to a not-found layout when none match. onCreateView stores the view
 * binding, onViewCreated fixes the folder and runs the first scan, and onResume scans again, so
 * the binding exists before loadFiles or updateEmptyState run. loadFiles refills the shared files
 * list, wires a fresh VoiceAdapter over it into the RecyclerView and ends in updateEmptyState,
 * which decides which of the two views is visible.
 */
package recovery.fragment;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.databinding.RecoveredAudioFragmentBinding;
import app.recovery.adapter.VoiceAdapter;
import app.settings.FileTypeChecker;
import app.settings.FileUtils;
import com.elrelin.filerecovery.activity.MainActivity;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;


import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.apache.commons.io.comparator.LastModifiedFileComparator;

import kotlin.jvm.internal.Intrinsics;

public final class RecoveredAudioFragment extends Fragment {
    @Nullable
    public VoiceAdapter adapter;
    /**
     * Assigned in onCreateView; reading it while still null makes the uninitialized-property
     * checks below throw.
     */
    public RecoveredAudioFragmentBinding binding;
    @Nullable
    public File directory;
    @NotNull
    public List<File> files = new ArrayList<>();

    public final void updateEmptyState() {
        VoiceAdapter voiceAdapter = this.adapter;
        Integer itemCount = voiceAdapter != null ? Integer.valueOf(voiceAdapter.getItemCount()) : null;
        // With no adapter the item count is null and this throws a NullPointerException; when
        // reached from loadFiles the catch there absorbs it, so visibility is left unchanged.
        Intrinsics.checkNotNull(itemCount);
        RecoveredAudioFragmentBinding binding = this.binding;
        if (binding == null) {
            Intrinsics.throwUninitializedPropertyAccessException("binding");
        }
        // A count above zero shows the list and hides the not-found layout, zero does the reverse,
        // so exactly one of the two is visible after each call.
        if (itemCount.intValue() > 0) {
            binding.notFoundLayout.setVisibility(View.GONE);
            binding.recyclerAudio.setVisibility(View.VISIBLE);
        } else {
            binding.recyclerAudio.setVisibility(View.GONE);
            binding.notFoundLayout.setVisibility(View.VISIBLE);
        }
    }

    public final void loadFiles() {
        File directory = this.directory;
        List<File> list;
        // A null directory, as setDirectory(null) allows, skips the whole refresh and keeps the
        // previous list and adapter.
        if (directory != null) {
            // Cleared before the existence check, so a missing or unlistable folder ends with an
            // empty list instead of stale entries.
            this.files.clear();
            if (directory.exists() && directory.listFiles() != null) {
                File[] listFiles = directory.listFiles();
                if (listFiles != null) {
                    // Sorted before filtering so kept files keep that order; files modified at 100
                    // and 300 end up as 300, then 100.
                    Arrays.sort(listFiles, LastModifiedFileComparator.LASTMODIFIED_REVERSE);
                    for (File file : listFiles) {
                        String name = file.getName();
                        // Skips names starting with a dot, entries already collected,
                        // subdirectories and anything FileTypeChecker does not report as audio.
                        if (!name.startsWith(".") && !this.files.contains(file) && !file.isDirectory() && FileTypeChecker.isAudio(file.getPath())) {
                            list = this.files;
                            list.add(file);
                        }
                    }
                }
            }
            try {
                Context context = getContext();
                VoiceAdapter voiceAdapter;
                // Without a context the adapter is null, and the item-count check in
                // updateEmptyState then throws into the catch below.
                if (context != null) {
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
                VoiceAdapter adapter = this.adapter;
                if (adapter != null) {
                    adapter.notifyDataSetChanged();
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
        this.binding = inflate;
        return inflate.getRoot();
    }

    @Override
    public void onViewCreated(@NotNull View view, @Nullable Bundle savedInstanceState) {
        Intrinsics.checkNotNullParameter(view, "view");
        super.onViewCreated(view, savedInstanceState);
        // Set to the recovery folder each time the view is created, replacing any directory given
        // earlier through setDirectory.
        this.directory = new File(FileUtils.getDocumentsPath(MainActivity.RECOVERY_FOLDER_NAME));
        loadFiles();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Rescans on every resume so newly recovered files appear; on first display this runs
        // right after the scan in onViewCreated.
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
        // Returns a new fragment with default fields; the instance it is called on is untouched.
        return new RecoveredAudioFragment();
    }
}
