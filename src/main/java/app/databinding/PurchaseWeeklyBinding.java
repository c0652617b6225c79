/*
 * Gives typed access to the activity_purchase_weekly layout: a ConstraintLayout root and 14
 * required children, most of them AppCompat buttons and text views. inflate builds the tree and
 * passes its root to bind. bind resolves each id in a fixed order, then either constructs the
 * binding with all of them or throws, naming the first missing id. Several ids, such as btnHome,
 * btnPurchase, clSub, clCongra, progressBar and tvPolicy, are the same R.id constants that
 * PurchaseBinding uses. Because R.id values are shared across the app, they are equal, and each
 * binding searches only under its own root.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.elrelin.filerecovery.R;

public final class PurchaseWeeklyBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  /**
   * This field is an AppCompatImageView filled from id btnClose. It is an image view, not a
   * Button, despite the id.
   */
  @NonNull
  public final AppCompatImageView closeButton;

  @NonNull
  public final AppCompatButton homeButton;

  @NonNull
  public final AppCompatButton limitedButton;

  @NonNull
  public final AppCompatButton purchaseButton;

  @NonNull
  public final ConstraintLayout congraLayout;

  @NonNull
  public final ConstraintLayout subLayout;

  /**
   * Unlike the other child fields, this one is declared as a plain ImageView, so the lookup in
   * bind is typed the same way.
   */
  @NonNull
  public final ImageView congratsImage;

  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final AppCompatTextView congraText;

  @NonNull
  public final AppCompatTextView congraContentText;

  @NonNull
  public final AppCompatTextView policyText;

  @NonNull
  public final AppCompatTextView priceText;

  @NonNull
  public final AppCompatTextView subTitleText;

  @NonNull
  public final AppCompatTextView titleText;

  /**
   * The 15 arguments are matched by position. Six are AppCompatTextView and three are
   * AppCompatButton, so swapping two of the same type still compiles and binds the wrong view
   * without notice.
   */
  public PurchaseWeeklyBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatImageView closeButton, @NonNull AppCompatButton homeButton,
      @NonNull AppCompatButton limitedButton, @NonNull AppCompatButton purchaseButton,
      @NonNull ConstraintLayout congraLayout, @NonNull ConstraintLayout subLayout,
      @NonNull ImageView congratsImage, @NonNull ProgressBar progressBar,
      @NonNull AppCompatTextView congraText, @NonNull AppCompatTextView congraContentText,
      @NonNull AppCompatTextView policyText, @NonNull AppCompatTextView priceText,
      @NonNull AppCompatTextView subTitleText, @NonNull AppCompatTextView titleText) {
    this.rootView = rootView;
    this.closeButton = closeButton;
    this.homeButton = homeButton;
    this.limitedButton = limitedButton;
    this.purchaseButton = purchaseButton;
    this.congraLayout = congraLayout;
    this.subLayout = subLayout;
    this.congratsImage = congratsImage;
    this.progressBar = progressBar;
    this.congraText = congraText;
    this.congraContentText = congraContentText;
    this.policyText = policyText;
    this.priceText = priceText;
    this.subTitleText = subTitleText;
    this.titleText = titleText;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PurchaseWeeklyBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PurchaseWeeklyBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent serves only for layout params. The manual addView below keeps the layout root as
    // the view passed to bind.
    View root = inflater.inflate(R.layout.activity_purchase_weekly, parent, false);
    // A true attachToParent with a null parent fails here, because addView is called on parent
    // directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PurchaseWeeklyBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first view that is not found.
    int id;
    // Local and field names change the id prefixes. btnX becomes xButton, clX becomes xLayout, tvX
    // becomes xText, and imgCongrats becomes congratsImage. To find a field's id, reverse the
    // rename, so priceText comes from tvPrice.
    missingId: {
      id = R.id.btnClose;
      AppCompatImageView closeButton = ViewBindings.findChildViewById(rootView, id);
      if (closeButton == null) {
        break missingId;
      }

      id = R.id.btnHome;
      AppCompatButton homeButton = ViewBindings.findChildViewById(rootView, id);
      if (homeButton == null) {
        break missingId;
      }

      id = R.id.btnLimited;
      AppCompatButton limitedButton = ViewBindings.findChildViewById(rootView, id);
      if (limitedButton == null) {
        break missingId;
      }

      id = R.id.btnPurchase;
      AppCompatButton purchaseButton = ViewBindings.findChildViewById(rootView, id);
      if (purchaseButton == null) {
        break missingId;
      }

      id = R.id.clCongra;
      ConstraintLayout congraLayout = ViewBindings.findChildViewById(rootView, id);
      if (congraLayout == null) {
        break missingId;
      }

      id = R.id.clSub;
      ConstraintLayout subLayout = ViewBindings.findChildViewById(rootView, id);
      if (subLayout == null) {
        break missingId;
      }

      id = R.id.imgCongrats;
      ImageView congratsImage = ViewBindings.findChildViewById(rootView, id);
      if (congratsImage == null) {
        break missingId;
      }

      id = R.id.progressBar;
      ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      id = R.id.tvCongra;
      AppCompatTextView congraText = ViewBindings.findChildViewById(rootView, id);
      if (congraText == null) {
        break missingId;
      }

      id = R.id.tvCongraContent;
      AppCompatTextView congraContentText = ViewBindings.findChildViewById(rootView, id);
      if (congraContentText == null) {
        break missingId;
      }

      id = R.id.tvPolicy;
      AppCompatTextView policyText = ViewBindings.findChildViewById(rootView, id);
      if (policyText == null) {
        break missingId;
      }

      id = R.id.tvPrice;
      AppCompatTextView priceText = ViewBindings.findChildViewById(rootView, id);
      if (priceText == null) {
        break missingId;
      }

      id = R.id.tvSubTitle;
      AppCompatTextView subTitleText = ViewBindings.findChildViewById(rootView, id);
      if (subTitleText == null) {
        break missingId;
      }

      id = R.id.tvTitle;
      AppCompatTextView titleText = ViewBindings.findChildViewById(rootView, id);
      if (titleText == null) {
        break missingId;
      }

      // The cast requires a ConstraintLayout root and happens only after all 14 lookups have
      // succeeded.
      return new PurchaseWeeklyBinding((ConstraintLayout) rootView, closeButton, homeButton,
          limitedButton, purchaseButton, congraLayout, subLayout, congratsImage, progressBar,
          congraText, congraContentText, policyText, priceText, subTitleText, titleText);
    }
    // Example: if tvSubTitle is absent but every earlier id is found, id holds R.id.tvSubTitle
    // here, and its resource name goes into the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
