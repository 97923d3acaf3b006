package com.dornelix.lib.data.model.pos.kds

/**
 * One per-kitchen status entry of a KDS order; every field is non-null, including PhoneNumber.
 */
data class KDSInfo(
    val IDX: Int, // 일련번호
    val KitchenCode: String, // 주방 코드
    val CallCnt: Int, // 호출 횟수
    val PhoneNumber: String, // 전화번호
    val ProcessState: String, // 상태 값
    val ProcessStateDate: String, // 상태 날짜시간
    val ModDate: String // 수정일자
)
