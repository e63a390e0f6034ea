/*
 * Holds a vehicle list that Gson reads from the JSON array under "response", together with the
 * "count" number from the same object; toString prints both with nested indentation.
 */
package com.teldatro.api.model;

import com.google.gson.annotations.SerializedName;

import io.swagger.annotations.ApiModelProperty;

import java.util.List;

public class VehiclesResponse {
  @SerializedName("response")
  private List<Vehicle> vehicles = null;

  @SerializedName("count")
  private Integer count = null;

  @ApiModelProperty("")
  public List<Vehicle> getVehicles() {
    return vehicles;
  }

  @Override
  public String toString() {
    StringBuilder sb = new StringBuilder();
    sb.append("class VehiclesResponse {\n");
    
    // List.toString wraps the vehicles' own multi-line texts in brackets, and indent then shifts
    // every line after the first by four spaces.
    sb.append("    vehicles: ").append(indent(vehicles)).append("\n");
    sb.append("    count: ").append(indent(count)).append("\n");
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
