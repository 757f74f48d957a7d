// Part of the member-server stand-in: the day's classes, registering, the waiting list and the member's schedule (issue 6).
package memberservice;

import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.LocalTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

class Classes {

    static final DateTimeFormatter DATE = DateTimeFormatter.ofPattern("MM/dd/yyyy", Locale.US);
    static final DateTimeFormatter HOUR = DateTimeFormatter.ofPattern("hh:mm a", Locale.US);
    private static final DateTimeFormatter[] DAYS = {DATE, DateTimeFormatter.ofPattern("MM-dd-yyyy", Locale.US),
            DateTimeFormatter.ofPattern("EEE MMMM dd, yyyy", Locale.US), DateTimeFormatter.ofPattern("EEE MMM dd, yyyy", Locale.US)};

    /** A day as the app sends it: 12/24/2026, 12-24-2026, "Thu December 24, 2026"; a time after a space is dropped. */
    static LocalDate day(String text) {
        for (DateTimeFormatter format : DAYS) {
            try {
                return LocalDate.parse(text.trim(), format);
            } catch (RuntimeException e) {
                try {
                    return LocalDate.parse(text.trim().split(" ")[0], format);
                } catch (RuntimeException ignored) {
                    // next form
                }
            }
        }
        throw new IllegalArgumentException("not a date: " + text);
    }

    /** The row's Date (MM/dd/yyyy); a data row may give it as inDays from today instead. */
    static String date(Map<String, String> row) {
        String in = row.remove("inDays");
        if (in != null) {
            row.put("Date", LocalDate.now().plusDays(Long.parseLong(in)).format(DATE));
        }
        return row.get("Date");
    }

    /** The member's rows of the table on that day. */
    static List<Map<String, String>> on(Call call, String table, String member, LocalDate day) {
        List<Map<String, String>> found = new ArrayList<>();
        for (Map<String, String> row : call.service.rows(table, "member", member)) {
            if (day.equals(day(date(row)))) {
                found.add(row);
            }
        }
        return found;
    }

    private static Map<String, String> entry(Call call, String table, String member, LocalDate day, String classId) {
        for (Map<String, String> row : on(call, table, member, day)) {
            if (row.get("ClassId").equals(classId)) {
                return row;
            }
        }
        return null;
    }

    private static int count(Call call, String table, LocalDate day, String classId) {
        int n = 0;
        for (Map<String, String> row : call.service.rows(table, "ClassId", classId)) {
            n += day.equals(day(date(row))) ? 1 : 0;
        }
        return n;
    }

    private static LocalTime start(Map<String, String> cls) {
        return LocalTime.of(Integer.parseInt(cls.get("ScheduledTime").substring(0, 2)), Integer.parseInt(cls.get("ScheduledTime").substring(2)));
    }

    private static boolean started(Map<String, String> cls, LocalDate day) {
        return !LocalDateTime.of(day, start(cls)).isAfter(LocalDateTime.now());
    }

    static Map<String, String> holiday(Call call, LocalDate day) {
        for (Map<String, String> row : call.service.rows("holiday", "club", call.club)) {
            if (day.equals(day(date(row)))) {
                return row;
            }
        }
        return null;
    }

    /** The member's packages that cover the class. */
    private static List<Map<String, String>> packages(Call call, String member, Map<String, String> cls) {
        List<Map<String, String>> found = new ArrayList<>();
        for (Map<String, String> row : call.service.rows("classPackage", "member", member)) {
            if ((" " + row.get("kinds") + " ").contains(" " + cls.get("kind") + " ")) {
                found.add(row);
            }
        }
        return found;
    }

    /** The club's class of that id. */
    private static Map<String, String> cls(Call call, String classId) {
        for (Map<String, String> row : call.service.rows("class", "ClassId", classId)) {
            if (call.club.equals(row.get("club"))) {
                return row;
            }
        }
        return null;
    }

    private static Map<String, String> row(Call call, String member, Map<String, String> cls, LocalDate day) {
        int taken = count(call, "classBooking", day, cls.get("ClassId"));
        int capacity = Integer.parseInt(cls.get("Capacity"));
        String link, text;
        if (started(cls, day)) {
            link = "NODATA";
            text = "Closed";
        } else if (entry(call, "classBooking", member, day, cls.get("ClassId")) != null) {
            link = "unregister";
            text = "Registered";
        } else if (entry(call, "classWaiting", member, day, cls.get("ClassId")) != null) {
            link = "uwl";
            text = "On the waiting list";
        } else if (packages(call, member, cls).isEmpty()) {
            link = "Buy_A_Service";
            text = (capacity - taken) + " of " + capacity + " places open";
        } else if (taken >= capacity) {
            link = "join_waiting_list";
            text = "Class full, " + count(call, "classWaiting", day, cls.get("ClassId")) + " waiting";
        } else {
            link = "register";
            text = (capacity - taken) + " of " + capacity + " places open";
        }
        return Reply.row("ScheduledTimeDisplay", start(cls).format(HOUR),
                "ScheduledEndTimeDisplay", start(cls).plusMinutes(Long.parseLong(cls.get("Length"))).format(HOUR),
                "ClassId", cls.get("ClassId"), "Capacity", cls.get("Capacity"), "Length", cls.get("Length"),
                "InstructorId", cls.get("InstructorId"), "DescriptionShort", cls.get("DescriptionShort"),
                "Description", cls.get("Description"), "ScheduledDate", day.format(DATE), "ActionTextData", text,
                "ActionLinkData", link, "ScheduledTime", cls.get("ScheduledTime"), "ClassIdDisplay", cls.get("ClassIdDisplay"));
    }

