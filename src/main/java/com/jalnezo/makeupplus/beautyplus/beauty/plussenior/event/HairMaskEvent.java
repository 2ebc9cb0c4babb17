/*
 * Carries a mask name together with a boolean flag.
 */
package com.jalnezo.makeupplus.beautyplus.beauty.plussenior.event;

public class HairMaskEvent {

	private String maskName;
	private boolean flag = false;

	public HairMaskEvent(String maskName, boolean flag) {
		this.maskName = maskName;
		this.flag = flag;
	}

	public String getMaskName() {
		return maskName;
	}

	public boolean isFlag() {
		return flag;
	}
}
