/*
 * Binds the amd_layout_my_native_new layout, a FrameLayout root holding one required FrameLayout
 * child with ID adsContent. inflate creates the tree unattached, optionally adds it to a parent,
 * and hands the root to bind. bind returns the two-view holder or throws a NullPointerException
 * naming adsContent when the child is absent.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.elrelin.filerecovery.R;

public final class AmdLayoutMyNativeNewBinding implements ViewBinding {
  @NonNull
  public final FrameLayout rootView;

  @NonNull
  public final FrameLayout adsContent;

  public AmdLayoutMyNativeNewBinding(@NonNull FrameLayout rootView,
      @NonNull FrameLayout adsContent) {
    this.rootView = rootView;
    this.adsContent = adsContent;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AmdLayoutMyNativeNewBinding inflate(@NonNull LayoutInflater inflater) {
    // Leaves the root detached, with no parent to derive its layout params from.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AmdLayoutMyNativeNewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is never asked to attach; a non-null parent only shapes the root's layout
    // params, and attaching with a null parent would fail at addView.
    View root = inflater.inflate(R.layout.amd_layout_my_native_new, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AmdLayoutMyNativeNewBinding bind(@NonNull View rootView) {
    // id holds the view being looked up, so a missing one can be reported by name.
    int id;
    // Only one child is required, so adsContent is the one ID a failure here can name.
    missingId: {
      id = R.id.adsContent;
      FrameLayout adsContent = ViewBindings.findChildViewById(rootView, id);
      if (adsContent == null) {
        break missingId;
      }

      // Both root and child are FrameLayouts, but the root cast fails if the layout's root is any
      // other type.
      return new AmdLayoutMyNativeNewBinding((FrameLayout) rootView, adsContent);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
