/*
 * Binds the fragment_read_nfc layout, whose root is a ScrollView, to typed fields for eighteen
 * required children: seven TextViews, four ImageButtons, five LinearLayouts, one ImageView and one
 * ProgressBar. inflate builds the tree from the layout resource and passes it to bind. bind checks
 * every child by id in the same order as the fields, and the binding exists only if all eighteen
 * were found. The first missing id is turned into its resource name and reported in a
 * NullPointerException, and the lookups after it are skipped.
 */
package com.torrinia.safe.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.torrinia.safe.R;

public final class FragmentReadNfcBinding implements ViewBinding {
  /**
   * Root of the inflated tree, typed as a ScrollView because bind casts the layout's root to that
   * class.
   */
  @NonNull
  private final ScrollView rootView;

  @NonNull
  public final TextView audioSectionLbl;

  @NonNull
  public final ImageButton birthdateEditBtn;

  @NonNull
  public final LinearLayout birthdayContenitor;

  @NonNull
  public final TextView birthdayTxt;

  @NonNull
  public final LinearLayout canContenitor;

  @NonNull
  public final ImageButton canEditBtn;

  @NonNull
  public final TextView canTxt;

  @NonNull
  public final LinearLayout cardIdContenitor;

  @NonNull
  public final TextView cardIdTxt;

  @NonNull
  public final ImageButton cardNumberEditBtn;

  @NonNull
  public final ImageButton expirationEditBtn;

  @NonNull
  public final LinearLayout expiredContenitor;

  @NonNull
  public final TextView expiredTxt;

  @NonNull
  public final ImageView statusCompletedImg;

  @NonNull
  public final TextView statusCompletedLbl;

  @NonNull
  public final LinearLayout statusCompletedView;

  @NonNull
  public final TextView statusLbl;

  @NonNull
  public final ProgressBar uploadingView;

