package com.unity3d.scar.adapter.common;

/**
 * The base of the adapter's errors: the kind, a message and the arguments that name what failed
 * (ids, then the message, as the factories in b_2 pass them). A subclass gives the domain.
 */
public abstract class m_2 {

  private final c_2 error;
  private final String message;
  private final Object[] arguments;

  public m_2(c_2 error, String errorMsg, Object... args) {
    this.error = error;
    this.message = errorMsg;
    // The array is kept as passed, not copied; with no args it is empty, never null.
    this.arguments = args;
  }

  public c_2 getError() {
    return error;
  }

  public String getMessage() {
    return message;
  }

  public Object[] getArguments() {
    // Returns the same array, so changes by a caller are seen by every later reader.
    return arguments;
  }

  public abstract String getDomain();
}
