package com.veltetra.brainhq.authentication

/** Interface allowing AuthActivity to receive information from a fragment. */
interface AuthFragCommunicator {
    /**
     * The activity calls this on the fragment shown in the current container when a registration
     * or login error broadcast arrives.
     */
    fun showError()
}
