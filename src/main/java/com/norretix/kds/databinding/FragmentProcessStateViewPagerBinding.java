/*
 * Wraps the fragment_process_state_view_pager layout under a LinearLayoutCompat root. It exposes
 * previous and next buttons, a ViewPager2, a page navigation RecyclerView, and a product count
 * layout with its own RecyclerView. The inflate overloads inflate the layout and pass its root to
 * bind, which is the only way to obtain an instance. bind checks six children in a fixed order,
 * next_btn first and product_count_recycler last. It throws a NullPointerException naming the
 * first one not found, so no field of a built instance is null.
 */
package com.norretix.kds.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager2.widget.ViewPager2;

import com.norretix.kds.R;

public final class FragmentProcessStateViewPagerBinding implements ViewBinding {
  @NonNull
  private final LinearLayoutCompat rootView;

  @NonNull
  public final AppCompatButton nextBtn;

  /**
   * No adapter is set on this pager here; the holder of this binding supplies its pages.
   */
  @NonNull
  public final ViewPager2 orderSummaryViewPager;

  /**
   * Distinct from productCountRecycler; the two recyclers are separate fields bound to separate
   * IDs.
   */
  @NonNull
  public final RecyclerView pageNavigationRecycler;

  @NonNull
  public final AppCompatButton prevBtn;

  /**
   * Held alongside productCountRecycler, which is also looked up from the root rather than from
   * inside this layout.
   */
  @NonNull
  public final LinearLayoutCompat productCountLayout;

  @NonNull
  public final RecyclerView productCountRecycler;

  private FragmentProcessStateViewPagerBinding(@NonNull LinearLayoutCompat rootView,
      @NonNull AppCompatButton nextBtn, @NonNull ViewPager2 orderSummaryViewPager,
      @NonNull RecyclerView pageNavigationRecycler, @NonNull AppCompatButton prevBtn,
      @NonNull LinearLayoutCompat productCountLayout,
      @NonNull RecyclerView productCountRecycler) {
    this.rootView = rootView;
    this.nextBtn = nextBtn;
    this.orderSummaryViewPager = orderSummaryViewPager;
    this.pageNavigationRecycler = pageNavigationRecycler;
    this.prevBtn = prevBtn;
    this.productCountLayout = productCountLayout;
    this.productCountRecycler = productCountRecycler;
  }

  @Override
  @NonNull
  public LinearLayoutCompat getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentProcessStateViewPagerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentProcessStateViewPagerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // A non-null parent only shapes layout params here. Attaching is left to addView, so bind
    // always receives the inflated root.
    View root = inflater.inflate(R.layout.fragment_process_state_view_pager, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentProcessStateViewPagerBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; a missing one breaks out to report its ID.
    int id;
    missingId: {
      id = R.id.next_btn;
      AppCompatButton nextBtn = ViewBindings.findChildViewById(rootView, id);
      if (nextBtn == null) {
        break missingId;
      }

      id = R.id.order_summary_view_pager;
      // A view with this ID that is not a ViewPager2 fails the implicit cast of the generic lookup
      // with ClassCastException, not with the missing-view error.
      ViewPager2 orderSummaryViewPager = ViewBindings.findChildViewById(rootView, id);
      if (orderSummaryViewPager == null) {
        break missingId;
      }

      id = R.id.page_navigation_recycler;
      RecyclerView pageNavigationRecycler = ViewBindings.findChildViewById(rootView, id);
      if (pageNavigationRecycler == null) {
        break missingId;
      }

      id = R.id.prev_btn;
      AppCompatButton prevBtn = ViewBindings.findChildViewById(rootView, id);
      if (prevBtn == null) {
        break missingId;
      }

      id = R.id.product_count_layout;
      LinearLayoutCompat productCountLayout = ViewBindings.findChildViewById(rootView, id);
      if (productCountLayout == null) {
        break missingId;
      }

      id = R.id.product_count_recycler;
      RecyclerView productCountRecycler = ViewBindings.findChildViewById(rootView, id);
      if (productCountRecycler == null) {
        break missingId;
      }

      // The root cast runs only after all six lookups succeed, so a wrong root type surfaces as
      // ClassCastException rather than the missing-view error.
      return new FragmentProcessStateViewPagerBinding((LinearLayoutCompat) rootView, nextBtn,
          orderSummaryViewPager, pageNavigationRecycler, prevBtn, productCountLayout,
          productCountRecycler);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
