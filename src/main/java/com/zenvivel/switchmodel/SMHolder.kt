package com.zenvivel.switchmodel

import com.zenvivel.switchmodel.splash.SMSplash

/**
 * One holder per process for the switch module's services.
 */
class SMHolder private constructor() {
    private val splash = SMSplash()

    fun getSplash(): SMSplash {
        return splash
    }

    companion object {
        val instance: SMHolder by lazy { SMHolder() }
    }
}
