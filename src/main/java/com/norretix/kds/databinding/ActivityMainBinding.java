/*
 * Holds typed references to the main screen layout: a LinearLayoutCompat root and ten child views,
 * including date and time texts, a kitchen name, a logo, a page text, a TabLayout, a ViewPager2
 * and refresh and setting buttons. inflate builds the layout and hands its root to bind. bind
 * finds each child by id and either returns a complete binding or throws. Callers reach the views
 * through the public final fields.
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
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager2.widget.ViewPager2;

import com.google.android.material.tabs.TabLayout;
import com.norretix.kds.R;

public final class ActivityMainBinding implements ViewBinding {
  @NonNull
  private final LinearLayoutCompat rootView;

  @NonNull
  public final TextView currentDateTv;

  @NonNull
  public final ImageView currentTimeIv;

  @NonNull
  public final TextView currentTimeTv;

  @NonNull
  public final TextView kitchenName;

  @NonNull
  public final ImageView logoIv;

  @NonNull
  public final TextView pageTv;

  @NonNull
  public final TabLayout processStateTabLayout;

  @NonNull
  public final ViewPager2 processStateViewPager;

  @NonNull
  public final ImageView refreshBtn;

  @NonNull
  public final ImageView settingBtn;

  /**
   * Private, so instances come only from bind, after every view has been found.
   */
  private ActivityMainBinding(@NonNull LinearLayoutCompat rootView,
      @NonNull TextView currentDateTv, @NonNull ImageView currentTimeIv,
      @NonNull TextView currentTimeTv, @NonNull TextView kitchenName, @NonNull ImageView logoIv,
      @NonNull TextView pageTv, @NonNull TabLayout processStateTabLayout,
      @NonNull ViewPager2 processStateViewPager, @NonNull ImageView refreshBtn,
      @NonNull ImageView settingBtn) {
    this.rootView = rootView;
    this.currentDateTv = currentDateTv;
    this.currentTimeIv = currentTimeIv;
    this.currentTimeTv = currentTimeTv;
    this.kitchenName = kitchenName;
    this.logoIv = logoIv;
    this.pageTv = pageTv;
    this.processStateTabLayout = processStateTabLayout;
    this.processStateViewPager = processStateViewPager;
    this.refreshBtn = refreshBtn;
    this.settingBtn = settingBtn;
  }

  /**
   * Returns the root that bind received, typed as LinearLayoutCompat.
   */
  @Override
  @NonNull
  public LinearLayoutCompat getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent, so the root is not attached and gets no layout parameters from a
   * container.
   */
  @NonNull
  public static ActivityMainBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityMainBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating unattached and then calling addView lets the method bind the layout root rather
    // than the parent; a null parent with attachToParent true throws NullPointerException at
    // addView.
    View root = inflater.inflate(R.layout.activity_main, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityMainBinding bind(@NonNull View rootView) {
    // A missing child view breaks out of the block with its id, which is then reported.
    int id;
    missingId: {
      // The lookups run in this fixed order and stop at the first failure, so only that id is
      // reported; if logo_iv and refresh_btn are both absent, the message names logo_iv.
      id = R.id.current_date_tv;
      // findChildViewById searches the views below rootView; a view with this id that is not a
      // TextView throws ClassCastException on assignment instead of breaking out.
      TextView currentDateTv = ViewBindings.findChildViewById(rootView, id);
      if (currentDateTv == null) {
        break missingId;
      }

      id = R.id.current_time_iv;
      ImageView currentTimeIv = ViewBindings.findChildViewById(rootView, id);
      if (currentTimeIv == null) {
        break missingId;
      }

      id = R.id.current_time_tv;
      TextView currentTimeTv = ViewBindings.findChildViewById(rootView, id);
      if (currentTimeTv == null) {
        break missingId;
      }

      id = R.id.kitchen_name;
      TextView kitchenName = ViewBindings.findChildViewById(rootView, id);
      if (kitchenName == null) {
        break missingId;
      }

      id = R.id.logo_iv;
      ImageView logoIv = ViewBindings.findChildViewById(rootView, id);
      if (logoIv == null) {
        break missingId;
      }

      id = R.id.page_tv;
      TextView pageTv = ViewBindings.findChildViewById(rootView, id);
      if (pageTv == null) {
        break missingId;
      }

      id = R.id.process_state_tab_layout;
      TabLayout processStateTabLayout = ViewBindings.findChildViewById(rootView, id);
      if (processStateTabLayout == null) {
        break missingId;
      }

      id = R.id.process_state_view_pager;
      ViewPager2 processStateViewPager = ViewBindings.findChildViewById(rootView, id);
      if (processStateViewPager == null) {
        break missingId;
      }

      id = R.id.refresh_btn;
      ImageView refreshBtn = ViewBindings.findChildViewById(rootView, id);
      if (refreshBtn == null) {
        break missingId;
      }

      id = R.id.setting_btn;
      ImageView settingBtn = ViewBindings.findChildViewById(rootView, id);
      if (settingBtn == null) {
        break missingId;
      }

      // Reached only when all ten lookups succeed; the root cast still throws ClassCastException
      // if the layout root is not a LinearLayoutCompat.
      return new ActivityMainBinding((LinearLayoutCompat) rootView, currentDateTv, currentTimeIv,
          currentTimeTv, kitchenName, logoIv, pageTv, processStateTabLayout, processStateViewPager,
          refreshBtn, settingBtn);
    }
    // id still holds the id of the failed lookup; getResourceName turns it into a full
    // package:type/entry name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
