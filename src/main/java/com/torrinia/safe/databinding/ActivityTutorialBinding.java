/*
 * Binds a layout with a LinearLayout root holding two Buttons, a ViewPager2 and a
 * WormDotsIndicator, each exposed as a final field. inflate builds the tree, attaches it only if
 * asked, then delegates to bind. bind resolves the children one at a time in a fixed order and
 * stops at the first one missing, so the thrown message names only that first absent id.
 */
package com.torrinia.safe.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager2.widget.ViewPager2;

import com.torrinia.safe.R;
import com.tbuonomo.viewpagerdotsindicator.WormDotsIndicator;

public final class ActivityTutorialBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button closeBtn;

  @NonNull
  public final ViewPager2 containerTutorial;

  @NonNull
  public final WormDotsIndicator dotIndicator;

  @NonNull
  public final Button skipBtn;

  private ActivityTutorialBinding(@NonNull LinearLayout rootView, @NonNull Button closeBtn,
      @NonNull ViewPager2 containerTutorial, @NonNull WormDotsIndicator dotIndicator,
      @NonNull Button skipBtn) {
    this.rootView = rootView;
    this.closeBtn = closeBtn;
    this.containerTutorial = containerTutorial;
    this.dotIndicator = dotIndicator;
    this.skipBtn = skipBtn;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityTutorialBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityTutorialBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The root is inflated detached. A parent, if given, only shapes its layout parameters, and
    // attaching is done explicitly afterwards.
    View root = inflater.inflate(R.layout.activity_tutorial, parent, false);
    // attachToParent set to true requires a non-null parent; otherwise addView throws
    // NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityTutorialBinding bind(@NonNull View rootView) {
    // A missing child view breaks out with its id, which is named in the exception.
    int id;
    // Each lookup sets id before testing, so when a break happens id holds the view that failed.
    // For example, if closeBtn is found but containerTutorial is not, id equals
    // R.id.containerTutorial and the later lookups never run.
    missingId: {
      id = R.id.closeBtn;
      Button closeBtn = ViewBindings.findChildViewById(rootView, id);
      if (closeBtn == null) {
        break missingId;
      }

      id = R.id.containerTutorial;
      ViewPager2 containerTutorial = ViewBindings.findChildViewById(rootView, id);
      if (containerTutorial == null) {
        break missingId;
      }

      id = R.id.dotIndicator;
      WormDotsIndicator dotIndicator = ViewBindings.findChildViewById(rootView, id);
      if (dotIndicator == null) {
        break missingId;
      }

      id = R.id.skipBtn;
      Button skipBtn = ViewBindings.findChildViewById(rootView, id);
      if (skipBtn == null) {
        break missingId;
      }

      // Reached only when all four lookups succeeded. A root that is not a LinearLayout makes the
      // cast throw ClassCastException.
      return new ActivityTutorialBinding((LinearLayout) rootView, closeBtn, containerTutorial,
          dotIndicator, skipBtn);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
