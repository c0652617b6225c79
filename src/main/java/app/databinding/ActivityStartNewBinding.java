/*
 * Binds activity_start_new, a DrawerLayout screen with a scan area, recovered and recycle bin
 * cards, an included navigation layout and a toolbar. inflate creates the tree without attaching
 * it unless asked, then calls bind. bind checks sixteen children and the root cast in a fixed
 * order, wraps the include in NavigationLayoutBinding, and either returns a complete binding or
 * throws for the first view it cannot find. Every field is final and refers into the single tree
 * returned by getRoot.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.drawerlayout.widget.DrawerLayout;

import com.elrelin.filerecovery.R;
import com.elrelin.filerecovery.views.MyNativeViewNew;
import com.skyfishjy.library.RippleBackground;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

/**
 * Binding for activity_start_new with a DrawerLayout root. All listed children are required, and
 * bind stops at the first one absent, in the order they are checked there.
 */
public final class ActivityStartNewBinding implements ViewBinding {
  /**
   * Declared as DrawerLayout so callers can open or close the drawer through getRoot without
   * casting.
   */
  @NonNull
  public final DrawerLayout rootView;

  @NonNull
  public final MyNativeViewNew banner;

  @NonNull
  public final ImageButton btnScan;

  @NonNull
  public final RelativeLayout cvScan;

  /**
   * Refers to the same view as rootView. bind passes the cast root for both, so the two fields
   * never diverge.
   */
  @NonNull
  public final DrawerLayout drawerLayout;

  @NonNull
  public final ImageView imScanBg2;

  @NonNull
  public final ImageView imgRecovered;

  @NonNull
  public final ImageView imgRecycleBin;

  @NonNull
  public final LinearLayout linearLayout5;

  @NonNull
  public final LinearLayout lnRecycleBin;

  /**
   * Holds a binding for the included layout rather than a view, so views of the include are
   * reached through this object.
   */
  @NonNull
  public final NavigationLayoutBinding navigationLayout;

  @NonNull
  public final CardView recovered;

  @NonNull
  public final CardView recyclebin;

  @NonNull
  public final ConstraintLayout rowFirst;

  @NonNull
  public final RippleBackground scanBackground;

  @NonNull
  public final TextView stvScan;

  @NonNull
  public final Toolbar toolbar;

