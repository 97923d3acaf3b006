/*
 * Holds typed references to the settings screen layout: a LinearLayoutCompat root and twenty-six
 * child views. These are switches, spinners, radio groups, text views, several nested layouts and
 * a divider. inflate builds the layout and passes its root to bind. bind looks up every child by
 * id in a fixed order and either returns a complete binding or throws, naming the first id it
 * could not find. All references are final and set at bind time, so the fields keep the views that
 * bind found.
 */
package com.norretix.kds.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatSpinner;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.appcompat.widget.SwitchCompat;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.norretix.kds.R;

public final class ActivitySettingBinding implements ViewBinding {
  /**
   * The layout's top-level view, kept private and exposed through getRoot.
   */
  @NonNull
  private final LinearLayoutCompat rootView;

  @NonNull
  public final TextView appVersionTv;

  @NonNull
  public final SwitchCompat autorunOnBootSwitch;

  /**
   * Declared as plain View, so a view of any type with this id satisfies bind.
   */
  @NonNull
  public final View centerDivider;

  /**
   * Typed as TextView, so bind accepts any TextView subclass under change_ip_btn, Button included.
   */
  @NonNull
  public final TextView changeIpBtn;

  @NonNull
  public final AppCompatSpinner columnSpinner;

  @NonNull
  public final SwitchCompat confirmationMessageSwitch;

  @NonNull
  public final LinearLayoutCompat connectLayout;

  @NonNull
  public final LinearLayoutCompat displayLayout;

  /**
   * Typed as LinearLayoutCompat, not as a button class; a view of another type under exit_btn
   * makes bind throw ClassCastException.
   */
  @NonNull
  public final LinearLayoutCompat exitBtn;

  @NonNull
  public final SwitchCompat foodDeliverySwitch;

  @NonNull
  public final TextView ipAddressTv;

  @NonNull
  public final AppCompatSpinner kitchenSpinner;

  @NonNull
  public final AppCompatSpinner languageSpinner;

  @NonNull
  public final ConstraintLayout mainLayout;

  @NonNull
  public final SwitchCompat manageMenuStatusSwitch;

  @NonNull
  public final RadioGroup menuFontSizeRadioGroup;

  @NonNull
  public final SwitchCompat notificationTalkSwitch;

  @NonNull
  public final LinearLayoutCompat optionLayout;

  @NonNull
  public final RadioGroup orderNumFontSizeRadioGroup;

  @NonNull
  public final AppCompatSpinner rowSpinner;

  @NonNull
  public final SwitchCompat showQtyByMenuSwitch;

  @NonNull
  public final RadioGroup toppingMenuOptionQtyDisplayRadioGroup;

  @NonNull
  public final SwitchCompat upDidProLinkSwitch;

  @NonNull
  public final SwitchCompat upOrderSwitch;

  @NonNull
  public final TextView updateBtn;

  @NonNull
  public final RadioGroup viewTypeRadioGroup;

  private ActivitySettingBinding(@NonNull LinearLayoutCompat rootView,
      @NonNull TextView appVersionTv, @NonNull SwitchCompat autorunOnBootSwitch,
      @NonNull View centerDivider, @NonNull TextView changeIpBtn,
      @NonNull AppCompatSpinner columnSpinner, @NonNull SwitchCompat confirmationMessageSwitch,
      @NonNull LinearLayoutCompat connectLayout, @NonNull LinearLayoutCompat displayLayout,
      @NonNull LinearLayoutCompat exitBtn, @NonNull SwitchCompat foodDeliverySwitch,
      @NonNull TextView ipAddressTv, @NonNull AppCompatSpinner kitchenSpinner,
      @NonNull AppCompatSpinner languageSpinner, @NonNull ConstraintLayout mainLayout,
      @NonNull SwitchCompat manageMenuStatusSwitch, @NonNull RadioGroup menuFontSizeRadioGroup,
      @NonNull SwitchCompat notificationTalkSwitch, @NonNull LinearLayoutCompat optionLayout,
      @NonNull RadioGroup orderNumFontSizeRadioGroup, @NonNull AppCompatSpinner rowSpinner,
      @NonNull SwitchCompat showQtyByMenuSwitch,
      @NonNull RadioGroup toppingMenuOptionQtyDisplayRadioGroup,
      @NonNull SwitchCompat upDidProLinkSwitch, @NonNull SwitchCompat upOrderSwitch,
      @NonNull TextView updateBtn, @NonNull RadioGroup viewTypeRadioGroup) {
    this.rootView = rootView;
    this.appVersionTv = appVersionTv;
    this.autorunOnBootSwitch = autorunOnBootSwitch;
    this.centerDivider = centerDivider;
    this.changeIpBtn = changeIpBtn;
    this.columnSpinner = columnSpinner;
    this.confirmationMessageSwitch = confirmationMessageSwitch;
    this.connectLayout = connectLayout;
    this.displayLayout = displayLayout;
    this.exitBtn = exitBtn;
    this.foodDeliverySwitch = foodDeliverySwitch;
    this.ipAddressTv = ipAddressTv;
    this.kitchenSpinner = kitchenSpinner;
    this.languageSpinner = languageSpinner;
    this.mainLayout = mainLayout;
    this.manageMenuStatusSwitch = manageMenuStatusSwitch;
    this.menuFontSizeRadioGroup = menuFontSizeRadioGroup;
    this.notificationTalkSwitch = notificationTalkSwitch;
    this.optionLayout = optionLayout;
    this.orderNumFontSizeRadioGroup = orderNumFontSizeRadioGroup;
    this.rowSpinner = rowSpinner;
    this.showQtyByMenuSwitch = showQtyByMenuSwitch;
    this.toppingMenuOptionQtyDisplayRadioGroup = toppingMenuOptionQtyDisplayRadioGroup;
    this.upDidProLinkSwitch = upDidProLinkSwitch;
    this.upOrderSwitch = upOrderSwitch;
    this.updateBtn = updateBtn;
    this.viewTypeRadioGroup = viewTypeRadioGroup;
  }

