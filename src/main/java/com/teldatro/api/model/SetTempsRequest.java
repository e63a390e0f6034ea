/*
 * Request body with driver and passenger temperatures as Doubles; with Gson's defaults either one
 * left null is omitted, so one side can be sent alone.
 */
package com.teldatro.api.model;

import com.google.gson.annotations.SerializedName;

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

}
