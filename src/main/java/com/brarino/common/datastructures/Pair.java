/*
 * Fixed holder of two values of possibly different types; both references are set once in the
 * constructor and may be null.
 */
package com.brarino.common.datastructures;

public class Pair<L, R> {

    private final L leftElement;
    private final R rightElement;

    public Pair(L leftElement, R rightElement) {
        this.leftElement = leftElement;
        this.rightElement = rightElement;
    }

    public L getLeftElement() {
        return leftElement;
    }

    public R getRightElement() {
        return rightElement;
    }
}
