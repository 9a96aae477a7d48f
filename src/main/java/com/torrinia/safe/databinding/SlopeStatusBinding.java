/*
 * Holds typed references to the slope_status layout, whose root is a RelativeLayout. Its children
 * include creator icon, label and section, date-time and message labels, a maintenance icon, a
 * status icon, an invalidationAngle image and a report-details container.
 * RecviewSlopeHistoryStatusPlusBinding calls bind on its slopeStatus child, and the inflate
 * overloads serve standalone use. bind checks all ten children in alphabetical id order and builds
 * the object only when each is found.
 */
package com.torrinia.safe.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.torrinia.safe.R;

public final class SlopeStatusBinding implements ViewBinding {
  /**
   * Unlike most bindings here the root is a RelativeLayout, so getRoot returns that type and bind
   * casts to it.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView creatorIcon;

  @NonNull
  public final TextView creatorLabel;

  @NonNull
  public final LinearLayout creatorSection;

  @NonNull
  public final TextView dateTimeLabel;

  @NonNull
  public final ImageView invalidationAngle;

  @NonNull
  public final TextView lastStatusLabel;

  @NonNull
  public final ImageView maintenanceIcon;

  @NonNull
  public final TextView messageLabel;

  @NonNull
  public final LinearLayout reportDetails;

  @NonNull
  public final ImageView statusIcon;

  /**
   * Private; every instance comes from bind, after its ten presence checks.
   */
  private SlopeStatusBinding(@NonNull RelativeLayout rootView, @NonNull ImageView creatorIcon,
      @NonNull TextView creatorLabel, @NonNull LinearLayout creatorSection,
      @NonNull TextView dateTimeLabel, @NonNull ImageView invalidationAngle,
      @NonNull TextView lastStatusLabel, @NonNull ImageView maintenanceIcon,
      @NonNull TextView messageLabel, @NonNull LinearLayout reportDetails,
      @NonNull ImageView statusIcon) {
    this.rootView = rootView;
    this.creatorIcon = creatorIcon;
    this.creatorLabel = creatorLabel;
    this.creatorSection = creatorSection;
    this.dateTimeLabel = dateTimeLabel;
    this.invalidationAngle = invalidationAngle;
    this.lastStatusLabel = lastStatusLabel;
    this.maintenanceIcon = maintenanceIcon;
    this.messageLabel = messageLabel;
    this.reportDetails = reportDetails;
    this.statusIcon = statusIcon;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SlopeStatusBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SlopeStatusBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent, if any, supplies only layout params; attaching is done manually so bind receives
    // this layout's root. attachToParent true with a null parent throws NullPointerException.
    View root = inflater.inflate(R.layout.slope_status, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SlopeStatusBinding bind(@NonNull View rootView) {
    // Tracks the id being looked up so a missing view can be reported by name.
    int id;
    // Each id is set before its lookup, so the first missing view leaves id naming it and skips
    // the rest. When this is called from RecviewSlopeHistoryStatusPlusBinding, the exception
    // propagates out through that outer bind unchanged.
    missingId: {
      id = R.id.creatorIcon;
      ImageView creatorIcon = ViewBindings.findChildViewById(rootView, id);
      if (creatorIcon == null) {
        break missingId;
      }

      id = R.id.creatorLabel;
      TextView creatorLabel = ViewBindings.findChildViewById(rootView, id);
      if (creatorLabel == null) {
        break missingId;
      }

      id = R.id.creatorSection;
      LinearLayout creatorSection = ViewBindings.findChildViewById(rootView, id);
      if (creatorSection == null) {
        break missingId;
      }

      id = R.id.dateTimeLabel;
      TextView dateTimeLabel = ViewBindings.findChildViewById(rootView, id);
      if (dateTimeLabel == null) {
        break missingId;
      }

      id = R.id.invalidationAngle;
      ImageView invalidationAngle = ViewBindings.findChildViewById(rootView, id);
      if (invalidationAngle == null) {
        break missingId;
      }

      id = R.id.lastStatusLabel;
      TextView lastStatusLabel = ViewBindings.findChildViewById(rootView, id);
      if (lastStatusLabel == null) {
        break missingId;
      }

      id = R.id.maintenanceIcon;
      ImageView maintenanceIcon = ViewBindings.findChildViewById(rootView, id);
      if (maintenanceIcon == null) {
        break missingId;
      }

      id = R.id.messageLabel;
      TextView messageLabel = ViewBindings.findChildViewById(rootView, id);
      if (messageLabel == null) {
        break missingId;
      }

      id = R.id.reportDetails;
      LinearLayout reportDetails = ViewBindings.findChildViewById(rootView, id);
      if (reportDetails == null) {
        break missingId;
      }

      id = R.id.statusIcon;
      ImageView statusIcon = ViewBindings.findChildViewById(rootView, id);
      if (statusIcon == null) {
        break missingId;
      }

      // Succeeds only if the root is a RelativeLayout; an included view of another type throws
      // ClassCastException here.
      return new SlopeStatusBinding((RelativeLayout) rootView, creatorIcon, creatorLabel,
          creatorSection, dateTimeLabel, invalidationAngle, lastStatusLabel, maintenanceIcon,
          messageLabel, reportDetails, statusIcon);
    }
    // Example: if creatorIcon is present but creatorLabel is absent, id is R.id.creatorLabel and
    // the message ends with its resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
