/*
 * Binds the activity_audiorecord layout, giving typed access to its add button and a RecyclerView
 * under a RelativeLayout root. Both inflate overloads end in bind, which looks up each view by id.
 * If either view is missing, bind throws a NullPointerException naming the first id not found, so
 * an existing instance always holds both views.
 */
package com.torrinia.safe.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.torrinia.safe.R;

public final class ActivityAudiorecordBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final Button addAudioBtn;

  @NonNull
  public final RecyclerView audioList;

  private ActivityAudiorecordBinding(@NonNull RelativeLayout rootView, @NonNull Button addAudioBtn,
      @NonNull RecyclerView audioList) {
    this.rootView = rootView;
    this.addAudioBtn = addAudioBtn;
    this.audioList = audioList;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityAudiorecordBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityAudiorecordBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent only supplies layout parameters here; attaching happens separately below and fails
    // with a NullPointerException if attachToParent is true but parent is null.
    View root = inflater.inflate(R.layout.activity_audiorecord, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityAudiorecordBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // A break leaves id set to the failed lookup, which the code after the block reports.
    // addAudioBtn is checked first, so when both views are missing the message names addAudioBtn.
    missingId: {
      id = R.id.addAudioBtn;
      Button addAudioBtn = ViewBindings.findChildViewById(rootView, id);
      if (addAudioBtn == null) {
        break missingId;
      }

      id = R.id.audioList;
      RecyclerView audioList = ViewBindings.findChildViewById(rootView, id);
      if (audioList == null) {
        break missingId;
      }

      // The cast requires the layout root itself to be a RelativeLayout.
      return new ActivityAudiorecordBinding((RelativeLayout) rootView, addAudioBtn, audioList);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
