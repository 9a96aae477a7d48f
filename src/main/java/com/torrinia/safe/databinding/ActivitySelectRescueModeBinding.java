/*
 * Gives typed access to the views of the activity_select_rescue_mode layout, so callers use fields
 * instead of separate findViewById calls. A caller either inflates the layout through one of the
 * inflate overloads or hands an already inflated root to bind. Both paths end in bind, which looks
 * up each required child by resource id and passes all of them to the private constructor. If any
 * child is missing, bind throws rather than returning a partly filled object, so each public field
 * of a returned instance refers to a found view. The fields are final and set once, so a binding
 * stays tied to the view tree it was built from.
 */
package com.torrinia.safe.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.torrinia.safe.R;

/**
 * Implementing ViewBinding lets shared code call getRoot without knowing this concrete layout;
 * field names follow the layout ids with underscores folded into camel case, as open_red_wk
 * becomes openRedWk.
 */
public final class ActivitySelectRescueModeBinding implements ViewBinding {
    /**
     * Holds the layout's top view; bind casts its argument to LinearLayout, so a root of any other
     * type fails before this field is set.
     */
    private final LinearLayout rootView;

    public final ImageView imageView5;
    public final ImageView imageView6;
    public final ImageView imageView7;
    public final Button instructorBtn;
    public final ConstraintLayout torriniaBar;
    public final ImageView openInstructor;
    public final ImageView openRedWk;
    public final ImageView rectangleInstructor;
    public final ImageView rectangleRedWk;
    public final TextView rescueMode;
    public final Button rescuerBtn;
    public final ImageView rescuerIcon;
    public final TextView rescuerLbl;
    public final TextView safe;
    public final ImageView safeIcon;
    public final TextView safeWk;
    public final ScrollView secondScroll;
    public final ImageView skiInstructorIcon;
    public final TextView skiInstructorLbl;
    public final ImageView snowInstructorIcon;
    public final TextView snowInstructorLbl;
    public final TextView textView3;
    public final Button wkBtn;
    /**
     * Bound from R.id.wk_icon; the separate id R.id.wkIcon would map to the same field name, so
     * its view goes into wkIcon1 below.
     */
    public final ImageView wkIcon;
    public final ImageView wkIcon1;
    public final TextView wkLbl;

