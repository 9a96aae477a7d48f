/*
 * Binds a layout made of a LinearLayout root with a RadioGroup, three RadioButtons, three
 * TextViews and two Buttons, exposing each as a final non-null field. The inflate overloads create
 * the tree and pass it to bind. bind looks up nine children in declaration order and builds the
 * binding only when all are found. A failure throws with the resource name of the first missing
 * id, so adding or renaming a view in the layout means keeping the ids in step with these lookups.
 */
package com.torrinia.safe.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.torrinia.safe.R;

public final class AdapterDeliveryToBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button cancelBtn;

  @NonNull
  public final RadioButton deliveryToAmbulance;

  @NonNull
  public final RadioButton deliveryToAutonomously;

  /**
   * The group and the RadioButtons are bound as separate fields; bind does not check that the
   * buttons sit inside deliveryToChoice.
   */
  @NonNull
  public final RadioGroup deliveryToChoice;

  @NonNull
  public final RadioButton deliveryToHelicopter;

  @NonNull
  public final TextView errorLbl;

  @NonNull
  public final TextView noSelectModeLbl;

  @NonNull
  public final Button setBtn;

  @NonNull
  public final TextView timeLbl;

  private AdapterDeliveryToBinding(@NonNull LinearLayout rootView, @NonNull Button cancelBtn,
      @NonNull RadioButton deliveryToAmbulance, @NonNull RadioButton deliveryToAutonomously,
      @NonNull RadioGroup deliveryToChoice, @NonNull RadioButton deliveryToHelicopter,
      @NonNull TextView errorLbl, @NonNull TextView noSelectModeLbl, @NonNull Button setBtn,
      @NonNull TextView timeLbl) {
    this.rootView = rootView;
    this.cancelBtn = cancelBtn;
    this.deliveryToAmbulance = deliveryToAmbulance;
    this.deliveryToAutonomously = deliveryToAutonomously;
    this.deliveryToChoice = deliveryToChoice;
    this.deliveryToHelicopter = deliveryToHelicopter;
    this.errorLbl = errorLbl;
    this.noSelectModeLbl = noSelectModeLbl;
    this.setBtn = setBtn;
    this.timeLbl = timeLbl;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AdapterDeliveryToBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AdapterDeliveryToBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The tree is inflated detached, so the parent only supplies layout parameters and
    // attachToParent alone decides whether addView runs.
    View root = inflater.inflate(R.layout.adapter_delivery_to, parent, false);
    // With attachToParent true, a null parent throws NullPointerException here, before bind is
    // reached.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AdapterDeliveryToBinding bind(@NonNull View rootView) {
    // A missing child view breaks out with its id, which is named in the exception.
    int id;
    // Lookups run in a fixed order and id is overwritten before each one, so a break leaves id at
    // the first absent view. For example, a layout lacking both errorLbl and timeLbl reports
    // errorLbl.
    missingId: {
      id = R.id.cancelBtn;
      Button cancelBtn = ViewBindings.findChildViewById(rootView, id);
      if (cancelBtn == null) {
        break missingId;
      }

      id = R.id.deliveryToAmbulance;
      RadioButton deliveryToAmbulance = ViewBindings.findChildViewById(rootView, id);
      if (deliveryToAmbulance == null) {
        break missingId;
      }

      id = R.id.deliveryToAutonomously;
      RadioButton deliveryToAutonomously = ViewBindings.findChildViewById(rootView, id);
      if (deliveryToAutonomously == null) {
        break missingId;
      }

      id = R.id.deliveryToChoice;
      RadioGroup deliveryToChoice = ViewBindings.findChildViewById(rootView, id);
      if (deliveryToChoice == null) {
        break missingId;
      }

      id = R.id.deliveryToHelicopter;
      RadioButton deliveryToHelicopter = ViewBindings.findChildViewById(rootView, id);
      if (deliveryToHelicopter == null) {
        break missingId;
      }

      id = R.id.errorLbl;
      TextView errorLbl = ViewBindings.findChildViewById(rootView, id);
      if (errorLbl == null) {
        break missingId;
      }

      id = R.id.noSelectModeLbl;
      TextView noSelectModeLbl = ViewBindings.findChildViewById(rootView, id);
      if (noSelectModeLbl == null) {
        break missingId;
      }

      id = R.id.setBtn;
      Button setBtn = ViewBindings.findChildViewById(rootView, id);
      if (setBtn == null) {
        break missingId;
      }

      id = R.id.timeLbl;
      TextView timeLbl = ViewBindings.findChildViewById(rootView, id);
      if (timeLbl == null) {
        break missingId;
      }

      // All nine views were found. The root must be a LinearLayout or the cast throws
      // ClassCastException.
      return new AdapterDeliveryToBinding((LinearLayout) rootView, cancelBtn, deliveryToAmbulance,
          deliveryToAutonomously, deliveryToChoice, deliveryToHelicopter, errorLbl, noSelectModeLbl,
          setBtn, timeLbl);
    }
    // getResourceName turns the numeric id back into its package:type/entry name for the message.
    // It throws Resources.NotFoundException if the id is not a known resource.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
