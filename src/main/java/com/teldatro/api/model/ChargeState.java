/*
 * Holds one charge-state snapshot deserialized from JSON by Gson, which binds each private field
 * to a snake_case key through @SerializedName. Every field starts as null and stays null when its
 * key is absent or JSON null, so the boxed types let callers tell "not reported" from zero or
 * false. Getters return the stored references. equals and hashCode cover every field, so instances
 * act as value objects in sets and as map keys, and toString renders every field through indent
 * for logging.
 */
package com.teldatro.api.model;

import com.google.gson.annotations.SerializedName;

import io.swagger.annotations.ApiModelProperty;

import java.math.BigDecimal;
import java.util.Objects;

/**
 * Has no setters and no declared constructor, so Gson uses the implicit no-argument constructor,
 * runs the null initializers, then assigns matched keys by reflection. Unknown JSON keys are
 * ignored.
 */
public class ChargeState {
  /**
   * Kept as raw JSON text, so whatever value the JSON carries is stored verbatim. Compare it with
   * Objects.equals or a constant's equals, since it may be null.
   */
  @SerializedName("charging_state")
  private String chargingState = null;

  @SerializedName("fast_charger_type")
  private String fastChargerType = null;

  @SerializedName("fast_charger_brand")
  private String fastChargerBrand = null;

  /**
   * Boxed so an absent key stays null rather than 0; assigning getChargeLimitSoc() to an int
   * without a null check throws NullPointerException.
   */
  @SerializedName("charge_limit_soc")
  private Integer chargeLimitSoc = null;

  @SerializedName("charge_limit_soc_std")
  private Integer chargeLimitSocStd = null;

  @SerializedName("charge_limit_soc_min")
  private Integer chargeLimitSocMin = null;

  @SerializedName("charge_limit_soc_max")
  private Integer chargeLimitSocMax = null;

  @SerializedName("charge_to_max_range")
  private Boolean chargeToMaxRange = null;

  @SerializedName("max_range_charge_counter")
  private Integer maxRangeChargeCounter = null;

  @SerializedName("fast_charger_present")
  private Boolean fastChargerPresent = null;

  /**
   * Double, unlike the Integer level fields, so fractional values keep their decimals. equals
   * compares it with Double.equals, where 0.0 and -0.0 differ and NaN equals NaN.
   */
  @SerializedName("battery_range")
  private Double batteryRange = null;

  @SerializedName("est_battery_range")
  private Double estBatteryRange = null;

  @SerializedName("ideal_battery_range")
  private Double idealBatteryRange = null;

  /**
   * Gson reads Integer fields with an int parse, so a fractional JSON value such as 80.5 fails the
   * whole parse with JsonSyntaxException instead of truncating to 80.
   */
  @SerializedName("battery_level")
  private Integer batteryLevel = null;

  @SerializedName("usable_battery_level")
  private Integer usableBatteryLevel = null;

  @SerializedName("charge_energy_added")
  private Double chargeEnergyAdded = null;

  @SerializedName("charge_miles_added_rated")
  private Double chargeMilesAddedRated = null;

  @SerializedName("charge_miles_added_ideal")
  private Double chargeMilesAddedIdeal = null;

  @SerializedName("charger_voltage")
  private Integer chargerVoltage = null;

  @SerializedName("charger_pilot_current")
  private Integer chargerPilotCurrent = null;

  @SerializedName("charger_actual_current")
  private Integer chargerActualCurrent = null;

  @SerializedName("charger_power")
  private Integer chargerPower = null;

  /**
   * Null when absent, which is distinct from a reported 0.0.
   */
  @SerializedName("time_to_full_charge")
  private Double timeToFullCharge = null;

  @SerializedName("trip_charging")
  private Boolean tripCharging = null;

  @SerializedName("charge_rate")
  private Double chargeRate = null;

  @SerializedName("charge_port_door_open")
  private Boolean chargePortDoorOpen = null;

  @SerializedName("conn_charge_cable")
  private String connChargeCable = null;

  /**
   * This is a String, while managedChargingStartTime and timestamp are BigDecimal, so the
   * time-like fields need different handling; nothing here parses this text.
   */
  @SerializedName("scheduled_charging_start_time")
  private String scheduledChargingStartTime = null;

