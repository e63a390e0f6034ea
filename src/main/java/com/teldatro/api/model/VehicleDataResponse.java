package com.teldatro.api.model;

import com.google.gson.annotations.SerializedName;

import io.swagger.annotations.ApiModelProperty;

import java.util.Objects;

public class VehicleDataResponse {
  @SerializedName("id")
  private String id = null;

  @SerializedName("vin")
  private String vin = null;

  @SerializedName("display_name")
  private String displayName = null;

  @SerializedName("charge_state")
  private ChargeState chargeState = null;

  @SerializedName("climate_state")
  private ClimateState climateState = null;

  @SerializedName("drive_state")
  private DriveState driveState = null;

  @SerializedName("vehicle_state")
  private VehicleState vehicleState = null;

  @ApiModelProperty("")
  public String getDisplayName() {
    return displayName;
  }

  @ApiModelProperty("")
  public ChargeState getChargeState() {
    return chargeState;
  }

  @ApiModelProperty("")
  public ClimateState getClimateState() {
    return climateState;
  }

  @ApiModelProperty("")
  public DriveState getDriveState() {
    return driveState;
  }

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
    VehicleDataResponse vehicleDataResponse = (VehicleDataResponse) o;
    return Objects.equals(this.id, vehicleDataResponse.id) &&
        Objects.equals(this.vin, vehicleDataResponse.vin) &&
        Objects.equals(this.displayName, vehicleDataResponse.displayName) &&
        Objects.equals(this.chargeState, vehicleDataResponse.chargeState) &&
        Objects.equals(this.climateState, vehicleDataResponse.climateState) &&
        Objects.equals(this.driveState, vehicleDataResponse.driveState) &&
        Objects.equals(this.vehicleState, vehicleDataResponse.vehicleState);
  }

  @Override
  public int hashCode() {
    return Objects.hash(id, vin, displayName, chargeState, climateState, driveState, vehicleState);
  }

  @Override
  public String toString() {
    StringBuilder sb = new StringBuilder();
    sb.append("class VehicleDataResponse {\n");
    
    sb.append("    id: ").append(indent(id)).append("\n");
    sb.append("    vin: ").append(indent(vin)).append("\n");
    sb.append("    displayName: ").append(indent(displayName)).append("\n");
    sb.append("    chargeState: ").append(indent(chargeState)).append("\n");
    sb.append("    climateState: ").append(indent(climateState)).append("\n");
    sb.append("    driveState: ").append(indent(driveState)).append("\n");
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
