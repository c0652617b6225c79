/*
 * Binds activity_start, whose root is a DrawerLayout, including an included navigation layout that
 * is wrapped in its own NavigationLayoutBinding. inflate produces the tree and calls bind. bind
 * checks children in order, casts the root partway through, and nests the navigation binding once
 * its root view is found. The resulting object exposes the drawer twice, as rootView and
 * drawerLayout, plus typed references to the scan, recovered and recycle bin views.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.cardview.widget.CardView;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.elrelin.filerecovery.R;
import com.lanbenix.adsmodule.MyNativeView;
import com.skyfishjy.library.RippleBackground;

/**
 * Binding for activity_start with a DrawerLayout root; the counterpart of ActivityStartNewBinding
 * with banner typed as MyNativeView. Field names follow StartActivity, ids follow the click ids.
 */
public final class ActivityStartBinding implements ViewBinding {
  /**
   * Typed as DrawerLayout, so getRoot returns the drawer without a cast at the call site.
   */
  @NonNull
  public final DrawerLayout rootView;

  @NonNull
  public final MyNativeView banner;

  @NonNull
  public final ImageButton scanButton;

  /**
   * Always the same object as rootView, because bind passes the cast root for both.
   */
  @NonNull
  public final DrawerLayout drawerLayout;

  @NonNull
  public final ImageView recoveredImage;

  @NonNull
  public final ImageView recycleBinImage;

  /**
   * A nested binding rather than a view. Views inside the included layout are reached through this
   * object.
   */
  @NonNull
  public final NavigationLayoutBinding navigationLayout;

  @NonNull
  public final CardView recoveredCard;

  @NonNull
  public final CardView recycleBinCard;

  @NonNull
  public final RippleBackground scanBackground;

  @NonNull
  public final Toolbar toolbar;

  /**
   * Takes all eleven references as given. The relationships between them, such as drawerLayout
   * being the root, are set up by bind, not enforced here.
   */
  public ActivityStartBinding(@NonNull DrawerLayout rootView, @NonNull MyNativeView banner,
      @NonNull ImageButton scanButton, @NonNull DrawerLayout drawerLayout,
      @NonNull ImageView recoveredImage, @NonNull ImageView recycleBinImage,
      @NonNull NavigationLayoutBinding navigationLayout, @NonNull CardView recoveredCard,
      @NonNull CardView recycleBinCard, @NonNull RippleBackground scanBackground,
      @NonNull Toolbar toolbar) {
    this.rootView = rootView;
    this.banner = banner;
    this.scanButton = scanButton;
    this.drawerLayout = drawerLayout;
    this.recoveredImage = recoveredImage;
    this.recycleBinImage = recycleBinImage;
    this.navigationLayout = navigationLayout;
    this.recoveredCard = recoveredCard;
    this.recycleBinCard = recycleBinCard;
    this.scanBackground = scanBackground;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public DrawerLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityStartBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with a null parent and no attachment.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityStartBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated detached so the root can be bound. A true attachToParent with a null parent throws
    // at addView.
    View root = inflater.inflate(R.layout.activity_start, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityStartBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // Lookups run in this order: banner, btnScan, the root cast, then the remaining ids. A
      // missing banner is reported before anything else is tried.
      id = R.id.banner;
      MyNativeView banner = ViewBindings.findChildViewById(rootView, id);
      if (banner == null) {
        break missingId;
      }

      id = R.id.btnScan;
      ImageButton scanButton = ViewBindings.findChildViewById(rootView, id);
      if (scanButton == null) {
        break missingId;
      }

      // drawerLayout is the root view itself, not a child lookup.
      DrawerLayout drawerLayout = (DrawerLayout) rootView;

      // From here on the root is known to be a DrawerLayout. A root of another type has already
      // thrown ClassCastException at the cast above, once banner and btnScan were found.
      id = R.id.imgRecovered;
      ImageView recoveredImage = ViewBindings.findChildViewById(rootView, id);
      if (recoveredImage == null) {
        break missingId;
      }

      id = R.id.imgRecycleBin;
      ImageView recycleBinImage = ViewBindings.findChildViewById(rootView, id);
      if (recycleBinImage == null) {
        break missingId;
      }

      id = R.id.navigation_layout_main;
      // The root of an included layout; its children are bound by NavigationLayoutBinding.
      View navigationLayoutView = ViewBindings.findChildViewById(rootView, id);
      if (navigationLayoutView == null) {
        break missingId;
      }
      // Nothing here catches exceptions, so anything thrown by the nested bind propagates out of
      // this method unchanged.
      NavigationLayoutBinding navigationLayout = NavigationLayoutBinding.bind(navigationLayoutView);

      id = R.id.recovered;
      CardView recoveredCard = ViewBindings.findChildViewById(rootView, id);
      if (recoveredCard == null) {
        break missingId;
      }

      id = R.id.recyclebin;
      CardView recycleBinCard = ViewBindings.findChildViewById(rootView, id);
      if (recycleBinCard == null) {
        break missingId;
      }

      id = R.id.scan_background;
      RippleBackground scanBackground = ViewBindings.findChildViewById(rootView, id);
      if (scanBackground == null) {
        break missingId;
      }

      id = R.id.toolbar;
      Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      // rootView is cast again for the first argument. This cast already succeeded above, so it
      // cannot fail here.
      return new ActivityStartBinding((DrawerLayout) rootView, banner, scanButton, drawerLayout,
          recoveredImage, recycleBinImage, navigationLayout, recoveredCard, recycleBinCard,
          scanBackground, toolbar);
    }
    // id still holds the lookup that failed, so the message names the first missing view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
