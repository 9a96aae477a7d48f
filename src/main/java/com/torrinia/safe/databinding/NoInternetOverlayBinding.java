/*
 * Wraps the views of the no_internet_overlay layout so callers reach its button, icon and frame
 * through typed fields instead of repeated lookups. Either inflate overload creates the layout and
 * hands the new root to bind. bind finds each child by id in a fixed order and builds the object,
 * or throws if any child is absent.
 */
package com.torrinia.safe.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.torrinia.safe.R;

public final class NoInternetOverlayBinding implements ViewBinding {
  /**
   * Root of the inflated layout, returned by getRoot; bind casts the view it is given to
   * ConstraintLayout, so the layout's root must be one.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final Button noInternetButton;

  @NonNull
  public final ImageView noInternetIcon;

  @NonNull
  public final FrameLayout overlayNoInternet;

  private NoInternetOverlayBinding(@NonNull ConstraintLayout rootView,
      @NonNull Button noInternetButton, @NonNull ImageView noInternetIcon,
      @NonNull FrameLayout overlayNoInternet) {
    this.rootView = rootView;
    this.noInternetButton = noInternetButton;
    this.noInternetIcon = noInternetIcon;
    this.overlayNoInternet = overlayNoInternet;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static NoInternetOverlayBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static NoInternetOverlayBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent without attaching gives the root the parent's layout params while inflate
    // still returns the root itself, not the parent; a true attachToParent then needs a non-null
    // parent for addView.
    View root = inflater.inflate(R.layout.no_internet_overlay, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static NoInternetOverlayBinding bind(@NonNull View rootView) {
    // Tracks the id being looked up so a missing view can be named in the error.
    int id;
    // Any failed lookup breaks out of this block to the error path below; only when all three
    // views are found does the return inside it run.
    missingId: {
      id = R.id.noInternetButton;
      Button noInternetButton = ViewBindings.findChildViewById(rootView, id);
      if (noInternetButton == null) {
        break missingId;
      }

      id = R.id.noInternetIcon;
      ImageView noInternetIcon = ViewBindings.findChildViewById(rootView, id);
      if (noInternetIcon == null) {
        break missingId;
      }

      id = R.id.overlayNoInternet;
      FrameLayout overlayNoInternet = ViewBindings.findChildViewById(rootView, id);
      if (overlayNoInternet == null) {
        break missingId;
      }

      return new NoInternetOverlayBinding((ConstraintLayout) rootView, noInternetButton,
          noInternetIcon, overlayNoInternet);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
