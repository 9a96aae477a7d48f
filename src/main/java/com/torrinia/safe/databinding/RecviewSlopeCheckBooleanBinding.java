/*
 * Binds a recview_slope_check_boolean layout, a row holding two TextViews, three EditTexts, four
 * ImageButtons, five LinearLayouts and two plain Views, sixteen children in all, each stored as a
 * final field. Inflate creates the tree and passes it to bind. Bind looks up the sixteen ids in
 * alphabetical order and builds the binding only if all are present. An instance therefore never
 * has a null field, and a layout missing any id fails with a NullPointerException that names it.
 * Callers change the row only through these fields and the root returned by getRoot.
 */
package com.torrinia.safe.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.torrinia.safe.R;

public final class RecviewSlopeCheckBooleanBinding implements ViewBinding {
  /**
   * Returned by getRoot; it is the object bind received, so it must be a LinearLayout.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final EditText anomalyDescriptionText;

  @NonNull
  public final LinearLayout anomalyError;

  @NonNull
  public final LinearLayout checkError;

  @NonNull
  public final LinearLayout correctiveActionsSection;

  @NonNull
  public final EditText correctiveActionsText;

  @NonNull
  public final TextView fieldDescription;

  @NonNull
  public final TextView fieldTitle;

  @NonNull
  public final EditText logDate;

  @NonNull
  public final LinearLayout logDateSection;

  @NonNull
  public final ImageButton noAnswer;

  @NonNull
  public final ImageButton notSolvedButton;

  @NonNull
  public final LinearLayout problemSection;

  /**
   * Typed as plain View, so the layout may use any view class for this child without breaking the
   * assignment in bind.
   */
  @NonNull
  public final View separator;

  /**
   * Also a plain View, so bind accepts any class here as long as the id exists.
   */
  @NonNull
  public final View separatorSecondary;

  @NonNull
  public final ImageButton solvedButton;

  @NonNull
  public final ImageButton yesAnswer;

