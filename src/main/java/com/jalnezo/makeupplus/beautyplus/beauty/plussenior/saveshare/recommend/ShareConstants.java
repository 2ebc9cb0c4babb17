/*
 * Two mutable static label strings with no initializer, so both are null until assigned.
 */
package com.jalnezo.makeupplus.beautyplus.beauty.plussenior.saveshare.recommend;

public class ShareConstants {
	public static String labelDefault;
	public static String labelAlt;
}
