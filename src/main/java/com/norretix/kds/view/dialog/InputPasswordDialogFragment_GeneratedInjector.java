package com.norretix.kds.view.dialog;

/**
 * Entry point through which a InputPasswordDialogFragment receives its injected fields.
 */
public interface InputPasswordDialogFragment_GeneratedInjector {
  /**
   * Fills the given fragment's injected fields from the fragment component.
   */
  void injectInputPasswordDialogFragment(InputPasswordDialogFragment inputPasswordDialogFragment);
}
