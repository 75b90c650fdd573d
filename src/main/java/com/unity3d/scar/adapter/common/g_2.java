package com.unity3d.scar.adapter.common;

/**
 * The listener f_2.c takes for a banner ad. Nothing here calls its members, so it declares none.
 */
public interface g_2 {
}
