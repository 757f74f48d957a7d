// Part of the member-server stand-in: the station matrix: categories, stations, sessions and bookings (issue 8).
package memberservice;

import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.LocalTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Map;

class Stations {

    private static final DateTimeFormatter HOUR24 = DateTimeFormatter.ofPattern("HH:mm", Locale.US);

    private static LocalTime time(String hhmm) {
        return LocalTime.of(Integer.parseInt(hhmm.substring(0, 2)), Integer.parseInt(hhmm.substring(2, 4)));
    }

    private static List<Map<String, String>> list(Call call, String table) {
        List<Map<String, String>> rows = new ArrayList<>();
        for (Map<String, String> row : call.service.rows(table, "club", call.club)) {
            rows.add(Reply.row("DisplayText", row.get("DisplayText"), "Value", row.get("Value")));
        }
        return rows;
    }

    static String GetStationCategoryList(Call call) {
        return Reply.table("DocumentElement", "Table", list(call, "stationCategory"));
    }

    static String GetStationList2(Call call) {
        return Reply.table("DocumentElement", "Table", list(call, "station"));
    }

    private static Map<String, String> station(Call call, String value) {
        for (Map<String, String> row : call.service.rows("station", "Value", value)) {
            if (call.club.equals(row.get("club"))) {
                return row;
            }
        }
        return null;
    }

    private static Map<String, String> booking(Call call, String station, LocalDate day, String hhmm) {
        for (Map<String, String> row : call.service.rows("stationBooking", "station", station)) {
            if (day.equals(Classes.day(Classes.date(row))) && row.get("time").equals(hhmm)) {
                return row;
            }
        }
        return null;
    }

    /** The session's action for the member: Book, Unregister (their own), Booked (someone else's) or Closed (started). */
    private static String action(Call call, String member, Map<String, String> station, LocalDate day, String hhmm) {
        Map<String, String> booking = booking(call, station.get("Value"), day, hhmm);
        if (!LocalDateTime.of(day, time(hhmm)).isAfter(LocalDateTime.now())) {
            return "Closed";
        }
        return booking == null ? "Book" : booking.get("member").equals(member) ? "Unregister" : "Booked";
    }

    /** The day's sessions of the station in the category (category by its DisplayText); none on a holiday. */
    static String GetStationMatrixData(Call call) {
        LocalDate day = Classes.day(call.get("scheduleDateCalendar"));
        Map<String, String> station = station(call, call.get("stations"));
        Map<String, String> category = call.service.row("stationCategory", "DisplayText", call.get("category"));
        List<Map<String, String>> rows = new ArrayList<>();
        if (Classes.holiday(call, day) == null && station != null && category != null && category.get("Value").equals(station.get("category"))) {
            for (String hhmm : station.get("slots").split(" ")) {
                Map<String, String> booking = booking(call, station.get("Value"), day, hhmm);
                rows.add(Reply.row("Length", station.get("Length"), "Action", action(call, Core.memberId(call), station, day, hhmm),
                        "ClassNameDisplay", station.get("DisplayText"), "ClassName", station.get("category"),
                        "Tid", station.get("Value"), "ScheduleDateTime", day.format(Classes.DATE) + " " + time(hhmm).format(HOUR24),
                        "Time", hhmm, "TrackingNum", booking == null ? "" : booking.get("TrackingNumber")));
            }
        }
        return Reply.table("DocumentElement", "Table", rows);
    }

    /** The member's station packages for the station's category, with the sessions left. */
    private static List<Map<String, String>> packages(Call call, String category) {
        List<Map<String, String>> found = new ArrayList<>();
        for (Map<String, String> row : call.service.rows("stationPackage", "member", Core.memberId(call))) {
            if ((" " + row.get("categories") + " ").contains(" " + category + " ")) {
                found.add(row);
            }
        }
        return found;
    }

    /** Why the session can't be booked, or null. */
    private static String refusal(Call call, Map<String, String> station, LocalDate day, String hhmm) {
        if (station == null || !(" " + station.get("slots") + " ").contains(" " + hhmm + " ")) {
            return "There is no such session.";
        }
        String action = action(call, Core.memberId(call), station, day, hhmm);
        return action.equals("Closed") ? "This session has started." : action.equals("Book") ? null : "This session is already booked.";
    }

