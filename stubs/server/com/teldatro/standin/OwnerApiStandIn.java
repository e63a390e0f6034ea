// Stand-in for the car maker's owner web API and its streaming (websocket) server, used by the
// app's tests and the README example. It is a plain local server on 127.0.0.1 that answers only
// from what it is sent and from its own in-memory state; it is not the real service and drives no car.
package com.teldatro.standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.net.InetAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.NoSuchElementException;
import java.util.Objects;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import okhttp3.Response;
import okhttp3.WebSocket;
import okhttp3.WebSocketListener;
import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;
import okio.ByteString;

public final class OwnerApiStandIn {

  /** Mutable state of one stand-in car; defaults look like a parked car. Guard writes with synchronized(car). */
  public static final class Car {
    public final String ownerEmail;
    public String id, vin, displayName;
    public final List<String> tokens = new CopyOnWriteArrayList<>(List.of(newToken()));
    public String state = "online", chargingState = "Disconnected", sunRoofState = "closed";
    public boolean locked = false, chargePortDoorOpen = false, climateOn = false;
    public int chargeLimitSoc = 90, batteryLevel = 80;
    public double batteryRange = 200.5;
    public double driverTemp = 21.0, passengerTemp = 21.0, insideTemp = 20.0, outsideTemp = 12.0;
    public final int[] seatHeaters = new int[9]; // index = heater number 0..8, level 0..3
    public boolean steeringWheelHeater = false, sentryMode = false, valetMode = false, speedLimitActive = false;
    public String valetPin = null, speedLimitPin = null;
    public double speedLimitMph = 65.0;
    public int sunRoofPercentOpen = 0;
    public boolean frontTrunkOpen = false, rearTrunkOpen = false;
    public double latitude = 37.4, longitude = -122.1, speed = 0, power = 0;
    public int heading = 90;
    public String shiftState = null; // null = parked
    public boolean homelinkNearby = true, mediaPlaying = false, remoteStartActive = false;
    public String autoparkState = "ready", navigationDestination = null, softwareUpdateStatus = "";
    public int volume = 5, mediaTrack = 0, mediaFavorite = 0, flashCount = 0, honkCount = 0;
    public String carVersion = "2020.12.5";
    public double odometer = 12345.6;

    Car(String ownerEmail, String id, String vin, String displayName) {
      this.ownerEmail = ownerEmail; this.id = id; this.vin = vin; this.displayName = displayName;
    }
  }

  private static final class BadRequest extends RuntimeException {
    private static final long serialVersionUID = 1L;
    BadRequest(String m) { super(m); }
  }

  private final MockWebServer server = new MockWebServer();
  private final Map<String, String> accounts = new ConcurrentHashMap<>();      // email -> password
  private final Map<String, Car> cars = Collections.synchronizedMap(new LinkedHashMap<>()); // id -> car
  private final Map<String, String> tokens = new ConcurrentHashMap<>();        // access token -> email
  private final Map<String, Object> openStreams = new ConcurrentHashMap<>();   // vin -> slot or WebSocket
  private final Map<String, List<String>> received = new ConcurrentHashMap<>(); // vin -> messages
  private volatile boolean started;

  public OwnerApiStandIn addAccount(String email, String password) {
    accounts.put(email, password);
    return this;
  }

  public Car addVehicle(String ownerEmail, String id, String vin, String displayName) {
    if (!accounts.containsKey(ownerEmail)) throw new IllegalArgumentException("no account " + ownerEmail);
    Car car = new Car(ownerEmail, id, vin, displayName);
    cars.put(id, car);
    return car;
  }

  public Car car(String id) { return cars.get(id); }

  public void start() {
    java.util.logging.Logger.getLogger(MockWebServer.class.getName()).setLevel(java.util.logging.Level.WARNING);
    server.setDispatcher(new Dispatcher() {
      @Override public MockResponse dispatch(RecordedRequest request) { return handle(request); }
    });
    try {
      server.start(InetAddress.getByName("127.0.0.1"), 0);
    } catch (IOException e) {
      throw new UncheckedIOException(e);
    }
    started = true;
  }

  public void shutdown() {
    for (Object o : openStreams.values()) if (o instanceof WebSocket) ((WebSocket) o).close(1001, "server shutting down");
    try {
      server.shutdown();
    } catch (IOException e) {
      throw new UncheckedIOException(e);
    }
  }

  public String baseUrl() {
    if (!started) throw new IllegalStateException("call start() first");
    return "http://127.0.0.1:" + server.getPort() + "/";
  }

