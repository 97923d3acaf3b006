/*
 * Binds the language loading layout, whose root LinearLayoutCompat is also its only referenced
 * view. inflate builds the view tree and bind wraps it.
 */
package com.norretix.kds.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.viewbinding.ViewBinding;

import com.norretix.kds.R;

public final class ActivityLanguageLoadingBinding implements ViewBinding {
  @NonNull
  private final LinearLayoutCompat rootView;

  @NonNull
  public final LinearLayoutCompat main;

  private ActivityLanguageLoadingBinding(@NonNull LinearLayoutCompat rootView,
      @NonNull LinearLayoutCompat main) {
    this.rootView = rootView;
    this.main = main;
  }

  @Override
  @NonNull
  public LinearLayoutCompat getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityLanguageLoadingBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityLanguageLoadingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The view is inflated unattached and added afterwards, so the layout root is what gets bound;
    // a null parent with attachToParent true throws NullPointerException at addView.
    View root = inflater.inflate(R.layout.activity_language_loading, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityLanguageLoadingBinding bind(@NonNull View rootView) {
    // @NonNull is not enforced at runtime, so null is rejected here explicitly.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // main is the root itself, so no child lookup is needed; a root of another type fails this
    // cast.
    LinearLayoutCompat main = (LinearLayoutCompat) rootView;

    return new ActivityLanguageLoadingBinding((LinearLayoutCompat) rootView, main);
  }
}
