/*
 * Wraps the recview_slope_history_status_plus layout, whose only required child is a slopeStatus
 * view bound in turn by SlopeStatusBinding. inflate inflates the layout and calls bind. bind finds
 * the child and delegates to SlopeStatusBinding.bind for its inner views, so the outer object
 * exists only if both levels resolve.
 */
package com.torrinia.safe.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.torrinia.safe.R;

public final class RecviewSlopeHistoryStatusPlusBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * A nested binding rather than a plain view, giving access to the status views inside the
   * slopeStatus child.
   */
  @NonNull
  public final SlopeStatusBinding slopeStatus;

  private RecviewSlopeHistoryStatusPlusBinding(@NonNull LinearLayout rootView,
      @NonNull SlopeStatusBinding slopeStatus) {
    this.rootView = rootView;
    this.slopeStatus = slopeStatus;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static RecviewSlopeHistoryStatusPlusBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RecviewSlopeHistoryStatusPlusBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only shapes layout params; attachToParent true with a null parent throws
    // NullPointerException at addView.
    View root = inflater.inflate(R.layout.recview_slope_history_status_plus, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RecviewSlopeHistoryStatusPlusBinding bind(@NonNull View rootView) {
    // Tracks the id being looked up so a missing view can be reported by name.
    int id;
    missingId: {
      id = R.id.slopeStatus;
      View slopeStatus = ViewBindings.findChildViewById(rootView, id);
      if (slopeStatus == null) {
        break missingId;
      }
      // A failure inside the nested bind is thrown from SlopeStatusBinding with that layout's
      // missing id, or as a ClassCastException if the child is not a RelativeLayout. In that case
      // this method's own message is never reached.
      SlopeStatusBinding binding_slopeStatus = SlopeStatusBinding.bind(slopeStatus);

      // The root must be a LinearLayout or this cast throws ClassCastException.
      return new RecviewSlopeHistoryStatusPlusBinding((LinearLayout) rootView, binding_slopeStatus
      );
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
