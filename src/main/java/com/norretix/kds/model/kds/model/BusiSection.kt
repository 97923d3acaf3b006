package com.norretix.kds.model.kds.model

// 업장 구분 영역 코드, 그룹 구분도 동일 역할 한다.
// 업장 종류는 2가지 분류 가능 : 매장 내(DINE-IN), 매장 외(OUT-OF-STORE)
// QUICK_SERVE, TAKEOUT, EAT_IN - 매장 내 판매
// DELIVERY - 매장 외 판매
enum class BusiSection(val code: String) {
    DIE_IN("BS101"),         // 다이닝(미결제)
    QUICK_SERVE("BS102"),    // 전광판(미조리)
    TAKEOUT("BS103"),        // 테이크아웃 주문 (포장)
    EAT_IN("BS104"),         // 식사 주문 (매장)
    DELIVERY("BS105");       // 배달 주문 (배달)

    companion object {
        /**
         * Returns null for an unknown code instead of throwing, so callers must handle a missing
         * section.
         */
        fun fromCode(code: String): BusiSection? = entries.find { it.code == code }
    }
}
