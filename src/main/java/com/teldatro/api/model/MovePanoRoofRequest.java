package com.teldatro.api.model;

import com.google.gson.annotations.SerializedName;

import java.util.Objects;

public class MovePanoRoofRequest {
  @SerializedName("state")
  private State state = null;

  @SerializedName("percent")
  private Double percent = null;

  public MovePanoRoofRequest withState(State state) {
    this.state = state;
    return this;
  }

  public MovePanoRoofRequest withPercent(Double percent) {
    this.percent = percent;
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
    MovePanoRoofRequest movePanoRoofRequest = (MovePanoRoofRequest) o;
    return Objects.equals(this.state, movePanoRoofRequest.state) &&
        Objects.equals(this.percent, movePanoRoofRequest.percent);
  }

  @Override
  public int hashCode() {
    return Objects.hash(state, percent);
  }

  @Override
  public String toString() {
    StringBuilder sb = new StringBuilder();
    sb.append("class MovePanoRoofRequest {\n");
    
    sb.append("    state: ").append(indent(state)).append("\n");
    sb.append("    percent: ").append(indent(percent)).append("\n");
    sb.append("}");
    return sb.toString();
  }

  private String indent(Object o) {
    if (o == null) {
      return "null";
    }
    return o.toString().replace("\n", "\n    ");
  }

  public enum State {
    @SerializedName("vent")
    VENT("vent"),

    @SerializedName("close")
    CLOSE("close"),

    @SerializedName("open")
    OPEN("open"),

    @SerializedName("move")
    MOVE("move");

    private final String value;

    State(String value) {
      this.value = value;
    }

    public String getValue() {
      return value;
    }

    @Override
    public String toString() {
      return String.valueOf(value);
    }

    /** Returns the constant whose value equals text, or null when none does. */
    public static State fromValue(String text) {
      for (State b : State.values()) {
        if (String.valueOf(b.value).equals(text)) {
          return b;
        }
      }
      return null;
    }
  }
}
