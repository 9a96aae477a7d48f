/*
 * Exposes the ten LinearLayout rows of a settings layout rooted in a ScrollView as typed fields.
 * The one-argument inflate delegates to the three-argument one, which delegates to bind; bind is
 * also the entry point for a view inflated elsewhere. bind fills all ten fields or none: it
 * constructs the binding only after every row is found, and otherwise throws for the first row
 * that is absent.
 */
package com.torrinia.safe.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.torrinia.safe.R;

/**
 * Instances come only from bind, since the constructor is private, and each public field refers to
 * a view inside the tree under rootView.
 */
public final class FragmentSettingsBinding implements ViewBinding {
  @NonNull
  private final ScrollView rootView;

  @NonNull
  public final LinearLayout checkUpdatesButton;

  @NonNull
  public final LinearLayout eDocumentTutorialBtn;

  @NonNull
  public final LinearLayout logoutBtn;

  @NonNull
  public final LinearLayout preferencesBtn;

  @NonNull
  public final LinearLayout privacyPolicyBtn;

  @NonNull
  public final LinearLayout profileBtn;

  @NonNull
  public final LinearLayout rescueTimeTutorialBtn;

  @NonNull
  public final LinearLayout slopesTutorialBtn;

  @NonNull
  public final LinearLayout supportBtn;

  @NonNull
  public final LinearLayout termOfServiceBtn;

  private FragmentSettingsBinding(@NonNull ScrollView rootView,
      @NonNull LinearLayout checkUpdatesButton, @NonNull LinearLayout eDocumentTutorialBtn,
      @NonNull LinearLayout logoutBtn, @NonNull LinearLayout preferencesBtn,
      @NonNull LinearLayout privacyPolicyBtn, @NonNull LinearLayout profileBtn,
      @NonNull LinearLayout rescueTimeTutorialBtn, @NonNull LinearLayout slopesTutorialBtn,
      @NonNull LinearLayout supportBtn, @NonNull LinearLayout termOfServiceBtn) {
    this.rootView = rootView;
    this.checkUpdatesButton = checkUpdatesButton;
    this.eDocumentTutorialBtn = eDocumentTutorialBtn;
    this.logoutBtn = logoutBtn;
    this.preferencesBtn = preferencesBtn;
    this.privacyPolicyBtn = privacyPolicyBtn;
    this.profileBtn = profileBtn;
    this.rescueTimeTutorialBtn = rescueTimeTutorialBtn;
    this.slopesTutorialBtn = slopesTutorialBtn;
    this.supportBtn = supportBtn;
    this.termOfServiceBtn = termOfServiceBtn;
  }

  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentSettingsBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent the inflated root stays detached, and the root element's layout_
    // attributes are not applied, because there is no parent to create layout params from.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentSettingsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent is not forwarded to the inflater. With true, the inflater would return the
    // parent rather than the inflated root, so the root is added separately, and bind always
    // receives the root itself.
    View root = inflater.inflate(R.layout.fragment_settings, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentSettingsBinding bind(@NonNull View rootView) {
    // Each lookup records its id so that a missing view can be named in the exception.
    int id;
    // The ten lookups run in field order, and the first null jumps past the return with id left at
    // that lookup. For example, a layout lacking only supportBtn passes eight lookups, then
    // reports R.id.supportBtn, and termOfServiceBtn is never searched.
    missingId: {
      id = R.id.checkUpdatesButton;
      LinearLayout checkUpdatesButton = ViewBindings.findChildViewById(rootView, id);
      if (checkUpdatesButton == null) {
        break missingId;
      }

      id = R.id.eDocumentTutorialBtn;
      LinearLayout eDocumentTutorialBtn = ViewBindings.findChildViewById(rootView, id);
      if (eDocumentTutorialBtn == null) {
        break missingId;
      }

      id = R.id.logoutBtn;
      LinearLayout logoutBtn = ViewBindings.findChildViewById(rootView, id);
      if (logoutBtn == null) {
        break missingId;
      }

      id = R.id.preferencesBtn;
      LinearLayout preferencesBtn = ViewBindings.findChildViewById(rootView, id);
      if (preferencesBtn == null) {
        break missingId;
      }

      id = R.id.privacyPolicyBtn;
      LinearLayout privacyPolicyBtn = ViewBindings.findChildViewById(rootView, id);
      if (privacyPolicyBtn == null) {
        break missingId;
      }

      id = R.id.profileBtn;
      LinearLayout profileBtn = ViewBindings.findChildViewById(rootView, id);
      if (profileBtn == null) {
        break missingId;
      }

      id = R.id.rescueTimeTutorialBtn;
      LinearLayout rescueTimeTutorialBtn = ViewBindings.findChildViewById(rootView, id);
      if (rescueTimeTutorialBtn == null) {
        break missingId;
      }

      id = R.id.slopesTutorialBtn;
      LinearLayout slopesTutorialBtn = ViewBindings.findChildViewById(rootView, id);
      if (slopesTutorialBtn == null) {
        break missingId;
      }

      id = R.id.supportBtn;
      LinearLayout supportBtn = ViewBindings.findChildViewById(rootView, id);
      if (supportBtn == null) {
        break missingId;
      }

      id = R.id.termOfServiceBtn;
      LinearLayout termOfServiceBtn = ViewBindings.findChildViewById(rootView, id);
      if (termOfServiceBtn == null) {
        break missingId;
      }

      // Reached only when all ten lookups succeeded. The cast requires a ScrollView root and
      // throws ClassCastException for any other type.
      return new FragmentSettingsBinding((ScrollView) rootView, checkUpdatesButton,
          eDocumentTutorialBtn, logoutBtn, preferencesBtn, privacyPolicyBtn, profileBtn,
          rescueTimeTutorialBtn, slopesTutorialBtn, supportBtn, termOfServiceBtn);
    }
    // getResourceName turns the int id back into its full package:type/entry name, which the
    // exception message appends after the fixed prefix.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
