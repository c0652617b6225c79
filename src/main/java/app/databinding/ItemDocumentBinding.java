/*
 * Binds the item_document layout, whose CardView root holds a check-mark image, two
 * AppCompatImageViews and a title TextView. inflate makes the detached tree, attaches it when
 * asked, and passes the root to bind. bind takes the root as a CardView, then looks up the four
 * children in order, returning a holder or throwing a NullPointerException for the first missing
 * ID. The holder exposes the root twice, as rootView and as cardView.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.elrelin.filerecovery.R;

public final class ItemDocumentBinding implements ViewBinding {
  @NonNull
  public final CardView rootView;

  /**
   * The same object as rootView, because bind passes the cast root for both parameters.
   */
  @NonNull
  public final CardView cardView;

  @NonNull
  public final ImageView checkedImage;

  @NonNull
  public final AppCompatImageView image;

  @NonNull
  public final AppCompatImageView imageBackground;

  @NonNull
  public final TextView title;

  public ItemDocumentBinding(@NonNull CardView rootView, @NonNull CardView cardView,
      @NonNull ImageView checkedImage, @NonNull AppCompatImageView image,
      @NonNull AppCompatImageView imageBackground, @NonNull TextView title) {
    this.rootView = rootView;
    this.cardView = cardView;
    this.checkedImage = checkedImage;
    this.image = image;
    this.imageBackground = imageBackground;
    this.title = title;
  }

  @Override
  @NonNull
  public CardView getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemDocumentBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent the root is detached and gets no parent layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemDocumentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false means the inflater never attaches; a supplied parent still yields layout params for
    // the root, and addView below needs a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.item_document, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemDocumentBinding bind(@NonNull View rootView) {
    // This cast runs before any lookup, so a non-CardView root throws ClassCastException before
    // the missing-ID path could be reached.
    CardView cardView = (CardView) rootView;

    // id holds the view being looked up, so a missing one can be reported by name.
    int id;
    missingId: {
      // Stored as checkedImage; ID isChecked refers to a view, not a boolean.
      id = R.id.isChecked;
      ImageView checkedImage = ViewBindings.findChildViewById(rootView, id);
      if (checkedImage == null) {
        break missingId;
      }

      id = R.id.iv_image;
      AppCompatImageView image = ViewBindings.findChildViewById(rootView, id);
      if (image == null) {
        break missingId;
      }

      // iv_image and iv_image_background are separate views; the suffix alone tells them apart.
      id = R.id.iv_image_background;
      AppCompatImageView imageBackground = ViewBindings.findChildViewById(rootView, id);
      if (imageBackground == null) {
        break missingId;
      }

      // The TextView with ID tvTitle becomes the title field.
      id = R.id.tvTitle;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      // The second argument is the variable cast above, so rootView and cardView end up as one
      // view.
      return new ItemDocumentBinding((CardView) rootView, cardView, checkedImage, image,
          imageBackground, title);
    }
    // id names the failed lookup, e.g. R.id.iv_image_background if that view is absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
