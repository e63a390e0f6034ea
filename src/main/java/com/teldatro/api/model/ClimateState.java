/*
 * Holds the climate readings that Gson parses from JSON: temperatures, on/off flags, a fan value,
 * seat heater levels and a timestamp. No setter or constructor takes these values, so Gson sets
 * the private fields by reflection and the getters only read them back. Every field is a boxed
 * type that starts as null, so a key absent from the JSON stays null, and callers must check for
 * null before unboxing. toString lists every field in declaration order.
 */
package com.teldatro.api.model;

import com.google.gson.annotations.SerializedName;

import io.swagger.annotations.ApiModelProperty;

import java.math.BigDecimal;

/**
 * Seat heater levels are kept as text: the JSON may send numbers, which gson reads as strings.
 */
public class ClimateState {
  /**
   * A whole JSON number such as 21 reads as 21.0, and Gson also accepts the number written as a
   * quoted string.
   */
  @SerializedName("inside_temp")
  private Double insideTemp = null;

  @SerializedName("outside_temp")
  private Double outsideTemp = null;

  /**
   * The settings are stored as received; nothing in this class checks them against minAvailTemp or
   * maxAvailTemp.
   */
  @SerializedName("driver_temp_setting")
  private Double driverTempSetting = null;

  @SerializedName("passenger_temp_setting")
  private Double passengerTempSetting = null;

  /**
   * These two bounds are plain readings like the others and may be null independently of each
   * other.
   */
  @SerializedName("min_avail_temp")
  private Double minAvailTemp = null;

  @SerializedName("max_avail_temp")
  private Double maxAvailTemp = null;

  /**
   * Gson also reads a quoted "true" as true, and any other quoted text, "yes" for instance, as
   * false.
   */
  @SerializedName("is_front_defroster_on")
  private Boolean isFrontDefrosterOn = null;

  @SerializedName("is_rear_defroster_on")
  private Boolean isRearDefrosterOn = null;

  @SerializedName("is_climate_on")
  private Boolean isClimateOn = null;

  @SerializedName("is_preconditioning")
  private Boolean isPreconditioning = null;

  @SerializedName("is_auto_conditioning_on")
  private Boolean isAutoConditioningOn = null;

  /**
   * Gson's Integer reader fails the whole parse on a fractional value such as 2.5, or on a number
   * outside int range.
   */
  @SerializedName("fan_status")
  private Integer fanStatus = null;

  /**
   * The text keeps the number's JSON form, so 2 arrives as "2" but 2.0 arrives as "2.0", and a
   * test for equals("2") fails on the second.
   */
  @SerializedName("seat_heater_left")
  private String seatHeaterLeft = null;

  @SerializedName("seat_heater_right")
  private String seatHeaterRight = null;

  /**
   * Each seat position has its own key, so any subset of the six may be present while the rest
   * stay null.
   */
  @SerializedName("seat_heater_rear_left")
  private String seatHeaterRearLeft = null;

  @SerializedName("seat_heater_rear_right")
  private String seatHeaterRearRight = null;

  @SerializedName("seat_heater_rear_left_back")
  private String seatHeaterRearLeftBack = null;

  @SerializedName("seat_heater_rear_right_back")
  private String seatHeaterRearRightBack = null;

  /**
   * The heater flags follow the same rule as the other booleans: an absent key means null, not
   * false.
   */
  @SerializedName("battery_heater")
  private Boolean batteryHeater = null;

  @SerializedName("battery_heater_no_power")
  private Boolean batteryHeaterNoPower = null;

  @SerializedName("steering_wheel_heater")
  private Boolean steeringWheelHeater = null;

  @SerializedName("wiper_blade_heater")
  private Boolean wiperBladeHeater = null;

  @SerializedName("side_mirror_heaters")
  private Boolean sideMirrorHeaters = null;

  @SerializedName("smart_preconditioning")
  private Boolean smartPreconditioning = null;

  /**
   * BigDecimal keeps every digit of the JSON number exactly, with no rounding through double.
   */
  @SerializedName("timestamp")
  private BigDecimal timestamp = null;

  /**
   * The getters return the stored boxed values unchanged, so getIsClimateOn() can return null, and
   * unboxing that result into a boolean throws.
   */
  @ApiModelProperty("")
  public Double getInsideTemp() {
    return insideTemp;
  }

  @ApiModelProperty("")
  public Double getOutsideTemp() {
    return outsideTemp;
  }

  @ApiModelProperty("")
  public Double getDriverTempSetting() {
    return driverTempSetting;
  }

  @ApiModelProperty("")
  public Double getPassengerTempSetting() {
    return passengerTempSetting;
  }

  @ApiModelProperty("")
  public Double getMinAvailTemp() {
    return minAvailTemp;
  }

  @ApiModelProperty("")
  public Double getMaxAvailTemp() {
    return maxAvailTemp;
  }

  @ApiModelProperty("")
  public Boolean getIsFrontDefrosterOn() {
    return isFrontDefrosterOn;
  }

  @ApiModelProperty("")
  public Boolean getIsRearDefrosterOn() {
    return isRearDefrosterOn;
  }

