/*
 * Hands out top-left positions for items on a fixed-size page, tracking only the current row's
 * cursor, its top and its tallest item; nothing is ever freed.
 */
package com.brarino.common.helpers;

/**
 * Packs rectangles onto a page in shelves: left to right along a row, and a new row below the
 * tallest item of the last one when a row is full.
 */
public class RectanglePacker<T> {

    public static class Rectangle {
        public final int x, y;

        public Rectangle(int x, int y) {
            this.x = x;
            this.y = y;
        }
    }

    private final int width, height, padding;
    private int rowX, rowY, rowHeight;

    public RectanglePacker(int width, int height, int padding) {
        this.width = width;
        this.height = height;
        this.padding = padding;
    }

    /**
     * Returns where the item goes, or null once it no longer fits on the page.
     */
    public Rectangle insert(int width, int height, T item) {
        // Worked example: page width 100 and padding 2. A 60x10 item goes at (0,0); a following
        // 50x20 item overflows the row, so the row drops to y 12 and the item goes at (0,12).
        if (rowX + width > this.width) {
            rowX = 0;
            rowY += rowHeight + padding;
            rowHeight = 0;
        }
        if (width > this.width || rowY + height > this.height) {
            return null;
        }
        Rectangle rect = new Rectangle(rowX, rowY);
        rowX += width + padding;
        rowHeight = Math.max(rowHeight, height);
        return rect;
    }
}
