package com.norretix.kds.view.fragment;

/**
 * Entry point through which a OrderSummaryViewPagerFragment receives its injected fields.
 */
public interface OrderSummaryViewPagerFragment_GeneratedInjector {
  /**
   * Hilt_OrderSummaryViewPagerFragment casts its generated component to this in inject().
   */
  void injectOrderSummaryViewPagerFragment(OrderSummaryViewPagerFragment orderSummaryViewPagerFragment);
}
