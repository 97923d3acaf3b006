/*
 * Binds the layout_numpad views to typed fields. The inflate overloads build the tree and hand its
 * root to bind, which looks up each required child by id. bind either returns a binding holding
 * all twelve keys or throws naming the first id it could not find. The root must be a
 * LinearLayoutCompat; the ten digit keys and the spare key are TextViews and the delete key is a
 * LinearLayoutCompat, so changing any of these types in the layout makes bind fail with a cast
 * error.
 */
package com.norretix.kds.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.norretix.kds.R;

public final class LayoutNumpadBinding implements ViewBinding {
  @NonNull
  private final LinearLayoutCompat rootView;

  @NonNull
  public final TextView numpad0Btn;

  @NonNull
  public final TextView numpad1Btn;

  @NonNull
  public final TextView numpad2Btn;

  @NonNull
  public final TextView numpad3Btn;

  @NonNull
  public final TextView numpad4Btn;

  @NonNull
  public final TextView numpad5Btn;

  @NonNull
  public final TextView numpad6Btn;

  @NonNull
  public final TextView numpad7Btn;

  @NonNull
  public final TextView numpad8Btn;

  @NonNull
  public final TextView numpad9Btn;

  /**
   * Unlike every other key this one is a LinearLayoutCompat, so code that treats all keys as
   * TextViews must handle it separately.
   */
  @NonNull
  public final LinearLayoutCompat numpadDeleteBtn;

  @NonNull
  public final TextView numpadSpareBtn;

  private LayoutNumpadBinding(@NonNull LinearLayoutCompat rootView, @NonNull TextView numpad0Btn,
      @NonNull TextView numpad1Btn, @NonNull TextView numpad2Btn, @NonNull TextView numpad3Btn,
      @NonNull TextView numpad4Btn, @NonNull TextView numpad5Btn, @NonNull TextView numpad6Btn,
      @NonNull TextView numpad7Btn, @NonNull TextView numpad8Btn, @NonNull TextView numpad9Btn,
      @NonNull LinearLayoutCompat numpadDeleteBtn, @NonNull TextView numpadSpareBtn) {
    this.rootView = rootView;
    this.numpad0Btn = numpad0Btn;
    this.numpad1Btn = numpad1Btn;
    this.numpad2Btn = numpad2Btn;
    this.numpad3Btn = numpad3Btn;
    this.numpad4Btn = numpad4Btn;
    this.numpad5Btn = numpad5Btn;
    this.numpad6Btn = numpad6Btn;
    this.numpad7Btn = numpad7Btn;
    this.numpad8Btn = numpad8Btn;
    this.numpad9Btn = numpad9Btn;
    this.numpadDeleteBtn = numpadDeleteBtn;
    this.numpadSpareBtn = numpadSpareBtn;
  }

  @Override
  @NonNull
  public LinearLayoutCompat getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutNumpadBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates detached, with no parent for layout params; the caller has to add getRoot to a
    // container itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutNumpadBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false, so parent only lends layout params and the returned root is
    // the inflated view rather than parent; attachToParent true with a null parent fails at
    // addView.
    View root = inflater.inflate(R.layout.layout_numpad, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutNumpadBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first missing view.
    int id;
    missingId: {
      id = R.id.numpad0_btn;
      // findChildViewById searches rootView's descendants; null means no descendant carries this
      // id.
      TextView numpad0Btn = ViewBindings.findChildViewById(rootView, id);
      if (numpad0Btn == null) {
        break missingId;
      }

      id = R.id.numpad1_btn;
      TextView numpad1Btn = ViewBindings.findChildViewById(rootView, id);
      if (numpad1Btn == null) {
        break missingId;
      }

      id = R.id.numpad2_btn;
      TextView numpad2Btn = ViewBindings.findChildViewById(rootView, id);
      if (numpad2Btn == null) {
        break missingId;
      }

      id = R.id.numpad3_btn;
      TextView numpad3Btn = ViewBindings.findChildViewById(rootView, id);
      if (numpad3Btn == null) {
        break missingId;
      }

      id = R.id.numpad4_btn;
      TextView numpad4Btn = ViewBindings.findChildViewById(rootView, id);
      if (numpad4Btn == null) {
        break missingId;
      }

      id = R.id.numpad5_btn;
      TextView numpad5Btn = ViewBindings.findChildViewById(rootView, id);
      if (numpad5Btn == null) {
        break missingId;
      }

      id = R.id.numpad6_btn;
      TextView numpad6Btn = ViewBindings.findChildViewById(rootView, id);
      if (numpad6Btn == null) {
        break missingId;
      }

      id = R.id.numpad7_btn;
      TextView numpad7Btn = ViewBindings.findChildViewById(rootView, id);
      if (numpad7Btn == null) {
        break missingId;
      }

      id = R.id.numpad8_btn;
      TextView numpad8Btn = ViewBindings.findChildViewById(rootView, id);
      if (numpad8Btn == null) {
        break missingId;
      }

      id = R.id.numpad9_btn;
      TextView numpad9Btn = ViewBindings.findChildViewById(rootView, id);
      if (numpad9Btn == null) {
        break missingId;
      }

      id = R.id.numpad_delete_btn;
      LinearLayoutCompat numpadDeleteBtn = ViewBindings.findChildViewById(rootView, id);
      if (numpadDeleteBtn == null) {
        break missingId;
      }

      id = R.id.numpad_spare_btn;
      TextView numpadSpareBtn = ViewBindings.findChildViewById(rootView, id);
      if (numpadSpareBtn == null) {
        break missingId;
      }

      // Every local is non-null by the checks above; the cast fails if the layout's root element
      // is not a LinearLayoutCompat.
      return new LayoutNumpadBinding((LinearLayoutCompat) rootView, numpad0Btn, numpad1Btn,
          numpad2Btn, numpad3Btn, numpad4Btn, numpad5Btn, numpad6Btn, numpad7Btn, numpad8Btn,
          numpad9Btn, numpadDeleteBtn, numpadSpareBtn);
    }
    // Reached only by a break, with id holding the failed lookup; e.g. if numpad3_btn and
    // numpad_delete_btn are both absent, the checks stop at numpad3_btn and only that name is
    // reported.
    String missingId = rootView.getResources().getResourceName(id);
    // The unchecked exception surfaces the layout mismatch when the view is bound rather than
    // later through a null field.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
