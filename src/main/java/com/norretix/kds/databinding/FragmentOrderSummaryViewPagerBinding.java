/*
 * Wraps the fragment_order_summary_view_pager layout, a FrameLayout root holding one RecyclerView.
 * Either inflate overload inflates the layout and hands its root to bind. bind is the sole
 * construction path and throws a NullPointerException naming order_summary_recycler_view when that
 * child is absent.
 */
package com.norretix.kds.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.norretix.kds.R;

public final class FragmentOrderSummaryViewPagerBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  /**
   * The only child exposed. No adapter or layout manager is set on it here, so the holder of this
   * binding supplies them.
   */
  @NonNull
  public final RecyclerView orderSummaryRecyclerView;

  private FragmentOrderSummaryViewPagerBinding(@NonNull FrameLayout rootView,
      @NonNull RecyclerView orderSummaryRecyclerView) {
    this.rootView = rootView;
    this.orderSummaryRecyclerView = orderSummaryRecyclerView;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentOrderSummaryViewPagerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentOrderSummaryViewPagerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // When attachToParent is true, parent must be non-null, since the addView call below
    // dereferences it.
    View root = inflater.inflate(R.layout.fragment_order_summary_view_pager, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentOrderSummaryViewPagerBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; a missing one breaks out to report its ID.
    int id;
    missingId: {
      id = R.id.order_summary_recycler_view;
      RecyclerView orderSummaryRecyclerView = ViewBindings.findChildViewById(rootView, id);
      if (orderSummaryRecyclerView == null) {
        break missingId;
      }

      // Reaching this line means the lookup succeeded, but the FrameLayout cast still fails with
      // ClassCastException for any other root type.
      return new FragmentOrderSummaryViewPagerBinding((FrameLayout) rootView,
          orderSummaryRecyclerView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
