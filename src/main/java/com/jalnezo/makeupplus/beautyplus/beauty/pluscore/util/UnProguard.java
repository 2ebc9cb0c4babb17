package com.jalnezo.makeupplus.beautyplus.beauty.pluscore.util;

/** Marks classes whose members are read by name (reflection, JSON) and must keep their names. */
public interface UnProguard {
}
