package com.unity3d.scar.adapter.common;

/**
 * The base of the adapter's errors: the kind, a message and the arguments that name what failed
 * (ids, then the message, as the factories in b_2 pass them). A subclass gives the domain.
 */
public abstract class m_2 {

  private final c_2 a;
  private final String b;
  private final Object[] c;

  public m_2(c_2 error, String errorMsg, Object... args) {
    this.a = error;
    this.b = errorMsg;
    this.c = args;
  }

  public c_2 getError() {
    return a;
  }

  public String getMessage() {
    return b;
  }

  public Object[] getArguments() {
    return c;
  }

  public abstract String getDomain();
}
