/*
 * Binds one row of the recview_file_item layout: a LinearLayout root with an icon, title, subtitle
 * and three upload-state views, namely a progress bar, an attention image and a done image.
 * inflate creates the tree, and bind resolves the six children by id in a fixed order, throwing on
 * the first one missing. Every returned object therefore has all its fields set.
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

public final class RecviewFileItemBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ProgressBar fileUploadingView;

  @NonNull
  public final ImageView iconImg;

  @NonNull
  public final TextView subtitle;

  @NonNull
  public final TextView title;

  @NonNull
  public final ImageView uploadAttentionImg;

  @NonNull
  public final ImageView uploadDoneImg;

  private RecviewFileItemBinding(@NonNull LinearLayout rootView,
      @NonNull ProgressBar fileUploadingView, @NonNull ImageView iconImg,
      @NonNull TextView subtitle, @NonNull TextView title,
      @NonNull ImageView uploadAttentionImg, @NonNull ImageView uploadDoneImg) {
    this.rootView = rootView;
    this.fileUploadingView = fileUploadingView;
    this.iconImg = iconImg;
    this.subtitle = subtitle;
    this.title = title;
    this.uploadAttentionImg = uploadAttentionImg;
    this.uploadDoneImg = uploadDoneImg;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Creates a detached root with no parent layout params, leaving the caller to add it to a
   * container.
   */
  @NonNull
  public static RecviewFileItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RecviewFileItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with parent but without attaching applies the parent's layout params to the root
    // and returns the root itself for bind; when attachToParent is true, parent must be non-null
    // for the addView below.
    View root = inflater.inflate(R.layout.recview_file_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RecviewFileItemBinding bind(@NonNull View rootView) {
    // Tracks the id being looked up so a missing view can be named in the error.
    int id;
    // Lookups stop at the first null: if fileUploadingView is missing, none of the other five
    // views are searched, and the message names fileUploadingView.
    missingId: {
      id = R.id.fileUploadingView;
      ProgressBar fileUploadingView = ViewBindings.findChildViewById(rootView, id);
      if (fileUploadingView == null) {
        break missingId;
      }

      id = R.id.iconImg;
      ImageView iconImg = ViewBindings.findChildViewById(rootView, id);
      if (iconImg == null) {
        break missingId;
      }

      id = R.id.subtitle;
      TextView subtitle = ViewBindings.findChildViewById(rootView, id);
      if (subtitle == null) {
        break missingId;
      }

      id = R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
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

      // Casting to LinearLayout assumes the layout root's type; bind given a root of another type
      // fails here, after all lookups have passed.
      return new RecviewFileItemBinding((LinearLayout) rootView, fileUploadingView, iconImg,
          subtitle, title, uploadAttentionImg, uploadDoneImg);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
