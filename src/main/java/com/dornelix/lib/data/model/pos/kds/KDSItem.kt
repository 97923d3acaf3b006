package com.dornelix.lib.data.model.pos.kds

import com.google.gson.annotations.SerializedName

/**
 * KDSItem - 키친 주문 아이템 정보
 * @property IDX 인덱스
 * @property kitchenCode 키친 코드
 * @property sno 주문 순번
 * @property setitemSno 세트아이템 순번
 * @property tno 테이블 번호
 * @property itemCode 아이템 코드
 * @property setItemCode 세트아이템 코드
 * @property name 메뉴 이름
 * @property qty 주문 수량
 * @property orderGroupNo 주문 그룹 번호
 * @property kitchenMemo 키친 메모
 * @property setMenu 세트 메뉴
 * @property topping 토핑 정보
 * @property orderState 주문 처리 상태
 * @property orderStateDate 주문 처리 상태 변경 일시
 * @property processState 조리 진행 상태
 * @property processStateDate 조리 진행 상태 변경 일시
 * @property regDate 주문 등록 일시
 * @property modDate 주문 수정 일시
 */
data class KDSItem(
    val IDX: Int,
    @SerializedName("KitchenCode") val kitchenCode: String,
    @SerializedName("Sno") val sno: Int,
    @SerializedName("SetitemSno") val setitemSno: Int,
    @SerializedName("Tno") val tno: String,
    @SerializedName("ItemCode") val itemCode: String,
    @SerializedName("SetItemCode") val setItemCode: String,
    @SerializedName("Name") val name: String,
    @SerializedName("Qty") val qty: Int,
    @SerializedName("OrderGroupNo") val orderGroupNo: Int,
    @SerializedName("KitchenMemo") val kitchenMemo: String,
    @SerializedName("SetMenu") val setMenu: String,
    @SerializedName("Topping") val topping: String,
    @SerializedName("OrderState") val orderState: String,
    @SerializedName("OrderStateDate") val orderStateDate: String,
    @SerializedName("ProcessState") val processState: String,
    @SerializedName("ProcessStateDate") val processStateDate: String,
    @SerializedName("RegDate") val regDate: String,
    @SerializedName("ModDate") val modDate: String
)
