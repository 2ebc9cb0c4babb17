package com.jalnezo.makeupplus.beautyplus.beauty.plusskininstrument.util;

public class SimpleUtil extends com.renvozo.library.util.c.a_2 {

}
