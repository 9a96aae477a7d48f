/*
 * Binds the fragment_interventions layout to typed fields for seven required children: three
 * buttons, a LinearLayout, a RecyclerView, a Spinner and a SwipeRefreshLayout. inflate builds the
 * tree and passes it to bind. bind finds each child by id in the same order as the fields and
 * either returns a binding holding all seven or throws a NullPointerException naming the first id
 * it could not find. The class sets no listeners, adapters or other state on these views.
 */
package com.torrinia.safe.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.Spinner;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.torrinia.safe.R;

public final class FragmentInterventionsBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button deleteSelectedBtn;

  @NonNull
  public final Button editBtn;

  @NonNull
  public final LinearLayout editableActionView;

  /**
   * Only the reference is stored, and this class sets no adapter or layout manager on it.
   */
  @NonNull
  public final RecyclerView interventionsList;

  /**
   * The Spinner is bound without entries or a selection listener; filling it is left to the holder
   * of the binding.
   */
  @NonNull
  public final Spinner seasonSpinner;

  @NonNull
  public final Button selectDesAllBtn;

  @NonNull
  public final SwipeRefreshLayout swipeContainer;

  private FragmentInterventionsBinding(@NonNull LinearLayout rootView,
      @NonNull Button deleteSelectedBtn, @NonNull Button editBtn,
      @NonNull LinearLayout editableActionView, @NonNull RecyclerView interventionsList,
      @NonNull Spinner seasonSpinner, @NonNull Button selectDesAllBtn,
      @NonNull SwipeRefreshLayout swipeContainer) {
    this.rootView = rootView;
    this.deleteSelectedBtn = deleteSelectedBtn;
    this.editBtn = editBtn;
    this.editableActionView = editableActionView;
    this.interventionsList = interventionsList;
    this.seasonSpinner = seasonSpinner;
    this.selectDesAllBtn = selectDesAllBtn;
    this.swipeContainer = swipeContainer;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentInterventionsBinding inflate(@NonNull LayoutInflater inflater) {
    // A shortcut for a detached inflation with no parent, which returns a root without container
    // layout parameters.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentInterventionsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false here, so the parent serves only to derive layout parameters,
    // and attaching happens in the next step. If attachToParent is true, the parent must not be
    // null.
    View root = inflater.inflate(R.layout.fragment_interventions, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentInterventionsBinding bind(@NonNull View rootView) {
    // Each lookup records its id so that a missing view can be named in the exception.
    int id;
    // A failed lookup breaks out of this labeled block with id holding the id of the missing view.
    // Falling through to the code after the block is possible only by such a break.
    missingId: {
      id = R.id.deleteSelectedBtn;
      Button deleteSelectedBtn = ViewBindings.findChildViewById(rootView, id);
      if (deleteSelectedBtn == null) {
        break missingId;
      }

      id = R.id.editBtn;
      Button editBtn = ViewBindings.findChildViewById(rootView, id);
      if (editBtn == null) {
        break missingId;
      }

      id = R.id.editableActionView;
      LinearLayout editableActionView = ViewBindings.findChildViewById(rootView, id);
      if (editableActionView == null) {
        break missingId;
      }

      id = R.id.interventionsList;
      RecyclerView interventionsList = ViewBindings.findChildViewById(rootView, id);
      if (interventionsList == null) {
        break missingId;
      }

      id = R.id.seasonSpinner;
      Spinner seasonSpinner = ViewBindings.findChildViewById(rootView, id);
      if (seasonSpinner == null) {
        break missingId;
      }

      id = R.id.selectDesAllBtn;
      Button selectDesAllBtn = ViewBindings.findChildViewById(rootView, id);
      if (selectDesAllBtn == null) {
        break missingId;
      }

      id = R.id.swipeContainer;
      SwipeRefreshLayout swipeContainer = ViewBindings.findChildViewById(rootView, id);
      if (swipeContainer == null) {
        break missingId;
      }

      // The three Buttons share a type, so the argument order must follow the constructor's
      // parameter order, or one button ends up in another's field without a compile error. The
      // cast fails with a ClassCastException if the layout's root is not a LinearLayout.
      return new FragmentInterventionsBinding((LinearLayout) rootView, deleteSelectedBtn, editBtn,
          editableActionView, interventionsList, seasonSpinner, selectDesAllBtn, swipeContainer);
    }
    // For example, if seasonSpinner is absent, the message names R.id.seasonSpinner, and
    // selectDesAllBtn and swipeContainer were never looked up.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
