/*
 * Binds the activity_slope layout and exposes its controls, labels, list and refresh container as
 * typed fields. Callers inflate the layout or pass an inflated root to bind; bind walks the ids in
 * a fixed order and stops with an exception at the first one it cannot find. Two children,
 * loadingOverlay and noInternetOverlay, are included layouts: bind finds their root views here and
 * hands each to that layout's own binding class, so those fields hold nested binding objects
 * instead of plain views. The constructor only stores what bind collected, and the fields are
 * final, so a binding refers to one view tree for its whole life.
 */
package com.torrinia.safe.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.torrinia.safe.R;

public final class ActivitySlopeBinding implements ViewBinding {
    /**
     * Top view returned by getRoot; bind casts the root it receives to RelativeLayout, so any
     * other root type fails with ClassCastException.
     */
    private final RelativeLayout rootView;

    public final Button addLogButton;
    public final LinearLayout dateContainer;
    public final TextView dateLbl;
    public final ImageView difficultyIcon;
    public final TextView difficultyLabel;
    public final LinearLayout difficultyView;
    public final RecyclerView historyList;
    /**
     * A nested binding rather than a view; its views are reached through this object's own fields,
     * and its root view is the child with id loadingOverlay.
     */
    public final LoadingOverlayWhiteBinding loadingOverlay;
    public final EditText logDate;
    public final LinearLayout logDateSection;
    public final ImageView maintenanceCurrentIcon;
    public final LinearLayout maintenanceLine;
    /**
     * Like loadingOverlay, holds the binding of an included layout, created in bind from the child
     * with id noInternetOverlay.
     */
    public final NoInternetOverlayBinding noInternetOverlay;
    public final Button showLastReportButton;
    public final TextView slopeMaintenanceStatus;
    public final TextView slopeName;
    public final TextView slopeStatusLabel;
    public final ImageView statusIcon;
    public final SwipeRefreshLayout swipeContainer;
    public final Button todayButton;
    public final TextView typologyLabel;

    /**
     * Private so that instances come only from bind; the arguments arrive already looked up, and
     * nothing is checked again here.
     */
    private ActivitySlopeBinding(@NonNull RelativeLayout rootView, @NonNull Button addLogButton, @NonNull LinearLayout dateContainer, @NonNull TextView dateLbl, @NonNull ImageView difficultyIcon, @NonNull TextView difficultyLabel, @NonNull LinearLayout difficultyView, @NonNull RecyclerView historyList, @NonNull LoadingOverlayWhiteBinding loadingOverlay, @NonNull EditText logDate, @NonNull LinearLayout logDateSection, @NonNull ImageView maintenanceCurrentIcon, @NonNull LinearLayout maintenanceLine, @NonNull NoInternetOverlayBinding noInternetOverlay, @NonNull Button showLastReportButton, @NonNull TextView slopeMaintenanceStatus, @NonNull TextView slopeName, @NonNull TextView slopeStatusLabel, @NonNull ImageView statusIcon, @NonNull SwipeRefreshLayout swipeContainer, @NonNull Button todayButton, @NonNull TextView typologyLabel) {
        this.rootView = rootView;
        this.addLogButton = addLogButton;
        this.dateContainer = dateContainer;
        this.dateLbl = dateLbl;
        this.difficultyIcon = difficultyIcon;
        this.difficultyLabel = difficultyLabel;
        this.difficultyView = difficultyView;
        this.historyList = historyList;
        this.loadingOverlay = loadingOverlay;
        this.logDate = logDate;
        this.logDateSection = logDateSection;
        this.maintenanceCurrentIcon = maintenanceCurrentIcon;
        this.maintenanceLine = maintenanceLine;
        this.noInternetOverlay = noInternetOverlay;
        this.showLastReportButton = showLastReportButton;
        this.slopeMaintenanceStatus = slopeMaintenanceStatus;
        this.slopeName = slopeName;
        this.slopeStatusLabel = slopeStatusLabel;
        this.statusIcon = statusIcon;
        this.swipeContainer = swipeContainer;
        this.todayButton = todayButton;
        this.typologyLabel = typologyLabel;
    }

    @Override
    @NonNull
    public RelativeLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ActivitySlopeBinding inflate(@NonNull LayoutInflater inflater) {
        // Inflates with no parent, so nothing is attached and the root's layout_ attributes are
        // not resolved against a container.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivitySlopeBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // attachToRoot is false here so the inflater returns the layout's own root, which bind
        // expects, instead of the parent; the parent is still used to build layout params.
        View view = inflater.inflate(R.layout.activity_slope, parent, false);
        // addView is called directly on parent, so parent must be non-null whenever attachToParent
        // is true.
        if (attachToParent) {
            parent.addView(view);
        }
        return bind(view);
    }

