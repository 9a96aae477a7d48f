/*
 * Binds the profile layout, whose root is a SwipeRefreshLayout. It holds six pairs of TextViews,
 * each a field and its matching Title view, for app section, app version, email, name, team and
 * username. inflate builds the tree and defers to bind, which looks up each TextView by id in a
 * fixed order and stops at the first one not found. swipeContainer and the private root are the
 * same object. Setting a refresh listener or toggling the refresh state through either one acts on
 * that single view.
 */
package com.torrinia.safe.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.torrinia.safe.R;

public final class ActivityProfileBinding implements ViewBinding {

  @NonNull
  private final SwipeRefreshLayout rootView;

  @NonNull
  public final TextView appSection;

  @NonNull
  public final TextView appSectionTitle;

  @NonNull
  public final TextView appVersion;

  @NonNull
  public final TextView appVersionTitle;

  @NonNull
  public final TextView email;

  @NonNull
  public final TextView emailTitle;

  @NonNull
  public final TextView name;

  @NonNull
  public final TextView nameTitle;

  /**
   * Same reference as rootView. bind takes it from the root rather than by id lookup, so it has no
   * missing-view check of its own.
   */
  @NonNull
  public final SwipeRefreshLayout swipeContainer;

  @NonNull
  public final TextView team;

  @NonNull
  public final TextView teamTitle;

  @NonNull
  public final TextView username;

  @NonNull
  public final TextView usernameTitle;

  /**
   * Receives the root and swipeContainer separately even though bind passes the same view for
   * both. The argument order must follow the fields: twelve parameters are TextViews, so swapping
   * any two still compiles and binds the wrong label.
   */
  private ActivityProfileBinding(@NonNull SwipeRefreshLayout rootView, @NonNull TextView appSection,
      @NonNull TextView appSectionTitle, @NonNull TextView appVersion,
      @NonNull TextView appVersionTitle, @NonNull TextView email, @NonNull TextView emailTitle,
      @NonNull TextView name, @NonNull TextView nameTitle,
      @NonNull SwipeRefreshLayout swipeContainer, @NonNull TextView team,
      @NonNull TextView teamTitle, @NonNull TextView username, @NonNull TextView usernameTitle) {
    this.rootView = rootView;
    this.appSection = appSection;
    this.appSectionTitle = appSectionTitle;
    this.appVersion = appVersion;
    this.appVersionTitle = appVersionTitle;
    this.email = email;
    this.emailTitle = emailTitle;
    this.name = name;
    this.nameTitle = nameTitle;
    this.swipeContainer = swipeContainer;
    this.team = team;
    this.teamTitle = teamTitle;
    this.username = username;
    this.usernameTitle = usernameTitle;
  }

  @Override
  @NonNull
  public SwipeRefreshLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityProfileBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityProfileBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Unattached inflation makes bind receive the layout's own root. Attaching then happens
    // through addView, which needs a non-null parent whenever attachToParent is true.
    View root = inflater.inflate(R.layout.activity_profile, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityProfileBinding bind(@NonNull View rootView) {
    // Leaves the block at the first missing child view and reports its id.
    int id;
    // id is reassigned before each lookup, so on a break it still holds the id that failed. For
    // example, if email is found but emailTitle is not, the exception names emailTitle and the
    // team and username lookups never run.
    missingId: {
      id = R.id.appSection;
      TextView appSection = ViewBindings.findChildViewById(rootView, id);
      if (appSection == null) {
        break missingId;
      }

      id = R.id.appSectionTitle;
      TextView appSectionTitle = ViewBindings.findChildViewById(rootView, id);
      if (appSectionTitle == null) {
        break missingId;
      }

      id = R.id.appVersion;
      TextView appVersion = ViewBindings.findChildViewById(rootView, id);
      if (appVersion == null) {
        break missingId;
      }

      id = R.id.appVersionTitle;
      TextView appVersionTitle = ViewBindings.findChildViewById(rootView, id);
      if (appVersionTitle == null) {
        break missingId;
      }

      id = R.id.email;
      TextView email = ViewBindings.findChildViewById(rootView, id);
      if (email == null) {
        break missingId;
      }

      id = R.id.emailTitle;
      TextView emailTitle = ViewBindings.findChildViewById(rootView, id);
      if (emailTitle == null) {
        break missingId;
      }

      id = R.id.name;
      TextView name = ViewBindings.findChildViewById(rootView, id);
      if (name == null) {
        break missingId;
      }

      id = R.id.nameTitle;
      TextView nameTitle = ViewBindings.findChildViewById(rootView, id);
      if (nameTitle == null) {
        break missingId;
      }

      // Needs no lookup. This cast runs before the team lookup and throws ClassCastException if
      // the root is another view type.
      SwipeRefreshLayout swipeContainer = (SwipeRefreshLayout) rootView;

      id = R.id.team;
      TextView team = ViewBindings.findChildViewById(rootView, id);
      if (team == null) {
        break missingId;
      }

      id = R.id.teamTitle;
      TextView teamTitle = ViewBindings.findChildViewById(rootView, id);
      if (teamTitle == null) {
        break missingId;
      }

      id = R.id.username;
      TextView username = ViewBindings.findChildViewById(rootView, id);
      if (username == null) {
        break missingId;
      }

      id = R.id.usernameTitle;
      TextView usernameTitle = ViewBindings.findChildViewById(rootView, id);
      if (usernameTitle == null) {
        break missingId;
      }

      return new ActivityProfileBinding((SwipeRefreshLayout) rootView, appSection, appSectionTitle,
          appVersion, appVersionTitle, email, emailTitle, name, nameTitle, swipeContainer, team,
          teamTitle, username, usernameTitle);
    }
    // getResourceName turns the numeric id into its package:type/name form for the exception
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
