/*
 * Gson places the "response" member of the reply into a DriveState, which toString prints as a
 * nested block.
 */
package com.teldatro.api.model;

import com.google.gson.annotations.SerializedName;

import io.swagger.annotations.ApiModelProperty;


public class DriveStateData {
  @SerializedName("response")
  private DriveState driveState = null;

  @ApiModelProperty("")
  public DriveState getDriveState() {
    return driveState;
  }

  @Override
  public String toString() {
    StringBuilder sb = new StringBuilder();
    sb.append("class DriveStateData {\n");
    
    sb.append("    driveState: ").append(indent(driveState)).append("\n");
    sb.append("}");
    return sb.toString();
  }

  /**
   * Adds four spaces after each newline so nested output lines up; null becomes "null".
   */
  private String indent(Object o) {
    if (o == null) {
      return "null";
    }
    return o.toString().replace("\n", "\n    ");
  }
}
