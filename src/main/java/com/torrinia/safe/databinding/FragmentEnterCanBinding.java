/*
 * Binds a layout whose root is a ScrollView, exposing an EditText, a Button, a Material TabLayout
 * and an ImageView as final non-null fields. The inflate overloads create the tree and hand it to
 * bind. bind looks up four children in order and either builds the binding or throws with the
 * resource name of the first one missing. Unlike the LinearLayout-rooted bindings, getRoot and the
 * cast in bind use ScrollView.
 */
package com.torrinia.safe.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ScrollView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.tabs.TabLayout;
import com.torrinia.safe.R;

public final class FragmentEnterCanBinding implements ViewBinding {
  @NonNull
  private final ScrollView rootView;

  @NonNull
  public final EditText canTxt;

  @NonNull
  public final Button nextBtn;

  @NonNull
  public final TabLayout selectSuggentTab;

  @NonNull
  public final ImageView suggestImage;

  private FragmentEnterCanBinding(@NonNull ScrollView rootView, @NonNull EditText canTxt,
      @NonNull Button nextBtn, @NonNull TabLayout selectSuggentTab,
      @NonNull ImageView suggestImage) {
    this.rootView = rootView;
    this.canTxt = canTxt;
    this.nextBtn = nextBtn;
    this.selectSuggentTab = selectSuggentTab;
    this.suggestImage = suggestImage;
  }

  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentEnterCanBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentEnterCanBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The tree is inflated unattached, so the parent only supplies layout parameters and attaching
    // is left to the explicit addView step.
    View root = inflater.inflate(R.layout.fragment_enter_can, parent, false);
    // attachToParent set to true with a null parent throws NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentEnterCanBinding bind(@NonNull View rootView) {
    // A missing child view breaks out with its id, which is named in the exception.
    int id;
    // Because id is set before each lookup, a break leaves it at the failing view. With canTxt
    // present but nextBtn absent, the message names nextBtn and the last two lookups are skipped.
    missingId: {
      id = R.id.canTxt;
      EditText canTxt = ViewBindings.findChildViewById(rootView, id);
      if (canTxt == null) {
        break missingId;
      }

      id = R.id.nextBtn;
      Button nextBtn = ViewBindings.findChildViewById(rootView, id);
      if (nextBtn == null) {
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

      // A root that is not a ScrollView makes this cast throw ClassCastException.
      return new FragmentEnterCanBinding((ScrollView) rootView, canTxt, nextBtn, selectSuggentTab,
          suggestImage);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