  @SerializedName("scheduled_charging_pending")
  private Boolean scheduledChargingPending = null;

  @SerializedName("user_charge_enable_request")
  private Boolean userChargeEnableRequest = null;

  @SerializedName("charge_enable_request")
  private Boolean chargeEnableRequest = null;

  /**
   * Null when not reported, which callers must not read as zero phases.
   */
  @SerializedName("charger_phases")
  private Integer chargerPhases = null;

  @SerializedName("charge_port_latch")
  private String chargePortLatch = null;

  /**
   * This and chargeCurrentRequestMax are independent: nothing keeps the request at or below the
   * max, and either may be null, so guard both before comparing.
   */
  @SerializedName("charge_current_request")
  private Integer chargeCurrentRequest = null;

  @SerializedName("charge_current_request_max")
  private Integer chargeCurrentRequestMax = null;

  @SerializedName("managed_charging_active")
  private Boolean managedChargingActive = null;

  @SerializedName("managed_charging_user_canceled")
  private Boolean managedChargingUserCanceled = null;

  /**
   * Gson builds BigDecimal from the number's text, so digits are kept exactly with no rounding
   * through double. Equality is scale-sensitive, so 5 against 5.0 makes two objects unequal.
   */
  @SerializedName("managed_charging_start_time")
  private BigDecimal managedChargingStartTime = null;

  @SerializedName("battery_heater_on")
  private Boolean batteryHeaterOn = null;

  @SerializedName("not_enough_power_to_heat")
  private Boolean notEnoughPowerToHeat = null;

  /**
   * Use longValueExact() if an integral value is needed; it throws ArithmeticException when the
   * value has a fractional part or does not fit in a long.
   */
  @SerializedName("timestamp")
  private BigDecimal timestamp = null;

  
  @ApiModelProperty("")
  public String getChargingState() {
    return chargingState;
  }

  
  @ApiModelProperty("")
  public String getFastChargerType() {
    return fastChargerType;
  }

  
  @ApiModelProperty("")
  public String getFastChargerBrand() {
    return fastChargerBrand;
  }

  
  @ApiModelProperty("")
  public Integer getChargeLimitSoc() {
    return chargeLimitSoc;
  }

  
  /**
   * Tri-state: true, false, or null when absent. if (state.getFastChargerPresent()) throws
   * NullPointerException on a missing key, whereas Boolean.TRUE.equals(...) treats null as false.
   */
  @ApiModelProperty("")
  public Boolean getFastChargerPresent() {
    return fastChargerPresent;
  }

  
  @ApiModelProperty("")
  public Double getBatteryRange() {
    return batteryRange;
  }

  
  @ApiModelProperty("")
  public Double getEstBatteryRange() {
    return estBatteryRange;
  }

  
  @ApiModelProperty("")
  public Double getIdealBatteryRange() {
    return idealBatteryRange;
  }

  
  /**
   * usableBatteryLevel is read from a separate key; nothing here derives one from the other.
   */
  @ApiModelProperty("")
  public Integer getBatteryLevel() {
    return batteryLevel;
  }

  
  @ApiModelProperty("")
  public Integer getUsableBatteryLevel() {
    return usableBatteryLevel;
  }

  
  @ApiModelProperty("")
  public Double getChargeEnergyAdded() {
    return chargeEnergyAdded;
  }

  
  @ApiModelProperty("")
  public Double getChargeMilesAddedRated() {
    return chargeMilesAddedRated;
  }

  
  @ApiModelProperty("")
  public Double getChargeMilesAddedIdeal() {
    return chargeMilesAddedIdeal;
  }

  
  @ApiModelProperty("")
  public Integer getChargerVoltage() {
    return chargerVoltage;
  }

  
  @ApiModelProperty("")
  public Integer getChargerPilotCurrent() {
    return chargerPilotCurrent;
  }

  
  @ApiModelProperty("")
  public Integer getChargerActualCurrent() {
    return chargerActualCurrent;
  }

  
  @ApiModelProperty("")
  public Integer getChargerPower() {
    return chargerPower;
  }

  
  @ApiModelProperty("")
  public Double getTimeToFullCharge() {
    return timeToFullCharge;
  }

  
  @ApiModelProperty("")
  public Boolean getTripCharging() {
    return tripCharging;
  }

  
  @ApiModelProperty("")
  public Double getChargeRate() {
    return chargeRate;
  }

  
  @ApiModelProperty("")
  public Boolean getChargePortDoorOpen() {
    return chargePortDoorOpen;
  }

  
  @ApiModelProperty("")
  public String getConnChargeCable() {
    return connChargeCable;
  }

  
  /**
   * Returned as the raw string, so any parsing into a time is the caller's job.
   */
  @ApiModelProperty("")
  public String getScheduledChargingStartTime() {
    return scheduledChargingStartTime;
  }

  
  @ApiModelProperty("")
  public Boolean getScheduledChargingPending() {
    return scheduledChargingPending;
  }

  
  @ApiModelProperty("")
  public Boolean getUserChargeEnableRequest() {
    return userChargeEnableRequest;
  }

  
  @ApiModelProperty("")
  public Integer getChargerPhases() {
    return chargerPhases;
  }

  
  @ApiModelProperty("")
  public String getChargePortLatch() {
    return chargePortLatch;
  }

  
  @ApiModelProperty("")
  public Integer getChargeCurrentRequest() {
    return chargeCurrentRequest;
  }

  
  @ApiModelProperty("")
  public Integer getChargeCurrentRequestMax() {
    return chargeCurrentRequestMax;
  }

  
  @ApiModelProperty("")
  public Boolean getBatteryHeaterOn() {
    return batteryHeaterOn;
  }

  
  @ApiModelProperty("")
  public Boolean getNotEnoughPowerToHeat() {
    return notEnoughPowerToHeat;
  }

  
  /**
   * Returns the parsed BigDecimal itself. BigDecimal is immutable, so callers cannot change this
   * object's state through it.
   */
  @ApiModelProperty("")
  public BigDecimal getTimestamp() {
    return timestamp;
  }

  

