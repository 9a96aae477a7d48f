/*
 * Binds the audio recording layout. inflate builds the LinearLayout tree, and bind looks up three
 * buttons, the duration label and the endBtns container by id, in field order. The first id not
 * found stops the lookups and is named in a NullPointerException. Otherwise all five views and the
 * root are kept as final fields for the life of the binding.
 */
package com.torrinia.safe.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.torrinia.safe.R;

public final class ActivityRecordAudioBinding implements ViewBinding {

  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button deleteBtn;

  @NonNull
  public final TextView durationLbl;

  /**
   * Found by id below the root, so it is a separate view from rootView even though both are
   * LinearLayouts.
   */
  @NonNull
  public final LinearLayout endBtns;

  @NonNull
  public final Button recordingBtn;

  @NonNull
  public final Button saveBtn;

  /**
   * Parameters follow the field order. The three Button parameters can be swapped without a
   * compile error, so call sites must keep deleteBtn, recordingBtn and saveBtn in place.
   */
  private ActivityRecordAudioBinding(@NonNull LinearLayout rootView, @NonNull Button deleteBtn,
      @NonNull TextView durationLbl, @NonNull LinearLayout endBtns, @NonNull Button recordingBtn,
      @NonNull Button saveBtn) {
    this.rootView = rootView;
    this.deleteBtn = deleteBtn;
    this.durationLbl = durationLbl;
    this.endBtns = endBtns;
    this.recordingBtn = recordingBtn;
    this.saveBtn = saveBtn;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityRecordAudioBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityRecordAudioBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Unattached inflation keeps the returned view the layout root. addView attaches it
    // afterwards, which requires a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.activity_record_audio, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityRecordAudioBinding bind(@NonNull View rootView) {
    // Leaves the block at the first missing child view and reports its id.
    int id;
    // If, say, endBtns is missing, id is R.id.endBtns at the break, recordingBtn and saveBtn are
    // never searched, and the message names endBtns.
    missingId: {
      id = R.id.deleteBtn;
      Button deleteBtn = ViewBindings.findChildViewById(rootView, id);
      if (deleteBtn == null) {
        break missingId;
      }

      id = R.id.durationLbl;
      TextView durationLbl = ViewBindings.findChildViewById(rootView, id);
      if (durationLbl == null) {
        break missingId;
      }

      id = R.id.endBtns;
      LinearLayout endBtns = ViewBindings.findChildViewById(rootView, id);
      if (endBtns == null) {
        break missingId;
      }

      id = R.id.recordingBtn;
      Button recordingBtn = ViewBindings.findChildViewById(rootView, id);
      if (recordingBtn == null) {
        break missingId;
      }

      id = R.id.saveBtn;
      Button saveBtn = ViewBindings.findChildViewById(rootView, id);
      if (saveBtn == null) {
        break missingId;
      }

      return new ActivityRecordAudioBinding((LinearLayout) rootView, deleteBtn, durationLbl,
          endBtns, recordingBtn, saveBtn);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
