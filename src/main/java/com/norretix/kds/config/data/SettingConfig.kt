package com.norretix.kds.config.data

import javax.inject.Inject
import javax.inject.Singleton

/**
 * Holds user settings in memory only; the DEF_ values are the starting state until something
 * assigns the fields.
 */
@Singleton
class SettingConfig @Inject constructor() {
    companion object {
        // 안드로이드 디폴트 값 명시
        val DEF_ORDER_NUM_FONT_SIZE: FontSize = FontSize.MEDIUM
        val DEF_MENU_FONT_SIZE: FontSize = FontSize.MEDIUM
        val DEF_VIEW_MODE: ViewMode = ViewMode.PAGING
        /**
         * Together with DEF_COLUMN_LIMIT, the default page shows 1 × 4 = 4 items.
         */
        const val DEF_ROW_LIMIT: Int = 1
        const val DEF_COLUMN_LIMIT: Int = 4
        const val DEF_USE_SHOW_QTY_BY_MENU: Boolean = true
        const val DEF_USE_AUTORUN_ON_BOOT: Boolean = true
        const val DEF_USE_CONFIRMATION_MESSAGE: Boolean = false
        const val DEF_USE_FOOD_DELIVERY: Boolean = false
        const val DEF_USE_MENU_STATUS_MANAGEMENT: Boolean = false
        const val DEF_USE_NOTIFICATION_TALK: Boolean = false
        const val DEF_USE_UP_DID_PRO_LINK: Boolean = false
        const val DEF_USE_UP_ORDER: Boolean = false

        /**
         * Matches the fallback used by ToppingQtyMode.from, so unparsed and unset values agree.
         */
        val DEF_TOPPING_MENU_OPTION_QTY_DISPLAY: ToppingQtyMode = ToppingQtyMode.OPTION_ONLY
    }

    // 확인 메시지 사용 여부
    @Volatile var useConfirmationMessage: Boolean = DEF_USE_CONFIRMATION_MESSAGE

    // 음식 배달 사용 여부
    @Volatile var useFoodDelivery: Boolean = DEF_USE_FOOD_DELIVERY

    // 메뉴 상태 관리 사용 여부 (품절)
    @Volatile var useMenuStatusManagement: Boolean = DEF_USE_MENU_STATUS_MANAGEMENT

    // 알림톡 사용 여부
    @Volatile var useNotificationTalk: Boolean = DEF_USE_NOTIFICATION_TALK

    // 주문 후려 관련 설정 ******************************************************************
    // 업도 연동 사용 여부
    @Volatile var useUpDidProLink: Boolean = DEF_USE_UP_DID_PRO_LINK

    // 업오더 사용 여부
    @Volatile var useUpOrder: Boolean = DEF_USE_UP_ORDER
    // 주문 후려 관련 설정 ******************************************************************

    // 주방 프린터 정보, Json
    @Volatile var kitchenPrintersJson: String = ""

    // 키친 코드
    @Volatile var kitchenCode: String = ""

    // 키친 명
    @Volatile var kitchenName: String = ""

    // 한 페이지에 표시할 데이터 수 (Row)
    @Volatile var rowLimit: Int = DEF_ROW_LIMIT

    // 한 페이지에 표시할 데이터 수 (Column)
    @Volatile var columnLimit: Int = DEF_COLUMN_LIMIT

    // 메뉴별 수량 표시 여부
    @Volatile var useShowQtyByMenu: Boolean = DEF_USE_SHOW_QTY_BY_MENU

    // 주문번호 폰트 크기 설정
    @Volatile var orderNumFontSize: FontSize = DEF_ORDER_NUM_FONT_SIZE

    // 메뉴 폰트 크기 설정
    @Volatile var menuFontSize: FontSize = DEF_MENU_FONT_SIZE

    // 뷰 모드 설정 (페이징/스크롤)
    @Volatile var viewMode: ViewMode = DEF_VIEW_MODE

    // 부팅 시 자동 실행 사용 여부
    @Volatile var useAutorunOnBoot: Boolean = DEF_USE_AUTORUN_ON_BOOT

    /**
     * '토핑 수량 표기' 설정
     *  - 0 : "메뉴명" / x1 / "옵션 토핑"x2 (옵션 수량만) ← 기본
     *  - 1 : "메뉴명" / x1 / "옵션 토핑" x 2 (옵션 수량 × 메뉴 수량)
     */
    @Volatile var toppingMenuOptionQtyDisplay: ToppingQtyMode = DEF_TOPPING_MENU_OPTION_QTY_DISPLAY
}
