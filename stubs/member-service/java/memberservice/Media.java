// Part of the member-server stand-in: contests and synced steps, referrals, fitness assessments and check-ins (issue 13).
package memberservice;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

class Media {

    private static final long HOUR = 3600000L;
    private static final long DAY = 24 * HOUR;

    /** A named DataSet's tables; with no rows it still holds its (empty) container element. */
    private static String dataSet(String container, String table, List<Map<String, String>> rows) {
        return rows.isEmpty() ? Reply.tables(container, new LinkedHashMap<>()).replace("</diffgr:diffgram>",
                "<" + container + " xmlns=\"\" /></diffgr:diffgram>") : Reply.table(container, table, rows);
    }

    // ---- contests

    static String GetContestsList(Call call) {
        List<Map<String, String>> rows = new ArrayList<>();
        for (Map<String, String> contest : call.service.rows("contest", "club", call.club)) {
            rows.add(Reply.row("DisplayText", contest.get("DisplayText"), "Value", contest.get("Value")));
        }
        return Reply.table("DocumentElement", "Table", rows);
    }

    private static Map<String, String> contest(Call call) {
        for (Map<String, String> contest : call.service.rows("contest", "club", call.club)) {
            if (contest.get("Value").equals(call.get("ContestType"))) {
                return contest;
            }
        }
        return null;
    }

    /** The contest's ranking: per member {LoginId, total, millis}, highest total first. */
    private static List<Object[]> ranking(Call call, Map<String, String> contest) {
        Map<String, Object[]> byMember = new LinkedHashMap<>();
        long from = System.currentTimeMillis() - Long.parseLong(contest.get("days")) * DAY;
        for (Map<String, String> row : call.service.rows("activity", "measure", contest.get("measure"))) {
            Map<String, String> member = call.service.row("member", "LoginId", row.get("member"));
            long start = start(row);
            if (member == null || !call.club.equals(member.get("club")) || start < from) {
                continue;
            }
            Object[] entry = byMember.computeIfAbsent(row.get("member"), k -> new Object[]{k, 0.0, 0L});
            entry[1] = (Double) entry[1] + Double.parseDouble(row.get("value"));
            entry[2] = (Long) entry[2] + end(row) - start;
        }
        List<Object[]> ranking = new ArrayList<>(byMember.values());
        ranking.sort((a, b) -> Double.compare((Double) b[1], (Double) a[1]));
        return ranking;
    }

    private static long start(Map<String, String> row) {
        return row.containsKey("start") ? Long.parseLong(row.get("start"))
                : System.currentTimeMillis() - Long.parseLong(row.get("daysAgo")) * DAY;
    }

    private static long end(Map<String, String> row) {
        return row.containsKey("end") ? Long.parseLong(row.get("end")) : start(row) + Long.parseLong(row.get("hours")) * HOUR;
    }

    private static String amount(Map<String, String> contest, double total) {
        return contest.get("measure").equals("steps") ? String.format(Locale.US, "%,d steps", Math.round(total))
                : String.format(Locale.US, "%.2f km", total / 1000);
    }

    private static String time(long millis) {
        return String.format(Locale.US, "%d:%02d h", millis / HOUR, millis % HOUR / 60000);
    }

    static String GetContestsDetailMain(Call call) {
        Map<String, String> contest = contest(call);
        String member = Core.memberId(call);
        Map<String, String> row = Reply.row("ContestType", contest == null ? "NODATA" : contest.get("ContestType"),
                "UserRank", "NODATA", "UserTime", "NODATA");
        if (contest != null) {
            List<Object[]> ranking = ranking(call, contest);
            for (int i = 0; i < ranking.size(); i++) {
                if (ranking.get(i)[0].equals(member)) {
                    row.put("UserRank", (i + 1) + " of " + ranking.size());
                    row.put("UserTime", time((Long) ranking.get(i)[2]));
                }
            }
        }
        return Reply.table("DataContainer", "tblContestsDetailMain", row);
    }

    static String GetContestsDetail(Call call) {
        Map<String, String> contest = contest(call);
        List<Map<String, String>> rows = new ArrayList<>();
        if (contest != null) {
            for (Object[] entry : ranking(call, contest)) {
                rows.add(Reply.row("RowNo", String.valueOf(rows.size() + 1),
                        "UserName", call.service.row("member", "LoginId", (String) entry[0]).get("DisplayName"),
                        "ActivityDistance", amount(contest, (Double) entry[1]), "TimeTaken", time((Long) entry[2])));
            }
        }
        return dataSet("DataContainer", "tblContestsDetail", rows);
    }

    private static String field(String json, String name) {
        Matcher m = Pattern.compile("\"" + name + "\":\"?([^\",}]*)").matcher(json);
        return m.find() ? m.group(1) : "";
    }

