/*
 * Holds typed references to the eleven required views of the recview_slope_review layout. These
 * cover check title, result and icon, an anomaly section with its description, a corrective-action
 * block with its text, an alert icon, a RelativeLayout held as normalIcon, a separator and a
 * solved-on date label. The inflate overloads inflate the layout and delegate to bind, which
 * resolves every child in alphabetical id order before the private constructor runs. A missing
 * child stops the lookup and raises an exception naming it, so callers never see a partly filled
 * object.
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

public final class RecviewSlopeReviewBinding implements ViewBinding {
  /**
   * Root of the layout; bind requires it to be a LinearLayout.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView alertIcon;

  @NonNull
  public final TextView anomalyDescription;

  @NonNull
  public final LinearLayout anomalySection;

  @NonNull
  public final ImageView checkIcon;

  @NonNull
  public final TextView checkResult;

  @NonNull
  public final TextView checkTitle;

  @NonNull
  public final LinearLayout correctiveAction;

  @NonNull
  public final TextView correctiveActionText;

  @NonNull
  public final RelativeLayout normalIcon;

  @NonNull
  public final View separator;

  @NonNull
  public final TextView solvedOnDate;

  /**
   * Private; only bind calls it, after confirming all eleven children exist.
   */
  private RecviewSlopeReviewBinding(@NonNull LinearLayout rootView, @NonNull ImageView alertIcon,
      @NonNull TextView anomalyDescription, @NonNull LinearLayout anomalySection,
      @NonNull ImageView checkIcon, @NonNull TextView checkResult, @NonNull TextView checkTitle,
      @NonNull LinearLayout correctiveAction, @NonNull TextView correctiveActionText,
      @NonNull RelativeLayout normalIcon, @NonNull View separator, @NonNull TextView solvedOnDate) {
    this.rootView = rootView;
    this.alertIcon = alertIcon;
    this.anomalyDescription = anomalyDescription;
    this.anomalySection = anomalySection;
    this.checkIcon = checkIcon;
    this.checkResult = checkResult;
    this.checkTitle = checkTitle;
    this.correctiveAction = correctiveAction;
    this.correctiveActionText = correctiveActionText;
    this.normalIcon = normalIcon;
    this.separator = separator;
    this.solvedOnDate = solvedOnDate;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static RecviewSlopeReviewBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent and no attachment, the caller must add the returned root to a container
    // itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RecviewSlopeReviewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is used for layout params only; attaching is left to the check below so that bind
    // gets the inflated root. A true flag with a null parent throws NullPointerException.
    View root = inflater.inflate(R.layout.recview_slope_review, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RecviewSlopeReviewBinding bind(@NonNull View rootView) {
    // Tracks the id being looked up so a missing view can be reported by name.
    int id;
    // Each step records the id it is about to search for, so a break carries the id of the first
    // absent view out of the block. Example: if anomalySection is missing, id stays
    // R.id.anomalySection and the eight later lookups are skipped.
    missingId: {
      id = R.id.alertIcon;
      ImageView alertIcon = ViewBindings.findChildViewById(rootView, id);
      if (alertIcon == null) {
        break missingId;
      }

      id = R.id.anomalyDescription;
      TextView anomalyDescription = ViewBindings.findChildViewById(rootView, id);
      if (anomalyDescription == null) {
        break missingId;
      }

      id = R.id.anomalySection;
      LinearLayout anomalySection = ViewBindings.findChildViewById(rootView, id);
      if (anomalySection == null) {
        break missingId;
      }

      id = R.id.checkIcon;
      ImageView checkIcon = ViewBindings.findChildViewById(rootView, id);
      if (checkIcon == null) {
        break missingId;
      }

      id = R.id.checkResult;
      TextView checkResult = ViewBindings.findChildViewById(rootView, id);
      if (checkResult == null) {
        break missingId;
      }

      id = R.id.checkTitle;
      TextView checkTitle = ViewBindings.findChildViewById(rootView, id);
      if (checkTitle == null) {
        break missingId;
      }

      id = R.id.correctiveAction;
      LinearLayout correctiveAction = ViewBindings.findChildViewById(rootView, id);
      if (correctiveAction == null) {
        break missingId;
      }

      id = R.id.correctiveActionText;
      TextView correctiveActionText = ViewBindings.findChildViewById(rootView, id);
      if (correctiveActionText == null) {
        break missingId;
      }

      // The lookup is generic, so the assignment casts to RelativeLayout. A view of another type
      // under this id throws ClassCastException rather than reaching the missing-id message.
      id = R.id.normalIcon;
      RelativeLayout normalIcon = ViewBindings.findChildViewById(rootView, id);
      if (normalIcon == null) {
        break missingId;
      }

      id = R.id.separator;
      View separator = ViewBindings.findChildViewById(rootView, id);
      if (separator == null) {
        break missingId;
      }

      id = R.id.solvedOnDate;
      TextView solvedOnDate = ViewBindings.findChildViewById(rootView, id);
      if (solvedOnDate == null) {
        break missingId;
      }

      // All eleven lookups succeeded. The root cast to LinearLayout is the last thing that can
      // fail.
      return new RecviewSlopeReviewBinding((LinearLayout) rootView, alertIcon, anomalyDescription,
          anomalySection, checkIcon, checkResult, checkTitle, correctiveAction, correctiveActionText,
          normalIcon, separator, solvedOnDate);
    }
    // Converts the failed id into its package:id/name form for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
