/*
 * Binds the recview_common_item layout, whose LinearLayout root holds an attention image, an
 * empty-state title and subtitle, and a loading progress bar. Callers either inflate it fresh or
 * pass an existing root to bind. bind looks up the four children by id and throws, naming the
 * first one it cannot find.
 */
package com.torrinia.safe.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.torrinia.safe.R;

public final class RecviewCommonItemBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView attentionImg;

  @NonNull
  public final TextView emptySubtitle;

  @NonNull
  public final TextView emptyTitle;

  @NonNull
  public final ProgressBar loadingImg;

  /**
   * Private constructor; bind is the only caller, after confirming that all four views exist.
   */
  private RecviewCommonItemBinding(@NonNull LinearLayout rootView,
      @NonNull ImageView attentionImg, @NonNull TextView emptySubtitle,
      @NonNull TextView emptyTitle, @NonNull ProgressBar loadingImg) {
    this.rootView = rootView;
    this.attentionImg = attentionImg;
    this.emptySubtitle = emptySubtitle;
    this.emptyTitle = emptyTitle;
    this.loadingImg = loadingImg;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Shorthand for the three-argument form with no parent, so the root is inflated detached and
   * without parent layout params.
   */
  @NonNull
  public static RecviewCommonItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RecviewCommonItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent is not forwarded here, so inflate returns the layout root that bind needs
    // rather than the parent; when attachToParent is true, addView below attaches the root and
    // requires a non-null parent.
    View root = inflater.inflate(R.layout.recview_common_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RecviewCommonItemBinding bind(@NonNull View rootView) {
    // Tracks the id being looked up so a missing view can be named in the error.
    int id;
    // Example: if the tree has attentionImg and emptySubtitle but no emptyTitle, the third lookup
    // returns null, the break skips the constructor, and id still equals R.id.emptyTitle.
    missingId: {
      id = R.id.attentionImg;
      ImageView attentionImg = ViewBindings.findChildViewById(rootView, id);
      if (attentionImg == null) {
        break missingId;
      }

      id = R.id.emptySubtitle;
      TextView emptySubtitle = ViewBindings.findChildViewById(rootView, id);
      if (emptySubtitle == null) {
        break missingId;
      }

      id = R.id.emptyTitle;
      TextView emptyTitle = ViewBindings.findChildViewById(rootView, id);
      if (emptyTitle == null) {
        break missingId;
      }

      id = R.id.loadingImg;
      ProgressBar loadingImg = ViewBindings.findChildViewById(rootView, id);
      if (loadingImg == null) {
        break missingId;
      }

      return new RecviewCommonItemBinding((LinearLayout) rootView, attentionImg, emptySubtitle,
          emptyTitle, loadingImg);
    }
    // Turns the numeric id into its resource name, in package:id/entry form such as
    // com.torrinia.safe:id/emptyTitle, for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
