/*
 * Request body that carries the "pin" as text, so leading zeros such as "0042" are kept.
 */
package com.teldatro.api.model;

import com.google.gson.annotations.SerializedName;

public class SpeedLimitPinRequest {
  @SerializedName("pin")
  private String pin = null;

  public SpeedLimitPinRequest withPin(String pin) {
    this.pin = pin;
    return this;
  }

}
