/*
 * Binds the tab_process_state layout by inflating it straight into a required parent and then
 * binding the parent itself. getRoot therefore returns that parent, and the two TextViews are
 * found among its descendants.
 */
package com.norretix.kds.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.norretix.kds.R;

public final class TabProcessStateBinding implements ViewBinding {
  @NonNull
  private final View rootView;

  @NonNull
  public final TextView orderSummariesCountTv;

  @NonNull
  public final TextView processStateTv;

  private TabProcessStateBinding(@NonNull View rootView,
      @NonNull TextView orderSummariesCountTv, @NonNull TextView processStateTv) {
    this.rootView = rootView;
    this.orderSummariesCountTv = orderSummariesCountTv;
    this.processStateTv = processStateTv;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static TabProcessStateBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    // Checked explicitly because the annotation is not enforced at run time, and a null parent
    // would leave nothing to bind.
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    // The two-argument inflate attaches the inflated views to parent, which is why no detached
    // inflate overload exists here.
    inflater.inflate(R.layout.tab_process_state, parent);
    return bind(parent);
  }

  @NonNull
  public static TabProcessStateBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first missing view.
    int id;
    missingId: {
      id = R.id.order_summaries_count_tv;
      TextView orderSummariesCountTv = ViewBindings.findChildViewById(rootView, id);
      if (orderSummariesCountTv == null) {
        break missingId;
      }

      id = R.id.process_state_tv;
      TextView processStateTv = ViewBindings.findChildViewById(rootView, id);
      if (processStateTv == null) {
        break missingId;
      }

      // rootView is stored uncast as a View, so any view containing both ids can be bound.
      return new TabProcessStateBinding(rootView, orderSummariesCountTv, processStateTv);
    }
    // Names the first of the two ids not found, checking order_summaries_count_tv before
    // process_state_tv.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
