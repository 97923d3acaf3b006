/*
 * Declares a listener that asks for an order menu's process state to change to a given string.
 */
package com.norretix.kds.view.event

import com.norretix.kds.model.kds.OrderMenu

interface OrderMenuEvent {
    fun changeProcessState(orderMenu: OrderMenu, processState: String)
}
