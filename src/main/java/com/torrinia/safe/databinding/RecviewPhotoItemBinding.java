/*
 * Wraps one inflated recview_photo_item layout and holds its seven required child views as final
 * fields, so callers read them without repeated id lookups. Both inflate overloads end in bind.
 * Bind finds each child by id in a fixed order and calls the private constructor only after all
 * seven are found, so an instance always holds every view. A missing child stops binding with a
 * NullPointerException that names the first id not found.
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

public final class RecviewPhotoItemBinding implements ViewBinding {
  /**
   * Returned by getRoot; it is the same view bind received, cast to LinearLayout.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView iconImg;

  @NonNull
  public final ProgressBar photoUploadingView;

  @NonNull
  public final ImageView photoView;

  @NonNull
  public final TextView subtitle;

  @NonNull
  public final TextView title;

  @NonNull
  public final ImageView uploadAttentionImg;

  @NonNull
  public final ImageView uploadDoneImg;

  private RecviewPhotoItemBinding(@NonNull LinearLayout rootView, @NonNull ImageView iconImg,
      @NonNull ProgressBar photoUploadingView, @NonNull ImageView photoView,
      @NonNull TextView subtitle, @NonNull TextView title, @NonNull ImageView uploadAttentionImg,
      @NonNull ImageView uploadDoneImg) {
    this.rootView = rootView;
    this.iconImg = iconImg;
    this.photoUploadingView = photoUploadingView;
    this.photoView = photoView;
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

  @NonNull
  public static RecviewPhotoItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Inflation always passes false for attaching, so the parent only supplies layout params.
   * Attaching happens afterwards through addView, which means attachToParent true needs a non-null
   * parent.
   */
  @NonNull
  public static RecviewPhotoItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.recview_photo_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RecviewPhotoItemBinding bind(@NonNull View rootView) {
    int id;
    // A failed lookup leaves this block with id still holding the view being searched. For
    // example, if iconImg and photoUploadingView are found but photoView is not, id equals
    // R.id.photoView on exit.
    missingId: {
      id = R.id.iconImg;
      ImageView iconImg = ViewBindings.findChildViewById(rootView, id);
      if (iconImg == null) {
        break missingId;
      }

      id = R.id.photoUploadingView;
      ProgressBar photoUploadingView = ViewBindings.findChildViewById(rootView, id);
      if (photoUploadingView == null) {
        break missingId;
      }

      id = R.id.photoView;
      ImageView photoView = ViewBindings.findChildViewById(rootView, id);
      if (photoView == null) {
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

      // The cast throws ClassCastException if the layout root is not a LinearLayout.
      return new RecviewPhotoItemBinding((LinearLayout) rootView, iconImg, photoUploadingView,
          photoView, subtitle, title, uploadAttentionImg, uploadDoneImg);
    }
    // Resolves the id to its full resource name in package:id/name form, so the message shows
    // which child was absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
