// Stand-in for the company's REST server (the "cfp" REST API the app calls): the endpoints. It keeps
// what the app posts in memory and computes every reply from that and from seed.json.
package cfpserver;

import java.time.DateTimeException;
import java.time.Instant;
import java.time.LocalDate;
import java.time.ZoneId;
import java.time.format.DateTimeFormatter;
import java.time.format.ResolverStyle;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Holds the seed data and everything posted in memory, and answers each endpoint through call(),
 * which is synchronized so requests from the server's threads run one at a time. Every endpoint
 * except loginCfp first needs a userLoginId that names a seeded user. A flock keeps its weekly
 * forms in week order. After each create or edit, replay() recomputes every stock and cumulative
 * figure from those forms, and the change is undone when the replay refuses it. Refusals are
 * thrown as Failure, and the server turns each one into a reply whose success is NO.
 */
class CfpService {

    /** A refusal: the reply is success "NO" with this message as "info". */
    static class Failure extends Exception {
        private static final long serialVersionUID = 1L;

        Failure(String message) {
            super(message);
        }
    }

    static final List<String> ENDPOINTS = Arrays.asList("loginCfp", "getFarms", "getFarmAddress", "getFarmFlocks",
            "createFlock", "viewFlocks", "getFlockDetails", "createFarmPerformance", "viewFarmPerformance",
            "viewCfpDetails", "editFarmPerformance", "approveRejectCfpDetails", "getStateGeoComponents",
            "getAreaGeoComponents", "getSubAreaGeoComponents", "getComponentDetailsFWPercent", "getShedCheckList",
            "shedReady", "getShedsList", "getShedDetails", "getChickArrivalCheckList", "chickArrival",
            "getChickArrivalShedsList", "getChickArrivalDetails");
    static final List<String> BROODING_COMPONENTS = Arrays.asList("mortality", "culls", "weeklyDepletion",
            "weeklyFeedConsumed", "bodyWeightGrams", "uniformity");
    static final List<String> LAYING_COMPONENTS = Arrays.asList("mortality", "culls", "weeklyDepletion",
            "weeklyFeedConsumed", "bodyWeightKgs", "eggsGood", "eggsBroken", "eggWeight", "henDayProduction", "henHousedEggs");
    static final List<String> APPROVAL_STATUSES = Arrays.asList("AM_APPROVED", "AM_REJECTED", "DOC_APPROVED", "DOC_REJECTED");
    static final String[] COUNT_FIELDS = {"mortality", "culls", "noOfBirdsAdded", "noOfBirdsRemoved", "eggsGood", "eggsBroken"};
    static final String[] DECIMAL_FIELDS = {"bodyWeightGrams", "bodyWeightKgs", "weeklyFeedConsumed", "eggWeight", "henDayProduction", "henHousedEggs"};
    static final String[] TEXT_FIELDS = {"mortalityReason", "uniformity", "humidity", "temperature", "lightIntensity", "doctorRemarks", "managerRemarks"};
    static final String[] FLOCK_TEXT_FIELDS = {"flockSize", "noOfBirdsAdded", "noOfBirdsRemoved", "isProductionShedSame", "shedName", "isFlockLiquidate"};
    static final DateTimeFormatter YMD = DateTimeFormatter.ofPattern("uuuu-M-d").withResolverStyle(ResolverStyle.STRICT);
    static final DateTimeFormatter DMY = DateTimeFormatter.ofPattern("d-M-uuuu").withResolverStyle(ResolverStyle.STRICT);
    static final Pattern WEEK = Pattern.compile("WEEK_(\\d{1,3})");

    static class User {
        String id, password, role, name, salesOfficeName;
        List<String> farms = new ArrayList<String>();
    }

    static class Farm {
        String facilityId, ownerPartyId, description, locationGeoId;
    }

    static class Flock {
        String inventoryItemId, lotId, facilityId, ownerPartyId, productId, startStage, createdBy;
        LocalDate hatchDate, receivedDate;
        long housed;
        JSONObject sent = new JSONObject(); // FLOCK_TEXT_FIELDS as the app sent them
        LinkedHashMap<String, Long> partyQuantity = new LinkedHashMap<String, Long>();
        List<Form> forms = new ArrayList<Form>();
        // computed by replay() from the forms
        long stock, cumMortality, cumCulls, cumEggs;
        double cumFeed, cumHhe, lastHdp, cumFeedPerEgg;
        int lastWeek;
        LocalDate effectiveDate;
    }

    static class Form {
        String workEffortId, createdBy, editedBy, statusId = "SUBMITTED", statusBy;
        int week;
        Flock flock;
        LocalDate submittedOn;
        JSONObject in = new JSONObject(); // the posted figures, normalised
        // computed by replay()
        long opening, closing, cumMortalityBefore, cumCullsBefore, cumEggs, layingHoused;
        double depletion, cumDepletion, cumFeed, hdp, hhe, cumHhe, cumFeedPerEgg;
        LocalDate effectiveDate;
    }

    static class Shed {
        String shedId, facilityId, ownerPartyId, farmName, shedName, customerId, customerName, createdBy;
        LocalDate opened;
        LinkedHashMap<String, Boolean> answers = new LinkedHashMap<String, Boolean>();
    }

    final Map<String, User> users = new LinkedHashMap<String, User>();
    final Map<String, JSONObject> owners = new LinkedHashMap<String, JSONObject>();
    final Map<String, Farm> farms = new LinkedHashMap<String, Farm>();
    final LinkedHashMap<String, String> states = new LinkedHashMap<String, String>();
    final Map<String, LinkedHashMap<String, String>> areasByState = new HashMap<String, LinkedHashMap<String, String>>();
    final Map<String, LinkedHashMap<String, String>> subAreasByArea = new HashMap<String, LinkedHashMap<String, String>>();
    final LinkedHashMap<String, String> subAreas = new LinkedHashMap<String, String>();
    final LinkedHashMap<String, String> hatcheries = new LinkedHashMap<String, String>();
    final LinkedHashMap<String, String> shedItems = new LinkedHashMap<String, String>();
    final LinkedHashMap<String, String> chickItems = new LinkedHashMap<String, String>();
    final Standards standards;

