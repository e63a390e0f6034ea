package com.teldatro.api.model;

import com.google.gson.annotations.SerializedName;

import java.util.Objects;

public class NavigationRequestRequest {
  @SerializedName("type")
  private String type = "share_ext_content_raw";

  @SerializedName("value")
  private NavigationRequestRequestValue value = null;

  @SerializedName("locale")
  private String locale = "en-US";

  @SerializedName("timestamp_ms")
  private String timestampMs = null;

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

  @Override
  public boolean equals(java.lang.Object o) {
    if (this == o) {
      return true;
    }
    if (o == null || getClass() != o.getClass()) {
      return false;
    }
    NavigationRequestRequest navigationRequestRequest = (NavigationRequestRequest) o;
    return Objects.equals(this.type, navigationRequestRequest.type) &&
        Objects.equals(this.value, navigationRequestRequest.value) &&
        Objects.equals(this.locale, navigationRequestRequest.locale) &&
        Objects.equals(this.timestampMs, navigationRequestRequest.timestampMs);
  }

  @Override
  public int hashCode() {
    return Objects.hash(type, value, locale, timestampMs);
  }

  @Override
  public String toString() {
    StringBuilder sb = new StringBuilder();
    sb.append("class NavigationRequestRequest {\n");
    
    sb.append("    type: ").append(indent(type)).append("\n");
    sb.append("    value: ").append(indent(value)).append("\n");
    sb.append("    locale: ").append(indent(locale)).append("\n");
    sb.append("    timestampMs: ").append(indent(timestampMs)).append("\n");
    sb.append("}");
    return sb.toString();
  }

  private String indent(Object o) {
    if (o == null) {
      return "null";
    }
    return o.toString().replace("\n", "\n    ");
  }
}
