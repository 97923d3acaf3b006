package com.norretix.kds.model.base.data

/**
 * 조리대 프린터 정보
 */
data class KitchenPrinter(
    val kitchenCode: String,  //!< 조리대 코드
    val kitchenName: String   //!< 조리대 이름
)