  /**
   * Value equality across every field: two snapshots parsed from identical JSON compare equal,
   * while any one differing field, including null against a value, makes them unequal.
   */
  @Override
  public boolean equals(java.lang.Object o) {
    // The same reference short-circuits before the field-by-field walk.
    if (this == o) {
      return true;
    }
    // getClass() rather than instanceof keeps equals symmetric: a subclass instance never equals a
    // plain ChargeState, even with matching fields. A null argument also yields false here.
    if (o == null || getClass() != o.getClass()) {
      return false;
    }
    // The cast cannot fail because getClass() matched above.
    ChargeState chargeState = (ChargeState) o;
    // Objects.equals makes two nulls equal and a null against a value unequal, so no field needs
    // its own null check. For example, chargerPower null on one side and 0 on the other yields
    // false.
    return Objects.equals(this.chargingState, chargeState.chargingState) &&
        Objects.equals(this.fastChargerType, chargeState.fastChargerType) &&
        Objects.equals(this.fastChargerBrand, chargeState.fastChargerBrand) &&
        Objects.equals(this.chargeLimitSoc, chargeState.chargeLimitSoc) &&
        Objects.equals(this.chargeLimitSocStd, chargeState.chargeLimitSocStd) &&
        Objects.equals(this.chargeLimitSocMin, chargeState.chargeLimitSocMin) &&
        Objects.equals(this.chargeLimitSocMax, chargeState.chargeLimitSocMax) &&
        Objects.equals(this.chargeToMaxRange, chargeState.chargeToMaxRange) &&
        Objects.equals(this.maxRangeChargeCounter, chargeState.maxRangeChargeCounter) &&
        Objects.equals(this.fastChargerPresent, chargeState.fastChargerPresent) &&
        Objects.equals(this.batteryRange, chargeState.batteryRange) &&
        Objects.equals(this.estBatteryRange, chargeState.estBatteryRange) &&
        Objects.equals(this.idealBatteryRange, chargeState.idealBatteryRange) &&
        Objects.equals(this.batteryLevel, chargeState.batteryLevel) &&
        Objects.equals(this.usableBatteryLevel, chargeState.usableBatteryLevel) &&
        Objects.equals(this.chargeEnergyAdded, chargeState.chargeEnergyAdded) &&
        Objects.equals(this.chargeMilesAddedRated, chargeState.chargeMilesAddedRated) &&
        Objects.equals(this.chargeMilesAddedIdeal, chargeState.chargeMilesAddedIdeal) &&
        Objects.equals(this.chargerVoltage, chargeState.chargerVoltage) &&
        Objects.equals(this.chargerPilotCurrent, chargeState.chargerPilotCurrent) &&
        Objects.equals(this.chargerActualCurrent, chargeState.chargerActualCurrent) &&
        Objects.equals(this.chargerPower, chargeState.chargerPower) &&
        Objects.equals(this.timeToFullCharge, chargeState.timeToFullCharge) &&
        Objects.equals(this.tripCharging, chargeState.tripCharging) &&
        Objects.equals(this.chargeRate, chargeState.chargeRate) &&
        Objects.equals(this.chargePortDoorOpen, chargeState.chargePortDoorOpen) &&
        Objects.equals(this.connChargeCable, chargeState.connChargeCable) &&
        Objects.equals(this.scheduledChargingStartTime, chargeState.scheduledChargingStartTime) &&
        Objects.equals(this.scheduledChargingPending, chargeState.scheduledChargingPending) &&
        Objects.equals(this.userChargeEnableRequest, chargeState.userChargeEnableRequest) &&
        Objects.equals(this.chargeEnableRequest, chargeState.chargeEnableRequest) &&
        Objects.equals(this.chargerPhases, chargeState.chargerPhases) &&
        Objects.equals(this.chargePortLatch, chargeState.chargePortLatch) &&
        Objects.equals(this.chargeCurrentRequest, chargeState.chargeCurrentRequest) &&
        Objects.equals(this.chargeCurrentRequestMax, chargeState.chargeCurrentRequestMax) &&
        Objects.equals(this.managedChargingActive, chargeState.managedChargingActive) &&
        Objects.equals(this.managedChargingUserCanceled, chargeState.managedChargingUserCanceled) &&
        Objects.equals(this.managedChargingStartTime, chargeState.managedChargingStartTime) &&
        Objects.equals(this.batteryHeaterOn, chargeState.batteryHeaterOn) &&
        Objects.equals(this.notEnoughPowerToHeat, chargeState.notEnoughPowerToHeat) &&
        Objects.equals(this.timestamp, chargeState.timestamp);
  }

