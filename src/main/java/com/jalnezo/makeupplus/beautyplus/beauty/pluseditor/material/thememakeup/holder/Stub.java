/*
 * Declares an empty class with no fields, no methods and only the default constructor.
 */
package com.jalnezo.makeupplus.beautyplus.beauty.pluseditor.material.thememakeup.holder;

public class Stub {
}
