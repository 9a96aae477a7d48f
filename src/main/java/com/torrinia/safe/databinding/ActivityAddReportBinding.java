/*
 * Holds typed references to the views of the activity_add_report layout, so callers can reach them
 * without repeated id lookups. A caller either inflates the layout through one of the inflate
 * overloads, which both end in bind, or passes an already inflated root straight to bind. bind
 * finds each required view by id beneath the root and wraps the three included sub-layouts in
 * their own binding classes. Only after all of that does it call the private constructor, so every
 * public field of an existing instance is non-null. A missing view stops construction with a
 * NullPointerException that names that view's resource.
 */
package com.torrinia.safe.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.torrinia.safe.R;

/**
 * Instances are immutable: every field is final and is set once by the private constructor, which
 * only bind calls.
 */
public final class ActivityAddReportBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final LinearLayout checksSection;

  /**
   * Included layouts are held as their own binding objects rather than as raw views, so their
   * children are reached through that binding's fields; the same holds for noInternetOverlay and
   * slopeStatus.
   */
  @NonNull
  public final LoadingOverlayLightgrayBinding loadingOverlay;

  @NonNull
  public final LinearLayout maintenanceSection;

  @NonNull
  public final NoInternetOverlayBinding noInternetOverlay;

  @NonNull
  public final LinearLayout noReportContainer;

  @NonNull
  public final TextView noReportLabel;

  /**
   * notesError and radioGroupError are plain LinearLayouts kept apart from reportNoteText and
   * radioGroup, so nothing here ties their visibility to those inputs; the caller has to manage
   * it.
   */
  @NonNull
  public final LinearLayout notesError;

  @NonNull
  public final RadioGroup radioGroup;

  @NonNull
  public final LinearLayout radioGroupError;

  @NonNull
  public final LinearLayout reportContainer;

  @NonNull
  public final EditText reportNoteText;

  @NonNull
  public final Button saveBtn;

  @NonNull
  public final RecyclerView slopeChecksList;

  @NonNull
  public final RadioButton slopeCloseRadioButton;

  @NonNull
  public final CheckBox slopeMaintenanceCheckBox;

  @NonNull
  public final RadioButton slopeOpenRadioButton;

  @NonNull
  public final SlopeStatusBinding slopeStatus;

  @NonNull
  public final TextView titleSlopeReport;

  /**
   * Assigns the arguments without checking them; the NonNull guarantees rest on bind, which passes
   * only views it has already found.
   */
  private ActivityAddReportBinding(@NonNull RelativeLayout rootView,
      @NonNull LinearLayout checksSection, @NonNull LoadingOverlayLightgrayBinding loadingOverlay,
      @NonNull LinearLayout maintenanceSection, @NonNull NoInternetOverlayBinding noInternetOverlay,
      @NonNull LinearLayout noReportContainer, @NonNull TextView noReportLabel,
      @NonNull LinearLayout notesError, @NonNull RadioGroup radioGroup,
      @NonNull LinearLayout radioGroupError, @NonNull LinearLayout reportContainer,
      @NonNull EditText reportNoteText, @NonNull Button saveBtn,
      @NonNull RecyclerView slopeChecksList, @NonNull RadioButton slopeCloseRadioButton,
      @NonNull CheckBox slopeMaintenanceCheckBox, @NonNull RadioButton slopeOpenRadioButton,
      @NonNull SlopeStatusBinding slopeStatus, @NonNull TextView titleSlopeReport) {
    this.rootView = rootView;
    this.checksSection = checksSection;
    this.loadingOverlay = loadingOverlay;
    this.maintenanceSection = maintenanceSection;
    this.noInternetOverlay = noInternetOverlay;
    this.noReportContainer = noReportContainer;
    this.noReportLabel = noReportLabel;
    this.notesError = notesError;
    this.radioGroup = radioGroup;
    this.radioGroupError = radioGroupError;
    this.reportContainer = reportContainer;
    this.reportNoteText = reportNoteText;
    this.saveBtn = saveBtn;
    this.slopeChecksList = slopeChecksList;
    this.slopeCloseRadioButton = slopeCloseRadioButton;
    this.slopeMaintenanceCheckBox = slopeMaintenanceCheckBox;
    this.slopeOpenRadioButton = slopeOpenRadioButton;
    this.slopeStatus = slopeStatus;
    this.titleSlopeReport = titleSlopeReport;
  }

  /**
   * Returns the same root that was passed to bind, typed as RelativeLayout rather than the plain
   * View that ViewBinding declares.
   */
  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent and no attachment, so the root gets no layout parameters from a
   * container and the caller decides where it goes.
   */
  @NonNull
  public static ActivityAddReportBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityAddReportBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater always gets attachToRoot false, even when attachToParent is true, and the root
    // is attached by hand afterwards; parent is still passed so the root's layout parameters are
    // resolved against it. attachToParent true with a null parent fails with a
    // NullPointerException at addView, after inflation has already run.
    View root = inflater.inflate(R.layout.activity_add_report, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Works on a root inflated elsewhere as long as its tree holds every required id; the final cast
   * also requires the root itself to be a RelativeLayout, otherwise it throws ClassCastException.
   */
  @NonNull
  public static ActivityAddReportBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // The labelled block is an early exit: any break skips the return and falls through to the
    // error path after the block. Because id is reassigned before each lookup, after a break it
    // holds the first id not found, and when several views are missing only that first one is
    // reported.
    missingId: {
      id = R.id.checksSection;
      // findChildViewById searches beneath rootView and returns null when no view carries the id;
      // a view that exists under this id but has another class fails the implicit cast here with
      // ClassCastException instead of reaching the missing-id path.
      LinearLayout checksSection = ViewBindings.findChildViewById(rootView, id);
      if (checksSection == null) {
        break missingId;
      }

      id = R.id.loadingOverlay;
      View loadingOverlay = ViewBindings.findChildViewById(rootView, id);
      if (loadingOverlay == null) {
        break missingId;
      }
      // The included layout is bound at once, so if one of its own required children is absent its
      // bind throws before the remaining views here are checked.
      LoadingOverlayLightgrayBinding binding_loadingOverlay = LoadingOverlayLightgrayBinding.bind(loadingOverlay);

      id = R.id.maintenanceSection;
      LinearLayout maintenanceSection = ViewBindings.findChildViewById(rootView, id);
      if (maintenanceSection == null) {
        break missingId;
      }

      id = R.id.noInternetOverlay;
      View noInternetOverlay = ViewBindings.findChildViewById(rootView, id);
      if (noInternetOverlay == null) {
        break missingId;
      }
      NoInternetOverlayBinding binding_noInternetOverlay = NoInternetOverlayBinding.bind(noInternetOverlay);

      id = R.id.noReportContainer;
      LinearLayout noReportContainer = ViewBindings.findChildViewById(rootView, id);
      if (noReportContainer == null) {
        break missingId;
      }

      id = R.id.noReportLabel;
      TextView noReportLabel = ViewBindings.findChildViewById(rootView, id);
      if (noReportLabel == null) {
        break missingId;
      }

      id = R.id.notesError;
      LinearLayout notesError = ViewBindings.findChildViewById(rootView, id);
      if (notesError == null) {
        break missingId;
      }

      id = R.id.radioGroup;
      RadioGroup radioGroup = ViewBindings.findChildViewById(rootView, id);
      if (radioGroup == null) {
        break missingId;
      }

      id = R.id.radioGroupError;
      LinearLayout radioGroupError = ViewBindings.findChildViewById(rootView, id);
      if (radioGroupError == null) {
        break missingId;
      }

      id = R.id.reportContainer;
      LinearLayout reportContainer = ViewBindings.findChildViewById(rootView, id);
      if (reportContainer == null) {
        break missingId;
      }

      id = R.id.reportNoteText;
      EditText reportNoteText = ViewBindings.findChildViewById(rootView, id);
      if (reportNoteText == null) {
        break missingId;
      }

      id = R.id.saveBtn;
      Button saveBtn = ViewBindings.findChildViewById(rootView, id);
      if (saveBtn == null) {
        break missingId;
      }

      id = R.id.slopeChecksList;
      RecyclerView slopeChecksList = ViewBindings.findChildViewById(rootView, id);
      if (slopeChecksList == null) {
        break missingId;
      }

      id = R.id.slopeCloseRadioButton;
      RadioButton slopeCloseRadioButton = ViewBindings.findChildViewById(rootView, id);
      if (slopeCloseRadioButton == null) {
        break missingId;
      }

      id = R.id.slopeMaintenanceCheckBox;
      CheckBox slopeMaintenanceCheckBox = ViewBindings.findChildViewById(rootView, id);
      if (slopeMaintenanceCheckBox == null) {
        break missingId;
      }

      id = R.id.slopeOpenRadioButton;
      RadioButton slopeOpenRadioButton = ViewBindings.findChildViewById(rootView, id);
      if (slopeOpenRadioButton == null) {
        break missingId;
      }

      id = R.id.slopeStatus;
      View slopeStatus = ViewBindings.findChildViewById(rootView, id);
      if (slopeStatus == null) {
        break missingId;
      }
      SlopeStatusBinding binding_slopeStatus = SlopeStatusBinding.bind(slopeStatus);

      id = R.id.titleSlopeReport;
      TextView titleSlopeReport = ViewBindings.findChildViewById(rootView, id);
      if (titleSlopeReport == null) {
        break missingId;
      }

      // Reached only when no break fired, so every argument is non-null.
      return new ActivityAddReportBinding((RelativeLayout) rootView, checksSection,
          binding_loadingOverlay, maintenanceSection, binding_noInternetOverlay, noReportContainer,
          noReportLabel, notesError, radioGroup, radioGroupError, reportContainer, reportNoteText,
          saveBtn, slopeChecksList, slopeCloseRadioButton, slopeMaintenanceCheckBox,
          slopeOpenRadioButton, binding_slopeStatus, titleSlopeReport);
    }
    // getResourceName turns the numeric id into its package:type/entry form. For example, if
    // reportNoteText is the first view not found, the message ends with id/reportNoteText.
    String missingId = rootView.getResources().getResourceName(id);
    // The failure is thrown rather than returned as null, so a caller never receives a partly
    // bound instance.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
