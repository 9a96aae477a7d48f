/*
 * Binds the views of the fragment_enter_expiry_date layout to typed fields. inflate builds the
 * view tree and hands it to bind, which looks up each required child by id and either returns a
 * binding holding all three or throws an exception naming the first id it could not find. The
 * binding holds only view references and keeps no other state.
 */
package com.torrinia.safe.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.tabs.TabLayout;
import com.torrinia.safe.R;

public final class FragmentEnterExpiryDateBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final EditText dateOfExpiryTxt;

  @NonNull
  public final TabLayout selectSuggentTab;

  @NonNull
  public final ImageView suggestImage;

  private FragmentEnterExpiryDateBinding(@NonNull LinearLayout rootView,
      @NonNull EditText dateOfExpiryTxt, @NonNull TabLayout selectSuggentTab,
      @NonNull ImageView suggestImage) {
    this.rootView = rootView;
    this.dateOfExpiryTxt = dateOfExpiryTxt;
    this.selectSuggentTab = selectSuggentTab;
    this.suggestImage = suggestImage;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentEnterExpiryDateBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent and no attaching, the returned root gets no layout parameters from a
    // container, and no view is added anywhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentEnterExpiryDateBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only so the inflater can build layout parameters for the root.
    // Attaching is done separately with addView, so when attachToParent is true the parent must
    // not be null.
    View root = inflater.inflate(R.layout.fragment_enter_expiry_date, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentEnterExpiryDateBinding bind(@NonNull View rootView) {
    // Each lookup records its id so that a missing view can be named in the exception.
    int id;
    missingId: {
      id = R.id.dateOfExpiryTxt;
      EditText dateOfExpiryTxt = ViewBindings.findChildViewById(rootView, id);
      if (dateOfExpiryTxt == null) {
        break missingId;
      }

      id = R.id.selectSuggentTab;
      TabLayout selectSuggentTab = ViewBindings.findChildViewById(rootView, id);
      if (selectSuggentTab == null) {
        break missingId;
      }

      id = R.id.suggestImage;
      ImageView suggestImage = ViewBindings.findChildViewById(rootView, id);
      if (suggestImage == null) {
        break missingId;
      }

      // The cast requires the layout's root to be a LinearLayout. Any other root type fails here
      // with a ClassCastException, even after all three children were found.
      return new FragmentEnterExpiryDateBinding((LinearLayout) rootView, dateOfExpiryTxt,
          selectSuggentTab, suggestImage);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
