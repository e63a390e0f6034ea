package com.teldatro.api.model;

import com.google.gson.annotations.SerializedName;

import io.swagger.annotations.ApiModelProperty;

import java.util.Objects;

public class VehicleStateData {
  @SerializedName("response")
  private VehicleState vehicleState = null;

  @ApiModelProperty("")
  public VehicleState getVehicleState() {
    return vehicleState;
  }

  @Override
  public boolean equals(java.lang.Object o) {
    if (this == o) {
      return true;
    }
    if (o == null || getClass() != o.getClass()) {
      return false;
    }
    VehicleStateData vehicleStateData = (VehicleStateData) o;
    return Objects.equals(this.vehicleState, vehicleStateData.vehicleState);
  }

  @Override
  public int hashCode() {
    return Objects.hash(vehicleState);
  }

  @Override
  public String toString() {
    StringBuilder sb = new StringBuilder();
    sb.append("class VehicleStateData {\n");
    
    sb.append("    vehicleState: ").append(indent(vehicleState)).append("\n");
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
