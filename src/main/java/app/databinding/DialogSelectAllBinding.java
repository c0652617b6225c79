/*
 * Gives typed access to the views of the dialog_select_all layout, which has a LinearLayout root
 * and four TextViews. Either inflate overload builds the view tree and passes its root to bind.
 * bind looks up each required child by id and then builds the binding with all four, or it throws,
 * so a returned binding holds no null field.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.elrelin.filerecovery.R;

public final class DialogSelectAllBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final TextView body;

  @NonNull
  public final TextView head;

  @NonNull
  public final TextView no;

  @NonNull
  public final TextView yes;

  public DialogSelectAllBinding(@NonNull LinearLayout rootView, @NonNull TextView body,
      @NonNull TextView head, @NonNull TextView no, @NonNull TextView yes) {
    this.rootView = rootView;
    this.body = body;
    this.head = head;
    this.no = no;
    this.yes = yes;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogSelectAllBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogSelectAllBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent while always inflating with false lets the inflater build layout params from
    // parent without adding the view. Adding it is done by hand below, so bind always receives the
    // inflated layout root and not the parent.
    View root = inflater.inflate(R.layout.dialog_select_all, parent, false);
    if (attachToParent) {
      // When attachToParent is true, parent must be non-null, because addView is called on it
      // directly.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogSelectAllBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first view that is not found.
    int id;
    missingId: {
      id = R.id.body;
      TextView body = ViewBindings.findChildViewById(rootView, id);
      if (body == null) {
        break missingId;
      }

      id = R.id.head;
      TextView head = ViewBindings.findChildViewById(rootView, id);
      if (head == null) {
        break missingId;
      }

      id = R.id.no;
      TextView no = ViewBindings.findChildViewById(rootView, id);
      if (no == null) {
        break missingId;
      }

      id = R.id.yes;
      TextView yes = ViewBindings.findChildViewById(rootView, id);
      if (yes == null) {
        break missingId;
      }

      // The cast requires the root to be a LinearLayout. A root of another type throws
      // ClassCastException here, and only after all four lookups have succeeded.
      return new DialogSelectAllBinding((LinearLayout) rootView, body, head, no, yes);
    }
    // This line is reached only through a break. It turns the int id into its resource name for
    // the message: if head is absent, the text names R.id.head instead of showing a bare number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
