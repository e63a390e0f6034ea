/*
 * Gson reads the "response" member of a command reply into a CommandResult, and toString shows
 * that result nested.
 */
package com.teldatro.api.model;

import com.google.gson.annotations.SerializedName;

import io.swagger.annotations.ApiModelProperty;


public class CommandResponse {
  @SerializedName("response")
  private CommandResult result = null;

  @ApiModelProperty("")
  public CommandResult getResult() {
    return result;
  }

  @Override
  public String toString() {
    StringBuilder sb = new StringBuilder();
    sb.append("class CommandResponse {\n");
    
    sb.append("    result: ").append(indent(result)).append("\n");
    sb.append("}");
    return sb.toString();
  }

  /**
   * Shifts every line after the first right by four spaces; null becomes the text "null".
   */
  private String indent(Object o) {
    if (o == null) {
      return "null";
    }
    return o.toString().replace("\n", "\n    ");
  }
}
