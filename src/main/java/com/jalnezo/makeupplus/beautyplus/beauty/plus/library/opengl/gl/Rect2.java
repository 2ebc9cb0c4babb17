/*
 * A mutable integer rectangle with an origin and a size. Only width and height can change after
 * construction. The shorter constructors place the origin at 0,0, and the no-argument constructor
 * also gives a zero size.
 */
package com.jalnezo.makeupplus.beautyplus.beauty.plus.library.opengl.gl;

/**
 * 矩形区域
 */
public class Rect2 {

    private int x, y;
    private int width, height;

    public Rect2() {
        this(0, 0);
    }

    public Rect2(int width, int height) {
        this(0, 0, width, height);
    }

    public Rect2(int x, int y, int width, int height) {
        this.x = x;
        this.y = y;
        this.width = width;
        this.height = height;
    }

    public int getX() {
        return x;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public int getY() {
        return y;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }

}
