/*
 * Binds the activity_person_insert_summary layout, a ScrollView with twelve referenced views.
 * These are five TextView labels, two Spinners, an ImageView, an ImageButton, a Button and two
 * LinearLayout sections. inflate turns the layout into views and passes the root to bind. bind
 * locates each child by ID in a fixed order and either returns a complete binding or throws naming
 * the first absent view. The public fields are then read directly by callers, so no further ID
 * lookups are needed.
 */
package com.torrinia.safe.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.torrinia.safe.R;

public final class ActivityPersonInsertSummaryBinding implements ViewBinding {
  @NonNull
  private final ScrollView rootView;

  @NonNull
  public final TextView dateOfBirthLbl;

  @NonNull
  public final ImageButton editBtn;

  @NonNull
  public final ImageView faceView;

  @NonNull
  public final TextView genderLbl;

  @NonNull
  public final TextView nameLbl;

  @NonNull
  public final TextView placeOfBirthLbl;

  /**
   * The field type is Spinner, so the view with this ID must be a Spinner or a subclass of it.
   * Otherwise bind throws ClassCastException during the lookup.
   */
  @NonNull
  public final Spinner refuseRescueTxt;

  @NonNull
  public final LinearLayout refuseRescueView;

  @NonNull
  public final TextView residenceLbl;

  @NonNull
  public final LinearLayout roleErrorView;

  @NonNull
  public final Spinner roleTxt;

  @NonNull
  public final Button saveBtn;

  /**
   * Takes the root and all twelve children. Five of them are TextViews and two are Spinners, so
   * bind must pass arguments in exactly this order to avoid silently swapping same-typed fields.
   */
  private ActivityPersonInsertSummaryBinding(@NonNull ScrollView rootView,
      @NonNull TextView dateOfBirthLbl, @NonNull ImageButton editBtn, @NonNull ImageView faceView,
      @NonNull TextView genderLbl, @NonNull TextView nameLbl, @NonNull TextView placeOfBirthLbl,
      @NonNull Spinner refuseRescueTxt, @NonNull LinearLayout refuseRescueView,
      @NonNull TextView residenceLbl, @NonNull LinearLayout roleErrorView, @NonNull Spinner roleTxt,
      @NonNull Button saveBtn) {
    this.rootView = rootView;
    this.dateOfBirthLbl = dateOfBirthLbl;
    this.editBtn = editBtn;
    this.faceView = faceView;
    this.genderLbl = genderLbl;
    this.nameLbl = nameLbl;
    this.placeOfBirthLbl = placeOfBirthLbl;
    this.refuseRescueTxt = refuseRescueTxt;
    this.refuseRescueView = refuseRescueView;
    this.residenceLbl = residenceLbl;
    this.roleErrorView = roleErrorView;
    this.roleTxt = roleTxt;
    this.saveBtn = saveBtn;
  }

  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityPersonInsertSummaryBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with no parent and no attachment, which is the usual path when the root becomes an
    // activity's content view.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityPersonInsertSummaryBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToRoot false always returns the layout's own root, which is what bind
    // expects, rather than the parent.
    View root = inflater.inflate(R.layout.activity_person_insert_summary, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityPersonInsertSummaryBinding bind(@NonNull View rootView) {
    int id;
    // Each step sets id before its lookup, so a break leaves id equal to the ID that failed. If
    // faceView and nameLbl were both missing, faceView would be reported because it is checked
    // first.
    missingId: {
      id = R.id.dateOfBirthLbl;
      TextView dateOfBirthLbl = ViewBindings.findChildViewById(rootView, id);
      if (dateOfBirthLbl == null) {
        break missingId;
      }

      id = R.id.editBtn;
      ImageButton editBtn = ViewBindings.findChildViewById(rootView, id);
      if (editBtn == null) {
        break missingId;
      }

      id = R.id.faceView;
      ImageView faceView = ViewBindings.findChildViewById(rootView, id);
      if (faceView == null) {
        break missingId;
      }

      id = R.id.genderLbl;
      TextView genderLbl = ViewBindings.findChildViewById(rootView, id);
      if (genderLbl == null) {
        break missingId;
      }

      id = R.id.nameLbl;
      TextView nameLbl = ViewBindings.findChildViewById(rootView, id);
      if (nameLbl == null) {
        break missingId;
      }

      id = R.id.placeOfBirthLbl;
      TextView placeOfBirthLbl = ViewBindings.findChildViewById(rootView, id);
      if (placeOfBirthLbl == null) {
        break missingId;
      }

      id = R.id.refuseRescueTxt;
      Spinner refuseRescueTxt = ViewBindings.findChildViewById(rootView, id);
      if (refuseRescueTxt == null) {
        break missingId;
      }

      id = R.id.refuseRescueView;
      LinearLayout refuseRescueView = ViewBindings.findChildViewById(rootView, id);
      if (refuseRescueView == null) {
        break missingId;
      }

      id = R.id.residenceLbl;
      TextView residenceLbl = ViewBindings.findChildViewById(rootView, id);
      if (residenceLbl == null) {
        break missingId;
      }

      id = R.id.roleErrorView;
      LinearLayout roleErrorView = ViewBindings.findChildViewById(rootView, id);
      if (roleErrorView == null) {
        break missingId;
      }

      // roleTxt is the second Spinner. It is checked after roleErrorView and before saveBtn, which
      // is the last required view.
      id = R.id.roleTxt;
      Spinner roleTxt = ViewBindings.findChildViewById(rootView, id);
      if (roleTxt == null) {
        break missingId;
      }

      id = R.id.saveBtn;
      Button saveBtn = ViewBindings.findChildViewById(rootView, id);
      if (saveBtn == null) {
        break missingId;
      }

      // Reached only when all twelve lookups succeed. The cast requires the view passed to bind to
      // be a ScrollView.
      return new ActivityPersonInsertSummaryBinding((ScrollView) rootView, dateOfBirthLbl, editBtn,
          faceView, genderLbl, nameLbl, placeOfBirthLbl, refuseRescueTxt, refuseRescueView,
          residenceLbl, roleErrorView, roleTxt, saveBtn);
    }
    // The numeric ID becomes a readable name such as com.torrinia.safe:id/saveBtn, so the
    // exception identifies the view without looking the number up.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
