/*
 * Binds a layout whose LinearLayout root holds three Buttons, an ImageButton and three TextViews.
 * inflate creates the tree, attaches it only on request and calls bind. bind fetches seven
 * children in a fixed order and either returns a binding with every field set or throws naming the
 * first missing id. timeLbl is bound as a Button, not a TextView.
 */
package com.torrinia.safe.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.torrinia.safe.R;

public final class AdapterTimePickerBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button cancelBtn;

  @NonNull
  public final TextView errorLbl;

  @NonNull
  public final TextView messageLbl;

  @NonNull
  public final ImageButton removeTimeBtn;

  @NonNull
  public final Button setBtn;

  @NonNull
  public final Button timeLbl;

  @NonNull
  public final TextView titleLbl;

  private AdapterTimePickerBinding(@NonNull LinearLayout rootView, @NonNull Button cancelBtn,
      @NonNull TextView errorLbl, @NonNull TextView messageLbl, @NonNull ImageButton removeTimeBtn,
      @NonNull Button setBtn, @NonNull Button timeLbl, @NonNull TextView titleLbl) {
    this.rootView = rootView;
    this.cancelBtn = cancelBtn;
    this.errorLbl = errorLbl;
    this.messageLbl = messageLbl;
    this.removeTimeBtn = removeTimeBtn;
    this.setBtn = setBtn;
    this.timeLbl = timeLbl;
    this.titleLbl = titleLbl;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AdapterTimePickerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AdapterTimePickerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The tree is inflated detached, so attachment is controlled solely by attachToParent. A given
    // parent still supplies layout parameters.
    View root = inflater.inflate(R.layout.adapter_time_picker, parent, false);
    // A true flag with a null parent fails with NullPointerException at addView.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AdapterTimePickerBinding bind(@NonNull View rootView) {
    // A missing child view breaks out with its id, which is named in the exception.
    int id;
    // id is reassigned before every lookup, so after a break it names the failing view. If
    // removeTimeBtn is missing, cancelBtn, errorLbl and messageLbl have already been found and the
    // message names removeTimeBtn.
    missingId: {
      id = R.id.cancelBtn;
      Button cancelBtn = ViewBindings.findChildViewById(rootView, id);
      if (cancelBtn == null) {
        break missingId;
      }

      id = R.id.errorLbl;
      TextView errorLbl = ViewBindings.findChildViewById(rootView, id);
      if (errorLbl == null) {
        break missingId;
      }

      id = R.id.messageLbl;
      TextView messageLbl = ViewBindings.findChildViewById(rootView, id);
      if (messageLbl == null) {
        break missingId;
      }

      id = R.id.removeTimeBtn;
      ImageButton removeTimeBtn = ViewBindings.findChildViewById(rootView, id);
      if (removeTimeBtn == null) {
        break missingId;
      }

      id = R.id.setBtn;
      Button setBtn = ViewBindings.findChildViewById(rootView, id);
      if (setBtn == null) {
        break missingId;
      }

      id = R.id.timeLbl;
      // The generic lookup result is cast to Button on assignment. A view of another type under
      // this id throws ClassCastException rather than breaking out.
      Button timeLbl = ViewBindings.findChildViewById(rootView, id);
      if (timeLbl == null) {
        break missingId;
      }

      id = R.id.titleLbl;
      TextView titleLbl = ViewBindings.findChildViewById(rootView, id);
      if (titleLbl == null) {
        break missingId;
      }

      // Runs only after all seven lookups succeed. The root must be a LinearLayout for the cast to
      // hold.
      return new AdapterTimePickerBinding((LinearLayout) rootView, cancelBtn, errorLbl, messageLbl,
          removeTimeBtn, setBtn, timeLbl, titleLbl);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
