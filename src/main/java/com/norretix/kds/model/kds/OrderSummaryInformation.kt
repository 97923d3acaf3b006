package com.norretix.kds.model.kds

/**
 * 주문 요약 정보
 */
data class OrderSummaryInformation(
    val idx : Int,
    val kitchenCode: String, // 주방 주문번호
    val callCnt: Int, // 호출 횟수
    val phoneNumber: String, // 주문자 전화번호
    val processState: String, // 진행 상태
    val processStateDate: String, // 진행 상태 설정 일시
    val modDate: String, // 수정 일시
)
