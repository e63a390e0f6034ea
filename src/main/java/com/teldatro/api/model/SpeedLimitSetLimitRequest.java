package com.teldatro.api.model;

import com.google.gson.annotations.SerializedName;

import java.util.Objects;

public class SpeedLimitSetLimitRequest {
  @SerializedName("limit_mph")
  private Integer limitMph = null;

  public SpeedLimitSetLimitRequest withLimitMph(Integer limitMph) {
    this.limitMph = limitMph;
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
    SpeedLimitSetLimitRequest speedLimitSetLimitRequest = (SpeedLimitSetLimitRequest) o;
    return Objects.equals(this.limitMph, speedLimitSetLimitRequest.limitMph);
  }

  @Override
  public int hashCode() {
    return Objects.hash(limitMph);
  }

  @Override
  public String toString() {
    StringBuilder sb = new StringBuilder();
    sb.append("class SpeedLimitSetLimitRequest {\n");
    
    sb.append("    limitMph: ").append(indent(limitMph)).append("\n");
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
