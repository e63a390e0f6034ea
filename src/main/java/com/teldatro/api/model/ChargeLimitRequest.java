package com.teldatro.api.model;

import com.google.gson.annotations.SerializedName;

import java.util.Objects;

public class ChargeLimitRequest {
  @SerializedName("percent")
  private Integer percent = null;

  public ChargeLimitRequest withPercent(Integer percent) {
    this.percent = percent;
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
    ChargeLimitRequest chargeLimitRequest = (ChargeLimitRequest) o;
    return Objects.equals(this.percent, chargeLimitRequest.percent);
  }

  @Override
  public int hashCode() {
    return Objects.hash(percent);
  }

  @Override
  public String toString() {
    StringBuilder sb = new StringBuilder();
    sb.append("class ChargeLimitRequest {\n");
    
    sb.append("    percent: ").append(indent(percent)).append("\n");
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
