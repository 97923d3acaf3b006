package com.dornelix.lib.data.model.pos.kds

import com.google.gson.annotations.SerializedName

/**
 * One kitchen display order. Memo, DeliveryInformation and MoreInformation are the only nullable
 * fields, so the rest must be present when built. InformationList and KDSItemList are read-only
 * lists and may be empty.
 */
data class KDSData(
    val IDX: Int, // 일련번호
    @SerializedName("HDate") val hDate: String, // 영업일자
    @SerializedName("SalesType") val salesType: String, // 매출구분
    @SerializedName("BusiSection") val busiSection: String, // 업종
    @SerializedName("Person") val person: Int, // 인원수
    @SerializedName("ReceiptKey") val receiptKey: String, // 영수증키
    @SerializedName("CheckLink") val checkLink: String, // 체크링크
    @SerializedName("PosCode") val posCode: String, // POS코드
    @SerializedName("PagerCode") val pagerCode: String, // 페이저 코드
    @SerializedName("TabCode") val tabCode: String, // 테이블, 룸 코드
    @SerializedName("TabName") val tabName: String, // 테이블, 룸 이름
    @SerializedName("OrderGroupNo") val orderGroupNo: String, // 주문그룹번호
    @SerializedName("OrderState") val orderState: String, // 주문상태
    @SerializedName("Memo") val memo: String?, // 메모
    @SerializedName("DeliveryService") val deliveryService: String, // 배달서비스명(주문형태)
    @SerializedName("DeliveryInformation") val deliveryInformation: String?, // 배달 추가정보
    @SerializedName("MoreInformation") val moreInformation: String?, // 추가 메시지
    @SerializedName("OrderStateDate") val orderStateDate: String, // 주문상태 날짜시간
    @SerializedName("RegDate") val regDate: String, // 등록일시
    @SerializedName("ModDate") val modDate: String, // 수정일시
    @SerializedName("InformationList") val informationList: List<KDSInfo>, // 주문정보 리스트
    val KDSItemList: List<KDSItem> // 상품 리스트
)
