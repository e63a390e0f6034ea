/*
 * Carries the vehicle object that Gson reads from the "response" key of a wake-up reply;
 * getResponse exposes it, and toString prints it with nested indentation.
 */
package com.teldatro.api.model;

import com.google.gson.annotations.SerializedName;

import io.swagger.annotations.ApiModelProperty;


public class WakeUpResponse {
  @SerializedName("response")
  private Vehicle response = null;

  @ApiModelProperty("")
  public Vehicle getResponse() {
    return response;
  }

  @Override
  public String toString() {
    StringBuilder sb = new StringBuilder();
    sb.append("class WakeUpResponse {\n");
    
    sb.append("    response: ").append(indent(response)).append("\n");
    sb.append("}");
    return sb.toString();
  }

  /**
   * Maps null to "null" and indents each later line of the vehicle's text by four spaces.
   */
  private String indent(Object o) {
    if (o == null) {
      return "null";
    }
    return o.toString().replace("\n", "\n    ");
  }
}
