/*
 * Supplies OrderSummaryViewPagerFragment with its fragment component and injected fields.
 * Attaching runs the parent's onAttach, then builds the component context wrapper once, then
 * injects once through the component. Views inflated through onGetLayoutInflater get a clone of
 * the inflater bound to a wrapper, so lookups from those views reach the same component. View
 * models are served by Hilt's fragment factory, which falls back to the parent's factory for
 * classes it does not hold.
 */
package com.norretix.kds.view.fragment;

import android.content.Context;
import android.content.ContextWrapper;
import android.os.Bundle;
import android.view.LayoutInflater;

import androidx.annotation.CallSuper;
import androidx.lifecycle.ViewModelProvider;

import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;
import dagger.hilt.android.internal.managers.FragmentComponentManager;
import dagger.hilt.internal.GeneratedComponentManagerHolder;
import dagger.hilt.internal.UnsafeCasts;

/**
 * Hilt base of OrderSummaryViewPagerFragment: injects its fields in onAttach and hands out the
 * fragment context wrapper as its context and inflater context, so the fragment component is
 * reachable from its views.
 */
public abstract class Hilt_OrderSummaryViewPagerFragment extends BaseViewPagerFragment implements GeneratedComponentManagerHolder {
  private ContextWrapper componentContext;

  /**
   * Double-checked locking in componentManager depends on this field being volatile.
   */
  private volatile FragmentComponentManager componentManager;

  private final Object componentManagerLock = new Object();

  private boolean injected = false;

  Hilt_OrderSummaryViewPagerFragment() {
    super();
  }

  @Override
  @CallSuper
  public void onAttach(Context context) {
    super.onAttach(context);
    initializeComponentContext();
    // Injection comes last because the component can only be built once the fragment is attached
    // to a host.
    inject();
  }

  private void initializeComponentContext() {
    if (componentContext == null) {
      componentContext = FragmentComponentManager.createContextWrapper(super.getContext(), this);
    }
  }

  @Override
  public Context getContext() {
    // A detached fragment has no context, as with a plain Fragment.
    if (super.getContext() == null) {
      return null;
    }
    // Builds the wrapper here too when getContext is called during the parent's onAttach, before
    // the wrapper step runs.
    initializeComponentContext();
    return componentContext;
  }

  @Override
  public LayoutInflater onGetLayoutInflater(Bundle savedInstanceState) {
    LayoutInflater inflater = super.onGetLayoutInflater(savedInstanceState);
    // Each call wraps the inflater anew rather than reusing componentContext.
    return inflater.cloneInContext(FragmentComponentManager.createContextWrapper(inflater, this));
  }

  @Override
  public final Object generatedComponent() {
    return this.componentManager().generatedComponent();
  }

  protected FragmentComponentManager createComponentManager() {
    return new FragmentComponentManager(this);
  }

  @Override
  public final FragmentComponentManager componentManager() {
    if (componentManager == null) {
      synchronized (componentManagerLock) {
        if (componentManager == null) {
          // createComponentManager is protected, so a subclass can supply its own manager; it runs
          // at most once per instance.
          componentManager = createComponentManager();
        }
      }
    }
    return componentManager;
  }

  protected void inject() {
    if (!injected) {
      injected = true;
      ((OrderSummaryViewPagerFragment_GeneratedInjector) this.generatedComponent()).injectOrderSummaryViewPagerFragment(UnsafeCasts.<OrderSummaryViewPagerFragment>unsafeCast(this));
    }
  }

  @Override
  public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
    return DefaultViewModelFactories.getFragmentFactory(this, super.getDefaultViewModelProviderFactory());
  }
}
