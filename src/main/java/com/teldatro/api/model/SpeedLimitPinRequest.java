package com.teldatro.api.model;

import com.google.gson.annotations.SerializedName;

import java.util.Objects;

public class SpeedLimitPinRequest {
  @SerializedName("pin")
  private String pin = null;

  public SpeedLimitPinRequest withPin(String pin) {
    this.pin = pin;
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
    SpeedLimitPinRequest speedLimitPinRequest = (SpeedLimitPinRequest) o;
    return Objects.equals(this.pin, speedLimitPinRequest.pin);
  }

  @Override
  public int hashCode() {
    return Objects.hash(pin);
  }

  @Override
  public String toString() {
    StringBuilder sb = new StringBuilder();
    sb.append("class SpeedLimitPinRequest {\n");
    
    sb.append("    pin: ").append(indent(pin)).append("\n");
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
