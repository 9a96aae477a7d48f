/*
 * Holds direct references to the views of a layout rooted in a ScrollView: one TextView and two
 * LinearLayout containers. Both inflate overloads end in bind, which resolves each child by id and
 * either returns an instance with every field set or throws, so no partly filled binding is ever
 * handed out.
 */
package com.torrinia.safe.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.torrinia.safe.R;

public final class FragmentSelectModeToAuthBinding implements ViewBinding {
  @NonNull
  private final ScrollView rootView;

  @NonNull
  public final TextView audioSectionLbl;

  @NonNull
  public final LinearLayout canChoiceView;

  @NonNull
  public final LinearLayout mrzChoiceView;

  private FragmentSelectModeToAuthBinding(@NonNull ScrollView rootView,
      @NonNull TextView audioSectionLbl, @NonNull LinearLayout canChoiceView,
      @NonNull LinearLayout mrzChoiceView) {
    this.rootView = rootView;
    this.audioSectionLbl = audioSectionLbl;
    this.canChoiceView = canChoiceView;
    this.mrzChoiceView = mrzChoiceView;
  }

  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentSelectModeToAuthBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentSelectModeToAuthBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is given to the inflater only so the root can get layout params from it.
    // Attaching is a separate step below, so attachToParent true with a null parent fails with
    // NullPointerException at addView.
    View root = inflater.inflate(R.layout.fragment_select_mode_to_auth, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentSelectModeToAuthBinding bind(@NonNull View rootView) {
    // Each lookup records its id so that a missing view can be named in the exception.
    int id;
    // Lookups stop at the first miss. If audioSectionLbl resolves but can_choice_view does not, id
    // still holds R.id.can_choice_view at the break, so the message names it and mrz_choice_view
    // is never searched.
    missingId: {
      id = R.id.audioSectionLbl;
      TextView audioSectionLbl = ViewBindings.findChildViewById(rootView, id);
      if (audioSectionLbl == null) {
        break missingId;
      }

      id = R.id.can_choice_view;
      LinearLayout canChoiceView = ViewBindings.findChildViewById(rootView, id);
      if (canChoiceView == null) {
        break missingId;
      }

      id = R.id.mrz_choice_view;
      LinearLayout mrzChoiceView = ViewBindings.findChildViewById(rootView, id);
      if (mrzChoiceView == null) {
        break missingId;
      }

      // The cast requires the layout root to be a ScrollView; any other root type throws
      // ClassCastException here even when all three children were found.
      return new FragmentSelectModeToAuthBinding((ScrollView) rootView, audioSectionLbl,
          canChoiceView, mrzChoiceView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
