package com.teldatro.api.model;

import com.google.gson.annotations.SerializedName;

import java.util.Objects;

public class SteeringWheelHeaterRequest {
  @SerializedName("on")
  private Boolean on = null;

  public SteeringWheelHeaterRequest withOn(Boolean on) {
    this.on = on;
    return this;
  }

  @Override
  public boolean equals(java.lang.Object o) {
    if (this == o) {
      return true;
    }
    if (o == null || getClass() != o.getClass()) {
      return false;
    }
    SteeringWheelHeaterRequest steeringWheelHeaterRequest = (SteeringWheelHeaterRequest) o;
    return Objects.equals(this.on, steeringWheelHeaterRequest.on);
  }

  @Override
  public int hashCode() {
    return Objects.hash(on);
  }

  @Override
  public String toString() {
    StringBuilder sb = new StringBuilder();
    sb.append("class SteeringWheelHeaterRequest {\n");
    
    sb.append("    on: ").append(indent(on)).append("\n");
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
