/*
 * Holds typed references to the recview_slope_check_text layout: a title, an EditText input, an
 * error container and a separator. The inflate overloads inflate the layout and hand its root to
 * bind, and callers with an existing view call bind directly. bind looks up the four children in a
 * fixed order and builds the object only when all are present.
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

public final class RecviewSlopeCheckTextBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView fieldTitle;

  @NonNull
  public final EditText input;

  @NonNull
  public final LinearLayout inputError;

  @NonNull
  public final View separator;

  /**
   * Private; bind is the only path in and guarantees every argument is non-null.
   */
  private RecviewSlopeCheckTextBinding(@NonNull LinearLayout rootView,
      @NonNull TextView fieldTitle, @NonNull EditText input, @NonNull LinearLayout inputError,
      @NonNull View separator) {
    this.rootView = rootView;
    this.fieldTitle = fieldTitle;
    this.input = input;
    this.inputError = inputError;
    this.separator = separator;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static RecviewSlopeCheckTextBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RecviewSlopeCheckTextBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attachment is done by hand below so that bind always gets the inflated root; the parent only
    // supplies layout params. A true attachToParent with a null parent throws NullPointerException
    // from addView.
    View root = inflater.inflate(R.layout.recview_slope_check_text, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RecviewSlopeCheckTextBinding bind(@NonNull View rootView) {
    // Tracks the id being looked up so a missing view can be reported by name.
    int id;
    // Breaking out of this block leaves id holding the first view that was not found. Example: if
    // fieldTitle and input exist but inputError does not, id stays R.id.inputError and separator
    // is never looked up.
    missingId: {
      id = R.id.fieldTitle;
      TextView fieldTitle = ViewBindings.findChildViewById(rootView, id);
      if (fieldTitle == null) {
        break missingId;
      }

      id = R.id.input;
      EditText input = ViewBindings.findChildViewById(rootView, id);
      if (input == null) {
        break missingId;
      }

      id = R.id.inputError;
      LinearLayout inputError = ViewBindings.findChildViewById(rootView, id);
      if (inputError == null) {
        break missingId;
      }

      id = R.id.separator;
      View separator = ViewBindings.findChildViewById(rootView, id);
      if (separator == null) {
        break missingId;
      }

      // The cast requires the root to be a LinearLayout; any other root type throws
      // ClassCastException even after all children were found.
      return new RecviewSlopeCheckTextBinding((LinearLayout) rootView, fieldTitle, input,
          inputError, separator);
    }
    // Turns the numeric id into its full resource name, so the exception says which view is
    // missing rather than printing a bare integer.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
