/*
 * Binds the activity_album view tree. inflate builds the tree and hands its root to bind, which
 * looks up the four required children by id and returns a binding whose final fields hold them.
 * Callers reach the views through these fields and getRoot instead of calling findViewById again.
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
import com.lanbenix.adsmodule.MySmallNativeView;

/**
 * Binding for activity_album, the album list of the photo, video and audio scans; banner is
 * typed as MySmallNativeView.
 */
public final class ActivityAlbumBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final MySmallNativeView banner;

  @NonNull
  public final RecyclerView folderGrid;

  @NonNull
  public final Toolbar toolbar;

  @NonNull
  public final RelativeLayout topLayout;

  public ActivityAlbumBinding(@NonNull LinearLayout rootView, @NonNull MySmallNativeView banner,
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
  public static ActivityAlbumBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent, the root gets no layout params from a container and is never attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityAlbumBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always inflated with attachToRoot false, so the call returns the layout's own root. When
    // attachToParent is true, the root is added below, and parent must then not be null.
    View root = inflater.inflate(R.layout.activity_album, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityAlbumBinding bind(@NonNull View rootView) {
    int id;
    // The labeled block lets any failed lookup jump straight to the error after it, skipping the
    // constructor.
    missingId: {
      id = R.id.banner;
      // The lookup searches below the root and casts to the declared type, so a view of another
      // class under this id throws ClassCastException instead of the missing-view error.
      MySmallNativeView banner = ViewBindings.findChildViewById(rootView, id);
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

      // The cast requires a LinearLayout root.
      return new ActivityAlbumBinding((LinearLayout) rootView, banner, folderGrid, toolbar,
          topLayout);
    }
    // id still holds the lookup that failed, so the message names the first missing view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
