/*
 * Passes messages through five independent in-process channels. Three carry a page position for
 * the meter, best-moments and levels-passed pagers, and two carry no data and signal showing or
 * hiding detail. Each channel pairs an id counter with a listener map: register stores a callback
 * under the next id and returns that id, send calls each stored callback synchronously, and
 * unregister removes a callback by its id.
 */
package com.veltetra.brainhq.utils

object MessageRouter {

    /**
     * Ids start at 0 for each channel and only grow, so a removed id is not handed out again,
     * while ids from different channels can be equal.
     */
    private var meterPagerMessageListenerID = 0
    private var bestMomentsPagerMessageListenerID = 0
    private var levelsPassedPagerMessageListenerID = 0
    private var showDetailMessageListenerID = 0
    private var hideDetailMessageListenerID = 0

    /**
     * LinkedHashMap keeps insertion order, so listeners are called in the order they registered.
     */
    private val meterPagerMessageListeners = LinkedHashMap<Int, ((position: Int) -> Unit)>()
    private val bestMomentsPagerMessageListeners = LinkedHashMap<Int, ((position: Int) -> Unit)>()
    private val levelsPassedPagerMessageListeners = LinkedHashMap<Int, ((position: Int) -> Unit)>()
    private val showDetailMessageListeners = LinkedHashMap<Int, (() -> Unit)>()
    private val hideDetailMessageListeners = LinkedHashMap<Int, (() -> Unit)>()


    fun registerForMeterPagerMessages(callback: ((position: Int) -> Unit)): Int {
        val callbackID = meterPagerMessageListenerID
        meterPagerMessageListenerID++
        meterPagerMessageListeners[callbackID] = callback
        return callbackID
    }

    /**
     * Calls each listener on the sending thread, one after another, with the same page value. With
     * no listeners it does nothing.
     */
    fun sendMeterPagerMessage(page: Int) {
        for ( item in meterPagerMessageListeners ) {
            item.value(page)
        }
    }

    /**
     * Returns -1 so the caller can assign the result to its stored id. An unknown id is ignored.
     */
    fun unregisterMeterPagerMessages(callbackID: Int): Int {
        meterPagerMessageListeners.remove(callbackID)
        return -1
    }

    fun registerForBestMomentsPagerMessages(callback: ((position: Int) -> Unit) ): Int {
        val callbackID = bestMomentsPagerMessageListenerID
        bestMomentsPagerMessageListenerID++
        bestMomentsPagerMessageListeners[callbackID] = callback
        return callbackID
    }

    fun sendBestMomentsPagerMessage(page: Int){
        for ( item in bestMomentsPagerMessageListeners ) {
            item.value(page)
        }
    }

    fun unregisterBestMomentsPagerMessages(callbackID: Int): Int {
        bestMomentsPagerMessageListeners.remove(callbackID)
        return -1
    }

    fun registerForLevelsPassedPagerMessages(callback: ((position: Int) -> Unit)): Int {
        val callbackID = levelsPassedPagerMessageListenerID
        levelsPassedPagerMessageListenerID++
        levelsPassedPagerMessageListeners[callbackID] = callback
        return callbackID
    }

    fun sendLevelsPassedPagerMessage(page: Int){
        for ( item in levelsPassedPagerMessageListeners ) {
            item.value(page)
        }
    }

    fun unregisterLevelsPassedPagerMessages(callbackID: Int): Int {
        levelsPassedPagerMessageListeners.remove(callbackID)
        return -1
    }

    fun registerForShowDetailMessage(callback: (() -> Unit)): Int {
        val callbackID = showDetailMessageListenerID
        showDetailMessageListenerID++
        showDetailMessageListeners[callbackID] = callback
        return callbackID
    }

    /**
     * Callbacks run on the sending thread in registration order. The same pattern serves the hide
     * channel below.
     */
    fun sendShowDetailMessage() {
        for (item in showDetailMessageListeners) {
            item.value()
        }
    }

    fun unregisterShowDetailMessageListener(callbackID: Int): Int {
        showDetailMessageListeners.remove(callbackID)
        return -1
    }

    fun registerForHideDetailMessage(callback: (() -> Unit)): Int {
        val callbackID = hideDetailMessageListenerID
        hideDetailMessageListenerID++
        hideDetailMessageListeners[callbackID] = callback
        return callbackID
    }

    fun sendHideDetailMessage() {
        for (item in hideDetailMessageListeners) {
            item.value()
        }
    }

    fun unregisterHideDetailMessageListener(callbackID: Int): Int {
        hideDetailMessageListeners.remove(callbackID)
        return -1
    }

}
