/*
 * Binds the fragment_home layout to typed fields for its fourteen required child views, among them
 * a Mapbox MapView, several buttons, labels and two progress bars. inflate builds the tree from
 * the layout resource and passes it to bind. bind resolves every child by id in a fixed order and
 * constructs the binding only when all are present. The first missing id ends the search and
 * becomes the exception message, so the views after it are never looked up.
 */
package com.torrinia.safe.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.mapbox.mapboxsdk.maps.MapView;
import com.torrinia.safe.R;

public final class FragmentHomeBinding implements ViewBinding {
  /**
   * Root of the inflated tree, returned by getRoot. It is private, so callers reach the tree
   * through getRoot and the public child fields.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final Button addInterventionBtn;

  @NonNull
  public final LinearLayout addInterventionView;

  @NonNull
  public final Button authorizeLocalizationBtn;

  @NonNull
  public final TextView coordinateLbl;

  @NonNull
  public final ProgressBar countdownProgress;

  @NonNull
  public final Button enableLocalizationBtn;

  @NonNull
  public final ImageButton followUserBtn;

  @NonNull
  public final ImageView gpsSingalImg;

  @NonNull
  public final ImageButton legendButton;

  /**
   * This is found by a plain id search like the other children. This class calls none of the
   * MapView lifecycle methods, so those are left to whatever code holds the binding.
   */
  @NonNull
  public final MapView mapViewHome;

  @NonNull
  public final Button markCallReceivedBtn;

  @NonNull
  public final TextView markCallReceivedLbl;

  @NonNull
  public final RelativeLayout markCallReceivedView;

  @NonNull
  public final ProgressBar markedCallReceivedProgress;

