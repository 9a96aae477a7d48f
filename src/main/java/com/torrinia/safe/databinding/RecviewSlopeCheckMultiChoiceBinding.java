/*
 * Binds a recview_slope_check_multi_choice layout and keeps its five required children as final
 * fields: a FlexboxLayout, a LinearLayout, two TextViews and a plain View. The field set and
 * lookup sequence match the single-choice row binding; only the inflated layout differs. Inflate
 * passes the new tree to bind, which constructs the binding only when all five ids are found. It
 * otherwise throws a NullPointerException naming the first missing one.
 */
package com.torrinia.safe.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.flexbox.FlexboxLayout;
import com.torrinia.safe.R;

public final class RecviewSlopeCheckMultiChoiceBinding implements ViewBinding {
  /**
   * Returned by getRoot; it is the view bind received, which must be a LinearLayout.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final FlexboxLayout buttonLayout;

  @NonNull
  public final LinearLayout choiceError;

  @NonNull
  public final TextView fieldDescription;

  @NonNull
  public final TextView fieldTitle;

  @NonNull
  public final View separator;

  private RecviewSlopeCheckMultiChoiceBinding(@NonNull LinearLayout rootView,
      @NonNull FlexboxLayout buttonLayout, @NonNull LinearLayout choiceError,
      @NonNull TextView fieldDescription, @NonNull TextView fieldTitle,
      @NonNull View separator) {
    this.rootView = rootView;
    this.buttonLayout = buttonLayout;
    this.choiceError = choiceError;
    this.fieldDescription = fieldDescription;
    this.fieldTitle = fieldTitle;
    this.separator = separator;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static RecviewSlopeCheckMultiChoiceBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * The parent only supplies layout params during inflation. Attaching is a later addView, so
   * attachToParent true requires a non-null parent.
   */
  @NonNull
  public static RecviewSlopeCheckMultiChoiceBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.recview_slope_check_multi_choice, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RecviewSlopeCheckMultiChoiceBinding bind(@NonNull View rootView) {
    int id;
    // Lookups go buttonLayout, choiceError, fieldDescription, fieldTitle, separator. The first
    // that returns null exits with id set to it, so with both title views missing,
    // R.id.fieldDescription is the one reported.
    missingId: {
      id = R.id.buttonLayout;
      FlexboxLayout buttonLayout = ViewBindings.findChildViewById(rootView, id);
      if (buttonLayout == null) {
        break missingId;
      }

      id = R.id.choiceError;
      LinearLayout choiceError = ViewBindings.findChildViewById(rootView, id);
      if (choiceError == null) {
        break missingId;
      }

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

      id = R.id.separator;
      View separator = ViewBindings.findChildViewById(rootView, id);
      if (separator == null) {
        break missingId;
      }

      // Reached only with all five views found. The cast fails with ClassCastException if the root
      // is not a LinearLayout.
      return new RecviewSlopeCheckMultiChoiceBinding((LinearLayout) rootView, buttonLayout,
          choiceError, fieldDescription, fieldTitle, separator);
    }
    // Converts the failed id to its package:id/name form for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
