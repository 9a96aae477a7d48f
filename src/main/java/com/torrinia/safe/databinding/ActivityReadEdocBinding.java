/*
 * Wraps the read-edoc layout, whose root FrameLayout is also its only bound view. bind therefore
 * does no id lookups and cannot fail on a missing child.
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

public final class ActivityReadEdocBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  /**
   * The same object as rootView, because bind assigns the root to both fields.
   */
  @NonNull
  public final FrameLayout containerEdoc;

  private ActivityReadEdocBinding(@NonNull FrameLayout rootView,
      @NonNull FrameLayout containerEdoc) {
    this.rootView = rootView;
    this.containerEdoc = containerEdoc;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityReadEdocBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityReadEdocBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_read_edoc, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityReadEdocBinding bind(@NonNull View rootView) {
    // The explicit check makes a null root fail here with the message rootView. Casting null
    // succeeds in Java and would otherwise yield a binding holding nulls.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // Throws ClassCastException if the root is not a FrameLayout.
    FrameLayout containerEdoc = (FrameLayout) rootView;

    return new ActivityReadEdocBinding((FrameLayout) rootView, containerEdoc);
  }
}
