/*
 * Request body with one boxed "on" flag, chained through withOn and omitted while null.
 */
package com.teldatro.api.model;

import com.google.gson.annotations.SerializedName;

public class SteeringWheelHeaterRequest {
  @SerializedName("on")
  private Boolean on = null;

  public SteeringWheelHeaterRequest withOn(Boolean on) {
    this.on = on;
    return this;
  }

}