    final List<Flock> flocks = new ArrayList<Flock>();
    final List<Form> forms = new ArrayList<Form>();
    final List<Shed> sheds = new ArrayList<Shed>();
    final List<Shed> chickSheds = new ArrayList<Shed>();
    int nextFlockId = 10001, nextFormId = 20001, nextShedId = 30001, nextChickId = 40001;

    CfpService(JSONObject seed) throws JSONException {
        JSONArray a = seed.getJSONArray("users");
        for (int i = 0; i < a.length(); i++) {
            JSONObject j = a.getJSONObject(i);
            User u = new User();
            u.id = j.getString("userLoginId");
            u.password = j.getString("password");
            u.role = j.getString("role");
            u.name = j.getString("name");
            u.salesOfficeName = j.getString("salesOfficeName");
            JSONArray f = j.getJSONArray("farms");
            for (int k = 0; k < f.length(); k++) u.farms.add(f.getString(k));
            users.put(u.id, u);
        }
        a = seed.getJSONArray("owners");
        for (int i = 0; i < a.length(); i++) owners.put(a.getJSONObject(i).getString("partyId"), a.getJSONObject(i));
        a = seed.getJSONArray("farms");
        for (int i = 0; i < a.length(); i++) {
            JSONObject j = a.getJSONObject(i);
            Farm f = new Farm();
            f.facilityId = j.getString("facilityId");
            f.ownerPartyId = j.getString("ownerPartyId");
            f.description = j.getString("description");
            f.locationGeoId = j.getString("locationGeoId");
            farms.put(f.facilityId, f);
        }
        a = seed.getJSONArray("geography");
        for (int i = 0; i < a.length(); i++) {
            JSONObject state = a.getJSONObject(i);
            states.put(state.getString("id"), state.getString("name"));
            LinkedHashMap<String, String> areas = new LinkedHashMap<String, String>();
            areasByState.put(state.getString("id"), areas);
            JSONArray as = state.getJSONArray("areas");
            for (int k = 0; k < as.length(); k++) {
                JSONObject area = as.getJSONObject(k);
                areas.put(area.getString("id"), area.getString("name"));
                LinkedHashMap<String, String> subs = new LinkedHashMap<String, String>();
                subAreasByArea.put(area.getString("id"), subs);
                JSONArray ss = area.getJSONArray("subAreas");
                for (int m = 0; m < ss.length(); m++) {
                    subs.put(ss.getJSONObject(m).getString("id"), ss.getJSONObject(m).getString("name"));
                    subAreas.put(ss.getJSONObject(m).getString("id"), ss.getJSONObject(m).getString("name"));
                }
            }
        }
        a = seed.getJSONArray("hatcheries");
        for (int i = 0; i < a.length(); i++) hatcheries.put(a.getJSONObject(i).getString("partyId"), a.getJSONObject(i).getString("name"));
        a = seed.getJSONArray("shedCheckList");
        for (int i = 0; i < a.length(); i++) shedItems.put(a.getJSONObject(i).getString("key"), a.getJSONObject(i).getString("description"));
        a = seed.getJSONArray("chickArrivalCheckList");
        for (int i = 0; i < a.length(); i++) chickItems.put(a.getJSONObject(i).getString("key"), a.getJSONObject(i).getString("description"));
        standards = new Standards(seed.getJSONArray("standardAnchors"));
    }

    synchronized JSONObject call(String name, JSONObject p) throws Exception {
        if (!ENDPOINTS.contains(name)) throw new Failure("Unknown endpoint: " + name);
        if (name.equals("loginCfp")) return login(p);
        User u = user(p);
        switch (name) {
            case "getFarms": return getFarms(u);
            case "getFarmAddress": return getFarmAddress(p);
            case "getFarmFlocks": return getFarmFlocks(p);
            case "createFlock": return createFlock(u, p);
            case "viewFlocks": return viewFlocks(u);
            case "getFlockDetails": return getFlockDetails(p);
            case "createFarmPerformance": return createFarmPerformance(u, p);
            case "viewFarmPerformance": return viewFarmPerformance(u);
            case "viewCfpDetails": return formDetails(form(need(p, "workEffortId")));
            case "editFarmPerformance": return editFarmPerformance(u, p);
            case "approveRejectCfpDetails": return approveReject(u, p);
            case "getStateGeoComponents": return yes().put("statesJson", new JSONObject(states));
            case "getAreaGeoComponents": return yes().put("areasJson", new JSONObject(geo(areasByState, "state", need(p, "geoId"))));
            case "getSubAreaGeoComponents": return yes().put("subAreasJson", new JSONObject(geo(subAreasByArea, "area", need(p, "geoId"))));
            case "getComponentDetailsFWPercent": return dashboard(p);
            case "getShedCheckList": return checkList(shedItems);
            case "getChickArrivalCheckList": return checkList(chickItems);
            case "shedReady": return submitCheck(u, p, shedItems, sheds, "Shed ready checklist");
            case "chickArrival": return submitCheck(u, p, chickItems, chickSheds, "Chick arrival checklist");
            case "getShedsList": return shedList(u, sheds);
            case "getChickArrivalShedsList": return shedList(u, chickSheds);
            case "getShedDetails": return shedDetails(p, sheds, shedItems);
            case "getChickArrivalDetails": return shedDetails(p, chickSheds, chickItems);
            default: throw new Failure("Unknown endpoint: " + name);
        }
    }

    // ---- users, farms, owners

    JSONObject login(JSONObject p) throws Exception {
        String id = need(p, "userLoginId");
        String password = need(p, "password");
        User u = users.get(id);
        if (u == null || !u.password.equals(password)) throw new Failure("Invalid user id or password");
        return yes().put("info", "Login successful.").put("userLoginId", u.id).put("customerType", u.role)
                .put("salesOfficeName", u.salesOfficeName).put("loginName", u.name);
    }

