package com.norretix.kds.view.fragment;

/**
 * Entry point through which a ProcessStateViewPagerFragment receives its injected fields.
 */
public interface ProcessStateViewPagerFragment_GeneratedInjector {
  /**
   * Hilt_ProcessStateViewPagerFragment casts its generated component to this in inject().
   */
  void injectProcessStateViewPagerFragment(ProcessStateViewPagerFragment processStateViewPagerFragment);
}
