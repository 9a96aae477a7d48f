/*
 * Binds the activity_photos layout: an add-photo button and a RecyclerView list inside a
 * RelativeLayout root. inflate creates the views and passes the root to bind, which finds both
 * children or throws naming the first one missing.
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

public final class ActivityPhotosBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final Button addPhotoBtn;

  @NonNull
  public final RecyclerView listView;

  private ActivityPhotosBinding(@NonNull RelativeLayout rootView, @NonNull Button addPhotoBtn,
      @NonNull RecyclerView listView) {
    this.rootView = rootView;
    this.addPhotoBtn = addPhotoBtn;
    this.listView = listView;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityPhotosBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityPhotosBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false keeps the inflater from attaching, so the returned view is always the layout root.
    // Attaching, when requested, is done by addView and requires a non-null parent.
    View root = inflater.inflate(R.layout.activity_photos, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityPhotosBinding bind(@NonNull View rootView) {
    int id;
    // addPhotoBtn is checked before listView. If both were absent, the error would name
    // addPhotoBtn, since the block exits at the first null.
    missingId: {
      id = R.id.addPhotoBtn;
      Button addPhotoBtn = ViewBindings.findChildViewById(rootView, id);
      if (addPhotoBtn == null) {
        break missingId;
      }

      id = R.id.listView;
      RecyclerView listView = ViewBindings.findChildViewById(rootView, id);
      if (listView == null) {
        break missingId;
      }

      // The cast requires the view passed to bind to be a RelativeLayout, otherwise
      // ClassCastException is thrown.
      return new ActivityPhotosBinding((RelativeLayout) rootView, addPhotoBtn, listView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
