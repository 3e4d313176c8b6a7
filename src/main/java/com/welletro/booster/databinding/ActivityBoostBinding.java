/*
 * Typed holder for the views of the boost screen layout, with the same child set as the battery
 * binding. inflate builds the layout, and bind resolves anim, back, completeAnim, state and title
 * by ID before wrapping them with the root. Any absent child stops binding with a
 * NullPointerException naming its ID.
 */
package com.welletro.booster.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.airbnb.lottie.LottieAnimationView;
import com.welletro.booster.R;

public final class ActivityBoostBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final LottieAnimationView anim;

  @NonNull
  public final ImageView back;

  @NonNull
  public final LottieAnimationView completeAnim;

  @NonNull
  public final TextView state;

  @NonNull
  public final TextView title;

  private ActivityBoostBinding(@NonNull ConstraintLayout rootView,
      @NonNull LottieAnimationView anim, @NonNull ImageView back,
      @NonNull LottieAnimationView completeAnim, @NonNull TextView state, @NonNull TextView title) {
    this.rootView = rootView;
    this.anim = anim;
    this.back = back;
    this.completeAnim = completeAnim;
    this.state = state;
    this.title = title;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityBoostBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with a null parent and no attaching, so the result is a detached view tree.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityBoostBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false here returns the layout root itself; parent only lends LayoutParams, and
    // attaching happens in the following if.
    View root = inflater.inflate(R.layout.activity_boost, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityBoostBinding bind(@NonNull View rootView) {
    int id;
    // In this labeled block, a break skips the constructor and falls through to the throw, with id
    // still holding the ID whose lookup returned null.
    missingId: {
      id = R.id.anim;
      LottieAnimationView anim = ViewBindings.findChildViewById(rootView, id);
      if (anim == null) {
        break missingId;
      }

      id = R.id.back;
      ImageView back = ViewBindings.findChildViewById(rootView, id);
      if (back == null) {
        break missingId;
      }

      id = R.id.complete_anim;
      LottieAnimationView completeAnim = ViewBindings.findChildViewById(rootView, id);
      if (completeAnim == null) {
        break missingId;
      }

      id = R.id.state;
      TextView state = ViewBindings.findChildViewById(rootView, id);
      if (state == null) {
        break missingId;
      }

      id = R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      // Casting to ConstraintLayout assumes the layout's root element is one; any other root
      // throws ClassCastException.
      return new ActivityBoostBinding((ConstraintLayout) rootView, anim, back, completeAnim, state,
          title);
    }
    String missingId = rootView.getResources().getResourceName(id);
    // Example: if state is absent, title is never looked up, and the message ends with the
    // resource name of state.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
