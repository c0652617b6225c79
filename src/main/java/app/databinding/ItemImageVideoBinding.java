/*
 * Binds the item_image_video layout with the same shape as item_image: a RelativeLayout root over
 * two SquareImageViews and a size TextView, looked up by the same IDs. inflate builds the tree
 * without attaching, optionally adds it to a parent, and passes the root to bind. bind returns the
 * holder once all three children are found, or throws a NullPointerException naming the first ID
 * that was absent.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.elrelin.filerecovery.R;
import com.elrelin.filerecovery.model.SquareImageView;

public final class ItemImageVideoBinding implements ViewBinding {
  @NonNull
  public final RelativeLayout rootView;

  @NonNull
  public final SquareImageView image;

  @NonNull
  public final TextView size;

  /**
   * A second SquareImageView, from ID view_cover, kept apart from image.
   */
  @NonNull
  public final SquareImageView cover;

  public ItemImageVideoBinding(@NonNull RelativeLayout rootView, @NonNull SquareImageView image,
      @NonNull TextView size, @NonNull SquareImageView cover) {
    this.rootView = rootView;
    this.image = image;
    this.size = size;
    this.cover = cover;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemImageVideoBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root is detached and carries no parent-built layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemImageVideoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaching is done below rather than by the inflater; a non-null parent here only supplies
    // layout params, and attachToParent true needs parent to be non-null.
    View root = inflater.inflate(R.layout.item_image_video, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemImageVideoBinding bind(@NonNull View rootView) {
    // id holds the view being looked up, so a missing one can be reported by name.
    int id;
    missingId: {
      // The ivImage, tv_size and view_cover lookups run in this order, so when several are missing
      // only the first is reported.
      id = R.id.ivImage;
      SquareImageView image = ViewBindings.findChildViewById(rootView, id);
      if (image == null) {
        break missingId;
      }

      id = R.id.tv_size;
      TextView size = ViewBindings.findChildViewById(rootView, id);
      if (size == null) {
        break missingId;
      }

      id = R.id.view_cover;
      SquareImageView cover = ViewBindings.findChildViewById(rootView, id);
      if (cover == null) {
        break missingId;
      }

      // Succeeds only when the layout's root is a RelativeLayout.
      return new ItemImageVideoBinding((RelativeLayout) rootView, image, size, cover);
    }
    // id still holds the failed lookup, e.g. R.id.view_cover if the cover view is absent, and its
    // resource name is put into the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
