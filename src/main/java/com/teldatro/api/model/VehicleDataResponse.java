/*
 * Holds one vehicle's combined data as Gson reads it from JSON: identity fields next to nested
 * charge, climate, drive and vehicle state objects. Gson fills each field from its SerializedName
 * key, so no setters are needed, and a key missing from the JSON leaves its field null. The
 * getters return the nested objects unchanged, and toString prints every field as an indented
 * block through indent.
 */
package com.teldatro.api.model;

import com.google.gson.annotations.SerializedName;

import io.swagger.annotations.ApiModelProperty;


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

  /**
   * Adds four spaces after every line break in a nested value's text, so its lines sit one level
   * below this object's field lines; for example "class A {\n    x: 1\n}" becomes "class A {\n
   * x: 1\n    }". A null field prints as "null" and does not throw.
   */
  private String indent(Object o) {
    if (o == null) {
      return "null";
    }
    return o.toString().replace("\n", "\n    ");
  }
}
