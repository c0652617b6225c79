/*
 * Binds the card_photo layout, whose root is itself a CardView, to typed fields. inflate builds
 * the tree and passes its root to bind. bind casts the root, then looks up eight child views by id
 * and throws with the resource name of the first one missing. The root appears twice, as rootView
 * and cardView.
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
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.elrelin.filerecovery.R;

public final class CardPhotoBinding implements ViewBinding {
  @NonNull
  public final CardView rootView;

  /**
   * The same object as rootView: bind fills it by casting the root, not by id, since
   * findChildViewById only searches below the root.
   */
  @NonNull
  public final CardView cardView;

  @NonNull
  public final RelativeLayout headerAlbumCard;

  @NonNull
  public final ImageView isChecked;

  @NonNull
  public final ImageView ivBlur;

  @NonNull
  public final ImageView ivImage;

  @NonNull
  public final ImageView ivLock;

  @NonNull
  public final LinearLayout layoutInfo;

  @NonNull
  public final TextView tvDate;

  @NonNull
  public final TextView tvSize;

  public CardPhotoBinding(@NonNull CardView rootView, @NonNull CardView cardView,
      @NonNull RelativeLayout headerAlbumCard, @NonNull ImageView isChecked,
      @NonNull ImageView ivBlur, @NonNull ImageView ivImage, @NonNull ImageView ivLock,
      @NonNull LinearLayout layoutInfo, @NonNull TextView tvDate, @NonNull TextView tvSize) {
    this.rootView = rootView;
    this.cardView = cardView;
    this.headerAlbumCard = headerAlbumCard;
    this.isChecked = isChecked;
    this.ivBlur = ivBlur;
    this.ivImage = ivImage;
    this.ivLock = ivLock;
    this.layoutInfo = layoutInfo;
    this.tvDate = tvDate;
    this.tvSize = tvSize;
  }

  @Override
  @NonNull
  public CardView getRoot() {
    return rootView;
  }

  @NonNull
  public static CardPhotoBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CardPhotoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false so the inflated CardView, not parent, is returned; attachToParent
    // true then adds it by hand and requires a non-null parent.
    View root = inflater.inflate(R.layout.card_photo, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CardPhotoBinding bind(@NonNull View rootView) {
    // Each lookup records its id first so a missing view can be reported by name.
    int id;
    missingId: {
      // This cast runs before any lookup, so a root that is not a CardView throws
      // ClassCastException at once; the cast at the return then always succeeds.
      CardView cardView = (CardView) rootView;

      // Layout ids such as header_album_card, iv_blur and tv_date use underscores while the fields
      // use camel case; isChecked, ivLock and layoutInfo share one spelling.
      id = R.id.header_album_card;
      RelativeLayout headerAlbumCard = ViewBindings.findChildViewById(rootView, id);
      if (headerAlbumCard == null) {
        break missingId;
      }

      id = R.id.isChecked;
      ImageView isChecked = ViewBindings.findChildViewById(rootView, id);
      if (isChecked == null) {
        break missingId;
      }

      id = R.id.iv_blur;
      ImageView ivBlur = ViewBindings.findChildViewById(rootView, id);
      if (ivBlur == null) {
        break missingId;
      }

      id = R.id.iv_image;
      ImageView ivImage = ViewBindings.findChildViewById(rootView, id);
      if (ivImage == null) {
        break missingId;
      }

      id = R.id.ivLock;
      ImageView ivLock = ViewBindings.findChildViewById(rootView, id);
      if (ivLock == null) {
        break missingId;
      }

      id = R.id.layoutInfo;
      LinearLayout layoutInfo = ViewBindings.findChildViewById(rootView, id);
      if (layoutInfo == null) {
        break missingId;
      }

      id = R.id.tv_date;
      TextView tvDate = ViewBindings.findChildViewById(rootView, id);
      if (tvDate == null) {
        break missingId;
      }

      id = R.id.tv_size;
      TextView tvSize = ViewBindings.findChildViewById(rootView, id);
      if (tvSize == null) {
        break missingId;
      }

      // Reached only when all eight lookups found views; rootView and cardView are passed the same
      // object.
      return new CardPhotoBinding((CardView) rootView, cardView, headerAlbumCard, isChecked, ivBlur,
          ivImage, ivLock, layoutInfo, tvDate, tvSize);
    }
    // Names the first missing id, for example a message ending in id/tv_size when only the size
    // text is absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
