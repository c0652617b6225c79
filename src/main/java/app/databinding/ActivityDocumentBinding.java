/*
 * Binds the activity_document layout, whose root is a LinearLayout holding a banner, a
 * RecyclerView, a toolbar and a top RelativeLayout. inflate builds the detached tree, attaches it
 * on request, and passes the root to bind. bind resolves the four children by ID in order and
 * builds the holder, or throws a NullPointerException naming the first ID it could not find.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lanbenix.adsmodule.MySmallNativeView;
import com.elrelin.filerecovery.R;

public final class ActivityDocumentBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final MySmallNativeView banner;

  @NonNull
  public final RecyclerView gvFolder;

  @NonNull
  public final Toolbar toolbar;

  /**
   * Filled from the view with ID top.
   */
  @NonNull
  public final RelativeLayout topLayout;

  public ActivityDocumentBinding(@NonNull LinearLayout rootView,
      @NonNull MySmallNativeView banner, @NonNull RecyclerView gvFolder, @NonNull Toolbar toolbar,
      @NonNull RelativeLayout topLayout) {
    this.rootView = rootView;
    this.banner = banner;
    this.gvFolder = gvFolder;
    this.toolbar = toolbar;
    this.topLayout = topLayout;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityDocumentBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is given, so the root is neither attached nor given parent layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityDocumentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false stops the inflater from attaching; a non-null parent still yields matching layout
    // params for the root, and attaching is done below only when attachToParent is true, which
    // needs parent to be non-null.
    View root = inflater.inflate(R.layout.activity_document, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityDocumentBinding bind(@NonNull View rootView) {
    // id holds the view being looked up, so a missing one can be reported by name.
    int id;
    missingId: {
      id = R.id.banner;
      MySmallNativeView banner = ViewBindings.findChildViewById(rootView, id);
      if (banner == null) {
        break missingId;
      }

      // The RecyclerView is looked up by gv_folder and kept as gvFolder.
      id = R.id.gv_folder;
      RecyclerView gvFolder = ViewBindings.findChildViewById(rootView, id);
      if (gvFolder == null) {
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

      // Unlike the RelativeLayout-rooted bindings, this cast needs the layout's root to be a
      // LinearLayout.
      return new ActivityDocumentBinding((LinearLayout) rootView, banner, gvFolder, toolbar,
          topLayout);
    }
    // id holds the last lookup tried, which is the one that returned null, e.g. R.id.top if the
    // top bar is absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
