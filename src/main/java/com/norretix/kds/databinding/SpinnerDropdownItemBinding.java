/*
 * Binds the spinner_dropdown_item layout, whose root is itself the only TextView, so bind needs no
 * id lookup and cannot fail for a missing child.
 */
package com.norretix.kds.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.norretix.kds.R;

public final class SpinnerDropdownItemBinding implements ViewBinding {
  @NonNull
  private final TextView rootView;

  @NonNull
  public final TextView spinnerDropdownItemTv;

  private SpinnerDropdownItemBinding(@NonNull TextView rootView,
      @NonNull TextView spinnerDropdownItemTv) {
    this.rootView = rootView;
    this.spinnerDropdownItemTv = spinnerDropdownItemTv;
  }

  @Override
  @NonNull
  public TextView getRoot() {
    return rootView;
  }

  @NonNull
  public static SpinnerDropdownItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SpinnerDropdownItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.spinner_dropdown_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SpinnerDropdownItemBinding bind(@NonNull View rootView) {
    // Checks explicitly despite the @NonNull annotation, which does not stop a null argument at
    // run time.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // The root doubles as the item field: spinnerDropdownItemTv and getRoot return the same
    // object, and the cast throws if the root is not a TextView.
    TextView spinnerDropdownItemTv = (TextView) rootView;

    return new SpinnerDropdownItemBinding((TextView) rootView, spinnerDropdownItemTv);
  }
}
