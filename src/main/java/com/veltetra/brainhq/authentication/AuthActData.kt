package com.veltetra.brainhq.authentication

import android.content.BroadcastReceiver
import com.veltetra.brainhq.services.ServiceReceiver

/**
 * Auth feature data class to store state
 */
data class AuthActData(
    var br: BroadcastReceiver = ServiceReceiver.createBroadcastReceiver {  },
    var bBRRegistered: Boolean = false,
    var bProcessing: Boolean = false,
    var fragStateCurAuthFragKey: String = "",
    var checkedConsent: Boolean = false,
    var needsConsent: Boolean = false,
    var isShowPassword : Boolean = false,
    var fName: String = "",
    var lName: String = "",
    var loginEmail: String = "",
    var password: String = ""
)