    /**
     * Health data from the phone (/externalapp/ShapeAppTrainerHealthKit.asmx): strData is the JSON
     * {"uid", "step_data":[{steps_count, start_time, end_time}], "distance_data":[{distance, ...}]}.
     * A day's entry replaces the one synced before with the same start.
     */
    static String AddHealthKitSteps(Call call) {
        String data = call.get("strData");
        Map<String, String> member = Core.member(call, field(data, "uid"));
        if (member == null) {
            return Reply.table("DocumentElement", "tblHealthKit", Reply.row("Status", "fail", "Message", "Unknown member."));
        }
        int saved = 0;
        for (Matcher m = Pattern.compile("\\{[^{}]*}").matcher(data); m.find(); ) {
            String entry = m.group();
            String measure = entry.contains("\"steps_count\"") ? "steps" : entry.contains("\"distance\"") ? "distance" : null;
            if (measure == null) {
                continue;
            }
            String start = field(entry, "start_time");
            List<Map<String, String>> activity = call.service.table("activity");
            activity.removeIf(row -> row.get("member").equals(member.get("LoginId")) && row.get("measure").equals(measure)
                    && start.equals(row.get("start")));
            activity.add(Reply.row("member", member.get("LoginId"), "measure", measure,
                    "value", field(entry, measure.equals("steps") ? "steps_count" : "distance"),
                    "start", start, "end", field(entry, "end_time")));
            saved++;
        }
        return Reply.table("DocumentElement", "tblHealthKit", Reply.row("Status", "Success", "Message", saved + " entries saved."));
    }

    // ---- referrals

    static String GetReferralNoteText(Call call) {
        Map<String, String> note = call.service.row("referralNote", "club", call.club);
        return Reply.table("DocumentElement", "tblReferralNote", Reply.row("MessageText", note == null ? "NODATA" : note.get("MessageText")));
    }

    /** Records the referral of a member the club knows; an unknown referrer gets no table back. */
    static String AddReferral(Call call) {
        Map<String, String> member = Core.member(call, call.get("ReferredById"));
        if (member == null) {
            return Reply.table("DocumentElement", "tblAddReferral", new ArrayList<>());
        }
        String message;
        if (call.service.row("referral", "ReferenceEmail", call.get("ReferenceEmail")) != null
                || call.service.row("member", "Email", call.get("ReferenceEmail")) != null) {
            message = call.get("ReferenceEmail") + " has already been referred or is a member.";
        } else {
            call.service.table("referral").add(Reply.row("member", member.get("LoginId"),
                    "ReferenceFirstName", call.get("ReferenceFirstName"), "ReferenceLastName", call.get("ReferenceLastName"),
                    "ReferenceEmail", call.get("ReferenceEmail"), "ReferencePhoneNo", call.get("ReferencePhoneNo")));
            message = "Referral Added Successfully";
        }
        return Reply.table("DocumentElement", "tblAddReferral", Reply.row("Message", message));
    }

    // ---- fitness assessment

    static String GetMemberAssesmentGraphDropDownList(Call call) {
        Map<String, String> member = Core.member(call, call.get("uid"));
        List<Map<String, String>> rows = new ArrayList<>();
        for (Map<String, String> group : call.service.rows("assessmentGroup", "member", member == null ? "" : member.get("LoginId"))) {
            rows.add(Reply.row("Text", group.get("Text"), "Value", group.get("Value")));
        }
        return Reply.table("DocumentElement", "Table", rows);
    }

    /** Not a DataSet: one GraphMain per graph of the group (all the member's graphs for no group). */
    static String GetMemberAssesmentGraphList(Call call) {
        StringBuilder sb = new StringBuilder();
        Map<String, String> member = Core.member(call, call.get("uid"));
        for (Map<String, String> graph : call.service.rows("assessmentGraph", "member", member == null ? "" : member.get("LoginId"))) {
            if (!call.get("groupID").isEmpty() && !call.get("groupID").equals(graph.get("group"))) {
                continue;
            }
            sb.append("<GraphMain><MainText>").append(Reply.escape(graph.get("MainText"))).append("</MainText><DetailGraph>");
            for (String point : graph.get("points").split(",")) {
                String[] xy = point.split(":");
                sb.append("<DetailGraph><XValue>").append(xy[0]).append("</XValue><YValue>").append(xy[1])
                        .append("</YValue></DetailGraph>");
            }
            sb.append("</DetailGraph></GraphMain>");
        }
        return sb.toString();
    }

    static String GetMemberAssesmentImageList(Call call) {
        Map<String, String> member = Core.member(call, call.get("requestedUid"));
        List<Map<String, String>> rows = new ArrayList<>();
        for (Map<String, String> image : call.service.rows("assessmentImage", "member", member == null ? "" : member.get("LoginId"))) {
            rows.add(Reply.row("EsDate", image.get("EsDate"), "Image", image.get("Image")));
        }
        return dataSet("DocumentElement", "Table", rows);
    }

    // ---- check-ins

    static String GetCheckinDetail(Call call) {
        Map<String, String> member = Core.member(call, call.get("UserId"));
        List<Map<String, String>> rows = new ArrayList<>();
        if (member != null) {
            Map<String, String> membership = call.service.row("membership", "member", member.get("LoginId"));
            for (Map<String, String> visit : call.service.rows("checkin", "member", member.get("LoginId"))) {
                rows.add(Reply.row("Time_Of_Visit", visit.get("Time_Of_Visit"), "Date_Of_Visit", visit.get("Date_Of_Visit"),
                        "Swipe_Card_Id", member.get("AccessCode"), "Prime", membership.get("Prime"),
                        "First_Name", member.get("FirstName"), "Last_Name", member.get("LastName"),
                        "Member_Type", member.get("TypeDisplay"), "Membership_Type", membership.get("Membership_Type"),
                        "City", membership.get("City"), "ZipCode", membership.get("ZipCode"),
                        "Check_In_Location", visit.get("Check_In_Location")));
            }
        }
        return Reply.table("DocumentElement", "Table", rows);
    }
}