  @ApiModelProperty("")
  public Boolean getIsClimateOn() {
    return isClimateOn;
  }

  @ApiModelProperty("")
  public Boolean getIsPreconditioning() {
    return isPreconditioning;
  }

  @ApiModelProperty("")
  public Boolean getIsAutoConditioningOn() {
    return isAutoConditioningOn;
  }

  @ApiModelProperty("")
  public Integer getFanStatus() {
    return fanStatus;
  }

  @ApiModelProperty("")
  public String getSeatHeaterLeft() {
    return seatHeaterLeft;
  }

  @ApiModelProperty("")
  public String getSeatHeaterRight() {
    return seatHeaterRight;
  }

  @ApiModelProperty("")
  public String getSeatHeaterRearLeft() {
    return seatHeaterRearLeft;
  }

  @ApiModelProperty("")
  public String getSeatHeaterRearRight() {
    return seatHeaterRearRight;
  }

  @ApiModelProperty("")
  public String getSeatHeaterRearLeftBack() {
    return seatHeaterRearLeftBack;
  }

  @ApiModelProperty("")
  public String getSeatHeaterRearRightBack() {
    return seatHeaterRearRightBack;
  }

  @ApiModelProperty("")
  public Boolean getBatteryHeater() {
    return batteryHeater;
  }

  @ApiModelProperty("")
  public Boolean getBatteryHeaterNoPower() {
    return batteryHeaterNoPower;
  }

  @ApiModelProperty("")
  public Boolean getSteeringWheelHeater() {
    return steeringWheelHeater;
  }

  @ApiModelProperty("")
  public Boolean getWiperBladeHeater() {
    return wiperBladeHeater;
  }

  @ApiModelProperty("")
  public Boolean getSideMirrorHeaters() {
    return sideMirrorHeaters;
  }

  @ApiModelProperty("")
  public Boolean getSmartPreconditioning() {
    return smartPreconditioning;
  }

  @ApiModelProperty("")
  public BigDecimal getTimestamp() {
    return timestamp;
  }

  /**
   * Prints one "name: value" line per field with a four-space indent, for example "    insideTemp:
   * 21.5", and "null" for unset fields.
   */
  @Override
  public String toString() {
    StringBuilder sb = new StringBuilder();
    sb.append("class ClimateState {\n");
    
    sb.append("    insideTemp: ").append(indent(insideTemp)).append("\n");
    sb.append("    outsideTemp: ").append(indent(outsideTemp)).append("\n");
    sb.append("    driverTempSetting: ").append(indent(driverTempSetting)).append("\n");
    sb.append("    passengerTempSetting: ").append(indent(passengerTempSetting)).append("\n");
    sb.append("    minAvailTemp: ").append(indent(minAvailTemp)).append("\n");
    sb.append("    maxAvailTemp: ").append(indent(maxAvailTemp)).append("\n");
    sb.append("    isFrontDefrosterOn: ").append(indent(isFrontDefrosterOn)).append("\n");
    sb.append("    isRearDefrosterOn: ").append(indent(isRearDefrosterOn)).append("\n");
    sb.append("    isClimateOn: ").append(indent(isClimateOn)).append("\n");
    sb.append("    isPreconditioning: ").append(indent(isPreconditioning)).append("\n");
    sb.append("    isAutoConditioningOn: ").append(indent(isAutoConditioningOn)).append("\n");
    sb.append("    fanStatus: ").append(indent(fanStatus)).append("\n");
    sb.append("    seatHeaterLeft: ").append(indent(seatHeaterLeft)).append("\n");
    sb.append("    seatHeaterRight: ").append(indent(seatHeaterRight)).append("\n");
    sb.append("    seatHeaterRearLeft: ").append(indent(seatHeaterRearLeft)).append("\n");
    sb.append("    seatHeaterRearRight: ").append(indent(seatHeaterRearRight)).append("\n");
    sb.append("    seatHeaterRearLeftBack: ").append(indent(seatHeaterRearLeftBack)).append("\n");
    sb.append("    seatHeaterRearRightBack: ").append(indent(seatHeaterRearRightBack)).append("\n");
    sb.append("    batteryHeater: ").append(indent(batteryHeater)).append("\n");
    sb.append("    batteryHeaterNoPower: ").append(indent(batteryHeaterNoPower)).append("\n");
    sb.append("    steeringWheelHeater: ").append(indent(steeringWheelHeater)).append("\n");
    sb.append("    wiperBladeHeater: ").append(indent(wiperBladeHeater)).append("\n");
    sb.append("    sideMirrorHeaters: ").append(indent(sideMirrorHeaters)).append("\n");
    sb.append("    smartPreconditioning: ").append(indent(smartPreconditioning)).append("\n");
    sb.append("    timestamp: ").append(indent(timestamp)).append("\n");
    sb.append("}");
    return sb.toString();
  }

  /**
   * Shifts the lines after the first by four spaces so multi-line values stay aligned; null
   * becomes "null".
   */
  private String indent(Object o) {
    if (o == null) {
      return "null";
    }
    return o.toString().replace("\n", "\n    ");
  }
}
