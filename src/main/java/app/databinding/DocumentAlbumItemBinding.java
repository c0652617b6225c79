package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.cardview.widget.CardView;

import com.elrelin.filerecovery.R;

import d.o0_2;
import d.q0_2;
import j4.c_2;
import j4.d_2;

/**
 * Binding for item_document_album rows. The card, the icon and the name text must all be present.
 */
public final class DocumentAlbumItemBinding implements c_2 {
  @o0_2
  public final RelativeLayout rootView;

  @o0_2
  public final CardView albumCardAudio;

  @o0_2
  public final AppCompatImageView imgDocument;

  @o0_2
  public final TextView tvName;

  public DocumentAlbumItemBinding(@o0_2 RelativeLayout rootView,
      @o0_2 CardView albumCardAudio, @o0_2 AppCompatImageView imgDocument,
      @o0_2 TextView tvName) {
    this.rootView = rootView;
    this.albumCardAudio = albumCardAudio;
    this.imgDocument = imgDocument;
    this.tvName = tvName;
  }

  @Override
  @o0_2
  public RelativeLayout getRoot() {
    return rootView;
  }

  @o0_2
  public static DocumentAlbumItemBinding inflate(@o0_2 LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @o0_2
  public static DocumentAlbumItemBinding inflate(@o0_2 LayoutInflater inflater,
      @q0_2 ViewGroup parent, boolean attachToParent) {
    // Inflated detached so the row root is returned. With attachToParent true, parent must be
    // non-null.
    View root = inflater.inflate(R.layout.item_document_album, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @o0_2
  public static DocumentAlbumItemBinding bind(@o0_2 View rootView) {
    // Looks up each required child; the first missing one is reported by its resource name.
    int id;
    missingId: {
      id = R.id.album_card_audio;
      CardView albumCardAudio = (CardView) d_2.a(rootView, id);
      if (albumCardAudio == null) {
        break missingId;
      }

      id = R.id.imgDocument;
      AppCompatImageView imgDocument = (AppCompatImageView) d_2.a(rootView, id);
      if (imgDocument == null) {
        break missingId;
      }

      id = R.id.tv_name;
      TextView tvName = (TextView) d_2.a(rootView, id);
      if (tvName == null) {
        break missingId;
      }

      // The root cast happens last, so a wrong root type surfaces only after all three children
      // are found.
      return new DocumentAlbumItemBinding((RelativeLayout) rootView, albumCardAudio, imgDocument,
          tvName);
    }
    // For example, a row without tv_name produces "Missing required view with ID: " followed by a
    // name ending ":id/tv_name".
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
