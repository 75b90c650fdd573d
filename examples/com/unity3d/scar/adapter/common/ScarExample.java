/*
 * Exercises a k_2 subclass under Robolectric. The constructor passes an error handler that prints
 * each error's domain, kind and arguments, and it sets a collector that prints which of its calls
 * was reached. The test loads one placement through e, then calls d for that placement and for one
 * never loaded. It idles the main looper in between, so queued UI-thread work runs. Finally it
 * calls a and b with an empty listener.
 */
package com.unity3d.scar.adapter.common;

import android.app.Activity;
import android.content.Context;
import android.os.Looper;
import android.widget.RelativeLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.Arrays;

/**
 * The SCAR adapter base k_2, subclassed as the SDK's adapter for one GMA version would be.
 * Run with: mvn -q test -Dtest=ScarExample
 */
@RunWith(RobolectricTestRunner.class)
public class ScarExample {

  /** Sets its signals collector and keeps each ad it loads in b under its placement id. */
  static class GmaAdapter extends k_2 {

    GmaAdapter(d<m_2> errorHandler) {
      super(errorHandler);
      // Assigns the inherited field a after super(errorHandler) has returned; this collector only
      // prints and never calls its listener.
      a = new l9.c_2() {
        @Override
        public void a(Context context, String gameId, k9.d adConfig, l9.b_2 listener) {
          System.out.println("collector.a: signals asked for game " + gameId);
        }

        @Override
        public void b(Context context, boolean testMode, l9.b_2 listener) {
          System.out.println("collector.b: signals asked, testMode " + testMode);
        }
      };
    }

    @Override
    public void c(Context context, RelativeLayout parent, k9.c_2 adRequest, int width, int height, g_2 listener) {
      System.out.println("banners are not part of this example");
    }

    @Override
    public void e(Context context, k9.c_2 adRequest, h_2 listener) {
      String placementId = adRequest.c();
      // The stored lambda reports whether it runs on the UI thread by comparing Looper.myLooper()
      // with Looper.getMainLooper().
      b.put(placementId, activity -> System.out.println("show " + placementId + " on "
          + activity.getClass().getSimpleName() + ", UI thread: " + (Looper.myLooper() == Looper.getMainLooper())));
      System.out.println("loaded " + placementId + " (query " + adRequest.d() + ")");
    }

    @Override
    public void f(Context context, k9.c_2 adRequest, i_2 listener) {
      // f reuses e with a null listener, so both store the same printing lambda in b under
      // adRequest.c().
      e(context, adRequest, null);
    }
  }

  @Test
  public void run() {
    Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
    GmaAdapter adapter = new GmaAdapter(error -> System.out.println("error handler: " + error.getDomain()
        + " " + error.getError() + " " + Arrays.toString(error.getArguments())));
    adapter.e(activity, new k9.c_2("interstitial_1", "query-1"), null);

    adapter.d(activity, "game-1", "interstitial_1");
    System.out.println("d returned; the show is posted to the UI thread");
    // Runs the tasks queued on the main looper, so anything d posted there prints only now, after
    // the line above.
    ShadowLooper.idleMainLooper();
    adapter.d(activity, "game-1", "unknown_placement");

    l9.b_2 listener = new l9.b_2() {};
    adapter.a(activity, "game-1", new k9.d(), listener);
    adapter.b(activity, true, listener);
  }
}
