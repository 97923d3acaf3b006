package com.norretix.kds.model.kds.model

// 주문 메뉴 진행 상태 코드
enum class OrderMenuStateCode(val code: String) {
    PENDING("0"),       // 대기
    COOKING("1"),       // 조리 진행
    COMPLETED("2"),     // 조리 완료
    ;

    companion object {
        /**
         * Unknown codes map to null; the codes are strings, so "01" never matches "1".
         */
        fun fromCode(code: String): OrderMenuStateCode? = entries.find { it.code == code }
    }
}
