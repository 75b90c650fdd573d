package com.unity3d.scar.adapter.common;

/**
 * Receives the errors an adapter reports; k_2 hands it NO_AD_ERROR for an unknown placement.
 */
public interface d<T> {

  /**
   * In the example, T is m_2, and the handler prints its domain, kind and arguments.
   */
  void handleError(T error);
}
