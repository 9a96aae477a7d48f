/*
 * Binds one row of the recview_audiorecord_item layout: a LinearLayout root with an icon, title,
 * subtitle, duration label and three upload-state views (a progress bar, an attention image and a
 * done image). inflate builds the view tree, and bind resolves all seven children by id in
 * alphabetical order of their names, stopping at the first one absent. The resulting object holds
 * only final references, so it keeps pointing at the views it found at bind time.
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

public final class RecviewAudiorecordItemBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ProgressBar audioUploadingView;

  @NonNull
  public final TextView durationLbl;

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

  /**
   * Private, so instances come only from bind, which has already checked every argument against
   * null.
   */
  private RecviewAudiorecordItemBinding(@NonNull LinearLayout rootView,
      @NonNull ProgressBar audioUploadingView, @NonNull TextView durationLbl,
      @NonNull ImageView iconImg, @NonNull TextView subtitle, @NonNull TextView title,
      @NonNull ImageView uploadAttentionImg, @NonNull ImageView uploadDoneImg) {
    this.rootView = rootView;
    this.audioUploadingView = audioUploadingView;
    this.durationLbl = durationLbl;
    this.iconImg = iconImg;
    this.subtitle = subtitle;
    this.title = title;
    this.uploadAttentionImg = uploadAttentionImg;
    this.uploadDoneImg = uploadDoneImg;
  }

  /**
   * Returns the same LinearLayout passed to bind, typed narrowly so callers need no cast.
   */
  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static RecviewAudiorecordItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * The one-argument overload calls this with a null parent, which gives the root no parent layout
   * params and leaves it unattached.
   */
  @NonNull
  public static RecviewAudiorecordItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.recview_audiorecord_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RecviewAudiorecordItemBinding bind(@NonNull View rootView) {
    // Tracks the id being looked up so a missing view can be named in the error.
    int id;
    // Lookups run in this order and the first null wins: if both durationLbl and title are
    // missing, the message names only durationLbl, because title is never searched.
    missingId: {
      id = R.id.audioUploadingView;
      ProgressBar audioUploadingView = ViewBindings.findChildViewById(rootView, id);
      if (audioUploadingView == null) {
        break missingId;
      }

      id = R.id.durationLbl;
      TextView durationLbl = ViewBindings.findChildViewById(rootView, id);
      if (durationLbl == null) {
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

      // The cast requires the layout root to be a LinearLayout; a view of another type passed to
      // bind fails here with ClassCastException, after all seven lookups have succeeded.
      return new RecviewAudiorecordItemBinding((LinearLayout) rootView, audioUploadingView,
          durationLbl, iconImg, subtitle, title, uploadAttentionImg, uploadDoneImg);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
