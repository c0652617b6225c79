/*
 * Wraps an inflated contact item layout whose root is a CardView, holding typed references to its
 * restore button, image card, image, text container, and name and number text views. Either
 * inflate method inflates the layout and hands the root to bind. Bind looks each child up by ID
 * and builds the binding only when all six are found; otherwise it throws, naming the first absent
 * ID. Callers then read the public final fields directly, with no further lookups after bind
 * returns.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.cardview.widget.CardView;

import com.elrelin.filerecovery.R;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class ContactItemBinding implements ViewBinding {
  @NonNull
  public final CardView rootView;

  /**
   * Set from the same object as rootView, since bind casts the root itself rather than searching
   * for a child card.
   */
  @NonNull
  public final CardView cardView;

  @NonNull
  public final AppCompatButton btnRestore;

  @NonNull
  public final CardView cvImage;

  @NonNull
  public final AppCompatImageView ivImage;

  @NonNull
  public final LinearLayout lnText;

  @NonNull
  public final TextView tvName;

  @NonNull
  public final TextView tvNumber;

  public ContactItemBinding(@NonNull CardView rootView, @NonNull CardView cardView,
      @NonNull AppCompatButton btnRestore, @NonNull CardView cvImage,
      @NonNull AppCompatImageView ivImage, @NonNull LinearLayout lnText, @NonNull TextView tvName,
      @NonNull TextView tvNumber) {
    this.rootView = rootView;
    this.cardView = cardView;
    this.btnRestore = btnRestore;
    this.cvImage = cvImage;
    this.ivImage = ivImage;
    this.lnText = lnText;
    this.tvName = tvName;
    this.tvNumber = tvNumber;
  }

  @Override
  @NonNull
  public CardView getRoot() {
    return rootView;
  }

  @NonNull
  public static ContactItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ContactItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed with false so it only supplies layout parameters; attaching is done
    // separately below, which is why a true flag with a null parent fails at addView.
    View root = inflater.inflate(R.layout.item_contact, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ContactItemBinding bind(@NonNull View rootView) {
    // Looks up each required child; the first missing one is reported by its resource name.
    int id;
    missingId: {
      // The cast throws ClassCastException if the root is not a CardView, before any child lookup
      // runs.
      CardView cardView = (CardView) rootView;

      id = R.id.btnRestore;
      AppCompatButton btnRestore = ViewBindings.findChildViewById(rootView, id);
      if (btnRestore == null) {
        break missingId;
      }

      id = R.id.cv_image;
      CardView cvImage = ViewBindings.findChildViewById(rootView, id);
      if (cvImage == null) {
        break missingId;
      }

      id = R.id.iv_image;
      AppCompatImageView ivImage = ViewBindings.findChildViewById(rootView, id);
      if (ivImage == null) {
        break missingId;
      }

      id = R.id.lnText;
      LinearLayout lnText = ViewBindings.findChildViewById(rootView, id);
      if (lnText == null) {
        break missingId;
      }

      id = R.id.tvName;
      TextView tvName = ViewBindings.findChildViewById(rootView, id);
      if (tvName == null) {
        break missingId;
      }

      id = R.id.tvNumber;
      TextView tvNumber = ViewBindings.findChildViewById(rootView, id);
      if (tvNumber == null) {
        break missingId;
      }

      return new ContactItemBinding((CardView) rootView, cardView, btnRestore, cvImage, ivImage,
          lnText, tvName, tvNumber);
    }
    // Reached only by a break, so id holds the resource whose lookup returned null; for example, a
    // layout lacking tvName stops there and tvNumber is never checked.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
