/*
 * Inflates or wraps the view_rtc_panel layout from R_2 and holds typed references to six child
 * views under a RelativeLayout root. inflate never lets the inflater attach; it adds the root to
 * the parent when asked and hands it to bind. bind looks up rtc_motion_placeholder,
 * rtc_panel_exit, rtc_panel_signal_iv, rtc_panel_signal_tv, rtc_panel_top_frame and rtc_signal_ll
 * in that order. It throws a NullPointerException for the first one absent. Unlike the
 * LinearLayout bindings, no field repeats the root; it is reachable only through getRoot.
 */
package com.jalvirio.dygamepaas.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.jalvirio.dygamepaas.R_2;
import com.jalvirio.dygamepaas.view.widget.MoveLinearLayout;

public final class ViewRtcPanelBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final RelativeLayout rtcMotionPlaceholder;

  @NonNull
  public final MoveLinearLayout rtcPanelExit;

  @NonNull
  public final ImageView rtcPanelSignalIv;

  @NonNull
  public final TextView rtcPanelSignalTv;

  @NonNull
  public final FrameLayout rtcPanelTopFrame;

  @NonNull
  public final MoveLinearLayout rtcSignalLl;

  private ViewRtcPanelBinding(@NonNull RelativeLayout rootView,
      @NonNull RelativeLayout rtcMotionPlaceholder, @NonNull MoveLinearLayout rtcPanelExit,
      @NonNull ImageView rtcPanelSignalIv, @NonNull TextView rtcPanelSignalTv,
      @NonNull FrameLayout rtcPanelTopFrame, @NonNull MoveLinearLayout rtcSignalLl) {
    this.rootView = rootView;
    this.rtcMotionPlaceholder = rtcMotionPlaceholder;
    this.rtcPanelExit = rtcPanelExit;
    this.rtcPanelSignalIv = rtcPanelSignalIv;
    this.rtcPanelSignalTv = rtcPanelSignalTv;
    this.rtcPanelTopFrame = rtcPanelTopFrame;
    this.rtcSignalLl = rtcSignalLl;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewRtcPanelBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the XML root's layout params are not resolved against any
    // container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewRtcPanelBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only shapes layout params; attaching is manual below, so attachToParent true
    // needs a non-null parent or addView throws.
    View root = inflater.inflate(R_2.layout.view_rtc_panel, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewRtcPanelBinding bind(@NonNull View rootView) {
    int id;
    // A null result at any step breaks out with id naming that view, and the code after the block
    // reports it. If rtc_panel_signal_tv is absent, the error names it and the last two lookups
    // never run.
    missingId: {
      id = R_2.id.rtc_motion_placeholder;
      RelativeLayout rtcMotionPlaceholder = ViewBindings.findChildViewById(rootView, id);
      if (rtcMotionPlaceholder == null) {
        break missingId;
      }

      id = R_2.id.rtc_panel_exit;
      // The typed lookup casts to MoveLinearLayout, so a view with this id of another class throws
      // ClassCastException rather than the missing-id error.
      MoveLinearLayout rtcPanelExit = ViewBindings.findChildViewById(rootView, id);
      if (rtcPanelExit == null) {
        break missingId;
      }

      id = R_2.id.rtc_panel_signal_iv;
      ImageView rtcPanelSignalIv = ViewBindings.findChildViewById(rootView, id);
      if (rtcPanelSignalIv == null) {
        break missingId;
      }

      id = R_2.id.rtc_panel_signal_tv;
      TextView rtcPanelSignalTv = ViewBindings.findChildViewById(rootView, id);
      if (rtcPanelSignalTv == null) {
        break missingId;
      }

      id = R_2.id.rtc_panel_top_frame;
      FrameLayout rtcPanelTopFrame = ViewBindings.findChildViewById(rootView, id);
      if (rtcPanelTopFrame == null) {
        break missingId;
      }

      id = R_2.id.rtc_signal_ll;
      MoveLinearLayout rtcSignalLl = ViewBindings.findChildViewById(rootView, id);
      if (rtcSignalLl == null) {
        break missingId;
      }

      // The root is cast to RelativeLayout only here, after all six lookups succeed.
      return new ViewRtcPanelBinding((RelativeLayout) rootView, rtcMotionPlaceholder, rtcPanelExit,
          rtcPanelSignalIv, rtcPanelSignalTv, rtcPanelTopFrame, rtcSignalLl);
    }
    // Resolves the failing id to its resource name for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
