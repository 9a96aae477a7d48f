/*
 * Gives typed, direct access to every view of the intervention screen, so callers read fields
 * instead of repeating id lookups. Control runs from inflate, which builds the tree from
 * R.layout.activity_intervention, to bind, which finds each required child by id and hands them
 * all to the private constructor with the root cast to ScrollView. All fields are final and set
 * once, so an instance always points at the tree it was built from, and a new tree needs a new
 * inflate or bind call. If any required view is absent, binding stops with an exception naming
 * that id.
 */
package com.torrinia.safe.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.mapbox.mapboxsdk.maps.MapView;
import com.torrinia.safe.R;

public final class ActivityInterventionBinding implements ViewBinding {
  /**
   * Top of the inflated tree, exposed only through getRoot; bind casts whatever view it receives
   * to ScrollView, so the layout root must be a ScrollView or that cast throws ClassCastException.
   */
  @NonNull
  private final ScrollView rootView;

  @NonNull
  public final TextView arrivedOnSiteLbl;

  @NonNull
  public final ImageButton audioImg;

  @NonNull
  public final TextView badgeAudio;

  @NonNull
  public final TextView badgeFile;

  @NonNull
  public final TextView badgePerson;

  @NonNull
  public final TextView badgePhotos;

  @NonNull
  public final TextView badgeSkipass;

  @NonNull
  public final TextView callReceivedLbl;

  @NonNull
  public final TextView coordinateLbl;

  @NonNull
  public final TextView dateLbl;

  @NonNull
  public final ImageButton editCallReceivedTimeBtn;

  /**
   * Bound from the id edit_external_rescue_call_time_btn, whose style differs from every other id
   * here, so renaming this field or that id needs the matching change in bind.
   */
  @NonNull
  public final ImageButton editExternalRescueCallTimeBtn;

  @NonNull
  public final TextView endOfInterventionTimeLbl;

  @NonNull
  public final ImageButton fileImg;

  @NonNull
  public final TextView infoOnEditTimesLbl;

  @NonNull
  public final ImageButton interventionNotEndedBtn;

  @NonNull
  public final TextView interventionStatusLbl;

  /**
   * Only the reference is stored; nothing in this class drives the map view's lifecycle.
   */
  @NonNull
  public final MapView mapView;

  @NonNull
  public final LinearLayout openAudioBtn;

  @NonNull
  public final LinearLayout openFileBtn;

  @NonNull
  public final LinearLayout openPersonBtn;

  @NonNull
  public final LinearLayout openPhotosBtn;

  @NonNull
  public final LinearLayout openSkipassBtn;

  @NonNull
  public final ImageButton photoImg;

  @NonNull
  public final TextView requestedExternalRescueLbl;

  @NonNull
  public final LinearLayout rescueTimesView;

  @NonNull
  public final ImageButton showInfoOnRescueTimesBtn;

  @NonNull
  public final TextView slopeLbl;

  @NonNull
  public final LinearLayout slopeView;

  @NonNull
  public final TextView teamLbl;

  @NonNull
  public final ImageView uploadAttentionImg;

  @NonNull
  public final ImageView uploadDoneImg;

  @NonNull
  public final ProgressBar uploadingView;

  @NonNull
  public final ImageView warningNoPeopleImg;

