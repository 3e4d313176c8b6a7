package com.welletro.booster.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.welletro.booster.R;

/**
 * View binding for fragment_me: days of use, total space saved and the feedback, rate and
 * privacy entries.
 */
public final class FragmentMeBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView feedback;

  @NonNull
  public final TextView privacy;

  @NonNull
  public final TextView rate;

  @NonNull
  public final TextView saveSpace;

  @NonNull
  public final TextView useDay;

  private FragmentMeBinding(@NonNull LinearLayout rootView, @NonNull TextView feedback,
      @NonNull TextView privacy, @NonNull TextView rate, @NonNull TextView saveSpace,
      @NonNull TextView useDay) {
    this.rootView = rootView;
    this.feedback = feedback;
    this.privacy = privacy;
    this.rate = rate;
    this.saveSpace = saveSpace;
    this.useDay = useDay;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentMeBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root gets no LayoutParams from its layout_* attributes.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentMeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only shapes the root's LayoutParams here; the root is attached below only
    // when attachToParent is true.
    View root = inflater.inflate(R.layout.fragment_me, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentMeBinding bind(@NonNull View rootView) {
    // id holds the first missing view's id for the error message
    int id;
    // Views are looked up in this order and the first miss breaks out, so only the earliest
    // missing id is reported.
    missingId: {
      id = R.id.feedback;
      TextView feedback = ViewBindings.findChildViewById(rootView, id);
      if (feedback == null) {
        break missingId;
      }

      id = R.id.privacy;
      TextView privacy = ViewBindings.findChildViewById(rootView, id);
      if (privacy == null) {
        break missingId;
      }

      id = R.id.rate;
      TextView rate = ViewBindings.findChildViewById(rootView, id);
      if (rate == null) {
        break missingId;
      }

      id = R.id.save_space;
      TextView saveSpace = ViewBindings.findChildViewById(rootView, id);
      if (saveSpace == null) {
        break missingId;
      }

      id = R.id.use_day;
      TextView useDay = ViewBindings.findChildViewById(rootView, id);
      if (useDay == null) {
        break missingId;
      }

      // Throws ClassCastException unless the root view is a LinearLayout.
      return new FragmentMeBinding((LinearLayout) rootView, feedback, privacy, rate, saveSpace,
          useDay);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
