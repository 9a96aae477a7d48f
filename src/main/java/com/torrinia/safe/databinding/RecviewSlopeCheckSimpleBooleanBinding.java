/*
 * Holds typed references to the views of the recview_slope_check_simple_boolean layout: title and
 * description text, yes and no image buttons, an error container and a separator. Both inflate
 * overloads funnel into bind, and bind can also be called on a view inflated elsewhere. bind
 * resolves every required child before the private constructor runs, so an instance exists only
 * when all six views were found. After that the fields never change.
 */
package com.torrinia.safe.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.torrinia.safe.R;

public final class RecviewSlopeCheckSimpleBooleanBinding implements ViewBinding {
  /**
   * The layout's root, returned by getRoot; bind casts the given view to LinearLayout, so a root
   * of any other type fails there with ClassCastException.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout checkError;

  @NonNull
  public final TextView fieldDescription;

  @NonNull
  public final TextView fieldTitle;

  @NonNull
  public final ImageButton noAnswer;

  @NonNull
  public final View separator;

  @NonNull
  public final ImageButton yesAnswer;

  /**
   * Private so that every instance comes through bind, which has already checked that each view is
   * present.
   */
  private RecviewSlopeCheckSimpleBooleanBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout checkError, @NonNull TextView fieldDescription,
      @NonNull TextView fieldTitle, @NonNull ImageButton noAnswer, @NonNull View separator,
      @NonNull ImageButton yesAnswer) {
    this.rootView = rootView;
    this.checkError = checkError;
    this.fieldDescription = fieldDescription;
    this.fieldTitle = fieldTitle;
    this.noAnswer = noAnswer;
    this.separator = separator;
    this.yesAnswer = yesAnswer;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static RecviewSlopeCheckSimpleBooleanBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes a null parent, so the root gets no layout params from a container until someone adds
    // it to one.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RecviewSlopeCheckSimpleBooleanBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Parent is passed only so the inflater can build layout params for the root, and attachment
    // is always false here. Because of that, bind receives the layout's own root rather than the
    // parent. When attachToParent is true, parent must be non-null or addView throws
    // NullPointerException.
    View root = inflater.inflate(R.layout.recview_slope_check_simple_boolean, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RecviewSlopeCheckSimpleBooleanBinding bind(@NonNull View rootView) {
    // Tracks the id being looked up so a missing view can be reported by name.
    int id;
    // Each lookup sets id before searching, and the first null result breaks out with id still
    // naming that view. Only the first missing view in this order is reported; if all six are
    // found, the return inside the block skips the throw.
    missingId: {
      id = R.id.checkError;
      LinearLayout checkError = ViewBindings.findChildViewById(rootView, id);
      if (checkError == null) {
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

      id = R.id.noAnswer;
      ImageButton noAnswer = ViewBindings.findChildViewById(rootView, id);
      if (noAnswer == null) {
        break missingId;
      }

      id = R.id.separator;
      View separator = ViewBindings.findChildViewById(rootView, id);
      if (separator == null) {
        break missingId;
      }

      id = R.id.yesAnswer;
      ImageButton yesAnswer = ViewBindings.findChildViewById(rootView, id);
      if (yesAnswer == null) {
        break missingId;
      }

      return new RecviewSlopeCheckSimpleBooleanBinding((LinearLayout) rootView, checkError,
          fieldDescription, fieldTitle, noAnswer, separator, yesAnswer);
    }
    // Example: if checkError through separator are found but yesAnswer is not, id is still
    // R.id.yesAnswer and the message ends with its package:id/yesAnswer name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
