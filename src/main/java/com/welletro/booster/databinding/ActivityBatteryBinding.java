/*
 * Typed holder for the views of the battery screen layout. inflate builds the layout and passes
 * its root to bind, which resolves the two animation views, the back image and the two text views
 * by ID and wraps them with the root. A missing child makes bind throw a NullPointerException
 * naming that ID, so the fields are never null.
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

public final class ActivityBatteryBinding implements ViewBinding {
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

  private ActivityBatteryBinding(@NonNull ConstraintLayout rootView,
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
  public static ActivityBatteryBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent means the view is built without parent LayoutParams and is left detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityBatteryBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false, so the layout root is returned rather than the parent; parent only
    // provides LayoutParams until the manual addView below.
    View root = inflater.inflate(R.layout.activity_battery, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityBatteryBinding bind(@NonNull View rootView) {
    int id;
    // id is updated before every lookup, so breaking out leaves it set to the view that was not
    // found.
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

      // The root must itself be a ConstraintLayout, or this cast throws.
      return new ActivityBatteryBinding((ConstraintLayout) rootView, anim, back, completeAnim,
          state, title);
    }
    // Resolves the ID to its resource name, in package:type/entry form, for the exception text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
