/*
 * Binds the recyclerview_item_product_count layout, a LinearLayoutCompat root with two TextViews.
 * inflate builds the tree and hands it to bind, which looks up count_text then title_text and
 * returns a binding or throws naming the first id not found.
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

public final class RecyclerviewItemProductCountBinding implements ViewBinding {
  @NonNull
  private final LinearLayoutCompat rootView;

  @NonNull
  public final TextView countText;

  @NonNull
  public final TextView titleText;

  private RecyclerviewItemProductCountBinding(@NonNull LinearLayoutCompat rootView,
      @NonNull TextView countText, @NonNull TextView titleText) {
    this.rootView = rootView;
    this.countText = countText;
    this.titleText = titleText;
  }

  @Override
  @NonNull
  public LinearLayoutCompat getRoot() {
    return rootView;
  }

  @NonNull
  public static RecyclerviewItemProductCountBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes a null parent and false, so the root is returned detached, without parent layout
    // params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RecyclerviewItemProductCountBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent supplies layout params only; addView attaches the view afterwards and needs a
    // non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.recyclerview_item_product_count, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RecyclerviewItemProductCountBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first missing view.
    int id;
    missingId: {
      id = R.id.count_text;
      TextView countText = ViewBindings.findChildViewById(rootView, id);
      if (countText == null) {
        break missingId;
      }

      id = R.id.title_text;
      TextView titleText = ViewBindings.findChildViewById(rootView, id);
      if (titleText == null) {
        break missingId;
      }

      // The cast fails if the layout's root element is not a LinearLayoutCompat.
      return new RecyclerviewItemProductCountBinding((LinearLayoutCompat) rootView, countText,
          titleText);
    }
    // If count_text is missing, title_text is never looked up and the message names count_text
    // alone.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
