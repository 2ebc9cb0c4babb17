/*
 * Reports whether a material download succeeded.
 */
package com.jalnezo.makeupplus.beautyplus.beauty.plussenior.event;

public class MaterialDownloadResult {
	private boolean success = true;

	public MaterialDownloadResult(boolean success) {
		this.success = success;
	}

	public boolean isSuccess() {
		return success;
	}
}