  public String streamingUrl() { return baseUrl(); }

  public void revokeTokens() { tokens.clear(); }

  public List<String> streamMessages(String vin) {
    List<String> list = messages(vin);
    synchronized (list) { return new ArrayList<>(list); }
  }

  private List<String> messages(String vin) {
    return received.computeIfAbsent(vin, k -> Collections.synchronizedList(new ArrayList<>()));
  }

  // ---------------------------------------------------------------- HTTP

  private MockResponse handle(RecordedRequest req) {
    String path = req.getPath() == null ? "/" : req.getPath();
    int q = path.indexOf('?');
    if (q >= 0) path = path.substring(0, q);
    String[] p = path.replaceAll("^/+|/+$", "").split("/");
    try {
      if (p.length == 2 && p[0].equals("oauth") && p[1].equals("token")) {
        return "POST".equals(req.getMethod()) ? login(body(req)) : json(405, obj("error", "method_not_allowed"));
      }
      if (p.length == 2 && p[0].equals("connect")) return connect(req, p[1]);
      if (p.length >= 3 && p[0].equals("api") && p[1].equals("1") && p[2].equals("vehicles")) return api(req, p);
      return json(404, obj("response", null, "error", "not_found"));
    } catch (BadRequest e) {
      return json(400, obj("response", null, "error", e.getMessage()));
    }
  }

  private MockResponse login(JsonObject b) {
    String email = optStr(b, "email"), password = optStr(b, "password");
    // Only the password grant with a known email and matching password passes, and any client id
    // or secret is ignored, whereas the real token endpoint also checks client_id and
    // client_secret and accepts a refresh_token grant; the refresh token issued below is never
    // stored, so it cannot be exchanged here.
    if (!"password".equals(optStr(b, "grant_type")) || email == null
        || password == null || !password.equals(accounts.get(email))) {
      return json(401, obj("error", "invalid_grant"));
    }
    String token = newToken();
    tokens.put(token, email);
    return json(200, obj("access_token", token, "token_type", "bearer", "expires_in", 3888000,
        "refresh_token", newToken(), "created_at", System.currentTimeMillis() / 1000));
  }

  private MockResponse api(RecordedRequest req, String[] p) {
    String auth = req.getHeader("Authorization");
    String email = auth != null && auth.startsWith("Bearer ") ? tokens.get(auth.substring(7).trim()) : null;
    if (email == null) return json(401, obj("error", "invalid_token"));
    String m = req.getMethod();
    if (p.length == 3) {
      if (!"GET".equals(m)) return json(405, obj("error", "method_not_allowed"));
      JsonArray list = new JsonArray();
      synchronized (cars) {
        for (Car c : cars.values()) if (c.ownerEmail.equals(email)) synchronized (c) { list.add(vehicle(c)); }
      }
      return json(200, obj("response", list, "count", list.size()));
    }
    Car c = cars.get(p[3]);
    if (c == null || !c.ownerEmail.equals(email)) return json(404, obj("response", null, "error", "not_found"));
    String what = p.length > 4 ? p[4] : "";
    String want = p.length == 4 || what.equals("data") || what.equals("data_request") ? "GET" : "POST";
    if (!want.equals(m)) return json(405, obj("error", "method_not_allowed"));
    JsonObject body = "POST".equals(m) ? body(req) : null;
    synchronized (c) {
      if (p.length == 4) return json(200, obj("response", vehicle(c)));
      // The car is online as soon as wake_up answers, whereas a real car keeps reporting asleep
      // for some seconds; no command here ever puts a car to sleep.
      if (p.length == 5 && what.equals("wake_up")) {
        c.state = "online";
        return json(200, obj("response", vehicle(c)));
      }
      boolean data = p.length == 5 && what.equals("data");
      boolean dataRequest = p.length == 6 && what.equals("data_request");
      boolean command = p.length == 6 && what.equals("command");
      if (!data && !dataRequest && !command) return json(404, obj("response", null, "error", "not_found"));
      if (!"online".equals(c.state)) {
        return json(408, obj("response", null, "error", "vehicle unavailable: state " + c.state));
      }
      if (data) {
        return json(200, obj("response", obj("id", c.id, "vin", c.vin, "display_name", c.displayName,
            "state", c.state, "charge_state", chargeState(c), "climate_state", climateState(c),
            "drive_state", driveState(c), "vehicle_state", vehicleState(c))));
      }
      if (dataRequest) {
        JsonObject s = switch (p[5]) {
          case "charge_state" -> chargeState(c);
          case "climate_state" -> climateState(c);
          case "drive_state" -> driveState(c);
          case "vehicle_state" -> vehicleState(c);
          // gui_settings answers 404 here, though the real service also serves that section.
          default -> null;
        };
        return s == null ? json(404, obj("response", null, "error", "not_found")) : json(200, obj("response", s));
      }
      try {
        String reason = command(c, p[5], body);
        return json(200, obj("response", obj("result", reason == null, "reason", reason == null ? "" : reason)));
      } catch (NoSuchElementException e) {
        return json(404, obj("response", null, "error", "not_found", "error_description", "unknown command " + p[5]));
      }
    }
  }