    User user(JSONObject p) throws Failure {
        String id = need(p, "userLoginId");
        User u = users.get(id);
        if (u == null) throw new Failure("Unknown user: " + id);
        return u;
    }

    Farm farm(String facilityId) throws Failure {
        Farm f = farms.get(facilityId);
        if (f == null) throw new Failure("Unknown farm: " + facilityId);
        return f;
    }

    Farm assignedFarm(User u, String facilityId) throws Failure {
        Farm f = farm(facilityId);
        if (!u.farms.contains(facilityId)) throw new Failure("Farm " + f.description + " is not assigned to user " + u.id + ".");
        return f;
    }

    JSONObject owner(String partyId) throws Failure {
        JSONObject o = owners.get(partyId);
        if (o == null) throw new Failure("Unknown farm owner: " + partyId);
        return o;
    }

    JSONObject getFarms(User u) throws Exception {
        JSONArray list = new JSONArray();
        for (String id : u.farms) {
            Farm f = farm(id);
            list.put(new JSONObject().put("facilityId", f.facilityId).put("ownerPartyId", f.ownerPartyId)
                    .put("locationGeoId", f.locationGeoId).put("description", f.description));
        }
        return yes().put("farms", list);
    }

    JSONObject getFarmAddress(JSONObject p) throws Exception {
        JSONObject o = owner(need(p, "ownerPartyId"));
        JSONObject r = yes();
        for (String k : new String[]{"partyId", "customerName", "customerId", "phoneNumber", "address1", "address2", "address3", "city", "postalCode"})
            r.put(k, o.optString(k));
        return r;
    }

    static String address(JSONObject o) {
        StringBuilder sb = new StringBuilder();
        for (String k : new String[]{"address1", "address2", "address3", "city", "postalCode"}) {
            String s = o.optString(k);
            if (s.isEmpty()) continue;
            if (sb.length() > 0) sb.append(k.equals("postalCode") ? " - " : ", ");
            sb.append(s);
        }
        return sb.toString();
    }

    // ---- flocks

    JSONObject createFlock(User u, JSONObject p) throws Exception {
        Farm farm = assignedFarm(u, need(p, "facilityId"));
        String ownerId = text(p, "ownerPartyId");
        if (!blank(ownerId) && !ownerId.equals(farm.ownerPartyId))
            throw new Failure("Farm " + farm.description + " does not belong to owner " + ownerId + ".");
        String lotId = need(p, "lotId");
        for (Flock f : flocks)
            if (f.facilityId.equals(farm.facilityId) && f.lotId.equalsIgnoreCase(lotId))
                throw new Failure("Flock number " + lotId + " already exists on farm " + farm.description + ".");
        String productId = need(p, "productId");
        if (productId.equals("---Select---")) throw new Failure("Please select a breed (productId).");
        String stage = need(p, "statusId");
        if (!stage.equals("BROODING") && !stage.equals("LAYING"))
            throw new Failure("Invalid statusId: " + stage + " (expected BROODING or LAYING).");
        long housed = count("quantityOnHandTotal", need(p, "quantityOnHandTotal"));
        if (housed <= 0) throw new Failure("The housed quantity (quantityOnHandTotal) must be more than 0.");
        String size = text(p, "flockSize");
        if (!blank(size) && housed > count("flockSize", size))
            throw new Failure("Housed quantity " + housed + " is more than the flock size " + size + ".");
        LocalDate hatch = date("datetimeManufactured", need(p, "datetimeManufactured"));
        String received = text(p, "datetimeReceived");
        Object pq = p.opt("partyQuantity");
        JSONObject parties = null;
        if (pq instanceof JSONObject) parties = (JSONObject) pq;
        else if (pq instanceof String && ((String) pq).trim().startsWith("{")) parties = new JSONObject((String) pq);
        if (parties == null || parties.length() == 0) throw new Failure("Missing parameter: partyQuantity");

        Flock f = new Flock();
        Iterator<String> keys = parties.keys();
        while (keys.hasNext()) {
            String id = keys.next();
            if (!hatcheries.containsKey(id)) throw new Failure("Unknown hatchery: " + id);
            String q = text(parties, id);
            if (blank(q)) throw new Failure("Missing quantity for hatchery " + hatcheries.get(id) + ".");
            long qty = count("partyQuantity." + id, q);
            if (qty <= 0) throw new Failure("The quantity of hatchery " + hatcheries.get(id) + " must be more than 0.");
            f.partyQuantity.put(id, qty);
        }
        for (String k : FLOCK_TEXT_FIELDS) {
            String s = text(p, k);
            if (blank(s)) continue;
            if (k.startsWith("noOfBirds") || k.equals("flockSize")) count(k, s);
            f.sent.put(k, s);
        }
        f.inventoryItemId = String.valueOf(nextFlockId++);
        f.lotId = lotId;
        f.facilityId = farm.facilityId;
        f.ownerPartyId = farm.ownerPartyId;
        f.productId = productId;
        f.startStage = stage;
        f.createdBy = u.id;
        f.hatchDate = hatch;
        f.receivedDate = blank(received) ? LocalDate.now() : date("datetimeReceived", received);
        f.housed = housed;
        flocks.add(f);
        replay(f);
        return yes().put("info", "Flock placed successfully.").put("inventoryItemId", f.inventoryItemId).put("lotId", f.lotId);
    }

    Flock flock(String inventoryItemId) throws Failure {
        for (Flock f : flocks) if (f.inventoryItemId.equals(inventoryItemId)) return f;
        throw new Failure("Unknown flock (inventoryItemId): " + inventoryItemId);
    }

    static String currentStatus(Flock f) {
        return "WEEK_" + f.lastWeek;
    }

    static String nextStatus(Flock f) {
        return f.lastWeek < Standards.LAST_WEEK ? "WEEK_" + (f.lastWeek + 1) : "COMPLETED";
    }

