/*
 * Binds a recview_skiareazone_item layout and keeps its six required children, one LinearLayout,
 * three ImageViews and two TextViews, as final fields. Inflate builds the view tree and hands it
 * to bind. Bind searches the root's descendants for each id and constructs the binding only when
 * every search succeeds. If a child is absent, a NullPointerException reports its resource name,
 * and no partial binding is returned.
 */
package com.torrinia.safe.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.torrinia.safe.R;

public final class RecviewSkiareazoneItemBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout container;

  @NonNull
  public final ImageView difficultyIcon;

  @NonNull
  public final ImageView maintenanceIcon;

  @NonNull
  public final TextView skiareaZoneDescLbl;

  @NonNull
  public final TextView skiareaZoneLbl;

  @NonNull
  public final ImageView statusIcon;

  /**
   * Private, so instances come only from bind, which has already null-checked every argument.
   */
  private RecviewSkiareazoneItemBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout container, @NonNull ImageView difficultyIcon,
      @NonNull ImageView maintenanceIcon, @NonNull TextView skiareaZoneDescLbl,
      @NonNull TextView skiareaZoneLbl, @NonNull ImageView statusIcon) {
    this.rootView = rootView;
    this.container = container;
    this.difficultyIcon = difficultyIcon;
    this.maintenanceIcon = maintenanceIcon;
    this.skiareaZoneDescLbl = skiareaZoneDescLbl;
    this.skiareaZoneLbl = skiareaZoneLbl;
    this.statusIcon = statusIcon;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent, so the root's layout params are not resolved against any container
   * and the view stays detached.
   */
  @NonNull
  public static RecviewSkiareazoneItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RecviewSkiareazoneItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // False is passed here even when attaching is wanted, because attaching is done by the
    // explicit addView below once inflation has used the parent's layout params.
    View root = inflater.inflate(R.layout.recview_skiareazone_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RecviewSkiareazoneItemBinding bind(@NonNull View rootView) {
    int id;
    // Lookups run in alphabetical order of id name. When several children are missing, only the
    // first in that order, starting with container, is reported.
    missingId: {
      id = R.id.container;
      LinearLayout container = ViewBindings.findChildViewById(rootView, id);
      if (container == null) {
        break missingId;
      }

      id = R.id.difficultyIcon;
      ImageView difficultyIcon = ViewBindings.findChildViewById(rootView, id);
      if (difficultyIcon == null) {
        break missingId;
      }

      id = R.id.maintenanceIcon;
      ImageView maintenanceIcon = ViewBindings.findChildViewById(rootView, id);
      if (maintenanceIcon == null) {
        break missingId;
      }

      id = R.id.skiareaZoneDescLbl;
      TextView skiareaZoneDescLbl = ViewBindings.findChildViewById(rootView, id);
      if (skiareaZoneDescLbl == null) {
        break missingId;
      }

      id = R.id.skiareaZoneLbl;
      TextView skiareaZoneLbl = ViewBindings.findChildViewById(rootView, id);
      if (skiareaZoneLbl == null) {
        break missingId;
      }

      id = R.id.statusIcon;
      ImageView statusIcon = ViewBindings.findChildViewById(rootView, id);
      if (statusIcon == null) {
        break missingId;
      }

      // The root must itself be a LinearLayout for this cast to succeed. A layout rooted in
      // another class fails with ClassCastException instead of the missing-id exception.
      return new RecviewSkiareazoneItemBinding((LinearLayout) rootView, container,
          difficultyIcon, maintenanceIcon, skiareaZoneDescLbl, skiareaZoneLbl, statusIcon);
    }
    // Here id is the one whose lookup returned null, turned into its resource name for the
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
