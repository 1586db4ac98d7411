package com.brarino.common.utils;

import com.badlogic.gdx.math.Circle;

import java.util.ArrayList;

public class CollisionHelper {
    /**
     * Covers the object with equal circles in a row along the longer of straight length and
     * height. The row starts half a height in from initXPos. Example: width 100, height 20 and
     * scaling 1 give diameter 20, straight length 90 and 4.5 circles. That is four circles centred
     * at x+10, x+30, x+50 and x+70, plus one at x+90, all at y+10. An upright row runs along the
     * centre line from the object's edge: width 20 and height 100 give five circles at x+10,
     * centred at y+10 to y+90.
     */
    public static ArrayList<Circle> generateCollisionCircles(float initXPos, float initYPos, float objectWidth, float objectHeight, float circleScaling) {
        ArrayList<Circle> boundingCircles = new ArrayList<>();
        float startX = initXPos + objectHeight / 2f;
        float straightLength = objectWidth - objectHeight / 2f;

        float realWidth = Math.min(straightLength, objectHeight);
        float realLength = Math.max(straightLength, objectHeight);

        // An upright row fits the object itself, as the straight length can be 0 or less.
        float circleDiameter = (realWidth == straightLength ? Math.min(objectWidth, objectHeight) : realWidth) * circleScaling;

        float numCircles = realLength / circleDiameter;
        float remainder = numCircles - (int) numCircles;

        for (int i = 0; i < (int) numCircles; i++) {
            Circle boundingCircle;
            // A tie between straight length and height also takes this vertical branch.
            if (realWidth == straightLength) {
                boundingCircle = new Circle(objectWidth / 2f + initXPos,
                                i * circleDiameter + circleDiameter / 2f + initYPos,
                                circleDiameter / 2f);
            } else {
                boundingCircle = new Circle(i * circleDiameter + startX,
                                objectHeight / 2f + initYPos,
                                circleDiameter / 2f);
            }
            boundingCircles.add(boundingCircle);
        }

        // A fractional count adds one circle flush with the far end, overlapping the previous one.
        if (remainder > 0f) {
            Circle boundingCircle;
            if (realWidth == straightLength) {
                boundingCircle = new Circle(objectWidth / 2f + initXPos,
                                initYPos + objectHeight - circleDiameter / 2f,
                                circleDiameter / 2f);
            } else {
                boundingCircle = new Circle(startX + straightLength - circleDiameter / 2f,
                                objectHeight / 2f + initYPos,
                                circleDiameter / 2f);
            }
            boundingCircles.add(boundingCircle);
        }
        return boundingCircles;
    }
}