    static String GetStationMatrixAppointmentDetails(Call call) {
        LocalDate day = Classes.day(call.get("scheduleDate"));
        Map<String, String> station = station(call, call.get("requestedTid"));
        String error = refusal(call, station, day, call.get("scheduleTime"));
        if (error == null && packages(call, station.get("category")).isEmpty()) {
            error = "You have no pass for " + station.get("DisplayText") + ".";
        }
        return Reply.table("DocumentElement", "tblStationAppointment", error != null ? Reply.row("IsError", "YES", "Error", error)
                : Reply.row("IsError", "NO", "className", station.get("DisplayText"), "scheduleDate", day.format(Classes.DATE),
                "scheduleTime", call.get("scheduleTime"), "purchaseNowButton", "NO", "TrackingNumber", ""));
    }

    static String GetStationMatrixServicePackages(Call call) {
        Map<String, String> station = station(call, call.get("requestedTid"));
        List<Map<String, String>> rows = new ArrayList<>();
        for (Map<String, String> pack : station == null ? rows : packages(call, station.get("category"))) {
            rows.add(Reply.row("Text", pack.get("Text") + " (" + pack.get("Remaining") + " left)", "Value", pack.get("Value")));
        }
        return Reply.table("DocumentElement", "Table", rows);
    }

    static String GetStationMatrixSessionTypes(Call call) {
        List<Map<String, String>> rows = new ArrayList<>();
        for (Map<String, String> type : call.service.rows("stationSessionType", "package", call.get("TrackingNumber"))) {
            rows.add(Reply.row("Text", type.get("Text"), "Value", type.get("Value")));
        }
        return Reply.table("DocumentElement", "Table", rows);
    }

    /** Books the session on the member's pass, which gives up one session. */
    static String AddStationMatrixAppointment(Call call) {
        LocalDate day = Classes.day(call.get("requestedDate"));
        String hhmm = call.get("requestedTime");
        Map<String, String> station = station(call, call.get("requestedTid"));
        String error = refusal(call, station, day, hhmm);
        Map<String, String> pack = null;
        for (Map<String, String> row : error != null ? new ArrayList<Map<String, String>>() : packages(call, station.get("category"))) {
            pack = row.get("Value").equals(call.get("servicePackages")) ? row : pack;
        }
        Map<String, String> type = call.service.row("stationSessionType", "Value", call.get("sessionTypes"));
        if (error == null && (pack == null || type == null || !type.get("package").equals(pack.get("Value")))) {
            error = "Please choose a pass and a session type.";
        } else if (error == null && Integer.parseInt(pack.get("Remaining")) < 1) {
            error = "Your " + pack.get("Text") + " has no sessions left.";
        }
        if (error != null) {
            return Reply.table("DocumentElement", "tblStationAppointment", Reply.row("IsError", "YES", "Error", error));
        }
        pack.put("Remaining", String.valueOf(Integer.parseInt(pack.get("Remaining")) - 1));
        call.service.table("stationBooking").add(Reply.row("member", Core.memberId(call), "station", station.get("Value"),
                "Date", day.format(Classes.DATE), "time", hhmm, "package", pack.get("Value"), "SessionType", type.get("Value"),
                "notes", call.get("notes"), "TrackingNumber", "SB-" + call.service.table("stationBooking").size()));
        return Reply.table("DocumentElement", "tblStationAppointment", Reply.row("IsError", "NO", "Error", "NODATA"));
    }

    /** Frees the member's session; its pass gets the session back. */
    static String StationMatrixUnregisterMember(Call call) {
        Map<String, String> member = Core.member(call, call.get("userID"));
        LocalDate day = Classes.day(call.get("schedDate"));
        Map<String, String> booking = booking(call, call.get("tid"), day, call.get("schedTime"));
        Map<String, String> station = station(call, call.get("tid"));
        String error = null;
        if (booking == null || station == null || member == null || !booking.get("member").equals(member.get("LoginId"))) {
            error = "You have no booking for this session.";
        } else if (action(call, member.get("LoginId"), station, day, call.get("schedTime")).equals("Closed")) {
            error = "This session has started.";
        } else {
            call.service.table("stationBooking").remove(booking);
            for (Map<String, String> pack : call.service.rows("stationPackage", "Value", booking.get("package"))) {
                pack.put("Remaining", String.valueOf(Integer.parseInt(pack.get("Remaining")) + 1));
            }
        }
        return Reply.table("DocumentElement", "tblUnregisterMember", error == null
                ? Reply.row("IsDone", "YES", "Error", "NODATA") : Reply.row("IsDone", "NO", "Error", error));
    }
}
