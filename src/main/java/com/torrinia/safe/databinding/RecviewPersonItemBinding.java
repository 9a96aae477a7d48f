/*
 * Binds one row of the recview_person_item layout: icon and attention images, title and subtitle
 * labels, and an upload group made of a progress bar, an uploading label, and attention and done
 * images. inflate builds the tree, and bind resolves all eight children by id in order, throwing
 * on the first one absent. Every returned object therefore has all its fields set.
 */
package com.torrinia.safe.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.torrinia.safe.R;

public final class RecviewPersonItemBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView attentionImg;

  @NonNull
  public final ImageView iconImg;

  @NonNull
  public final ProgressBar personUploadingView;

  @NonNull
  public final TextView subtitleLbl;

  @NonNull
  public final TextView titleLbl;

  @NonNull
  public final ImageView uploadAttentionImg;

  @NonNull
  public final ImageView uploadDoneImg;

  /**
   * Backed by the view with id uploading_lbl, the one child whose id is spelled differently from
   * its field name.
   */
  @NonNull
  public final TextView uploadingLbl;

  /**
   * Private; only bind calls it, passing the root and then the eight views in field order.
   */
  private RecviewPersonItemBinding(@NonNull LinearLayout rootView, @NonNull ImageView attentionImg,
      @NonNull ImageView iconImg, @NonNull ProgressBar personUploadingView,
      @NonNull TextView subtitleLbl, @NonNull TextView titleLbl,
      @NonNull ImageView uploadAttentionImg, @NonNull ImageView uploadDoneImg,
      @NonNull TextView uploadingLbl) {
    this.rootView = rootView;
    this.attentionImg = attentionImg;
    this.iconImg = iconImg;
    this.personUploadingView = personUploadingView;
    this.subtitleLbl = subtitleLbl;
    this.titleLbl = titleLbl;
    this.uploadAttentionImg = uploadAttentionImg;
    this.uploadDoneImg = uploadDoneImg;
    this.uploadingLbl = uploadingLbl;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static RecviewPersonItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * The root is inflated against parent but not attached, so the parent's layout params apply and
   * inflate returns the root itself; a true attachToParent then attaches it, which needs a
   * non-null parent.
   */
  @NonNull
  public static RecviewPersonItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.recview_person_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RecviewPersonItemBinding bind(@NonNull View rootView) {
    // Tracks the id being looked up so a missing view can be named in the error.
    int id;
    // Example: a tree with every view except uploading_lbl passes seven checks, fails the eighth,
    // and reaches the error path with id equal to R.id.uploading_lbl.
    missingId: {
      id = R.id.attentionImg;
      ImageView attentionImg = ViewBindings.findChildViewById(rootView, id);
      if (attentionImg == null) {
        break missingId;
      }

      id = R.id.iconImg;
      ImageView iconImg = ViewBindings.findChildViewById(rootView, id);
      if (iconImg == null) {
        break missingId;
      }

      id = R.id.personUploadingView;
      ProgressBar personUploadingView = ViewBindings.findChildViewById(rootView, id);
      if (personUploadingView == null) {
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

      // Looked up under uploading_lbl, so a missing-view message for this field names
      // uploading_lbl rather than uploadingLbl.
      id = R.id.uploading_lbl;
      TextView uploadingLbl = ViewBindings.findChildViewById(rootView, id);
      if (uploadingLbl == null) {
        break missingId;
      }

      // The cast needs the layout root to be a LinearLayout; a root of another type passed to bind
      // throws ClassCastException here.
      return new RecviewPersonItemBinding((LinearLayout) rootView, attentionImg, iconImg,
          personUploadingView, subtitleLbl, titleLbl, uploadAttentionImg, uploadDoneImg,
          uploadingLbl);
    }
    // Resolves the numeric id to its resource name so the message identifies the view; this path
    // always ends in the exception, so bind never returns null.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