  /**
   * The constructor is private, so instances come only from bind, which has checked every argument
   * for null before calling it.
   */
  private FragmentHomeBinding(@NonNull RelativeLayout rootView, @NonNull Button addInterventionBtn,
      @NonNull LinearLayout addInterventionView, @NonNull Button authorizeLocalizationBtn,
      @NonNull TextView coordinateLbl, @NonNull ProgressBar countdownProgress,
      @NonNull Button enableLocalizationBtn, @NonNull ImageButton followUserBtn,
      @NonNull ImageView gpsSingalImg, @NonNull ImageButton legendButton,
      @NonNull MapView mapViewHome, @NonNull Button markCallReceivedBtn,
      @NonNull TextView markCallReceivedLbl, @NonNull RelativeLayout markCallReceivedView,
      @NonNull ProgressBar markedCallReceivedProgress) {
    this.rootView = rootView;
    this.addInterventionBtn = addInterventionBtn;
    this.addInterventionView = addInterventionView;
    this.authorizeLocalizationBtn = authorizeLocalizationBtn;
    this.coordinateLbl = coordinateLbl;
    this.countdownProgress = countdownProgress;
    this.enableLocalizationBtn = enableLocalizationBtn;
    this.followUserBtn = followUserBtn;
    this.gpsSingalImg = gpsSingalImg;
    this.legendButton = legendButton;
    this.mapViewHome = mapViewHome;
    this.markCallReceivedBtn = markCallReceivedBtn;
    this.markCallReceivedLbl = markCallReceivedLbl;
    this.markCallReceivedView = markCallReceivedView;
    this.markedCallReceivedProgress = markedCallReceivedProgress;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentHomeBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with a null parent and attaching turned off, so the root carries no layout
    // parameters supplied by a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentHomeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent, when given, lets the inflater create layout parameters that match the container.
    // The inflater is always told not to attach, and the step below handles that.
    View root = inflater.inflate(R.layout.fragment_home, parent, false);
    // When requested, the root is added as the parent's last child after inflation, so both
    // inflate overloads share the same detached-then-bind path.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentHomeBinding bind(@NonNull View rootView) {
    // Each lookup records its id so that a missing view can be named in the exception.
    int id;
    // Any failed lookup breaks out of this labeled block with id still set to the view it was
    // searching for. The block can only end by returning a finished binding or by breaking to the
    // error path.
    missingId: {
      id = R.id.addInterventionBtn;
      Button addInterventionBtn = ViewBindings.findChildViewById(rootView, id);
      if (addInterventionBtn == null) {
        break missingId;
      }

      id = R.id.addInterventionView;
      LinearLayout addInterventionView = ViewBindings.findChildViewById(rootView, id);
      if (addInterventionView == null) {
        break missingId;
      }

      id = R.id.authorizeLocalizationBtn;
      Button authorizeLocalizationBtn = ViewBindings.findChildViewById(rootView, id);
      if (authorizeLocalizationBtn == null) {
        break missingId;
      }

      id = R.id.coordinateLbl;
      TextView coordinateLbl = ViewBindings.findChildViewById(rootView, id);
      if (coordinateLbl == null) {
        break missingId;
      }

      id = R.id.countdownProgress;
      ProgressBar countdownProgress = ViewBindings.findChildViewById(rootView, id);
      if (countdownProgress == null) {
        break missingId;
      }

      id = R.id.enableLocalizationBtn;
      Button enableLocalizationBtn = ViewBindings.findChildViewById(rootView, id);
      if (enableLocalizationBtn == null) {
        break missingId;
      }

      id = R.id.followUserBtn;
      ImageButton followUserBtn = ViewBindings.findChildViewById(rootView, id);
      if (followUserBtn == null) {
        break missingId;
      }

      id = R.id.gpsSingalImg;
      ImageView gpsSingalImg = ViewBindings.findChildViewById(rootView, id);
      if (gpsSingalImg == null) {
        break missingId;
      }

      id = R.id.legendButton;
      ImageButton legendButton = ViewBindings.findChildViewById(rootView, id);
      if (legendButton == null) {
        break missingId;
      }

      id = R.id.mapViewHome;
      MapView mapViewHome = ViewBindings.findChildViewById(rootView, id);
      if (mapViewHome == null) {
        break missingId;
      }

      id = R.id.markCallReceivedBtn;
      Button markCallReceivedBtn = ViewBindings.findChildViewById(rootView, id);
      if (markCallReceivedBtn == null) {
        break missingId;
      }

      id = R.id.markCallReceivedLbl;
      TextView markCallReceivedLbl = ViewBindings.findChildViewById(rootView, id);
      if (markCallReceivedLbl == null) {
        break missingId;
      }

      id = R.id.markCallReceivedView;
      RelativeLayout markCallReceivedView = ViewBindings.findChildViewById(rootView, id);
      if (markCallReceivedView == null) {
        break missingId;
      }

      id = R.id.markedCallReceivedProgress;
      ProgressBar markedCallReceivedProgress = ViewBindings.findChildViewById(rootView, id);
      if (markedCallReceivedProgress == null) {
        break missingId;
      }

      // This cast assumes the layout's root element is a RelativeLayout, and a different root type
      // fails here with a ClassCastException. Because the constructor takes fourteen positional
      // view arguments, they must follow its parameter order, and the three Buttons, two TextViews
      // and two ProgressBars can be swapped without a compile error.
      return new FragmentHomeBinding((RelativeLayout) rootView, addInterventionBtn,
          addInterventionView, authorizeLocalizationBtn, coordinateLbl, countdownProgress,
          enableLocalizationBtn, followUserBtn, gpsSingalImg, legendButton, mapViewHome,
          markCallReceivedBtn, markCallReceivedLbl, markCallReceivedView, markedCallReceivedProgress);
    }
    // For example, if markCallReceivedLbl is absent, id still holds R.id.markCallReceivedLbl.
    // getResourceName turns it into a package:type/entry name, and the message ends with that
    // name. markCallReceivedView and markedCallReceivedProgress were never searched.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
