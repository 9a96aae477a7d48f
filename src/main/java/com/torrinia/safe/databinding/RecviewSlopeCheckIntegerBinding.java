/*
 * Binds a recview_slope_check_integer layout: two TextViews, a LinearLayout, an EditText and a
 * plain View, each stored as a final field. Both inflate overloads end in bind. Bind checks all
 * five ids in alphabetical order before constructing, so a binding exists only when the layout has
 * every child. A missing child raises a NullPointerException carrying its resource name.
 */
package com.torrinia.safe.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.torrinia.safe.R;

public final class RecviewSlopeCheckIntegerBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView fieldDescription;

  @NonNull
  public final TextView fieldTitle;

  @NonNull
  public final LinearLayout inputError;

  @NonNull
  public final EditText inputNumber;

  @NonNull
  public final View separator;

  private RecviewSlopeCheckIntegerBinding(@NonNull LinearLayout rootView,
      @NonNull TextView fieldDescription, @NonNull TextView fieldTitle,
      @NonNull LinearLayout inputError, @NonNull EditText inputNumber, @NonNull View separator) {
    this.rootView = rootView;
    this.fieldDescription = fieldDescription;
    this.fieldTitle = fieldTitle;
    this.inputError = inputError;
    this.inputNumber = inputNumber;
    this.separator = separator;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Uses no parent, so the result is detached and its root layout params are not fitted to any
   * container.
   */
  @NonNull
  public static RecviewSlopeCheckIntegerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RecviewSlopeCheckIntegerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // False here, and addView below, keeps attaching as a separate step. A true attachToParent
    // therefore needs a non-null parent.
    View root = inflater.inflate(R.layout.recview_slope_check_integer, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RecviewSlopeCheckIntegerBinding bind(@NonNull View rootView) {
    int id;
    // Leaving this block early keeps id at the missing child. For example, if fieldDescription,
    // fieldTitle and inputError exist but inputNumber does not, the throw reports
    // R.id.inputNumber.
    missingId: {
      id = R.id.fieldDescription;
      TextView fieldDescription = ViewBindings.findChildViewById(rootView, id);
      if (fieldDescription == null) {
        break missingId;
      }

      id = R.id.fieldTitle;
      TextView fieldTitle = ViewBindings.findChildViewById(rootView, id);
      if (fieldTitle == null) {
        break missingId;
      }

      id = R.id.inputError;
      LinearLayout inputError = ViewBindings.findChildViewById(rootView, id);
      if (inputError == null) {
        break missingId;
      }

      id = R.id.inputNumber;
      // The assignment casts to EditText, so a child of another class with this id fails with
      // ClassCastException.
      EditText inputNumber = ViewBindings.findChildViewById(rootView, id);
      if (inputNumber == null) {
        break missingId;
      }

      id = R.id.separator;
      View separator = ViewBindings.findChildViewById(rootView, id);
      if (separator == null) {
        break missingId;
      }

      // Requires the layout root to be a LinearLayout for the cast.
      return new RecviewSlopeCheckIntegerBinding((LinearLayout) rootView, fieldDescription,
          fieldTitle, inputError, inputNumber, separator);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
