/*
 * Gson puts the "response" member of the reply into a ClimateState, which toString prints indented
 * inside this wrapper.
 */
package com.teldatro.api.model;

import com.google.gson.annotations.SerializedName;

import io.swagger.annotations.ApiModelProperty;


public class ClimateStateData {
  @SerializedName("response")
  private ClimateState climateState = null;

  @ApiModelProperty("")
  public ClimateState getClimateState() {
    return climateState;
  }

  @Override
  public String toString() {
    StringBuilder sb = new StringBuilder();
    sb.append("class ClimateStateData {\n");
    
    sb.append("    climateState: ").append(indent(climateState)).append("\n");
    sb.append("}");
    return sb.toString();
  }

  /**
   * Indents each continuation line by four spaces for nesting, and returns "null" for a missing
   * field.
   */
  private String indent(Object o) {
    if (o == null) {
      return "null";
    }
    return o.toString().replace("\n", "\n    ");
  }
}
