/*
 * Two-state button: each completed touch up, as reported by the base class, swaps the active
 * texture pair with the stored one and flips the on/off flag.
 */
package com.brarino.common.ui.uielements;

import com.badlogic.gdx.graphics.g2d.TextureRegion;

public class SwitchButton extends GeneralButton {
	protected TextureRegion buttonUp2, buttonDown2;
	
	
	private boolean switchedOn;
	
	public SwitchButton(float x, float y, float width, float height, TextureRegion buttonUp1, TextureRegion buttonDown1, TextureRegion buttonUp2, TextureRegion buttonDown2) {
		super(x, y, width, height, buttonUp1, buttonDown1);
		
		this.buttonUp2 = buttonUp2;
		this.buttonDown2 = buttonDown2;
		
		switchedOn = false;
	}
	
	public boolean isSwitchedOn() {
		return switchedOn;
	}
	
	@Override
	public boolean setTouchUp(float screenX, float screenY) {
		boolean isTouchUp = super.setTouchUp(screenX, screenY);
		
		// Only a touch that the base reports as a release on the button swaps anything. The old
		// pair moves into buttonUp2 and buttonDown2, so the next release swaps the pairs back and
		// the flag returns to its earlier value.
		if (isTouchUp) {			
			//Inverse textures.  Up1 and down1 become up2 and down2.
			TextureRegion buttonUp1Holder = buttonUp;
			TextureRegion buttonDown1Holder = buttonDown;
			
			buttonUp = buttonUp2;
			buttonDown = buttonDown2;
			
			buttonUp2 = buttonUp1Holder;
			buttonDown2 = buttonDown1Holder;
			
			switchedOn = !switchedOn;
		}
		
		return isTouchUp;
	}
}
