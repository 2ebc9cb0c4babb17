/*
 * Carries the result of a face detection, with an optional face count and bitmap.
 */
package com.jalnezo.makeupplus.beautyplus.beauty.plussenior.event;

import android.graphics.Bitmap;

public class FaceDetectEvent {

	private boolean detected;
	private int faceCount;
	private Bitmap bitmap;

	/**
	 * This constructor leaves faceCount at 0 and bitmap null.
	 */
	public FaceDetectEvent(boolean detected) {
		this.detected = detected;
	}

	public FaceDetectEvent(boolean detected, int faceCount, Bitmap bitmap) {
		this.detected = detected;
		this.faceCount = faceCount;
		this.bitmap = bitmap;
	}

	public boolean isDetected() {
		return detected;
	}

	public int getFaceCount() {
		return faceCount;
	}

	public Bitmap getBitmap() {
		return bitmap;
	}
}
