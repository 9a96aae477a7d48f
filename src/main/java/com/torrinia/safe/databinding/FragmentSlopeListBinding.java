/*
 * Binds a slope list layout rooted in a RelativeLayout: filter buttons and containers, a group
 * spinner, a search view, an ExpandableListView, a SwipeRefreshLayout and two overlay sub-layouts.
 * The overlays are held as nested bindings rather than plain views. Each is built by passing the
 * view found under its id to LoadingOverlayLightgrayBinding.bind or NoInternetOverlayBinding.bind,
 * and callers reach the inner overlay views through those. inflate delegates to bind, which either
 * resolves everything or throws for the first absent id.
 */
package com.torrinia.safe.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ExpandableListView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Spinner;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.SearchView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.torrinia.safe.R;

public final class FragmentSlopeListBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final Button closedSlopesFilter;

  @NonNull
  public final LinearLayout filterContainer;

  @NonNull
  public final Spinner groupSpinner;

  /**
   * A binding over the overlay's own subtree; its getRoot returns the ConstraintLayout found under
   * R.id.loadingOverlay.
   */
  @NonNull
  public final LoadingOverlayLightgrayBinding loadingOverlay;

  /**
   * The binding that NoInternetOverlayBinding.bind built from the view found under
   * R.id.noInternetOverlay.
   */
  @NonNull
  public final NoInternetOverlayBinding noInternetOverlay;

  @NonNull
  public final Button notSetSlopesFilter;

  @NonNull
  public final Button openSlopesFilter;

  @NonNull
  public final LinearLayout openingFilterView;

  @NonNull
  public final SearchView searchView;

  @NonNull
  public final ExpandableListView slopeList;

  @NonNull
  public final SwipeRefreshLayout swipeContainer;

  private FragmentSlopeListBinding(@NonNull RelativeLayout rootView,
      @NonNull Button closedSlopesFilter, @NonNull LinearLayout filterContainer,
      @NonNull Spinner groupSpinner, @NonNull LoadingOverlayLightgrayBinding loadingOverlay,
      @NonNull NoInternetOverlayBinding noInternetOverlay, @NonNull Button notSetSlopesFilter,
      @NonNull Button openSlopesFilter, @NonNull LinearLayout openingFilterView,
      @NonNull SearchView searchView, @NonNull ExpandableListView slopeList,
      @NonNull SwipeRefreshLayout swipeContainer) {
    this.rootView = rootView;
    this.closedSlopesFilter = closedSlopesFilter;
    this.filterContainer = filterContainer;
    this.groupSpinner = groupSpinner;
    this.loadingOverlay = loadingOverlay;
    this.noInternetOverlay = noInternetOverlay;
    this.notSetSlopesFilter = notSetSlopesFilter;
    this.openSlopesFilter = openSlopesFilter;
    this.openingFilterView = openingFilterView;
    this.searchView = searchView;
    this.slopeList = slopeList;
    this.swipeContainer = swipeContainer;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentSlopeListBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentSlopeListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attach false and adding afterwards keeps the value passed to bind the
    // RelativeLayout root, even when attachToParent is true.
    View root = inflater.inflate(R.layout.fragment_slope_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentSlopeListBinding bind(@NonNull View rootView) {
    // Each lookup records its id so that a missing view can be named in the exception.
    int id;
    // Lookups follow the constructor's argument order. If everything up to groupSpinner resolves
    // but R.id.loadingOverlay is absent, id holds that value at the break, and neither overlay
    // binding is built.
    missingId: {
      id = R.id.closedSlopesFilter;
      Button closedSlopesFilter = ViewBindings.findChildViewById(rootView, id);
      if (closedSlopesFilter == null) {
        break missingId;
      }

      id = R.id.filterContainer;
      LinearLayout filterContainer = ViewBindings.findChildViewById(rootView, id);
      if (filterContainer == null) {
        break missingId;
      }

      id = R.id.groupSpinner;
      Spinner groupSpinner = ViewBindings.findChildViewById(rootView, id);
      if (groupSpinner == null) {
        break missingId;
      }

      id = R.id.loadingOverlay;
      // Found as a plain View because its typed wrapper is built from it on the next line. The
      // nested bind makes its own lookups and cast, so this view must be a ConstraintLayout
      // containing R.id.loading and R.id.loadingCompanies.
      View loadingOverlay = ViewBindings.findChildViewById(rootView, id);
      if (loadingOverlay == null) {
        break missingId;
      }
      // If the overlay lacks one of its inner views, the nested bind throws its own
      // NullPointerException naming that inner id. In that case the remaining lookups here never
      // run.
      LoadingOverlayLightgrayBinding binding_loadingOverlay = LoadingOverlayLightgrayBinding.bind(loadingOverlay);

      id = R.id.noInternetOverlay;
      View noInternetOverlay = ViewBindings.findChildViewById(rootView, id);
      if (noInternetOverlay == null) {
        break missingId;
      }
      // The same nesting for the second overlay. Any exception NoInternetOverlayBinding.bind
      // raises passes straight out of this method, before notSetSlopesFilter is searched.
      NoInternetOverlayBinding binding_noInternetOverlay = NoInternetOverlayBinding.bind(noInternetOverlay);

      id = R.id.notSetSlopesFilter;
      Button notSetSlopesFilter = ViewBindings.findChildViewById(rootView, id);
      if (notSetSlopesFilter == null) {
        break missingId;
      }

      id = R.id.openSlopesFilter;
      Button openSlopesFilter = ViewBindings.findChildViewById(rootView, id);
      if (openSlopesFilter == null) {
        break missingId;
      }

      id = R.id.openingFilterView;
      LinearLayout openingFilterView = ViewBindings.findChildViewById(rootView, id);
      if (openingFilterView == null) {
        break missingId;
      }

      id = R.id.searchView;
      SearchView searchView = ViewBindings.findChildViewById(rootView, id);
      if (searchView == null) {
        break missingId;
      }

      id = R.id.slopeList;
      ExpandableListView slopeList = ViewBindings.findChildViewById(rootView, id);
      if (slopeList == null) {
        break missingId;
      }

      id = R.id.swipeContainer;
      SwipeRefreshLayout swipeContainer = ViewBindings.findChildViewById(rootView, id);
      if (swipeContainer == null) {
        break missingId;
      }

      // Only here are all eleven child references in hand. The RelativeLayout cast throws
      // ClassCastException for any other root type.
      return new FragmentSlopeListBinding((RelativeLayout) rootView, closedSlopesFilter,
          filterContainer, groupSpinner, binding_loadingOverlay, binding_noInternetOverlay,
          notSetSlopesFilter, openSlopesFilter, openingFilterView, searchView, slopeList,
          swipeContainer);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
