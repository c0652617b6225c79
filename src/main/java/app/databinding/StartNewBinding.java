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

import d.o0_2;
import d.q0_2;
import j4.c_2;
import j4.d_2;

/**
 * Binding for activity_start_new with a DrawerLayout root. All listed children are required, and
 * bind stops at the first one absent, in the order they are checked there.
 */
public final class StartNewBinding implements c_2 {
  @o0_2
  public final DrawerLayout rootView;

  @o0_2
  public final MyNativeViewNew banner;

  @o0_2
  public final ImageButton btnScan;

  @o0_2
  public final RelativeLayout cvScan;

  @o0_2
  public final DrawerLayout drawerLayout;

  @o0_2
  public final ImageView imScanBg2;

  @o0_2
  public final ImageView imgRecovered;

  @o0_2
  public final ImageView imgRecycleBin;

  @o0_2
  public final LinearLayout linearLayout5;

  @o0_2
  public final LinearLayout lnRecycleBin;

  @o0_2
  public final NavigationLayoutBinding navigationLayoutMain;

  @o0_2
  public final CardView recovered;

  @o0_2
  public final CardView recyclebin;

  @o0_2
  public final ConstraintLayout rowFirst;

  @o0_2
  public final RippleBackground scanBackground;

  @o0_2
  public final TextView stvScan;

  @o0_2
  public final Toolbar toolbar;

  public StartNewBinding(@o0_2 DrawerLayout rootView, @o0_2 MyNativeViewNew banner,
      @o0_2 ImageButton btnScan, @o0_2 RelativeLayout cvScan,
      @o0_2 DrawerLayout drawerLayout, @o0_2 ImageView imScanBg2,
      @o0_2 ImageView imgRecovered, @o0_2 ImageView imgRecycleBin,
      @o0_2 LinearLayout linearLayout5, @o0_2 LinearLayout lnRecycleBin,
      @o0_2 NavigationLayoutBinding navigationLayoutMain, @o0_2 CardView recovered,
      @o0_2 CardView recyclebin, @o0_2 ConstraintLayout rowFirst,
      @o0_2 RippleBackground scanBackground, @o0_2 TextView stvScan,
      @o0_2 Toolbar toolbar) {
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
    this.navigationLayoutMain = navigationLayoutMain;
    this.recovered = recovered;
    this.recyclebin = recyclebin;
    this.rowFirst = rowFirst;
    this.scanBackground = scanBackground;
    this.stvScan = stvScan;
    this.toolbar = toolbar;
  }

  @Override
  @o0_2
  public DrawerLayout getRoot() {
    return rootView;
  }

  @o0_2
  public static StartNewBinding inflate(@o0_2 LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @o0_2
  public static StartNewBinding inflate(@o0_2 LayoutInflater inflater,
      @q0_2 ViewGroup parent, boolean attachToParent) {
    // As in the other bindings, the layout is inflated detached so its root is returned, then
    // attached manually. attachToParent true with a null parent throws at addView.
    View root = inflater.inflate(R.layout.activity_start_new, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @o0_2
  public static StartNewBinding bind(@o0_2 View rootView) {
    // Looks up each required child; the first missing one is reported by its resource name.
    int id;
    missingId: {
      id = R.id.banner;
      MyNativeViewNew banner = (MyNativeViewNew) d_2.a(rootView, id);
      if (banner == null) {
        break missingId;
      }

      id = R.id.btnScan;
      ImageButton btnScan = (ImageButton) d_2.a(rootView, id);
      if (btnScan == null) {
        break missingId;
      }

      id = R.id.cvScan;
      RelativeLayout cvScan = (RelativeLayout) d_2.a(rootView, id);
      if (cvScan == null) {
        break missingId;
      }

      // The drawer is the root view itself rather than a child lookup, so id is left unchanged and
      // drawerLayout and rootView refer to the same object. A root that is not a DrawerLayout
      // throws ClassCastException here, before the later lookups run.
      DrawerLayout drawerLayout = (DrawerLayout) rootView;

      id = R.id.im_scan_bg2;
      ImageView imScanBg2 = (ImageView) d_2.a(rootView, id);
      if (imScanBg2 == null) {
        break missingId;
      }

      id = R.id.imgRecovered;
      ImageView imgRecovered = (ImageView) d_2.a(rootView, id);
      if (imgRecovered == null) {
        break missingId;
      }

      id = R.id.imgRecycleBin;
      ImageView imgRecycleBin = (ImageView) d_2.a(rootView, id);
      if (imgRecycleBin == null) {
        break missingId;
      }

      id = R.id.linearLayout5;
      LinearLayout linearLayout5 = (LinearLayout) d_2.a(rootView, id);
      if (linearLayout5 == null) {
        break missingId;
      }

      id = R.id.lnRecycleBin;
      LinearLayout lnRecycleBin = (LinearLayout) d_2.a(rootView, id);
      if (lnRecycleBin == null) {
        break missingId;
      }

      id = R.id.navigation_layout_main;
      // Kept as a plain View because it is the root of an included layout. Its own children are
      // bound through NavigationLayoutBinding rather than checked in this block.
      View navigationLayoutMain = d_2.a(rootView, id);
      if (navigationLayoutMain == null) {
        break missingId;
      }
      // The nested bind runs only after the null check, so a missing include is reported by its
      // own id here.
      NavigationLayoutBinding binding_navigation_layout_main =
          NavigationLayoutBinding.bind(navigationLayoutMain);

      id = R.id.recovered;
      CardView recovered = (CardView) d_2.a(rootView, id);
      if (recovered == null) {
        break missingId;
      }

      id = R.id.recyclebin;
      CardView recyclebin = (CardView) d_2.a(rootView, id);
      if (recyclebin == null) {
        break missingId;
      }

      id = R.id.row_first;
      ConstraintLayout rowFirst = (ConstraintLayout) d_2.a(rootView, id);
      if (rowFirst == null) {
        break missingId;
      }

      id = R.id.scan_background;
      RippleBackground scanBackground = (RippleBackground) d_2.a(rootView, id);
      if (scanBackground == null) {
        break missingId;
      }

      id = R.id.stvScan;
      TextView stvScan = (TextView) d_2.a(rootView, id);
      if (stvScan == null) {
        break missingId;
      }

      id = R.id.toolbar;
      Toolbar toolbar = (Toolbar) d_2.a(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      return new StartNewBinding((DrawerLayout) rootView, banner, btnScan, cvScan, drawerLayout,
          imScanBg2, imgRecovered, imgRecycleBin, linearLayout5, lnRecycleBin,
          binding_navigation_layout_main, recovered, recyclebin, rowFirst, scanBackground, stvScan,
          toolbar);
    }
    // id holds the last lookup attempted, so reordering the checks changes which view a broken
    // layout reports first.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
