/*
 * Base for camera controllers that gives the camera, gesture and lifecycle callbacks empty or
 * false defaults, and ties a BaseArRenderer's start and stop to two rendering contexts. When a(g)
 * receives the manager, it keeps the first entry of type camerainput.e and registers listeners on
 * two providers reached through that entry's s(). One listener sets isSurfaceReady and the other
 * sets isSharedContextReady. Once both flags are true, renderer.onStart is queued; losing the
 * surface calls renderer.onStop. queueEvent, queueInSharedContextThread and setRendererEnabled all
 * use camerainput, so a(g) has to run before any of them.
 */
package com.jalnezo.makeupplus.beautyplus.beauty.plus.library.camerakit.controller;

import android.graphics.PointF;
import android.graphics.Rect;
import android.graphics.RectF;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.util.Log;
import android.view.MotionEvent;

import com.renvozo.face.ext.MTFaceData;
import com.renvozo.library.camera.MTCamera;
import com.renvozo.library.camera.b.a.l;
import com.renvozo.library.camera.b.a.m;
import com.renvozo.library.camera.b.a.n;
import com.renvozo.library.camera.b.a.q;
import com.renvozo.library.camera.b.a.u;
import com.renvozo.library.camera.b.a.v;
import com.renvozo.library.component.segmentdetector.g;
import com.jalnezo.makeupplus.beautyplus.beauty.plus.library.arcorekit.renderer.impl.BaseArRenderer;

