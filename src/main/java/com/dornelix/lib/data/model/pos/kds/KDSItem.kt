package com.dornelix.lib.data.model.pos.kds

/**
 * KDSItem - 키친 주문 아이템 정보
 * @property IDX 인덱스
 * @property KitchenCode 키친 코드
 * @property Sno 주문 순번
 * @property SetitemSno 세트아이템 순번
 * @property Tno 테이블 번호
 * @property ItemCode 아이템 코드
 * @property SetItemCode 세트아이템 코드
 * @property Name 메뉴 이름
 * @property Qty 주문 수량
 * @property OrderGroupNo 주문 그룹 번호
 * @property KitchenMemo 키친 메모
 * @property SetMenu 세트 메뉴
 * @property Topping 토핑 정보
 * @property OrderState 주문 처리 상태
 * @property OrderStateDate 주문 처리 상태 변경 일시
 * @property ProcessState 조리 진행 상태
 * @property ProcessStateDate 조리 진행 상태 변경 일시
 * @property RegDate 주문 등록 일시
 * @property ModDate 주문 수정 일시
 */
data class KDSItem(
    val IDX: Int,
    val KitchenCode: String,
    val Sno: Int,
    val SetitemSno: Int,
    val Tno: String,
    val ItemCode: String,
    val SetItemCode: String,
    val Name: String,
    val Qty: Int,
    val OrderGroupNo: Int,
    val KitchenMemo: String,
    val SetMenu: String,
    val Topping: String,
    val OrderState: String,
    val OrderStateDate: String,
    val ProcessState: String,
    val ProcessStateDate: String,
    val RegDate: String,
    val ModDate: String
)
