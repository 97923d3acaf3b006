package com.norretix.kds.model.result

/**
 * ERROR covers a bad stored state, distinct from a wrong entry.
 */
enum class PasswordResult {
    SUCCESS,     // 비밀번호 성공
    INCORRECT,   // 비밀번호 오류
    ERROR        // 상태 값 이상
}