public abstract class BaseCameraController implements l, m,
    n, q, u, v, com.renvozo.library.camera.b.b_2,
    com.renvozo.library.camera.component.fdmanager.b_2, g {

  /**
   * Started and stopped from the context callbacks and switched on or off by setRendererEnabled.
   * Subclasses keep their own typed reference to this same object.
   */
  private BaseArRenderer renderer;
  private MTCamera.f cameraConfig;
  private com.renvozo.library.camera.b.g mComponentManager;

  /**
   * Written from the context callbacks and read in notifyIfReady. The flags are volatile so that a
   * write made on one thread is seen by the check made on another.
   */
  private volatile boolean isSurfaceReady;
  private volatile boolean isSharedContextReady;
  /**
   * Set only in a(g) and null before that call, so queueEvent, queueInSharedContextThread and
   * setRendererEnabled throw a NullPointerException if called earlier.
   */
  private com.renvozo.library.renderarch.arch.input.camerainput.e camerainput;

  public BaseCameraController(@NonNull BaseArRenderer renderer) {
    this.renderer = renderer;
  }

  /**
   * Subclasses override a(), n(), o() and p() to forward their renderer's answers; the base
   * answers false to each.
   */
  @Override public boolean a() {
    return false;
  }

  @Override
  public void a(MTCamera camera, MTCamera.f config) {
    cameraConfig = config;
  }

  @Override public void e() {

  }

  @Override public void f() {

  }

  @Override public void a(RectF cameraPreviewRect, boolean horizontalFlip, Rect textureDrawRect,
      boolean isCropUpdate, Rect cropRect) {

  }

  @Override public void g() {

  }

  @Override public void b() {
  }

  @Override public void d() {

  }

  @Override public void E_() {

  }

  @Override public void h() {

  }

  @Override public void i() {

  }

  @Override public void j() {

  }

  @Override public void k() {

  }

  @Override public void l() {

  }

  @Override public void m() {

  }

  @Override public void a(int previewWidth, int previewHeight, int orientation) {

  }

  @Override public void d(int cameraPreviewWidth, int cameraPreviewHeight, int deviceOrientation) {

  }

  @Override
  public void a(@NonNull MTCamera.b_2 previousRatio,
      @NonNull MTCamera.b_2 currentRatio) {

  }

  @Override public void c(int previewWidth, int previewHeight, int orientation) {

  }

  @Override public void a(com.renvozo.library.renderarch.arch.d.a.d meteFrame) {

  }

  @Override public void b(int previewWidth, int previewHeight, int orientation) {

  }

  @Override public boolean n() {
    return false;
  }

  @Override public boolean o() {
    return false;
  }

  @Override public boolean p() {
    return false;
  }

  @Override public boolean q() {
    return false;
  }

  @Override public void a(String tips) {

  }

  @Override public boolean H_() {
    return false;
  }

  @Override public void b(String tips) {

  }

  @Override public boolean i(MotionEvent e) {
    return false;
  }

  @Override public void a(MotionEvent event, MotionEvent event1, boolean isToLeft) {

  }

  @Override public void a(float zoom) {

  }

  @Override
  public void c(MotionEvent e) {

  }

  @Override public void a(@NonNull MTCamera.b_2 ratio) {

  }

  @Override public void b_(int percent) {

  }

  @Override public void b(int expo) {

  }

  @Override public void a(MTFaceData faceData) {

  }

  @Override public void a(PointF point, MotionEvent event) {

  }

  @Override public void a(boolean enabled) {

  }

  @Override public boolean a(MotionEvent event) {
    return false;
  }

  @Override public boolean a(MotionEvent event, MotionEvent event1) {
    return false;
  }

  @Override public boolean a(MotionEvent event, MotionEvent event1, float distanceX, float distanceY) {
    return false;
  }

  @Override public boolean a(MotionEvent event, MotionEvent event1, MotionEvent event2) {
    return false;
  }

  @Override public boolean b(MotionEvent event) {
    return false;
  }

  @Override public boolean b(MotionEvent event, MotionEvent event1, float distanceX, float distanceY) {
    return false;
  }

  @Override public boolean c(MotionEvent event, MotionEvent event1, float distanceX, float distanceY) {
    return false;
  }

  @Override public boolean d(MotionEvent event) {
    return false;
  }

  @Override public boolean d(MotionEvent event, MotionEvent event1, float distanceX, float distanceY) {
    return false;
  }

  @Override public boolean e(MotionEvent event) {
    return false;
  }

  @Override public boolean e(MotionEvent event, MotionEvent event1, float distanceX, float distanceY) {
    return false;
  }

  @Override public boolean f(MotionEvent event) {
    return false;
  }

  @Override public boolean f(MotionEvent event, MotionEvent event1, float distanceX, float distanceY) {
    return false;
  }

  @Override public boolean g(MotionEvent event) {
    return false;
  }

  @Override public boolean g(MotionEvent event, MotionEvent event1, float distanceX, float distanceY) {
    return false;
  }

  @Override public boolean h(MotionEvent event) {
    return false;
  }

  /**
   * Only the first matching entry is used. The exception is thrown before any listener is
   * registered, so without that entry both flags stay false and onStart is never queued.
   */
  @Override
  public void a(com.renvozo.library.camera.b.g manager) {
      mComponentManager = manager;
      for (com.renvozo.library.camera.b.b_2 item : manager.d()) {
        if(item instanceof com.renvozo.library.renderarch.arch.input.camerainput.e){
          camerainput = (com.renvozo.library.renderarch.arch.input.camerainput.e)item;
          break;
        }
      }
      if(camerainput == null){
        throw new RuntimeException("You must add MTCameraRenderManager component to camera.");
      }
    // This listener tracks isSurfaceReady. On losing the context it calls onSurfaceLost directly,
    // so onStop runs on the callback's thread rather than being queued.
    camerainput.s().e()
        .a(new com.renvozo.library.renderarch.arch.e.b_2() {
          @Override
          public void a() {

          }

          // we get surface context
          @Override
          public void a(com.renvozo.library.renderarch.gles.e eglContext) {
            isSurfaceReady = true;
            notifyIfReady();
          }

          // we lost surface context
          @Override
          public void b() {
            isSurfaceReady = false;
            onSurfaceLost();
          }
        });
    // This listener only tracks isSharedContextReady. Losing the shared context clears the flag
    // but never calls onStop.
    camerainput.s().d()
        .a(new com.renvozo.library.renderarch.arch.e.b_2() {
          @Override
          public void a() {

          }

          @Override
          public void a(com.renvozo.library.renderarch.gles.e eglContext) {
            isSharedContextReady = true;
            notifyIfReady();
          }

          @Override
          public void b() {
            isSharedContextReady = false;
          }
        });
  }

  private void logWarning(String message){
    Log.w(BaseCameraController.class.getSimpleName(), message);
  }

  /**
   * The renderer's onStart is queued on the surface engine each time both flags are true. If a
   * context comes back, it runs again.
   */
  private void notifyIfReady() {
    // Either callback order works. If the shared context comes first, the flags go false/true and
    // nothing is queued; when the surface then arrives they are true/true and onStart is queued.
    if(isSurfaceReady && isSharedContextReady){
      queueEvent(new Runnable() {
        @Override
        public void run() {
          renderer.onStart();
        }
      });
    }
  }

  private void onSurfaceLost() {
    renderer.onStop();
  }

  @Override
  public void a(com.renvozo.library.camera.a_2 session) {

  }

  @Override
  public void a(com.renvozo.library.camera.a_2 session, Bundle savedInstanceState) {

  }

  @Override
  public void b(com.renvozo.library.camera.a_2 session) {

  }

  @Override
  public void b(com.renvozo.library.camera.a_2 session, Bundle savedInstanceState) {

  }

  @Override
  public void c(com.renvozo.library.camera.a_2 session) {

  }

  @Override
  public void c(com.renvozo.library.camera.a_2 session, Bundle savedInstanceState) {

  }

  @Override
  public void d(com.renvozo.library.camera.a_2 session) {

  }

  /**
   * camerainput.o() is called only when the value actually changes, and before the renderer's flag
   * is set. Passing the current value only sets the renderer's flag again.
   */
  public void setRendererEnabled(boolean enabled){
      if(isRendererEnabled() != enabled){
        camerainput.o();
      }
      renderer.setEnabled(enabled);
  }

  /**
   * The render nodes' a() reads this, so whether they run follows renderer.isEnabled directly.
   */
  public boolean isRendererEnabled(){
    return renderer.isEnabled();
  }

  @Override
  public void e(com.renvozo.library.camera.a_2 session) {

  }

  @Override
  public void a(MTCamera.f config) {

  }

  /**
   * Posts to the provider whose context sets isSurfaceReady, which is where notifyIfReady sends
   * onStart. When that provider's f() returns null, the runnable is not posted and only a warning
   * is logged, so the caller gets no signal that it will never run.
   */
  public void queueEvent(Runnable runnable){
    com.renvozo.library.renderarch.arch.e.a.a_2 eglEngineProvider = camerainput.s().e();
    if(eglEngineProvider.f() == null){
      logWarning("queueEvent...eglEngineProvider.getHandler() == null");
      return ;
    }
    eglEngineProvider.b(runnable);
  }
  /**
   * Works like queueEvent, but posts to the provider whose context sets isSharedContextReady.
   */
  public void queueInSharedContextThread(Runnable runnable){
    com.renvozo.library.renderarch.arch.e.a.a_2 eglEngineProvider = camerainput.s().d();
    if(eglEngineProvider.f() == null){
      logWarning("queueInSharedContextThread...eglEngineProvider.getHandler() == null");
      return ;
    }
    eglEngineProvider.b(runnable);
  }
}
