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

import d.o0_2;
import d.q0_2;
import j4.c_2;
import j4.d_2;

/**
 * Binding for the item_contact row, whose root is a CardView. That root is exposed twice, as
 * rootView and as cardView.
 */
public final class ContactItemBinding implements c_2 {
  @o0_2
  public final CardView rootView;

  @o0_2
  public final CardView cardView;

  @o0_2
  public final AppCompatButton btnRestore;

  @o0_2
  public final CardView cvImage;

  @o0_2
  public final AppCompatImageView ivImage;

  @o0_2
  public final LinearLayout lnText;

  @o0_2
  public final TextView tvName;

  @o0_2
  public final TextView tvNumber;

  public ContactItemBinding(@o0_2 CardView rootView, @o0_2 CardView cardView,
      @o0_2 AppCompatButton btnRestore, @o0_2 CardView cvImage,
      @o0_2 AppCompatImageView ivImage, @o0_2 LinearLayout lnText, @o0_2 TextView tvName,
      @o0_2 TextView tvNumber) {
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
  @o0_2
  public CardView getRoot() {
    return rootView;
  }

  @o0_2
  public static ContactItemBinding inflate(@o0_2 LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @o0_2
  public static ContactItemBinding inflate(@o0_2 LayoutInflater inflater,
      @q0_2 ViewGroup parent, boolean attachToParent) {
    // Inflated detached so the row root is returned and parent only supplies layout params.
    // attachToParent true with a null parent throws at addView.
    View root = inflater.inflate(R.layout.item_contact, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @o0_2
  public static ContactItemBinding bind(@o0_2 View rootView) {
    // Looks up each required child; the first missing one is reported by its resource name.
    int id;
    missingId: {
      // cardView is the root cast, not a lookup, so id is not assigned yet. Every break below
      // follows an assignment to id, which the compiler requires before id is read after the
      // block.
      CardView cardView = (CardView) rootView;

      id = R.id.btnRestore;
      AppCompatButton btnRestore = (AppCompatButton) d_2.a(rootView, id);
      if (btnRestore == null) {
        break missingId;
      }

      id = R.id.cv_image;
      CardView cvImage = (CardView) d_2.a(rootView, id);
      if (cvImage == null) {
        break missingId;
      }

      id = R.id.iv_image;
      AppCompatImageView ivImage = (AppCompatImageView) d_2.a(rootView, id);
      if (ivImage == null) {
        break missingId;
      }

      id = R.id.lnText;
      LinearLayout lnText = (LinearLayout) d_2.a(rootView, id);
      if (lnText == null) {
        break missingId;
      }

      id = R.id.tvName;
      TextView tvName = (TextView) d_2.a(rootView, id);
      if (tvName == null) {
        break missingId;
      }

      id = R.id.tvNumber;
      TextView tvNumber = (TextView) d_2.a(rootView, id);
      if (tvNumber == null) {
        break missingId;
      }

      // rootView is cast again here, so both fields hold the same CardView. A root of another type
      // has already failed at the first cast, before any child lookup.
      return new ContactItemBinding((CardView) rootView, cardView, btnRestore, cvImage, ivImage,
          lnText, tvName, tvNumber);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
