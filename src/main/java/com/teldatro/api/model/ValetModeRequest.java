package com.teldatro.api.model;

import com.google.gson.annotations.SerializedName;

import java.util.Objects;

public class ValetModeRequest {
  @SerializedName("on")
  private Boolean on = null;

  @SerializedName("password")
  private String password = null;

  public ValetModeRequest withOn(Boolean on) {
    this.on = on;
    return this;
  }

  public ValetModeRequest withPassword(String password) {
    this.password = password;
    return this;
  }

  @Override
  public boolean equals(java.lang.Object o) {
    if (this == o) {
      return true;
    }
    if (o == null || getClass() != o.getClass()) {
      return false;
    }
    ValetModeRequest valetModeRequest = (ValetModeRequest) o;
    return Objects.equals(this.on, valetModeRequest.on) &&
        Objects.equals(this.password, valetModeRequest.password);
  }

  @Override
  public int hashCode() {
    return Objects.hash(on, password);
  }

  @Override
  public String toString() {
    StringBuilder sb = new StringBuilder();
    sb.append("class ValetModeRequest {\n");
    
    sb.append("    on: ").append(indent(on)).append("\n");
    sb.append("    password: ").append(indent(password)).append("\n");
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
