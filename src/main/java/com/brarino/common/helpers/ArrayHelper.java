/*
 * Shuffles an object array in place.
 */
package com.brarino.common.helpers;

import java.util.Random;

public class ArrayHelper {

    /**
     * General Helper Method used to shuffle contents of an Array in place
     * @param array the array to shuffle
     */
    public static void shuffle(Object[] array) {
        Random ran = new Random();
        // Makes 2 × length swaps between two random slots, which may be the same slot. An empty
        // array runs zero iterations and is left untouched, so nextInt is never called with 0.
        for (int i = 0; i < array.length * 2; i++) {
            int fromIndex = ran.nextInt(array.length);
            int toIndex = ran.nextInt(array.length);
            Object tmp = array[fromIndex];
            array[fromIndex] = array[toIndex];
            array[toIndex] = tmp;
        }
    }
}
