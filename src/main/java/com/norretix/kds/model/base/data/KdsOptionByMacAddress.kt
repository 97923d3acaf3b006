package com.norretix.kds.model.base.data

/**
 * KDS 장치별 설정 옵션
 */
data class KdsOptionByMacAddress(
    val macAddress: String,               //!< Mac Address
    val kitchenCode: String,              //!< 조리대 코드
    val kitchenName: String,              //!< 조리대 이름
    val isFullScreen: String,             //!< 전체화면 사용 여부
    val isMainScreen: String,             //!< 메인화면 여부
    val useDidPro: String,                //!< DID Pro 사용 여부
    val useUpOrder: String,               //!< 주문순서 올리기 사용 여부
    val useKakaoAlim: String,             //!< 카카오 알림 사용 여부
    val useFoodDelivery: String,          //!< 배달 연동 사용 여부
    val useMenuStatusFunction: String,    //!< 메뉴 상태 기능 사용 여부
    val useCookingFunction: String,       //!< 조리 중 기능 사용 여부
    val useOrderTypeFunction: String,     //!< 주문 유형 표시 사용 여부
    val useShowMainTableNumber: String,   //!< 메인 테이블 번호 표시 사용 여부
    val useAutoRun: String,               //!< 자동 실행 사용 여부
    val useNotiMessage: String,           //!< 알림 메시지 사용 여부
    val useToppingXMenuQty: String,       //!< 토핑 수량 x 메뉴 수량 사용 여부
    val language: String,                 //!< KDS 언어
    val layoutRow: Int,                   //!< 화면 레이아웃 행 수
    val layoutColumn: Int,                //!< 화면 레이아웃 열 수
    val addFontSize: Int                  //!< 추가 글꼴 크기
)
