/*
 * Gson fills the single field from the "response" member of the reply, and toString prints that
 * field as a nested block.
 */
package com.teldatro.api.model;

import com.google.gson.annotations.SerializedName;

import io.swagger.annotations.ApiModelProperty;


public class ChargeStateData {
  @SerializedName("response")
  private ChargeState chargeState = null;

  @ApiModelProperty("")
  public ChargeState getChargeState() {
    return chargeState;
  }

  @Override
  public String toString() {
    StringBuilder sb = new StringBuilder();
    sb.append("class ChargeStateData {\n");
    
    sb.append("    chargeState: ").append(indent(chargeState)).append("\n");
    sb.append("}");
    return sb.toString();
  }

  /**
   * Adds four spaces after each line break, so a nested object's lines sit one level deeper; a
   * null field prints as "null".
   */
  private String indent(Object o) {
    if (o == null) {
      return "null";
    }
    return o.toString().replace("\n", "\n    ");
  }
}
