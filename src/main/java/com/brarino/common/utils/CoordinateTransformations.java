package com.brarino.common.utils;

import com.badlogic.gdx.math.Vector2;

public class CoordinateTransformations {
    /**
     * Finds the quadrant of a point relative to an origin.  Assumes a normal graph coordinate system
     * The x values increase to the right.
     * The y values increases upward.
     * @return the quadrant 1, 2, 3, or 4
     */
    public static int findQuadrant(float srcX, float srcY, float originX, float originY) {
        float diffX = srcX - originX;
        float diffY = srcY - originY;

        int retQuad;

        // Check order decides points on an axis. The origin and the +x axis give 1, the -x axis
        // gives 2 and the -y axis gives 3. Only points strictly right of and below the origin
        // reach 4.
        if(diffX >= 0 && diffY >= 0)
            retQuad = 1;
        else if(diffX <= 0 && diffY >= 0)
            retQuad = 2;
        else if(diffX <= 0 && diffY <= 0)
            retQuad = 3;
        else
            retQuad = 4;

        return retQuad;
    }

    /**
     * Finds the true angle of a point (degrees).
     * Assumes a normal graph coordinate system:
     * The x values increase to the right.
     * The y values increases upward.
     * @return angle in degrees of the true angle of the point (srcX, srcY)
     */
    public static float findTrueAngle(float srcX, float srcY, float originX, float originY) {

        int quadrant = findQuadrant(srcX, srcY, originX, originY);

        float diffX = Math.abs(srcX - originX);
        float diffY = Math.abs(srcY - originY);

        float trueAngle;

        // The result runs counter-clockwise from +x in [0, 360). Quadrants 2 and 4 swap the atan2
        // arguments to measure from the y axis, where those quadrants start. Example: (-1, 1)
        // gives 45 + 90 = 135.
        switch(quadrant) {
            case 1:
                trueAngle = (float) Math.toDegrees(Math.atan2(diffY, diffX));
                break;
            case 2:
                trueAngle = (float) Math.toDegrees(Math.atan2(diffX, diffY)) + 90;
                break;
            case 3:
                trueAngle = (float) Math.toDegrees(Math.atan2(diffY, diffX)) + 180;
                break;
            default:
                trueAngle = (float) Math.toDegrees(Math.atan2(diffX, diffY)) + 270;
                break;
        }

        return trueAngle;
    }

    /**
     * Rotates the srcX, srcY point clockwise (with y+ up) by minRotationAngle degrees with the origin being originX, originY
     */
    public static Vector2 rotateAboutOrigin(float srcX, float srcY, float originX, float originY, float minRotationAngle) {
        //coordinate system for libgdx:
        // x values increase to the right
        // y values increase down
        // origin (0, 0) is in the top left corner
        float rotationAngleRadians = (float) Math.toRadians(-minRotationAngle);
        double cos = Math.cos(rotationAngleRadians);
        double sin = Math.sin(rotationAngleRadians);

        float new_srcX = srcX - originX;
        float new_srcY = originY - srcY; //invert the y values so that y+ is up

        float x = (float) (new_srcX * cos - new_srcY * sin);
        float y = (float) (new_srcX * sin + new_srcY * cos);

        // Only the offset is flipped back, so the result equals (originX + x, originY - y).
        // Example: a point one unit right of the origin, rotated 90 degrees, ends at (originX,
        // originY + 1), up to float rounding.
        float deltaX = x - new_srcX;
        float deltaY = y - new_srcY;

        return new Vector2(srcX + deltaX, srcY - deltaY); //invert y values
    }
}
