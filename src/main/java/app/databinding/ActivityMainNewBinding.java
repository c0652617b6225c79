/*
 * Binds the views of the activity_main_new layout to typed final fields, matching
 * ActivityMainBinding field for field except that banner is a MyNativeViewNew. inflate creates the
 * tree and passes its root to bind, which resolves twenty child ids in order and hands the views,
 * with the root, to the constructor. The first id not found ends bind with a NullPointerException
 * naming that id, so no binding with missing views is returned.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.Toolbar;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.airbnb.lottie.LottieAnimationView;
import com.elrelin.filerecovery.R;
import com.elrelin.filerecovery.views.MyNativeViewNew;

public final class ActivityMainNewBinding implements ViewBinding {
  /**
   * The layout's root, returned by getRoot; all other fields are descendants of it, found by bind.
   */
  @NonNull
  public final ConstraintLayout rootView;

  /**
   * Typed as MyNativeViewNew, so the banner view in activity_main_new must be that class or a
   * subclass, or bind throws ClassCastException at its lookup.
   */
  @NonNull
  public final MyNativeViewNew banner;

  @NonNull
  public final CardView cvAudio;

  @NonNull
  public final CardView cvContact;

  @NonNull
  public final CardView cvDocument;

  @NonNull
  public final CardView cvImage;

  @NonNull
  public final CardView cvVideo;

  @NonNull
  public final ImageView imgAudio;

  @NonNull
  public final AppCompatImageView imgContact;

  @NonNull
  public final AppCompatImageView imgDocument;

  @NonNull
  public final ImageView imgPhoto;

  @NonNull
  public final ImageView imgVideo;

  @NonNull
  public final LottieAnimationView ivSearch;

  @NonNull
  public final LinearLayout linearLayout;

  @NonNull
  public final LinearLayout linearLayout1;

  @NonNull
  public final LinearLayout linearLayout4;

  @NonNull
  public final RelativeLayout rlAnimation;

  /**
   * Bound from R.id.row_first, not from an id named rowFirst.
   */
  @NonNull
  public final LinearLayout rowFirst;

  @NonNull
  public final TextView textView2;

  @NonNull
  public final Toolbar toolbar;

  @NonNull
  public final TextView tvNumber;

  /**
   * Only assigns; it performs no null or type checks, which bind does before calling it.
   */
  public ActivityMainNewBinding(@NonNull ConstraintLayout rootView,
      @NonNull MyNativeViewNew banner, @NonNull CardView cvAudio, @NonNull CardView cvContact,
      @NonNull CardView cvDocument, @NonNull CardView cvImage, @NonNull CardView cvVideo,
      @NonNull ImageView imgAudio, @NonNull AppCompatImageView imgContact,
      @NonNull AppCompatImageView imgDocument, @NonNull ImageView imgPhoto,
      @NonNull ImageView imgVideo, @NonNull LottieAnimationView ivSearch,
      @NonNull LinearLayout linearLayout, @NonNull LinearLayout linearLayout1,
      @NonNull LinearLayout linearLayout4, @NonNull RelativeLayout rlAnimation,
      @NonNull LinearLayout rowFirst, @NonNull TextView textView2, @NonNull Toolbar toolbar,
      @NonNull TextView tvNumber) {
    this.rootView = rootView;
    this.banner = banner;
    this.cvAudio = cvAudio;
    this.cvContact = cvContact;
    this.cvDocument = cvDocument;
    this.cvImage = cvImage;
    this.cvVideo = cvVideo;
    this.imgAudio = imgAudio;
    this.imgContact = imgContact;
    this.imgDocument = imgDocument;
    this.imgPhoto = imgPhoto;
    this.imgVideo = imgVideo;
    this.ivSearch = ivSearch;
    this.linearLayout = linearLayout;
    this.linearLayout1 = linearLayout1;
    this.linearLayout4 = linearLayout4;
    this.rlAnimation = rlAnimation;
    this.rowFirst = rowFirst;
    this.textView2 = textView2;
    this.toolbar = toolbar;
    this.tvNumber = tvNumber;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * With no parent the root stays detached, and layout params declared on its XML root are
   * dropped; the caller attaches getRoot, for example with setContentView.
   */
  @NonNull
  public static ActivityMainNewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityMainNewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToRoot false keeps the returned view the layout's own root instead of
    // parent, which LayoutInflater would return when attaching; the addView below attaches it
    // instead, and parent, when given, still provides layout params.
    View root = inflater.inflate(R.layout.activity_main_new, parent, false);
    // Passing true with a null parent throws NullPointerException at addView.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Each findChildViewById call searches below rootView, never rootView itself, and the order is
   * fixed: if imgAudio and ivSearch were both missing, the error would name imgAudio only. A view
   * found with the wrong class fails with ClassCastException where it is assigned.
   */
  @NonNull
  public static ActivityMainNewBinding bind(@NonNull View rootView) {
    // Each lookup records its id first so a missing view can be reported by name.
    int id;
    // Every break missingId exits this block past the return, so control reaches the throw with id
    // set to the lookup that failed.
    missingId: {
      id = R.id.banner;
      MyNativeViewNew banner = ViewBindings.findChildViewById(rootView, id);
      if (banner == null) {
        break missingId;
      }

      id = R.id.cvAudio;
      CardView cvAudio = ViewBindings.findChildViewById(rootView, id);
      if (cvAudio == null) {
        break missingId;
      }

      id = R.id.cvContact;
      CardView cvContact = ViewBindings.findChildViewById(rootView, id);
      if (cvContact == null) {
        break missingId;
      }

      id = R.id.cvDocument;
      CardView cvDocument = ViewBindings.findChildViewById(rootView, id);
      if (cvDocument == null) {
        break missingId;
      }

      id = R.id.cvImage;
      CardView cvImage = ViewBindings.findChildViewById(rootView, id);
      if (cvImage == null) {
        break missingId;
      }

      id = R.id.cvVideo;
      CardView cvVideo = ViewBindings.findChildViewById(rootView, id);
      if (cvVideo == null) {
        break missingId;
      }

      id = R.id.imgAudio;
      ImageView imgAudio = ViewBindings.findChildViewById(rootView, id);
      if (imgAudio == null) {
        break missingId;
      }

      id = R.id.imgContact;
      AppCompatImageView imgContact = ViewBindings.findChildViewById(rootView, id);
      if (imgContact == null) {
        break missingId;
      }

      id = R.id.imgDocument;
      AppCompatImageView imgDocument = ViewBindings.findChildViewById(rootView, id);
      if (imgDocument == null) {
        break missingId;
      }

      id = R.id.imgPhoto;
      ImageView imgPhoto = ViewBindings.findChildViewById(rootView, id);
      if (imgPhoto == null) {
        break missingId;
      }

      id = R.id.imgVideo;
      ImageView imgVideo = ViewBindings.findChildViewById(rootView, id);
      if (imgVideo == null) {
        break missingId;
      }

      id = R.id.ivSearch;
      LottieAnimationView ivSearch = ViewBindings.findChildViewById(rootView, id);
      if (ivSearch == null) {
        break missingId;
      }

      id = R.id.linearLayout;
      LinearLayout linearLayout = ViewBindings.findChildViewById(rootView, id);
      if (linearLayout == null) {
        break missingId;
      }

      id = R.id.linearLayout1;
      LinearLayout linearLayout1 = ViewBindings.findChildViewById(rootView, id);
      if (linearLayout1 == null) {
        break missingId;
      }

      id = R.id.linearLayout4;
      LinearLayout linearLayout4 = ViewBindings.findChildViewById(rootView, id);
      if (linearLayout4 == null) {
        break missingId;
      }

      id = R.id.rlAnimation;
      RelativeLayout rlAnimation = ViewBindings.findChildViewById(rootView, id);
      if (rlAnimation == null) {
        break missingId;
      }

      id = R.id.row_first;
      LinearLayout rowFirst = ViewBindings.findChildViewById(rootView, id);
      if (rowFirst == null) {
        break missingId;
      }

      id = R.id.textView2;
      TextView textView2 = ViewBindings.findChildViewById(rootView, id);
      if (textView2 == null) {
        break missingId;
      }

      id = R.id.toolbar;
      Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      id = R.id.tvNumber;
      TextView tvNumber = ViewBindings.findChildViewById(rootView, id);
      if (tvNumber == null) {
        break missingId;
      }

      // Runs only after all twenty lookups found a view; the ConstraintLayout cast is the last
      // check, so a root of another type throws ClassCastException here.
      return new ActivityMainNewBinding((ConstraintLayout) rootView, banner, cvAudio, cvContact,
          cvDocument, cvImage, cvVideo, imgAudio, imgContact, imgDocument, imgPhoto, imgVideo,
          ivSearch, linearLayout, linearLayout1, linearLayout4, rlAnimation, rowFirst, textView2,
          toolbar, tvNumber);
    }
    // Turns the numeric id into its full resource name so the message is readable, for example one
    // ending in id/cvVideo when cvVideo was absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
