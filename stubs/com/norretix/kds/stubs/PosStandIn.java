// Stand-in for the POS (not the real one): its KDS API (127.0.0.1:14449) and the UP Order POS kitchen
// call (127.0.0.1:15959), working on its own data, stubs/pos-data.json, held in memory while it runs.
package com.norretix.kds.stubs;

import com.google.gson.*;
import java.io.IOException;
import java.nio.file.Path;
import java.time.*;
import java.time.format.DateTimeFormatter;
import java.util.*;
import java.util.function.Predicate;
import java.util.stream.*;

public class PosStandIn extends StandIn {
    public static final String ALL_KITCHENS = "PT000";
    private static final String COMPLETED = "3";
    private static final DateTimeFormatter TIME = DateTimeFormatter.ofPattern("yyyy-MM-dd'T'HH:mm:ss.SSS");
    private static final JsonObject ORDER_DEFAULTS = JsonParser.parseString("{SalesType:'0',BusiSection:BS104,Person:1,"
            + "CheckLink:'',PagerCode:'',TabCode:'',TabName:'',DeliveryService:'',OrderGroupNo:'1',OrderState:'0'}").getAsJsonObject();
    private static final JsonObject ITEM_DEFAULTS = JsonParser.parseString("{KitchenCode:PT001,SetitemSno:0,SetItemCode:'',"
            + "Name:'',Qty:1,OrderGroupNo:1,KitchenMemo:'',SetMenu:'',Topping:'',OrderState:'0',ProcessState:'0'}").getAsJsonObject();
    private final JsonObject data;

    public PosStandIn() throws IOException { this(dataFile("pos-data.json")); }

    public PosStandIn(Path dataFile) throws IOException {
        super("POS");
        data = readJson(dataFile);
        JsonArray orders = data.remove("Orders").getAsJsonArray();
        data.add("Orders", new JsonArray());
        orders.forEach(o -> addOrder(o.getAsJsonObject()));
    }

    /** The live data (PosInfo, SWVersion, KitchenPrinters, POSList, KDSOptions, Orders); tests may read or change it. */
    public JsonObject data() { return data; }

    /** Starts the KDS API and the UP Order POS listeners; returns their ports (useful with port 0). */
    public int[] start(int kdsPort, int upOrderPort) throws IOException {
        int kds = listen(kdsPort, Map.ofEntries(
                Map.entry("GET /api/KDS/GetConnect", c -> true),
                Map.entry("GET /api/KDS/GetPosInfo", c -> data.get("PosInfo")),
                Map.entry("GET /api/KDS/GetPOSSWVersion", c -> Map.of("SWVersion", str(data, "SWVersion"), "resultCode", "")),
                Map.entry("GET /api/KDS/GetKitchenPrinter", c -> data.get("KitchenPrinters")),
                Map.entry("GET /api/KDS/GetPOSList", c -> data.get("POSList")),
                Map.entry("GET /api/KDS/GetKDSOption", c -> kdsOption()),
                Map.entry("POST /api/KDS/SaveKDSOption", c -> saveKdsOption(c.json())),
                Map.entry("GET /api/KDS/GetKDSList", c -> kdsList(c.query())),
                Map.entry("POST /api/KDS/TryUpdateKDS", c -> updateInfo(c.json())),
                Map.entry("POST /api/KDS/TryUpdateKDSItem", c -> updateItem(c.json())),
                Map.entry("POST /api/KDS/TryCallKDS", c -> callInfo(c.json())),
                Map.entry("POST /api/KDS/TryUPOrderCall", c -> each(data, "POSList").anyMatch(p ->
                        "PK109".equals(str(p, "Item2")) && str(p, "Item5").equals(str(c.json(), "TableCode")))),
                Map.entry("POST /stub/AddOrder", c -> addOrder(c.json())))).getAddress().getPort();
        int upOrder = listen(upOrderPort, Map.of("POST /api/pos/kitchenCall", c -> Map.of("ResultCode",
                each(data, "Orders").anyMatch(o -> "BS101".equals(str(o, "BusiSection"))
                        && str(o, "TabName").equals(str(c.json(), "TableName"))) ? 0 : -1)))
                .getAddress().getPort();
        return new int[] {kds, upOrder};
    }

