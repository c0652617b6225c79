/*
 * Gives typed access to the activity_purchase layout: a ConstraintLayout root and 24 required
 * child views of mixed types, such as buttons, nested ConstraintLayouts, a Guideline, images,
 * radio buttons and texts. inflate creates the tree and hands its root to bind. bind looks up the
 * 24 ids one after another and stops at the first absent one. If all are found, it passes them by
 * position to the constructor. The fields are final and set once, so a binding keeps the same view
 * objects for as long as it exists.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.elrelin.filerecovery.R;

public final class PurchaseBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final Button btnHome;

  /**
   * This field does not hold a view with id btnSubscribe. bind fills it from R.id.btnPurchase, so
   * a lookup of the layout by this name finds nothing.
   */
  @NonNull
  public final Button btnSubscribe;

  @NonNull
  public final ConstraintLayout clCongra;

  @NonNull
  public final ConstraintLayout clSub;

  /**
   * A Guideline is a ConstraintLayout helper, but it is looked up like any other child and is
   * required. Removing it from the layout makes bind throw, even if no code uses the field.
   */
  @NonNull
  public final Guideline guideline;

  @NonNull
  public final ImageView img50Percent;

  @NonNull
  public final ImageView imgClose;

  @NonNull
  public final ImageView imgCongrats;

  @NonNull
  public final ImageView imgCrown;

  @NonNull
  public final ImageView imgCrownCongra;

  @NonNull
  public final ImageView imgPurchase;

  @NonNull
  public final LinearLayout lnCardMonthly;

  @NonNull
  public final LinearLayout lnCardYearly;

  @NonNull
  public final ProgressBar progressBar;

  /**
   * The field type follows the layout element, not the name. radioGroup is a plain LinearLayout,
   * so this container does not make rbMonthly and rbYearly exclusive; checking one does not
   * uncheck the other through it.
   */
  @NonNull
  public final LinearLayout radioGroup;

  /**
   * The two radio button fields come from ids rdbMonthly and rdbYearly, not from rbMonthly and
   * rbYearly.
   */
  @NonNull
  public final RadioButton rbMonthly;

  @NonNull
  public final RadioButton rbYearly;

  @NonNull
  public final ImageView shadow;

  @NonNull
  public final TextView tvColorDialer;

  @NonNull
  public final TextView tvCongra;

  @NonNull
  public final TextView tvCongraContent;

  @NonNull
  public final TextView tvDialerCongra;

  /**
   * Despite its tv prefix, this field is a LinearLayoutCompat container and not a TextView, so it
   * has no setText.
   */
  @NonNull
  public final LinearLayoutCompat tvPermitTitle;

  @NonNull
  public final TextView tvPolicy;

  /**
   * The constructor takes 25 arguments by position. Seven are ImageView and five are TextView, so
   * swapping two of the same type still compiles and binds the wrong view to a field. The
   * parameter order must stay in step with both the field list and the call in bind.
   */
  public PurchaseBinding(@NonNull ConstraintLayout rootView, @NonNull Button btnHome,
      @NonNull Button btnSubscribe, @NonNull ConstraintLayout clCongra,
      @NonNull ConstraintLayout clSub, @NonNull Guideline guideline,
      @NonNull ImageView img50Percent, @NonNull ImageView imgClose,
      @NonNull ImageView imgCongrats, @NonNull ImageView imgCrown, @NonNull ImageView imgCrownCongra,
      @NonNull ImageView imgPurchase, @NonNull LinearLayout lnCardMonthly,
      @NonNull LinearLayout lnCardYearly, @NonNull ProgressBar progressBar,
      @NonNull LinearLayout radioGroup, @NonNull RadioButton rbMonthly,
      @NonNull RadioButton rbYearly, @NonNull ImageView shadow, @NonNull TextView tvColorDialer,
      @NonNull TextView tvCongra, @NonNull TextView tvCongraContent,
      @NonNull TextView tvDialerCongra, @NonNull LinearLayoutCompat tvPermitTitle,
      @NonNull TextView tvPolicy) {
    this.rootView = rootView;
    this.btnHome = btnHome;
    this.btnSubscribe = btnSubscribe;
    this.clCongra = clCongra;
    this.clSub = clSub;
    this.guideline = guideline;
    this.img50Percent = img50Percent;
    this.imgClose = imgClose;
    this.imgCongrats = imgCongrats;
    this.imgCrown = imgCrown;
    this.imgCrownCongra = imgCrownCongra;
    this.imgPurchase = imgPurchase;
    this.lnCardMonthly = lnCardMonthly;
    this.lnCardYearly = lnCardYearly;
    this.progressBar = progressBar;
    this.radioGroup = radioGroup;
    this.rbMonthly = rbMonthly;
    this.rbYearly = rbYearly;
    this.shadow = shadow;
    this.tvColorDialer = tvColorDialer;
    this.tvCongra = tvCongra;
    this.tvCongraContent = tvCongraContent;
    this.tvDialerCongra = tvDialerCongra;
    this.tvPermitTitle = tvPermitTitle;
    this.tvPolicy = tvPolicy;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PurchaseBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PurchaseBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent is used only to derive layout params. Attaching happens below, so bind gets the
    // activity_purchase root whether or not the view is attached.
    View root = inflater.inflate(R.layout.activity_purchase, parent, false);
    // Attaching requires a non-null parent, since addView is called on it directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PurchaseBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first view that is not found.
    int id;
    // The lookups run in field order, and when several ids are absent only the first is reported.
    // For example, a layout lacking both imgClose and tvPolicy produces a message that names
    // imgClose.
    missingId: {
      id = R.id.btnHome;
      Button btnHome = ViewBindings.findChildViewById(rootView, id);
      if (btnHome == null) {
        break missingId;
      }

      // The local variable is named after the id btnPurchase. It goes into the btnSubscribe slot
      // of the constructor.
      id = R.id.btnPurchase;
      Button btnPurchase = ViewBindings.findChildViewById(rootView, id);
      if (btnPurchase == null) {
        break missingId;
      }

      id = R.id.clCongra;
      ConstraintLayout clCongra = ViewBindings.findChildViewById(rootView, id);
      if (clCongra == null) {
        break missingId;
      }

      id = R.id.clSub;
      ConstraintLayout clSub = ViewBindings.findChildViewById(rootView, id);
      if (clSub == null) {
        break missingId;
      }

      id = R.id.guideline;
      Guideline guideline = ViewBindings.findChildViewById(rootView, id);
      if (guideline == null) {
        break missingId;
      }

      id = R.id.img50Percent;
      ImageView img50Percent = ViewBindings.findChildViewById(rootView, id);
      if (img50Percent == null) {
        break missingId;
      }

      id = R.id.imgClose;
      ImageView imgClose = ViewBindings.findChildViewById(rootView, id);
      if (imgClose == null) {
        break missingId;
      }

      id = R.id.imgCongrats;
      ImageView imgCongrats = ViewBindings.findChildViewById(rootView, id);
      if (imgCongrats == null) {
        break missingId;
      }

      id = R.id.imgCrown;
      ImageView imgCrown = ViewBindings.findChildViewById(rootView, id);
      if (imgCrown == null) {
        break missingId;
      }

      id = R.id.imgCrownCongra;
      ImageView imgCrownCongra = ViewBindings.findChildViewById(rootView, id);
      if (imgCrownCongra == null) {
        break missingId;
      }

      id = R.id.imgPurchase;
      ImageView imgPurchase = ViewBindings.findChildViewById(rootView, id);
      if (imgPurchase == null) {
        break missingId;
      }

      id = R.id.lnCardMonthly;
      LinearLayout lnCardMonthly = ViewBindings.findChildViewById(rootView, id);
      if (lnCardMonthly == null) {
        break missingId;
      }

      id = R.id.lnCardYearly;
      LinearLayout lnCardYearly = ViewBindings.findChildViewById(rootView, id);
      if (lnCardYearly == null) {
        break missingId;
      }

      id = R.id.progressBar;
      ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      id = R.id.radioGroup;
      LinearLayout radioGroup = ViewBindings.findChildViewById(rootView, id);
      if (radioGroup == null) {
        break missingId;
      }

      // The rdb-named locals end up in the rbMonthly and rbYearly fields.
      id = R.id.rdbMonthly;
      RadioButton rdbMonthly = ViewBindings.findChildViewById(rootView, id);
      if (rdbMonthly == null) {
        break missingId;
      }

      id = R.id.rdbYearly;
      RadioButton rdbYearly = ViewBindings.findChildViewById(rootView, id);
      if (rdbYearly == null) {
        break missingId;
      }

      id = R.id.shadow;
      ImageView shadow = ViewBindings.findChildViewById(rootView, id);
      if (shadow == null) {
        break missingId;
      }

      id = R.id.tvColorDialer;
      TextView tvColorDialer = ViewBindings.findChildViewById(rootView, id);
      if (tvColorDialer == null) {
        break missingId;
      }

      id = R.id.tvCongra;
      TextView tvCongra = ViewBindings.findChildViewById(rootView, id);
      if (tvCongra == null) {
        break missingId;
      }

      id = R.id.tvCongraContent;
      TextView tvCongraContent = ViewBindings.findChildViewById(rootView, id);
      if (tvCongraContent == null) {
        break missingId;
      }

      id = R.id.tvDialerCongra;
      TextView tvDialerCongra = ViewBindings.findChildViewById(rootView, id);
      if (tvDialerCongra == null) {
        break missingId;
      }

      // The generic lookup is typed as LinearLayoutCompat here, matching the field; the tv prefix
      // does not make it a text view.
      id = R.id.tvPermitTitle;
      LinearLayoutCompat tvPermitTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvPermitTitle == null) {
        break missingId;
      }

      id = R.id.tvPolicy;
      TextView tvPolicy = ViewBindings.findChildViewById(rootView, id);
      if (tvPolicy == null) {
        break missingId;
      }

      // Arguments follow the constructor's parameter order, not the lookup names: btnPurchase
      // fills btnSubscribe, and rdbMonthly and rdbYearly fill rbMonthly and rbYearly. The cast
      // requires the root to be a ConstraintLayout.
      return new PurchaseBinding((ConstraintLayout) rootView, btnHome, btnPurchase, clCongra, clSub,
          guideline, img50Percent, imgClose, imgCongrats, imgCrown, imgCrownCongra, imgPurchase,
          lnCardMonthly, lnCardYearly, progressBar, radioGroup, rdbMonthly, rdbYearly, shadow,
          tvColorDialer, tvCongra, tvCongraContent, tvDialerCongra, tvPermitTitle, tvPolicy);
    }
    // Reached only by a break. The message shows the resource name of the first missing id, for
    // example that of R.id.tvPermitTitle if only that view is absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