    /** The day's classes by time (none on a holiday), the first three of them also as the top three. */
    static String ClassesSchedule(Call call) {
        LocalDate day = day(call.get("Date"));
        List<Map<String, String>> all = new ArrayList<>();
        if (holiday(call, day) == null) {
            for (Map<String, String> cls : call.service.rows("class", "club", call.club)) {
                all.add(row(call, Core.memberId(call), cls, day));
            }
        }
        all.sort((a, b) -> a.get("ScheduledTime").compareTo(b.get("ScheduledTime")));
        Map<String, List<Map<String, String>>> tables = new LinkedHashMap<>();
        tables.put("tblClassesScheduleOnlyTopThree", all.subList(0, Math.min(3, all.size())));
        tables.put("tblClassesScheduleOnly", all);
        return Reply.tables("ClassesSchedule", tables);
    }

    static String CheckIsHoliday(Call call) {
        Map<String, String> holiday = holiday(call, day(call.get("Date")));
        return Reply.table("DocumentElement", "tblHoliday", holiday == null
                ? Reply.row("IsError", "No", "IsHoliday", "False")
                : Reply.row("IsError", "No", "IsHoliday", "True", "Message", holiday.get("Message"), "Name", holiday.get("Name")));
    }

    /** Whether the member may book at that date and time: not with another class or training session then. */
    static String ValidateJoinMailMemberAddSchedule(Call call) {
        Map<String, String> member = Core.member(call, call.get("UserId"));
        String error = null;
        if (member == null || !member.get("AccessCode").equals(call.get("AccessCode"))) {
            error = "Your access code is not valid.";
        } else {
            for (Map<String, String> booking : on(call, "classBooking", member.get("LoginId"), day(call.get("Date")))) {
                Map<String, String> cls = cls(call, booking.get("ClassId"));
                if (cls != null && cls.get("ScheduledTime").equals(call.get("ScheduledTime"))) {
                    error = "You already have " + cls.get("ClassIdDisplay") + " at this time.";
                }
            }
            for (Map<String, String> booking : on(call, "ptBooking", member.get("LoginId"), day(call.get("Date")))) {
                if (booking.get("time").equals(call.get("ScheduledTime"))) {
                    error = "You already have a training session at this time.";
                }
            }
        }
        return Reply.table("DocumentElement", "tblValidateAddSchedule", error == null
                ? Reply.row("errorMessage", "NODATA", "isDone", "true") : Reply.row("errorMessage", error, "isDone", "false"));
    }

    static String ServicePackageForRegisterClasses(Call call) {
        Map<String, String> cls = cls(call, call.get("ClassId"));
        List<Map<String, String>> rows = new ArrayList<>();
        for (Map<String, String> pack : cls == null ? new ArrayList<Map<String, String>>() : packages(call, Core.memberId(call), cls)) {
            rows.add(Reply.row("ServicePackageText", pack.get("ServicePackageText"), "ServicePackageValue",
                    pack.get("ServicePackageValue"), "errorMessage", "NODATA", "isDone", "true"));
        }
        if (rows.isEmpty()) {
            rows.add(Reply.row("ServicePackageText", "", "ServicePackageValue", "", "isDone", "false",
                    "errorMessage", "You have no service package for this class."));
        }
        return Reply.table("DocumentElement", "Table", rows);
    }

    static String SessionTypeByServicePackageForRegisterClasses(Call call) {
        List<Map<String, String>> rows = new ArrayList<>();
        for (Map<String, String> type : call.service.rows("sessionType", "package", call.get("ServicePackageValue"))) {
            rows.add(Reply.row("SessionTypeText", type.get("SessionTypeText"), "SessionTypeValue", type.get("SessionTypeValue")));
        }
        return Reply.table("DocumentElement", "Table", rows);
    }

    /** Why the member can't take the class with that package and session type, or null. */
    private static String refusal(Call call, String member, Map<String, String> cls, LocalDate day) {
        if (cls == null) {
            return "There is no such class.";
        }
        if (started(cls, day)) {
            return "This class has already started.";
        }
        Map<String, String> pack = null;
        for (Map<String, String> row : packages(call, member, cls)) {
            pack = row.get("ServicePackageValue").equals(call.get("ServicePackageValue")) ? row : pack;
        }
        if (pack == null) {
            return "Please choose a service package for this class.";
        }
        Map<String, String> type = call.service.row("sessionType", "SessionTypeValue", call.get("SessionTypeValue"));
        if (type == null || !type.get("package").equals(pack.get("ServicePackageValue"))) {
            return "Please choose a session type.";
        }
        if (entry(call, "classBooking", member, day, cls.get("ClassId")) != null) {
            return "You are already registered for this class.";
        }
        return null;
    }

