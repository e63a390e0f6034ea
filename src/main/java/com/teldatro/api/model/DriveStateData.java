package com.teldatro.api.model;

import com.google.gson.annotations.SerializedName;

import io.swagger.annotations.ApiModelProperty;

import java.util.Objects;

public class DriveStateData {
  @SerializedName("response")
  private DriveState driveState = null;

  @ApiModelProperty("")
  public DriveState getDriveState() {
    return driveState;
  }

  @Override
  public boolean equals(java.lang.Object o) {
    if (this == o) {
      return true;
    }
    if (o == null || getClass() != o.getClass()) {
      return false;
    }
    DriveStateData driveStateData = (DriveStateData) o;
    return Objects.equals(this.driveState, driveStateData.driveState);
  }

  @Override
  public int hashCode() {
    return Objects.hash(driveState);
  }

  @Override
  public String toString() {
    StringBuilder sb = new StringBuilder();
    sb.append("class DriveStateData {\n");
    
    sb.append("    driveState: ").append(indent(driveState)).append("\n");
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
