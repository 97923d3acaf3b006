package com.norretix.kds.model.base.data

/**
 * Value holder only; all four fields are required, with no defaults.
 */
data class PosConnectionInfo(
    val middlewareServer: String,   //!< 미들웨어 서버
    val companyId: String,          //!< 회사 ID
    val storeCode: String,          //!< 매장 코드
    val posCode: String             //!< POS 코드
)