    @NonNull
    public static ActivitySlopeBinding bind(@NonNull View rootView) {
        // Keeps the id being looked up; after a break it names the missing view for the message at
        // the end.
        int id;
        // Any null lookup breaks out of this labeled block and skips the return; if
        // noInternetOverlay were absent, the checks for addLogButton through maintenanceLine would
        // already have passed and loadingOverlay would already be wrapped, and
        // showLastReportButton onward would never be looked up.
        missingId:
        {
        id = R.id.addLogButton;
        Button addLogButton = ViewBindings.findChildViewById(rootView, id);
        if (addLogButton == null) {
            break missingId;
        }
        id = R.id.dateContainer;
        LinearLayout dateContainer = ViewBindings.findChildViewById(rootView, id);
        if (dateContainer == null) {
            break missingId;
        }
        id = R.id.dateLbl;
        TextView dateLbl = ViewBindings.findChildViewById(rootView, id);
        if (dateLbl == null) {
            break missingId;
        }
        id = R.id.difficultyIcon;
        ImageView difficultyIcon = ViewBindings.findChildViewById(rootView, id);
        if (difficultyIcon == null) {
            break missingId;
        }
        id = R.id.difficultyLabel;
        TextView difficultyLabel = ViewBindings.findChildViewById(rootView, id);
        if (difficultyLabel == null) {
            break missingId;
        }
        id = R.id.difficultyView;
        LinearLayout difficultyView = ViewBindings.findChildViewById(rootView, id);
        if (difficultyView == null) {
            break missingId;
        }
        id = R.id.historyList;
        RecyclerView historyList = ViewBindings.findChildViewById(rootView, id);
        if (historyList == null) {
            break missingId;
        }
        id = R.id.loadingOverlay;
        // Looked up as a plain View because the included layout's root type is left to its own
        // binding class, which receives it next.
        View viewloadingOverlay = ViewBindings.findChildViewById(rootView, id);
        if (viewloadingOverlay == null) {
            break missingId;
        }
        // Wraps the included layout's root in its binding; id is not changed by this call, so the
        // next assignment moves on to logDate.
        LoadingOverlayWhiteBinding loadingOverlay = LoadingOverlayWhiteBinding.bind(viewloadingOverlay);
        id = R.id.logDate;
        EditText logDate = ViewBindings.findChildViewById(rootView, id);
        if (logDate == null) {
            break missingId;
        }
        id = R.id.logDateSection;
        LinearLayout logDateSection = ViewBindings.findChildViewById(rootView, id);
        if (logDateSection == null) {
            break missingId;
        }
        id = R.id.maintenanceCurrentIcon;
        ImageView maintenanceCurrentIcon = ViewBindings.findChildViewById(rootView, id);
        if (maintenanceCurrentIcon == null) {
            break missingId;
        }
        id = R.id.maintenanceLine;
        LinearLayout maintenanceLine = ViewBindings.findChildViewById(rootView, id);
        if (maintenanceLine == null) {
            break missingId;
        }
        id = R.id.noInternetOverlay;
        View viewnoInternetOverlay = ViewBindings.findChildViewById(rootView, id);
        if (viewnoInternetOverlay == null) {
            break missingId;
        }
        // Same pattern as loadingOverlay: the found include root is handed to
        // NoInternetOverlayBinding.bind, and the result, not the raw view, is stored.
        NoInternetOverlayBinding noInternetOverlay = NoInternetOverlayBinding.bind(viewnoInternetOverlay);
        id = R.id.showLastReportButton;
        Button showLastReportButton = ViewBindings.findChildViewById(rootView, id);
        if (showLastReportButton == null) {
            break missingId;
        }
        id = R.id.slopeMaintenanceStatus;
        TextView slopeMaintenanceStatus = ViewBindings.findChildViewById(rootView, id);
        if (slopeMaintenanceStatus == null) {
            break missingId;
        }
        id = R.id.slopeName;
        TextView slopeName = ViewBindings.findChildViewById(rootView, id);
        if (slopeName == null) {
            break missingId;
        }
        id = R.id.slopeStatusLabel;
        TextView slopeStatusLabel = ViewBindings.findChildViewById(rootView, id);
        if (slopeStatusLabel == null) {
            break missingId;
        }
        id = R.id.statusIcon;
        ImageView statusIcon = ViewBindings.findChildViewById(rootView, id);
        if (statusIcon == null) {
            break missingId;
        }
        id = R.id.swipeContainer;
        SwipeRefreshLayout swipeContainer = ViewBindings.findChildViewById(rootView, id);
        if (swipeContainer == null) {
            break missingId;
        }
        id = R.id.todayButton;
        Button todayButton = ViewBindings.findChildViewById(rootView, id);
        if (todayButton == null) {
            break missingId;
        }
        id = R.id.typologyLabel;
        TextView typologyLabel = ViewBindings.findChildViewById(rootView, id);
        if (typologyLabel == null) {
            break missingId;
        }

        // Reached only when all 21 lookups succeed; the two overlay arguments are binding objects,
        // the rest are the found views.
        return new ActivitySlopeBinding((RelativeLayout) rootView, addLogButton, dateContainer, dateLbl, difficultyIcon, difficultyLabel, difficultyView, historyList, loadingOverlay, logDate, logDateSection, maintenanceCurrentIcon, maintenanceLine, noInternetOverlay, showLastReportButton, slopeMaintenanceStatus, slopeName, slopeStatusLabel, statusIcon, swipeContainer, todayButton, typologyLabel);
        }
        // Converts the id of the first missing view into its resource name, for example turning
        // the id for swipeContainer into a readable name in the message.
        String resourceName = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }
}
