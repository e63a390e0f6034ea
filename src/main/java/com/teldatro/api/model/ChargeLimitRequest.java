/*
 * Request body holding a "percent" integer; a null value is left out of the JSON that Gson writes
 * by default.
 */
package com.teldatro.api.model;

import com.google.gson.annotations.SerializedName;

public class ChargeLimitRequest {
  @SerializedName("percent")
  private Integer percent = null;

  public ChargeLimitRequest withPercent(Integer percent) {
    this.percent = percent;
    return this;
  }

}
