/*
 * Typed access to activity_recovered_photo: its empty view, list and toolbar. bind looks them up
 * in the order not_found_layout, recycler_view, toolbar, stops at the first null and throws with
 * that id's resource name. Otherwise it casts the root to RelativeLayout and returns all four
 * views. Both inflate paths end in bind, so a layout without one of these ids fails as soon as it
 * is inflated rather than on first use.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.elrelin.filerecovery.R;

/**
 * Binding for R.layout.activity_recovered_photo, whose root is a RelativeLayout. emptyView is the
 * not_found_layout shown while the recovery folder holds no images.
 */
public final class RecoveredPhotoBinding implements ViewBinding {
  @NonNull
  public final RelativeLayout rootView;

  @NonNull
  public final RelativeLayout emptyView;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final Toolbar toolbar;

  public RecoveredPhotoBinding(@NonNull RelativeLayout rootView, @NonNull RelativeLayout emptyView,
      @NonNull RecyclerView recyclerView, @NonNull Toolbar toolbar) {
    this.rootView = rootView;
    this.emptyView = emptyView;
    this.recyclerView = recyclerView;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static RecoveredPhotoBinding inflate(@NonNull LayoutInflater inflater) {
    // Leaves the view unattached; the caller sets it as content or adds it itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RecoveredPhotoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot false leaves attaching to the single addView below, which needs a non-null
    // parent when attachToParent is true.
    View root = inflater.inflate(R.layout.activity_recovered_photo, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RecoveredPhotoBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.not_found_layout;
      // In this layout not_found_layout must be a RelativeLayout. The fragment bindings read the
      // same id as a LinearLayout from their own layouts.
      RelativeLayout emptyView = ViewBindings.findChildViewById(rootView, id);
      if (emptyView == null) {
        break missingId;
      }

      id = R.id.recycler_view;
      RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      id = R.id.toolbar;
      // This is the androidx appcompat Toolbar, so the layout must use that class for the cast to
      // hold.
      Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      return new RecoveredPhotoBinding((RelativeLayout) rootView, emptyView, recyclerView, toolbar);
    }
    // id still holds the lookup that failed, so the message names the first missing view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