  /**
   * Private, so bind is the only way in. By the time this runs, every argument has passed its null
   * check.
   */
  private RecviewSlopeCheckBooleanBinding(@NonNull LinearLayout rootView,
      @NonNull EditText anomalyDescriptionText, @NonNull LinearLayout anomalyError,
      @NonNull LinearLayout checkError, @NonNull LinearLayout correctiveActionsSection,
      @NonNull EditText correctiveActionsText, @NonNull TextView fieldDescription,
      @NonNull TextView fieldTitle, @NonNull EditText logDate,
      @NonNull LinearLayout logDateSection, @NonNull ImageButton noAnswer,
      @NonNull ImageButton notSolvedButton, @NonNull LinearLayout problemSection,
      @NonNull View separator, @NonNull View separatorSecondary,
      @NonNull ImageButton solvedButton, @NonNull ImageButton yesAnswer) {
    this.rootView = rootView;
    this.anomalyDescriptionText = anomalyDescriptionText;
    this.anomalyError = anomalyError;
    this.checkError = checkError;
    this.correctiveActionsSection = correctiveActionsSection;
    this.correctiveActionsText = correctiveActionsText;
    this.fieldDescription = fieldDescription;
    this.fieldTitle = fieldTitle;
    this.logDate = logDate;
    this.logDateSection = logDateSection;
    this.noAnswer = noAnswer;
    this.notSolvedButton = notSolvedButton;
    this.problemSection = problemSection;
    this.separator = separator;
    this.separatorSecondary = separatorSecondary;
    this.solvedButton = solvedButton;
    this.yesAnswer = yesAnswer;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * No parent is given, so the root's layout params are not adjusted for a container. The caller
   * must attach the returned root itself.
   */
  @NonNull
  public static RecviewSlopeCheckBooleanBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RecviewSlopeCheckBooleanBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaching is kept out of inflate so it happens only through addView below. A true
    // attachToParent with a null parent would fail there, so that combination needs a real parent.
    View root = inflater.inflate(R.layout.recview_slope_check_boolean, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RecviewSlopeCheckBooleanBinding bind(@NonNull View rootView) {
    int id;
    // Each lookup searches the root's descendants. On the first null result the block is left with
    // id still set, e.g. if anomalyDescriptionText through logDate are found but logDateSection is
    // not, id holds R.id.logDateSection when the throw below runs.
    missingId: {
      id = R.id.anomalyDescriptionText;
      // The found view is cast to the local's declared type at assignment, so a child with the
      // right id but another class raises ClassCastException rather than the missing-id exception.
      EditText anomalyDescriptionText = ViewBindings.findChildViewById(rootView, id);
      if (anomalyDescriptionText == null) {
        break missingId;
      }

      id = R.id.anomalyError;
      LinearLayout anomalyError = ViewBindings.findChildViewById(rootView, id);
      if (anomalyError == null) {
        break missingId;
      }

      id = R.id.checkError;
      LinearLayout checkError = ViewBindings.findChildViewById(rootView, id);
      if (checkError == null) {
        break missingId;
      }

      id = R.id.correctiveActionsSection;
      LinearLayout correctiveActionsSection = ViewBindings.findChildViewById(rootView, id);
      if (correctiveActionsSection == null) {
        break missingId;
      }

      id = R.id.correctiveActionsText;
      EditText correctiveActionsText = ViewBindings.findChildViewById(rootView, id);
      if (correctiveActionsText == null) {
        break missingId;
      }

      id = R.id.fieldDescription;
      TextView fieldDescription = ViewBindings.findChildViewById(rootView, id);
      if (fieldDescription == null) {
        break missingId;
      }

      id = R.id.fieldTitle;
      TextView fieldTitle = ViewBindings.findChildViewById(rootView, id);
      if (fieldTitle == null) {
        break missingId;
      }

      id = R.id.logDate;
      EditText logDate = ViewBindings.findChildViewById(rootView, id);
      if (logDate == null) {
        break missingId;
      }

      id = R.id.logDateSection;
      LinearLayout logDateSection = ViewBindings.findChildViewById(rootView, id);
      if (logDateSection == null) {
        break missingId;
      }

      id = R.id.noAnswer;
      ImageButton noAnswer = ViewBindings.findChildViewById(rootView, id);
      if (noAnswer == null) {
        break missingId;
      }

      id = R.id.notSolvedButton;
      ImageButton notSolvedButton = ViewBindings.findChildViewById(rootView, id);
      if (notSolvedButton == null) {
        break missingId;
      }

      id = R.id.problemSection;
      LinearLayout problemSection = ViewBindings.findChildViewById(rootView, id);
      if (problemSection == null) {
        break missingId;
      }

      id = R.id.separator;
      View separator = ViewBindings.findChildViewById(rootView, id);
      if (separator == null) {
        break missingId;
      }

      id = R.id.separatorSecondary;
      View separatorSecondary = ViewBindings.findChildViewById(rootView, id);
      if (separatorSecondary == null) {
        break missingId;
      }

      id = R.id.solvedButton;
      ImageButton solvedButton = ViewBindings.findChildViewById(rootView, id);
      if (solvedButton == null) {
        break missingId;
      }

      id = R.id.yesAnswer;
      ImageButton yesAnswer = ViewBindings.findChildViewById(rootView, id);
      if (yesAnswer == null) {
        break missingId;
      }

      // All sixteen views are known non-null here. The root cast requires the layout root to be a
      // LinearLayout, or a ClassCastException is thrown.
      return new RecviewSlopeCheckBooleanBinding((LinearLayout) rootView, anomalyDescriptionText,
          anomalyError, checkError, correctiveActionsSection, correctiveActionsText,
          fieldDescription, fieldTitle, logDate, logDateSection, noAnswer, notSolvedButton,
          problemSection, separator, separatorSecondary, solvedButton, yesAnswer);
    }
    // Reached only by a break, so id is always the one whose lookup failed. It is turned into a
    // package:id/name string for the exception text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