    static String stage(Flock f) {
        return Standards.isLaying(Math.min(f.lastWeek + 1, Standards.LAST_WEEK)) ? "LAYING" : "BROODING";
    }

    /** Recomputes stock, cumulative figures and dates of a flock and of each of its forms, in order. */
    void replay(Flock f) throws Failure {
        long stock = f.housed, cumMort = 0, cumCulls = 0, cumEggs = 0, layingHoused = 0;
        double cumFeed = 0, layingFeed = 0, cumHhe = 0, lastHdp = 0;
        // A flock placed at LAYING starts one week before Standards.FIRST_LAYING_WEEK, so
        // createFarmPerformance expects that laying week as its first form. A BROODING flock
        // expects WEEK_1.
        int week = "LAYING".equals(f.startStage) ? Standards.FIRST_LAYING_WEEK - 1 : 0;
        LocalDate eff = f.hatchDate;
        for (Form x : f.forms) {
            JSONObject in = x.in;
            long mort = in.optLong("mortality"), culls = in.optLong("culls");
            long added = in.optLong("noOfBirdsAdded"), removed = in.optLong("noOfBirdsRemoved");
            x.opening = stock;
            x.cumMortalityBefore = cumMort;
            x.cumCullsBefore = cumCulls;
            // Example: an opening stock of 1000, with 0 added, 0 removed, 12 mortality and 3
            // culls, closes at 985. A negative result is refused before any later form is touched.
            x.closing = stock + added - removed - mort - culls;
            if (x.closing < 0)
                throw new Failure("Mortality, culls and removed birds of WEEK_" + x.week + " (" + (mort + culls + removed)
                        + ") are more than the birds of flock " + f.lotId + " (" + (stock + added) + ").");
            // Weekly depletion is measured against the opening stock, while the cumulative figure
            // below is measured against the housed quantity. Example: 15 losses from 1000 opening
            // birds give 1.5.
            x.depletion = stock > 0 ? (mort + culls) * 100.0 / stock : 0;
            cumMort += mort;
            cumCulls += culls;
            x.cumDepletion = (cumMort + cumCulls) * 100.0 / f.housed;
            double feed = in.optDouble("weeklyFeedConsumed", 0);
            cumFeed += feed;
            x.cumFeed = cumFeed;
            if (Standards.isLaying(x.week)) {
                // Set only once, from the first laying form's opening stock plus added minus
                // removed birds. It stays the base of the computed hen-housed eggs for every later
                // form.
                if (layingHoused == 0) layingHoused = stock + added - removed;
                long eggs = in.optLong("eggsGood") + in.optLong("eggsBroken");
                cumEggs += eggs;
                layingFeed += feed;
                // A posted figure takes precedence over the computed one. Otherwise 5600 eggs from
                // 1000 opening birds give 5600 / 7 / 1000 * 100 = 80.
                x.hdp = in.has("henDayProduction") ? in.optDouble("henDayProduction", 0) : (stock > 0 ? eggs / 7.0 / stock * 100 : 0);
                x.hhe = in.has("henHousedEggs") ? in.optDouble("henHousedEggs", 0) : (layingHoused > 0 ? (double) eggs / layingHoused : 0);
                cumHhe += x.hhe;
                lastHdp = x.hdp;
            } else {
                x.hdp = 0;
                x.hhe = 0;
            }
            x.layingHoused = layingHoused;
            x.cumEggs = cumEggs;
            x.cumHhe = cumHhe;
            // Only feed from laying weeks counts here. Example: 700 feed and 5600 eggs give 700 *
            // 1000 / 5600 = 125.
            x.cumFeedPerEgg = cumEggs > 0 ? layingFeed * 1000 / cumEggs : 0;
            // Without a posted effectiveDate, each form's date is the previous one plus 7 days,
            // counted from the hatch date.
            eff = in.has("effectiveDate") ? LocalDate.parse(in.optString("effectiveDate")) : eff.plusDays(7);
            x.effectiveDate = eff;
            stock = x.closing;
            week = x.week;
        }
        f.stock = stock;
        f.cumMortality = cumMort;
        f.cumCulls = cumCulls;
        f.cumEggs = cumEggs;
        f.cumFeed = cumFeed;
        f.cumHhe = cumHhe;
        f.lastHdp = lastHdp;
        f.cumFeedPerEgg = cumEggs > 0 ? layingFeed * 1000 / cumEggs : 0;
        f.lastWeek = week;
        f.effectiveDate = eff;
    }

    JSONObject flockRow(Flock f) throws Exception {
        return new JSONObject().put("inventoryItemId", f.inventoryItemId).put("lotId", f.lotId)
                .put("facilityId", f.facilityId).put("farmName", farm(f.facilityId).description)
                .put("productId", f.productId).put("datetimeManufactured", stamp(f.hatchDate))
                .put("datetimeReceived", stamp(f.receivedDate)).put("quantityOnHandTotal", f.stock)
                .put("housedQuantity", f.housed).put("currentStatusId", currentStatus(f))
                .put("nextStatusId", nextStatus(f)).put("statusId", stage(f));
    }

    JSONObject getFarmFlocks(JSONObject p) throws Exception {
        Farm farm = farm(need(p, "facilityId"));
        JSONArray list = new JSONArray();
        for (Flock f : flocks) if (f.facilityId.equals(farm.facilityId)) list.put(flockRow(f));
        return yes().put("flocks", list);
    }

    JSONObject viewFlocks(User u) throws Exception {
        JSONArray list = new JSONArray();
        for (Flock f : flocks) {
            // FIELD_STAFF users see the flocks they created. Every other role sees the flocks on
            // its assigned farms.
            boolean mine = u.role.equals("FIELD_STAFF") ? f.createdBy.equals(u.id) : u.farms.contains(f.facilityId);
            if (mine) list.put(flockRow(f));
        }
        return yes().put("flocks", list);
    }

