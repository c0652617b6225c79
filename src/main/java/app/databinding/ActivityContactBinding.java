/*
 * Binds the views of the activity_contact layout so callers reach them through typed fields
 * instead of repeated lookups. inflate builds the tree from that layout and hands the root to
 * bind. bind finds six required descendants by ID and wraps them, with the root RelativeLayout, in
 * one holder. Callers either use an inflate overload or call bind on a view already inflated from
 * the same layout. In both paths a missing child fails at once with a NullPointerException naming
 * the absent ID, so no field is ever left null.
 */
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

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

/**
 * Every field is assigned once in the constructor, and the holder never searches the tree again,
 * so it reflects exactly the views that bind found.
 */
public final class ActivityContactBinding implements ViewBinding {
  @NonNull
  public final RelativeLayout rootView;

  @NonNull
  public final MySmallNativeView banner;

  @NonNull
  public final View bottomView;

  @NonNull
  public final RecyclerView folderGrid;

  @NonNull
  public final ProgressBar itemProgressBar;

  @NonNull
  public final Toolbar toolbar;

  @NonNull
  public final RelativeLayout topLayout;

  public ActivityContactBinding(@NonNull RelativeLayout rootView, @NonNull MySmallNativeView banner,
      @NonNull View bottomView, @NonNull RecyclerView folderGrid,
      @NonNull ProgressBar itemProgressBar, @NonNull Toolbar toolbar,
      @NonNull RelativeLayout topLayout) {
    this.rootView = rootView;
    this.banner = banner;
    this.bottomView = bottomView;
    // folderGrid is filled from ID gv_folder and topLayout from ID top, so field names and layout
    // IDs differ here.
    this.folderGrid = folderGrid;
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
  public static ActivityContactBinding inflate(@NonNull LayoutInflater inflater) {
    // A null parent means the root gets no layout params from a parent and is not attached
    // anywhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityContactBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is passed as false even when attaching is wanted, so a non-null parent only
    // supplies layout params here and the actual attach happens below; with attachToParent true,
    // parent must be non-null.
    View root = inflater.inflate(R.layout.activity_contact, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityContactBinding bind(@NonNull View rootView) {
    // Looks up each required child; the first missing one is reported by its resource name.
    int id;
    missingId: {
      id = R.id.banner;
      MySmallNativeView banner = ViewBindings.findChildViewById(rootView, id);
      if (banner == null) {
        break missingId;
      }

      id = R.id.bottomView;
      View bottomView = ViewBindings.findChildViewById(rootView, id);
      if (bottomView == null) {
        break missingId;
      }

      id = R.id.gv_folder;
      RecyclerView folderGrid = ViewBindings.findChildViewById(rootView, id);
      if (folderGrid == null) {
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

      // The cast needs the layout's root to be a RelativeLayout; any other root type throws
      // ClassCastException here, after all lookups have succeeded.
      return new ActivityContactBinding((RelativeLayout) rootView, banner, bottomView, folderGrid,
          itemProgressBar, toolbar, topLayout);
    }
    // Reached only through a break, with id still set to the lookup that returned null; for
    // example, if the toolbar is absent, the message carries R.id.toolbar's resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
