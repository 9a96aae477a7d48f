/*
 * Wraps the light-gray loading overlay: a ConstraintLayout root with a FrameLayout under
 * R.id.loading and a ProgressBar under R.id.loadingCompanies. FragmentSlopeListBinding.bind calls
 * bind here on the view it finds under R.id.loadingOverlay, so that view must pass the checks
 * below, or the outer bind fails with this method's exception.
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

public final class LoadingOverlayLightgrayBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final FrameLayout loading;

  @NonNull
  public final ProgressBar loadingCompanies;

  private LoadingOverlayLightgrayBinding(@NonNull ConstraintLayout rootView,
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
  public static LoadingOverlayLightgrayBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LoadingOverlayLightgrayBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The root is inflated detached and then added only on request, so bind always gets the
    // ConstraintLayout root instead of the parent.
    View root = inflater.inflate(R.layout.loading_overlay_lightgray, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LoadingOverlayLightgrayBinding bind(@NonNull View rootView) {
    // Each lookup records its id so that a missing view can be named in the exception.
    int id;
    // If neither child is present, the first check already breaks, and the message names
    // R.id.loading, not R.id.loadingCompanies.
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

      // Reached only after both lookups succeed. The ConstraintLayout cast throws
      // ClassCastException for any other root type.
      return new LoadingOverlayLightgrayBinding((ConstraintLayout) rootView, loading,
          loadingCompanies);
    }
    // The message is built from the id of the first missing view, so an outer binding nesting this
    // one reports the inner id, not its own.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
