/*
 * Holds drive readings that Gson parses from JSON: gear, speed, power, two coordinate pairs,
 * heading and two times. Each is a boxed field that starts as null and can only be read through
 * its getter. toString prints every field on its own line, and the helper at the end indents
 * nested values.
 */
package com.teldatro.api.model;

import com.google.gson.annotations.SerializedName;

import io.swagger.annotations.ApiModelProperty;

import java.math.BigDecimal;

public class DriveState {
  @SerializedName("shift_state")
  private String shiftState = null;

  /**
   * speed, power and heading are Integer, so a fractional number such as 12.5 fails the parse; the
   * Double coordinates accept any JSON number.
   */
  @SerializedName("speed")
  private Integer speed = null;

  @SerializedName("power")
  private Integer power = null;

  @SerializedName("latitude")
  private Double latitude = null;

  @SerializedName("longitude")
  private Double longitude = null;

  /**
   * The native pair is stored separately from latitude and longitude; nothing here converts or
   * compares the two pairs.
   */
  @SerializedName("native_latitude")
  private Double nativeLatitude = null;

  @SerializedName("native_longitude")
  private Double nativeLongitude = null;

  @SerializedName("heading")
  private Integer heading = null;

  /**
   * gpsAsOf is a Long while timestamp is a BigDecimal, and nothing here relates one to the other.
   */
  @SerializedName("gps_as_of")
  private Long gpsAsOf = null;

  /**
   * BigDecimal keeps the exact digits of the JSON number.
   */
  @SerializedName("timestamp")
  private BigDecimal timestamp = null;

  @ApiModelProperty("")
  public String getShiftState() {
    return shiftState;
  }

  @ApiModelProperty("")
  public Integer getSpeed() {
    return speed;
  }

  @ApiModelProperty("")
  public Integer getPower() {
    return power;
  }

  @ApiModelProperty("")
  public Double getLatitude() {
    return latitude;
  }

  @ApiModelProperty("")
  public Double getLongitude() {
    return longitude;
  }

  @ApiModelProperty("")
  public Double getNativeLatitude() {
    return nativeLatitude;
  }

  @ApiModelProperty("")
  public Double getNativeLongitude() {
    return nativeLongitude;
  }

  @ApiModelProperty("")
  public Integer getHeading() {
    return heading;
  }

  @ApiModelProperty("")
  public Long getGpsAsOf() {
    return gpsAsOf;
  }

  @ApiModelProperty("")
  public BigDecimal getTimestamp() {
    return timestamp;
  }

  @Override
  public String toString() {
    StringBuilder sb = new StringBuilder();
    sb.append("class DriveState {\n");
    
    sb.append("    shiftState: ").append(indent(shiftState)).append("\n");
    sb.append("    speed: ").append(indent(speed)).append("\n");
    sb.append("    power: ").append(indent(power)).append("\n");
    sb.append("    latitude: ").append(indent(latitude)).append("\n");
    sb.append("    longitude: ").append(indent(longitude)).append("\n");
    sb.append("    nativeLatitude: ").append(indent(nativeLatitude)).append("\n");
    sb.append("    nativeLongitude: ").append(indent(nativeLongitude)).append("\n");
    sb.append("    heading: ").append(indent(heading)).append("\n");
    sb.append("    gpsAsOf: ").append(indent(gpsAsOf)).append("\n");
    sb.append("    timestamp: ").append(indent(timestamp)).append("\n");
    sb.append("}");
    return sb.toString();
  }

  /**
   * Indents continuation lines by four spaces and prints "null" for absent values.
   */
  private String indent(Object o) {
    if (o == null) {
      return "null";
    }
    return o.toString().replace("\n", "\n    ");
  }
}
