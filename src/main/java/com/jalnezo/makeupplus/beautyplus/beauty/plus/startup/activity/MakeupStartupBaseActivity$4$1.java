package com.jalnezo.makeupplus.beautyplus.beauty.plus.startup.activity;

import com.jalnezo.makeupplus.beautyplus.beauty.plus.home.MMainActivity;

/**
 * Opens MMainActivity with false as the third argument, then closes the startup screen.
 */
class MakeupStartupBaseActivity$4$1 implements Runnable {
   final MakeupStartupBaseActivity$4 outer;

   MakeupStartupBaseActivity$4$1(MakeupStartupBaseActivity$4 outer) {
      this.outer = outer;
   }

   @Override
   public void run() {
      MMainActivity.start(this.outer.this$0, null, false);
      this.outer.this$0.closeActivity();
   }
}
