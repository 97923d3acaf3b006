/*
 * Lists every persisted setting; each entry's storageKey string is the name its value is saved
 * under, shared by both storage paths in ConfigStore.
 */
package com.norretix.kds.config.keystore

/**
 * Renaming an entry keeps stored data, but changing a storageKey string makes previously saved
 * values unreachable. For example, VIEW_MODE is read from "view_type".
 */
enum class ConfigKey(val storageKey: String) {
    COMPANY_ID("company_id"),
    IP_ADDRESS("ip_address"),
    KITCHEN_PRINTERS("kitchen_printer_list"),
    KITCHEN_CODE("kitchen_code"),
    KITCHEN_NAME("kitchen_name"),

    ROW_LIMIT("row_limit"),
    COLUMN_LIMIT("column_limit"),
    LANGUAGE("language"),
    USE_SHOW_QTY_BY_MENU("show_qty_by_menu"),
    ORDER_NUM_FONT_SIZE("order_num_font_size"),
    MENU_FONT_SIZE("menu_font_size"),
    VIEW_MODE("view_type"),

    USE_UP_DID_PRO_LINK("up_did_pro_link"),
    USE_UP_ORDER("up_order"),
    USE_NOTIFICATION_TALK("notification_talk"),

    USE_FOOD_DELIVERY("food_delivery"),
    USE_AUTORUN_ON_BOOT("autorun_on_boot"),
    USE_MANAGE_MENU_STATUS("manage_menu_status"),
    USE_CONFIRMATION_MESSAGE("confirmation_message"),
    TOPPING_MENU_OPTION_QTY_DISPLAY("topping_menu_option_qty_display")
}
