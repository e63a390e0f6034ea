/*
 * Request body with a single boxed "on" flag; a null flag is left out of the JSON.
 */
package com.teldatro.api.model;

import com.google.gson.annotations.SerializedName;

public class SentryModeRequest {
  @SerializedName("on")
  private Boolean on = null;

  public SentryModeRequest withOn(Boolean on) {
    this.on = on;
    return this;
  }

}
