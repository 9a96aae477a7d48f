/*
 * Binds the activity_slope_map layout, whose single required child is a MapView inside a
 * ConstraintLayout root; inflate overloads delegate to bind, which throws if the map view is not
 * found.
 */
package com.torrinia.safe.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.mapbox.mapboxsdk.maps.MapView;
import com.torrinia.safe.R;

public final class ActivitySlopeMapBinding implements ViewBinding {
    /**
     * bind casts the root to ConstraintLayout, so another root type fails with ClassCastException.
     */
    private final ConstraintLayout rootView;

    public final MapView mapView;

    private ActivitySlopeMapBinding(@NonNull ConstraintLayout rootView, @NonNull MapView mapView) {
        this.rootView = rootView;
        this.mapView = mapView;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ActivitySlopeMapBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivitySlopeMapBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // attachToRoot stays false so bind receives the layout's own root rather than the parent;
        // attaching goes through addView and so needs a non-null parent.
        View view = inflater.inflate(R.layout.activity_slope_map, parent, false);
        if (attachToParent) {
            parent.addView(view);
        }
        return bind(view);
    }

    @NonNull
    public static ActivitySlopeMapBinding bind(@NonNull View rootView) {
        int id;
        // With one lookup, the labeled block has a single exit: a missing mapView breaks out and
        // reaches the exception with id still holding R.id.mapView.
        missingId:
        {
        id = R.id.mapView;
        MapView mapView = ViewBindings.findChildViewById(rootView, id);
        if (mapView == null) {
            break missingId;
        }

        return new ActivitySlopeMapBinding((ConstraintLayout) rootView, mapView);
        }
        // Turns R.id.mapView into its resource name so the message names the missing view.
        String resourceName = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }
}
