/*
 * Wraps the loading overlay layout: a ConstraintLayout root containing a FrameLayout and a
 * ProgressBar. bind resolves both by id in that order and throws, naming the first one absent;
 * both inflate overloads end in bind.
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

public final class LoadingOverlayBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final FrameLayout loading;

  @NonNull
  public final ProgressBar loadingCompanies;

  private LoadingOverlayBinding(@NonNull ConstraintLayout rootView, @NonNull FrameLayout loading,
      @NonNull ProgressBar loadingCompanies) {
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
  public static LoadingOverlayBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LoadingOverlayBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Uses R.layout.loading_overlay. The lightgray and white bindings look up the same two ids in
    // their own layouts, so the three differ only in the layout they inflate and in their class.
    View root = inflater.inflate(R.layout.loading_overlay, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LoadingOverlayBinding bind(@NonNull View rootView) {
    // Each lookup records its id so that a missing view can be named in the exception.
    int id;
    // If R.id.loading is present but R.id.loadingCompanies is not, the second check breaks with id
    // set to R.id.loadingCompanies, and the message carries that name.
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

      // The cast requires a ConstraintLayout root; binding a view of another type throws
      // ClassCastException after both lookups succeed.
      return new LoadingOverlayBinding((ConstraintLayout) rootView, loading, loadingCompanies);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
