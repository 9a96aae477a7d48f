/*
 * Binds a layout whose root view is itself the button, so no child lookup is needed and rootView
 * and choiceButton refer to the same Button instance.
 */
package com.torrinia.safe.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.torrinia.safe.R;

public final class ChoiceButtonBinding implements ViewBinding {
  @NonNull
  private final Button rootView;

  @NonNull
  public final Button choiceButton;

  private ChoiceButtonBinding(@NonNull Button rootView, @NonNull Button choiceButton) {
    this.rootView = rootView;
    this.choiceButton = choiceButton;
  }

  @Override
  @NonNull
  public Button getRoot() {
    return rootView;
  }

  @NonNull
  public static ChoiceButtonBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ChoiceButtonBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.choice_button, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ChoiceButtonBinding bind(@NonNull View rootView) {
    // With no child lookup to fail, this explicit check is what rejects a null root; @NonNull
    // alone does not stop a null at run time.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // Casting the root throws ClassCastException if the layout's root is not a Button.
    Button choiceButton = (Button) rootView;

    return new ChoiceButtonBinding((Button) rootView, choiceButton);
  }
}
