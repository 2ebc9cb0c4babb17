package com.jalnezo.makeupplus.beautyplus.beauty.plus.home;

/** Posted to make the home page ask again for what it needs (storage permission first). */
public class HomeRefreshEvent {
}
