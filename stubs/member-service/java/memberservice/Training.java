// Part of the member-server stand-in: personal training: trainers' free slots, booking and cancelling (issue 7).
package memberservice;

import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.LocalTime;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

class Training {

    private static LocalTime time(String hhmm) {
        return LocalTime.of(Integer.parseInt(hhmm.substring(0, 2)), Integer.parseInt(hhmm.substring(2, 4)));
    }

    /** The booking of the trainer's slot, whoever holds it, or null. */
    static Map<String, String> booking(Call call, String trainerId, LocalDate day, String hhmm) {
        for (Map<String, String> row : call.service.rows("ptBooking", "TrainerId", trainerId)) {
            if (day.equals(Classes.day(Classes.date(row))) && row.get("time").equals(hhmm)) {
                return row;
            }
        }
        return null;
    }

    private static Map<String, String> trainer(Call call, String trainerId) {
        Map<String, String> trainer = call.service.row("trainer", "TrainerId", trainerId);
        return trainer != null && call.club.equals(trainer.get("club")) ? trainer : null;
    }

    /** The member's PT package of that value that the trainer takes, or null. */
    private static Map<String, String> pack(Call call, Map<String, String> member, String trainerId, String value) {
        for (Map<String, String> row : call.service.rows("ptPackage", "member", member.get("LoginId"))) {
            if (row.get("ServicePackageValue").equals(value) && (" " + row.get("trainers") + " ").contains(" " + trainerId + " ")) {
                return row;
            }
        }
        return null;
    }

    /** The trainers at the member's club with slots that day. */
    static String MemberSchedulePTDropdownList(Call call) {
        List<Map<String, String>> rows = new ArrayList<>();
        for (Map<String, String> trainer : call.service.rows("trainer", "club", call.club)) {
            rows.add(Reply.row("TrainerId", trainer.get("TrainerId"), "DisplayName", trainer.get("DisplayName"),
                    "ImageURL", trainer.getOrDefault("ImageURL", "NODATA"), "Bio", trainer.get("Bio")));
        }
        return Reply.table("DocumentElement", "Table", rows);
    }

    /** The trainer's slots that day: free, the member's own (cancel by the trainer's notice), taken, or over. */
    static String MemberSchedulePT2(Call call) {
        LocalDate day = Classes.day(call.get("Date"));
        Map<String, String> trainer = trainer(call, call.get("TrainerID"));
        List<Map<String, String>> rows = new ArrayList<>();
        for (String hhmm : trainer == null ? new String[0] : trainer.get("slots").split(" ")) {
            LocalDateTime start = LocalDateTime.of(day, time(hhmm));
            Map<String, String> booking = booking(call, trainer.get("TrainerId"), day, hhmm);
            boolean mine = booking != null && booking.get("member").equals(Core.memberId(call));
            String link = !start.isAfter(LocalDateTime.now()) ? "NODATA" : mine ? "CANCEL APPT NOW" : booking != null ? "Reserved" : "RESERVE NOW";
            String cancel = !mine ? "NODATA" : link.equals("NODATA") ? "Attended"
                    : "Cancel by " + start.minusHours(Long.parseLong(trainer.get("cancelHours"))).format(Classes.DATE) + " "
                    + start.minusHours(Long.parseLong(trainer.get("cancelHours"))).format(Classes.HOUR);
            rows.add(Reply.row("DateT", hhmm, "LinkData", link, "TrainerId", trainer.get("TrainerId"),
                    "Time", day.format(Classes.DATE) + " " + time(hhmm).format(Classes.HOUR), "CancelText", cancel));
        }
        return Reply.table("DocumentElement", "Table", rows);
    }

    /** The PT packages of the member (by access code) that the trainer takes, with the sessions left. */
    static String GetServicePackageForSchdulePT(Call call) {
        Map<String, String> member = call.service.row("member", "AccessCode", call.get("requestedAccessCode"));
        List<Map<String, String>> rows = new ArrayList<>();
        for (Map<String, String> row : member == null ? new ArrayList<Map<String, String>>() : call.service.rows("ptPackage", "member", member.get("LoginId"))) {
            if (pack(call, member, call.get("passTid"), row.get("ServicePackageValue")) != null) {
                rows.add(Reply.row("ServicePackageText", row.get("ServicePackageText") + " (" + row.get("Remaining") + " left)",
                        "ServicePackageValue", row.get("ServicePackageValue")));
            }
        }
        return Reply.table("DocumentElement", "Table", rows);
    }

