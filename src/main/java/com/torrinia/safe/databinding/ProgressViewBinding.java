/*
 * Binds the progress_view layout, a LinearLayout root holding a progress bar and a label, to typed
 * fields. Inflation creates the root, and bind looks up both children by id, building the object
 * only when both exist.
 */
package com.torrinia.safe.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.torrinia.safe.R;

public final class ProgressViewBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ProgressBar loader;

  @NonNull
  public final TextView loaderLbl;

  private ProgressViewBinding(@NonNull LinearLayout rootView, @NonNull ProgressBar loader,
      @NonNull TextView loaderLbl) {
    this.rootView = rootView;
    this.loader = loader;
    this.loaderLbl = loaderLbl;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ProgressViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ProgressViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating against parent without attaching keeps the parent's layout params on the root and
    // returns the root itself; the explicit addView then attaches it, so a true attachToParent
    // needs a non-null parent.
    View root = inflater.inflate(R.layout.progress_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ProgressViewBinding bind(@NonNull View rootView) {
    // Tracks the id being looked up so a missing view can be named in the error.
    int id;
    // Example: if loader is found but loaderLbl is not, id still holds R.id.loaderLbl when the
    // break fires, so the exception names that view.
    missingId: {
      id = R.id.loader;
      ProgressBar loader = ViewBindings.findChildViewById(rootView, id);
      if (loader == null) {
        break missingId;
      }

      id = R.id.loaderLbl;
      TextView loaderLbl = ViewBindings.findChildViewById(rootView, id);
      if (loaderLbl == null) {
        break missingId;
      }

      return new ProgressViewBinding((LinearLayout) rootView, loader, loaderLbl);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
