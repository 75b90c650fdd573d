/*
 * Stand-in for the Unity Ads SDK's SCAR signals collector (l9.c_2, not served here): what an
 * adapter for a GMA version implements and sets as k_2.a; k_2.a and k_2.b hand their calls to it.
 */
package l9;

import android.content.Context;

public interface c_2 {
    void a(Context context, String gameId, k9.d adConfig, b_2 listener);

    void b(Context context, boolean testMode, b_2 listener);
}
