/*
 * Binds the activity_person layout, a ScrollView that holds eighteen referenced views. Most are
 * TextView labels; the rest are three LinearLayout sections (delivertToView, reportNumberView,
 * warningPersonView), the deliveryToBtn button, two ImageViews and a ProgressBar. inflate creates
 * the tree, optionally adds it to a parent, and passes the root to bind. bind resolves every child
 * by ID in a fixed order and builds the binding only when all eighteen are found. Callers keep one
 * instance and use its fields, so the tree is searched once rather than on each access.
 */
package com.torrinia.safe.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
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

public final class ActivityPersonBinding implements ViewBinding {
  @NonNull
  private final ScrollView rootView;

  @NonNull
  public final TextView ageLbl;

  @NonNull
  public final TextView delivertToLbl;

  @NonNull
  public final LinearLayout delivertToView;

  @NonNull
  public final Button deliveryToBtn;

  @NonNull
  public final TextView genderLbl;

  @NonNull
  public final TextView infoOnEditTimesLbl;

  @NonNull
  public final TextView initialLbl;

  @NonNull
  public final TextView interventionStatusLbl;

  @NonNull
  public final TextView peopleSectionLbl;

  @NonNull
  public final TextView refuseRescueLbl;

  @NonNull
  public final TextView reportNumberLbl;

  @NonNull
  public final LinearLayout reportNumberView;

  @NonNull
  public final TextView residenceLbl;

  @NonNull
  public final TextView roleLbl;

  @NonNull
  public final ImageView uploadAttentionImg;

  @NonNull
  public final ImageView uploadDoneImg;

  @NonNull
  public final ProgressBar uploadingView;

  @NonNull
  public final LinearLayout warningPersonView;

  /**
   * Stores the root and all eighteen child views. The parameter order must match the argument
   * order used in bind: many neighbouring parameters share the TextView type, so a swap would
   * still compile but would wire labels to the wrong fields.
   */
  private ActivityPersonBinding(@NonNull ScrollView rootView, @NonNull TextView ageLbl,
      @NonNull TextView delivertToLbl, @NonNull LinearLayout delivertToView,
      @NonNull Button deliveryToBtn, @NonNull TextView genderLbl,
      @NonNull TextView infoOnEditTimesLbl, @NonNull TextView initialLbl,
      @NonNull TextView interventionStatusLbl, @NonNull TextView peopleSectionLbl,
      @NonNull TextView refuseRescueLbl, @NonNull TextView reportNumberLbl,
      @NonNull LinearLayout reportNumberView, @NonNull TextView residenceLbl,
      @NonNull TextView roleLbl, @NonNull ImageView uploadAttentionImg,
      @NonNull ImageView uploadDoneImg, @NonNull ProgressBar uploadingView,
      @NonNull LinearLayout warningPersonView) {
    this.rootView = rootView;
    this.ageLbl = ageLbl;
    this.delivertToLbl = delivertToLbl;
    this.delivertToView = delivertToView;
    this.deliveryToBtn = deliveryToBtn;
    this.genderLbl = genderLbl;
    this.infoOnEditTimesLbl = infoOnEditTimesLbl;
    this.initialLbl = initialLbl;
    this.interventionStatusLbl = interventionStatusLbl;
    this.peopleSectionLbl = peopleSectionLbl;
    this.refuseRescueLbl = refuseRescueLbl;
    this.reportNumberLbl = reportNumberLbl;
    this.reportNumberView = reportNumberView;
    this.residenceLbl = residenceLbl;
    this.roleLbl = roleLbl;
    this.uploadAttentionImg = uploadAttentionImg;
    this.uploadDoneImg = uploadDoneImg;
    this.uploadingView = uploadingView;
    this.warningPersonView = warningPersonView;
  }

