/*
 * Gives typed access to the activity_people layout: an add-person button, a RecyclerView list, and
 * a warning label with its warning LinearLayout, all under a RelativeLayout root. Both inflate
 * paths create the views and end in bind. bind resolves the four children in a fixed order and
 * throws on the first one that is absent, so a binding that is returned holds every field.
 */
package com.torrinia.safe.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.torrinia.safe.R;

public final class ActivityPeopleBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final Button addPersonBtn;

  @NonNull
  public final RecyclerView listView;

  @NonNull
  public final TextView warningPeopleLbl;

  @NonNull
  public final LinearLayout warningPeopleView;

  private ActivityPeopleBinding(@NonNull RelativeLayout rootView, @NonNull Button addPersonBtn,
      @NonNull RecyclerView listView, @NonNull TextView warningPeopleLbl,
      @NonNull LinearLayout warningPeopleView) {
    this.rootView = rootView;
    this.addPersonBtn = addPersonBtn;
    this.listView = listView;
    this.warningPeopleLbl = warningPeopleLbl;
    this.warningPeopleView = warningPeopleView;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityPeopleBinding inflate(@NonNull LayoutInflater inflater) {
    // A null parent and false mean the inflated root gets no layout parameters from a container
    // and stays detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityPeopleBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflation never attaches directly. The optional addView below keeps attaching a separate
    // step, and it needs a non-null parent whenever attachToParent is true.
    View root = inflater.inflate(R.layout.activity_people, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityPeopleBinding bind(@NonNull View rootView) {
    int id;
    // Lookups run in the order addPersonBtn, listView, warningPeopleLbl, warningPeopleView. If
    // both the label and its view were missing, the error would name warningPeopleLbl, because the
    // block exits at the first null.
    missingId: {
      id = R.id.addPersonBtn;
      Button addPersonBtn = ViewBindings.findChildViewById(rootView, id);
      if (addPersonBtn == null) {
        break missingId;
      }

      id = R.id.listView;
      RecyclerView listView = ViewBindings.findChildViewById(rootView, id);
      if (listView == null) {
        break missingId;
      }

      id = R.id.warningPeopleLbl;
      TextView warningPeopleLbl = ViewBindings.findChildViewById(rootView, id);
      if (warningPeopleLbl == null) {
        break missingId;
      }

      id = R.id.warningPeopleView;
      LinearLayout warningPeopleView = ViewBindings.findChildViewById(rootView, id);
      if (warningPeopleView == null) {
        break missingId;
      }

      // The cast assumes that the view passed to bind is a RelativeLayout. Any other root type
      // throws ClassCastException here, even when all four children exist.
      return new ActivityPeopleBinding((RelativeLayout) rootView, addPersonBtn, listView,
          warningPeopleLbl, warningPeopleView);
    }
    // id still holds the resource ID whose lookup returned null. It is turned into its full
    // resource name so the exception points at the exact view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
