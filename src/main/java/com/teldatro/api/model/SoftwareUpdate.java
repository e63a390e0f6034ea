/*
 * Read-only model of a software update's status text and expected duration, filled by Gson and
 * printed by toString.
 */
package com.teldatro.api.model;

import com.google.gson.annotations.SerializedName;

import io.swagger.annotations.ApiModelProperty;


public class SoftwareUpdate {
  /**
   * The key carries a seconds suffix that the field name drops; the value is kept as given, and a
   * fractional number fails the parse.
   */
  @SerializedName("expected_duration_sec")
  private Integer expectedDuration = null;

  @SerializedName("status")
  private String status = null;

  @ApiModelProperty("")
  public Integer getExpectedDuration() {
    return expectedDuration;
  }

  @ApiModelProperty("")
  public String getStatus() {
    return status;
  }

  @Override
  public String toString() {
    StringBuilder sb = new StringBuilder();
    sb.append("class SoftwareUpdate {\n");
    
    sb.append("    expectedDuration: ").append(indent(expectedDuration)).append("\n");
    sb.append("    status: ").append(indent(status)).append("\n");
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
