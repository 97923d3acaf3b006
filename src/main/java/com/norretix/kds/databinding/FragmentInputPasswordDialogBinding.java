/*
 * Wraps the fragment_input_password_dialog layout under a ConstraintLayout root. It exposes an
 * exit image, a title, description and image for the login area, the login layout, four image
 * views named password1 to password4, and a nested numpad binding. bind is the only construction
 * path, and the inflate overloads inflate the layout and pass its root to it. bind looks up ten
 * children in a fixed order. For the numpad it hands the found subtree to
 * LayoutNumpadBinding.bind, so that nested binding is built in the same call. The first absent ID
 * aborts with a NullPointerException naming it, so a built instance has every field set.
 */
package com.norretix.kds.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.norretix.kds.R;

public final class FragmentInputPasswordDialogBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView exitBtn;

  /**
   * Holds a typed binding of the numpad subtree rather than a raw View; the numpad's own views are
   * reached through this field.
   */
  @NonNull
  public final LayoutNumpadBinding layoutNumpad;

  @NonNull
  public final TextView loginAdminDescriptionTv;

  @NonNull
  public final ImageView loginAdminIv;

  @NonNull
  public final TextView loginAdminTitleTv;

  @NonNull
  public final LinearLayoutCompat loginLayout;

  /**
   * password1 to password4 are four separate fields, not an array, so callers select each one by
   * name.
   */
  @NonNull
  public final ImageView password1;

  @NonNull
  public final ImageView password2;

  @NonNull
  public final ImageView password3;

  @NonNull
  public final ImageView password4;

  private FragmentInputPasswordDialogBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView exitBtn, @NonNull LayoutNumpadBinding layoutNumpad,
      @NonNull TextView loginAdminDescriptionTv, @NonNull ImageView loginAdminIv,
      @NonNull TextView loginAdminTitleTv, @NonNull LinearLayoutCompat loginLayout,
      @NonNull ImageView password1, @NonNull ImageView password2, @NonNull ImageView password3,
      @NonNull ImageView password4) {
    this.rootView = rootView;
    this.exitBtn = exitBtn;
    this.layoutNumpad = layoutNumpad;
    this.loginAdminDescriptionTv = loginAdminDescriptionTv;
    this.loginAdminIv = loginAdminIv;
    this.loginAdminTitleTv = loginAdminTitleTv;
    this.loginLayout = loginLayout;
    this.password1 = password1;
    this.password2 = password2;
    this.password3 = password3;
    this.password4 = password4;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentInputPasswordDialogBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentInputPasswordDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent, if any, only supplies layout params here. Attaching is done separately so the
    // returned root is always the inflated layout's own root.
    View root = inflater.inflate(R.layout.fragment_input_password_dialog, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentInputPasswordDialogBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; a missing one breaks out to report its ID.
    int id;
    missingId: {
      id = R.id.exit_btn;
      ImageView exitBtn = ViewBindings.findChildViewById(rootView, id);
      if (exitBtn == null) {
        break missingId;
      }

      id = R.id.layout_numpad;
      // Looked up as a plain View because only the nested binding needs its concrete children.
      View layoutNumpad = ViewBindings.findChildViewById(rootView, id);
      if (layoutNumpad == null) {
        break missingId;
      }
      // The nested bind runs before the remaining IDs are checked, so any failure it raises
      // surfaces ahead of a missing login_admin_description_tv or later ID.
      LayoutNumpadBinding binding_layoutNumpad = LayoutNumpadBinding.bind(layoutNumpad);

      id = R.id.login_admin_description_tv;
      TextView loginAdminDescriptionTv = ViewBindings.findChildViewById(rootView, id);
      if (loginAdminDescriptionTv == null) {
        break missingId;
      }

      id = R.id.login_admin_iv;
      ImageView loginAdminIv = ViewBindings.findChildViewById(rootView, id);
      if (loginAdminIv == null) {
        break missingId;
      }

      id = R.id.login_admin_title_tv;
      TextView loginAdminTitleTv = ViewBindings.findChildViewById(rootView, id);
      if (loginAdminTitleTv == null) {
        break missingId;
      }

      id = R.id.login_layout;
      // A view with this ID that is not a LinearLayoutCompat fails the implicit cast of the
      // generic lookup with ClassCastException rather than returning null.
      LinearLayoutCompat loginLayout = ViewBindings.findChildViewById(rootView, id);
      if (loginLayout == null) {
        break missingId;
      }

      id = R.id.password1;
      ImageView password1 = ViewBindings.findChildViewById(rootView, id);
      if (password1 == null) {
        break missingId;
      }

      id = R.id.password2;
      ImageView password2 = ViewBindings.findChildViewById(rootView, id);
      if (password2 == null) {
        break missingId;
      }

      id = R.id.password3;
      ImageView password3 = ViewBindings.findChildViewById(rootView, id);
      if (password3 == null) {
        break missingId;
      }

      id = R.id.password4;
      ImageView password4 = ViewBindings.findChildViewById(rootView, id);
      if (password4 == null) {
        break missingId;
      }

      // The root cast assumes a ConstraintLayout root; another root type throws ClassCastException
      // after all child lookups have succeeded.
      return new FragmentInputPasswordDialogBinding((ConstraintLayout) rootView, exitBtn,
          binding_layoutNumpad, loginAdminDescriptionTv, loginAdminIv, loginAdminTitleTv,
          loginLayout, password1, password2, password3, password4);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
