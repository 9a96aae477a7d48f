/*
 * Wraps the inflated progress HUD layout, whose root view is itself a FrameLayout, in typed
 * fields. The two-argument inflate inflates the layout detached, attaches it by hand only when
 * asked, then hands the root to bind, which exposes that same view as both the root and the
 * outmost container field.
 */
package com.qualaria.progresshud.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.qualaria.progresshud.R;

public final class LayoutSvprogresshudBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final FrameLayout svOutmostContainer;

  private LayoutSvprogresshudBinding(@NonNull FrameLayout rootView,
      @NonNull FrameLayout svOutmostContainer) {
    this.rootView = rootView;
    this.svOutmostContainer = svOutmostContainer;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutSvprogresshudBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutSvprogresshudBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attach set to false returns the layout's own root instead of the parent,
    // which the cast in bind needs.
    View root = inflater.inflate(R.layout.layout_svprogresshud, parent, false);
    if (attachToParent) {
      // A null parent is only allowed when attachToParent is false; otherwise this call throws.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutSvprogresshudBinding bind(@NonNull View rootView) {
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // The container is the root itself, so no child lookup is needed.
    FrameLayout svOutmostContainer = (FrameLayout) rootView;

    return new LayoutSvprogresshudBinding((FrameLayout) rootView, svOutmostContainer);
  }
}