    /** The package's session lengths (minutes). */
    static String GetTimeLengthForSchdulePT(Call call) {
        List<Map<String, String>> rows = new ArrayList<>();
        for (Map<String, String> row : call.service.rows("ptPackage", "ServicePackageValue", call.get("trackingNumber"))) {
            for (String minutes : row.get("lengths").split(" ")) {
                rows.add(Reply.row("ServicePackageText", minutes + " Minutes", "ServicePackageValue", minutes));
            }
        }
        return Reply.table("DocumentElement", "Table", rows);
    }

    static String GetSessionTypeForSchdulePT(Call call) {
        List<Map<String, String>> rows = new ArrayList<>();
        for (Map<String, String> type : call.service.rows("ptSessionType", "package", call.get("trackingNumber"))) {
            rows.add(Reply.row("ServicePackageText", type.get("Text"), "ServicePackageValue", type.get("Value")));
        }
        return Reply.table("DocumentElement", "Table", rows);
    }

    /** Books the free slot on the member's package, which gives up one session. */
    static String Addapointment(Call call) {
        Map<String, String> member = Core.member(call, call.get("UserId"));
        LocalDate day = Classes.day(call.get("requestedDate"));
        String hhmm = call.get("requestedTime");
        Map<String, String> trainer = trainer(call, call.get("requestedTid"));
        Map<String, String> pack = member == null ? null : pack(call, member, call.get("requestedTid"), call.get("servicePackage"));
        Map<String, String> type = call.service.row("ptSessionType", "Value", call.get("sessionTypes"));
        String error;
        if (trainer == null || !(" " + trainer.get("slots") + " ").contains(" " + hhmm + " ")
                || !LocalDateTime.of(day, time(hhmm)).isAfter(LocalDateTime.now())) {
            error = "This time is not open for booking.";
        } else if (booking(call, trainer.get("TrainerId"), day, hhmm) != null) {
            error = "This time has just been taken.";
        } else if (pack == null || !(" " + pack.get("lengths") + " ").contains(" " + call.get("scheduleLength") + " ")
                || type == null || !type.get("package").equals(pack.get("ServicePackageValue"))) {
            error = "Please choose a package, a length and a session type.";
        } else if (Integer.parseInt(pack.get("Remaining")) < 1) {
            error = "Your " + pack.get("ServicePackageText") + " has no sessions left.";
        } else {
            pack.put("Remaining", String.valueOf(Integer.parseInt(pack.get("Remaining")) - 1));
            call.service.table("ptBooking").add(Reply.row("member", member.get("LoginId"), "TrainerId", trainer.get("TrainerId"),
                    "Date", day.format(Classes.DATE), "time", hhmm, "ServicePackageValue", pack.get("ServicePackageValue"),
                    "Length", call.get("scheduleLength"), "SessionType", type.get("Value"), "notes", call.get("notes")));
            error = "Your session with " + trainer.get("DisplayName") + " on " + day.format(Classes.DATE) + " at "
                    + time(hhmm).format(Classes.HOUR) + " is booked.";
        }
        return Reply.table("DocumentElement", "tblAddApointment", Reply.row("DisplayError", error));
    }

    /** Cancels the member's booking up to the trainer's notice before it; the session goes back to its package. */
    static String CancelAppointment(Call call) {
        Map<String, String> member = Core.member(call, call.get("UserId"));
        LocalDate day = Classes.day(call.get("requestedDate"));
        Map<String, String> trainer = trainer(call, call.get("requestedTid"));
        Map<String, String> booking = trainer == null ? null : booking(call, trainer.get("TrainerId"), day, call.get("requestedTime"));
        Map<String, String> row;
        if (member == null || booking == null || !booking.get("member").equals(member.get("LoginId"))) {
            row = Reply.row("errorMessage", "You have no appointment at this time.", "isDone", "No");
        } else if (LocalDateTime.of(day, time(booking.get("time"))).minusHours(Long.parseLong(trainer.get("cancelHours")))
                .isBefore(LocalDateTime.now())) {
            row = Reply.row("errorMessage", "Sessions with " + trainer.get("DisplayName") + " can only be cancelled "
                    + trainer.get("cancelHours") + " hours ahead.", "isDone", "No");
        } else {
            call.service.table("ptBooking").remove(booking);
            Map<String, String> pack = pack(call, member, trainer.get("TrainerId"), booking.get("ServicePackageValue"));
            if (pack != null) {
                pack.put("Remaining", String.valueOf(Integer.parseInt(pack.get("Remaining")) + 1));
            }
            row = Reply.row("errorMessage", "Your appointment is cancelled.", "isDone", "Yes");
        }
        return Reply.table("DocumentElement", "tblGuestRegister", row);
    }
}
