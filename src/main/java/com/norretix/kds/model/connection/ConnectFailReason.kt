package com.norretix.kds.model.connection

/**
 * 접속이 되지 않은 이유를 정의
 * resultCode를 반환
 */
enum class ConnectFailReason(val code: String) {
    /**
     * The code string, not the enum name, is what ends up in ConnectState.resultCode, so renaming
     * a constant is harmless but changing a string is not.
     */
    FAILED_BY_NULL("failedByNull"),
    FAILED_BY_EXCEPTION("failedByException"),
    FAILED_BY_PORT("failedByPort")
}
