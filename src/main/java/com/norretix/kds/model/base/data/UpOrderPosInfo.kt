package com.norretix.kds.model.base.data

// POS 정보
data class UpOrderPosInfo(
    val posCode: String,
    val posSection: String,
    val name: String,
    val ip: String,
    val tabCode: String
)