    /**
     * Adds an order in the data file's form (also POST /stub/AddOrder): stamps today's HDate and the times
     * (now minus MinutesAgo), fills the fields left out and builds its InformationList, one entry for
     * PT000 and one per kitchen of its lines, each in ProcessState = State (default "0").
     */
    public synchronized JsonObject addOrder(JsonObject order) {
        JsonObject o = order.deepCopy();
        int idx = o.has("IDX") ? o.get("IDX").getAsInt()
                : each(data, "Orders").mapToInt(x -> x.get("IDX").getAsInt()).max().orElse(1000) + 1;
        String reg = LocalDateTime.now().minusMinutes(o.has("MinutesAgo") ? o.remove("MinutesAgo").getAsInt() : 0).format(TIME);
        String state = o.has("State") ? o.remove("State").getAsString() : "0";
        JsonElement phone = o.remove("PhoneNumber");
        for (String key : List.of("Memo", "DeliveryInformation", "MoreInformation")) stringify(o, key);
        o.addProperty("IDX", idx);
        def(o, "HDate", today());
        def(o, "ReceiptKey", str(o, "HDate") + "-" + idx);
        def(o, "PosCode", str(data.getAsJsonObject("PosInfo"), "PosCode"));
        ORDER_DEFAULTS.entrySet().forEach(e -> def(o, e.getKey(), e.getValue()));
        def(o, "MoreInformation", GSON.toJson(Map.of("HDate", str(o, "HDate"),
                "SaleNum", String.valueOf(idx % 10000), "PosCode", str(o, "PosCode"))));
        for (String key : List.of("OrderStateDate", "RegDate", "ModDate")) def(o, key, reg);
        def(o, "KDSItemList", new JsonArray());
        Set<String> kitchens = new LinkedHashSet<>(List.of(ALL_KITCHENS));
        int n = 0;
        for (JsonObject item : each(o, "KDSItemList").toList()) {
            for (String key : List.of("Topping", "SetMenu", "KitchenMemo")) stringify(item, key);
            def(item, "IDX", idx * 100 + ++n);
            def(item, "Sno", n);
            def(item, "Tno", str(o, "TabCode"));
            // A POS's ItemCode is the menu's code: the same menu shares it in every order.
            def(item, "ItemCode", String.format("M%08X", String.valueOf(str(item, "Name")).hashCode()));
            ITEM_DEFAULTS.entrySet().forEach(e -> def(item, e.getKey(), e.getValue()));
            for (String key : List.of("OrderStateDate", "ProcessStateDate", "RegDate", "ModDate")) def(item, key, reg);
            kitchens.add(str(item, "KitchenCode"));
        }
        if (!o.has("InformationList")) {
            JsonArray infos = new JsonArray();
            for (String kitchen : kitchens) infos.add(GSON.toJsonTree(Map.of("IDX", idx * 100 + infos.size(),
                    "KitchenCode", kitchen, "CallCnt", 0, "PhoneNumber", phone == null ? "" : phone.getAsString(),
                    "ProcessState", state, "ProcessStateDate", COMPLETED.equals(state) ? LocalDateTime.now().format(TIME) : reg,
                    "ModDate", reg)));
            o.add("InformationList", infos);
        }
        data.getAsJsonArray("Orders").add(o);
        return o;
    }

    /** Orders of the day hdate (yyyyMMdd, dashes ignored; empty = today) seen by kitchenCode (PT000 = all),
     *  each with that kitchen's InformationList entry and lines; isAll=false leaves out completed ones. */
    private JsonArray kdsList(Map<String, String> query) {
        String kitchen = query.getOrDefault("kitchenCode", "").isEmpty() ? ALL_KITCHENS : query.get("kitchenCode");
        String day = query.getOrDefault("hdate", "").replace("-", "");
        boolean all = !"false".equalsIgnoreCase(query.get("isAll"));
        JsonArray out = new JsonArray();
        each(data, "Orders").filter(o -> (day.isEmpty() ? today() : day).equals(str(o, "HDate"))).forEach(o -> {
            JsonObject copy = o.deepCopy();
            Predicate<JsonElement> other = e -> !kitchen.equals(str(e.getAsJsonObject(), "KitchenCode"));
            copy.getAsJsonArray("InformationList").asList().removeIf(other);
            if (!ALL_KITCHENS.equals(kitchen)) copy.getAsJsonArray("KDSItemList").asList().removeIf(other);
            if (each(copy, "InformationList").anyMatch(i -> all || !COMPLETED.equals(str(i, "ProcessState")))) out.add(copy);
        });
        return out;
    }

