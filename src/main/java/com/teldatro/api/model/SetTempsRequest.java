package com.teldatro.api.model;

import com.google.gson.annotations.SerializedName;

import java.util.Objects;

public class SetTempsRequest {
  @SerializedName("driver_temp")
  private Double driverTemp = null;

  @SerializedName("passenger_temp")
  private Double passengerTemp = null;

  public SetTempsRequest withDriverTemp(Double driverTemp) {
    this.driverTemp = driverTemp;
    return this;
  }

  public SetTempsRequest withPassengerTemp(Double passengerTemp) {
    this.passengerTemp = passengerTemp;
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
    SetTempsRequest setTempsRequest = (SetTempsRequest) o;
    return Objects.equals(this.driverTemp, setTempsRequest.driverTemp) &&
        Objects.equals(this.passengerTemp, setTempsRequest.passengerTemp);
  }

  @Override
  public int hashCode() {
    return Objects.hash(driverTemp, passengerTemp);
  }

  @Override
  public String toString() {
    StringBuilder sb = new StringBuilder();
    sb.append("class SetTempsRequest {\n");
    
    sb.append("    driverTemp: ").append(indent(driverTemp)).append("\n");
    sb.append("    passengerTemp: ").append(indent(passengerTemp)).append("\n");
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
