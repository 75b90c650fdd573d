/*
 * Stand-in for the Unity Ads SDK's SCAR ad (k9.a_2, not served here): what an adapter for a GMA
 * version implements for each loaded ad; k_2.d calls show on the UI thread.
 */
package k9;

import android.app.Activity;

public interface a_2 {
    void show(Activity activity);
}
