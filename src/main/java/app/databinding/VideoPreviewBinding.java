package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.appcompat.widget.Toolbar;

import com.elrelin.filerecovery.R;
import com.leinardi.android.speeddial.SpeedDialView;
import com.universalvideoview.UniversalMediaController;
import com.universalvideoview.UniversalVideoView;

import d.o0_2;
import d.q0_2;
import j4.c_2;
import j4.d_2;

/**
 * Binding for activity_video_preview: toolbar, save button, speed dial, and a video view with its
 * media controller. Every child is required.
 */
public final class VideoPreviewBinding implements c_2 {
  @o0_2
  public final RelativeLayout rootView;

  @o0_2
  public final ImageView ibtSave;

  @o0_2
  public final UniversalMediaController mediaController;

  @o0_2
  public final SpeedDialView speedDial;

  @o0_2
  public final Toolbar toolbar;

  @o0_2
  public final RelativeLayout topLayout;

  @o0_2
  public final FrameLayout videoLayout;

  @o0_2
  public final UniversalVideoView videoView;

  public VideoPreviewBinding(@o0_2 RelativeLayout rootView, @o0_2 ImageView ibtSave,
      @o0_2 UniversalMediaController mediaController, @o0_2 SpeedDialView speedDial,
      @o0_2 Toolbar toolbar, @o0_2 RelativeLayout topLayout,
      @o0_2 FrameLayout videoLayout, @o0_2 UniversalVideoView videoView) {
    this.rootView = rootView;
    this.ibtSave = ibtSave;
    this.mediaController = mediaController;
    this.speedDial = speedDial;
    this.toolbar = toolbar;
    this.topLayout = topLayout;
    this.videoLayout = videoLayout;
    this.videoView = videoView;
  }

  @Override
  @o0_2
  public RelativeLayout getRoot() {
    return rootView;
  }

  @o0_2
  public static VideoPreviewBinding inflate(@o0_2 LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @o0_2
  public static VideoPreviewBinding inflate(@o0_2 LayoutInflater inflater,
      @q0_2 ViewGroup parent, boolean attachToParent) {
    // Inflated detached so the layout's root is returned. With attachToParent true, parent must be
    // non-null or addView throws.
    View root = inflater.inflate(R.layout.activity_video_preview, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @o0_2
  public static VideoPreviewBinding bind(@o0_2 View rootView) {
    // Looks up each required child; the first missing one is reported by its resource name.
    int id;
    missingId: {
      id = R.id.ibtSave;
      ImageView ibtSave = (ImageView) d_2.a(rootView, id);
      if (ibtSave == null) {
        break missingId;
      }

      id = R.id.media_controller;
      // A view with this id but of another class throws ClassCastException here, not the
      // missing-view error below.
      UniversalMediaController mediaController = (UniversalMediaController) d_2.a(rootView, id);
      if (mediaController == null) {
        break missingId;
      }

      id = R.id.speedDial;
      SpeedDialView speedDial = (SpeedDialView) d_2.a(rootView, id);
      if (speedDial == null) {
        break missingId;
      }

      id = R.id.toolbar;
      Toolbar toolbar = (Toolbar) d_2.a(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      id = com.google.firebase.R.id.top;
      RelativeLayout topLayout = (RelativeLayout) d_2.a(rootView, id);
      if (topLayout == null) {
        break missingId;
      }

      id = R.id.video_layout;
      FrameLayout videoLayout = (FrameLayout) d_2.a(rootView, id);
      if (videoLayout == null) {
        break missingId;
      }

      id = R.id.video_view;
      // The video view is checked last. If several children are missing, the one reported is
      // whichever comes first in this sequence.
      UniversalVideoView videoView = (UniversalVideoView) d_2.a(rootView, id);
      if (videoView == null) {
        break missingId;
      }

      // The root must be a RelativeLayout. That cast runs only after all seven lookups succeed.
      return new VideoPreviewBinding((RelativeLayout) rootView, ibtSave, mediaController, speedDial,
          toolbar, topLayout, videoLayout, videoView);
    }
    // id names the failed lookup, e.g. a layout without video_view yields text ending
    // ":id/video_view".
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
