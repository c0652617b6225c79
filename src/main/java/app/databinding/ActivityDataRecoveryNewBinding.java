/*
 * Wraps the views of the activity_data_recovery_new layout: a banner typed as
 * MySmallNativeViewNew, a ViewPager2 with its TabLayout, a toolbar and a top RelativeLayout under
 * a root RelativeLayout. inflate turns the layout into a detached tree, attaches it to a parent
 * only when asked, and passes the root to bind. bind checks each required view in turn and either
 * returns a filled holder or throws a NullPointerException naming the first ID it could not find.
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

import com.elrelin.filerecovery.R;
import com.elrelin.filerecovery.views.MySmallNativeViewNew;
import com.google.android.material.tabs.TabLayout;

public final class ActivityDataRecoveryNewBinding implements ViewBinding {
  @NonNull
  public final RelativeLayout rootView;

  @NonNull
  public final MySmallNativeViewNew banner;

  @NonNull
  public final ViewPager2 recoveredPager;

  @NonNull
  public final TabLayout recoveredTab;

  @NonNull
  public final Toolbar toolbar;

  @NonNull
  public final RelativeLayout topLayout;

  public ActivityDataRecoveryNewBinding(@NonNull RelativeLayout rootView,
      @NonNull MySmallNativeViewNew banner, @NonNull ViewPager2 recoveredPager, @NonNull TabLayout recoveredTab,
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
  public static ActivityDataRecoveryNewBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root is detached and has no parent-built layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityDataRecoveryNewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater never attaches here because the literal false is passed; a supplied parent only
    // provides layout params, and adding to it is the separate step below, which needs parent to
    // be non-null.
    View root = inflater.inflate(R.layout.activity_data_recovery_new, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityDataRecoveryNewBinding bind(@NonNull View rootView) {
    // id holds the view being looked up, so a missing one can be reported by name.
    int id;
    // The order here sets which ID is reported: banner is checked first and topLayout last.
    missingId: {
      id = R.id.banner;
      // The generic lookup result is assigned to a MySmallNativeViewNew, so a view with this ID of
      // another type throws ClassCastException rather than taking the missing-ID path.
      MySmallNativeViewNew banner = ViewBindings.findChildViewById(rootView, id);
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

      id = R.id.top;
      RelativeLayout topLayout = ViewBindings.findChildViewById(rootView, id);
      if (topLayout == null) {
        break missingId;
      }

      // The root must be a RelativeLayout for this cast to pass.
      return new ActivityDataRecoveryNewBinding((RelativeLayout) rootView, banner, recoveredPager, recoveredTab,
          toolbar, topLayout);
    }
    // Only reached by a break; id names the view that was not found, e.g. R.id.recovered_pager
    // when the pager is absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
