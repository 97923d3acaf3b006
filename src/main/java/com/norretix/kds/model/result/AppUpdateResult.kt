package com.norretix.kds.model.result

sealed interface AppUpdateResult {
    object None : AppUpdateResult                        // 초기 값, 동작 하지 않는 상태
    object AlreadyLatest : AppUpdateResult               // 현재 버전과 서버 버전이 같은 상태
    /**
     * Only this state carries data, the download location of the package.
     */
    data class UpdateAvailable(val apkUrl: String) : AppUpdateResult // 업데이트 가능한 상태
}
