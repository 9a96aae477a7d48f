/*
 * Binds the activity_menu layout to typed fields. inflate builds the view tree from the layout and
 * hands its root to bind. bind finds the fragment container and the navigation bar beneath the
 * LinearLayout root, and throws if either one is absent. Callers then use getRoot as the content
 * view and read the two public fields instead of looking views up again.
 */
package com.torrinia.safe.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.torrinia.safe.R;

/*
 * Object that references each view of each component in the xml layout resource (in this case, components defined in activity_menu.xml).
 * This is useful to avoid doing findViewById every time we need to access a view on this xml.
 * */
public final class ActivityMenuBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  // Container for child activity fragments
  @NonNull
  public final FrameLayout fragmentContainer;

  // Navigation bar component
  @NonNull
  public final BottomNavigationView navigation;

  private ActivityMenuBinding(@NonNull LinearLayout rootView,
      @NonNull FrameLayout fragmentContainer, @NonNull BottomNavigationView navigation) {
    this.rootView = rootView;
    this.fragmentContainer = fragmentContainer;
    this.navigation = navigation;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityMenuBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityMenuBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The third argument is always false, so parent only supplies layout parameters at this point.
    // Attaching happens in the step below, which means that passing attachToParent true with a
    // null parent fails at addView.
    View root = inflater.inflate(R.layout.activity_menu, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityMenuBinding bind(@NonNull View rootView) {
    int id;
    // The labeled block lets each failed lookup jump straight to the error path while id still
    // holds the ID that was not found. The message therefore names the first missing view in
    // lookup order.
    missingId: {
      id = R.id.fragmentContainer;
      FrameLayout fragmentContainer = ViewBindings.findChildViewById(rootView, id);
      if (fragmentContainer == null) {
        break missingId;
      }

      id = R.id.navigation;
      BottomNavigationView navigation = ViewBindings.findChildViewById(rootView, id);
      if (navigation == null) {
        break missingId;
      }

      return new ActivityMenuBinding((LinearLayout) rootView, fragmentContainer, navigation);
    }
    // If only the navigation view is missing, the message reads Missing required view with ID:
    // com.torrinia.safe:id/navigation, because getResourceName returns the package, type and entry
    // name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