    JSONObject getFlockDetails(JSONObject p) throws Exception {
        Flock f = flock(need(p, "inventoryItemId"));
        Farm farm = farm(f.facilityId);
        JSONObject o = owner(f.ownerPartyId);
        JSONObject r = yes().put("inventoryItemId", f.inventoryItemId).put("lotId", f.lotId).put("productId", f.productId)
                .put("facilityId", f.facilityId).put("facilityName", farm.description).put("ownerPartyId", f.ownerPartyId)
                .put("statusId", stage(f)).put("currentStatusId", currentStatus(f)).put("nextStatusId", nextStatus(f));
        Iterator<String> keys = f.sent.keys();
        while (keys.hasNext()) {
            String k = keys.next();
            r.put(k, f.sent.get(k));
        }
        r.put("datetimeReceived", stamp(f.receivedDate)).put("datetimeManufactured", stamp(f.hatchDate))
                .put("hatchDate", stamp(f.hatchDate)).put("quantityOnHandTotal", f.stock).put("housedQuantity", f.housed)
                .put("postedBy", users.get(f.createdBy).salesOfficeName).put("createdBy", f.createdBy);
        JSONObject details = new JSONObject();
        for (String k : new String[]{"customerName", "phoneNumber", "customerId", "address1", "address2", "address3", "city", "postalCode"})
            details.put(k, o.optString(k));
        r.put("details", details);
        JSONArray suppliers = new JSONArray();
        for (Map.Entry<String, Long> e : f.partyQuantity.entrySet())
            suppliers.put(new JSONObject().put("partyId", e.getKey()).put("partyName", hatcheries.get(e.getKey())).put("quantity", e.getValue()));
        r.put("inventorySupplierList", suppliers);
        r.put("cumulativeMortality", f.cumMortality).put("cumulativeCulls", f.cumCulls)
                .put("cumulativeWeeklyDepletion", round((f.cumMortality + f.cumCulls) * 100.0 / f.housed, 2))
                .put("cumulativeWeeklyFeedConsumed", round(f.cumFeed, 3)).put("cumulativeEggs", f.cumEggs)
                .put("cumulativeFeedPerEgg", round(f.cumFeedPerEgg, 1)).put("henDayProduction", round(f.lastHdp, 3))
                .put("henHousedEggs", round(f.cumHhe, 3)).put("cumulativeHenHousedProduction", round(f.cumHhe, 3))
                .put("effectiveDate", String.valueOf(millis(f.effectiveDate)))
                .put("standards", standards.forWeek(f.lastWeek + 1));
        return r;
    }

    // ---- weekly performance forms

    /** Copies the posted figures into in; on create blank figures count as 0, on edit they keep the kept value. */
    void readInput(JSONObject in, JSONObject p, boolean edit) throws Exception {
        for (String k : COUNT_FIELDS) {
            String s = text(p, k);
            if (!blank(s)) in.put(k, count(k, s));
            else if (!edit) in.put(k, 0L);
        }
        for (String k : DECIMAL_FIELDS) {
            String s = text(p, k);
            if (!blank(s)) in.put(k, number(k, s));
            else if (!edit && !k.startsWith("hen")) in.put(k, 0.0);
        }
        for (String k : TEXT_FIELDS) {
            String s = text(p, k);
            // On create, a missing field or the text null is stored as "". On edit, those values
            // and an empty string keep the earlier value.
            if (s == null || s.equals("null") || (edit && s.isEmpty())) {
                if (!in.has(k)) in.put(k, "");
            } else {
                in.put(k, s);
            }
        }
        String d = text(p, "effectiveDate");
        if (!blank(d)) in.put("effectiveDate", date("effectiveDate", d).toString());
        String dep = text(p, "weeklyDepletion");
        if (!blank(dep)) in.put("weeklyDepletionSent", dep);
    }

    JSONObject createFarmPerformance(User u, JSONObject p) throws Exception {
        Flock f = flock(need(p, "inventoryItemId"));
        assignedFarm(u, f.facilityId);
        int week = week("currentStatusId", need(p, "currentStatusId"));
        for (Form x : f.forms)
            if (x.week == week) throw new Failure("The weekly form of WEEK_" + week + " is already submitted for flock " + f.lotId + ".");
        if (f.lastWeek >= Standards.LAST_WEEK) throw new Failure("Flock " + f.lotId + " has completed WEEK_" + Standards.LAST_WEEK + ".");
        if (week != f.lastWeek + 1)
            throw new Failure("Flock " + f.lotId + " expects the weekly form of WEEK_" + (f.lastWeek + 1) + ", not WEEK_" + week + ".");
        need(p, "mortality");
        need(p, "culls");
        need(p, "weeklyFeedConsumed");
        need(p, Standards.isLaying(week) ? "bodyWeightKgs" : "bodyWeightGrams");
        Form x = new Form();
        x.week = week;
        x.flock = f;
        x.createdBy = u.id;
        x.submittedOn = LocalDate.now();
        readInput(x.in, p, false);
        f.forms.add(x);
        // replay() may already have written figures into the flock and its earlier forms before it
        // throws. Removing the form and replaying again restores them. The id is assigned only
        // after a successful replay, so a refused form uses no id.
        try {
            replay(f);
        } catch (Failure e) {
            f.forms.remove(x);
            replay(f);
            throw e;
        }
        x.workEffortId = String.valueOf(nextFormId++);
        forms.add(x);
        return yes().put("info", "Weekly performance of WEEK_" + week + " submitted successfully.")
                .put("workEffortId", x.workEffortId).put("closingStock", x.closing).put("nextStatusId", nextStatus(f));
    }

    Form form(String workEffortId) throws Failure {
        for (Form x : forms) if (x.workEffortId.equals(workEffortId)) return x;
        throw new Failure("Unknown weekly form (workEffortId): " + workEffortId);
    }

