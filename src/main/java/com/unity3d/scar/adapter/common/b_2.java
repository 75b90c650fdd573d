/*
 * Builds error values for the ad adapter: each static factory pairs one c_2 constant with a
 * message and an argument list for the m_2 constructor, and getDomain tags all of them as GMA.
 */
package com.unity3d.scar.adapter.common;

public class b_2 extends m_2 {

  /**
   * Passes a null message, so only the code and the arguments are set.
   */
  public b_2(c_2 error, Object... args) {
    super(error, null, args);
  }

  /**
   * The same formatted text serves as the message and as the last argument, after adUnit.c() and
   * adUnit.d().
   */
  public static b_2 a(k9.c_2 adUnit) {
    String errorMessage = String.format("Cannot show ad that is not loaded for placement %s", adUnit.c());
    return new b_2(
            c_2.AD_NOT_LOADED_ERROR,
            errorMessage,
            adUnit.c(),
            adUnit.d(),
            errorMessage);
  }

  public static b_2 b(String errorMessage) {
    // Passing an empty array as the varargs gives no arguments beyond the message.
    return new b_2(c_2.SCAR_UNSUPPORTED, errorMessage, new Object[0]);
  }

  public static b_2 c(k9.c_2 adUnit, String errorMessage) {
    return new b_2(
            c_2.INTERNAL_LOAD_ERROR,
            errorMessage,
            adUnit.c(),
            adUnit.d(),
            errorMessage);
  }

  public static b_2 d(k9.c_2 adUnit, String errorMessage) {
    return new b_2(
            c_2.INTERNAL_SHOW_ERROR,
            errorMessage,
            adUnit.c(),
            adUnit.d(),
            errorMessage);
  }

  public static b_2 e(String errorMessage) {
    // The message is also the only argument.
    return new b_2(c_2.INTERNAL_SIGNALS_ERROR, errorMessage, errorMessage);
  }

  public static b_2 f(String placementId, String gameId, String errorMessage) {
    return new b_2(c_2.NO_AD_ERROR, errorMessage, placementId, gameId, errorMessage);
  }

  public static b_2 g(k9.c_2 adUnit) {
    String errorMessageTemplate = "Missing queryInfoMetadata for ad %s";
    String errorMessage = String.format(errorMessageTemplate, adUnit.c());
    return new b_2(
            c_2.QUERY_NOT_FOUND_ERROR,
            errorMessage,
            adUnit.c(),
            adUnit.d(),
            errorMessage);
  }

  /**
   * Calls whose second argument is a String bind to this constructor rather than the first one,
   * because String is more specific than Object.
   */
  public b_2(c_2 error, String errorMsg, Object... args) {
    super(error, errorMsg, args);
  }

  @Override
  public String getDomain() {
    return "GMA";
  }
}
