/*
 * Describes a vehicle's condition as Gson reads it from a JSON object, with one field per
 * snake_case key named in its SerializedName. Every field has a boxed or object type and a null
 * default, so a key the JSON leaves out stays null and callers can tell "absent" apart from false
 * or zero. The nested media, speed-limit and software-update objects keep their own types.
 * toString prints all thirteen fields and indents the nested ones through indent.
 */
package com.teldatro.api.model;

import com.google.gson.annotations.SerializedName;

import io.swagger.annotations.ApiModelProperty;

import java.math.BigDecimal;

public class VehicleState {
  @SerializedName("car_version")
  private String carVersion = null;

  @SerializedName("homelink_nearby")
  private Boolean homelinkNearby = null;

  @SerializedName("locked")
  private Boolean locked = null;

  @SerializedName("media_state")
  private MediaState mediaState = null;

  /**
   * Read as a Double, so a fractional JSON number keeps its fraction.
   */
  @SerializedName("odometer")
  private Double odometer = null;

  @SerializedName("remote_start")
  private Boolean remoteStart = null;

  @SerializedName("sentry_mode")
  private Boolean sentryMode = null;

  @SerializedName("speed_limit_mode")
  private SpeedLimitMode speedLimitMode = null;

  @SerializedName("software_update")
  private SoftwareUpdate softwareUpdate = null;

  /**
   * A whole number read from "sun_roof_percent_open"; it stays null when the key is missing rather
   * than becoming 0.
   */
  @SerializedName("sun_roof_percent_open")
  private Integer sunRoofPercentOpen = null;

  @SerializedName("valet_mode")
  private Boolean valetMode = null;

  @SerializedName("vehicle_name")
  private String vehicleName = null;

  /**
   * BigDecimal keeps the JSON number at its full precision, where a double could round a large
   * value.
   */
  @SerializedName("timestamp")
  private BigDecimal timestamp = null;

  @ApiModelProperty("")
  public String getCarVersion() {
    return carVersion;
  }

  @ApiModelProperty("")
  public Boolean getHomelinkNearby() {
    return homelinkNearby;
  }

  @ApiModelProperty("")
  public Boolean getLocked() {
    return locked;
  }

  @ApiModelProperty("")
  public MediaState getMediaState() {
    return mediaState;
  }

  @ApiModelProperty("")
  public Double getOdometer() {
    return odometer;
  }

  @ApiModelProperty("")
  public Boolean getRemoteStart() {
    return remoteStart;
  }

  @ApiModelProperty("")
  public Boolean getSentryMode() {
    return sentryMode;
  }

  @ApiModelProperty("")
  public SpeedLimitMode getSpeedLimitMode() {
    return speedLimitMode;
  }

  @ApiModelProperty("")
  public SoftwareUpdate getSoftwareUpdate() {
    return softwareUpdate;
  }

  @ApiModelProperty("")
  public Integer getSunRoofPercentOpen() {
    return sunRoofPercentOpen;
  }

  @ApiModelProperty("")
  public Boolean getValetMode() {
    return valetMode;
  }

  @ApiModelProperty("")
  public String getVehicleName() {
    return vehicleName;
  }

  @ApiModelProperty("")
  public BigDecimal getTimestamp() {
    return timestamp;
  }

  @Override
  public String toString() {
    StringBuilder sb = new StringBuilder();
    sb.append("class VehicleState {\n");
    
    sb.append("    carVersion: ").append(indent(carVersion)).append("\n");
    sb.append("    homelinkNearby: ").append(indent(homelinkNearby)).append("\n");
    sb.append("    locked: ").append(indent(locked)).append("\n");
    sb.append("    mediaState: ").append(indent(mediaState)).append("\n");
    sb.append("    odometer: ").append(indent(odometer)).append("\n");
    sb.append("    remoteStart: ").append(indent(remoteStart)).append("\n");
    sb.append("    sentryMode: ").append(indent(sentryMode)).append("\n");
    sb.append("    speedLimitMode: ").append(indent(speedLimitMode)).append("\n");
    sb.append("    softwareUpdate: ").append(indent(softwareUpdate)).append("\n");
    sb.append("    sunRoofPercentOpen: ").append(indent(sunRoofPercentOpen)).append("\n");
    sb.append("    valetMode: ").append(indent(valetMode)).append("\n");
    sb.append("    vehicleName: ").append(indent(vehicleName)).append("\n");
    sb.append("    timestamp: ").append(indent(timestamp)).append("\n");
    sb.append("}");
    return sb.toString();
  }

  /**
   * Indents every continuation line of a nested value by four spaces; for example, a MediaState's
   * own field lines print one level below "    mediaState: ". A null value yields "null".
   */
  private String indent(Object o) {
    if (o == null) {
      return "null";
    }
    return o.toString().replace("\n", "\n    ");
  }
}