  /**
   * Seventeen references are stored without validation. Constructing the binding directly skips
   * the presence and type checks that bind performs.
   */
  public ActivityStartNewBinding(@NonNull DrawerLayout rootView, @NonNull MyNativeViewNew banner,
      @NonNull ImageButton btnScan, @NonNull RelativeLayout cvScan,
      @NonNull DrawerLayout drawerLayout, @NonNull ImageView imScanBg2,
      @NonNull ImageView imgRecovered, @NonNull ImageView imgRecycleBin,
      @NonNull LinearLayout linearLayout5, @NonNull LinearLayout lnRecycleBin,
      @NonNull NavigationLayoutBinding navigationLayout, @NonNull CardView recovered,
      @NonNull CardView recyclebin, @NonNull ConstraintLayout rowFirst,
      @NonNull RippleBackground scanBackground, @NonNull TextView stvScan,
      @NonNull Toolbar toolbar) {
    this.rootView = rootView;
    this.banner = banner;
    this.btnScan = btnScan;
    this.cvScan = cvScan;
    this.drawerLayout = drawerLayout;
    this.imScanBg2 = imScanBg2;
    this.imgRecovered = imgRecovered;
    this.imgRecycleBin = imgRecycleBin;
    this.linearLayout5 = linearLayout5;
    this.lnRecycleBin = lnRecycleBin;
    this.navigationLayout = navigationLayout;
    this.recovered = recovered;
    this.recyclebin = recyclebin;
    this.rowFirst = rowFirst;
    this.scanBackground = scanBackground;
    this.stvScan = stvScan;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public DrawerLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityStartNewBinding inflate(@NonNull LayoutInflater inflater) {
    // Equivalent to inflate(inflater, null, false). The result has no parent until the caller adds
    // it.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityStartNewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // As in the other bindings, the layout is inflated detached so its root is returned, then
    // attached manually. attachToParent true with a null parent throws at addView.
    View root = inflater.inflate(R.layout.activity_start_new, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityStartNewBinding bind(@NonNull View rootView) {
    // Looks up each required child; the first missing one is reported by its resource name.
    int id;
    missingId: {
      // Order of checks: banner, btnScan, cvScan, the root cast, then the rest in field order. For
      // example, if cvScan and toolbar are both missing, the break happens at cvScan, toolbar is
      // never searched, and only cvScan is reported.
      id = R.id.banner;
      // The generic lookup takes the declared type, so a view with this id of another class throws
      // ClassCastException here rather than being reported as missing.
      MyNativeViewNew banner = ViewBindings.findChildViewById(rootView, id);
      if (banner == null) {
        break missingId;
      }

      id = R.id.btnScan;
      ImageButton btnScan = ViewBindings.findChildViewById(rootView, id);
      if (btnScan == null) {
        break missingId;
      }

      id = R.id.cvScan;
      RelativeLayout cvScan = ViewBindings.findChildViewById(rootView, id);
      if (cvScan == null) {
        break missingId;
      }

      // The drawer is the root view itself rather than a child lookup, so id is left unchanged and
      // drawerLayout and rootView refer to the same object. A root that is not a DrawerLayout
      // throws ClassCastException here, before the later lookups run.
      DrawerLayout drawerLayout = (DrawerLayout) rootView;

      // The lookups after the drawer cast reuse the same rootView. Only the id being searched
      // changes.
      id = R.id.im_scan_bg2;
      ImageView imScanBg2 = ViewBindings.findChildViewById(rootView, id);
      if (imScanBg2 == null) {
        break missingId;
      }

      id = R.id.imgRecovered;
      ImageView imgRecovered = ViewBindings.findChildViewById(rootView, id);
      if (imgRecovered == null) {
        break missingId;
      }

      id = R.id.imgRecycleBin;
      ImageView imgRecycleBin = ViewBindings.findChildViewById(rootView, id);
      if (imgRecycleBin == null) {
        break missingId;
      }

      // The search covers the whole tree under the root. If an id appears twice, the match in the
      // earliest child subtree is the one bound.
      id = R.id.linearLayout5;
      LinearLayout linearLayout5 = ViewBindings.findChildViewById(rootView, id);
      if (linearLayout5 == null) {
        break missingId;
      }

      id = R.id.lnRecycleBin;
      LinearLayout lnRecycleBin = ViewBindings.findChildViewById(rootView, id);
      if (lnRecycleBin == null) {
        break missingId;
      }

      id = R.id.navigation_layout_main;
      // Kept as a plain View because it is the root of an included layout. Its own children are
      // bound through NavigationLayoutBinding rather than checked in this block.
      View navigationLayoutMain = ViewBindings.findChildViewById(rootView, id);
      if (navigationLayoutMain == null) {
        break missingId;
      }
      // The nested bind runs only after the null check, so a missing include is reported by its
      // own id here.
      NavigationLayoutBinding navigationLayout =
          NavigationLayoutBinding.bind(navigationLayoutMain);

      id = R.id.recovered;
      // recovered and recyclebin are the CardView containers, while imgRecovered and imgRecycleBin
      // above are separate ImageView lookups. Each is required on its own.
      CardView recovered = ViewBindings.findChildViewById(rootView, id);
      if (recovered == null) {
        break missingId;
      }

      id = R.id.recyclebin;
      CardView recyclebin = ViewBindings.findChildViewById(rootView, id);
      if (recyclebin == null) {
        break missingId;
      }

      id = R.id.row_first;
      ConstraintLayout rowFirst = ViewBindings.findChildViewById(rootView, id);
      if (rowFirst == null) {
        break missingId;
      }

      id = R.id.scan_background;
      RippleBackground scanBackground = ViewBindings.findChildViewById(rootView, id);
      if (scanBackground == null) {
        break missingId;
      }

      // stvScan is required even though it comes after the scan button and card. A layout without
      // it fails only after twelve successful lookups.
      id = R.id.stvScan;
      TextView stvScan = ViewBindings.findChildViewById(rootView, id);
      if (stvScan == null) {
        break missingId;
      }

      // Toolbar is the final check. Reaching the constructor call means every listed id was found.
      id = R.id.toolbar;
      Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      // Both rootView and drawerLayout receive the root. The cast here repeats the one that
      // already succeeded, so it cannot throw.
      return new ActivityStartNewBinding((DrawerLayout) rootView, banner, btnScan, cvScan, drawerLayout,
          imScanBg2, imgRecovered, imgRecycleBin, linearLayout5, lnRecycleBin,
          navigationLayout, recovered, recyclebin, rowFirst, scanBackground, stvScan,
          toolbar);
    }
    // id holds the last lookup attempted, so reordering the checks changes which view a broken
    // layout reports first.
    String missingId = rootView.getResources().getResourceName(id);
    // getResourceName returns the full package:type/entry form. The message is the fixed prefix
    // followed by that name.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
