/*
 * Binds the recovered_document_item layout, a CardView root holding an image view and a text view,
 * to typed fields. inflate builds the tree and hands it to bind, which finds document_image and
 * then name below the root and throws with the first missing id's resource name.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.elrelin.filerecovery.R;

public final class RecoveredDocumentItemBinding implements ViewBinding {
  @NonNull
  public final CardView rootView;

  @NonNull
  public final AppCompatImageView documentImage;

  @NonNull
  public final TextView name;

  public RecoveredDocumentItemBinding(@NonNull CardView rootView,
      @NonNull AppCompatImageView documentImage, @NonNull TextView name) {
    this.rootView = rootView;
    this.documentImage = documentImage;
    this.name = name;
  }

  @Override
  @NonNull
  public CardView getRoot() {
    return rootView;
  }

  @NonNull
  public static RecoveredDocumentItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RecoveredDocumentItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The root is returned, not parent; with attachToParent true it is added by hand, which needs
    // a non-null parent.
    View root = inflater.inflate(R.layout.recovered_document_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RecoveredDocumentItemBinding bind(@NonNull View rootView) {
    // Each lookup records its id first so a missing view can be reported by name.
    int id;
    // document_image is checked before name, so if both are absent the message names
    // document_image.
    missingId: {
      id = R.id.document_image;
      AppCompatImageView documentImage = ViewBindings.findChildViewById(rootView, id);
      if (documentImage == null) {
        break missingId;
      }

      id = R.id.name;
      TextView name = ViewBindings.findChildViewById(rootView, id);
      if (name == null) {
        break missingId;
      }

      // The CardView cast runs after both lookups, so a root of another type throws
      // ClassCastException only here.
      return new RecoveredDocumentItemBinding((CardView) rootView, documentImage, name);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
