/*
 * Wraps the item_page_number layout, whose root is itself an AppCompatButton, so bind has no
 * children to look up.
 */
package com.norretix.kds.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.viewbinding.ViewBinding;

import com.norretix.kds.R;

public final class ItemPageNumberBinding implements ViewBinding {
  @NonNull
  private final AppCompatButton rootView;

  /**
   * Refers to the same object as rootView, the inflated button.
   */
  @NonNull
  public final AppCompatButton pageBtn;

  private ItemPageNumberBinding(@NonNull AppCompatButton rootView,
      @NonNull AppCompatButton pageBtn) {
    this.rootView = rootView;
    this.pageBtn = pageBtn;
  }

  @Override
  @NonNull
  public AppCompatButton getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemPageNumberBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemPageNumberBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.item_page_number, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemPageNumberBinding bind(@NonNull View rootView) {
    // There are no ID lookups here, so a null root is caught explicitly and reported as a
    // NullPointerException with the message rootView.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // A root of any other type fails this cast with ClassCastException.
    AppCompatButton pageBtn = (AppCompatButton) rootView;

    return new ItemPageNumberBinding((AppCompatButton) rootView, pageBtn);
  }
}
