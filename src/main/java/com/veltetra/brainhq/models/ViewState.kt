/*
 * Holds shared app state in one object: the current exercise key, menu, focus, level path,
 * timegarden, trainer and trainer config. It also holds two progress objects that are created on
 * first read. reset clears all of it, so the next read of dailyProgress or alacLevelProgressState
 * builds a fresh instance.
 */
package com.veltetra.brainhq.models

import com.veltetra.brainhq.JNItypes.JNI_exercise_level_path
import com.veltetra.brainhq.alac.AlacLevelProgressState
import com.veltetra.brainhq.timegarden.Timegarden
import com.veltetra.brainhq.trainer.Trainer
import com.veltetra.brainhq.trainer.TrainerCfg
import com.veltetra.brainhq.utils.Logs

object ViewState {

    private const val TAG = "bhq:ViewState"

    var exKey = ""
    var exMenu: Exercise? = null

    var focusID: String? = ""
    var levelPath: JNI_exercise_level_path? = null

    var timegarden: Timegarden? = null

    private var _dailyProgress: DailyProgress? = null
    var dailyProgress: DailyProgress
        get() {
            // A read before any set, including the first read after reset, builds a DailyProgress
            // and calls initializeData on it before storing it. It also logs this, because callers
            // are expected to have set one already.
            if (_dailyProgress == null) {
                val set = DailyProgress()
                set.initializeData()
                _dailyProgress = set
                Logs.c(
                    TAG,
                    "DailyProgress did not exist when expected, creating one to cover for this"
                )
            } 
            // Never null here, because the branch above fills any gap.
            return _dailyProgress!!
        }
        set(value){
            _dailyProgress = value
        }

    var trainer: Trainer? = null
    var trnCfg: TrainerCfg? = null

    private var _alacLevelProgressState: AlacLevelProgressState? = null
    val alacLevelProgressState: AlacLevelProgressState
    get(){
        // Same lazy creation as dailyProgress, but silent and with no initialization step.
        if (_alacLevelProgressState == null){
            _alacLevelProgressState = AlacLevelProgressState()
        }
        return _alacLevelProgressState!!
    }

    /**
     * Clears the backing fields directly rather than going through the getters, so nothing is
     * created until the next read.
     */
    fun reset() {
        exKey = ""
        exMenu = null
        focusID = ""
        levelPath = null
        timegarden = null
        trainer = null
        trnCfg = null
        _dailyProgress = null
        _alacLevelProgressState = null
    }
    @JvmStatic fun getInstance() = this
    fun clearTrainer(){
        this.trainer = null
    }
    fun clearTimegarden(){
        this.timegarden = null
    }
}
