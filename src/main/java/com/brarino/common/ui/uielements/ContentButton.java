/*
 * Draws a general button and then a content image on top of it, scaled to 80 percent of the button
 * width and centred on the button before fixed offsets are added.
 */
package com.brarino.common.ui.uielements;

import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;

public class ContentButton extends GeneralButton {
	protected final TextureRegion content;
	protected final float contentWidth, contentHeight, contentOffsetX, contentOffsetY;
	
	public ContentButton(float x, float y, float width, float height, TextureRegion buttonUp1, TextureRegion buttonDown1, TextureRegion content, float contentOffsetX, float contentOffsetY) {
		super(x, y, width, height, buttonUp1, buttonDown1);

		this.content = content;
		
		//Set the icon width and height
		contentWidth = 0.8F * width;
		// The height keeps the region's aspect ratio: a 100-wide button gives a content width of
		// 80, and a 40 by 20 region then gives a height of 20 * (80 / 40) = 40.
		contentHeight = content.getRegionHeight() * (contentWidth / content.getRegionWidth());
		
		this.contentOffsetX = contentOffsetX;
		this.contentOffsetY = contentOffsetY;
	}
	
	@Override
	public void draw(SpriteBatch batcher) {
		super.draw(batcher);
		
		// The position is recomputed from the button's current position on every draw, so moving
		// the button also moves the content.
		float contentPositionX = this.getX() + this.getWidth() / 2 - contentWidth / 2 + contentOffsetX;
		float contentPositionY = this.getY() + this.getHeight() / 2 - contentHeight / 2 + contentOffsetY;
		
		batcher.draw(content, contentPositionX, contentPositionY, contentWidth, contentHeight);
	}
}
