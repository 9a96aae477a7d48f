/*
 * Binds the activity_files layout, giving typed access to an add-file button and a RecyclerView
 * under a RelativeLayout root. Callers inflate through either overload or call bind on an existing
 * root. Either way bind must find both ids before the private constructor runs, and otherwise it
 * throws a NullPointerException naming the missing one.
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

public final class ActivityFilesBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final Button addFileBtn;

  /**
   * Typed as RecyclerView, so it shows content only once the caller sets a RecyclerView adapter
   * and a layout manager.
   */
  @NonNull
  public final RecyclerView listView;

  private ActivityFilesBinding(@NonNull RelativeLayout rootView, @NonNull Button addFileBtn,
      @NonNull RecyclerView listView) {
    this.rootView = rootView;
    this.addFileBtn = addFileBtn;
    this.listView = listView;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityFilesBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityFilesBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent is passed for layout parameters only; attaching happens afterwards and needs a
    // non-null parent whenever attachToParent is true.
    View root = inflater.inflate(R.layout.activity_files, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityFilesBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // id is overwritten before each lookup, so after a break it names the view that was not found;
    // addFileBtn is tried first and wins if both are missing.
    missingId: {
      id = R.id.addFileBtn;
      Button addFileBtn = ViewBindings.findChildViewById(rootView, id);
      if (addFileBtn == null) {
        break missingId;
      }

      id = R.id.listView;
      RecyclerView listView = ViewBindings.findChildViewById(rootView, id);
      if (listView == null) {
        break missingId;
      }

      return new ActivityFilesBinding((RelativeLayout) rootView, addFileBtn, listView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
