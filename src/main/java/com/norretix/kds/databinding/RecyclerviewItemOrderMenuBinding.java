/*
 * Binds the views of the recyclerview_item_order_menu layout: a ConstraintLayout root holding a
 * cancellation line, a check box, name and quantity text and an option container. inflate builds
 * the tree and passes it to bind, which checks the five children in field order and throws on the
 * first absent id.
 */
package com.norretix.kds.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.norretix.kds.R;

public final class RecyclerviewItemOrderMenuBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Typed as a plain View, so only View methods such as visibility are available without a cast.
   */
  @NonNull
  public final View cancellationLine;

  @NonNull
  public final CheckBox menuCheckBox;

  @NonNull
  public final TextView menuNameTv;

  @NonNull
  public final LinearLayoutCompat menuOptionLayout;

  @NonNull
  public final TextView menuQtyTv;

  private RecyclerviewItemOrderMenuBinding(@NonNull ConstraintLayout rootView,
      @NonNull View cancellationLine, @NonNull CheckBox menuCheckBox, @NonNull TextView menuNameTv,
      @NonNull LinearLayoutCompat menuOptionLayout, @NonNull TextView menuQtyTv) {
    this.rootView = rootView;
    this.cancellationLine = cancellationLine;
    this.menuCheckBox = menuCheckBox;
    this.menuNameTv = menuNameTv;
    this.menuOptionLayout = menuOptionLayout;
    this.menuQtyTv = menuQtyTv;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static RecyclerviewItemOrderMenuBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RecyclerviewItemOrderMenuBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent only lends layout params here; attaching happens through addView, so passing true
    // with a null parent fails there.
    View root = inflater.inflate(R.layout.recyclerview_item_order_menu, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RecyclerviewItemOrderMenuBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first missing view.
    int id;
    missingId: {
      id = R.id.cancellation_line;
      // cancellation_line is checked first, so a layout missing several ids reports this one
      // before any other.
      View cancellationLine = ViewBindings.findChildViewById(rootView, id);
      if (cancellationLine == null) {
        break missingId;
      }

      id = R.id.menu_check_box;
      CheckBox menuCheckBox = ViewBindings.findChildViewById(rootView, id);
      if (menuCheckBox == null) {
        break missingId;
      }

      id = R.id.menu_name_tv;
      TextView menuNameTv = ViewBindings.findChildViewById(rootView, id);
      if (menuNameTv == null) {
        break missingId;
      }

      id = R.id.menu_option_layout;
      LinearLayoutCompat menuOptionLayout = ViewBindings.findChildViewById(rootView, id);
      if (menuOptionLayout == null) {
        break missingId;
      }

      id = R.id.menu_qty_tv;
      TextView menuQtyTv = ViewBindings.findChildViewById(rootView, id);
      if (menuQtyTv == null) {
        break missingId;
      }

      // The cast fails if the root element is not a ConstraintLayout; all five locals are non-null
      // at this point.
      return new RecyclerviewItemOrderMenuBinding((ConstraintLayout) rootView, cancellationLine,
          menuCheckBox, menuNameTv, menuOptionLayout, menuQtyTv);
    }
    // When the block is left by break, id still holds the last attempted lookup, the one that
    // returned null.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
