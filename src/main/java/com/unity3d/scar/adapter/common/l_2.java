package com.unity3d.scar.adapter.common;

import android.os.Handler;
import android.os.Looper;

/**
 * a posts the Runnable to the UI thread, so it runs later, not inside the call.
 */
public class l_2 {

  /**
   * A new Handler each call; the Runnable runs after the current main-thread task, even when
   * called from the main thread.
   */
  public static void a(Runnable runnable) {
    new Handler(Looper.getMainLooper()).post(runnable);
  }
}
