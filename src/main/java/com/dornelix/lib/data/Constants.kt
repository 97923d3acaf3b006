/*
 * Exposes one shared base address for an SMS service API, read from a singleton object.
 */
package com.dornelix.lib.data

object Constants {
    val USMS_API_URL = "http://api.sms-service.example"
}
