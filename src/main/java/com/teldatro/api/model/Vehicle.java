/*
 * Read-only vehicle summary filled by Gson; "display_name" lands in name, and toString prints all
 * five fields.
 */
package com.teldatro.api.model;

import com.google.gson.annotations.SerializedName;

import io.swagger.annotations.ApiModelProperty;

import java.util.List;

public class Vehicle {
  /**
   * Stored as a String, so a numeric JSON id keeps all its digits; even 12345678901234567890,
   * beyond Long's range, reads intact.
   */
  @SerializedName("id")
  private String id = null;

  @SerializedName("vin")
  private String vin = null;

  @SerializedName("display_name")
  private String name = null;

  /**
   * Gson builds this list, and it is null when the key is absent; getTokens returns this same
   * list, so changes made through it show up in this object and in toString.
   */
  @SerializedName("tokens")
  private List<String> tokens = null;

  @SerializedName("state")
  private String state = null;

  @ApiModelProperty("")
  public String getId() {
    return id;
  }

  @ApiModelProperty("")
  public String getVin() {
    return vin;
  }

  @ApiModelProperty("")
  public String getName() {
    return name;
  }

  @ApiModelProperty("")
  public List<String> getTokens() {
    return tokens;
  }

  @ApiModelProperty("")
  public String getState() {
    return state;
  }

  @Override
  public String toString() {
    StringBuilder sb = new StringBuilder();
    sb.append("class Vehicle {\n");
    
    sb.append("    id: ").append(indent(id)).append("\n");
    sb.append("    vin: ").append(indent(vin)).append("\n");
    sb.append("    name: ").append(indent(name)).append("\n");
    sb.append("    tokens: ").append(indent(tokens)).append("\n");
    sb.append("    state: ").append(indent(state)).append("\n");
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
