/*
 * Wraps the restore button, ad container, loading row, progress bar, list and toolbar of
 * activity_photos in one object built from a single inflation. Callers get it from inflate or, for
 * an existing tree, from bind. bind fills the six fields in a fixed order and refuses to build a
 * partial binding. getRoot returns the LinearLayout that every field was found under.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.elrelin.filerecovery.R;

/**
 * Binding for activity_photos, the item screen shared by the photo, video, audio and document
 * scans: the file list, the restore button, the paging indicator and the ad area.
 */
public final class ActivityPhotosBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final Button btnRestore;

  @NonNull
  public final FrameLayout layoutAds;

  @NonNull
  public final LinearLayout layoutLoading;

  @NonNull
  public final ProgressBar progressLoading;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final Toolbar toolbar;

  /**
   * Does no lookups or checks of its own. Callers normally go through bind, which guarantees every
   * argument is non-null.
   */
  public ActivityPhotosBinding(@NonNull LinearLayout rootView, @NonNull Button btnRestore,
      @NonNull FrameLayout layoutAds, @NonNull LinearLayout layoutLoading,
      @NonNull ProgressBar progressLoading, @NonNull RecyclerView recyclerView,
      @NonNull Toolbar toolbar) {
    this.rootView = rootView;
    this.btnRestore = btnRestore;
    this.layoutAds = layoutAds;
    this.layoutLoading = layoutLoading;
    this.progressLoading = progressLoading;
    this.recyclerView = recyclerView;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityPhotosBinding inflate(@NonNull LayoutInflater inflater) {
    // Shortcut for an unattached tree: it calls the three-argument form with no parent and false.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityPhotosBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates detached even when a parent is given, so the root can be returned and bound.
    // addView then attaches it only when asked.
    View root = inflater.inflate(R.layout.activity_photos, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityPhotosBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // Each step sets id before searching, so a break always leaves id naming the view just
      // missed. For example, if layout_loading is absent, id is R.id.layout_loading at the break,
      // progress_loading and later ids are never searched, and the exception names layout_loading.
      id = R.id.btnRestore;
      Button btnRestore = ViewBindings.findChildViewById(rootView, id);
      if (btnRestore == null) {
        break missingId;
      }

      id = R.id.layout_ads;
      FrameLayout layoutAds = ViewBindings.findChildViewById(rootView, id);
      if (layoutAds == null) {
        break missingId;
      }

      id = R.id.layout_loading;
      LinearLayout layoutLoading = ViewBindings.findChildViewById(rootView, id);
      if (layoutLoading == null) {
        break missingId;
      }

      id = R.id.progress_loading;
      ProgressBar progressLoading = ViewBindings.findChildViewById(rootView, id);
      if (progressLoading == null) {
        break missingId;
      }

      id = R.id.recycler_view;
      RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      id = R.id.toolbar;
      Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      // The root is cast only after all six lookups succeed, so a root of another type throws
      // ClassCastException instead of the missing-view message.
      return new ActivityPhotosBinding((LinearLayout) rootView, btnRestore, layoutAds,
          layoutLoading, progressLoading, recyclerView, toolbar);
    }
    // id still holds the lookup that failed, so the message names the first missing view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
