package com.dornelix.lib.data.model.pos.kds

/**
 * One kitchen display order. Memo, DeliveryInformation and MoreInformation are the only nullable
 * fields, so the rest must be present when built. InformationList and KDSItemList are read-only
 * lists and may be empty.
 */
data class KDSData(
    val IDX: Int, // 일련번호
    val HDate: String, // 영업일자
    val SalesType: String, // 매출구분
    val BusiSection: String, // 업종
    val Person: Int, // 인원수
    val ReceiptKey: String, // 영수증키
    val CheckLink: String, // 체크링크
    val PosCode: String, // POS코드
    val PagerCode: String, // 페이저 코드
    val TabCode: String, // 테이블, 룸 코드
    val TabName: String, // 테이블, 룸 이름
    val OrderGroupNo: String, // 주문그룹번호
    val OrderState: String, // 주문상태
    val Memo: String?, // 메모
    val DeliveryService: String, // 배달서비스명(주문형태)
    val DeliveryInformation: String?, // 배달 추가정보
    val MoreInformation: String?, // 추가 메시지
    val OrderStateDate: String, // 주문상태 날짜시간
    val RegDate: String, // 등록일시
    val ModDate: String, // 수정일시
    val InformationList: List<KDSInfo>, // 주문정보 리스트
    val KDSItemList: List<KDSItem> // 상품 리스트
)
