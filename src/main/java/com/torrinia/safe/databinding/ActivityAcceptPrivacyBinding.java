/*
 * Gives typed access to the acceptCheck, continueBtn and webview children of the
 * activity_accept_privacy layout. inflate creates the layout unattached, adds it to parent only
 * when attachToParent is set, and passes the root to bind, which looks the three ids up in a fixed
 * order and either returns the binding or throws for the first one not found.
 */
package com.torrinia.safe.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.LinearLayout;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.torrinia.safe.R;

public final class ActivityAcceptPrivacyBinding implements ViewBinding {
  private final LinearLayout rootView;

  public final CheckBox acceptCheck;

  public final Button continueBtn;

  public final WebView webview;

  private ActivityAcceptPrivacyBinding(LinearLayout rootView, CheckBox acceptCheck,
      Button continueBtn, WebView webview) {
    this.rootView = rootView;
    this.acceptCheck = acceptCheck;
    this.continueBtn = continueBtn;
    this.webview = webview;
  }

  @Override
  public LinearLayout getRoot() {
    return rootView;
  }

  public static ActivityAcceptPrivacyBinding inflate(LayoutInflater inflater) {
    // The one-argument form passes a null parent and no attaching, so addView is never reached.
    return inflate(inflater, null, false);
  }

  public static ActivityAcceptPrivacyBinding inflate(LayoutInflater inflater, ViewGroup parent,
      boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_accept_privacy, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static ActivityAcceptPrivacyBinding bind(View rootView) {
    // Leaving the block means the view with the current id is missing.
    int id;
    // Checking stops at the first absent view, so when several are missing only the earliest in
    // the order acceptCheck, continueBtn, webview is reported.
    missingId: {
      id = R.id.acceptCheck;
      CheckBox acceptCheck = ViewBindings.findChildViewById(rootView, id);
      if (acceptCheck == null) {
        break missingId;
      }

      id = R.id.continueBtn;
      Button continueBtn = ViewBindings.findChildViewById(rootView, id);
      if (continueBtn == null) {
        break missingId;
      }

      id = R.id.webview;
      WebView webview = ViewBindings.findChildViewById(rootView, id);
      if (webview == null) {
        break missingId;
      }

      return new ActivityAcceptPrivacyBinding((LinearLayout) rootView, acceptCheck, continueBtn,
          webview);
    }
    // id still holds the identifier from the lookup that left the block, and its resource name
    // goes into the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
