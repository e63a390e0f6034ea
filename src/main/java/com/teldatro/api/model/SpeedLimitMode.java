/*
 * Read-only model that Gson fills with whether a speed limit mode is active and what its current
 * limit is.
 */
package com.teldatro.api.model;

import com.google.gson.annotations.SerializedName;

import io.swagger.annotations.ApiModelProperty;


public class SpeedLimitMode {
  @SerializedName("active")
  private Boolean active = null;

  /**
   * The key's _mph suffix is the only unit marker; the Double is stored as received, for example
   * 65.0, with no conversion.
   */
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
