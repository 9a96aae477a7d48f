/*
 * Binds a layout with a LinearLayout root containing an EditText, a TabLayout from the Material
 * library and an ImageView, each exposed as a final non-null field. inflate builds the tree,
 * attaches it only when asked and passes it to bind. bind resolves the three views in order and
 * returns a binding only when all exist; otherwise it throws naming the first absent id.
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

public final class FragmentEnterBirthDateBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final EditText dateOfBirthTxt;

  @NonNull
  public final TabLayout selectSuggentTab;

  @NonNull
  public final ImageView suggestImage;

  private FragmentEnterBirthDateBinding(@NonNull LinearLayout rootView,
      @NonNull EditText dateOfBirthTxt, @NonNull TabLayout selectSuggentTab,
      @NonNull ImageView suggestImage) {
    this.rootView = rootView;
    this.dateOfBirthTxt = dateOfBirthTxt;
    this.selectSuggentTab = selectSuggentTab;
    this.suggestImage = suggestImage;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentEnterBirthDateBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentEnterBirthDateBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflation never attaches here, and a non-null parent is used only for layout parameters.
    // addView below performs the attach when requested, which then needs parent to be non-null.
    View root = inflater.inflate(R.layout.fragment_enter_birth_date, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentEnterBirthDateBinding bind(@NonNull View rootView) {
    // A missing child view breaks out with its id, which is named in the exception.
    int id;
    // If dateOfBirthTxt is found but selectSuggentTab is not, id stays at R.id.selectSuggentTab,
    // suggestImage is never looked up, and the exception names selectSuggentTab.
    missingId: {
      id = R.id.dateOfBirthTxt;
      EditText dateOfBirthTxt = ViewBindings.findChildViewById(rootView, id);
      if (dateOfBirthTxt == null) {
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

      // The cast to LinearLayout throws ClassCastException for any other root type.
      return new FragmentEnterBirthDateBinding((LinearLayout) rootView, dateOfBirthTxt,
          selectSuggentTab, suggestImage);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