    private static Map<String, String> newEntry(Call call, String member, LocalDate day) {
        return Reply.row("member", member, "ClassId", call.get("ClassId"), "Date", day.format(DATE),
                "ServicePackageValue", call.get("ServicePackageValue"), "SessionTypeValue", call.get("SessionTypeValue"),
                "SpecialInstructions", call.get("SpecialInstructions"));
    }

    static String RegisterClassesMemberAddSchedule(Call call) {
        String member = Core.memberId(call);
        LocalDate day = day(call.get("Date"));
        Map<String, String> cls = cls(call, call.get("ClassId"));
        String message = refusal(call, member, cls, day);
        if (message == null && count(call, "classBooking", day, cls.get("ClassId")) >= Integer.parseInt(cls.get("Capacity"))) {
            message = "This class is full. You can join the waiting list.";
        }
        if (message == null) {
            call.service.table("classBooking").add(newEntry(call, member, day));
            call.service.table("classWaiting").remove(entry(call, "classWaiting", member, day, cls.get("ClassId")));
            message = "You are registered for " + cls.get("ClassIdDisplay") + " on " + day.format(DATE) + ".";
        }
        return Reply.table("DocumentElement", "tblRegisterClassesMemberAddSchedule", Reply.row("Message", message));
    }

    static String JoinMailMemberAddSchedule(Call call) {
        String member = Core.memberId(call);
        LocalDate day = day(call.get("Date"));
        Map<String, String> cls = cls(call, call.get("ClassId"));
        String message = refusal(call, member, cls, day);
        if (message == null && entry(call, "classWaiting", member, day, cls.get("ClassId")) != null) {
            message = "You are already on the waiting list.";
        }
        if (message == null) {
            call.service.table("classWaiting").add(newEntry(call, member, day));
            message = "You are on the waiting list for " + cls.get("ClassIdDisplay") + " on " + day.format(DATE) + ".";
        }
        return Reply.table("DocumentElement", "tblJoinMailClassesMemberAddSchedule", Reply.row("Message", message));
    }

    /** Action "unregister" drops a registration, "uwl" leaves the waiting list; not once the class has started. */
    static String ActionRegisterClassesMemberAddSchedule(Call call) {
        String member = Core.memberId(call);
        LocalDate day = day(call.get("Date"));
        Map<String, String> cls = cls(call, call.get("ClassId"));
        String table = call.get("Action").equalsIgnoreCase("uwl") ? "classWaiting" : "classBooking";
        Map<String, String> entry = cls == null ? null : entry(call, table, member, day, cls.get("ClassId"));
        String message;
        if (entry == null || !call.get("Action").matches("(?i)unregister|uwl")) {
            message = "You are not registered for this class.";
        } else if (started(cls, day)) {
            message = "The deadline to drop this class has passed.";
        } else {
            call.service.table(table).remove(entry);
            return Reply.table("DocumentElement", "tblUnRegisterClassesMemberAddSchedule", Reply.row("Message",
                    (table.equals("classWaiting") ? "You left the waiting list for " : "You are unregistered from ")
                            + cls.get("ClassIdDisplay") + " on " + day.format(DATE) + ".", "IsDone", "True"));
        }
        return Reply.table("DocumentElement", "tblUnRegisterClassesMemberAddSchedule", Reply.row("Message", message, "IsDone", "False"));
    }

    /** The member's registered classes on the day, by time. */
    static String ViewClientSchedule(Call call) {
        LocalDate day = day(call.get("FDate"));
        List<Map<String, String>> rows = new ArrayList<>();
        for (Map<String, String> booking : on(call, "classBooking", Core.memberId(call), day)) {
            Map<String, String> cls = cls(call, booking.get("ClassId"));
            rows.add(Reply.row("Time", start(cls).format(HOUR), "Description", cls.get("ClassIdDisplay") + " - " + cls.get("Description"),
                    "Tid", cls.get("InstructorId"), "Date", day.format(DATE), "UnregisterText", "Drop Class",
                    "ClassStatus", "Registered", "Action", "unregister", "ScheduleTime", cls.get("ScheduledTime"),
                    "IsUnregister", "True", "ClassName", cls.get("ClassId"), "Connect", cls.getOrDefault("Connect", "NODATA"),
                    "ClassImageURL", cls.getOrDefault("ImageURL", "")));
        }
        rows.sort((a, b) -> a.get("ScheduleTime").compareTo(b.get("ScheduleTime")));
        return Reply.table("DocumentElement", "Table", rows);
    }
}