  /**
   * Hashes the same fields equals compares, so equal objects always get equal hashes, as HashMap
   * and HashSet require. Any field added to equals must be added here too.
   */
  @Override
  public int hashCode() {
    // Objects.hash places the values in an array and hashes it with Arrays.hashCode, so a null
    // field contributes 0 and field order changes the result.
    return Objects.hash(chargingState, fastChargerType, fastChargerBrand, chargeLimitSoc, chargeLimitSocStd, chargeLimitSocMin, chargeLimitSocMax, chargeToMaxRange, maxRangeChargeCounter, fastChargerPresent, batteryRange, estBatteryRange, idealBatteryRange, batteryLevel, usableBatteryLevel, chargeEnergyAdded, chargeMilesAddedRated, chargeMilesAddedIdeal, chargerVoltage, chargerPilotCurrent, chargerActualCurrent, chargerPower, timeToFullCharge, tripCharging, chargeRate, chargePortDoorOpen, connChargeCable, scheduledChargingStartTime, scheduledChargingPending, userChargeEnableRequest, chargeEnableRequest, chargerPhases, chargePortLatch, chargeCurrentRequest, chargeCurrentRequestMax, managedChargingActive, managedChargingUserCanceled, managedChargingStartTime, batteryHeaterOn, notEnoughPowerToHeat, timestamp);
  }

