/*
 * An empty class with no fields or methods, so any instance carries nothing.
 */
package com.jalnezo.makeupplus.beautyplus.beauty.pluscore.modular.event;

public class PlaceholderThree {
}