  /** Applies a command to the car; returns null on success or the reason it was refused. */
  private String command(Car c, String name, JsonObject b) {
    switch (name) {
      case "flash_lights" -> c.flashCount++;
      case "honk_horn" -> c.honkCount++;
      case "door_lock" -> c.locked = true;
      case "door_unlock" -> c.locked = false;
      case "set_sentry_mode" -> c.sentryMode = bool(b, "on");
      case "set_valet_mode" -> {
        if (bool(b, "on")) {
          String pin = optStr(b, "password");
          if (pin != null) c.valetPin = pin;
          c.valetMode = true;
        } else {
          c.valetMode = false;
        }
      }
      case "reset_valet_pin" -> c.valetPin = null;
      case "set_charge_limit" -> {
        int pct = (int) Math.round(num(b, "percent"));
        if (pct < 0 || pct > 100) return "invalid charge limit";
        c.chargeLimitSoc = pct;
      }
      case "charge_standard" -> c.chargeLimitSoc = 90;
      case "charge_max_range" -> c.chargeLimitSoc = 100;
      case "charge_start" -> c.chargingState = "Charging";
      case "charge_stop" -> c.chargingState = "Stopped";
      case "charge_port_door_open" -> c.chargePortDoorOpen = true;
      case "set_temps" -> {
        double d = round1(num(b, "driver_temp")), p = round1(num(b, "passenger_temp"));
        c.driverTemp = d;
        c.passengerTemp = p;
      }
      case "auto_conditioning_start" -> c.climateOn = true;
      case "auto_conditioning_stop" -> c.climateOn = false;
      case "remote_seat_heater_request" -> {
        int heater = (int) num(b, "heater"), level = (int) num(b, "level");
        if (heater < 0 || heater > 8) return "invalid heater";
        if (level < 0 || level > 3) return "invalid level";
        c.seatHeaters[heater] = level;
      }
      case "remote_steering_wheel_heater_request" -> c.steeringWheelHeater = bool(b, "on");
      case "actuate_trunk" -> {
        String which = str(b, "which_trunk");
        if (which.equals("front")) c.frontTrunkOpen = !c.frontTrunkOpen;
        else if (which.equals("rear")) c.rearTrunkOpen = !c.rearTrunkOpen;
        else return "invalid trunk";
      }
      case "sun_roof_control" -> {
        switch (str(b, "state")) {
          case "vent" -> { c.sunRoofState = "vent"; c.sunRoofPercentOpen = 15; }
          case "close" -> { c.sunRoofState = "closed"; c.sunRoofPercentOpen = 0; }
          case "open" -> { c.sunRoofState = "open"; c.sunRoofPercentOpen = 100; }
          case "move" -> {
            int pct = (int) Math.round(num(b, "percent"));
            if (pct < 0 || pct > 100) return "invalid percent";
            c.sunRoofState = pct == 0 ? "closed" : "move";
            c.sunRoofPercentOpen = pct;
          }
          default -> { return "invalid state"; }
        }
      }
      case "remote_start_drive" -> {
        if (!Objects.equals(optStr(b, "password"), accounts.get(c.ownerEmail))) return "invalid password";
        c.remoteStartActive = true;
      }
      case "speed_limit_set_limit" -> c.speedLimitMph = round1(num(b, "limit_mph"));
      case "speed_limit_activate" -> {
        String pin = str(b, "pin");
        if (c.speedLimitPin == null) c.speedLimitPin = pin;
        else if (!c.speedLimitPin.equals(pin)) return "invalid pin";
        c.speedLimitActive = true;
      }
      case "speed_limit_deactivate" -> {
        if (c.speedLimitPin != null && !c.speedLimitPin.equals(str(b, "pin"))) return "invalid pin";
        c.speedLimitActive = false;
      }
      case "speed_limit_clear_pin" -> {
        if (c.speedLimitPin != null && !c.speedLimitPin.equals(str(b, "pin"))) return "invalid pin";
        c.speedLimitPin = null;
      }
      case "navigation_request" -> {
        JsonElement v = b.get("value");
        if (v != null && v.isJsonObject()) c.navigationDestination = str(v.getAsJsonObject(), "android.intent.extra.TEXT");
        else c.navigationDestination = str(b, "value");
      }
      case "schedule_software_update" -> c.softwareUpdateStatus = "scheduled";
      case "cancel_software_update" -> c.softwareUpdateStatus = "";
      case "media_toggle_playback" -> c.mediaPlaying = !c.mediaPlaying;
      case "media_next_track" -> c.mediaTrack++;
      case "media_prev_track" -> c.mediaTrack = Math.max(0, c.mediaTrack - 1);
      case "media_next_fav" -> c.mediaFavorite++;
      case "media_prev_fav" -> c.mediaFavorite = Math.max(0, c.mediaFavorite - 1);
      case "media_volume_up" -> c.volume = Math.min(11, c.volume + 1);
      case "media_volume_down" -> c.volume = Math.max(0, c.volume - 1);
      default -> throw new NoSuchElementException(name);
    }
    return null;
  }

