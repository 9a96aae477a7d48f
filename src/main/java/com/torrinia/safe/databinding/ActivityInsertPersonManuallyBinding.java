/*
 * Holds typed references to a form made of EditText fields, Spinners, error containers and two
 * buttons inside a ScrollView root. Both inflate overloads end in bind, which looks up every view
 * by id in a fixed order and builds the binding only when all of them are found. The first missing
 * id produces a NullPointerException with that id's resource name. The fields are final, so they
 * stay tied to one inflated tree for the binding's whole lifetime.
 */
package com.torrinia.safe.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.Spinner;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.torrinia.safe.R;

public final class ActivityInsertPersonManuallyBinding implements ViewBinding {
  /**
   * A ScrollView holds at most one direct child, so at most one of the views below can be its
   * direct child; the rest are found by searching descendants.
   */
  @NonNull
  private final ScrollView rootView;

  @NonNull
  public final EditText birthDateTxt;

  @NonNull
  public final ImageButton calculateFiscalCodeBtn;

  @NonNull
  public final EditText cityOfAddressTxt;

  @NonNull
  public final EditText cityOfBirthTxt;

  @NonNull
  public final EditText civicNumberOfAddressTxt;

  @NonNull
  public final EditText firstNameTxt;

  @NonNull
  public final EditText fiscalCodeTxt;

  /**
   * The error containers are plain LinearLayouts kept separate from the inputs, so showing or
   * hiding them is left entirely to the caller.
   */
  @NonNull
  public final LinearLayout genderErrorView;

  /**
   * genderTxt, refuseRescueTxt, roleTxt and stateOfAddressTxt are Spinners, so their values come
   * from the selected item, not from getText.
   */
  @NonNull
  public final Spinner genderTxt;

  @NonNull
  public final EditText lastNameTxt;

  @NonNull
  public final Button nextBtn;

  @NonNull
  public final EditText provinceOfAddressTxt;

  @NonNull
  public final EditText provinceOfBirthTxt;

  @NonNull
  public final Spinner refuseRescueTxt;

  @NonNull
  public final LinearLayout refuseRescueView;

  @NonNull
  public final LinearLayout roleErrorView;

  @NonNull
  public final Spinner roleTxt;

  @NonNull
  public final Spinner stateOfAddressTxt;

  @NonNull
  public final EditText streetOfAddressTxt;

  /**
   * Stores the arguments as given; only bind calls it, after each view has been found, and that is
   * what backs the NonNull annotations.
   */
  private ActivityInsertPersonManuallyBinding(@NonNull ScrollView rootView,
      @NonNull EditText birthDateTxt, @NonNull ImageButton calculateFiscalCodeBtn,
      @NonNull EditText cityOfAddressTxt, @NonNull EditText cityOfBirthTxt,
      @NonNull EditText civicNumberOfAddressTxt, @NonNull EditText firstNameTxt,
      @NonNull EditText fiscalCodeTxt, @NonNull LinearLayout genderErrorView,
      @NonNull Spinner genderTxt, @NonNull EditText lastNameTxt, @NonNull Button nextBtn,
      @NonNull EditText provinceOfAddressTxt, @NonNull EditText provinceOfBirthTxt,
      @NonNull Spinner refuseRescueTxt, @NonNull LinearLayout refuseRescueView,
      @NonNull LinearLayout roleErrorView, @NonNull Spinner roleTxt, @NonNull Spinner stateOfAddressTxt,
      @NonNull EditText streetOfAddressTxt) {
    this.rootView = rootView;
    this.birthDateTxt = birthDateTxt;
    this.calculateFiscalCodeBtn = calculateFiscalCodeBtn;
    this.cityOfAddressTxt = cityOfAddressTxt;
    this.cityOfBirthTxt = cityOfBirthTxt;
    this.civicNumberOfAddressTxt = civicNumberOfAddressTxt;
    this.firstNameTxt = firstNameTxt;
    this.fiscalCodeTxt = fiscalCodeTxt;
    this.genderErrorView = genderErrorView;
    this.genderTxt = genderTxt;
    this.lastNameTxt = lastNameTxt;
    this.nextBtn = nextBtn;
    this.provinceOfAddressTxt = provinceOfAddressTxt;
    this.provinceOfBirthTxt = provinceOfBirthTxt;
    this.refuseRescueTxt = refuseRescueTxt;
    this.refuseRescueView = refuseRescueView;
    this.roleErrorView = roleErrorView;
    this.roleTxt = roleTxt;
    this.stateOfAddressTxt = stateOfAddressTxt;
    this.streetOfAddressTxt = streetOfAddressTxt;
  }

