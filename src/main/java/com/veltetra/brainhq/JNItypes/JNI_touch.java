/*
 * Holds one touch point, made of its x and y coordinates and a JNI_touch_phase, set by the
 * constructor and read back through getters. numTaps and timeStamp keep their defaults 0 and 0.0
 * because nothing here assigns them.
 */
package com.veltetra.brainhq.JNItypes;

public class JNI_touch {
	
	private JNI_touch_phase _phase;
    private float _x;
    private float _y;
    private int numTaps;
	private double timeStamp;

    public JNI_touch(float x, float y, JNI_touch_phase phase) 
    { 
		_x = x;
        _y = y;
        _phase = phase;
    }
    
    public float get_x()
    {
        return _x;
    }
    
    public float get_y()
    {
        return _y;
    }
    
    public JNI_touch_phase get_phase()
    {
        return _phase;
    }

}
