package com.teldatro.api.model;

import com.google.gson.annotations.SerializedName;

import java.util.Objects;

public class NavigationRequestRequestValue {
  @SerializedName("android.intent.extra.TEXT")
  private String text = null;

  public NavigationRequestRequestValue withText(String text) {
    this.text = text;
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
    NavigationRequestRequestValue navigationRequestRequestValue = (NavigationRequestRequestValue) o;
    return Objects.equals(this.text, navigationRequestRequestValue.text);
  }

  @Override
  public int hashCode() {
    return Objects.hash(text);
  }

  @Override
  public String toString() {
    StringBuilder sb = new StringBuilder();
    sb.append("class NavigationRequestRequestValue {\n");
    
    sb.append("    text: ").append(indent(text)).append("\n");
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
