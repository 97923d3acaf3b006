/*
 * Binds the twenty-one child views of the recyclerview_item_order_summary layout, including
 * header, order type, elapsed time and memo views, the call and complete buttons, and a nested
 * VerticalScrollRecyclerView. inflate creates the tree and delegates to bind, which checks the ids
 * one after another in alphabetical field order. bind either constructs the binding or throws
 * naming the first missing id. The root is a LinearLayoutCompat, while orderRootLayout is a
 * ConstraintLayout found among its descendants, so getRoot and orderRootLayout are different
 * views.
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
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.norretix.kds.R;
import com.norretix.kds.view.VerticalScrollRecyclerView;

public final class RecyclerviewItemOrderSummaryBinding implements ViewBinding {
  /**
   * Returned by getRoot; it is the inflated view itself, not one found by id.
   */
  @NonNull
  private final LinearLayoutCompat rootView;

  @NonNull
  public final View borderLineView;

  @NonNull
  public final LinearLayoutCompat btnLayout;

  @NonNull
  public final TextView callBtn;

  @NonNull
  public final TextView completeBtn;

  @NonNull
  public final ImageView elapsedTimeIv;

  @NonNull
  public final LinearLayoutCompat elapsedTimeLayout;

  @NonNull
  public final TextView elapsedTimeTv;

  @NonNull
  public final ImageView moreDownIv;

  @NonNull
  public final ImageView moreUpIv;

  @NonNull
  public final ConstraintLayout orderHeaderLayout;

  @NonNull
  public final LinearLayoutCompat orderMemoLayout;

  @NonNull
  public final TextView orderMemoTagTv;

  @NonNull
  public final TextView orderMemoTv;

  /**
   * The layout must declare this id with the VerticalScrollRecyclerView class; findChildViewById
   * returns its result as the declared type, so a plain RecyclerView there makes bind fail with a
   * cast error at the assignment.
   */
  @NonNull
  public final VerticalScrollRecyclerView orderMenuRecyclerView;

  @NonNull
  public final TextView orderNumTv;

  /**
   * Found among the root's descendants, so it is never the same object as getRoot.
   */
  @NonNull
  public final ConstraintLayout orderRootLayout;

  @NonNull
  public final TextView orderStateTv;

  @NonNull
  public final ImageView orderTypeIv;

  @NonNull
  public final LinearLayoutCompat orderTypeLayout;

  @NonNull
  public final TextView orderTypeTv;

  @NonNull
  public final TextView receptionTimeTv;

  /**
   * Private: instances come only from bind, which checks that every argument is non-null before
   * calling it.
   */
  private RecyclerviewItemOrderSummaryBinding(@NonNull LinearLayoutCompat rootView,
      @NonNull View borderLineView, @NonNull LinearLayoutCompat btnLayout,
      @NonNull TextView callBtn, @NonNull TextView completeBtn, @NonNull ImageView elapsedTimeIv,
      @NonNull LinearLayoutCompat elapsedTimeLayout, @NonNull TextView elapsedTimeTv,
      @NonNull ImageView moreDownIv, @NonNull ImageView moreUpIv,
      @NonNull ConstraintLayout orderHeaderLayout, @NonNull LinearLayoutCompat orderMemoLayout,
      @NonNull TextView orderMemoTagTv, @NonNull TextView orderMemoTv,
      @NonNull VerticalScrollRecyclerView orderMenuRecyclerView, @NonNull TextView orderNumTv,
      @NonNull ConstraintLayout orderRootLayout, @NonNull TextView orderStateTv,
      @NonNull ImageView orderTypeIv, @NonNull LinearLayoutCompat orderTypeLayout,
      @NonNull TextView orderTypeTv, @NonNull TextView receptionTimeTv) {
    this.rootView = rootView;
    this.borderLineView = borderLineView;
    this.btnLayout = btnLayout;
    this.callBtn = callBtn;
    this.completeBtn = completeBtn;
    this.elapsedTimeIv = elapsedTimeIv;
    this.elapsedTimeLayout = elapsedTimeLayout;
    this.elapsedTimeTv = elapsedTimeTv;
    this.moreDownIv = moreDownIv;
    this.moreUpIv = moreUpIv;
    this.orderHeaderLayout = orderHeaderLayout;
    this.orderMemoLayout = orderMemoLayout;
    this.orderMemoTagTv = orderMemoTagTv;
    this.orderMemoTv = orderMemoTv;
    this.orderMenuRecyclerView = orderMenuRecyclerView;
    this.orderNumTv = orderNumTv;
    this.orderRootLayout = orderRootLayout;
    this.orderStateTv = orderStateTv;
    this.orderTypeIv = orderTypeIv;
    this.orderTypeLayout = orderTypeLayout;
    this.orderTypeTv = orderTypeTv;
    this.receptionTimeTv = receptionTimeTv;
  }

  @Override
  @NonNull
  public LinearLayoutCompat getRoot() {
    return rootView;
  }

  @NonNull
  public static RecyclerviewItemOrderSummaryBinding inflate(@NonNull LayoutInflater inflater) {
    // Detached inflation: parent is null, so the root gets no parent layout params until the
    // caller adds it somewhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RecyclerviewItemOrderSummaryBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false even when attachToParent is true, so the returned View is the inflated
    // root rather than parent, which is the view bind must search for the children.
    View root = inflater.inflate(R.layout.recyclerview_item_order_summary, parent, false);
    if (attachToParent) {
      // parent is @Nullable but must be non-null whenever attachToParent is true.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RecyclerviewItemOrderSummaryBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first missing view.
    int id;
    // The labeled block lets each failed lookup jump past the constructor call to the shared error
    // path with one break, carrying out only id.
    missingId: {
      // Lookups run in the same order as the constructor's parameters; e.g. a layout missing both
      // call_btn and order_num_tv stops at call_btn, the third check, and order_num_tv is never
      // searched.
      id = R.id.border_line_view;
      View borderLineView = ViewBindings.findChildViewById(rootView, id);
      if (borderLineView == null) {
        break missingId;
      }

      id = R.id.btn_layout;
      LinearLayoutCompat btnLayout = ViewBindings.findChildViewById(rootView, id);
      if (btnLayout == null) {
        break missingId;
      }

      id = R.id.call_btn;
      TextView callBtn = ViewBindings.findChildViewById(rootView, id);
      if (callBtn == null) {
        break missingId;
      }

      id = R.id.complete_btn;
      TextView completeBtn = ViewBindings.findChildViewById(rootView, id);
      if (completeBtn == null) {
        break missingId;
      }

      id = R.id.elapsed_time_iv;
      ImageView elapsedTimeIv = ViewBindings.findChildViewById(rootView, id);
      if (elapsedTimeIv == null) {
        break missingId;
      }

      id = R.id.elapsed_time_layout;
      LinearLayoutCompat elapsedTimeLayout = ViewBindings.findChildViewById(rootView, id);
      if (elapsedTimeLayout == null) {
        break missingId;
      }

      id = R.id.elapsed_time_tv;
      TextView elapsedTimeTv = ViewBindings.findChildViewById(rootView, id);
      if (elapsedTimeTv == null) {
        break missingId;
      }

      id = R.id.more_down_iv;
      ImageView moreDownIv = ViewBindings.findChildViewById(rootView, id);
      if (moreDownIv == null) {
        break missingId;
      }

      id = R.id.more_up_iv;
      ImageView moreUpIv = ViewBindings.findChildViewById(rootView, id);
      if (moreUpIv == null) {
        break missingId;
      }

      id = R.id.order_header_layout;
      ConstraintLayout orderHeaderLayout = ViewBindings.findChildViewById(rootView, id);
      if (orderHeaderLayout == null) {
        break missingId;
      }

      id = R.id.order_memo_layout;
      LinearLayoutCompat orderMemoLayout = ViewBindings.findChildViewById(rootView, id);
      if (orderMemoLayout == null) {
        break missingId;
      }

      id = R.id.order_memo_tag_tv;
      TextView orderMemoTagTv = ViewBindings.findChildViewById(rootView, id);
      if (orderMemoTagTv == null) {
        break missingId;
      }

      id = R.id.order_memo_tv;
      TextView orderMemoTv = ViewBindings.findChildViewById(rootView, id);
      if (orderMemoTv == null) {
        break missingId;
      }

      id = R.id.order_menu_recycler_view;
      VerticalScrollRecyclerView orderMenuRecyclerView = ViewBindings.findChildViewById(rootView, id);
      if (orderMenuRecyclerView == null) {
        break missingId;
      }

      id = R.id.order_num_tv;
      TextView orderNumTv = ViewBindings.findChildViewById(rootView, id);
      if (orderNumTv == null) {
        break missingId;
      }

      id = R.id.order_root_layout;
      ConstraintLayout orderRootLayout = ViewBindings.findChildViewById(rootView, id);
      if (orderRootLayout == null) {
        break missingId;
      }

      id = R.id.order_state_tv;
      TextView orderStateTv = ViewBindings.findChildViewById(rootView, id);
      if (orderStateTv == null) {
        break missingId;
      }

      id = R.id.order_type_iv;
      ImageView orderTypeIv = ViewBindings.findChildViewById(rootView, id);
      if (orderTypeIv == null) {
        break missingId;
      }

      id = R.id.order_type_layout;
      LinearLayoutCompat orderTypeLayout = ViewBindings.findChildViewById(rootView, id);
      if (orderTypeLayout == null) {
        break missingId;
      }

      id = R.id.order_type_tv;
      TextView orderTypeTv = ViewBindings.findChildViewById(rootView, id);
      if (orderTypeTv == null) {
        break missingId;
      }

      id = R.id.reception_time_tv;
      TextView receptionTimeTv = ViewBindings.findChildViewById(rootView, id);
      if (receptionTimeTv == null) {
        break missingId;
      }

      // Every local is non-null here; the cast to LinearLayoutCompat throws ClassCastException if
      // the layout's root element has another type.
      return new RecyclerviewItemOrderSummaryBinding((LinearLayoutCompat) rootView, borderLineView,
          btnLayout, callBtn, completeBtn, elapsedTimeIv, elapsedTimeLayout, elapsedTimeTv,
          moreDownIv, moreUpIv, orderHeaderLayout, orderMemoLayout, orderMemoTagTv, orderMemoTv,
          orderMenuRecyclerView, orderNumTv, orderRootLayout, orderStateTv, orderTypeIv,
          orderTypeLayout, orderTypeTv, receptionTimeTv);
    }
    // Resolves the failed id to its resource name, for example "com.norretix.kds:id/order_num_tv", so
    // the message is readable.
    String missingId = rootView.getResources().getResourceName(id);
    // Unchecked, so callers of inflate and bind see the failure when the view is created rather
    // than later through a null field.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
