/*
 * Binds the spinner_item_add_person layout, whose root is itself the only view: a TextView.
 * inflate inflates it and calls bind. bind checks for null and wraps the root, with no child
 * lookups.
 */
package com.torrinia.safe.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.torrinia.safe.R;

public final class SpinnerItemAddPersonBinding implements ViewBinding {
  @NonNull
  private final TextView rootView;

  @NonNull
  public final TextView spinnerTitleLbl;

  /**
   * Both arguments are the same TextView, as passed by bind.
   */
  private SpinnerItemAddPersonBinding(@NonNull TextView rootView,
      @NonNull TextView spinnerTitleLbl) {
    this.rootView = rootView;
    this.spinnerTitleLbl = spinnerTitleLbl;
  }

  @Override
  @NonNull
  public TextView getRoot() {
    return rootView;
  }

  @NonNull
  public static SpinnerItemAddPersonBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SpinnerItemAddPersonBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only provides layout params; with attachToParent true it must be non-null.
    View root = inflater.inflate(R.layout.spinner_item_add_person, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SpinnerItemAddPersonBinding bind(@NonNull View rootView) {
    // This root has no children to look up, so a null argument is the only failure bind reports
    // itself.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // The label is the root itself, so spinnerTitleLbl and getRoot return the same object; the
    // cast throws ClassCastException if the root is not a TextView.
    TextView spinnerTitleLbl = (TextView) rootView;

    return new SpinnerItemAddPersonBinding((TextView) rootView, spinnerTitleLbl);
  }
}
