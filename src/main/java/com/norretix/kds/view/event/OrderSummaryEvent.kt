/*
 * Declares the actions a summary view can raise. These are changing a whole order summary's
 * process state with a Boolean result callback, calling the kitchen, and changing one menu's
 * state.
 */
package com.norretix.kds.view.event

import com.norretix.kds.model.kds.OrderMenu
import com.norretix.kds.model.kds.OrderSummary

interface OrderSummaryEvent {
    /**
     * The callback gets a Boolean result, so the caller can react after the change is attempted.
     */
    fun changeProcessStateEvent(
        orderSummary: OrderSummary,
        processState: String,
        callback: (Boolean) -> Unit
    )

    fun callKitchenEvent(orderSummary: OrderSummary)

    fun changeProcessState(orderMenu: OrderMenu, processState: String)
}
