/*
 * Holds typed references to the recview_slope_item layout: three icons plus code, name and
 * last-status labels. Both inflate overloads inflate the layout without attaching it, optionally
 * add it to the parent, and pass the root to bind. bind resolves all six children in alphabetical
 * id order and constructs the object only if none is missing.
 */
package com.torrinia.safe.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.torrinia.safe.R;

public final class RecviewSlopeItemBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView difficultyIcon;

  @NonNull
  public final TextView lastStatusLabel;

  @NonNull
  public final ImageView maintenanceIcon;

  @NonNull
  public final TextView slopeCode;

  @NonNull
  public final TextView slopeNameLabel;

  @NonNull
  public final ImageView statusIcon;

  /**
   * Private so construction always goes through bind's presence checks.
   */
  private RecviewSlopeItemBinding(@NonNull LinearLayout rootView,
      @NonNull ImageView difficultyIcon, @NonNull TextView lastStatusLabel,
      @NonNull ImageView maintenanceIcon, @NonNull TextView slopeCode,
      @NonNull TextView slopeNameLabel, @NonNull ImageView statusIcon) {
    this.rootView = rootView;
    this.difficultyIcon = difficultyIcon;
    this.lastStatusLabel = lastStatusLabel;
    this.maintenanceIcon = maintenanceIcon;
    this.slopeCode = slopeCode;
    this.slopeNameLabel = slopeNameLabel;
    this.statusIcon = statusIcon;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static RecviewSlopeItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RecviewSlopeItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attachment happens manually after inflation, so bind sees the layout's own root. When
    // attachToParent is true, parent must not be null.
    View root = inflater.inflate(R.layout.recview_slope_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RecviewSlopeItemBinding bind(@NonNull View rootView) {
    // Tracks the id being looked up so a missing view can be reported by name.
    int id;
    // The first null lookup breaks out with id naming that view, and later lookups are skipped.
    // Example: a layout lacking maintenanceIcon reports maintenanceIcon even if slopeCode is also
    // missing.
    missingId: {
      id = R.id.difficultyIcon;
      ImageView difficultyIcon = ViewBindings.findChildViewById(rootView, id);
      if (difficultyIcon == null) {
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

      id = R.id.slopeCode;
      TextView slopeCode = ViewBindings.findChildViewById(rootView, id);
      if (slopeCode == null) {
        break missingId;
      }

      id = R.id.slopeNameLabel;
      TextView slopeNameLabel = ViewBindings.findChildViewById(rootView, id);
      if (slopeNameLabel == null) {
        break missingId;
      }

      // The ids are resolved only beneath this item's root. The same id names in the slope_status
      // layout therefore match this item's own children and not views elsewhere.
      id = R.id.statusIcon;
      ImageView statusIcon = ViewBindings.findChildViewById(rootView, id);
      if (statusIcon == null) {
        break missingId;
      }

      // The root is cast to LinearLayout; a different root type throws ClassCastException here.
      return new RecviewSlopeItemBinding((LinearLayout) rootView, difficultyIcon, lastStatusLabel,
          maintenanceIcon, slopeCode, slopeNameLabel, statusIcon);
    }
    // Reached only through a break, so id is always the id of a view that was looked up and not
    // found.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
