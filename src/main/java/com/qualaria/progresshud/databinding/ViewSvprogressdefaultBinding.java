/*
 * Holds typed references to the default HUD view: two loading images and a message text inside a
 * LinearLayout root. inflate builds the layout detached, optionally adds it to the parent, and
 * delegates to bind. bind looks the children up by id and fails fast if any is absent, so a
 * constructed binding always has all three non-null views.
 */
package com.qualaria.progresshud.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.qualaria.progresshud.R;

public final class ViewSvprogressdefaultBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView ivBigLoading;

  @NonNull
  public final ImageView ivSmallLoading;

  @NonNull
  public final TextView tvMsg;

  private ViewSvprogressdefaultBinding(@NonNull LinearLayout rootView,
      @NonNull ImageView ivBigLoading, @NonNull ImageView ivSmallLoading, @NonNull TextView tvMsg) {
    this.rootView = rootView;
    this.ivBigLoading = ivBigLoading;
    this.ivSmallLoading = ivSmallLoading;
    this.tvMsg = tvMsg;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewSvprogressdefaultBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewSvprogressdefaultBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaching is done manually after inflation so the returned view is the layout root, not the
    // parent.
    View root = inflater.inflate(R.layout.view_svprogressdefault, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewSvprogressdefaultBinding bind(@NonNull View rootView) {
    // id holds the last looked-up view id so a missing child can be reported by name
    int id;
    // Each lookup stores its id before searching, so breaking out of this block leaves the id of
    // the first missing child, for example tvMsg when both images were found.
    missingId: {
      id = R.id.ivBigLoading;
      ImageView ivBigLoading = ViewBindings.findChildViewById(rootView, id);
      if (ivBigLoading == null) {
        break missingId;
      }

      id = R.id.ivSmallLoading;
      ImageView ivSmallLoading = ViewBindings.findChildViewById(rootView, id);
      if (ivSmallLoading == null) {
        break missingId;
      }

      id = R.id.tvMsg;
      TextView tvMsg = ViewBindings.findChildViewById(rootView, id);
      if (tvMsg == null) {
        break missingId;
      }

      // Reached only when all three lookups succeeded; the root must be a LinearLayout or this
      // cast throws.
      return new ViewSvprogressdefaultBinding((LinearLayout) rootView, ivBigLoading, ivSmallLoading,
          tvMsg);
    }
    // getResourceName turns the numeric id into its package, type and entry name for a readable
    // error.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
