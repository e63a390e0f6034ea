/*
 * Request body whose type and locale start with fixed values, while its value and timestamp stay
 * null until they are set.
 */
package com.teldatro.api.model;

import com.google.gson.annotations.SerializedName;

public class NavigationRequestRequest {
  @SerializedName("type")
  private String type = "share_ext_content_raw";

  @SerializedName("value")
  private NavigationRequestRequestValue value = null;

  @SerializedName("locale")
  private String locale = "en-US";

  /**
   * Kept as a String, so the timestamp is sent quoted, for example "123", rather than as a JSON
   * number.
   */
  @SerializedName("timestamp_ms")
  private String timestampMs = null;

  /**
   * Passing null to withType or withLocale removes that key from Gson's default output; it does
   * not restore the initial value.
   */
  public NavigationRequestRequest withType(String type) {
    this.type = type;
    return this;
  }

  public NavigationRequestRequest withValue(NavigationRequestRequestValue value) {
    this.value = value;
    return this;
  }

  public NavigationRequestRequest withLocale(String locale) {
    this.locale = locale;
    return this;
  }

  public NavigationRequestRequest withTimestampMs(String timestampMs) {
    this.timestampMs = timestampMs;
    return this;
  }

}
