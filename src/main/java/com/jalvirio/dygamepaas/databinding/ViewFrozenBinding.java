/*
 * Inflates or wraps the view_frozen layout from R_2 and exposes its views as typed fields. inflate
 * never lets the inflater attach; it adds the root to the parent only when asked, then delegates
 * to bind. bind checks changeQualityTxt first and then closeLayout, and throws for the first one
 * absent. The LinearLayout root doubles as gameFrozenView.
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

public final class ViewFrozenBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView changeQualityTxt;

  @NonNull
  public final LinearLayout closeLayout;

  @NonNull
  public final LinearLayout gameFrozenView;

  private ViewFrozenBinding(@NonNull LinearLayout rootView, @NonNull TextView changeQualityTxt,
      @NonNull LinearLayout closeLayout, @NonNull LinearLayout gameFrozenView) {
    this.rootView = rootView;
    this.changeQualityTxt = changeQualityTxt;
    this.closeLayout = closeLayout;
    this.gameFrozenView = gameFrozenView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewFrozenBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the XML root's layout params get no container to be resolved
    // against.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewFrozenBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaching is done manually after inflation, so attachToParent true with a null parent throws
    // at addView.
    View root = inflater.inflate(R_2.layout.view_frozen, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewFrozenBinding bind(@NonNull View rootView) {
    int id;
    // A lookup that returns null breaks out with id naming that view, which the code after the
    // block turns into the exception message.
    missingId: {
      id = R_2.id.changeQualityTxt;
      TextView changeQualityTxt = ViewBindings.findChildViewById(rootView, id);
      if (changeQualityTxt == null) {
        break missingId;
      }

      id = R_2.id.closeLayout;
      LinearLayout closeLayout = ViewBindings.findChildViewById(rootView, id);
      if (closeLayout == null) {
        break missingId;
      }

      // This is a cast of the root, not a lookup, so a missing id can never be reported for it; a
      // non-LinearLayout root throws ClassCastException.
      LinearLayout gameFrozenView = (LinearLayout) rootView;

      return new ViewFrozenBinding((LinearLayout) rootView, changeQualityTxt, closeLayout,
          gameFrozenView);
    }
    // Resolves the failing id to its resource name so the error says which view is missing.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
