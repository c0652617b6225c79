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

import d.o0_2;
import d.q0_2;
import j4.c_2;
import j4.d_2;

/**
 * Binding for the activity_album_new layout. Instances come from bind, which rejects any tree that
 * lacks one of the four children.
 */
public final class AlbumNewBinding implements c_2 {
  @o0_2
  public final LinearLayout rootView;

  @o0_2
  public final MySmallNativeViewNew banner;

  @o0_2
  public final RecyclerView folderGrid;

  @o0_2
  public final Toolbar toolbar;

  @o0_2
  public final RelativeLayout topLayout;

  public AlbumNewBinding(@o0_2 LinearLayout rootView, @o0_2 MySmallNativeViewNew banner,
      @o0_2 RecyclerView folderGrid, @o0_2 Toolbar toolbar,
      @o0_2 RelativeLayout topLayout) {
    this.rootView = rootView;
    this.banner = banner;
    this.folderGrid = folderGrid;
    this.toolbar = toolbar;
    this.topLayout = topLayout;
  }

  @Override
  @o0_2
  public LinearLayout getRoot() {
    return rootView;
  }

  @o0_2
  public static AlbumNewBinding inflate(@o0_2 LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @o0_2
  public static AlbumNewBinding inflate(@o0_2 LayoutInflater inflater,
      @q0_2 ViewGroup parent, boolean attachToParent) {
    // Inflated with attachToRoot false, so the returned view is the layout's own root rather than
    // parent, and parent only supplies layout params. Attaching happens by hand below, so
    // attachToParent true needs a non-null parent or addView throws.
    View root = inflater.inflate(R.layout.activity_album_new, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @o0_2
  public static AlbumNewBinding bind(@o0_2 View rootView) {
    // Looks up each required child; the first missing one is reported by its resource name.
    int id;
    missingId: {
      id = R.id.banner;
      MySmallNativeViewNew banner = (MySmallNativeViewNew) d_2.a(rootView, id);
      if (banner == null) {
        break missingId;
      }

      id = R.id.gv_folder;
      RecyclerView folderGrid = (RecyclerView) d_2.a(rootView, id);
      if (folderGrid == null) {
        break missingId;
      }

      id = R.id.toolbar;
      Toolbar toolbar = (Toolbar) d_2.a(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      id = com.google.firebase.R.id.top;
      RelativeLayout topLayout = (RelativeLayout) d_2.a(rootView, id);
      if (topLayout == null) {
        break missingId;
      }

      // The root must be a LinearLayout. Any other root type throws ClassCastException here
      // instead of the missing-view error.
      return new AlbumNewBinding((LinearLayout) rootView, banner, folderGrid, toolbar, topLayout);
    }
    // Reached only through a break. id still holds the lookup that failed, so the message names
    // it, e.g. ending in ":id/gv_folder".
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
