/*
 * Gson places the reply's "response" member into a VehicleDataResponse, which toString prints
 * nested.
 */
package com.teldatro.api.model;

import com.google.gson.annotations.SerializedName;

import io.swagger.annotations.ApiModelProperty;


public class VehicleData {
  @SerializedName("response")
  private VehicleDataResponse response = null;

  @ApiModelProperty("")
  public VehicleDataResponse getResponse() {
    return response;
  }

  @Override
  public String toString() {
    StringBuilder sb = new StringBuilder();
    sb.append("class VehicleData {\n");
    
    sb.append("    response: ").append(indent(response)).append("\n");
    sb.append("}");
    return sb.toString();
  }

  /**
   * Adds four spaces after every line break for nesting, and returns "null" for an absent
   * response.
   */
  private String indent(Object o) {
    if (o == null) {
      return "null";
    }
    return o.toString().replace("\n", "\n    ");
  }
}
