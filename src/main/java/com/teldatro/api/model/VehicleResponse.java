/*
 * Wraps the single vehicle that the JSON carries under its "response" key; Gson reads it into a
 * Vehicle, and toString prints it with nested indentation.
 */
package com.teldatro.api.model;

import com.google.gson.annotations.SerializedName;

import io.swagger.annotations.ApiModelProperty;


public class VehicleResponse {
  @SerializedName("response")
  private Vehicle vehicle = null;

  @ApiModelProperty("")
  public Vehicle getVehicle() {
    return vehicle;
  }

  @Override
  public String toString() {
    StringBuilder sb = new StringBuilder();
    sb.append("class VehicleResponse {\n");
    
    sb.append("    vehicle: ").append(indent(vehicle)).append("\n");
    sb.append("}");
    return sb.toString();
  }

  /**
   * A null vehicle prints as "null"; otherwise each line break in its text gains four spaces, so
   * it nests under this block.
   */
  private String indent(Object o) {
    if (o == null) {
      return "null";
    }
    return o.toString().replace("\n", "\n    ");
  }
}
