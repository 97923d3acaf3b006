package com.norretix.kds.model.kds.model

/**
 * UI 아이템에 대한 X 버튼 고유 상태 값, Room DB 의 isProcessed 항목과 연동
 *
 * 대기 상태 이면 요리 완료, 요리 없이 완료 버튼이 활성화 되지만
 * 요리 완료, 또는 요리 없이 완료 상태로 변경되면 완료 카운트가 증가되며 이 값은 그대로 유지.
 * 상태가 대기 상태로 변경된 경우에만 이전에 넣어놓은 값 대로 복원, 카운트 설정 값 또한 반대로 복원
 *
 * 상호작용이 있는 경우는 아이템 클릭 이벤트 발생 시 상태가 변경됨, 다른 외부 작용으로 인해 변경되는 값은 없음
 */
enum class ProcessStateCode(val code: String) {
    PENDING("0"),       // 대기 상태
    COMPLETED("3"),     // 요리 완료, 또는 요리 없이 완료
    /**
     * Codes skip 1 and 2, so a value valid for OrderMenuStateCode can yield null here.
     */
    RESTORED("4")       // 복원 상태
    ;

    companion object {
        /**
         * Returns null for any code outside 0, 3 and 4.
         */
        fun fromCode(code: String): ProcessStateCode? = entries.find { it.code == code }
    }
}