  // ---------------------------------------------------------------- state JSON

  private static JsonObject vehicle(Car c) {
    JsonArray t = new JsonArray();
    for (String s : c.tokens) t.add(s);
    // The id goes out as a JSON string and there is no id_s, whereas the real service sends id as
    // a number beside an id_s string.
    return obj("id", String.valueOf(c.id), "vin", c.vin, "display_name", c.displayName, "tokens", t, "state", c.state);
  }

  private static JsonObject chargeState(Car c) {
    boolean charging = "Charging".equals(c.chargingState);
    // Charge rate and charger power are fixed at 20.0 and 7 while charging and 0 otherwise, and
    // the estimated range is always 90 percent of battery_range, where a real car reports measured
    // values.
    return obj("charging_state", c.chargingState, "charge_limit_soc", c.chargeLimitSoc,
        "battery_level", c.batteryLevel, "usable_battery_level", c.batteryLevel,
        "battery_range", c.batteryRange, "est_battery_range", round1(c.batteryRange * 0.9),
        "ideal_battery_range", c.batteryRange, "charge_port_door_open", c.chargePortDoorOpen,
        "charge_rate", charging ? 20.0 : 0.0, "charger_power", charging ? 7 : 0,
        "timestamp", System.currentTimeMillis());
  }

  private static JsonObject climateState(Car c) {
    int[] h = c.seatHeaters;
    // Defrosters always read false, fan_status is 3 whenever climate is on, and inside and outside
    // temperatures never change, where a real car reports its sensors.
    return obj("inside_temp", c.insideTemp, "outside_temp", c.outsideTemp,
        "driver_temp_setting", c.driverTemp, "passenger_temp_setting", c.passengerTemp,
        "is_climate_on", c.climateOn, "is_front_defroster_on", false, "is_rear_defroster_on", false,
        "fan_status", c.climateOn ? 3 : 0, "min_avail_temp", 15.0, "max_avail_temp", 28.0,
        "seat_heater_left", h[0], "seat_heater_right", h[1], "seat_heater_rear_left", h[2],
        "seat_heater_rear_left_back", h[3], "seat_heater_rear_center", h[4],
        "seat_heater_rear_right", h[5], "seat_heater_rear_right_back", h[6],
        "seat_heater_third_row_left", h[7], "seat_heater_third_row_right", h[8],
        "steering_wheel_heater", c.steeringWheelHeater, "is_preconditioning", c.climateOn,
        "is_auto_conditioning_on", c.climateOn, "timestamp", System.currentTimeMillis());
  }

  private static JsonObject driveState(Car c) {
    long now = System.currentTimeMillis();
    boolean parked = c.shiftState == null;
    // Position and heading change only when a test sets them, and the native fields are always
    // that position plus 0.0001 degrees, where a real car reports its own GPS fixes.
    return obj("shift_state", c.shiftState, "speed", parked ? null : c.speed, "power", c.power,
        "latitude", c.latitude, "longitude", c.longitude,
        "native_latitude", round6(c.latitude + 0.0001), "native_longitude", round6(c.longitude + 0.0001),
        "heading", c.heading, "gps_as_of", now / 1000, "timestamp", now);
  }

