/*
 * Inflates or wraps the view_flow layout from R_2 and keeps typed references to its views. Both
 * inflate overloads inflate without attaching, add the root to the parent only on request, then
 * pass the root to bind. bind looks up each required child by id and throws a NullPointerException
 * naming the first missing one. The root must be a LinearLayout; getRoot and gameFlowView return
 * it.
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

public final class ViewFlowBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView changeTxt;

  @NonNull
  public final LinearLayout closeLayout;

  @NonNull
  public final LinearLayout gameFlowView;

  private ViewFlowBinding(@NonNull LinearLayout rootView, @NonNull TextView changeTxt,
      @NonNull LinearLayout closeLayout, @NonNull LinearLayout gameFlowView) {
    this.rootView = rootView;
    this.changeTxt = changeTxt;
    this.closeLayout = closeLayout;
    this.gameFlowView = gameFlowView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewFlowBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the layout params declared on the XML root are not resolved against any
    // container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewFlowBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // The parent is passed only so the inflater can build matching layout params; attaching
    // happens by hand below, so attachToParent true with a null parent throws.
    View root = inflater.inflate(R_2.layout.view_flow, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewFlowBinding bind(@NonNull View rootView) {
    int id;
    // Each failed lookup breaks out of the labeled block with id still set to the id that was not
    // found, so the message after the block names it.
    missingId: {
      id = R_2.id.changeTxt;
      TextView changeTxt = ViewBindings.findChildViewById(rootView, id);
      if (changeTxt == null) {
        break missingId;
      }

      id = R_2.id.closeLayout;
      LinearLayout closeLayout = ViewBindings.findChildViewById(rootView, id);
      if (closeLayout == null) {
        break missingId;
      }

      // gameFlowView is the root itself rather than a looked-up child; a root of another type
      // fails with ClassCastException.
      LinearLayout gameFlowView = (LinearLayout) rootView;

      return new ViewFlowBinding((LinearLayout) rootView, changeTxt, closeLayout, gameFlowView);
    }
    // Converts the numeric id into its resource name for the error message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
