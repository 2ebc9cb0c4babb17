/*
 * Holds a public mutable productId that stays 0 until assigned.
 */
package com.jalnezo.makeupplus.beautyplus.beauty.plustry.holder;

public class ProductIdHolder {

    public long productId;
}
