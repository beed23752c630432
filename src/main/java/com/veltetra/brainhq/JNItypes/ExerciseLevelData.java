/*
 * Carries an exercise level path plus session settings in a Serializable object, filled either
 * with fixed defaults or from a TrainerCfg. Both constructors store the path and the result of
 * U.subscribed(), and the getters hand back each field as stored.
 */
package com.veltetra.brainhq.JNItypes;

import com.veltetra.brainhq.models.U;
import com.veltetra.brainhq.trainer.TrainerCfg;

import java.io.Serializable;

public class ExerciseLevelData implements Serializable {
	public JNI_exercise_level_path path;
	public boolean isFTUX;
	public boolean subscribed;
	public int exOrder;
	public int session;
	public boolean isASM;
	public String asmExName;
	public int asmGrid;
	public int partial[];

	public ExerciseLevelData(JNI_exercise_level_path path) {
		this.path = path;
		subscribed = U.subscribed();
        isFTUX = false;
        exOrder = 0;
        session = 0;
        // A one-element array holding 0, so getPartial() returns a non-null array for objects
        // built by this constructor.
        partial = new int[]{0};
	}
	public ExerciseLevelData(JNI_exercise_level_path path, TrainerCfg cfg) {
		this.path = path;
		subscribed = U.subscribed();
		// The assignment inside the condition stores cfg.isFTUX() in isFTUX; exOrder and session
		// are copied only when it is true, otherwise they keep the int default 0.
		if (isFTUX=cfg.isFTUX()) {
			exOrder = cfg.ftuxExOrder();
			session = cfg.ftuxSession();
		}
		// In the same way, asmExName stays null and asmGrid stays 0 unless cfg.isAssessment() is
		// true.
		if (isASM=cfg.isAssessment()) {
			asmExName = cfg.aliasedTask().getExercise_name();
			asmGrid = cfg.aliasedTask().getGrid_index();
		}
		partial = cfg.getPartial();
	}
	
	public JNI_exercise_level_path getPath() { return path; } 
	public boolean getIsFTUX() {return isFTUX; }
	public boolean getSubscribed() {return subscribed; }
	public int getExOrder() {return exOrder; }
	public int getSession() {return session; }
	public boolean getIsASM() {return isASM; }
	public String getASMExName() {return asmExName; }
	public int getASMGrid() {return asmGrid; }
	public int[] getPartial() { return partial; }

}
