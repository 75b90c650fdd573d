/*
 * Stand-in for the Unity Ads SDK's SCAR signals listener (l9.b_2, not served here). k_2 only hands
 * it on to the collector, so it declares no members.
 */
package l9;

public interface b_2 {
}
