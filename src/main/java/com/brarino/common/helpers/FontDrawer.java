/*
 * Draws text with a drop shadow through the shared font and shadow fonts held by AssetLoader, and
 * returns the drawn size so callers can lay out further text. Every method first sets the scale on
 * both fonts, and that scale stays on them afterwards. The draw methods are therefore synchronized
 * on the class, so one call's scale cannot change under another. The centered and multi-line
 * methods compute a position and then delegate to drawString, and the short overloads pass the
 * default scale.
 */
package com.brarino.common.helpers;

import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.math.Vector2;
import com.brarino.helpers.AssetLoader;

public class FontDrawer {

    // Default font scale
    private static float defaultXScale =  0.36f;
    /**
     * The negative Y scale mirrors the glyphs vertically, so the bounds can come back negative.
     * That is why every size below is taken through Math.abs.
     */
    private static float defaultYScale = -0.36f;

    /**
     * Method is used to draw text to a position in the game with the default font scale.
     * @param batch used to draw the font
     * @param text to draw
     * @param x position to draw at
     * @param y position to draw at
     * @return Vector size of the font
     */
    public static synchronized Vector2 drawString(SpriteBatch batch, String text, float x, float y) {
        return drawString(batch, text, x, y, defaultXScale, defaultYScale);
    }

    /**
     * Method is used to draw centered text to a position in the game with the default font scale.
     * @param batch used to draw the font
     * @param text to draw
     * @param x position to draw at
     * @param y position to draw at
     * @return Vector size of the font
     */
    public static synchronized Vector2 drawStringCentered(SpriteBatch batch, String text, float x, float y) {
        return drawStringCentered(batch, text, x, y, defaultXScale, defaultYScale);
    }


    /**
     * Draws Multiple Lines of centered string text. Lines are separated by \n newline text.
     * @param batch Used to draw the font
     * @param text to draw
     * @param x position to draw at
     * @param y position to draw at
     * @param scaleX the x scale of the drawn text
     * @param scaleY the y scale of the drawn text
     * @return Vector size of the font
     */
    public static synchronized Vector2 drawLinesCentered(SpriteBatch batch, String text, float x, float y, float scaleX, float scaleY) {
        float currentPosX = x;
        float currentPosY = y;
        final float textSpacingRatio = 2.50f;
        Vector2 textSize;
        Vector2 textSizeRet = new Vector2(0,0);
        float currentSpacing = 0.0f;
        final String[] lines = text.split("\n");
        for (final String line : lines) {
            textSize = FontDrawer.drawStringCentered(batch, line, currentPosX, currentPosY, scaleX, scaleY);
            // Each line is placed below the previous one by 2.5 times its own height at the
            // current scale. Example: two lines of height 10 start at y and y + 25. The returned
            // height adds 10 + 25 per line, giving 70, and the last spacing is removed after the
            // loop, giving 45.
            currentPosY += (textSize.y * textSpacingRatio);
            currentSpacing = (textSize.y * textSpacingRatio);
            textSizeRet.y += textSize.y + currentSpacing ;
            // The block's width is the width of its widest line.
            if(textSize.x > textSizeRet.x) textSizeRet.x = textSize.x;
        }
        textSizeRet.y -= currentSpacing;
        return textSizeRet;
    }


    /**
     * Method is used to draw text to a position in the game.
     * @param batch used to draw the font
     * @param text to draw
     * @param x position to draw at
     * @param y position to draw at
     * @param scaleX the x scale of the drawn text
     * @param scaleY the y scale of the drawn text
     * @return Vector size of the font
     */
    public static synchronized Vector2 drawString(SpriteBatch batch, String text, float x, float y, float scaleX, float scaleY) {
        Vector2 retSize = new Vector2();
        AssetLoader.font.setScale(scaleX, scaleY);
        AssetLoader.shadow.setScale(scaleX, scaleY);
        // The shadow is drawn first at the same point, so the main font lands over it.
        AssetLoader.shadow.draw(batch, text, x, y);
        AssetLoader.font.draw(batch, text, x, y);
        retSize.x = Math.abs(AssetLoader.font.getBounds(text).width);
        retSize.y = Math.abs(AssetLoader.font.getBounds(text).height);
        return retSize;
    }

    /**
     * Method is used to draw centered text to a position in the game.
     * @param batch used to draw the font
     * @param text to draw
     * @param x position to draw at
     * @param y position to draw at
     * @param scaleX the x scale of the drawn text
     * @param scaleY the y scale of the drawn text
     * @return Vector size of the font
     */
    public static synchronized Vector2 drawStringCentered(SpriteBatch batch, String text, float x, float y, float scaleX, float scaleY) {
        AssetLoader.font.setScale(scaleX, scaleY);
        AssetLoader.shadow.setScale(scaleX, scaleY);
        // Moves left by half the width and adds half the height to y, then truncates to int. For x
        // = 100 and width 41, the text starts at 79.
        int xPos = (int) ((x - Math.abs(AssetLoader.font.getBounds(text).width)/2));
        int yPos = (int) (y + (Math.abs(AssetLoader.font.getBounds(text).height)/2));
        return drawString(batch, text, xPos, yPos, scaleX, scaleY);
    }

    /**
     * Method is used to find the width and height of a string with the default font scale.
     * @param text to measure
     * @param x unused
     * @param y unused
     * @return Vector size of the font
     */
    public static Vector2 getTextSize(String text, float x, float y) {
        Vector2 retSize = new Vector2();
        // Measures at the default scale and leaves both shared fonts at that scale. The x and y
        // arguments play no part in the result.
        AssetLoader.font.setScale(defaultXScale, defaultYScale);
        AssetLoader.shadow.setScale(defaultXScale, defaultYScale);
        retSize.set(Math.abs(AssetLoader.font.getBounds(text).width), Math.abs(AssetLoader.font.getBounds(text).height));
        return retSize;
    }
}
