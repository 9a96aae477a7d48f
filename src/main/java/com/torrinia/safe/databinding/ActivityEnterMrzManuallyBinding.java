/*
 * Wraps the activity_enter_mrz_manually layout, whose root FrameLayout is itself the view exposed
 * as containerEnterManually. bind does no child lookups, so it can fail only on a null root or on
 * a root that is not a FrameLayout.
 */
package com.torrinia.safe.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.torrinia.safe.R;

public final class ActivityEnterMrzManuallyBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final FrameLayout containerEnterManually;

  private ActivityEnterMrzManuallyBinding(@NonNull FrameLayout rootView,
      @NonNull FrameLayout containerEnterManually) {
    this.rootView = rootView;
    this.containerEnterManually = containerEnterManually;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityEnterMrzManuallyBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityEnterMrzManuallyBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_enter_mrz_manually, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityEnterMrzManuallyBinding bind(@NonNull View rootView) {
    // This explicit check is the only guard against a null root, since no id lookup runs here that
    // would surface one; the message is just the parameter name.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // The container is the root itself, so rootView and containerEnterManually always refer to the
    // same object; a root of any other class fails this cast with ClassCastException.
    FrameLayout containerEnterManually = (FrameLayout) rootView;

    return new ActivityEnterMrzManuallyBinding((FrameLayout) rootView, containerEnterManually);
  }
}