    JSONObject viewFarmPerformance(User u) throws Exception {
        JSONArray list = new JSONArray();
        for (Form x : forms) {
            Flock f = x.flock;
            boolean mine = u.role.equals("FIELD_STAFF") ? x.createdBy.equals(u.id) : u.farms.contains(f.facilityId);
            if (!mine) continue;
            list.put(new JSONObject().put("workEffortId", x.workEffortId).put("inventoryItemId", f.inventoryItemId)
                    .put("lotId", f.lotId).put("facilityId", f.facilityId).put("facilityName", farm(f.facilityId).description)
                    .put("hatchDate", f.hatchDate.toString()).put("productId", f.productId).put("closingBalance", x.closing)
                    .put("currentStatusId", "WEEK_" + x.week).put("productionStage", Standards.isLaying(x.week) ? "LAYING" : "BROODING")
                    .put("statusId", x.statusId).put("submittedBy", x.createdBy).put("submittedDate", x.submittedOn.toString()));
        }
        return yes().put("performanceList", list);
    }

    JSONObject formDetails(Form x) throws Exception {
        Flock f = x.flock;
        JSONObject in = x.in;
        JSONObject o = owner(f.ownerPartyId);
        long mort = in.optLong("mortality"), culls = in.optLong("culls");
        JSONArray supplied = new JSONArray();
        for (String id : f.partyQuantity.keySet()) supplied.put(hatcheries.get(id));
        JSONObject r = yes().put("workEffortId", x.workEffortId).put("statusId", x.statusId)
                .put("productionStage", Standards.isLaying(x.week) ? "LAYING" : "BROODING")
                .put("inventoryItemId", f.inventoryItemId).put("lotId", f.lotId).put("productId", f.productId)
                .put("facilityId", f.facilityId).put("facilityName", farm(f.facilityId).description)
                .put("ownerPartyId", f.ownerPartyId).put("customerName", o.optString("customerName"))
                .put("customerId", o.optString("customerId")).put("address", address(o))
                .put("hatchDate", f.hatchDate.toString()).put("currentStatusId", "WEEK_" + x.week)
                .put("weekCompletionDate", String.valueOf(millis(x.effectiveDate))).put("effectiveDate", x.effectiveDate.toString())
                .put("quantity", f.housed).put("housedQuantity", x.layingHoused > 0 ? x.layingHoused : f.housed)
                .put("openingStock", x.opening).put("closingStock", x.closing)
                .put("mortality", mort).put("mortalityPercent", round(x.opening > 0 ? mort * 100.0 / x.opening : 0, 2))
                .put("culls", culls).put("cullsPercent", round(x.opening > 0 ? culls * 100.0 / x.opening : 0, 2))
                .put("cumulativeMortality", x.cumMortalityBefore).put("cumulativeCulls", x.cumCullsBefore)
                .put("weeklyDepletion", round(x.depletion, 2)).put("cumulativeWeeklyDepletion", round(x.cumDepletion, 2))
                .put("weeklyFeedConsumed", in.optDouble("weeklyFeedConsumed", 0)).put("cumulativeWeeklyFeedConsumed", round(x.cumFeed, 3))
                .put("noOfBirdsAdded", in.optLong("noOfBirdsAdded")).put("noOfBirdsRemoved", in.optLong("noOfBirdsRemoved"))
                .put("bodyWeightGrams", in.optDouble("bodyWeightGrams", 0)).put("bodyWeightKgs", in.optDouble("bodyWeightKgs", 0))
                .put("eggsGood", in.optLong("eggsGood")).put("eggsBroken", in.optLong("eggsBroken"))
                .put("eggWeight", in.optDouble("eggWeight", 0)).put("henDayProduction", round(x.hdp, 3))
                .put("henHousedEggs", round(x.hhe, 3)).put("cumulativeEggs", x.cumEggs)
                .put("cumulativeHenHousedProduction", round(x.cumHhe, 3)).put("cumulativeFeedPerEgg", round(x.cumFeedPerEgg, 1));
        for (String k : TEXT_FIELDS) r.put(k, in.optString(k));
        return r.put("suppliedParty", supplied).put("standards", standards.forWeek(x.week))
                .put("submittedBy", x.createdBy).put("submittedDate", x.submittedOn.toString());
    }

    JSONObject editFarmPerformance(User u, JSONObject p) throws Exception {
        Flock f = flock(need(p, "inventoryItemId"));
        int week = week("currentStatusId", need(p, "currentStatusId"));
        Form x = null;
        for (Form y : f.forms) if (y.week == week) x = y;
        if (x == null) throw new Failure("No weekly form of WEEK_" + week + " for flock " + f.lotId + ".");
        if (!u.role.equals("AREA_MGR") && !u.role.equals("DOCTOR") && !u.id.equals(x.createdBy))
            throw new Failure("User " + u.id + " may not edit the weekly form " + x.workEffortId + ".");
        JSONObject old = x.in;
        JSONObject edited = new JSONObject(old.toString());
        readInput(edited, p, true);
        if (edited.optLong("eggsGood") != old.optLong("eggsGood") || edited.optLong("eggsBroken") != old.optLong("eggsBroken")) {
            // the egg figures the app sends back were computed from the old counts
            edited.remove("henDayProduction");
            edited.remove("henHousedEggs");
        }
        x.in = edited;
        // As in createFarmPerformance, the old figures are put back and replayed so the flock's
        // computed values match the kept forms again.
        try {
            replay(f);
        } catch (Failure e) {
            x.in = old;
            replay(f);
            throw e;
        }
        x.editedBy = u.id;
        return yes().put("info", "Weekly performance of WEEK_" + week + " updated successfully.").put("workEffortId", x.workEffortId);
    }

    JSONObject approveReject(User u, JSONObject p) throws Exception {
        Form x = form(need(p, "workEffortId"));
        String status = need(p, "statusId");
        if (!APPROVAL_STATUSES.contains(status))
            throw new Failure("Invalid statusId: " + status + " (expected one of " + APPROVAL_STATUSES + ").");
        String role = status.startsWith("AM_") ? "AREA_MGR" : "DOCTOR";
        if (!u.role.equals(role)) throw new Failure("Only a user with role " + role + " may set " + status + ".");
        String current = text(p, "currentStatusId");
        if (!blank(current) && week("currentStatusId", current) != x.week)
            throw new Failure("Weekly form " + x.workEffortId + " is for WEEK_" + x.week + ", not " + current + ".");
        x.statusId = status;
        x.statusBy = u.id;
        return yes().put("info", "Weekly form " + x.workEffortId + " set to " + status + ".")
                .put("workEffortId", x.workEffortId).put("statusId", status);
    }

