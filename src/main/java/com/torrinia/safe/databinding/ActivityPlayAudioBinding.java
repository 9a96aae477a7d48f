/*
 * Binds the activity_play_audio layout, a LinearLayout holding seven referenced views. These are
 * title, duration and progress labels, a ProgressBar, and rewind, play and forward ImageButtons.
 * inflate creates the tree and passes its root to bind. bind looks up each child by ID in a fixed
 * order and returns a binding only when every one exists, so callers can use all seven fields
 * without null checks.
 */
package com.torrinia.safe.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.torrinia.safe.R;

public final class ActivityPlayAudioBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView durationLbl;

  @NonNull
  public final ImageButton forwardBtn;

  @NonNull
  public final ImageButton playBtn;

  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final TextView progressLbl;

  @NonNull
  public final ImageButton rewindBtn;

  @NonNull
  public final TextView titleLbl;

  /**
   * The parameter order must match the argument order in bind. Three ImageButtons and three
   * TextViews sit side by side, so a swapped pair would compile but wire the wrong control.
   */
  private ActivityPlayAudioBinding(@NonNull LinearLayout rootView, @NonNull TextView durationLbl,
      @NonNull ImageButton forwardBtn, @NonNull ImageButton playBtn,
      @NonNull ProgressBar progressBar, @NonNull TextView progressLbl,
      @NonNull ImageButton rewindBtn, @NonNull TextView titleLbl) {
    this.rootView = rootView;
    this.durationLbl = durationLbl;
    this.forwardBtn = forwardBtn;
    this.playBtn = playBtn;
    this.progressBar = progressBar;
    this.progressLbl = progressLbl;
    this.rewindBtn = rewindBtn;
    this.titleLbl = titleLbl;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityPlayAudioBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is given, so the root gets no container layout parameters and is returned
    // detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityPlayAudioBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is told not to attach, so root is the layout's LinearLayout. Attaching only
    // happens through addView below, which fails if attachToParent is true and parent is null.
    View root = inflater.inflate(R.layout.activity_play_audio, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityPlayAudioBinding bind(@NonNull View rootView) {
    int id;
    // The order runs durationLbl, forwardBtn, playBtn, progressBar, progressLbl, rewindBtn,
    // titleLbl. If playBtn and titleLbl were both missing, only playBtn would be reported.
    missingId: {
      id = R.id.durationLbl;
      TextView durationLbl = ViewBindings.findChildViewById(rootView, id);
      if (durationLbl == null) {
        break missingId;
      }

      id = R.id.forwardBtn;
      ImageButton forwardBtn = ViewBindings.findChildViewById(rootView, id);
      if (forwardBtn == null) {
        break missingId;
      }

      id = R.id.playBtn;
      ImageButton playBtn = ViewBindings.findChildViewById(rootView, id);
      if (playBtn == null) {
        break missingId;
      }

      // The result is typed as ProgressBar. A view of another class under this ID would cause
      // ClassCastException here, not the missing-view error.
      id = R.id.progressBar;
      ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      id = R.id.progressLbl;
      TextView progressLbl = ViewBindings.findChildViewById(rootView, id);
      if (progressLbl == null) {
        break missingId;
      }

      id = R.id.rewindBtn;
      ImageButton rewindBtn = ViewBindings.findChildViewById(rootView, id);
      if (rewindBtn == null) {
        break missingId;
      }

      id = R.id.titleLbl;
      TextView titleLbl = ViewBindings.findChildViewById(rootView, id);
      if (titleLbl == null) {
        break missingId;
      }

      // Reached only after all seven lookups succeed. The cast requires bind's argument to be a
      // LinearLayout.
      return new ActivityPlayAudioBinding((LinearLayout) rootView, durationLbl, forwardBtn, playBtn,
          progressBar, progressLbl, rewindBtn, titleLbl);
    }
    // For a missing rewindBtn the message reads Missing required view with ID:
    // com.torrinia.safe:id/rewindBtn.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
