package com.teldatro.api.model;

import com.google.gson.annotations.SerializedName;

import io.swagger.annotations.ApiModelProperty;

import java.util.Objects;

public class ChargeStateData {
  @SerializedName("response")
  private ChargeState chargeState = null;

  @ApiModelProperty("")
  public ChargeState getChargeState() {
    return chargeState;
  }

  @Override
  public boolean equals(java.lang.Object o) {
    if (this == o) {
      return true;
    }
    if (o == null || getClass() != o.getClass()) {
      return false;
    }
    ChargeStateData chargeStateData = (ChargeStateData) o;
    return Objects.equals(this.chargeState, chargeStateData.chargeState);
  }

  @Override
  public int hashCode() {
    return Objects.hash(chargeState);
  }

  @Override
  public String toString() {
    StringBuilder sb = new StringBuilder();
    sb.append("class ChargeStateData {\n");
    
    sb.append("    chargeState: ").append(indent(chargeState)).append("\n");
    sb.append("}");
    return sb.toString();
  }

  private String indent(Object o) {
    if (o == null) {
      return "null";
    }
    return o.toString().replace("\n", "\n    ");
  }
}
