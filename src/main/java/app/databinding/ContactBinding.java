package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import com.lanbenix.adsmodule.MySmallNativeView;
import com.elrelin.filerecovery.R;

import d.o0_2;
import d.q0_2;
import j4.c_2;
import j4.d_2;

/**
 * Binding for activity_contact with a RelativeLayout root. All six children are required, and the
 * first one missing ends bind with an exception.
 */
public final class ContactBinding implements c_2 {
  @o0_2
  public final RelativeLayout rootView;

  @o0_2
  public final MySmallNativeView banner;

  @o0_2
  public final View bottomView;

  @o0_2
  public final RecyclerView folderGrid;

  @o0_2
  public final ProgressBar itemProgressBar;

  @o0_2
  public final Toolbar toolbar;

  @o0_2
  public final RelativeLayout topLayout;

  public ContactBinding(@o0_2 RelativeLayout rootView, @o0_2 MySmallNativeView banner,
      @o0_2 View bottomView, @o0_2 RecyclerView folderGrid,
      @o0_2 ProgressBar itemProgressBar, @o0_2 Toolbar toolbar,
      @o0_2 RelativeLayout topLayout) {
    this.rootView = rootView;
    this.banner = banner;
    this.bottomView = bottomView;
    this.folderGrid = folderGrid;
    this.itemProgressBar = itemProgressBar;
    this.toolbar = toolbar;
    this.topLayout = topLayout;
  }

  @Override
  @o0_2
  public RelativeLayout getRoot() {
    return rootView;
  }

  @o0_2
  public static ContactBinding inflate(@o0_2 LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @o0_2
  public static ContactBinding inflate(@o0_2 LayoutInflater inflater,
      @q0_2 ViewGroup parent, boolean attachToParent) {
    // Inflated detached so the layout's root is returned. attachToParent true needs a non-null
    // parent, since addView is called on it directly.
    View root = inflater.inflate(R.layout.activity_contact, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @o0_2
  public static ContactBinding bind(@o0_2 View rootView) {
    // Looks up each required child; the first missing one is reported by its resource name.
    int id;
    missingId: {
      id = R.id.banner;
      MySmallNativeView banner = (MySmallNativeView) d_2.a(rootView, id);
      if (banner == null) {
        break missingId;
      }

      id = R.id.bottomView;
      // There is no cast, because bottomView is typed as a plain View, so the layout may use any
      // view class for it.
      View bottomView = d_2.a(rootView, id);
      if (bottomView == null) {
        break missingId;
      }

      id = R.id.gv_folder;
      RecyclerView folderGrid = (RecyclerView) d_2.a(rootView, id);
      if (folderGrid == null) {
        break missingId;
      }

      id = R.id.item_progress_bar;
      ProgressBar itemProgressBar = (ProgressBar) d_2.a(rootView, id);
      if (itemProgressBar == null) {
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

      // The root must be a RelativeLayout. Otherwise ClassCastException is thrown, and only after
      // every child lookup has succeeded.
      return new ContactBinding((RelativeLayout) rootView, banner, bottomView, folderGrid,
          itemProgressBar, toolbar, topLayout);
    }
    // Only the first failing id is reported. A layout missing both item_progress_bar and toolbar
    // fails with text ending ":id/item_progress_bar".
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
