/*
 * Builds a horizontal row container holding three buttons, each of which opens a fixed web address
 * through an OpenUriAction. The buttons use atlas regions from the asset loader, drawn at half
 * their pixel size. The constructor fills the inherited position, button list and size fields. The
 * row's width and height come only from the first button, so the size is computed as if all three
 * buttons matched it.
 */
package com.brarino.common.ui.uielements;

import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.brarino.common.ui.actions.OpenUriAction;
import com.brarino.enums.AtlasAssetsEnum;
import com.brarino.helpers.AssetLoader;

import java.util.ArrayList;

public class SocialMediaButtonContainer extends ButtonContainer{
	private static final float BUTTON_SCALE_FACTOR = .5f;
	private final String FB_URI = "https://www.facebook.com/examplestudio";
	private final String TWITTER_URI = "https://twitter.com/examplestudio";
	private final String INSTAGRAM_URI = "http://instagram.com/examplestudio";
	
	private final TextureRegion fbTexture;
	private final TextureRegion twitterTexture;
	private final TextureRegion instagramTexture;
	
	private final GeneralButton fbButton;
	private final GeneralButton twitterButton;
	private final GeneralButton instagramButton;
	
	public SocialMediaButtonContainer(float posX, float posY) {
		fbTexture = AssetLoader.getMainGameTextureRegion(AtlasAssetsEnum.FORBUTTONOLOGYATLAS_FACEBOOK);
		twitterTexture = AssetLoader.getMainGameTextureRegion(AtlasAssetsEnum.FORBUTTONOLOGYATLAS_TWITTER);
		instagramTexture = AssetLoader.getMainGameTextureRegion(AtlasAssetsEnum.FORBUTTONOLOGYATLAS_INSTAGRAM);
		
		this.posX = posX;
		this.posY = posY;

		// Every button starts at 0,0 and is placed later through the container. The same region is
		// passed as both the up and the down texture.
		fbButton = new GeneralButton(0, 0, fbTexture.getRegionWidth() * BUTTON_SCALE_FACTOR, fbTexture.getRegionHeight() * BUTTON_SCALE_FACTOR, fbTexture, fbTexture);
		twitterButton = new GeneralButton(0, 0, twitterTexture.getRegionWidth() * BUTTON_SCALE_FACTOR, twitterTexture.getRegionHeight() * BUTTON_SCALE_FACTOR, twitterTexture, twitterTexture);
		instagramButton = new GeneralButton(0, 0, instagramTexture.getRegionWidth() * BUTTON_SCALE_FACTOR, instagramTexture.getRegionHeight() * BUTTON_SCALE_FACTOR, instagramTexture, instagramTexture);
		
		fbButton.setButtonAction(new OpenUriAction(FB_URI));
		twitterButton.setButtonAction(new OpenUriAction(TWITTER_URI));
		instagramButton.setButtonAction(new OpenUriAction(INSTAGRAM_URI));
		
		menuButtons = new ArrayList<GeneralButton>();
		menuButtons.add(fbButton);
		menuButtons.add(twitterButton);
		menuButtons.add(instagramButton);
		
		// Width example: three buttons 50 wide give 3 * 50 plus two gaps of 50 *
		// BUTTON_SPACING_SCALE each, since there is one gap fewer than there are buttons.
		buttonWidth = menuButtons.get(0).getWidth();
		buttonHeight = menuButtons.get(0).getHeight();
		
		width = buttonWidth * menuButtons.size() + (menuButtons.size()-1) * (buttonWidth * BUTTON_SPACING_SCALE);
		height = buttonHeight;
	}
}
