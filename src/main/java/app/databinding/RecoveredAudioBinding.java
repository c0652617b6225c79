/*
 * Gives typed access to the activity_recovered_audio layout. Its RelativeLayout root holds a
 * toolbar, a RecyclerView, a RelativeLayout with id not_found_layout, an ImageView and a
 * RelativeLayout with id top. inflate builds the tree and passes the root to bind. bind finds the
 * five children by id in order, then returns a binding with all of them set, or throws with the
 * name of the first missing one.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.elrelin.filerecovery.R;

public final class RecoveredAudioBinding implements ViewBinding {
  @NonNull
  public final RelativeLayout rootView;

  @NonNull
  public final ImageView image;

  /**
   * This field comes from the snake_case id not_found_layout, and recyclerView comes from
   * recycler_view. The other ids match their field names.
   */
  @NonNull
  public final RelativeLayout notFoundLayout;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final Toolbar toolbar;

  @NonNull
  public final RelativeLayout top;

  /**
   * Three parameters are RelativeLayout: the root, notFoundLayout and top. Swapping any two of
   * them still compiles and binds the wrong view.
   */
  public RecoveredAudioBinding(@NonNull RelativeLayout rootView, @NonNull ImageView image,
      @NonNull RelativeLayout notFoundLayout, @NonNull RecyclerView recyclerView,
      @NonNull Toolbar toolbar, @NonNull RelativeLayout top) {
    this.rootView = rootView;
    this.image = image;
    this.notFoundLayout = notFoundLayout;
    this.recyclerView = recyclerView;
    this.toolbar = toolbar;
    this.top = top;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static RecoveredAudioBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RecoveredAudioBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent supplies only layout params. The root is attached below, if requested, so bind always
    // starts from the inflated layout root.
    View root = inflater.inflate(R.layout.activity_recovered_audio, parent, false);
    // Requesting attachment with a null parent fails, because addView is then called on null.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RecoveredAudioBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first view that is not found.
    int id;
    missingId: {
      id = R.id.image;
      ImageView image = ViewBindings.findChildViewById(rootView, id);
      if (image == null) {
        break missingId;
      }

      id = R.id.not_found_layout;
      RelativeLayout notFoundLayout = ViewBindings.findChildViewById(rootView, id);
      if (notFoundLayout == null) {
        break missingId;
      }

      id = R.id.recycler_view;
      RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      id = R.id.toolbar;
      Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      id = R.id.top;
      RelativeLayout top = ViewBindings.findChildViewById(rootView, id);
      if (top == null) {
        break missingId;
      }

      // rootView and top are separate views of the same type. rootView is the root passed in and
      // cast here, while top is a child found by id. A non-RelativeLayout root throws
      // ClassCastException.
      return new RecoveredAudioBinding((RelativeLayout) rootView, image, notFoundLayout,
          recyclerView, toolbar, top);
    }
    // Example: if only recycler_view is absent, the lookups of image and not_found_layout succeed
    // first, and the message names recycler_view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
