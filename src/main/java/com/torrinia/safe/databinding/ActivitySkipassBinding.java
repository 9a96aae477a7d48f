/*
 * Binds the activity_skipass layout, a RelativeLayout root holding a button and a RecyclerView;
 * inflate delegates to bind, which finds both children by id and throws if either is missing.
 */
package com.torrinia.safe.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.torrinia.safe.R;

public final class ActivitySkipassBinding implements ViewBinding {
    /**
     * bind casts the given root to RelativeLayout, so another root type fails with
     * ClassCastException before construction.
     */
    private final RelativeLayout rootView;

    public final Button addSkipassBtn;
    public final RecyclerView listView;

    private ActivitySkipassBinding(@NonNull RelativeLayout rootView, @NonNull Button addSkipassBtn, @NonNull RecyclerView listView) {
        this.rootView = rootView;
        this.addSkipassBtn = addSkipassBtn;
        this.listView = listView;
    }

    @Override
    @NonNull
    public RelativeLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ActivitySkipassBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivitySkipassBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // attachToRoot stays false so the returned view is the layout root that bind needs;
        // attaching, when asked, happens through addView, which needs a non-null parent.
        View view = inflater.inflate(R.layout.activity_skipass, parent, false);
        if (attachToParent) {
            parent.addView(view);
        }
        return bind(view);
    }

    @NonNull
    public static ActivitySkipassBinding bind(@NonNull View rootView) {
        int id;
        // The first null lookup breaks out of this block with id still set to that view's id; with
        // neither child present, addSkipassBtn is the one named.
        missingId:
        {
        id = R.id.addSkipassBtn;
        Button addSkipassBtn = ViewBindings.findChildViewById(rootView, id);
        if (addSkipassBtn == null) {
            break missingId;
        }
        id = R.id.listView;
        RecyclerView listView = ViewBindings.findChildViewById(rootView, id);
        if (listView == null) {
            break missingId;
        }

        return new ActivitySkipassBinding((RelativeLayout) rootView, addSkipassBtn, listView);
        }
        // Resolves the failing id to its resource name for the exception message, so the missing
        // view is named rather than shown as a number.
        String resourceName = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }
}
