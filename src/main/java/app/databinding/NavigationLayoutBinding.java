/*
 * Typed access to the drawer rows of navigation_layout. inflate reads the layout, adds it to a
 * parent only on request, and passes the root to bind. bind finds each of the seven TextView rows
 * among the root's descendants in a fixed order and casts the root to LinearLayout. The first
 * lookup that returns null leaves the labelled block, and the id it was seeking becomes the
 * exception message, so a binding object exists only when every row is present.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.elrelin.filerecovery.R;

/**
 * Binding for navigation_layout, the drawer content included by activity_start and
 * activity_start_new. Each row is a TextView that the start screen listens to.
 */
public final class NavigationLayoutBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final TextView navFeedback;

  @NonNull
  public final TextView navInfo;

  @NonNull
  public final TextView navLanguage;

  @NonNull
  public final TextView navMoreApp;

  @NonNull
  public final TextView navPrivacy;

  @NonNull
  public final TextView navPro;

  @NonNull
  public final TextView navShare;

  public NavigationLayoutBinding(@NonNull LinearLayout rootView, @NonNull TextView navFeedback,
      @NonNull TextView navInfo, @NonNull TextView navLanguage, @NonNull TextView navMoreApp,
      @NonNull TextView navPrivacy, @NonNull TextView navPro, @NonNull TextView navShare) {
    this.rootView = rootView;
    this.navFeedback = navFeedback;
    this.navInfo = navInfo;
    this.navLanguage = navLanguage;
    this.navMoreApp = navMoreApp;
    this.navPrivacy = navPrivacy;
    this.navPro = navPro;
    this.navShare = navShare;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static NavigationLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the inflater has nothing to build layout params from, so the layout_
    // attributes on the layout's root are dropped until the view is added somewhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static NavigationLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed with attach false, so it only supplies layout params here. The single
    // addView below does the attaching, so the view is never added twice.
    View root = inflater.inflate(R.layout.navigation_layout, parent, false);
    if (attachToParent) {
      // Reached only when attachToParent is true, which needs a non-null parent.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static NavigationLayoutBinding bind(@NonNull View rootView) {
    // Declared outside the block so the id of the failed lookup can still be read after break.
    int id;
    missingId: {
      id = R.id.nav_feedback;
      TextView navFeedback = ViewBindings.findChildViewById(rootView, id);
      if (navFeedback == null) {
        break missingId;
      }

      id = R.id.nav_info;
      TextView navInfo = ViewBindings.findChildViewById(rootView, id);
      if (navInfo == null) {
        break missingId;
      }

      id = R.id.nav_language;
      TextView navLanguage = ViewBindings.findChildViewById(rootView, id);
      if (navLanguage == null) {
        break missingId;
      }

      id = R.id.nav_more_app;
      TextView navMoreApp = ViewBindings.findChildViewById(rootView, id);
      if (navMoreApp == null) {
        break missingId;
      }

      id = R.id.nav_privacy;
      TextView navPrivacy = ViewBindings.findChildViewById(rootView, id);
      if (navPrivacy == null) {
        break missingId;
      }

      id = R.id.nav_pro;
      TextView navPro = ViewBindings.findChildViewById(rootView, id);
      if (navPro == null) {
        break missingId;
      }

      id = R.id.nav_share;
      TextView navShare = ViewBindings.findChildViewById(rootView, id);
      if (navShare == null) {
        break missingId;
      }

      // A root that is not a LinearLayout fails this cast with ClassCastException rather than with
      // the missing-view message.
      return new NavigationLayoutBinding((LinearLayout) rootView, navFeedback, navInfo, navLanguage,
          navMoreApp, navPrivacy, navPro, navShare);
    }
    // id still holds the lookup that failed, so the message names the first missing view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
