/*
 * Gson maps the reply's "result" and "reason" keys onto fields with other names, which are read
 * through two getters.
 */
package com.teldatro.api.model;

import com.google.gson.annotations.SerializedName;

import io.swagger.annotations.ApiModelProperty;


/**
 * The outcome of a vehicle command: whether it succeeded and, if not, the reason given.
 */
public class CommandResult {
  /**
   * This field is boxed and is null when the key is missing, so unboxing getIsSuccessful()
   * straight into a boolean throws NullPointerException; Boolean.TRUE.equals handles both cases.
   */
  @SerializedName("result")
  private Boolean successful = null;

  @SerializedName("reason")
  private String message = null;

  @ApiModelProperty("")
  public Boolean getIsSuccessful() {
    return successful;
  }

  @ApiModelProperty("")
  public String getMessage() {
    return message;
  }

  @Override
  public String toString() {
    StringBuilder sb = new StringBuilder();
    sb.append("class CommandResult {\n");
    
    sb.append("    successful: ").append(indent(successful)).append("\n");
    sb.append("    message: ").append(indent(message)).append("\n");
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
