/*
 * Gives typed access to the legend screen: six ImageView and TextView pairs under a RelativeLayout
 * root. inflate builds the tree from R.layout.activity_legend and passes it to bind, which looks
 * up each view by id, casts the root and creates the instance through the private constructor.
 * Fields are final and fixed at construction. A missing id aborts binding with an exception that
 * names it.
 */
package com.torrinia.safe.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.torrinia.safe.R;

public final class ActivityLegendBinding implements ViewBinding {
  /**
   * Must be a RelativeLayout, because bind casts the received root to that type.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView close;

  @NonNull
  public final TextView closeText;

  @NonNull
  public final ImageView highQ;

  /**
   * Spelled highQtext with a lowercase t, unlike lowQText and mediumQText; bind uses
   * R.id.highQtext with the same spelling, so the field and the id change together.
   */
  @NonNull
  public final TextView highQtext;

  @NonNull
  public final ImageView lowQ;

  @NonNull
  public final TextView lowQText;

  @NonNull
  public final ImageView mediumQ;

  @NonNull
  public final TextView mediumQText;

  @NonNull
  public final ImageView open;

  @NonNull
  public final TextView openText;

  @NonNull
  public final ImageView unknownStatus;

  @NonNull
  public final TextView unknownStatusText;

  /**
   * Several parameters share a type, so bind must pass the views in exactly this order; a swap of
   * two ImageViews or two TextViews compiles but mislabels the legend.
   */
  private ActivityLegendBinding(@NonNull RelativeLayout rootView, @NonNull ImageView close,
      @NonNull TextView closeText, @NonNull ImageView highQ, @NonNull TextView highQtext,
      @NonNull ImageView lowQ, @NonNull TextView lowQText, @NonNull ImageView mediumQ,
      @NonNull TextView mediumQText, @NonNull ImageView open, @NonNull TextView openText,
      @NonNull ImageView unknownStatus, @NonNull TextView unknownStatusText) {
    this.rootView = rootView;
    this.close = close;
    this.closeText = closeText;
    this.highQ = highQ;
    this.highQtext = highQtext;
    this.lowQ = lowQ;
    this.lowQText = lowQText;
    this.mediumQ = mediumQ;
    this.mediumQText = mediumQText;
    this.open = open;
    this.openText = openText;
    this.unknownStatus = unknownStatus;
    this.unknownStatusText = unknownStatusText;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityLegendBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * The parent supplies LayoutParams only; attachToRoot stays false so the returned view is the
   * layout root that bind expects, not the parent.
   */
  @NonNull
  public static ActivityLegendBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_legend, parent, false);
    // A true attachToParent requires a non-null parent, because addView is called on it.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityLegendBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // id is set before each lookup so that on break it names the first view, in this order, that
    // is missing; later lookups are skipped.
    missingId: {
      id = R.id.close;
      ImageView close = ViewBindings.findChildViewById(rootView, id);
      if (close == null) {
        break missingId;
      }

      id = R.id.closeText;
      TextView closeText = ViewBindings.findChildViewById(rootView, id);
      if (closeText == null) {
        break missingId;
      }

      id = R.id.highQ;
      ImageView highQ = ViewBindings.findChildViewById(rootView, id);
      if (highQ == null) {
        break missingId;
      }

      id = R.id.highQtext;
      TextView highQtext = ViewBindings.findChildViewById(rootView, id);
      if (highQtext == null) {
        break missingId;
      }

      id = R.id.lowQ;
      ImageView lowQ = ViewBindings.findChildViewById(rootView, id);
      if (lowQ == null) {
        break missingId;
      }

      id = R.id.lowQText;
      TextView lowQText = ViewBindings.findChildViewById(rootView, id);
      if (lowQText == null) {
        break missingId;
      }

      id = R.id.mediumQ;
      ImageView mediumQ = ViewBindings.findChildViewById(rootView, id);
      if (mediumQ == null) {
        break missingId;
      }

      id = R.id.mediumQText;
      TextView mediumQText = ViewBindings.findChildViewById(rootView, id);
      if (mediumQText == null) {
        break missingId;
      }

      id = R.id.open;
      ImageView open = ViewBindings.findChildViewById(rootView, id);
      if (open == null) {
        break missingId;
      }

      id = R.id.openText;
      TextView openText = ViewBindings.findChildViewById(rootView, id);
      if (openText == null) {
        break missingId;
      }

      id = R.id.unknownStatus;
      ImageView unknownStatus = ViewBindings.findChildViewById(rootView, id);
      if (unknownStatus == null) {
        break missingId;
      }

      id = R.id.unknownStatusText;
      TextView unknownStatusText = ViewBindings.findChildViewById(rootView, id);
      if (unknownStatusText == null) {
        break missingId;
      }

      // Runs only after all twelve lookups succeeded; the cast needs the layout root to be a
      // RelativeLayout.
      return new ActivityLegendBinding((RelativeLayout) rootView, close, closeText, highQ, highQtext,
          lowQ, lowQText, mediumQ, mediumQText, open, openText, unknownStatus, unknownStatusText);
    }
    // The resource name has the package:id/entry form, for example ending in id/closeText when
    // that label is absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
