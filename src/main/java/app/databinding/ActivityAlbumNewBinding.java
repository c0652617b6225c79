/*
 * Has the same shape as the activity_album binding, but its banner is typed MySmallNativeViewNew.
 * Both inflate overloads create the tree and pass its root to bind, which checks banner,
 * gv_folder, toolbar and top in that order before building the holder. The constructor checks
 * nothing itself, so only bind guarantees that the fields are non-null.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import com.elrelin.filerecovery.R;
import com.elrelin.filerecovery.views.MySmallNativeViewNew;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

/**
 * Binding for the activity_album_new layout. Instances come from bind, which rejects any tree that
 * lacks one of the four children.
 */
public final class ActivityAlbumNewBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  /**
   * The layout must hold a MySmallNativeViewNew under the banner id for bind to succeed.
   */
  @NonNull
  public final MySmallNativeViewNew banner;

  @NonNull
  public final RecyclerView folderGrid;

  @NonNull
  public final Toolbar toolbar;

  @NonNull
  public final RelativeLayout topLayout;

  /**
   * Stores the views as given. Code that calls it directly rather than through bind must supply
   * all five views itself.
   */
  public ActivityAlbumNewBinding(@NonNull LinearLayout rootView, @NonNull MySmallNativeViewNew banner,
      @NonNull RecyclerView folderGrid, @NonNull Toolbar toolbar,
      @NonNull RelativeLayout topLayout) {
    this.rootView = rootView;
    this.banner = banner;
    this.folderGrid = folderGrid;
    this.toolbar = toolbar;
    this.topLayout = topLayout;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityAlbumNewBinding inflate(@NonNull LayoutInflater inflater) {
    // A null parent gives the root no container layout params and never attaches it.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityAlbumNewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated with attachToRoot false, so the returned view is the layout's own root rather than
    // parent, and parent only supplies layout params. Attaching happens by hand below, so
    // attachToParent true needs a non-null parent or addView throws.
    View root = inflater.inflate(R.layout.activity_album_new, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityAlbumNewBinding bind(@NonNull View rootView) {
    // Looks up each required child; the first missing one is reported by its resource name.
    int id;
    missingId: {
      id = R.id.banner;
      // The lookup searches below the root and casts to MySmallNativeViewNew, so a view of another
      // class under this id throws ClassCastException rather than returning null.
      MySmallNativeViewNew banner = ViewBindings.findChildViewById(rootView, id);
      if (banner == null) {
        break missingId;
      }

      id = R.id.gv_folder;
      RecyclerView folderGrid = ViewBindings.findChildViewById(rootView, id);
      if (folderGrid == null) {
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

      // The root must be a LinearLayout. Any other root type throws ClassCastException here
      // instead of the missing-view error.
      return new ActivityAlbumNewBinding((LinearLayout) rootView, banner, folderGrid, toolbar, topLayout);
    }
    // Reached only through a break. id still holds the lookup that failed, so the message names
    // it, e.g. ending in ":id/gv_folder".
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
