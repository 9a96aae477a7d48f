/*
 * Binds the preferences layout to typed fields. inflate builds the view tree from its resource and
 * hands it to bind. bind finds the two SwitchCompat views by id and stores them, with the
 * ScrollView root, in final fields. A caller that already holds the tree can call bind directly.
 * bind throws rather than return a partial binding, so each public field is non-null once an
 * instance exists.
 */
package com.torrinia.safe.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ScrollView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.SwitchCompat;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.torrinia.safe.R;

public final class ActivityPreferencesBinding implements ViewBinding {

  @NonNull
  private final ScrollView rootView;

  @NonNull
  public final SwitchCompat saveToGallery;

  @NonNull
  public final SwitchCompat showQueueStatus;

  private ActivityPreferencesBinding(@NonNull ScrollView rootView,
      @NonNull SwitchCompat saveToGallery, @NonNull SwitchCompat showQueueStatus) {
    this.rootView = rootView;
    this.saveToGallery = saveToGallery;
    this.showQueueStatus = showQueueStatus;
  }

  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityPreferencesBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityPreferencesBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates with attachToRoot false even when attaching, because LayoutInflater would otherwise
    // return the parent instead of the new root. Here parent only supplies layout params, and it
    // must be non-null when attachToParent is true.
    View root = inflater.inflate(R.layout.activity_preferences, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityPreferencesBinding bind(@NonNull View rootView) {
    // Leaves the block at the first missing child view and reports its id.
    int id;
    missingId: {
      id = R.id.saveToGallery;
      SwitchCompat saveToGallery = ViewBindings.findChildViewById(rootView, id);
      if (saveToGallery == null) {
        break missingId;
      }

      id = R.id.showQueueStatus;
      SwitchCompat showQueueStatus = ViewBindings.findChildViewById(rootView, id);
      if (showQueueStatus == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the given tree's root is not a ScrollView.
      return new ActivityPreferencesBinding((ScrollView) rootView, saveToGallery, showQueueStatus);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
