package com.teldatro.api.model;

import com.google.gson.annotations.SerializedName;

import io.swagger.annotations.ApiModelProperty;

import java.util.Objects;

public class SpeedLimitMode {
  @SerializedName("active")
  private Boolean active = null;

  @SerializedName("current_limit_mph")
  private Double currentLimitMph = null;

  @ApiModelProperty("")
  public Boolean getActive() {
    return active;
  }

  @ApiModelProperty("")
  public Double getCurrentLimitMph() {
    return currentLimitMph;
  }

  @Override
  public boolean equals(java.lang.Object o) {
    if (this == o) {
      return true;
    }
    if (o == null || getClass() != o.getClass()) {
      return false;
    }
    SpeedLimitMode speedLimitMode = (SpeedLimitMode) o;
    return Objects.equals(this.active, speedLimitMode.active) &&
        Objects.equals(this.currentLimitMph, speedLimitMode.currentLimitMph);
  }

  @Override
  public int hashCode() {
    return Objects.hash(active, currentLimitMph);
  }

  @Override
  public String toString() {
    StringBuilder sb = new StringBuilder();
    sb.append("class SpeedLimitMode {\n");
    
    sb.append("    active: ").append(indent(active)).append("\n");
    sb.append("    currentLimitMph: ").append(indent(currentLimitMph)).append("\n");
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
