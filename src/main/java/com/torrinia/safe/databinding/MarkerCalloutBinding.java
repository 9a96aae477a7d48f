/*
 * Binds a callout layout with a CardView root holding two ImageViews and two TextViews: liftType,
 * queueStatus, subtitleLbl and titleLbl. A caller either inflates it or binds an existing view,
 * and in both cases bind checks all four ids before constructing, so every field is non-null in
 * any returned instance.
 */
package com.torrinia.safe.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.torrinia.safe.R;

public final class MarkerCalloutBinding implements ViewBinding {
  @NonNull
  private final CardView rootView;

  @NonNull
  public final ImageView liftType;

  @NonNull
  public final ImageView queueStatus;

  @NonNull
  public final TextView subtitleLbl;

  @NonNull
  public final TextView titleLbl;

  private MarkerCalloutBinding(@NonNull CardView rootView, @NonNull ImageView liftType,
      @NonNull ImageView queueStatus, @NonNull TextView subtitleLbl, @NonNull TextView titleLbl) {
    this.rootView = rootView;
    this.liftType = liftType;
    this.queueStatus = queueStatus;
    this.subtitleLbl = subtitleLbl;
    this.titleLbl = titleLbl;
  }

  @Override
  @NonNull
  public CardView getRoot() {
    return rootView;
  }

  @NonNull
  public static MarkerCalloutBinding inflate(@NonNull LayoutInflater inflater) {
    // Passing null and false yields a root with no parent, which stays detached until the caller
    // adds it somewhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MarkerCalloutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.marker_callout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MarkerCalloutBinding bind(@NonNull View rootView) {
    // Each lookup records its id so that a missing view can be named in the exception.
    int id;
    // The four checks run in the order liftType, queueStatus, subtitleLbl, titleLbl. A layout
    // missing both text views reports only R.id.subtitleLbl, because the break happens before
    // titleLbl is searched.
    missingId: {
      id = R.id.liftType;
      ImageView liftType = ViewBindings.findChildViewById(rootView, id);
      if (liftType == null) {
        break missingId;
      }

      id = R.id.queueStatus;
      ImageView queueStatus = ViewBindings.findChildViewById(rootView, id);
      if (queueStatus == null) {
        break missingId;
      }

      id = R.id.subtitleLbl;
      TextView subtitleLbl = ViewBindings.findChildViewById(rootView, id);
      if (subtitleLbl == null) {
        break missingId;
      }

      id = R.id.titleLbl;
      TextView titleLbl = ViewBindings.findChildViewById(rootView, id);
      if (titleLbl == null) {
        break missingId;
      }

      // The cast requires the layout root to be a CardView; otherwise ClassCastException is thrown
      // after all four lookups have succeeded.
      return new MarkerCalloutBinding((CardView) rootView, liftType, queueStatus, subtitleLbl,
          titleLbl);
    }
    // getResourceName gives the full package:type/entry name of the failing id, so the message
    // identifies the view without a numeric lookup.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
