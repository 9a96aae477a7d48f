/*
 * Binds a layout with a LinearLayout root holding a Button, a ListView and a TextView, each held
 * in a final field. inflate creates the tree and delegates to bind. bind looks up the three
 * children in order and throws naming the first missing one, so a returned binding always has all
 * three views.
 */
package com.torrinia.safe.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.torrinia.safe.R;

public final class AdapterItemGroupBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button cancelButton;

  @NonNull
  public final ListView itemsView;

  @NonNull
  public final TextView message;

  private AdapterItemGroupBinding(@NonNull LinearLayout rootView, @NonNull Button cancelButton,
      @NonNull ListView itemsView, @NonNull TextView message) {
    this.rootView = rootView;
    this.cancelButton = cancelButton;
    this.itemsView = itemsView;
    this.message = message;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AdapterItemGroupBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AdapterItemGroupBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The tree is inflated unattached. Passing the parent still lets it supply layout parameters,
    // and addView below is the only attach step.
    View root = inflater.inflate(R.layout.adapter_item_group, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AdapterItemGroupBinding bind(@NonNull View rootView) {
    // A missing child view breaks out with its id, which is named in the exception.
    int id;
    // If only message is absent, the first two lookups succeed, id is left at R.id.message, and
    // the exception names that resource.
    missingId: {
      id = R.id.cancelButton;
      Button cancelButton = ViewBindings.findChildViewById(rootView, id);
      if (cancelButton == null) {
        break missingId;
      }

      id = R.id.itemsView;
      ListView itemsView = ViewBindings.findChildViewById(rootView, id);
      if (itemsView == null) {
        break missingId;
      }

      id = R.id.message;
      TextView message = ViewBindings.findChildViewById(rootView, id);
      if (message == null) {
        break missingId;
      }

      // The cast to LinearLayout throws ClassCastException when bind is given a different root
      // type.
      return new AdapterItemGroupBinding((LinearLayout) rootView, cancelButton, itemsView, message);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
