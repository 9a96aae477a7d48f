/*
 * Binds a layout with a LinearLayout root holding an EditText, a Material TabLayout and an
 * ImageView, kept in final non-null fields. inflate creates the tree, attaches it only on request
 * and calls bind. bind finds the three children in order and returns a binding only when every one
 * exists; otherwise it throws naming the first missing id.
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

public final class FragmentEnterCardNumberBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final EditText cardNumberTxt;

  @NonNull
  public final TabLayout selectSuggentTab;

  @NonNull
  public final ImageView suggestImage;

  private FragmentEnterCardNumberBinding(@NonNull LinearLayout rootView,
      @NonNull EditText cardNumberTxt, @NonNull TabLayout selectSuggentTab,
      @NonNull ImageView suggestImage) {
    this.rootView = rootView;
    this.cardNumberTxt = cardNumberTxt;
    this.selectSuggentTab = selectSuggentTab;
    this.suggestImage = suggestImage;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentEnterCardNumberBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentEnterCardNumberBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The tree is inflated detached even with a parent, which then only shapes layout parameters.
    // addView below is the sole attach step and needs a non-null parent.
    View root = inflater.inflate(R.layout.fragment_enter_card_number, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentEnterCardNumberBinding bind(@NonNull View rootView) {
    // A missing child view breaks out with its id, which is named in the exception.
    int id;
    // If cardNumberTxt is absent, the block breaks at once with id at R.id.cardNumberTxt, and
    // neither selectSuggentTab nor suggestImage is looked up.
    missingId: {
      id = R.id.cardNumberTxt;
      EditText cardNumberTxt = ViewBindings.findChildViewById(rootView, id);
      if (cardNumberTxt == null) {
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

      // Reached only after all three lookups succeed. A root of any type other than LinearLayout
      // throws ClassCastException here.
      return new FragmentEnterCardNumberBinding((LinearLayout) rootView, cardNumberTxt,
          selectSuggentTab, suggestImage);
    }
    // getResourceName gives the package:type/entry name for the message and throws
    // Resources.NotFoundException if the id is unknown.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
