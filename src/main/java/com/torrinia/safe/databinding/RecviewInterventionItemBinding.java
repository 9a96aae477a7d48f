/*
 * Binds one row of the recview_intervention_item layout, exposing eleven child views: date, time,
 * team, slope and status labels, two LinearLayout containers, a selection radio button, a forward
 * image, an upload-attention image and an uploading progress bar. inflate creates the tree, and
 * bind resolves each child by id in the order the fields are declared, stopping at the first
 * missing one. A returned object therefore always holds all eleven references, and a partly bound
 * object is never returned.
 */
package com.torrinia.safe.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.torrinia.safe.R;

public final class RecviewInterventionItemBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView dateLbl;

  @NonNull
  public final ImageView forwardButton;

  @NonNull
  public final TextView interventionStatusLbl;

  @NonNull
  public final RadioButton selectRadioBtn;

  @NonNull
  public final TextView slopeLbl;

  /**
   * The lookup result is cast to LinearLayout on assignment in bind, so a view of another type
   * under slopeView or statusView makes bind throw ClassCastException instead of the missing-view
   * error.
   */
  @NonNull
  public final LinearLayout slopeView;

  @NonNull
  public final LinearLayout statusView;

  @NonNull
  public final TextView teamLbl;

  @NonNull
  public final TextView timeLbl;

  @NonNull
  public final ImageView uploadAttentionImg;

  @NonNull
  public final ProgressBar uploadingView;

  /**
   * Takes twelve views in field order with the root first; bind passes them by position, so
   * reordering the parameters here needs the same change in bind's return statement.
   */
  private RecviewInterventionItemBinding(@NonNull LinearLayout rootView, @NonNull TextView dateLbl,
      @NonNull ImageView forwardButton, @NonNull TextView interventionStatusLbl,
      @NonNull RadioButton selectRadioBtn, @NonNull TextView slopeLbl,
      @NonNull LinearLayout slopeView, @NonNull LinearLayout statusView, @NonNull TextView teamLbl,
      @NonNull TextView timeLbl, @NonNull ImageView uploadAttentionImg,
      @NonNull ProgressBar uploadingView) {
    this.rootView = rootView;
    this.dateLbl = dateLbl;
    this.forwardButton = forwardButton;
    this.interventionStatusLbl = interventionStatusLbl;
    this.selectRadioBtn = selectRadioBtn;
    this.slopeLbl = slopeLbl;
    this.slopeView = slopeView;
    this.statusView = statusView;
    this.teamLbl = teamLbl;
    this.timeLbl = timeLbl;
    this.uploadAttentionImg = uploadAttentionImg;
    this.uploadingView = uploadingView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static RecviewInterventionItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Inflating against parent without attaching gives the root the parent's layout params and
   * returns the root itself for bind; addView then attaches it when asked, which requires a
   * non-null parent.
   */
  @NonNull
  public static RecviewInterventionItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.recview_intervention_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RecviewInterventionItemBinding bind(@NonNull View rootView) {
    // Tracks the id being looked up so a missing view can be named in the error.
    int id;
    // Eleven lookups run in sequence, each breaking out on null; for example, if teamLbl is
    // absent, the eighth lookup fails, timeLbl and the two later views are never searched, and id
    // names teamLbl in the message.
    missingId: {
      id = R.id.dateLbl;
      TextView dateLbl = ViewBindings.findChildViewById(rootView, id);
      if (dateLbl == null) {
        break missingId;
      }

      id = R.id.forwardButton;
      ImageView forwardButton = ViewBindings.findChildViewById(rootView, id);
      if (forwardButton == null) {
        break missingId;
      }

      id = R.id.interventionStatusLbl;
      TextView interventionStatusLbl = ViewBindings.findChildViewById(rootView, id);
      if (interventionStatusLbl == null) {
        break missingId;
      }

      // Assigning to a RadioButton variable casts the found view, so a plain button or any other
      // type under this id throws ClassCastException here rather than a missing-view error.
      id = R.id.selectRadioBtn;
      RadioButton selectRadioBtn = ViewBindings.findChildViewById(rootView, id);
      if (selectRadioBtn == null) {
        break missingId;
      }

      id = R.id.slopeLbl;
      TextView slopeLbl = ViewBindings.findChildViewById(rootView, id);
      if (slopeLbl == null) {
        break missingId;
      }

      id = R.id.slopeView;
      LinearLayout slopeView = ViewBindings.findChildViewById(rootView, id);
      if (slopeView == null) {
        break missingId;
      }

      id = R.id.statusView;
      LinearLayout statusView = ViewBindings.findChildViewById(rootView, id);
      if (statusView == null) {
        break missingId;
      }

      id = R.id.teamLbl;
      TextView teamLbl = ViewBindings.findChildViewById(rootView, id);
      if (teamLbl == null) {
        break missingId;
      }

      id = R.id.timeLbl;
      TextView timeLbl = ViewBindings.findChildViewById(rootView, id);
      if (timeLbl == null) {
        break missingId;
      }

      id = R.id.uploadAttentionImg;
      ImageView uploadAttentionImg = ViewBindings.findChildViewById(rootView, id);
      if (uploadAttentionImg == null) {
        break missingId;
      }

      id = R.id.uploadingView;
      ProgressBar uploadingView = ViewBindings.findChildViewById(rootView, id);
      if (uploadingView == null) {
        break missingId;
      }

      return new RecviewInterventionItemBinding((LinearLayout) rootView, dateLbl, forwardButton,
          interventionStatusLbl, selectRadioBtn, slopeLbl, slopeView, statusView, teamLbl, timeLbl,
          uploadAttentionImg, uploadingView);
    }
    // Reached only through a break, with id holding the lookup that failed; the numeric id is
    // turned into a readable resource name so the message identifies that view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
