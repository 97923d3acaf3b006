package com.norretix.kds.model.connection

/**
 * 접속 시도의 결과를 담는 데이터 클래스
 * @param [requestIp] : 접속을 요청한 아이피
 * @param [isConnected] : 소켓 접속 성공 여부
 * @param [resultCode] : 접속 (실패) 했을 때의 결과 코드
 */
data class ConnectState(
    val requestIp: String,
    val isConnected: Boolean,
    var resultCode: String = ""
)
