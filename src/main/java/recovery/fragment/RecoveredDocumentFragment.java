/*
 * Lists the document files in the recovery folder under the documents path, newest first, in a
 * vertical list, with a not-found layout when nothing matches. The binding is stored in
 * onCreateView, the folder is set and first scanned in onViewCreated, and every onResume scans
 * again. loadFiles empties and refills the shared files list on the main thread, builds a new
 * DocumentAdapter over it, attaches it with a vertical layout manager and finishes with
 * updateEmptyState, which toggles between the list and the not-found layout.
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

import app.databinding.RecoveredDocumentFragmentBinding;
import app.recovery.adapter.DocumentAdapter;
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

public final class RecoveredDocumentFragment extends Fragment {
    @Nullable
    public DocumentAdapter adapter;
    /**
     * Holds the inflated views from onCreateView; until then the checks in updateEmptyState and
     * loadFiles throw instead of proceeding.
     */
    public RecoveredDocumentFragmentBinding binding;
    @Nullable
    public File directory;
    @NotNull
    public List<File> files = new ArrayList<>();

    public final void updateEmptyState() {
        DocumentAdapter adapter = this.adapter;
        Integer itemCount = adapter != null ? Integer.valueOf(adapter.getItemCount()) : null;
        // A null adapter leaves the count null, so this throws a NullPointerException, which
        // loadFiles catches and prints.
        Intrinsics.checkNotNull(itemCount);
        RecoveredDocumentFragmentBinding binding = this.binding;
        if (binding == null) {
            Intrinsics.throwUninitializedPropertyAccessException("binding");
        }
        // Only a positive count reveals the RecyclerView; an empty result hides it and shows the
        // not-found layout.
        if (itemCount.intValue() > 0) {
            binding.notFoundLayout.setVisibility(View.GONE);
            binding.recyclerDocument.setVisibility(View.VISIBLE);
        } else {
            binding.recyclerDocument.setVisibility(View.GONE);
            binding.notFoundLayout.setVisibility(View.VISIBLE);
        }
    }

    public final void loadFiles() {
        File directory = this.directory;
        // When no directory is set nothing is cleared or rebuilt, so the last shown list stays on
        // screen.
        if (directory != null) {
            // Emptied first so that a folder that is gone or cannot be listed produces an empty
            // list rather than the previous results.
            this.files.clear();
            if (directory.exists() && directory.listFiles() != null) {
                File[] listFiles = directory.listFiles();
                if (listFiles != null) {
                    // Apache Commons IO reverse last-modified order puts the newest file first;
                    // modification times 50, 900, 400 are visited as 900, 400, 50.
                    Arrays.sort(listFiles, LastModifiedFileComparator.LASTMODIFIED_REVERSE);
                    for (File file : listFiles) {
                        String name = file.getName();
                        // Hidden dot-names, entries already present and subdirectories are dropped
                        // before the type check.
                        if (!name.startsWith(".") && !this.files.contains(file) && !file.isDirectory()) {
                            String path = file.getPath();
                            // Only paths FileTypeChecker reports as documents are kept.
                            if (FileTypeChecker.isDocument(path)) {
                                this.files.add(file);
                            }
                        }
                    }
                }
            }
            try {
                Context context = getContext();
                DocumentAdapter documentFileAdapter;
                // A detached fragment has no context, so the adapter becomes null and
                // updateEmptyState's null check throws into the catch below.
                if (context != null) {
                    documentFileAdapter = new DocumentAdapter(context, this.files);
                } else {
                    documentFileAdapter = null;
                }
                // A new adapter is created on every scan instead of updating the existing one.
                this.adapter = documentFileAdapter;
                RecoveredDocumentFragmentBinding binding = this.binding;
                if (binding == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("binding");
                }
                // The layout manager is also replaced on every scan, so the list returns to its
                // initial scroll position.
                binding.recyclerDocument.setLayoutManager(new LinearLayoutManager(getContext(), RecyclerView.VERTICAL, false));
                binding.recyclerDocument.setAdapter(this.adapter);
                DocumentAdapter adapter = this.adapter;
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
        RecoveredDocumentFragmentBinding inflate = RecoveredDocumentFragmentBinding.inflate(inflater, container, false);
        this.binding = inflate;
        return inflate.getRoot();
    }

    @Override
    public void onViewCreated(@NotNull View view, @Nullable Bundle savedInstanceState) {
        Intrinsics.checkNotNullParameter(view, "view");
        super.onViewCreated(view, savedInstanceState);
        // The folder is reset here on each view creation, overriding any value given through
        // setDirectory beforehand.
        this.directory = new File(FileUtils.getDocumentsPath(MainActivity.RECOVERY_FOLDER_NAME));
        loadFiles();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloads whenever the fragment resumes; on first display this follows the scan already
        // run in onViewCreated.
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
    public final RecoveredDocumentFragment newInstance() {
        // Builds a separate fragment with default fields; nothing is copied from this one.
        return new RecoveredDocumentFragment();
    }
}
