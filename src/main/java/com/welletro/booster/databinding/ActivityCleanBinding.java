/*
 * Typed holder for the twelve required child views of the clean screen layout, including two
 * nested ConstraintLayout sections, a RecyclerView, two animation views and six text views.
 * inflate builds the view tree from that layout and passes its root to bind. bind looks up each
 * child by ID in a fixed order and constructs the binding only when all of them are present.
 * getRoot hands back the outer ConstraintLayout.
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
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.airbnb.lottie.LottieAnimationView;
import com.welletro.booster.R;

public final class ActivityCleanBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView back;

  @NonNull
  public final RecyclerView caches;

  @NonNull
  public final TextView clean;

  @NonNull
  public final LottieAnimationView cleanAnim;

  /**
   * A nested ConstraintLayout inside the root, so it can be found by ID and shown or hidden as one
   * section.
   */
  @NonNull
  public final ConstraintLayout cleanUi;

  @NonNull
  public final LottieAnimationView completeAnim;

  @NonNull
  public final TextView filePath;

  @NonNull
  public final TextView junkClean;

  @NonNull
  public final TextView junkCount;

  @NonNull
  public final TextView junkUnit;

  /**
   * Also a nested ConstraintLayout; bind checks it separately from cleanUi, so both sections must
   * exist in the layout.
   */
  @NonNull
  public final ConstraintLayout scanUi;

  @NonNull
  public final TextView title;

  private ActivityCleanBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView back,
      @NonNull RecyclerView caches, @NonNull TextView clean, @NonNull LottieAnimationView cleanAnim,
      @NonNull ConstraintLayout cleanUi, @NonNull LottieAnimationView completeAnim,
      @NonNull TextView filePath, @NonNull TextView junkClean, @NonNull TextView junkCount,
      @NonNull TextView junkUnit, @NonNull ConstraintLayout scanUi, @NonNull TextView title) {
    this.rootView = rootView;
    this.back = back;
    this.caches = caches;
    this.clean = clean;
    this.cleanAnim = cleanAnim;
    this.cleanUi = cleanUi;
    this.completeAnim = completeAnim;
    this.filePath = filePath;
    this.junkClean = junkClean;
    this.junkCount = junkCount;
    this.junkUnit = junkUnit;
    this.scanUi = scanUi;
    this.title = title;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityCleanBinding inflate(@NonNull LayoutInflater inflater) {
    // Without a parent, no LayoutParams are generated for the root and nothing is attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityCleanBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false so inflate returns the layout root; when attachToParent is set,
    // that root is added to parent just below.
    View root = inflater.inflate(R.layout.activity_clean, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityCleanBinding bind(@NonNull View rootView) {
    int id;
    // Each step sets id before searching, so on a break id names the first child in this order
    // that was not found, and later children are not searched.
    missingId: {
      id = R.id.back;
      ImageView back = ViewBindings.findChildViewById(rootView, id);
      if (back == null) {
        break missingId;
      }

      id = R.id.caches;
      RecyclerView caches = ViewBindings.findChildViewById(rootView, id);
      if (caches == null) {
        break missingId;
      }

      id = R.id.clean;
      TextView clean = ViewBindings.findChildViewById(rootView, id);
      if (clean == null) {
        break missingId;
      }

      id = R.id.clean_anim;
      LottieAnimationView cleanAnim = ViewBindings.findChildViewById(rootView, id);
      if (cleanAnim == null) {
        break missingId;
      }

      id = R.id.clean_ui;
      // findChildViewById looks among rootView's children, so this section must be a descendant
      // and not the root ConstraintLayout itself.
      ConstraintLayout cleanUi = ViewBindings.findChildViewById(rootView, id);
      if (cleanUi == null) {
        break missingId;
      }

      id = R.id.complete_anim;
      LottieAnimationView completeAnim = ViewBindings.findChildViewById(rootView, id);
      if (completeAnim == null) {
        break missingId;
      }

      id = R.id.file_path;
      TextView filePath = ViewBindings.findChildViewById(rootView, id);
      if (filePath == null) {
        break missingId;
      }

      id = R.id.junk_clean;
      TextView junkClean = ViewBindings.findChildViewById(rootView, id);
      if (junkClean == null) {
        break missingId;
      }

      id = R.id.junk_count;
      TextView junkCount = ViewBindings.findChildViewById(rootView, id);
      if (junkCount == null) {
        break missingId;
      }

      id = R.id.junk_unit;
      TextView junkUnit = ViewBindings.findChildViewById(rootView, id);
      if (junkUnit == null) {
        break missingId;
      }

      id = R.id.scan_ui;
      ConstraintLayout scanUi = ViewBindings.findChildViewById(rootView, id);
      if (scanUi == null) {
        break missingId;
      }

      id = R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      // The root cast requires the layout's outermost element to be a ConstraintLayout; otherwise
      // ClassCastException is thrown after all lookups succeed.
      return new ActivityCleanBinding((ConstraintLayout) rootView, back, caches, clean, cleanAnim,
          cleanUi, completeAnim, filePath, junkClean, junkCount, junkUnit, scanUi, title);
    }
    // getResourceName turns the int ID into its package:type/entry name for the message, so a
    // missing scan_ui section is reported by that entry name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
