/*
 * A fieldless class whose instances differ only by identity.
 */
package com.jalnezo.makeupplus.beautyplus.beauty.pluscore.modular.event;

public class HomeReloadEvent {
}
