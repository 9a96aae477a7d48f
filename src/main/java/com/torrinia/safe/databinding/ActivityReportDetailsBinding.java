/*
 * Binds the report details layout: a LinearLayout root with thirteen required descendants. These
 * are labels, two icons, the invalidate button and its section, an invalidated alert and section,
 * a details section and the slopeChecksList RecyclerView. inflate produces the tree and defers to
 * bind. bind resolves each view by id in field order and aborts at the first absent one with a
 * NullPointerException naming its resource. A successful bind yields a binding whose public fields
 * are all non-null and fixed for its lifetime. Nothing here changes their visibility or content.
 */
package com.torrinia.safe.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.torrinia.safe.R;

public final class ActivityReportDetailsBinding implements ViewBinding {

  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView dateLabel;

  @NonNull
  public final LinearLayout detailsSection;

  @NonNull
  public final Button invalidateBtn;

  @NonNull
  public final LinearLayout invalidateButtonSection;

  @NonNull
  public final TextView invalidatedAlert;

  @NonNull
  public final LinearLayout invalidatedSection;

  @NonNull
  public final ImageView maintenanceIcon;

  @NonNull
  public final TextView maintenanceLabel;

  @NonNull
  public final TextView notesLabel;

  /**
   * Bound as found; this class attaches no adapter to it.
   */
  @NonNull
  public final RecyclerView slopeChecksList;

  @NonNull
  public final ImageView statusIcon;

  @NonNull
  public final TextView statusLabel;

  @NonNull
  public final TextView userLabel;

  /**
   * Private, so instances come only through bind. The argument order must match the fields: six
   * TextViews, three LinearLayouts and two ImageViews share types, so a swap among them compiles
   * and binds the wrong view.
   */
  private ActivityReportDetailsBinding(@NonNull LinearLayout rootView,
      @NonNull TextView dateLabel, @NonNull LinearLayout detailsSection,
      @NonNull Button invalidateBtn, @NonNull LinearLayout invalidateButtonSection,
      @NonNull TextView invalidatedAlert, @NonNull LinearLayout invalidatedSection,
      @NonNull ImageView maintenanceIcon, @NonNull TextView maintenanceLabel,
      @NonNull TextView notesLabel, @NonNull RecyclerView slopeChecksList,
      @NonNull ImageView statusIcon, @NonNull TextView statusLabel, @NonNull TextView userLabel) {
    this.rootView = rootView;
    this.dateLabel = dateLabel;
    this.detailsSection = detailsSection;
    this.invalidateBtn = invalidateBtn;
    this.invalidateButtonSection = invalidateButtonSection;
    this.invalidatedAlert = invalidatedAlert;
    this.invalidatedSection = invalidatedSection;
    this.maintenanceIcon = maintenanceIcon;
    this.maintenanceLabel = maintenanceLabel;
    this.notesLabel = notesLabel;
    this.slopeChecksList = slopeChecksList;
    this.statusIcon = statusIcon;
    this.statusLabel = statusLabel;
    this.userLabel = userLabel;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityReportDetailsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityReportDetailsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated unattached so that bind gets the layout root rather than the parent. The parent
    // only supplies layout params, and it must be non-null when attachToParent is true.
    View root = inflater.inflate(R.layout.activity_report_details, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityReportDetailsBinding bind(@NonNull View rootView) {
    // Leaves the block at the first missing child view and reports its id.
    int id;
    // Each found view is a local inside the block, so nothing partly built escapes a failure. For
    // example, if notesLabel is missing, id is R.id.notesLabel at the break and the lookups from
    // slopeChecksList to userLabel are skipped.
    missingId: {
      id = R.id.dateLabel;
      TextView dateLabel = ViewBindings.findChildViewById(rootView, id);
      if (dateLabel == null) {
        break missingId;
      }

      id = R.id.detailsSection;
      LinearLayout detailsSection = ViewBindings.findChildViewById(rootView, id);
      if (detailsSection == null) {
        break missingId;
      }

      id = R.id.invalidateBtn;
      Button invalidateBtn = ViewBindings.findChildViewById(rootView, id);
      if (invalidateBtn == null) {
        break missingId;
      }

      id = R.id.invalidateButtonSection;
      LinearLayout invalidateButtonSection = ViewBindings.findChildViewById(rootView, id);
      if (invalidateButtonSection == null) {
        break missingId;
      }

      id = R.id.invalidatedAlert;
      TextView invalidatedAlert = ViewBindings.findChildViewById(rootView, id);
      if (invalidatedAlert == null) {
        break missingId;
      }

      id = R.id.invalidatedSection;
      LinearLayout invalidatedSection = ViewBindings.findChildViewById(rootView, id);
      if (invalidatedSection == null) {
        break missingId;
      }

      id = R.id.maintenanceIcon;
      ImageView maintenanceIcon = ViewBindings.findChildViewById(rootView, id);
      if (maintenanceIcon == null) {
        break missingId;
      }

      id = R.id.maintenanceLabel;
      TextView maintenanceLabel = ViewBindings.findChildViewById(rootView, id);
      if (maintenanceLabel == null) {
        break missingId;
      }

      id = R.id.notesLabel;
      TextView notesLabel = ViewBindings.findChildViewById(rootView, id);
      if (notesLabel == null) {
        break missingId;
      }

      id = R.id.slopeChecksList;
      RecyclerView slopeChecksList = ViewBindings.findChildViewById(rootView, id);
      if (slopeChecksList == null) {
        break missingId;
      }

      id = R.id.statusIcon;
      ImageView statusIcon = ViewBindings.findChildViewById(rootView, id);
      if (statusIcon == null) {
        break missingId;
      }

      id = R.id.statusLabel;
      TextView statusLabel = ViewBindings.findChildViewById(rootView, id);
      if (statusLabel == null) {
        break missingId;
      }

      id = R.id.userLabel;
      TextView userLabel = ViewBindings.findChildViewById(rootView, id);
      if (userLabel == null) {
        break missingId;
      }

      // The root cast runs only after all thirteen lookups succeed, and throws ClassCastException
      // if the root is not a LinearLayout.
      return new ActivityReportDetailsBinding((LinearLayout) rootView, dateLabel, detailsSection,
          invalidateBtn, invalidateButtonSection, invalidatedAlert, invalidatedSection,
          maintenanceIcon, maintenanceLabel, notesLabel, slopeChecksList, statusIcon, statusLabel,
          userLabel);
    }
    // Reached only through a break, with id still holding the resource id of the lookup that
    // failed, turned into its full resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
