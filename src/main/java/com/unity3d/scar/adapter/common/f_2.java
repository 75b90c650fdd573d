/*
 * Declares six adapter operations: a and b report to an l9.b_2 listener; c, e and f take a k9.c_2
 * request and their own listener, and c also takes a parent layout and a size; d takes an activity
 * and two ids.
 */
package com.unity3d.scar.adapter.common;

import android.app.Activity;
import android.content.Context;
import android.widget.RelativeLayout;

public interface f_2 {

  void a(Context context, String gameId, k9.d adConfig, l9.b_2 listener);

  void b(Context context, boolean testMode, l9.b_2 listener);

  void c(Context context, RelativeLayout parent, k9.c_2 adRequest, int width, int height, g_2 listener);

  void e(Context context, k9.c_2 adRequest, h_2 listener);

  void f(Context context, k9.c_2 adRequest, i_2 listener);

  void d(Activity activity, String gameId, String placementId);
}