  /**
   * Returns the root passed to bind, typed as ScrollView instead of the plain View declared by
   * ViewBinding.
   */
  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent and no attachment; the caller decides where the returned ScrollView
   * goes.
   */
  @NonNull
  public static ActivityInsertPersonManuallyBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityInsertPersonManuallyBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent is used only for layout parameters during inflation. If attachToParent is true,
    // parent must be non-null, or addView fails with a NullPointerException after inflation has
    // already run.
    View root = inflater.inflate(R.layout.activity_insert_person_manually, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Accepts any root whose tree holds all the ids; the final cast also requires the root itself to
   * be a ScrollView, otherwise it throws ClassCastException.
   */
  @NonNull
  public static ActivityInsertPersonManuallyBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Lookups run in the alphabetical order of the field names. For example, if firstNameTxt and
    // nextBtn are both missing, the break at firstNameTxt leaves id set to it, so only
    // firstNameTxt is reported.
    missingId: {
      id = R.id.birthDateTxt;
      // A view found under this id but of another class fails the implicit cast here with
      // ClassCastException rather than reaching the missing-id path.
      EditText birthDateTxt = ViewBindings.findChildViewById(rootView, id);
      if (birthDateTxt == null) {
        break missingId;
      }

      id = R.id.calculateFiscalCodeBtn;
      ImageButton calculateFiscalCodeBtn = ViewBindings.findChildViewById(rootView, id);
      if (calculateFiscalCodeBtn == null) {
        break missingId;
      }

      id = R.id.cityOfAddressTxt;
      EditText cityOfAddressTxt = ViewBindings.findChildViewById(rootView, id);
      if (cityOfAddressTxt == null) {
        break missingId;
      }

      id = R.id.cityOfBirthTxt;
      EditText cityOfBirthTxt = ViewBindings.findChildViewById(rootView, id);
      if (cityOfBirthTxt == null) {
        break missingId;
      }

      id = R.id.civicNumberOfAddressTxt;
      EditText civicNumberOfAddressTxt = ViewBindings.findChildViewById(rootView, id);
      if (civicNumberOfAddressTxt == null) {
        break missingId;
      }

      id = R.id.firstNameTxt;
      EditText firstNameTxt = ViewBindings.findChildViewById(rootView, id);
      if (firstNameTxt == null) {
        break missingId;
      }

      id = R.id.fiscalCodeTxt;
      EditText fiscalCodeTxt = ViewBindings.findChildViewById(rootView, id);
      if (fiscalCodeTxt == null) {
        break missingId;
      }

      id = R.id.genderErrorView;
      LinearLayout genderErrorView = ViewBindings.findChildViewById(rootView, id);
      if (genderErrorView == null) {
        break missingId;
      }

      id = R.id.genderTxt;
      Spinner genderTxt = ViewBindings.findChildViewById(rootView, id);
      if (genderTxt == null) {
        break missingId;
      }

      id = R.id.lastNameTxt;
      EditText lastNameTxt = ViewBindings.findChildViewById(rootView, id);
      if (lastNameTxt == null) {
        break missingId;
      }

      id = R.id.nextBtn;
      Button nextBtn = ViewBindings.findChildViewById(rootView, id);
      if (nextBtn == null) {
        break missingId;
      }

      id = R.id.provinceOfAddressTxt;
      EditText provinceOfAddressTxt = ViewBindings.findChildViewById(rootView, id);
      if (provinceOfAddressTxt == null) {
        break missingId;
      }

      id = R.id.provinceOfBirthTxt;
      EditText provinceOfBirthTxt = ViewBindings.findChildViewById(rootView, id);
      if (provinceOfBirthTxt == null) {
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

      id = R.id.roleErrorView;
      LinearLayout roleErrorView = ViewBindings.findChildViewById(rootView, id);
      if (roleErrorView == null) {
        break missingId;
      }

      id = R.id.roleTxt;
      Spinner roleTxt = ViewBindings.findChildViewById(rootView, id);
      if (roleTxt == null) {
        break missingId;
      }

      id = R.id.stateOfAddressTxt;
      Spinner stateOfAddressTxt = ViewBindings.findChildViewById(rootView, id);
      if (stateOfAddressTxt == null) {
        break missingId;
      }

      id = R.id.streetOfAddressTxt;
      EditText streetOfAddressTxt = ViewBindings.findChildViewById(rootView, id);
      if (streetOfAddressTxt == null) {
        break missingId;
      }

      // Reached only when no break fired, so every argument passed to the constructor is non-null.
      return new ActivityInsertPersonManuallyBinding((ScrollView) rootView, birthDateTxt,
          calculateFiscalCodeBtn, cityOfAddressTxt, cityOfBirthTxt, civicNumberOfAddressTxt,
          firstNameTxt, fiscalCodeTxt, genderErrorView, genderTxt, lastNameTxt, nextBtn,
          provinceOfAddressTxt, provinceOfBirthTxt, refuseRescueTxt, refuseRescueView,
          roleErrorView, roleTxt, stateOfAddressTxt, streetOfAddressTxt);
    }
    // id still holds the last lookup attempted, which is the one that failed; getResourceName
    // renders it in package:type/entry form for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
