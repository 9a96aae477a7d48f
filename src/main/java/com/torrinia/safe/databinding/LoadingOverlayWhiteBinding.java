/*
 * Wraps the white loading overlay: a ConstraintLayout root holding a FrameLayout and a
 * ProgressBar. Callers inflate it or bind an existing view; bind either returns both references or
 * throws, naming the first missing id.
 */
package com.torrinia.safe.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.torrinia.safe.R;

public final class LoadingOverlayWhiteBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final FrameLayout loading;

  @NonNull
  public final ProgressBar loadingCompanies;

  private LoadingOverlayWhiteBinding(@NonNull ConstraintLayout rootView,
      @NonNull FrameLayout loading, @NonNull ProgressBar loadingCompanies) {
    this.rootView = rootView;
    this.loading = loading;
    this.loadingCompanies = loadingCompanies;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LoadingOverlayWhiteBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LoadingOverlayWhiteBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Only the layout resource differs from the other loading overlays. The parent, when given,
    // supplies layout params; attaching is done separately so bind still receives the inflated
    // root.
    View root = inflater.inflate(R.layout.loading_overlay_white, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LoadingOverlayWhiteBinding bind(@NonNull View rootView) {
    // Each lookup records its id so that a missing view can be named in the exception.
    int id;
    // Two checks in order. A layout with R.id.loadingCompanies but no R.id.loading fails on the
    // first one and reports R.id.loading.
    missingId: {
      id = R.id.loading;
      FrameLayout loading = ViewBindings.findChildViewById(rootView, id);
      if (loading == null) {
        break missingId;
      }

      id = R.id.loadingCompanies;
      ProgressBar loadingCompanies = ViewBindings.findChildViewById(rootView, id);
      if (loadingCompanies == null) {
        break missingId;
      }

      // The cast requires a ConstraintLayout root; any other root type throws ClassCastException
      // here.
      return new LoadingOverlayWhiteBinding((ConstraintLayout) rootView, loading, loadingCompanies);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
