/*
 * Lists the touch phases, each with a fixed integer code from 0 to 4 in declaration order, which
 * getValue() returns.
 */
package com.veltetra.brainhq.JNItypes;

public enum JNI_touch_phase {
    begin(0),moved(1),stationary(2),ended(3),canceled(4);
		private final int value;
		
	    private JNI_touch_phase(int value) {
            this.value = value;
        }
	    
	    public int getValue() { return this.value; }
}
