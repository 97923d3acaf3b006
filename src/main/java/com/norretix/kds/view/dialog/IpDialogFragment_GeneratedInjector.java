package com.norretix.kds.view.dialog;

/**
 * Entry point through which a IpDialogFragment receives its injected fields.
 */
public interface IpDialogFragment_GeneratedInjector {
  /**
   * Hilt_IpDialogFragment casts its generated component to this in inject().
   */
  void injectIpDialogFragment(IpDialogFragment ipDialogFragment);
}
