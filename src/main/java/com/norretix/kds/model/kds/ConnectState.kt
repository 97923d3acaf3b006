package com.norretix.kds.model.kds

/**
 * Client -> KDS 서버 접속 상태
 */
data class ConnectState(
    val requestIp:String,
    val isConnected:Boolean,
    var resultCode:String = ""
)