  private static JsonObject vehicleState(Car c) {
    // software_update always gives 2700 seconds, media remote control is always enabled, and
    // car_version and odometer never change, unlike a real car.
    return obj("car_version", c.carVersion, "homelink_nearby", c.homelinkNearby, "locked", c.locked,
        "media_state", obj("remote_control_enabled", true), "odometer", c.odometer,
        "remote_start", c.remoteStartActive, "sentry_mode", c.sentryMode,
        "speed_limit_mode", obj("active", c.speedLimitActive, "current_limit_mph", c.speedLimitMph,
            "pin_code_set", c.speedLimitPin != null),
        "software_update", obj("expected_duration_sec", 2700, "status", c.softwareUpdateStatus),
        "sun_roof_percent_open", c.sunRoofPercentOpen, "sun_roof_state", c.sunRoofState,
        "ft", c.frontTrunkOpen ? 1 : 0, "rt", c.rearTrunkOpen ? 1 : 0,
        "valet_mode", c.valetMode, "valet_pin_needed", c.valetPin != null,
        "vehicle_name", c.displayName, "timestamp", System.currentTimeMillis());
  }

  // ---------------------------------------------------------------- streaming websocket

  // Like the real streaming server, it sends its JSON in binary frames; it reads text or binary.
  private MockResponse connect(RecordedRequest req, String vin) {
    Car car = null;
    synchronized (cars) {
      for (Car c : cars.values()) if (c.vin.equals(vin)) car = c;
    }
    if (car == null) return json(404, obj("error", "not_found"));
    String auth = req.getHeader("Authorization"), user = null, secret = null;
    if (auth != null && auth.startsWith("Basic ")) {
      try {
        String s = new String(Base64.getDecoder().decode(auth.substring(6).trim()), StandardCharsets.UTF_8);
        int i = s.indexOf(':');
        if (i > 0) { user = s.substring(0, i); secret = s.substring(i + 1); }
      } catch (IllegalArgumentException ignored) { /* not base64: unauthorized */ }
    }
    if (!car.ownerEmail.equals(user) || !car.tokens.contains(secret)) return json(401, obj("error", "unauthorized"));
    if (!"websocket".equalsIgnoreCase(req.getHeader("Upgrade"))) return json(400, obj("error", "websocket_required"));
    Object slot = new Object();
    boolean duplicate = openStreams.putIfAbsent(vin, slot) != null;
    return new MockResponse().withWebSocketUpgrade(new Stream(car, duplicate ? null : slot));
  }

  private final class Stream extends WebSocketListener {
    private final Car car;
    private final Object slot; // null when this connection is a duplicate to be sent away

    Stream(Car car, Object slot) { this.car = car; this.slot = slot; }

    @Override public void onOpen(WebSocket ws, Response response) {
      if (slot == null) {
        ws.send(ByteString.encodeUtf8(obj("msg_type", "control:goodbye", "reason", "vehicle_already_connected").toString()));
        ws.close(1000, "vehicle_already_connected");
        return;
      }
      openStreams.replace(car.vin, slot, ws);
      synchronized (car) {
        ws.send(ByteString.encodeUtf8(obj("msg_type", "autopark:status", "autopark_state", car.autoparkState).toString()));
        ws.send(ByteString.encodeUtf8(obj("msg_type", "homelink:status", "homelink_nearby", car.homelinkNearby).toString()));
      }
    }

    @Override public void onMessage(WebSocket ws, String text) {
      if (slot == null) return;
      JsonObject m;
      try {
        JsonElement e = new JsonParser().parse(text);
        if (!e.isJsonObject()) return;
        m = e.getAsJsonObject();
      } catch (RuntimeException notJson) {
        return;
      }
      String type = optStr(m, "msg_type");
      if (type == null) type = "";
      if (!type.contains("heartbeat")) messages(car.vin).add(text);
      boolean hasPlace = m.has("latitude") && m.has("longitude");
      synchronized (car) {
        switch (type) {
          case "autopark:cmd_forward", "autopark:cmd_reverse", "autopark:cmd_abort" -> {
            String refused = !type.endsWith("abort") && !hasPlace ? "missing latitude/longitude"
                : "unavailable".equals(car.autoparkState) ? "autopark unavailable" : null;
            if (refused == null) car.autoparkState = type.endsWith("abort") ? "aborting" : "active";
            ws.send(ByteString.encodeUtf8(obj("msg_type", "autopark:cmd_result", "cmd_type", type, "result", refused == null,
                "reason", refused == null ? "" : refused).toString()));
            if (refused == null) ws.send(ByteString.encodeUtf8(obj("msg_type", "autopark:status", "autopark_state", car.autoparkState).toString()));
          }
          case "homelink:cmd_trigger" -> {
            String refused = !hasPlace ? "missing latitude/longitude" : car.homelinkNearby ? null : "not near homelink";
            ws.send(ByteString.encodeUtf8(obj("msg_type", "homelink:cmd_result", "result", refused == null,
                "reason", refused == null ? "" : refused).toString()));
          }
          default -> { }
        }
      }
    }