    /**
     * Private so that instances come only from bind, which has already checked each argument for
     * null; the constructor stores the references without checking again.
     */
    private ActivitySelectRescueModeBinding(@NonNull LinearLayout rootView, @NonNull ImageView imageView5, @NonNull ImageView imageView6, @NonNull ImageView imageView7, @NonNull Button instructorBtn, @NonNull ConstraintLayout torriniaBar, @NonNull ImageView openInstructor, @NonNull ImageView openRedWk, @NonNull ImageView rectangleInstructor, @NonNull ImageView rectangleRedWk, @NonNull TextView rescueMode, @NonNull Button rescuerBtn, @NonNull ImageView rescuerIcon, @NonNull TextView rescuerLbl, @NonNull TextView safe, @NonNull ImageView safeIcon, @NonNull TextView safeWk, @NonNull ScrollView secondScroll, @NonNull ImageView skiInstructorIcon, @NonNull TextView skiInstructorLbl, @NonNull ImageView snowInstructorIcon, @NonNull TextView snowInstructorLbl, @NonNull TextView textView3, @NonNull Button wkBtn, @NonNull ImageView wkIcon, @NonNull ImageView wkIcon1, @NonNull TextView wkLbl) {
        this.rootView = rootView;
        this.imageView5 = imageView5;
        this.imageView6 = imageView6;
        this.imageView7 = imageView7;
        this.instructorBtn = instructorBtn;
        this.torriniaBar = torriniaBar;
        this.openInstructor = openInstructor;
        this.openRedWk = openRedWk;
        this.rectangleInstructor = rectangleInstructor;
        this.rectangleRedWk = rectangleRedWk;
        this.rescueMode = rescueMode;
        this.rescuerBtn = rescuerBtn;
        this.rescuerIcon = rescuerIcon;
        this.rescuerLbl = rescuerLbl;
        this.safe = safe;
        this.safeIcon = safeIcon;
        this.safeWk = safeWk;
        this.secondScroll = secondScroll;
        this.skiInstructorIcon = skiInstructorIcon;
        this.skiInstructorLbl = skiInstructorLbl;
        this.snowInstructorIcon = snowInstructorIcon;
        this.snowInstructorLbl = snowInstructorLbl;
        this.textView3 = textView3;
        this.wkBtn = wkBtn;
        this.wkIcon = wkIcon;
        this.wkIcon1 = wkIcon1;
        this.wkLbl = wkLbl;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ActivitySelectRescueModeBinding inflate(@NonNull LayoutInflater inflater) {
        // Passes no parent, so the root's layout_ attributes have no container to resolve against,
        // and nothing is attached; the caller places the root itself, for example with
        // setContentView.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivitySelectRescueModeBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflates with attachToRoot false even when attaching, because with true LayoutInflater
        // returns the parent instead of the layout's own root, and bind needs that root; passing
        // parent still lets the inflater build matching layout params.
        View view = inflater.inflate(R.layout.activity_select_rescue_mode, parent, false);
        // When attachToParent is true, parent must be non-null, since addView is called on it
        // directly.
        if (attachToParent) {
            parent.addView(view);
        }
        return bind(view);
    }

    @NonNull
    public static ActivitySelectRescueModeBinding bind(@NonNull View rootView) {
        // Holds the id currently being looked up; after a break it still names the view that was
        // not found, which the error message below reads.
        int id;
        // Labeled block: a failed lookup breaks out of it, skipping the return and landing on the
        // exception code, so lookups stop at the first missing view in the order listed.
        missingId:
        {
        // Lookups run in a fixed order; if both imageView6 and wkLbl were absent, only imageView6
        // would be reported, because the break happens at its check.
        id = R.id.imageView5;
        ImageView imageView5 = ViewBindings.findChildViewById(rootView, id);
        if (imageView5 == null) {
            break missingId;
        }
        id = R.id.imageView6;
        ImageView imageView6 = ViewBindings.findChildViewById(rootView, id);
        if (imageView6 == null) {
            break missingId;
        }
        id = R.id.imageView7;
        ImageView imageView7 = ViewBindings.findChildViewById(rootView, id);
        if (imageView7 == null) {
            break missingId;
        }
        id = R.id.instructorBtn;
        Button instructorBtn = ViewBindings.findChildViewById(rootView, id);
        if (instructorBtn == null) {
            break missingId;
        }
        id = R.id.torriniaBar;
        ConstraintLayout torriniaBar = ViewBindings.findChildViewById(rootView, id);
        if (torriniaBar == null) {
            break missingId;
        }
        id = R.id.open_instructor;
        ImageView openInstructor = ViewBindings.findChildViewById(rootView, id);
        if (openInstructor == null) {
            break missingId;
        }
        id = R.id.open_red_wk;
        ImageView openRedWk = ViewBindings.findChildViewById(rootView, id);
        if (openRedWk == null) {
            break missingId;
        }
        id = R.id.rectangle_instructor;
        ImageView rectangleInstructor = ViewBindings.findChildViewById(rootView, id);
        if (rectangleInstructor == null) {
            break missingId;
        }
        id = R.id.rectangle_red_wk;
        ImageView rectangleRedWk = ViewBindings.findChildViewById(rootView, id);
        if (rectangleRedWk == null) {
            break missingId;
        }
        id = R.id.rescueMode;
        TextView rescueMode = ViewBindings.findChildViewById(rootView, id);
        if (rescueMode == null) {
            break missingId;
        }
        id = R.id.rescuerBtn;
        Button rescuerBtn = ViewBindings.findChildViewById(rootView, id);
        if (rescuerBtn == null) {
            break missingId;
        }
        id = R.id.rescuerIcon;
        ImageView rescuerIcon = ViewBindings.findChildViewById(rootView, id);
        if (rescuerIcon == null) {
            break missingId;
        }
        id = R.id.rescuerLbl;
        TextView rescuerLbl = ViewBindings.findChildViewById(rootView, id);
        if (rescuerLbl == null) {
            break missingId;
        }
        id = R.id.safe;
        TextView safe = ViewBindings.findChildViewById(rootView, id);
        if (safe == null) {
            break missingId;
        }
        id = R.id.safe_icon;
        ImageView safeIcon = ViewBindings.findChildViewById(rootView, id);
        if (safeIcon == null) {
            break missingId;
        }
        id = R.id.safe_wk;
        TextView safeWk = ViewBindings.findChildViewById(rootView, id);
        if (safeWk == null) {
            break missingId;
        }
        id = R.id.secondScroll;
        ScrollView secondScroll = ViewBindings.findChildViewById(rootView, id);
        if (secondScroll == null) {
            break missingId;
        }
        id = R.id.skiInstructorIcon;
        ImageView skiInstructorIcon = ViewBindings.findChildViewById(rootView, id);
        if (skiInstructorIcon == null) {
            break missingId;
        }
        id = R.id.skiInstructorLbl;
        TextView skiInstructorLbl = ViewBindings.findChildViewById(rootView, id);
        if (skiInstructorLbl == null) {
            break missingId;
        }
        id = R.id.snowInstructorIcon;
        ImageView snowInstructorIcon = ViewBindings.findChildViewById(rootView, id);
        if (snowInstructorIcon == null) {
            break missingId;
        }
        id = R.id.snowInstructorLbl;
        TextView snowInstructorLbl = ViewBindings.findChildViewById(rootView, id);
        if (snowInstructorLbl == null) {
            break missingId;
        }
        id = R.id.textView3;
        TextView textView3 = ViewBindings.findChildViewById(rootView, id);
        if (textView3 == null) {
            break missingId;
        }
        id = R.id.wkBtn;
        Button wkBtn = ViewBindings.findChildViewById(rootView, id);
        if (wkBtn == null) {
            break missingId;
        }
        id = R.id.wk_icon;
        ImageView wkIcon = ViewBindings.findChildViewById(rootView, id);
        if (wkIcon == null) {
            break missingId;
        }
        // A second image id, spelled wkIcon, distinct from wk_icon above; its view is stored in
        // the field wkIcon1.
        id = R.id.wkIcon;
        ImageView wkIcon1 = ViewBindings.findChildViewById(rootView, id);
        if (wkIcon1 == null) {
            break missingId;
        }
        id = R.id.wkLbl;
        TextView wkLbl = ViewBindings.findChildViewById(rootView, id);
        if (wkLbl == null) {
            break missingId;
        }

        // Reached only after all 26 lookups succeed; the cast throws ClassCastException if the
        // given root is not a LinearLayout.
        return new ActivitySelectRescueModeBinding((LinearLayout) rootView, imageView5, imageView6, imageView7, instructorBtn, torriniaBar, openInstructor, openRedWk, rectangleInstructor, rectangleRedWk, rescueMode, rescuerBtn, rescuerIcon, rescuerLbl, safe, safeIcon, safeWk, secondScroll, skiInstructorIcon, skiInstructorLbl, snowInstructorIcon, snowInstructorLbl, textView3, wkBtn, wkIcon, wkIcon1, wkLbl);
        }
        // Converts the numeric id left in id into its resource name, so a missing rescuerBtn, for
        // example, is reported by name rather than as an integer.
        String resourceName = rootView.getResources().getResourceName(id);
        // Thrown instead of returning, so a caller never receives a binding with an unset view.
        throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }
}
