package com.teldatro.api.model;

import com.google.gson.annotations.SerializedName;

import io.swagger.annotations.ApiModelProperty;

import java.util.List;
import java.util.Objects;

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
  public boolean equals(java.lang.Object o) {
    if (this == o) {
      return true;
    }
    if (o == null || getClass() != o.getClass()) {
      return false;
    }
    VehiclesResponse vehiclesResponse = (VehiclesResponse) o;
    return Objects.equals(this.vehicles, vehiclesResponse.vehicles) &&
        Objects.equals(this.count, vehiclesResponse.count);
  }

  @Override
  public int hashCode() {
    return Objects.hash(vehicles, count);
  }

  @Override
  public String toString() {
    StringBuilder sb = new StringBuilder();
    sb.append("class VehiclesResponse {\n");
    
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
