/*
 * Wraps the fragment_ip_dialog layout beneath a LinearLayoutCompat root. It exposes a connect text
 * view, an exit image, a text view named ipTv and a nested numpad binding. An instance is always
 * built in bind, reached directly or from an inflate overload, and bind either fills every field
 * or throws. The numpad is the last child checked, and its found view is passed to
 * LayoutNumpadBinding.bind, so this binding and the numpad binding are built together.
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
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.norretix.kds.R;

public final class FragmentIpDialogBinding implements ViewBinding {
  @NonNull
  private final LinearLayoutCompat rootView;

  /**
   * Typed as TextView, so only TextView methods are available on it without a cast.
   */
  @NonNull
  public final TextView connectBtn;

  @NonNull
  public final ImageView exitBtn;

  @NonNull
  public final TextView ipTv;

  @NonNull
  public final LayoutNumpadBinding layoutNumpad;

  private FragmentIpDialogBinding(@NonNull LinearLayoutCompat rootView,
      @NonNull TextView connectBtn, @NonNull ImageView exitBtn, @NonNull TextView ipTv,
      @NonNull LayoutNumpadBinding layoutNumpad) {
    this.rootView = rootView;
    this.connectBtn = connectBtn;
    this.exitBtn = exitBtn;
    this.ipTv = ipTv;
    this.layoutNumpad = layoutNumpad;
  }

  @Override
  @NonNull
  public LinearLayoutCompat getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentIpDialogBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentIpDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating against the parent without attaching yields the layout's own root, which bind must
    // receive. addView then attaches it when asked, and at that point parent must be non-null.
    View root = inflater.inflate(R.layout.fragment_ip_dialog, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentIpDialogBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; a missing one breaks out to report its ID.
    int id;
    missingId: {
      id = R.id.connect_btn;
      TextView connectBtn = ViewBindings.findChildViewById(rootView, id);
      if (connectBtn == null) {
        break missingId;
      }

      id = R.id.exit_btn;
      ImageView exitBtn = ViewBindings.findChildViewById(rootView, id);
      if (exitBtn == null) {
        break missingId;
      }

      id = R.id.ip_tv;
      TextView ipTv = ViewBindings.findChildViewById(rootView, id);
      if (ipTv == null) {
        break missingId;
      }

      id = R.id.layout_numpad;
      View layoutNumpad = ViewBindings.findChildViewById(rootView, id);
      if (layoutNumpad == null) {
        break missingId;
      }
      // Runs only after the three plain lookups pass, so a missing connect_btn, exit_btn or ip_tv
      // is reported before anything inside the numpad is checked.
      LayoutNumpadBinding binding_layoutNumpad = LayoutNumpadBinding.bind(layoutNumpad);

      return new FragmentIpDialogBinding((LinearLayoutCompat) rootView, connectBtn, exitBtn, ipTv,
          binding_layoutNumpad);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