  /**
   * Arguments are positional and many share a type (TextView, ImageButton, LinearLayout), so the
   * argument order in bind must match this list exactly; swapping two same-typed arguments still
   * compiles but wires the wrong views to the fields.
   */
  private ActivityInterventionBinding(@NonNull ScrollView rootView,
      @NonNull TextView arrivedOnSiteLbl, @NonNull ImageButton audioImg,
      @NonNull TextView badgeAudio, @NonNull TextView badgeFile, @NonNull TextView badgePerson,
      @NonNull TextView badgePhotos, @NonNull TextView badgeSkipass, @NonNull TextView callReceivedLbl,
      @NonNull TextView coordinateLbl, @NonNull TextView dateLbl,
      @NonNull ImageButton editCallReceivedTimeBtn,
      @NonNull ImageButton editExternalRescueCallTimeBtn,
      @NonNull TextView endOfInterventionTimeLbl, @NonNull ImageButton fileImg,
      @NonNull TextView infoOnEditTimesLbl, @NonNull ImageButton interventionNotEndedBtn,
      @NonNull TextView interventionStatusLbl, @NonNull MapView mapView,
      @NonNull LinearLayout openAudioBtn, @NonNull LinearLayout openFileBtn,
      @NonNull LinearLayout openPersonBtn, @NonNull LinearLayout openPhotosBtn,
      @NonNull LinearLayout openSkipassBtn, @NonNull ImageButton photoImg,
      @NonNull TextView requestedExternalRescueLbl, @NonNull LinearLayout rescueTimesView,
      @NonNull ImageButton showInfoOnRescueTimesBtn, @NonNull TextView slopeLbl,
      @NonNull LinearLayout slopeView, @NonNull TextView teamLbl,
      @NonNull ImageView uploadAttentionImg, @NonNull ImageView uploadDoneImg,
      @NonNull ProgressBar uploadingView, @NonNull ImageView warningNoPeopleImg) {
    this.rootView = rootView;
    this.arrivedOnSiteLbl = arrivedOnSiteLbl;
    this.audioImg = audioImg;
    this.badgeAudio = badgeAudio;
    this.badgeFile = badgeFile;
    this.badgePerson = badgePerson;
    this.badgePhotos = badgePhotos;
    this.badgeSkipass = badgeSkipass;
    this.callReceivedLbl = callReceivedLbl;
    this.coordinateLbl = coordinateLbl;
    this.dateLbl = dateLbl;
    this.editCallReceivedTimeBtn = editCallReceivedTimeBtn;
    this.editExternalRescueCallTimeBtn = editExternalRescueCallTimeBtn;
    this.endOfInterventionTimeLbl = endOfInterventionTimeLbl;
    this.fileImg = fileImg;
    this.infoOnEditTimesLbl = infoOnEditTimesLbl;
    this.interventionNotEndedBtn = interventionNotEndedBtn;
    this.interventionStatusLbl = interventionStatusLbl;
    this.mapView = mapView;
    this.openAudioBtn = openAudioBtn;
    this.openFileBtn = openFileBtn;
    this.openPersonBtn = openPersonBtn;
    this.openPhotosBtn = openPhotosBtn;
    this.openSkipassBtn = openSkipassBtn;
    this.photoImg = photoImg;
    this.requestedExternalRescueLbl = requestedExternalRescueLbl;
    this.rescueTimesView = rescueTimesView;
    this.showInfoOnRescueTimesBtn = showInfoOnRescueTimesBtn;
    this.slopeLbl = slopeLbl;
    this.slopeView = slopeView;
    this.teamLbl = teamLbl;
    this.uploadAttentionImg = uploadAttentionImg;
    this.uploadDoneImg = uploadDoneImg;
    this.uploadingView = uploadingView;
    this.warningNoPeopleImg = warningNoPeopleImg;
  }