    /** Sets the state of the KDSInfo entry with that IDX (the PT000 entry sets all kitchens of its order). */
    private boolean updateInfo(JsonObject request) {
        JsonObject info = find("InformationList", request.getAsJsonObject("KDSInfo"));
        String state = str(request, "ProcessState");
        if (info == null || state == null) return false;
        boolean whole = ALL_KITCHENS.equals(str(info, "KitchenCode"));
        each(data, "Orders").filter(o -> each(o, "InformationList").anyMatch(i -> i == info))
                .flatMap(o -> each(o, "InformationList")).filter(i -> whole || i == info).forEach(i -> setState(i, state));
        return true;
    }

    private boolean updateItem(JsonObject request) {
        JsonObject item = find("KDSItemList", request.getAsJsonObject("Item"));
        String state = str(request, "ProcessState");
        if (item == null || state == null) return false;
        setState(item, state);
        return true;
    }

    /** Counts the call (CallCnt) on the KDSInfo entry with that IDX. */
    private boolean callInfo(JsonObject request) {
        JsonObject info = find("InformationList", request.getAsJsonObject("KDSInfo"));
        if (info != null) info.addProperty("CallCnt", info.get("CallCnt").getAsInt() + 1);
        return info != null;
    }

    /** The options of all devices as the Bas row the app reads: a JSON array in DATA20. */
    private JsonObject kdsOption() {
        JsonObject bas = JsonParser.parseString("{BAS_CODE:KDS,BAS_SNO:'1',NAME:'KDS option',HIDE:false,LANG_CODE:'',"
                + "EXT_CODE:'',ISSUCCESS:'true',EXCEPTIONMESSAGE:'',EXCEPTIONITRACE:''}").getAsJsonObject();
        for (int i = 1; i < 20; i++) bas.addProperty("DATA" + i, "");
        bas.addProperty("DATA20", data.getAsJsonArray("KDSOptions").toString());
        return bas;
    }

    /** Stores the options of the device named by MacAddress, replacing its former ones. */
    private boolean saveKdsOption(JsonObject option) {
        String mac = str(option, "MacAddress");
        if (mac == null || mac.isEmpty()) return false;
        data.getAsJsonArray("KDSOptions").asList().removeIf(x -> mac.equals(str(x.getAsJsonObject(), "MacAddress")));
        data.getAsJsonArray("KDSOptions").add(option);
        return true;
    }

    /** The entry of that list, in any order, with the IDX of ref. */
    private JsonObject find(String list, JsonObject ref) {
        int id = ref.get("IDX").getAsInt();
        return each(data, "Orders").flatMap(o -> each(o, list)).filter(e -> e.get("IDX").getAsInt() == id).findFirst().orElse(null);
    }

    private static void setState(JsonObject entry, String state) {
        String now = LocalDateTime.now().format(TIME);
        entry.addProperty("ProcessState", state);
        entry.addProperty("ProcessStateDate", now);
        entry.addProperty("ModDate", now);
    }

    private static String today() { return LocalDate.now().format(DateTimeFormatter.BASIC_ISO_DATE); }

    private static Stream<JsonObject> each(JsonObject o, String key) {
        return StreamSupport.stream(o.getAsJsonArray(key).spliterator(), false).map(JsonElement::getAsJsonObject);
    }

    private static String str(JsonObject o, String key) {
        JsonElement e = o.get(key);
        return e == null || e.isJsonNull() ? null : e.getAsString();
    }

    private static void def(JsonObject o, String key, Object value) {
        if (!o.has(key)) o.add(key, value instanceof JsonElement e ? e.deepCopy() : GSON.toJsonTree(value));
    }

    /** Nested JSON in the data file becomes the JSON text the wire carries. */
    private static void stringify(JsonObject o, String key) {
        JsonElement e = o.get(key);
        if (e != null && (e.isJsonArray() || e.isJsonObject())) o.addProperty(key, e.toString());
    }
}