  /**
   * Returns the same view that bind received, cast to LinearLayoutCompat.
   */
  @Override
  @NonNull
  public LinearLayoutCompat getRoot() {
    return rootView;
  }

  /**
   * Inflates without a parent, so the root is not attached and gets no layout parameters from a
   * container.
   */
  @NonNull
  public static ActivitySettingBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivitySettingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflation never attaches here; addView below does the attaching, so the layout root, not the
    // parent, is passed to bind.
    View root = inflater.inflate(R.layout.activity_setting, parent, false);
    // When attachToParent is true, parent must be non-null, or addView throws
    // NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Throws NullPointerException rather than returning null when a required child is missing, so
   * callers get either a binding with every field set or none at all.
   */
  @NonNull
  public static ActivitySettingBinding bind(@NonNull View rootView) {
    // A missing child view breaks out of the block with its id, which is then reported.
    int id;
    missingId: {
      // The first lookup; each later one follows the same pattern: set id, search, and break with
      // id still set if nothing is found.
      id = R.id.app_version_tv;
      // findChildViewById searches the descendants of rootView, and the generic result is cast to
      // the declared type on assignment, so a wrong view type throws ClassCastException rather
      // than breaking out.
      TextView appVersionTv = ViewBindings.findChildViewById(rootView, id);
      if (appVersionTv == null) {
        break missingId;
      }

      id = R.id.autorun_on_boot_switch;
      SwitchCompat autorunOnBootSwitch = ViewBindings.findChildViewById(rootView, id);
      if (autorunOnBootSwitch == null) {
        break missingId;
      }

      // A missing divider fails bind just as a missing control does, because every child here is
      // required.
      id = R.id.center_divider;
      View centerDivider = ViewBindings.findChildViewById(rootView, id);
      if (centerDivider == null) {
        break missingId;
      }

      id = R.id.change_ip_btn;
      TextView changeIpBtn = ViewBindings.findChildViewById(rootView, id);
      if (changeIpBtn == null) {
        break missingId;
      }

      id = R.id.column_spinner;
      AppCompatSpinner columnSpinner = ViewBindings.findChildViewById(rootView, id);
      if (columnSpinner == null) {
        break missingId;
      }

      id = R.id.confirmation_message_switch;
      SwitchCompat confirmationMessageSwitch = ViewBindings.findChildViewById(rootView, id);
      if (confirmationMessageSwitch == null) {
        break missingId;
      }

      id = R.id.connect_layout;
      LinearLayoutCompat connectLayout = ViewBindings.findChildViewById(rootView, id);
      if (connectLayout == null) {
        break missingId;
      }

      id = R.id.display_layout;
      LinearLayoutCompat displayLayout = ViewBindings.findChildViewById(rootView, id);
      if (displayLayout == null) {
        break missingId;
      }

      id = R.id.exit_btn;
      LinearLayoutCompat exitBtn = ViewBindings.findChildViewById(rootView, id);
      if (exitBtn == null) {
        break missingId;
      }

      id = R.id.food_delivery_switch;
      SwitchCompat foodDeliverySwitch = ViewBindings.findChildViewById(rootView, id);
      if (foodDeliverySwitch == null) {
        break missingId;
      }

      id = R.id.ip_address_tv;
      TextView ipAddressTv = ViewBindings.findChildViewById(rootView, id);
      if (ipAddressTv == null) {
        break missingId;
      }

      id = R.id.kitchen_spinner;
      AppCompatSpinner kitchenSpinner = ViewBindings.findChildViewById(rootView, id);
      if (kitchenSpinner == null) {
        break missingId;
      }

      id = R.id.language_spinner;
      // Spinners are looked up as AppCompatSpinner; a view under this id that is not an
      // AppCompatSpinner fails the cast.
      AppCompatSpinner languageSpinner = ViewBindings.findChildViewById(rootView, id);
      if (languageSpinner == null) {
        break missingId;
      }

      // The search reaches views at any depth, so nested layouts such as this ConstraintLayout,
      // and the views inside them, are found by the same call.
      id = R.id.main_layout;
      ConstraintLayout mainLayout = ViewBindings.findChildViewById(rootView, id);
      if (mainLayout == null) {
        break missingId;
      }

      id = R.id.manage_menu_status_switch;
      SwitchCompat manageMenuStatusSwitch = ViewBindings.findChildViewById(rootView, id);
      if (manageMenuStatusSwitch == null) {
        break missingId;
      }

      id = R.id.menu_font_size_radio_group;
      // Only the group itself is bound; its radio buttons get no fields of their own.
      RadioGroup menuFontSizeRadioGroup = ViewBindings.findChildViewById(rootView, id);
      if (menuFontSizeRadioGroup == null) {
        break missingId;
      }

      id = R.id.notification_talk_switch;
      SwitchCompat notificationTalkSwitch = ViewBindings.findChildViewById(rootView, id);
      if (notificationTalkSwitch == null) {
        break missingId;
      }

      id = R.id.option_layout;
      LinearLayoutCompat optionLayout = ViewBindings.findChildViewById(rootView, id);
      if (optionLayout == null) {
        break missingId;
      }

      id = R.id.order_num_font_size_radio_group;
      RadioGroup orderNumFontSizeRadioGroup = ViewBindings.findChildViewById(rootView, id);
      if (orderNumFontSizeRadioGroup == null) {
        break missingId;
      }

      id = R.id.row_spinner;
      AppCompatSpinner rowSpinner = ViewBindings.findChildViewById(rootView, id);
      if (rowSpinner == null) {
        break missingId;
      }

      id = R.id.show_qty_by_menu_switch;
      SwitchCompat showQtyByMenuSwitch = ViewBindings.findChildViewById(rootView, id);
      if (showQtyByMenuSwitch == null) {
        break missingId;
      }

      id = R.id.topping_menu_option_qty_display_radio_group;
      RadioGroup toppingMenuOptionQtyDisplayRadioGroup = ViewBindings.findChildViewById(rootView, id);
      if (toppingMenuOptionQtyDisplayRadioGroup == null) {
        break missingId;
      }

      id = R.id.up_did_pro_link_switch;
      SwitchCompat upDidProLinkSwitch = ViewBindings.findChildViewById(rootView, id);
      if (upDidProLinkSwitch == null) {
        break missingId;
      }

      id = R.id.up_order_switch;
      SwitchCompat upOrderSwitch = ViewBindings.findChildViewById(rootView, id);
      if (upOrderSwitch == null) {
        break missingId;
      }

      id = R.id.update_btn;
      TextView updateBtn = ViewBindings.findChildViewById(rootView, id);
      if (updateBtn == null) {
        break missingId;
      }

      // The last lookup. Order only affects error reporting: if update_btn and
      // view_type_radio_group are both missing, the message names update_btn because it is tried
      // first.
      id = R.id.view_type_radio_group;
      RadioGroup viewTypeRadioGroup = ViewBindings.findChildViewById(rootView, id);
      if (viewTypeRadioGroup == null) {
        break missingId;
      }

      // Reached only after all twenty-six lookups succeed; the root cast throws ClassCastException
      // if the top-level view is not a LinearLayoutCompat, so a layout with every child present
      // can still fail here.
      return new ActivitySettingBinding((LinearLayoutCompat) rootView, appVersionTv,
          autorunOnBootSwitch, centerDivider, changeIpBtn, columnSpinner, confirmationMessageSwitch,
          connectLayout, displayLayout, exitBtn, foodDeliverySwitch, ipAddressTv, kitchenSpinner,
          languageSpinner, mainLayout, manageMenuStatusSwitch, menuFontSizeRadioGroup,
          notificationTalkSwitch, optionLayout, orderNumFontSizeRadioGroup, rowSpinner,
          showQtyByMenuSwitch, toppingMenuOptionQtyDisplayRadioGroup, upDidProLinkSwitch,
          upOrderSwitch, updateBtn, viewTypeRadioGroup);
    }
    // id holds the id whose lookup failed, because each assignment to id comes before its search;
    // getResourceName gives a package:type/entry name, ending in id/row_spinner when the row
    // spinner is absent.
    String missingId = rootView.getResources().getResourceName(id);
    // The message is the fixed prefix followed by that resource name, which identifies the missing
    // view.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
