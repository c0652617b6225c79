/*
 * Wraps an inflated document album item layout rooted in a RelativeLayout, exposing its card,
 * document image and name text as public final fields. The inflate methods inflate the layout and
 * pass its root to bind. Bind finds the three children by ID in a fixed order and builds the
 * binding, or throws naming the first one not found.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.cardview.widget.CardView;

import com.elrelin.filerecovery.R;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class DocumentAlbumItemBinding implements ViewBinding {
  @NonNull
  public final RelativeLayout rootView;

  @NonNull
  public final CardView albumCardAudio;

  @NonNull
  public final AppCompatImageView imgDocument;

  @NonNull
  public final TextView tvName;

  public DocumentAlbumItemBinding(@NonNull RelativeLayout rootView,
      @NonNull CardView albumCardAudio, @NonNull AppCompatImageView imgDocument,
      @NonNull TextView tvName) {
    this.rootView = rootView;
    this.albumCardAudio = albumCardAudio;
    this.imgDocument = imgDocument;
    this.tvName = tvName;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DocumentAlbumItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DocumentAlbumItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated unattached so the parent only contributes layout parameters; attaching happens in
    // the next step, and passing true with a null parent fails there.
    View root = inflater.inflate(R.layout.item_document_album, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DocumentAlbumItemBinding bind(@NonNull View rootView) {
    // Looks up each required child; the first missing one is reported by its resource name.
    int id;
    missingId: {
      // This lookup order decides which missing view is reported when several are absent.
      id = R.id.album_card_audio;
      CardView albumCardAudio = ViewBindings.findChildViewById(rootView, id);
      if (albumCardAudio == null) {
        break missingId;
      }

      id = R.id.imgDocument;
      AppCompatImageView imgDocument = ViewBindings.findChildViewById(rootView, id);
      if (imgDocument == null) {
        break missingId;
      }

      id = R.id.tv_name;
      TextView tvName = ViewBindings.findChildViewById(rootView, id);
      if (tvName == null) {
        break missingId;
      }

      // The root is cast without a check, so a root that is not a RelativeLayout throws
      // ClassCastException, but only after all three children were found.
      return new DocumentAlbumItemBinding((RelativeLayout) rootView, albumCardAudio, imgDocument,
          tvName);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
