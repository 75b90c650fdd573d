/*
 * Two Robolectric tests. The first builds an anonymous subclass of k_2 whose callbacks append to
 * seen, then checks that d posts its work to the main looper: a placement registered in map b has
 * its callback handed the activity, while an unknown placement sends a b_2 error to the callback
 * given to the constructor. It also checks that k_2's a and b pass their arguments to the object
 * held in field a. The second checks that each static factory on b_2 gives a "GMA" domain error of
 * the paired c_2 kind, along with the expected messages and arguments.
 */
package com.unity3d.scar.adapter.common;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Context;
import android.widget.RelativeLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ScarAdapterTest {

  /**
   * Records every value passed to the stubs and callbacks, in call order; JUnit makes a new
   * instance per test, so it starts empty each time.
   */
  private final List<Object> seen = new ArrayList<>();

  @Test
  public void showsLoadedAdOnUiThreadElseReportsNoAdAndForwardsSignals() {
    Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
    k_2 k = new k_2(seen::add) {
      public void c(Context x, RelativeLayout p, k9.c_2 r, int w, int h, g_2 l) {}
      public void e(Context x, k9.c_2 r, h_2 l) {}
      public void f(Context x, k9.c_2 r, i_2 l) {}
    };
    // Replacing field a with a recording stub makes the calls that k_2's a and b pass through show
    // up in seen.
    k.a = new l9.c_2() {
      public void a(Context x, String g, k9.d c, l9.b_2 l) { seen.add(g); seen.add(c); seen.add(l); }
      public void b(Context x, boolean t, l9.b_2 l) { seen.add(t); seen.add(l); }
    };
    k.b.put("p1", seen::add);
    k.d(activity, "g1", "p1");
    // Nothing is recorded before idling, so d posts its work to the main looper instead of running
    // it inline.
    assertTrue(seen.isEmpty());
    ShadowLooper.idleMainLooper();
    assertEquals(List.of(activity), seen);

    seen.clear();
    k.d(activity, "g1", "p2");
    ShadowLooper.idleMainLooper();
    // The error goes to the callback given to the constructor; nothing else is recorded, so the p1
    // callback is not called.
    b_2 e = (b_2) seen.remove(0);
    assertEquals(c_2.NO_AD_ERROR, e.getError());
    assertEquals("Could not find ad for placement 'p2'.", e.getMessage());
    // Arguments are placement, then the g value passed to d, then the message.
    assertArrayEquals(new Object[] {"p2", "g1", e.getMessage()}, e.getArguments());
    assertTrue(seen.isEmpty());

    l9.b_2 l = new l9.b_2() {};
    k9.d cfg = new k9.d();
    k.a(activity, "g1", cfg, l);
    k.b(activity, true, l);
    assertEquals(List.of("g1", cfg, l, true, l), seen);
  }

  @Test
  public void factoriesBuildGmaErrorsOfTheirKind() {
    k9.c_2 u = new k9.c_2("p", "q");
    // Errors and kinds are paired by array index; u gives the values "p" and "q".
    b_2[] errors = {b_2.a(u), b_2.b("m"), b_2.c(u, "m"), b_2.d(u, "m"), b_2.e("m"), b_2.f("p", "g", "m"), b_2.g(u)};
    c_2[] kinds = {c_2.AD_NOT_LOADED_ERROR, c_2.SCAR_UNSUPPORTED, c_2.INTERNAL_LOAD_ERROR,
        c_2.INTERNAL_SHOW_ERROR, c_2.INTERNAL_SIGNALS_ERROR, c_2.NO_AD_ERROR, c_2.QUERY_NOT_FOUND_ERROR};
    for (int i = 0; i < errors.length; i++) {
      assertEquals("GMA", errors[i].getDomain());
      assertEquals(kinds[i], errors[i].getError());
    }
    // a(u) names its first value in the message, and its arguments are both values plus that
    // message.
    assertEquals("Cannot show ad that is not loaded for placement p", errors[0].getMessage());
    assertArrayEquals(new Object[] {"p", "q", errors[0].getMessage()}, errors[0].getArguments());
    assertEquals("m", errors[1].getMessage());
    assertEquals(0, errors[1].getArguments().length);
    assertArrayEquals(new Object[] {"p", "q", "m"}, errors[3].getArguments());
    assertArrayEquals(new Object[] {"m"}, errors[4].getArguments());
    // g(u) builds its own message naming the first value.
    assertArrayEquals(new Object[] {"p", "q", "Missing queryInfoMetadata for ad p"}, errors[6].getArguments());
  }
}