  /**
   * Arguments are positional, and many share a type: seven TextViews, four ImageButtons and five
   * LinearLayouts. The call in bind must therefore match this signature exactly, because a swap
   * would still compile and put the wrong view in a field.
   */
  private FragmentReadNfcBinding(@NonNull ScrollView rootView,
      @NonNull TextView audioSectionLbl, @NonNull ImageButton birthdateEditBtn,
      @NonNull LinearLayout birthdayContenitor, @NonNull TextView birthdayTxt,
      @NonNull LinearLayout canContenitor, @NonNull ImageButton canEditBtn,
      @NonNull TextView canTxt, @NonNull LinearLayout cardIdContenitor,
      @NonNull TextView cardIdTxt, @NonNull ImageButton cardNumberEditBtn,
      @NonNull ImageButton expirationEditBtn, @NonNull LinearLayout expiredContenitor,
      @NonNull TextView expiredTxt, @NonNull ImageView statusCompletedImg,
      @NonNull TextView statusCompletedLbl, @NonNull LinearLayout statusCompletedView,
      @NonNull TextView statusLbl, @NonNull ProgressBar uploadingView) {
    this.rootView = rootView;
    this.audioSectionLbl = audioSectionLbl;
    this.birthdateEditBtn = birthdateEditBtn;
    this.birthdayContenitor = birthdayContenitor;
    this.birthdayTxt = birthdayTxt;
    this.canContenitor = canContenitor;
    this.canEditBtn = canEditBtn;
    this.canTxt = canTxt;
    this.cardIdContenitor = cardIdContenitor;
    this.cardIdTxt = cardIdTxt;
    this.cardNumberEditBtn = cardNumberEditBtn;
    this.expirationEditBtn = expirationEditBtn;
    this.expiredContenitor = expiredContenitor;
    this.expiredTxt = expiredTxt;
    this.statusCompletedImg = statusCompletedImg;
    this.statusCompletedLbl = statusCompletedLbl;
    this.statusCompletedView = statusCompletedView;
    this.statusLbl = statusLbl;
    this.uploadingView = uploadingView;
  }

  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentReadNfcBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with no parent and no attaching, so the root has no container layout parameters
    // until a caller adds it somewhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentReadNfcBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater never attaches the root itself. The parent only supplies layout parameters, and
    // the attach step follows separately, so it needs a non-null parent when attachToParent is
    // true.
    View root = inflater.inflate(R.layout.fragment_read_nfc, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentReadNfcBinding bind(@NonNull View rootView) {
    // Each lookup records its id so that a missing view can be named in the exception.
    int id;
    // Every lookup sets id before searching. Breaking out of this labeled block therefore leaves
    // id pointing at the first view that was not found, and that is the only way to reach the
    // error path after the block.
    missingId: {
      id = R.id.audioSectionLbl;
      // The returned view is cast to the declared type at this assignment. A view with this id but
      // of another class fails with a ClassCastException, not as a missing view.
      TextView audioSectionLbl = ViewBindings.findChildViewById(rootView, id);
      if (audioSectionLbl == null) {
        break missingId;
      }

      id = R.id.birthdateEditBtn;
      ImageButton birthdateEditBtn = ViewBindings.findChildViewById(rootView, id);
      if (birthdateEditBtn == null) {
        break missingId;
      }

      id = R.id.birthdayContenitor;
      LinearLayout birthdayContenitor = ViewBindings.findChildViewById(rootView, id);
      if (birthdayContenitor == null) {
        break missingId;
      }

      id = R.id.birthdayTxt;
      TextView birthdayTxt = ViewBindings.findChildViewById(rootView, id);
      if (birthdayTxt == null) {
        break missingId;
      }

      id = R.id.canContenitor;
      LinearLayout canContenitor = ViewBindings.findChildViewById(rootView, id);
      if (canContenitor == null) {
        break missingId;
      }

      id = R.id.canEditBtn;
      ImageButton canEditBtn = ViewBindings.findChildViewById(rootView, id);
      if (canEditBtn == null) {
        break missingId;
      }

      id = R.id.canTxt;
      TextView canTxt = ViewBindings.findChildViewById(rootView, id);
      if (canTxt == null) {
        break missingId;
      }

      id = R.id.cardIdContenitor;
      LinearLayout cardIdContenitor = ViewBindings.findChildViewById(rootView, id);
      if (cardIdContenitor == null) {
        break missingId;
      }

      id = R.id.cardIdTxt;
      TextView cardIdTxt = ViewBindings.findChildViewById(rootView, id);
      if (cardIdTxt == null) {
        break missingId;
      }

      id = R.id.cardNumberEditBtn;
      ImageButton cardNumberEditBtn = ViewBindings.findChildViewById(rootView, id);
      if (cardNumberEditBtn == null) {
        break missingId;
      }

      id = R.id.expirationEditBtn;
      ImageButton expirationEditBtn = ViewBindings.findChildViewById(rootView, id);
      if (expirationEditBtn == null) {
        break missingId;
      }

      id = R.id.expiredContenitor;
      LinearLayout expiredContenitor = ViewBindings.findChildViewById(rootView, id);
      if (expiredContenitor == null) {
        break missingId;
      }

      id = R.id.expiredTxt;
      TextView expiredTxt = ViewBindings.findChildViewById(rootView, id);
      if (expiredTxt == null) {
        break missingId;
      }

      id = R.id.statusCompletedImg;
      ImageView statusCompletedImg = ViewBindings.findChildViewById(rootView, id);
      if (statusCompletedImg == null) {
        break missingId;
      }

      id = R.id.statusCompletedLbl;
      TextView statusCompletedLbl = ViewBindings.findChildViewById(rootView, id);
      if (statusCompletedLbl == null) {
        break missingId;
      }

      id = R.id.statusCompletedView;
      LinearLayout statusCompletedView = ViewBindings.findChildViewById(rootView, id);
      if (statusCompletedView == null) {
        break missingId;
      }

      id = R.id.statusLbl;
      TextView statusLbl = ViewBindings.findChildViewById(rootView, id);
      if (statusLbl == null) {
        break missingId;
      }

      id = R.id.uploadingView;
      ProgressBar uploadingView = ViewBindings.findChildViewById(rootView, id);
      if (uploadingView == null) {
        break missingId;
      }

      // The cast requires the layout's root element to be a ScrollView, and any other type fails
      // here with a ClassCastException after all lookups have succeeded.
      return new FragmentReadNfcBinding((ScrollView) rootView, audioSectionLbl, birthdateEditBtn,
          birthdayContenitor, birthdayTxt, canContenitor, canEditBtn, canTxt, cardIdContenitor,
          cardIdTxt, cardNumberEditBtn, expirationEditBtn, expiredContenitor, expiredTxt,
          statusCompletedImg, statusCompletedLbl, statusCompletedView, statusLbl, uploadingView);
    }
    // For example, if expiredTxt is absent, the message ends with the resource name of
    // R.id.expiredTxt. The four views after it in the lookup order, from statusCompletedImg to
    // uploadingView, were not searched.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
