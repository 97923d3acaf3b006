/*
 * Pairs one KDSItem with a nullable ProcessState string; both must be passed at construction.
 */
package com.dornelix.lib.data.model.pos.kds

data class UpdateKDSItemRequest(
    val Item: KDSItem,
    val ProcessState: String?
)