    @Override public void onClosing(WebSocket ws, int code, String reason) {
      ws.close(1000, null);
      release(ws);
    }

    @Override public void onClosed(WebSocket ws, int code, String reason) { release(ws); }
    @Override public void onFailure(WebSocket ws, Throwable t, Response response) { release(ws); }

    private void release(WebSocket ws) {
      if (slot == null) return;
      openStreams.remove(car.vin, slot);
      openStreams.remove(car.vin, ws);
    }
  }

  // ---------------------------------------------------------------- helpers

  private static String newToken() { return UUID.randomUUID().toString().replace("-", ""); }

  private static double round1(double v) { return Math.round(v * 10.0) / 10.0; }

  private static double round6(double v) { return Math.round(v * 1e6) / 1e6; }

  private static MockResponse json(int code, JsonElement body) {
    return new MockResponse().setResponseCode(code)
        .setHeader("Content-Type", "application/json; charset=utf-8").setBody(body.toString());
  }

  /** Builds a JSON object from key/value pairs; values may be null, String, Number, Boolean or JsonElement. */
  private static JsonObject obj(Object... kv) {
    JsonObject o = new JsonObject();
    for (int i = 0; i < kv.length; i += 2) {
      String k = (String) kv[i];
      Object v = kv[i + 1];
      if (v == null) o.add(k, JsonNull.INSTANCE);
      else if (v instanceof JsonElement) o.add(k, (JsonElement) v);
      else if (v instanceof Number) o.addProperty(k, (Number) v);
      else if (v instanceof Boolean) o.addProperty(k, (Boolean) v);
      else o.addProperty(k, v.toString());
    }
    return o;
  }

  private static JsonObject body(RecordedRequest req) {
    String text = req.getBody().readUtf8().trim();
    if (text.isEmpty()) return new JsonObject();
    try {
      JsonElement e = new JsonParser().parse(text);
      if (e.isJsonObject()) return e.getAsJsonObject();
    } catch (RuntimeException ignored) { /* reported below */ }
    throw new BadRequest("body must be a JSON object");
  }

  private static String optStr(JsonObject b, String k) {
    JsonElement e = b.get(k);
    return e != null && e.isJsonPrimitive() ? e.getAsString() : null;
  }

  private static String str(JsonObject b, String k) {
    String s = optStr(b, k);
    if (s == null) throw new BadRequest("missing or bad parameter: " + k);
    return s;
  }

  private static double num(JsonObject b, String k) {
    try {
      return Double.parseDouble(str(b, k).trim());
    } catch (NumberFormatException e) {
      throw new BadRequest("missing or bad parameter: " + k);
    }
  }

  private static boolean bool(JsonObject b, String k) {
    String s = str(b, k).trim();
    if (s.equalsIgnoreCase("true") || s.equals("1")) return true;
    if (s.equalsIgnoreCase("false") || s.equals("0")) return false;
    throw new BadRequest("missing or bad parameter: " + k);
  }

  /** Manual runs: java ... OwnerApiStandIn [email [password]]; serves two cars until killed. */
  public static void main(String[] args) throws InterruptedException {
    String email = args.length > 0 ? args[0] : "owner@example.com";
    String password = args.length > 1 ? args[1] : "secret";
    OwnerApiStandIn standIn = new OwnerApiStandIn().addAccount(email, password);
    Car red = standIn.addVehicle(email, "1001", "STANDIN0000001001", "Red Car");
    Car blue = standIn.addVehicle(email, "1002", "STANDIN0000001002", "Blue Car");
    standIn.start();
    Runtime.getRuntime().addShutdownHook(new Thread(standIn::shutdown));
    System.out.println("owner API stand-in: " + standIn.baseUrl() + "  (log in as " + email + ")");
    System.out.println("streaming: " + standIn.streamingUrl() + "connect/{vin}");
    for (Car c : List.of(red, blue)) {
      System.out.println("  " + c.id + " " + c.displayName + " vin=" + c.vin + " streaming token=" + c.tokens.get(0));
    }
    Thread.currentThread().join();
  }
}
