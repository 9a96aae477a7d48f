/*
 * Wraps the activity_acquire_person_from_edoc layout, whose root FrameLayout is itself the
 * containerEdoc view. inflate inflates unattached, optionally adds to parent, then calls bind,
 * which needs no child lookup.
 */
package com.torrinia.safe.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.viewbinding.ViewBinding;

import com.torrinia.safe.R;

public final class ActivityAcquirePersonFromEdocBinding implements ViewBinding {
  private final FrameLayout rootView;

  public final FrameLayout containerEdoc;

  private ActivityAcquirePersonFromEdocBinding(FrameLayout rootView, FrameLayout containerEdoc) {
    this.rootView = rootView;
    this.containerEdoc = containerEdoc;
  }

  @Override
  public FrameLayout getRoot() {
    return rootView;
  }

  public static ActivityAcquirePersonFromEdocBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static ActivityAcquirePersonFromEdocBinding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_acquire_person_from_edoc, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static ActivityAcquirePersonFromEdocBinding bind(View rootView) {
    // A null root is rejected up front, since the cast below would accept null and yield a binding
    // with null fields.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // No id search is made: containerEdoc and getRoot return the same FrameLayout, and a root of
    // another type throws ClassCastException here.
    FrameLayout containerEdoc = (FrameLayout) rootView;

    return new ActivityAcquirePersonFromEdocBinding((FrameLayout) rootView, containerEdoc);
  }
}