    // ---- geography and dashboards

    static LinkedHashMap<String, String> geo(Map<String, LinkedHashMap<String, String>> byParent, String what, String id) throws Failure {
        LinkedHashMap<String, String> m = byParent.get(id);
        if (m == null) throw new Failure("Unknown " + what + ": " + id);
        return m;
    }

    JSONObject dashboard(JSONObject p) throws Exception {
        int week = week("currentStatusId", need(p, "currentStatusId"));
        String stage = need(p, "statusId");
        String component = need(p, "component");
        String geoId = need(p, "geoId");
        List<String> components;
        if (stage.equals("BROODING")) components = BROODING_COMPONENTS;
        else if (stage.equals("LAYING")) components = LAYING_COMPONENTS;
        else throw new Failure("Invalid statusId: " + stage + " (expected BROODING or LAYING).");
        if (!components.contains(component)) throw new Failure("Unknown " + stage + " component: " + component);
        if (!subAreas.containsKey(geoId)) throw new Failure("Unknown sub area: " + geoId);
        JSONObject std = standards.forWeek(week);
        JSONObject performance = new JSONObject(), standard = new JSONObject();
        for (Farm farm : farms.values()) {
            if (!farm.locationGeoId.equals(geoId)) continue;
            List<Form> found = new ArrayList<Form>();
            for (Flock f : flocks) {
                if (!f.facilityId.equals(farm.facilityId)) continue;
                for (Form x : f.forms)
                    if (x.week == week && (Standards.isLaying(week) ? "LAYING" : "BROODING").equals(stage)) found.add(x);
            }
            for (Form x : found) {
                // The lot id is added to the label only when a farm has more than one matching
                // form, so that the labels stay distinct keys.
                String label = found.size() == 1 ? farm.description : farm.description + " (" + x.flock.lotId + ")";
                performance.put(label, round(componentValue(x, component), 3));
                standard.put(label, round(standardValue(std, x, component), 3));
            }
        }
        return yes().put("component", component).put("statusId", stage).put("currentStatusId", "WEEK_" + week)
                .put("geoId", geoId).put("performance", performance).put("standard", standard);
    }

    static double componentValue(Form x, String component) {
        JSONObject in = x.in;
        // An opening stock of 0 is divided as 1, which keeps percentages and feed per bird finite.
        double open = x.opening > 0 ? x.opening : 1;
        if (component.equals("mortality")) return in.optLong("mortality") * 100.0 / open;
        if (component.equals("culls")) return in.optLong("culls") * 100.0 / open;
        if (component.equals("weeklyDepletion")) return x.depletion;
        if (component.equals("weeklyFeedConsumed")) return in.optDouble("weeklyFeedConsumed", 0) * 1000 / open;
        if (component.equals("uniformity")) {
            try {
                return Double.parseDouble(in.optString("uniformity").trim());
            } catch (NumberFormatException e) {
                return 0;
            }
        }
        if (component.equals("henDayProduction")) return x.hdp;
        if (component.equals("henHousedEggs")) return x.hhe;
        return in.optDouble(component, 0); // bodyWeightGrams, bodyWeightKgs, eggsGood, eggsBroken, eggWeight
    }

    static double standardValue(JSONObject std, Form x, String component) {
        if (component.equals("weeklyDepletion")) return std.optDouble("weeklyDepletion", 0);
        if (component.equals("weeklyFeedConsumed")) return std.optDouble("feedPerBirdPerDay", 0) * 7;
        if (component.equals("bodyWeightGrams")) return std.optDouble("bodyWeightInGms", 0);
        if (component.equals("bodyWeightKgs")) return std.optDouble("bodyWeightInKgs", 0);
        // The standard egg count is the standard hen-day production applied to the form's opening
        // stock over 7 days. Example: 80 and 1000 birds give 5600.
        if (component.equals("eggsGood")) return Math.round(std.optDouble("henDayProduction", 0) / 100 * 7 * x.opening);
        if (component.equals("eggWeight")) return std.optDouble("averageEggWeight", 0);
        if (component.equals("henDayProduction")) return std.optDouble("henDayProduction", 0);
        if (component.equals("henHousedEggs")) return std.optDouble("henHousedEggs", 0);
        return 0; // mortality, culls, uniformity, eggsBroken have no standard
    }

    // ---- shed-ready and chick-arrival checklists

    static JSONObject checkList(LinkedHashMap<String, String> items) throws Exception {
        JSONArray list = new JSONArray();
        for (Map.Entry<String, String> e : items.entrySet())
            list.put(new JSONObject().put("key", e.getKey()).put("description", e.getValue()));
        return yes().put("checkList", list);
    }

    JSONObject submitCheck(User u, JSONObject p, LinkedHashMap<String, String> items, List<Shed> store, String what) throws Exception {
        Farm farm = assignedFarm(u, need(p, "facilityId"));
        String ownerId = text(p, "ownerPartyId");
        if (!blank(ownerId) && !ownerId.equals(farm.ownerPartyId))
            throw new Failure("Farm " + farm.description + " does not belong to owner " + ownerId + ".");
        String shedName = need(p, "shedName");
        Object c = p.opt("checkList");
        JSONObject answers = null;
        if (c instanceof JSONObject) answers = (JSONObject) c;
        else if (c instanceof String && ((String) c).trim().startsWith("{")) answers = new JSONObject((String) c);
        if (answers == null) throw new Failure("Missing parameter: checkList");
        Shed s = new Shed();
        for (String key : items.keySet()) s.answers.put(key, false);
        Iterator<String> keys = answers.keys();
        while (keys.hasNext()) {
            String key = keys.next();
            if (!items.containsKey(key)) throw new Failure("Unknown checklist item: " + key);
            String v = text(answers, key);
            if (!"true".equalsIgnoreCase(v) && !"false".equalsIgnoreCase(v))
                throw new Failure("The answer of " + key + " must be true or false, not " + v + ".");
            s.answers.put(key, "true".equalsIgnoreCase(v));
        }
        JSONObject o = owner(farm.ownerPartyId);
        // Shed-ready and chick-arrival submissions take their ids from separate counters, chosen
        // by which list is passed in.
        s.shedId = String.valueOf(store == sheds ? nextShedId++ : nextChickId++);
        s.facilityId = farm.facilityId;
        s.ownerPartyId = farm.ownerPartyId;
        s.farmName = farm.description;
        s.shedName = shedName;
        s.customerId = o.optString("customerId");
        s.customerName = o.optString("customerName");
        s.createdBy = u.id;
        s.opened = LocalDate.now();
        store.add(s);
        return yes().put("info", what + " submitted successfully.").put("shedId", s.shedId);
    }

