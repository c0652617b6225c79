/*
 * Binds database_dialog: a LinearLayout holding an icon, a content text and two action texts.
 * inflate builds the tree and passes it to bind. bind finds the four children in order and returns
 * a binding only if all exist, otherwise it throws for the first one missing. Callers then set
 * text and click handlers through the final fields.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.elrelin.filerecovery.R;

/**
 * Binding for R.layout.database_dialog, the storage/contacts permission dialog. Its root must be a
 * LinearLayout, and imgIcon, tvAllow, tvContent and tvLater are all required.
 */
public final class DatabaseDialogBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final ImageView imgIcon;

  @NonNull
  public final TextView tvAllow;

  @NonNull
  public final TextView tvContent;

  @NonNull
  public final TextView tvLater;

  /**
   * Only assigns fields. Instances made here bypass bind's checks, so the non-null annotations
   * rely on the caller.
   */
  public DatabaseDialogBinding(@NonNull LinearLayout rootView, @NonNull ImageView imgIcon,
      @NonNull TextView tvAllow, @NonNull TextView tvContent, @NonNull TextView tvLater) {
    this.rootView = rootView;
    this.imgIcon = imgIcon;
    this.tvAllow = tvAllow;
    this.tvContent = tvContent;
    this.tvLater = tvLater;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DatabaseDialogBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DatabaseDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates without attaching so the returned view is the dialog root, then adds it to the
    // parent only when attachToParent is true.
    View root = inflater.inflate(R.layout.database_dialog, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DatabaseDialogBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first view that is not found.
    int id;
    missingId: {
      id = R.id.imgIcon;
      ImageView imgIcon = ViewBindings.findChildViewById(rootView, id);
      if (imgIcon == null) {
        break missingId;
      }

      // With imgIcon present but tvAllow missing, the break leaves id at R.id.tvAllow, so
      // tvContent and tvLater are never searched.
      id = R.id.tvAllow;
      TextView tvAllow = ViewBindings.findChildViewById(rootView, id);
      if (tvAllow == null) {
        break missingId;
      }

      id = R.id.tvContent;
      TextView tvContent = ViewBindings.findChildViewById(rootView, id);
      if (tvContent == null) {
        break missingId;
      }

      id = R.id.tvLater;
      TextView tvLater = ViewBindings.findChildViewById(rootView, id);
      if (tvLater == null) {
        break missingId;
      }

      // The root is cast to LinearLayout only after all four lookups pass. Another root type
      // throws ClassCastException here.
      return new DatabaseDialogBinding((LinearLayout) rootView, imgIcon, tvAllow, tvContent,
          tvLater);
    }
    // id still holds the lookup that failed, so this turns it into a readable resource name for
    // the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
