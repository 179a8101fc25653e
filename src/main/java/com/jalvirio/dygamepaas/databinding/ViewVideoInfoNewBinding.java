/*
 * Inflates or wraps the view_video_info_new layout from R_2 and exposes its delay and packet-loss
 * text views. inflate adds the root to a parent only when attachToParent is true, then calls bind.
 * bind looks up text_delay and then text_packet_loss_rate, and throws a NullPointerException
 * naming the first missing id. The LinearLayout root is returned by getRoot and also held as
 * videoView.
 */
package com.jalvirio.dygamepaas.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.jalvirio.dygamepaas.R_2;

public final class ViewVideoInfoNewBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView textDelay;

  @NonNull
  public final TextView textPacketLossRate;

  @NonNull
  public final LinearLayout videoView;

  private ViewVideoInfoNewBinding(@NonNull LinearLayout rootView, @NonNull TextView textDelay,
      @NonNull TextView textPacketLossRate, @NonNull LinearLayout videoView) {
    this.rootView = rootView;
    this.textDelay = textDelay;
    this.textPacketLossRate = textPacketLossRate;
    this.videoView = videoView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewVideoInfoNewBinding inflate(@NonNull LayoutInflater inflater) {
    // Without a parent, the layout params on the XML root have no container to be resolved
    // against.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewVideoInfoNewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only for layout params; attaching is manual, so attachToParent true
    // with a null parent throws at addView.
    View root = inflater.inflate(R_2.layout.view_video_info_new, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewVideoInfoNewBinding bind(@NonNull View rootView) {
    int id;
    // Breaking out keeps id set to the view that was not found, so the message below names it; if
    // text_delay is absent, text_packet_loss_rate is never checked.
    missingId: {
      id = R_2.id.text_delay;
      TextView textDelay = ViewBindings.findChildViewById(rootView, id);
      if (textDelay == null) {
        break missingId;
      }

      id = R_2.id.text_packet_loss_rate;
      TextView textPacketLossRate = ViewBindings.findChildViewById(rootView, id);
      if (textPacketLossRate == null) {
        break missingId;
      }

      // videoView is the root cast to LinearLayout, not a looked-up child; a root of another type
      // throws ClassCastException.
      LinearLayout videoView = (LinearLayout) rootView;

      return new ViewVideoInfoNewBinding((LinearLayout) rootView, textDelay, textPacketLossRate,
          videoView);
    }
    // Turns the numeric id into its resource name for the error message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
