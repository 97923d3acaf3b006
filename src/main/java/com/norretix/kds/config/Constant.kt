/*
 * Shared constants: two tab indices, a port number and a timeout value.
 */
package com.norretix.kds.config

object Constant {
    const val TAB_PREPARING = 0
    const val TAB_COMPLETED = 1

    const val KDS_PORT = 14449

    const val KDS_TIMEOUT = 10L
}
