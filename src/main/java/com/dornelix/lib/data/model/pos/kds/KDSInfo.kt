package com.dornelix.lib.data.model.pos.kds

import com.google.gson.annotations.SerializedName

/**
 * One per-kitchen status entry of a KDS order; every field is non-null, including PhoneNumber.
 */
data class KDSInfo(
    val IDX: Int, // 일련번호
    @SerializedName("KitchenCode") val kitchenCode: String, // 주방 코드
    @SerializedName("CallCnt") val callCnt: Int, // 호출 횟수
    @SerializedName("PhoneNumber") val phoneNumber: String, // 전화번호
    @SerializedName("ProcessState") val processState: String, // 상태 값
    @SerializedName("ProcessStateDate") val processStateDate: String, // 상태 날짜시간
    @SerializedName("ModDate") val modDate: String // 수정일자
)
