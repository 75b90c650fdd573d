package com.unity3d.scar.adapter.common;

/**
 * The listener f_2.f takes for its ad. Nothing here calls its members, so it declares none.
 */
public interface i_2 {
}
