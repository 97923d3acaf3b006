package com.norretix.kds.model.kds.model

// 외부에서 수신한 주문 정보의 신규, 추가, 재주문 구분값 [OrderStateLabel] 값으로 변환 전 외부 값
enum class OrderSummaryStateCode(val code: String) {
    NEW("0"),       // 신규 주문
    ADD("2"),       // 추가 주문
    /**
     * Codes 1 and 3 are not mapped, so fromCode returns null for them.
     */
    RECOVERY("4")   // 재주문
    ;

    companion object {
        fun fromCode(code: String): OrderSummaryStateCode? = entries.find { it.code == code }
    }
}
