/*
 * Gives typed, non-null access to the banner, folder list, toolbar and top layout of
 * activity_document_new. Both inflate overloads build the view tree and pass it to bind. bind
 * looks up the four children one by one and creates the binding only if every lookup succeeds. The
 * fields are final and set once, so a binding always points at the views under its getRoot.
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

import com.elrelin.filerecovery.R;
import com.elrelin.filerecovery.views.MySmallNativeViewNew;

/**
 * Holds the views of activity_document_new, whose root is a LinearLayout; banner is typed as
 * MySmallNativeViewNew.
 */
public final class ActivityDocumentNewBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final MySmallNativeViewNew banner;

  @NonNull
  public final RecyclerView gvFolder;

  @NonNull
  public final Toolbar toolbar;

  @NonNull
  public final RelativeLayout topLayout;

  /**
   * Stores its arguments without checking them, so the non-null promise on the fields holds only
   * for instances made by bind.
   */
  public ActivityDocumentNewBinding(@NonNull LinearLayout rootView,
      @NonNull MySmallNativeViewNew banner, @NonNull RecyclerView gvFolder,
      @NonNull Toolbar toolbar, @NonNull RelativeLayout topLayout) {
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
  public static ActivityDocumentNewBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent the inflated root gets no layout params from a container, and it stays
    // detached until the caller places it.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityDocumentNewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false keeps the returned view the layout's own root while the parent still supplies
    // layout params. Attaching happens separately below, so a true flag with a null parent throws
    // NullPointerException at addView.
    View root = inflater.inflate(R.layout.activity_document_new, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityDocumentNewBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.banner;
      // findChildViewById searches only below rootView, so a root that is not a ViewGroup makes
      // this first lookup fail and the message names banner.
      MySmallNativeViewNew banner = ViewBindings.findChildViewById(rootView, id);
      if (banner == null) {
        break missingId;
      }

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

      return new ActivityDocumentNewBinding((LinearLayout) rootView, banner, gvFolder, toolbar,
          topLayout);
    }
    // id still holds the lookup that failed, so the message names the first missing view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
