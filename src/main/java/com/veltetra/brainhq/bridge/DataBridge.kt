package com.veltetra.brainhq.bridge

/**
 * Class used  when JNI communication is required to/from C++
 */
class DataBridge private constructor() {
  companion object {
    const val DEVFLAG_QACHEATS = "devflag_0"

    // Singleton instance
    private val instance: DataBridge = DataBridge()
    @JvmStatic fun getInstance() = instance
  }

  // Probes a native call; fails when the native libraries are not loaded
  fun libsLoaded(): Boolean {
    try {
      // The returned path is ignored; only whether the call links matters.
      getLogFilePath(0)
    } catch (e: UnsatisfiedLinkError) {
      return false
    }
    return true
  }

  fun init() {
    setDeviceOS()
    setDeviceType(0)
  }

  // JNI Loggers
  external fun logInfo(tag: String?, log: String?)
  external fun getLogFilePath(index: Int): String?
  external fun setAppVersion(appVersion: String?)

  external fun setDeviceOS()
  external fun setDeviceType(type: Int)
  external fun setDeviceID(deviceIdentifier: String?)
  external fun canDeviceRunExercises(): Boolean
  external fun setDeviceUUID(countryCode: String)
  external fun setupLog(filePath: String?, appVersion: String?, model: String?, uid: String?)

}
