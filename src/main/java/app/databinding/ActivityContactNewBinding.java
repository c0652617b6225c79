/*
 * Binds activity_contact_new. inflate creates the tree and passes its root to bind, which checks
 * six children in a fixed order (banner, bottomView, gv_folder, item_progress_bar, toolbar, top)
 * and only then builds the holder. Unlike the album bindings, the root is a RelativeLayout, and
 * the binding also carries a plain View and a ProgressBar, which are checked the same way. All
 * fields are final and set once in the constructor.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.elrelin.filerecovery.R;
import com.elrelin.filerecovery.views.MySmallNativeViewNew;

/**
 * Holds the views of the activity_contact_new layout; once bind returns, every field is non-null.
 */
public final class ActivityContactNewBinding implements ViewBinding {
  @NonNull
  public final RelativeLayout rootView;

  @NonNull
  public final MySmallNativeViewNew banner;

  @NonNull
  public final View bottomView;

  @NonNull
  public final RecyclerView gvFolder;

  /**
   * There is no optional view in this binding: a missing item_progress_bar fails bind like any
   * other child.
   */
  @NonNull
  public final ProgressBar itemProgressBar;

  @NonNull
  public final Toolbar toolbar;

  @NonNull
  public final RelativeLayout topLayout;

  /**
   * Stores what it is given with no null checks; bind is the path that guarantees all seven are
   * present.
   */
  public ActivityContactNewBinding(@NonNull RelativeLayout rootView,
      @NonNull MySmallNativeViewNew banner, @NonNull View bottomView,
      @NonNull RecyclerView gvFolder, @NonNull ProgressBar itemProgressBar,
      @NonNull Toolbar toolbar, @NonNull RelativeLayout topLayout) {
    this.rootView = rootView;
    this.banner = banner;
    this.bottomView = bottomView;
    this.gvFolder = gvFolder;
    this.itemProgressBar = itemProgressBar;
    this.toolbar = toolbar;
    this.topLayout = topLayout;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityContactNewBinding inflate(@NonNull LayoutInflater inflater) {
    // A null parent means no container layout params and no attaching.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityContactNewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating unattached returns the layout root rather than the parent, which bind needs;
    // attaching happens separately below.
    View root = inflater.inflate(R.layout.activity_contact_new, parent, false);
    // A true attachToParent with a null parent throws NullPointerException here.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityContactNewBinding bind(@NonNull View rootView) {
    // id holds the view being looked up, so a missing one can be reported by name.
    int id;
    missingId: {
      id = R.id.banner;
      // The generic lookup casts to the declared type, so a view of another class under this id
      // throws ClassCastException.
      MySmallNativeViewNew banner = ViewBindings.findChildViewById(rootView, id);
      if (banner == null) {
        break missingId;
      }

      id = R.id.bottomView;
      View bottomView = ViewBindings.findChildViewById(rootView, id);
      if (bottomView == null) {
        break missingId;
      }

      id = R.id.gv_folder;
      RecyclerView gvFolder = ViewBindings.findChildViewById(rootView, id);
      if (gvFolder == null) {
        break missingId;
      }

      id = R.id.item_progress_bar;
      ProgressBar itemProgressBar = ViewBindings.findChildViewById(rootView, id);
      if (itemProgressBar == null) {
        break missingId;
      }

      id = R.id.toolbar;
      Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      id = R.id.top;
      RelativeLayout topLayout = ViewBindings.findChildViewById(rootView, id);
      if (topLayout == null) {
        break missingId;
      }

      // The cast makes bind require a RelativeLayout root; any other root throws
      // ClassCastException, and only after all six lookups have succeeded.
      return new ActivityContactNewBinding((RelativeLayout) rootView, banner, bottomView, gvFolder,
          itemProgressBar, toolbar, topLayout);
    }
    // Reached only when a lookup returned null; id still holds that view's id.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
