/*
 * Identifies one exercise level by a training-context type, a suite group name, an exercise name
 * and three indices (grid, x, y), and is Serializable. The shorter constructors all delegate to
 * the six-argument one with trainingcontext_a_la_carte, using 0 for x and y when those are not
 * given. Two equals overloads compare the fields, and the pretty methods turn the names into
 * display text through Txt2 and the indices into one-based strings.
 */
package com.veltetra.brainhq.JNItypes;

import android.text.SpannableString;

import com.veltetra.brainhq.app.Txt2;
import com.veltetra.brainhq.models.Perf;

import java.io.Serializable;

public class JNI_exercise_level_path implements Serializable {

	private int type;
	private String group_name;
	private String exercise_name;
	private int x_index;
	private int y_index;
	private int grid_index;
    public static String EXTRA = "jniexlevpathxtra";
	
    static private String []availableExercises;
    public static final String ALL_EXERCISES_AVAILABLE = "all-exercises-available";
    /**
     * Returns true for any name, including null, without examining it.
     */
    public static boolean exerciseAvailable(String name) {
        return true;
    }

	/**
	 * These are the codes stored in the type field; none of these constants has the value 1.
	 */
	public static final int trainingcontext_unknown = 0;
	public static final int trainingcontext_a_la_carte = 2;
	public static final int trainingcontext_trainer = 3;
    public static final int  trainingcontext_spark = 4;
    public static final int  trainingcontext_trainer_offline = 5;
    public static final int  trainingcontext_spark_offline = 6;
    public static final int  trainingcontext_utha = 7;
    public static final int  trainingcontext_asm = 8;


	public JNI_exercise_level_path(String group_name, String exercise_name, int grid_index) {
		this(trainingcontext_a_la_carte, group_name, exercise_name, grid_index, 0, 0);
	}
	/**
	 * Takes suite, task, grid, x and y from the summary in that order, so smry must be non-null.
	 */
	public JNI_exercise_level_path(Perf.LevSmry smry) {
		this(trainingcontext_a_la_carte, smry.getSuite(), smry.getTask(), smry.getGrid(), smry.getX(), smry.getY());
	}

	public JNI_exercise_level_path(String group_name, String exercise_name, int grid_index, int x_index, int y_index) {
		this(trainingcontext_a_la_carte, group_name, exercise_name, grid_index, x_index, y_index);
	}

	/**
	 * grid_index comes before x_index and y_index in the parameter list, so callers must pass the
	 * values in that order.
	 */
	public JNI_exercise_level_path(int type, String group_name, String exercise_name, int grid_index, int x_index, int y_index) {
		super();
		this.type = type;
		this.group_name = group_name;
		this.exercise_name = exercise_name;
		this.x_index = x_index;
		this.y_index = y_index;
		this.grid_index = grid_index;
	}

	public int getType() { return type; }

	/**
	 * @return the x_index
	 */
	public int getX_index() {
		return x_index;
	}

	/**
	 * @return the y_index
	 */
	public int getY_index() {
		return y_index;
	}

	/**
	 * @return the grid_index
	 */
	public int getGrid_index() {
		return grid_index;
	}

	/**
	 * @return the group_name
	 */
	public String getGroup_name() {
		return group_name;
	}

	/**
	 * @return the exercise_name
	 */
	public String getExercise_name() {
		return exercise_name;
	}

	/**
	 * Compares all six fields, and throws NullPointerException if obj is null or this object's
	 * names are null. Because it takes this class instead of Object it is an overload, so a call
	 * through an Object reference, as in collections, still uses Object.equals identity.
	 */
	public boolean equals(JNI_exercise_level_path obj) {
		return type == obj.type && group_name.equals(obj.group_name) &&  exercise_name.equals(obj.exercise_name) &&
				grid_index == obj.grid_index && x_index == obj.x_index && y_index == obj.y_index;
	} 
	/**
	 * Ignores type and group_name, so paths from different contexts or suites match when the
	 * exercise name and all three indices agree.
	 */
	public boolean equals(String exercise_name, int grid_index, int x_index, int y_index) {
		return this.exercise_name.equals(exercise_name) && this.grid_index == grid_index 
				&& this.x_index == x_index && this.y_index == y_index;
	} 
	public String prettyExName() { return Txt2.exName(exercise_name); }
    public String prettySuiteName() { return Txt2.suiteName(group_name); }
    public String prettyDesc() { return Txt2.exDescription(exercise_name); }
	/**
	 * Example: suite text S, exercise text E and indices 0,0,0 give "S-E 1-1-1".
	 */
	public String prettyPrint() {
		return  prettySuiteName() + "-" + prettyPrintExGrid();
	}

    /**
     * The upper-cased suite name goes on its own first line, and the second line from
     * prettyPrint() starts with the suite name again.
     */
    public SpannableString prettyPrintSpannable() {
        return new SpannableString(prettySuiteName().toUpperCase() + "\n" + prettyPrint());
    }

    public String prettyPrintExGrid() { return Txt2.exName(exercise_name) + " " + prettyPrintGrid(); }
    public SpannableString prettyExNameSpannable() { return new SpannableString(Txt2.exName(exercise_name)); }
	/**
	 * Adds 1 to each index, so grid 0, x 2, y 1 gives "1-3-2".
	 */
	public String prettyPrintGrid() { return (grid_index+1)+"-"+(x_index+1)+"-"+(y_index+1); }
	public int getColor() { return Txt2.suiteColor(group_name); }
	
}
