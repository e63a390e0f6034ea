/*
 * Unwraps the vehicle-state payload that the JSON nests under "response" and hands it to callers
 * as a VehicleState through getVehicleState.
 */
package com.teldatro.api.model;

import com.google.gson.annotations.SerializedName;

import io.swagger.annotations.ApiModelProperty;


public class VehicleStateData {
  @SerializedName("response")
  private VehicleState vehicleState = null;

  @ApiModelProperty("")
  public VehicleState getVehicleState() {
    return vehicleState;
  }

  @Override
  public String toString() {
    StringBuilder sb = new StringBuilder();
    sb.append("class VehicleStateData {\n");
    
    sb.append("    vehicleState: ").append(indent(vehicleState)).append("\n");
    sb.append("}");
    return sb.toString();
  }

  /**
   * Null prints as "null"; any other value gets four spaces after each line break, so the nested
   * VehicleState block indents under this one.
   */
  private String indent(Object o) {
    if (o == null) {
      return "null";
    }
    return o.toString().replace("\n", "\n    ");
  }
}
