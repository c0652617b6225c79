/*
 * Typed access to the audio fragment's two views. inflate reads recovered_audio_fragment without
 * attaching it, optionally adds it to a parent, and hands the root to bind. bind finds the
 * not-found LinearLayout first, then recycler_audio, and returns a binding only when both exist.
 * Otherwise it throws with the resource name of the first one missing, so a layout lacking both
 * reports not_found_layout.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.elrelin.filerecovery.R;

/**
 * Binding for R.layout.recovered_audio_fragment: the list of recovered files and the layout
 * shown instead of it when there are none. Its root must be a RelativeLayout.
 */
public final class RecoveredAudioFragmentBinding implements ViewBinding {
  @NonNull
  public final RelativeLayout rootView;

  @NonNull
  public final LinearLayout notFoundLayout;

  @NonNull
  public final RecyclerView recyclerAudio;

  public RecoveredAudioFragmentBinding(@NonNull RelativeLayout rootView,
      @NonNull LinearLayout notFoundLayout, @NonNull RecyclerView recyclerAudio) {
    this.rootView = rootView;
    this.notFoundLayout = notFoundLayout;
    this.recyclerAudio = recyclerAudio;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static RecoveredAudioFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    // Same as passing a null parent and false, so the view stays unattached and the caller adds
    // it.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RecoveredAudioFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false here. When attachToParent is true, the addView below attaches
    // the view, which needs a non-null parent.
    View root = inflater.inflate(R.layout.recovered_audio_fragment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RecoveredAudioFragmentBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first view that is not found.
    int id;
    missingId: {
      id = R.id.not_found_layout;
      LinearLayout notFoundLayout = ViewBindings.findChildViewById(rootView, id);
      if (notFoundLayout == null) {
        break missingId;
      }

      id = R.id.recycler_audio;
      RecyclerView recyclerAudio = ViewBindings.findChildViewById(rootView, id);
      if (recyclerAudio == null) {
        break missingId;
      }

      // The cast assumes the root is a RelativeLayout; any other root throws ClassCastException
      // here instead of returning.
      return new RecoveredAudioFragmentBinding((RelativeLayout) rootView, notFoundLayout,
          recyclerAudio);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
