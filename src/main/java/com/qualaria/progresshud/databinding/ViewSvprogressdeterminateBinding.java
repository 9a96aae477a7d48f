/*
 * Holds typed references to the determinate HUD view: a circular progress bar and a message text
 * under a LinearLayout root. inflate builds the layout detached, optionally adds it to the parent,
 * and calls bind. bind finds both children by id and throws naming the first one absent, so any
 * binding it returns has both views.
 */
package com.qualaria.progresshud.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.qualaria.progresshud.R;
import com.qualaria.progresshud.view.SVCircleProgressBar;

public final class ViewSvprogressdeterminateBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final SVCircleProgressBar circleProgressBar;

  @NonNull
  public final TextView tvMsg;

  private ViewSvprogressdeterminateBinding(@NonNull LinearLayout rootView,
      @NonNull SVCircleProgressBar circleProgressBar, @NonNull TextView tvMsg) {
    this.rootView = rootView;
    this.circleProgressBar = circleProgressBar;
    this.tvMsg = tvMsg;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewSvprogressdeterminateBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewSvprogressdeterminateBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The layout is inflated without attaching so the root of this layout, not the parent, is
    // returned.
    View root = inflater.inflate(R.layout.view_svprogressdeterminate, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewSvprogressdeterminateBinding bind(@NonNull View rootView) {
    // id holds the last looked-up view id so a missing child can be reported by name
    int id;
    // The id is updated before each search, so after a break it names the child that was not
    // found.
    missingId: {
      id = R.id.circleProgressBar;
      SVCircleProgressBar circleProgressBar = ViewBindings.findChildViewById(rootView, id);
      if (circleProgressBar == null) {
        break missingId;
      }

      id = R.id.tvMsg;
      TextView tvMsg = ViewBindings.findChildViewById(rootView, id);
      if (tvMsg == null) {
        break missingId;
      }

      // Only reached when both children exist; a root that is not a LinearLayout makes this cast
      // throw.
      return new ViewSvprogressdeterminateBinding((LinearLayout) rootView, circleProgressBar,
          tvMsg);
    }
    // The missing id is resolved to its resource name so the exception names the view, not a
    // number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
