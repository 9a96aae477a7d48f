/*
 * Binds the season spinner item layout, whose root is a single TextView. inflate inflates
 * detached, attaches to the parent only on request, and bind casts the root to TextView.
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

public final class SpinnerItemSeasonsBinding implements ViewBinding {
  @NonNull
  private final TextView rootView;

  private SpinnerItemSeasonsBinding(@NonNull TextView rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public TextView getRoot() {
    return rootView;
  }

  @NonNull
  public static SpinnerItemSeasonsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SpinnerItemSeasonsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating unattached makes the returned view the TextView root, which bind casts.
    View root = inflater.inflate(R.layout.spinner_item_seasons, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SpinnerItemSeasonsBinding bind(@NonNull View rootView) {
    // There are no children to look up, so a null root is the only case rejected here.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // Throws ClassCastException if the root is not a TextView.
    return new SpinnerItemSeasonsBinding((TextView) rootView);
  }
}
