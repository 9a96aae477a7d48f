/*
 * Binds the activity_support layout, a LinearLayout root with one required ImageView; inflate
 * delegates to bind, which finds imageView9 by id and throws if it is absent.
 */
package com.torrinia.safe.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.torrinia.safe.R;

public final class ActivitySupportBinding implements ViewBinding {
    /**
     * bind casts the root to LinearLayout, so another root type fails with ClassCastException
     * before this is set.
     */
    private final LinearLayout rootView;

    public final ImageView imageView9;

    private ActivitySupportBinding(@NonNull LinearLayout rootView, @NonNull ImageView imageView9) {
        this.rootView = rootView;
        this.imageView9 = imageView9;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ActivitySupportBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivitySupportBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // attachToRoot is false so bind gets the layout root instead of the parent; when
        // attaching, parent must be non-null for addView.
        View view = inflater.inflate(R.layout.activity_support, parent, false);
        if (attachToParent) {
            parent.addView(view);
        }
        return bind(view);
    }

    @NonNull
    public static ActivitySupportBinding bind(@NonNull View rootView) {
        int id;
        // A missing imageView9 breaks out of this block, skipping the return and reaching the
        // exception with id still set to R.id.imageView9.
        missingId:
        {
        id = R.id.imageView9;
        ImageView imageView9 = ViewBindings.findChildViewById(rootView, id);
        if (imageView9 == null) {
            break missingId;
        }

        return new ActivitySupportBinding((LinearLayout) rootView, imageView9);
        }
        // Resolves that id to its resource name so the exception message names the missing view
        // instead of showing a number.
        String resourceName = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }
}
