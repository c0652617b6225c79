/*
 * Holds the views of the activity_data_recovery layout: a banner, a ViewPager2 with its TabLayout,
 * a toolbar and a top RelativeLayout, all found under a root RelativeLayout. inflate creates the
 * tree without attaching it, adds it to the parent only on request, then defers to bind. bind runs
 * the lookups in a fixed order and returns a holder only when all five views are present;
 * otherwise it throws a NullPointerException naming the first missing ID.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager2.widget.ViewPager2;

import com.lanbenix.adsmodule.MySmallNativeView;
import com.elrelin.filerecovery.R;
import com.google.android.material.tabs.TabLayout;

public final class ActivityDataRecoveryBinding implements ViewBinding {
  @NonNull
  public final RelativeLayout rootView;

  @NonNull
  public final MySmallNativeView banner;

  @NonNull
  public final ViewPager2 recoveredPager;

  @NonNull
  public final TabLayout recoveredTab;

  @NonNull
  public final Toolbar toolbar;

  @NonNull
  public final RelativeLayout topLayout;

  public ActivityDataRecoveryBinding(@NonNull RelativeLayout rootView,
      @NonNull MySmallNativeView banner, @NonNull ViewPager2 recoveredPager, @NonNull TabLayout recoveredTab,
      @NonNull Toolbar toolbar, @NonNull RelativeLayout topLayout) {
    this.rootView = rootView;
    this.banner = banner;
    this.recoveredPager = recoveredPager;
    this.recoveredTab = recoveredTab;
    this.toolbar = toolbar;
    this.topLayout = topLayout;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityDataRecoveryBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the inflated root carries no parent-derived layout params and stays
    // detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityDataRecoveryBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false keeps the inflater from attaching while still letting a non-null parent shape
    // the root's layout params; attachToParent true with a null parent would fail at addView.
    View root = inflater.inflate(R.layout.activity_data_recovery, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityDataRecoveryBinding bind(@NonNull View rootView) {
    // id holds the view being looked up, so a missing one can be reported by name.
    int id;
    // Lookups run in field order, so when several views are absent only the first, starting with
    // banner, is reported.
    missingId: {
      id = R.id.banner;
      MySmallNativeView banner = ViewBindings.findChildViewById(rootView, id);
      if (banner == null) {
        break missingId;
      }

      id = R.id.recovered_pager;
      ViewPager2 recoveredPager = ViewBindings.findChildViewById(rootView, id);
      if (recoveredPager == null) {
        break missingId;
      }

      id = R.id.recovered_tab;
      TabLayout recoveredTab = ViewBindings.findChildViewById(rootView, id);
      if (recoveredTab == null) {
        break missingId;
      }

      id = R.id.toolbar;
      Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      // The view with ID top is stored as topLayout.
      id = R.id.top;
      RelativeLayout topLayout = ViewBindings.findChildViewById(rootView, id);
      if (topLayout == null) {
        break missingId;
      }

      // Succeeds only if the layout's root is a RelativeLayout; otherwise a ClassCastException is
      // thrown after every child was found.
      return new ActivityDataRecoveryBinding((RelativeLayout) rootView, banner, recoveredPager, recoveredTab,
          toolbar, topLayout);
    }
    // id still holds the failed lookup, e.g. R.id.recovered_tab if the tab strip is absent, and
    // its resource name goes into the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