  /**
   * Returns the same ScrollView object that bind received, which is the view to place on screen
   * for this layout.
   */
  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  /**
   * Inflates with no container, so the root gets no LayoutParams from a parent and is not attached
   * anywhere; the caller decides where the root goes.
   */
  @NonNull
  public static ActivityInterventionBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * The parent, when given, is passed to LayoutInflater only so the root gets LayoutParams suited
   * to that container; attachToRoot is false because with true LayoutInflater returns the parent,
   * and bind must receive the layout root itself.
   */
  @NonNull
  public static ActivityInterventionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_intervention, parent, false);
    // When attachToParent is true the parent must be non-null, since addView is called on it
    // directly.
    if (attachToParent) {
      parent.addView(root);
    }
    // Binding runs after attaching, so if a view is missing the exception is thrown while root is
    // already inside parent.
    return bind(root);
  }

  @NonNull
  public static ActivityInterventionBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Each step stores the id before its lookup, so when a lookup returns null the break leaves id
    // holding exactly that view's id for the message below. Lookups run in field order and the
    // first failure stops the rest: if both badgeFile and mapView were absent, only badgeFile
    // would be reported.
    missingId: {
      id = R.id.arrivedOnSiteLbl;
      // The lookup result is cast to the declared type at assignment, so a view of a different
      // class under this id throws ClassCastException here rather than reaching the missing-id
      // path.
      TextView arrivedOnSiteLbl = ViewBindings.findChildViewById(rootView, id);
      if (arrivedOnSiteLbl == null) {
        break missingId;
      }

      id = R.id.audioImg;
      ImageButton audioImg = ViewBindings.findChildViewById(rootView, id);
      if (audioImg == null) {
        break missingId;
      }

      id = R.id.badgeAudio;
      TextView badgeAudio = ViewBindings.findChildViewById(rootView, id);
      if (badgeAudio == null) {
        break missingId;
      }

      id = R.id.badgeFile;
      TextView badgeFile = ViewBindings.findChildViewById(rootView, id);
      if (badgeFile == null) {
        break missingId;
      }

      id = R.id.badgePerson;
      TextView badgePerson = ViewBindings.findChildViewById(rootView, id);
      if (badgePerson == null) {
        break missingId;
      }

      id = R.id.badgePhotos;
      TextView badgePhotos = ViewBindings.findChildViewById(rootView, id);
      if (badgePhotos == null) {
        break missingId;
      }

      id = R.id.badgeSkipass;
      TextView badgeSkipass = ViewBindings.findChildViewById(rootView, id);
      if (badgeSkipass == null) {
        break missingId;
      }

      id = R.id.callReceivedLbl;
      TextView callReceivedLbl = ViewBindings.findChildViewById(rootView, id);
      if (callReceivedLbl == null) {
        break missingId;
      }

      id = R.id.coordinateLbl;
      TextView coordinateLbl = ViewBindings.findChildViewById(rootView, id);
      if (coordinateLbl == null) {
        break missingId;
      }

      id = R.id.dateLbl;
      TextView dateLbl = ViewBindings.findChildViewById(rootView, id);
      if (dateLbl == null) {
        break missingId;
      }

      id = R.id.editCallReceivedTimeBtn;
      ImageButton editCallReceivedTimeBtn = ViewBindings.findChildViewById(rootView, id);
      if (editCallReceivedTimeBtn == null) {
        break missingId;
      }

      // This snake-case id is the one the field editExternalRescueCallTimeBtn depends on; keep it
      // in step with the layout.
      id = R.id.edit_external_rescue_call_time_btn;
      ImageButton editExternalRescueCallTimeBtn = ViewBindings.findChildViewById(rootView, id);
      if (editExternalRescueCallTimeBtn == null) {
        break missingId;
      }

      id = R.id.endOfInterventionTimeLbl;
      TextView endOfInterventionTimeLbl = ViewBindings.findChildViewById(rootView, id);
      if (endOfInterventionTimeLbl == null) {
        break missingId;
      }

      id = R.id.fileImg;
      ImageButton fileImg = ViewBindings.findChildViewById(rootView, id);
      if (fileImg == null) {
        break missingId;
      }

      id = R.id.infoOnEditTimesLbl;
      TextView infoOnEditTimesLbl = ViewBindings.findChildViewById(rootView, id);
      if (infoOnEditTimesLbl == null) {
        break missingId;
      }

      id = R.id.interventionNotEndedBtn;
      ImageButton interventionNotEndedBtn = ViewBindings.findChildViewById(rootView, id);
      if (interventionNotEndedBtn == null) {
        break missingId;
      }

      id = R.id.interventionStatusLbl;
      TextView interventionStatusLbl = ViewBindings.findChildViewById(rootView, id);
      if (interventionStatusLbl == null) {
        break missingId;
      }

      id = R.id.mapView;
      MapView mapView = ViewBindings.findChildViewById(rootView, id);
      if (mapView == null) {
        break missingId;
      }

      id = R.id.openAudioBtn;
      LinearLayout openAudioBtn = ViewBindings.findChildViewById(rootView, id);
      if (openAudioBtn == null) {
        break missingId;
      }

      id = R.id.openFileBtn;
      LinearLayout openFileBtn = ViewBindings.findChildViewById(rootView, id);
      if (openFileBtn == null) {
        break missingId;
      }

      id = R.id.openPersonBtn;
      LinearLayout openPersonBtn = ViewBindings.findChildViewById(rootView, id);
      if (openPersonBtn == null) {
        break missingId;
      }

      id = R.id.openPhotosBtn;
      LinearLayout openPhotosBtn = ViewBindings.findChildViewById(rootView, id);
      if (openPhotosBtn == null) {
        break missingId;
      }

      id = R.id.openSkipassBtn;
      LinearLayout openSkipassBtn = ViewBindings.findChildViewById(rootView, id);
      if (openSkipassBtn == null) {
        break missingId;
      }

      id = R.id.photoImg;
      ImageButton photoImg = ViewBindings.findChildViewById(rootView, id);
      if (photoImg == null) {
        break missingId;
      }

      id = R.id.requestedExternalRescueLbl;
      TextView requestedExternalRescueLbl = ViewBindings.findChildViewById(rootView, id);
      if (requestedExternalRescueLbl == null) {
        break missingId;
      }

      id = R.id.rescueTimesView;
      LinearLayout rescueTimesView = ViewBindings.findChildViewById(rootView, id);
      if (rescueTimesView == null) {
        break missingId;
      }

      id = R.id.showInfoOnRescueTimesBtn;
      ImageButton showInfoOnRescueTimesBtn = ViewBindings.findChildViewById(rootView, id);
      if (showInfoOnRescueTimesBtn == null) {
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

      id = R.id.teamLbl;
      TextView teamLbl = ViewBindings.findChildViewById(rootView, id);
      if (teamLbl == null) {
        break missingId;
      }

      id = R.id.uploadAttentionImg;
      ImageView uploadAttentionImg = ViewBindings.findChildViewById(rootView, id);
      if (uploadAttentionImg == null) {
        break missingId;
      }

      id = R.id.uploadDoneImg;
      ImageView uploadDoneImg = ViewBindings.findChildViewById(rootView, id);
      if (uploadDoneImg == null) {
        break missingId;
      }

      id = R.id.uploadingView;
      ProgressBar uploadingView = ViewBindings.findChildViewById(rootView, id);
      if (uploadingView == null) {
        break missingId;
      }

      id = R.id.warningNoPeopleImg;
      ImageView warningNoPeopleImg = ViewBindings.findChildViewById(rootView, id);
      if (warningNoPeopleImg == null) {
        break missingId;
      }

      // Reached only when every lookup above returned a view, so the constructor never receives a
      // null.
      return new ActivityInterventionBinding((ScrollView) rootView, arrivedOnSiteLbl, audioImg,
          badgeAudio, badgeFile, badgePerson, badgePhotos, badgeSkipass, callReceivedLbl,
          coordinateLbl, dateLbl, editCallReceivedTimeBtn, editExternalRescueCallTimeBtn,
          endOfInterventionTimeLbl, fileImg, infoOnEditTimesLbl, interventionNotEndedBtn,
          interventionStatusLbl, mapView, openAudioBtn, openFileBtn, openPersonBtn, openPhotosBtn,
          openSkipassBtn, photoImg, requestedExternalRescueLbl, rescueTimesView,
          showInfoOnRescueTimesBtn, slopeLbl, slopeView, teamLbl, uploadAttentionImg, uploadDoneImg,
          uploadingView, warningNoPeopleImg);
    }
    // getResourceName yields the full package:type/entry form, so for the mapView id the message
    // ends in id/mapView, which points straight at the layout entry to check.
    String missingId = rootView.getResources().getResourceName(id);
    // No partial binding is ever returned; a layout lacking any required view fails here.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
