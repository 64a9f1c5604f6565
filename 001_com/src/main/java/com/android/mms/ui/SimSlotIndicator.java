/*
 * An image view whose drawable level picks the SIM slot picture. setSlotId passes 1 or 2 through
 * as the level and maps any other value to 0.
 */
package com.android.mms.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.ixlalor.mms.R;

public class SimSlotIndicator extends ImageView {
	
	public SimSlotIndicator(Context context,AttributeSet attrs){
		
		super(context,attrs);
		this.setImageResource(R.drawable.ic_sim_slot_indicator);
	}
	
	 public void setSlotId(int slotId) {
		 int level = slotId == 1 || slotId == 2 ? slotId : 0;
	        this.getDrawable().setLevel(level);
	    }


}
