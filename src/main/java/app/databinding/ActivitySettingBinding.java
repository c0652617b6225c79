/*
 * Collects the five setting rows, the toolbar and the language label of activity_setting into one
 * binding. inflate creates the tree and passes it to bind. bind requires all seven children,
 * checking them in field order, and throws on the first one absent. Callers attach listeners to
 * the rows and update tvLanguage through these final fields, which never change after
 * construction.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.elrelin.filerecovery.R;

/**
 * Binding for activity_setting: one clickable row per setting, and tvLanguage showing the chosen
 * language.
 */
public final class ActivitySettingBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final RelativeLayout rlFeedback;

  @NonNull
  public final RelativeLayout rlLanguage;

  @NonNull
  public final RelativeLayout rlPrivacy;

  @NonNull
  public final RelativeLayout rlRate;

  @NonNull
  public final RelativeLayout rlShare;

  @NonNull
  public final Toolbar toolbar;

  @NonNull
  public final TextView tvLanguage;

  /**
   * Keeps whatever it is given. Only bind ensures that all eight references are real views from
   * the same tree.
   */
  public ActivitySettingBinding(@NonNull LinearLayout rootView, @NonNull RelativeLayout rlFeedback,
      @NonNull RelativeLayout rlLanguage, @NonNull RelativeLayout rlPrivacy,
      @NonNull RelativeLayout rlRate, @NonNull RelativeLayout rlShare, @NonNull Toolbar toolbar,
      @NonNull TextView tvLanguage) {
    this.rootView = rootView;
    this.rlFeedback = rlFeedback;
    this.rlLanguage = rlLanguage;
    this.rlPrivacy = rlPrivacy;
    this.rlRate = rlRate;
    this.rlShare = rlShare;
    this.toolbar = toolbar;
    this.tvLanguage = tvLanguage;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivitySettingBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates without a parent or attachment, for a root that the caller places itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivitySettingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent is honoured manually after inflation so that bind always receives the layout
    // root. A null parent combined with true fails at addView.
    View root = inflater.inflate(R.layout.activity_setting, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivitySettingBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // Rows are checked in this order: rlFeedback, rlLanguage, rlPrivacy, rlRate, rlShare, then
      // toolbar and tvLanguage. For example, with both rlRate and tvLanguage missing, the break
      // happens at rlRate and only rlRate is reported.
      id = R.id.rlFeedback;
      RelativeLayout rlFeedback = ViewBindings.findChildViewById(rootView, id);
      if (rlFeedback == null) {
        break missingId;
      }

      id = R.id.rlLanguage;
      RelativeLayout rlLanguage = ViewBindings.findChildViewById(rootView, id);
      if (rlLanguage == null) {
        break missingId;
      }

      id = R.id.rlPrivacy;
      RelativeLayout rlPrivacy = ViewBindings.findChildViewById(rootView, id);
      if (rlPrivacy == null) {
        break missingId;
      }

      id = R.id.rlRate;
      RelativeLayout rlRate = ViewBindings.findChildViewById(rootView, id);
      if (rlRate == null) {
        break missingId;
      }

      id = R.id.rlShare;
      RelativeLayout rlShare = ViewBindings.findChildViewById(rootView, id);
      if (rlShare == null) {
        break missingId;
      }

      id = R.id.toolbar;
      Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      id = R.id.tvLanguage;
      // A view with this id of a type other than TextView throws ClassCastException at this
      // assignment, before the null check.
      TextView tvLanguage = ViewBindings.findChildViewById(rootView, id);
      if (tvLanguage == null) {
        break missingId;
      }

      // The LinearLayout cast comes after all lookups, so a wrong root type is only detected once
      // every child was found.
      return new ActivitySettingBinding((LinearLayout) rootView, rlFeedback, rlLanguage, rlPrivacy,
          rlRate, rlShare, toolbar, tvLanguage);
    }
    // id still holds the lookup that failed, so the message names the first missing view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