  /**
   * Builds a multi-line dump: a "class ChargeState {" header, one indented "name: value" line per
   * field in declaration order, then a closing brace with no trailing newline.
   */
  @Override
  public String toString()  {
    StringBuilder sb = new StringBuilder();
    // The header uses the literal class name, so a subclass's toString would still print
    // ChargeState.
    sb.append("class ChargeState {\n");
    
    // Every value passes through indent, so null prints as the text null and an embedded newline
    // in a string value stays indented under this block.
    sb.append("    chargingState: ").append(indent(chargingState)).append("\n");
    sb.append("    fastChargerType: ").append(indent(fastChargerType)).append("\n");
    sb.append("    fastChargerBrand: ").append(indent(fastChargerBrand)).append("\n");
    sb.append("    chargeLimitSoc: ").append(indent(chargeLimitSoc)).append("\n");
    sb.append("    chargeLimitSocStd: ").append(indent(chargeLimitSocStd)).append("\n");
    sb.append("    chargeLimitSocMin: ").append(indent(chargeLimitSocMin)).append("\n");
    sb.append("    chargeLimitSocMax: ").append(indent(chargeLimitSocMax)).append("\n");
    sb.append("    chargeToMaxRange: ").append(indent(chargeToMaxRange)).append("\n");
    sb.append("    maxRangeChargeCounter: ").append(indent(maxRangeChargeCounter)).append("\n");
    sb.append("    fastChargerPresent: ").append(indent(fastChargerPresent)).append("\n");
    sb.append("    batteryRange: ").append(indent(batteryRange)).append("\n");
    sb.append("    estBatteryRange: ").append(indent(estBatteryRange)).append("\n");
    sb.append("    idealBatteryRange: ").append(indent(idealBatteryRange)).append("\n");
    sb.append("    batteryLevel: ").append(indent(batteryLevel)).append("\n");
    sb.append("    usableBatteryLevel: ").append(indent(usableBatteryLevel)).append("\n");
    sb.append("    chargeEnergyAdded: ").append(indent(chargeEnergyAdded)).append("\n");
    sb.append("    chargeMilesAddedRated: ").append(indent(chargeMilesAddedRated)).append("\n");
    sb.append("    chargeMilesAddedIdeal: ").append(indent(chargeMilesAddedIdeal)).append("\n");
    sb.append("    chargerVoltage: ").append(indent(chargerVoltage)).append("\n");
    sb.append("    chargerPilotCurrent: ").append(indent(chargerPilotCurrent)).append("\n");
    sb.append("    chargerActualCurrent: ").append(indent(chargerActualCurrent)).append("\n");
    sb.append("    chargerPower: ").append(indent(chargerPower)).append("\n");
    sb.append("    timeToFullCharge: ").append(indent(timeToFullCharge)).append("\n");
    sb.append("    tripCharging: ").append(indent(tripCharging)).append("\n");
    sb.append("    chargeRate: ").append(indent(chargeRate)).append("\n");
    sb.append("    chargePortDoorOpen: ").append(indent(chargePortDoorOpen)).append("\n");
    sb.append("    connChargeCable: ").append(indent(connChargeCable)).append("\n");
    sb.append("    scheduledChargingStartTime: ").append(indent(scheduledChargingStartTime)).append("\n");
    sb.append("    scheduledChargingPending: ").append(indent(scheduledChargingPending)).append("\n");
    sb.append("    userChargeEnableRequest: ").append(indent(userChargeEnableRequest)).append("\n");
    sb.append("    chargeEnableRequest: ").append(indent(chargeEnableRequest)).append("\n");
    sb.append("    chargerPhases: ").append(indent(chargerPhases)).append("\n");
    sb.append("    chargePortLatch: ").append(indent(chargePortLatch)).append("\n");
    sb.append("    chargeCurrentRequest: ").append(indent(chargeCurrentRequest)).append("\n");
    sb.append("    chargeCurrentRequestMax: ").append(indent(chargeCurrentRequestMax)).append("\n");
    sb.append("    managedChargingActive: ").append(indent(managedChargingActive)).append("\n");
    sb.append("    managedChargingUserCanceled: ").append(indent(managedChargingUserCanceled)).append("\n");
    sb.append("    managedChargingStartTime: ").append(indent(managedChargingStartTime)).append("\n");
    sb.append("    batteryHeaterOn: ").append(indent(batteryHeaterOn)).append("\n");
    sb.append("    notEnoughPowerToHeat: ").append(indent(notEnoughPowerToHeat)).append("\n");
    sb.append("    timestamp: ").append(indent(timestamp)).append("\n");
    sb.append("}");
    return sb.toString();
  }

  /**
   * Formats one value for toString: null becomes the literal text null; otherwise it returns the
   * value's toString with four spaces added after each newline, so "a\nb" becomes "a\n    b".
   */
  private String indent(Object o) {
    if (o == null) {
      return "null";
    }
    // Only the newline character is replaced; a carriage return is left as-is, so "\r\n" content
    // gets its indent after the "\n".
    return o.toString().replace("\n", "\n    ");
  }
}
