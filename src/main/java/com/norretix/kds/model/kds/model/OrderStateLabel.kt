package com.norretix.kds.model.kds.model

// 외부에서 수신한 주문 정보의 신규/추가/재주문 구분값
enum class OrderStateLabel {
    /**
     * NONE has no counterpart in the external code set.
     */
    NEW,
    ADD,
    RECOVERY,
    NONE
}