    JSONObject shedList(User u, List<Shed> store) throws Exception {
        // CUSTOMER and MD/HOD users see sheds on their assigned farms. Every other role sees only
        // the sheds it submitted.
        boolean viewer = u.role.equals("CUSTOMER") || u.role.equals("MD/HOD");
        JSONArray list = new JSONArray();
        for (Shed s : store) {
            if (viewer ? !u.farms.contains(s.facilityId) : !s.createdBy.equals(u.id)) continue;
            list.put(new JSONObject().put("shedId", s.shedId).put("farmName", s.farmName).put("facilityId", s.facilityId)
                    .put("shedName", s.shedName).put("openedDate", s.opened.toString()).put("customerId", s.customerId)
                    .put("customerName", s.customerName).put("submittedBy", s.createdBy));
        }
        return yes().put("shedsList", list);
    }

    JSONObject shedDetails(JSONObject p, List<Shed> store, LinkedHashMap<String, String> items) throws Exception {
        String id = need(p, "facilityId");
        for (Shed s : store) {
            if (!s.shedId.equals(id)) continue;
            JSONArray list = new JSONArray();
            for (Map.Entry<String, Boolean> e : s.answers.entrySet())
                list.put(new JSONObject().put("key", e.getKey()).put("description", items.get(e.getKey()))
                        .put("value", String.valueOf(e.getValue())));
            return yes().put("shedId", s.shedId).put("farmName", s.farmName).put("shedName", s.shedName)
                    .put("openedDate", s.opened.toString()).put("customerId", s.customerId).put("checkList", list);
        }
        throw new Failure("Unknown shed (facilityId): " + id);
    }

    // ---- helpers

    static JSONObject yes() throws JSONException {
        return new JSONObject().put("success", "YES");
    }

    static JSONObject no(String info) {
        try {
            return new JSONObject().put("success", "NO").put("info", info);
        } catch (JSONException e) {
            throw new RuntimeException(e);
        }
    }

    /** The parameter as text (trimmed), or null when absent or JSON null. */
    static String text(JSONObject p, String key) {
        if (p.isNull(key)) return null;
        return String.valueOf(p.opt(key)).trim();
    }

    static boolean blank(String s) {
        return s == null || s.isEmpty() || s.equals("null");
    }

    static String need(JSONObject p, String key) throws Failure {
        String s = text(p, key);
        if (blank(s)) throw new Failure("Missing parameter: " + key);
        return s;
    }

    static double number(String key, String s) throws Failure {
        double d;
        try {
            // the app formats some figures with "%.3f", which writes a decimal comma in some locales
            d = Double.parseDouble(s.matches("\\d+,\\d+") ? s.replace(',', '.') : s);
        } catch (NumberFormatException e) {
            throw new Failure("Invalid number for " + key + ": " + s);
        }
        if (Double.isNaN(d) || Double.isInfinite(d) || d < 0) throw new Failure("Invalid number for " + key + ": " + s);
        return d;
    }

    static long count(String key, String s) throws Failure {
        // Any comma becomes 0.5, which the whole-number check refuses. So "1,000" is rejected
        // instead of being read as the decimal 1.0 that number() would make of it.
        double d = s.contains(",") ? 0.5 : number(key, s);
        if (d != Math.rint(d)) throw new Failure(key + " must be a whole number, not " + s + ".");
        return (long) d;
    }

    static int week(String key, String s) throws Failure {
        Matcher m = WEEK.matcher(s);
        // Anything other than WEEK_ followed by one to three digits gives 0. That 0 falls outside
        // the range check below and is refused.
        int w = m.matches() ? Integer.parseInt(m.group(1)) : 0;
        if (w < 1 || w > Standards.LAST_WEEK) throw new Failure("Invalid " + key + ": " + s + " (expected WEEK_1 to WEEK_72).");
        return w;
    }

    /** Accepts yyyy-MM-dd (optionally followed by a time), d-M-yyyy (the app's date pickers) or epoch milliseconds. */
    static LocalDate date(String key, String s) throws Failure {
        // Only the text before the first space is parsed, so a time written after the date is
        // dropped.
        String t = s.trim().split(" ")[0];
        try {
            if (t.matches("\\d{4}-\\d{1,2}-\\d{1,2}")) return LocalDate.parse(t, YMD);
            if (t.matches("\\d{1,2}-\\d{1,2}-\\d{4}")) return LocalDate.parse(t, DMY);
            if (t.matches("\\d{9,}")) return Instant.ofEpochMilli(Long.parseLong(t)).atZone(ZoneId.systemDefault()).toLocalDate();
        } catch (DateTimeException e) {
            // falls through
        }
        throw new Failure("Invalid date for " + key + ": " + s);
    }

    static long millis(LocalDate d) {
        return d.atStartOfDay(ZoneId.systemDefault()).toInstant().toEpochMilli();
    }

    static String stamp(LocalDate d) {
        return d + " 00:00:00.0";
    }

    static double round(double v, int places) {
        return Standards.round(v, places);
    }
}
