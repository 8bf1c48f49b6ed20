/*
 * Lists the selectable API servers, each pairing a display label, which toString returns, with a
 * base URL.
 */
package com.application.zomatomerchant.cache;

public enum ServerEnvironment {

  PRODUCTION("Production", ApiModule.baseUri.toString()),
  /**
   * Staging shares the production base URL.
   */
  STAGING("Staging", ApiModule.baseUri.toString()),
  CUSTOM("Custom", "https://xyz.devhost.example/api/v2/");

  public final String baseUrl;
  public final String displayName;

  private ServerEnvironment(String name, String url) {
    displayName = name;
    baseUrl = url;
  }

  @Override
  public String toString() {
    return displayName;
  }
}
