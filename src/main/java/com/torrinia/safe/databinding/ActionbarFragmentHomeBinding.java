/*
 * Gives typed access to the three child views of the actionbar_fragment_home layout. Either
 * inflate overload inflates the layout unattached, adds it to the parent only when asked, then
 * hands the root to bind, which resolves each child id in turn and builds the binding only if all
 * three are present.
 */
package com.torrinia.safe.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.torrinia.safe.R;

public final class ActionbarFragmentHomeBinding implements ViewBinding {
  private final LinearLayout rootView;

  public final TextView demoIcon;

  public final TextView rescueMode;

  public final ImageView safeIconView;

  private ActionbarFragmentHomeBinding(LinearLayout rootView, TextView demoIcon,
      TextView rescueMode, ImageView safeIconView) {
    this.rootView = rootView;
    this.demoIcon = demoIcon;
    this.rescueMode = rescueMode;
    this.safeIconView = safeIconView;
  }

  @Override
  public LinearLayout getRoot() {
    return rootView;
  }

  public static ActionbarFragmentHomeBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static ActionbarFragmentHomeBinding inflate(LayoutInflater inflater, ViewGroup parent,
      boolean attachToParent) {
    // Attaching is done below rather than by the inflater, so the root is added at most once;
    // attachToParent set to true needs a non-null parent.
    View root = inflater.inflate(R.layout.actionbar_fragment_home, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static ActionbarFragmentHomeBinding bind(View rootView) {
    // Leaving the block means the view with the current id is missing.
    int id;
    // id is reassigned before each lookup, so on a break it still holds the failing one: with
    // demoIcon found and rescueMode absent, the message names rescueMode.
    missingId: {
      id = R.id.demoIcon;
      TextView demoIcon = ViewBindings.findChildViewById(rootView, id);
      if (demoIcon == null) {
        break missingId;
      }

      id = R.id.rescueMode;
      TextView rescueMode = ViewBindings.findChildViewById(rootView, id);
      if (rescueMode == null) {
        break missingId;
      }

      id = R.id.safeIconView;
      ImageView safeIconView = ViewBindings.findChildViewById(rootView, id);
      if (safeIconView == null) {
        break missingId;
      }

      // The root must be a LinearLayout, or this cast throws ClassCastException.
      return new ActionbarFragmentHomeBinding((LinearLayout) rootView, demoIcon, rescueMode,
          safeIconView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
