/*
 * Stand-in for the Unity Ads SDK's SCAR ad config (k9.d, not served here). f_2.a only hands it on
 * to the signals collector, so it holds nothing.
 */
package k9;

public class d {
}
