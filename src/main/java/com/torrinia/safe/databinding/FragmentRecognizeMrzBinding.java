/*
 * Binds the fragment_recognize_mrz layout to typed fields for eight required children: three
 * Buttons, a flash ImageButton, a preview AutoFitTextureView and three mask views of the app types
 * ResizableMaskView, IdCardMaskView and PassportMaskView. inflate builds the tree, and in doing so
 * constructs those custom views, before bind looks each child up by id. bind returns a binding
 * only when every child is present. Otherwise it throws a NullPointerException naming the first
 * missing id.
 */
package com.torrinia.safe.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.torrinia.safe.R;
import com.torrinia.safe.views.single.acquirePerson.fromElectronicDocument.recognizeMRZ.AutoFitTextureView;
import com.torrinia.safe.views.single.acquirePerson.fromElectronicDocument.recognizeMRZ.IdCardMaskView;
import com.torrinia.safe.views.single.acquirePerson.fromElectronicDocument.recognizeMRZ.PassportMaskView;
import com.torrinia.safe.views.single.acquirePerson.fromElectronicDocument.recognizeMRZ.ResizableMaskView;

public final class FragmentRecognizeMrzBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageButton flashBtn;

  @NonNull
  public final ResizableMaskView freeMask;

  @NonNull
  public final Button freeMaskBtn;

  @NonNull
  public final Button idCardBtn;

  @NonNull
  public final IdCardMaskView idCardMask;

  @NonNull
  public final Button passportBtn;

  @NonNull
  public final PassportMaskView passportMask;

  /**
   * Bound only as a view. This class opens no camera and sets no surface listener on it.
   */
  @NonNull
  public final AutoFitTextureView previewView;

  /**
   * The three Buttons share a type, so the order of the call in bind must follow these parameters,
   * because a swapped pair would compile and bind the wrong button.
   */
  private FragmentRecognizeMrzBinding(@NonNull LinearLayout rootView,
      @NonNull ImageButton flashBtn, @NonNull ResizableMaskView freeMask,
      @NonNull Button freeMaskBtn, @NonNull Button idCardBtn, @NonNull IdCardMaskView idCardMask,
      @NonNull Button passportBtn, @NonNull PassportMaskView passportMask,
      @NonNull AutoFitTextureView previewView) {
    this.rootView = rootView;
    this.flashBtn = flashBtn;
    this.freeMask = freeMask;
    this.freeMaskBtn = freeMaskBtn;
    this.idCardBtn = idCardBtn;
    this.idCardMask = idCardMask;
    this.passportBtn = passportBtn;
    this.passportMask = passportMask;
    this.previewView = previewView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentRecognizeMrzBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with no parent and no attaching, so the root carries no container layout
    // parameters.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentRecognizeMrzBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The custom mask and texture views are constructed during this call. A failure in their
    // constructors therefore surfaces from inflate, before any lookup runs.
    View root = inflater.inflate(R.layout.fragment_recognize_mrz, parent, false);
    // The root is added to the parent only after it is inflated detached. A true attachToParent
    // therefore needs a non-null parent.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentRecognizeMrzBinding bind(@NonNull View rootView) {
    // Each lookup records its id so that a missing view can be named in the exception.
    int id;
    // A failed lookup breaks out of this labeled block with id still holding the id being
    // searched, which is the only way to reach the error path after it.
    missingId: {
      id = R.id.flashBtn;
      ImageButton flashBtn = ViewBindings.findChildViewById(rootView, id);
      if (flashBtn == null) {
        break missingId;
      }

      id = R.id.freeMask;
      // The found view is cast to ResizableMaskView at this assignment. A view with this id but of
      // another class raises a ClassCastException here instead of the missing-view exception.
      ResizableMaskView freeMask = ViewBindings.findChildViewById(rootView, id);
      if (freeMask == null) {
        break missingId;
      }

      id = R.id.freeMaskBtn;
      Button freeMaskBtn = ViewBindings.findChildViewById(rootView, id);
      if (freeMaskBtn == null) {
        break missingId;
      }

      id = R.id.idCardBtn;
      Button idCardBtn = ViewBindings.findChildViewById(rootView, id);
      if (idCardBtn == null) {
        break missingId;
      }

      id = R.id.idCardMask;
      IdCardMaskView idCardMask = ViewBindings.findChildViewById(rootView, id);
      if (idCardMask == null) {
        break missingId;
      }

      id = R.id.passportBtn;
      Button passportBtn = ViewBindings.findChildViewById(rootView, id);
      if (passportBtn == null) {
        break missingId;
      }

      id = R.id.passportMask;
      PassportMaskView passportMask = ViewBindings.findChildViewById(rootView, id);
      if (passportMask == null) {
        break missingId;
      }

      id = R.id.previewView;
      AutoFitTextureView previewView = ViewBindings.findChildViewById(rootView, id);
      if (previewView == null) {
        break missingId;
      }

      // The cast requires the layout's root to be a LinearLayout. A different root type fails with
      // a ClassCastException after all eight children were found.
      return new FragmentRecognizeMrzBinding((LinearLayout) rootView, flashBtn, freeMask,
          freeMaskBtn, idCardBtn, idCardMask, passportBtn, passportMask, previewView);
    }
    // For example, if idCardMask is absent, the message names R.id.idCardMask, and passportBtn,
    // passportMask and previewView were never looked up.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