  /**
   * Callers hand this root to setContentView or to a parent. The public fields point into the same
   * tree, so changes made through them show on screen.
   */
  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  /**
   * This form is for callers without a container. There is no parent, so the root is created
   * without layout parameters from one and left unattached.
   */
  @NonNull
  public static ActivityPersonBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityPersonBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is fixed at false. The parent argument only shapes the root's layout
    // parameters, and any attaching is done explicitly by addView.
    View root = inflater.inflate(R.layout.activity_person, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityPersonBinding bind(@NonNull View rootView) {
    // id is declared outside the labeled block so that its last value survives the break and
    // reaches the error message.
    int id;
    missingId: {
      // Lookups follow the field order, and any single missing ID aborts the whole bind. Only the
      // first absent ID in this order is reported: if residenceLbl and roleLbl were both removed,
      // only residenceLbl would appear in the message.
      id = R.id.ageLbl;
      TextView ageLbl = ViewBindings.findChildViewById(rootView, id);
      if (ageLbl == null) {
        break missingId;
      }

      id = R.id.delivertToLbl;
      TextView delivertToLbl = ViewBindings.findChildViewById(rootView, id);
      if (delivertToLbl == null) {
        break missingId;
      }

      id = R.id.delivertToView;
      LinearLayout delivertToView = ViewBindings.findChildViewById(rootView, id);
      if (delivertToView == null) {
        break missingId;
      }

      id = R.id.deliveryToBtn;
      Button deliveryToBtn = ViewBindings.findChildViewById(rootView, id);
      if (deliveryToBtn == null) {
        break missingId;
      }

      id = R.id.genderLbl;
      TextView genderLbl = ViewBindings.findChildViewById(rootView, id);
      if (genderLbl == null) {
        break missingId;
      }

      id = R.id.infoOnEditTimesLbl;
      TextView infoOnEditTimesLbl = ViewBindings.findChildViewById(rootView, id);
      if (infoOnEditTimesLbl == null) {
        break missingId;
      }

      id = R.id.initialLbl;
      TextView initialLbl = ViewBindings.findChildViewById(rootView, id);
      if (initialLbl == null) {
        break missingId;
      }

      id = R.id.interventionStatusLbl;
      TextView interventionStatusLbl = ViewBindings.findChildViewById(rootView, id);
      if (interventionStatusLbl == null) {
        break missingId;
      }

      id = R.id.peopleSectionLbl;
      TextView peopleSectionLbl = ViewBindings.findChildViewById(rootView, id);
      if (peopleSectionLbl == null) {
        break missingId;
      }

      id = R.id.refuseRescueLbl;
      TextView refuseRescueLbl = ViewBindings.findChildViewById(rootView, id);
      if (refuseRescueLbl == null) {
        break missingId;
      }

      id = R.id.reportNumberLbl;
      TextView reportNumberLbl = ViewBindings.findChildViewById(rootView, id);
      if (reportNumberLbl == null) {
        break missingId;
      }

      id = R.id.reportNumberView;
      LinearLayout reportNumberView = ViewBindings.findChildViewById(rootView, id);
      if (reportNumberView == null) {
        break missingId;
      }

      id = R.id.residenceLbl;
      TextView residenceLbl = ViewBindings.findChildViewById(rootView, id);
      if (residenceLbl == null) {
        break missingId;
      }

      id = R.id.roleLbl;
      TextView roleLbl = ViewBindings.findChildViewById(rootView, id);
      if (roleLbl == null) {
        break missingId;
      }

      id = R.id.uploadAttentionImg;
      ImageView uploadAttentionImg = ViewBindings.findChildViewById(rootView, id);
      if (uploadAttentionImg == null) {
        break missingId;
      }

      id = R.id.uploadDoneImg;
      ImageView uploadDoneImg = ViewBindings.findChildViewById(rootView, id);
      if (uploadDoneImg == null) {
        break missingId;
      }

      // The result is assigned to a ProgressBar. If the layout put this ID on another view class,
      // the assignment would throw ClassCastException before the null check runs.
      id = R.id.uploadingView;
      ProgressBar uploadingView = ViewBindings.findChildViewById(rootView, id);
      if (uploadingView == null) {
        break missingId;
      }

      id = R.id.warningPersonView;
      LinearLayout warningPersonView = ViewBindings.findChildViewById(rootView, id);
      if (warningPersonView == null) {
        break missingId;
      }

      // Arguments follow the constructor's parameter order. The cast requires the view given to
      // bind to be a ScrollView.
      return new ActivityPersonBinding((ScrollView) rootView, ageLbl, delivertToLbl,
          delivertToView, deliveryToBtn, genderLbl, infoOnEditTimesLbl, initialLbl,
          interventionStatusLbl, peopleSectionLbl, refuseRescueLbl, reportNumberLbl,
          reportNumberView, residenceLbl, roleLbl, uploadAttentionImg, uploadDoneImg, uploadingView,
          warningPersonView);
    }
    // For example, a missing warningPersonView produces Missing required view with ID:
    // com.torrinia.safe:id/warningPersonView.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
