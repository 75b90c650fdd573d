/*
 * Shared base for an adapter: a and b pass straight to the object in field a, which must be set
 * before either is called, and d shows the ad stored in map b under the placement id. The
 * ConcurrentHashMap lets b be read and written from several threads. When no ad is stored under
 * that id, d sends an error built by b_2.f to the handler given to the constructor and shows
 * nothing.
 */
package com.unity3d.scar.adapter.common;

import android.app.Activity;
import android.content.Context;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public abstract class k_2 implements f_2 {

  protected k9.a_2 c;
  protected Map<String, k9.a_2> b = new ConcurrentHashMap<>();
  protected l9.c_2 a;
  protected d<m_2> d;

  public k_2(d<m_2> errorHandler) {
    this.d = errorHandler;
  }

  @Override
  public void a(Context context, String gameId, k9.d adConfig, l9.b_2 listener) {
    a.a(context, gameId, adConfig, listener);
  }

  @Override
  public void b(Context context, boolean testMode, l9.b_2 listener) {
    a.b(context, testMode, listener);
  }

  @Override
  public void d(Activity activity, String gameId, String placementId) {
    final k9.a_2 ad = b.get(placementId);
    if (ad == null) {
      String errorMsg =
          "Could not find ad for placement '" + placementId + "'.";
      b_2 error = b_2.f(placementId, gameId, errorMsg);
      d.handleError(error);
      return;
    }

    // c records the ad being shown, and the show call itself is passed to l_2.a as a Runnable.
    c = ad;
    l_2.a(new Runnable() {
      @Override
      public void run() {
        ad.show(activity);
      }
    });
  }
}
