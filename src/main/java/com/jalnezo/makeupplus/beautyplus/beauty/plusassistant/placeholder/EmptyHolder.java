/*
 * Declares a class with no members, so it holds no state.
 */
package com.jalnezo.makeupplus.beautyplus.beauty.plusassistant.placeholder;

public class EmptyHolder {
}
