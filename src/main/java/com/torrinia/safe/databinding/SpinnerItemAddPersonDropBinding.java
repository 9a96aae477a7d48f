/*
 * Holds typed references to the spinner_item_add_person_drop layout: a checkbox, a separator and a
 * title label under a LinearLayout root. The inflate overloads inflate the layout, optionally
 * attach it, and call bind. bind looks up the three children in order and builds the object only
 * when all are present. Its spinnerTitleLbl is a child view, unlike the one in
 * SpinnerItemAddPersonBinding, which is the root.
 */
package com.torrinia.safe.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.torrinia.safe.R;

public final class SpinnerItemAddPersonDropBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final CheckBox isSelectedBox;

  @NonNull
  public final View spinnerSeparator;

  @NonNull
  public final TextView spinnerTitleLbl;

  /**
   * Private, so construction always passes through bind's checks.
   */
  private SpinnerItemAddPersonDropBinding(@NonNull LinearLayout rootView,
      @NonNull CheckBox isSelectedBox, @NonNull View spinnerSeparator,
      @NonNull TextView spinnerTitleLbl) {
    this.rootView = rootView;
    this.isSelectedBox = isSelectedBox;
    this.spinnerSeparator = spinnerSeparator;
    this.spinnerTitleLbl = spinnerTitleLbl;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SpinnerItemAddPersonDropBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SpinnerItemAddPersonDropBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attachment is left to the lines below so bind sees this layout's root; a null parent with
    // attachToParent true throws NullPointerException at addView.
    View root = inflater.inflate(R.layout.spinner_item_add_person_drop, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SpinnerItemAddPersonDropBinding bind(@NonNull View rootView) {
    // Tracks the id being looked up so a missing view can be reported by name.
    int id;
    // A null lookup breaks out with id naming the view that was not found. Example: a missing
    // isSelectedBox is reported even if the other two are also absent.
    missingId: {
      id = R.id.isSelectedBox;
      CheckBox isSelectedBox = ViewBindings.findChildViewById(rootView, id);
      if (isSelectedBox == null) {
        break missingId;
      }

      id = R.id.spinnerSeparator;
      View spinnerSeparator = ViewBindings.findChildViewById(rootView, id);
      if (spinnerSeparator == null) {
        break missingId;
      }

      id = R.id.spinnerTitleLbl;
      TextView spinnerTitleLbl = ViewBindings.findChildViewById(rootView, id);
      if (spinnerTitleLbl == null) {
        break missingId;
      }

      // The root must be a LinearLayout, or this cast throws ClassCastException.
      return new SpinnerItemAddPersonDropBinding((LinearLayout) rootView, isSelectedBox,
          spinnerSeparator, spinnerTitleLbl);
    }
    // Builds the message from the resource name of the first missing id, so the exception names
    // the view instead of giving a bare integer.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
