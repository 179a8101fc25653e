/*
 * Inflates or wraps the view_game_setting_new layout from R_2 and keeps typed references to four
 * text views and the root. inflate adds the root to a parent only when attachToParent is true, and
 * bind does the lookups. bind checks delayTxt, fpsTxt, lossTxt and rateTxt in that order and
 * throws a NullPointerException naming the first one missing. The LinearLayout root is returned by
 * getRoot and also held as gameSettingView.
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

public final class ViewGameSettingNewBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView delayTxt;

  @NonNull
  public final TextView fpsTxt;

  @NonNull
  public final LinearLayout gameSettingView;

  @NonNull
  public final TextView lossTxt;

  @NonNull
  public final TextView rateTxt;

  private ViewGameSettingNewBinding(@NonNull LinearLayout rootView, @NonNull TextView delayTxt,
      @NonNull TextView fpsTxt, @NonNull LinearLayout gameSettingView, @NonNull TextView lossTxt,
      @NonNull TextView rateTxt) {
    this.rootView = rootView;
    this.delayTxt = delayTxt;
    this.fpsTxt = fpsTxt;
    this.gameSettingView = gameSettingView;
    this.lossTxt = lossTxt;
    this.rateTxt = rateTxt;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewGameSettingNewBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent, the layout params on the XML root are not resolved against any
    // container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewGameSettingNewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only informs layout params here; attaching is manual, so attachToParent true with
    // a null parent fails at addView.
    View root = inflater.inflate(R_2.layout.view_game_setting_new, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewGameSettingNewBinding bind(@NonNull View rootView) {
    int id;
    // Each break leaves id holding the view that was not found. For example, if fpsTxt is absent,
    // the exception names fpsTxt, and lossTxt and rateTxt are never checked.
    missingId: {
      id = R_2.id.delayTxt;
      TextView delayTxt = ViewBindings.findChildViewById(rootView, id);
      if (delayTxt == null) {
        break missingId;
      }

      id = R_2.id.fpsTxt;
      TextView fpsTxt = ViewBindings.findChildViewById(rootView, id);
      if (fpsTxt == null) {
        break missingId;
      }

      // This cast sits between the lookups, so a root that is not a LinearLayout throws
      // ClassCastException before lossTxt is looked up.
      LinearLayout gameSettingView = (LinearLayout) rootView;

      id = R_2.id.lossTxt;
      TextView lossTxt = ViewBindings.findChildViewById(rootView, id);
      if (lossTxt == null) {
        break missingId;
      }

      id = R_2.id.rateTxt;
      TextView rateTxt = ViewBindings.findChildViewById(rootView, id);
      if (rateTxt == null) {
        break missingId;
      }

      return new ViewGameSettingNewBinding((LinearLayout) rootView, delayTxt, fpsTxt,
          gameSettingView, lossTxt, rateTxt);
    }
    // Maps the missing numeric id to its resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
