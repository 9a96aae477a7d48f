/*
 * Gives typed access to the login screen's views, including the two text inputs, the buttons and a
 * ConstraintLayout bar, under a LinearLayout root. inflate builds the tree from
 * R.layout.activity_login and hands it to bind, which resolves each view by id in a fixed order
 * and builds the instance through the private constructor. Fields are final and set once. The
 * first missing id stops binding with an exception naming it.
 */
package com.torrinia.safe.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.torrinia.safe.R;

public final class ActivityLoginBinding implements ViewBinding {
  /**
   * bind casts its root argument to LinearLayout, so the login layout root must be one.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button authBtn;

  @NonNull
  public final Button changeOperativeModeBtn;

  @NonNull
  public final TextView demoIcon;

  @NonNull
  public final Button forgotPwdBtn;

  /**
   * Sits between forgotPwdBtn and pwdTxt in the constructor, its assignment and bind's call; all
   * three orders must stay aligned.
   */
  @NonNull
  public final ConstraintLayout torriniaBar;

  @NonNull
  public final EditText pwdTxt;

  @NonNull
  public final ImageButton pwdVisibilityBtn;

  @NonNull
  public final TextView rescueMode;

  @NonNull
  public final ImageView safeIconView;

  @NonNull
  public final EditText userNameTxt;

  /**
   * Arguments are positional and include three Buttons and two EditTexts, so the call in bind must
   * keep this exact order or same-typed views are wired to the wrong fields without a compile
   * error.
   */
  private ActivityLoginBinding(@NonNull LinearLayout rootView, @NonNull Button authBtn,
      @NonNull Button changeOperativeModeBtn, @NonNull TextView demoIcon,
      @NonNull Button forgotPwdBtn, @NonNull ConstraintLayout torriniaBar, @NonNull EditText pwdTxt,
      @NonNull ImageButton pwdVisibilityBtn, @NonNull TextView rescueMode,
      @NonNull ImageView safeIconView, @NonNull EditText userNameTxt) {
    this.rootView = rootView;
    this.authBtn = authBtn;
    this.changeOperativeModeBtn = changeOperativeModeBtn;
    this.demoIcon = demoIcon;
    this.forgotPwdBtn = forgotPwdBtn;
    this.torriniaBar = torriniaBar;
    this.pwdTxt = pwdTxt;
    this.pwdVisibilityBtn = pwdVisibilityBtn;
    this.rescueMode = rescueMode;
    this.safeIconView = safeIconView;
    this.userNameTxt = userNameTxt;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityLoginBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * The parent only supplies LayoutParams; attachToRoot is false so bind receives the layout root
   * rather than the parent LayoutInflater would return with true.
   */
  @NonNull
  public static ActivityLoginBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_login, parent, false);
    // With attachToParent true the parent must be non-null, because addView is called on it
    // directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityLoginBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Setting id before each lookup lets a failed lookup break out with id naming that view;
    // lookups after the first failure are never tried.
    missingId: {
      id = R.id.authBtn;
      Button authBtn = ViewBindings.findChildViewById(rootView, id);
      if (authBtn == null) {
        break missingId;
      }

      id = R.id.changeOperativeModeBtn;
      Button changeOperativeModeBtn = ViewBindings.findChildViewById(rootView, id);
      if (changeOperativeModeBtn == null) {
        break missingId;
      }

      id = R.id.demoIcon;
      TextView demoIcon = ViewBindings.findChildViewById(rootView, id);
      if (demoIcon == null) {
        break missingId;
      }

      id = R.id.forgotPwdBtn;
      Button forgotPwdBtn = ViewBindings.findChildViewById(rootView, id);
      if (forgotPwdBtn == null) {
        break missingId;
      }

      // The result is cast to ConstraintLayout at assignment, so a view of another class under
      // this id throws ClassCastException instead of being reported as missing.
      id = R.id.torriniaBar;
      ConstraintLayout torriniaBar = ViewBindings.findChildViewById(rootView, id);
      if (torriniaBar == null) {
        break missingId;
      }

      id = R.id.pwdTxt;
      EditText pwdTxt = ViewBindings.findChildViewById(rootView, id);
      if (pwdTxt == null) {
        break missingId;
      }

      id = R.id.pwdVisibilityBtn;
      ImageButton pwdVisibilityBtn = ViewBindings.findChildViewById(rootView, id);
      if (pwdVisibilityBtn == null) {
        break missingId;
      }

      id = R.id.rescueMode;
      TextView rescueMode = ViewBindings.findChildViewById(rootView, id);
      if (rescueMode == null) {
        break missingId;
      }

      id = R.id.safeIconView;
      ImageView safeIconView = ViewBindings.findChildViewById(rootView, id);
      if (safeIconView == null) {
        break missingId;
      }

      id = R.id.userNameTxt;
      EditText userNameTxt = ViewBindings.findChildViewById(rootView, id);
      if (userNameTxt == null) {
        break missingId;
      }

      // Reached only when every lookup returned a view; the cast requires the layout root to be a
      // LinearLayout.
      return new ActivityLoginBinding((LinearLayout) rootView, authBtn, changeOperativeModeBtn,
          demoIcon, forgotPwdBtn, torriniaBar, pwdTxt, pwdVisibilityBtn, rescueMode, safeIconView,
          userNameTxt);
    }
    // The name comes back as package:id/entry, for example ending in id/pwdTxt when the password
    // field is absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
