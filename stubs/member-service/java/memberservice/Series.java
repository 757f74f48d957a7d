// Part of the member-server stand-in: class series, their schedules, agreements and payments (issue 10).
package memberservice;

import java.math.BigDecimal;
import java.time.DayOfWeek;
import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.time.format.TextStyle;
import java.time.temporal.TemporalAdjusters;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Map;

class Series {

    private static final DateTimeFormatter DATE = DateTimeFormatter.ofPattern("MM/dd/yyyy");

    static String GetProgramClassSeriesCategoryList(Call call) {
        return Reply.table("DocumentElement", "Table", call.service.table("seriesCategory"));
    }

    private static int placesLeft(Map<String, String> s) {
        return Integer.parseInt(s.get("capacity")) - Integer.parseInt(s.get("registered"));
    }

    static String GetProgramClassSeriesList(Call call) {
        List<Map<String, String>> rows = new ArrayList<>();
        for (Map<String, String> s : call.service.rows("series", "category", call.get("Category"))) {
            rows.add(Reply.row("tempCatString", s.get("category"), "itemId", s.get("Id"), "Title", s.get("Title"),
                    "ClassSeriesLengthDisplay", s.get("sessions") + " Classes",
                    "ClassSeriesCapacityDisplay", placesLeft(s) > 0 ? placesLeft(s) + " of " + s.get("capacity") + " places left" : "Full",
                    "ClassSeriesPriceDisplay", "$" + s.get("Price")));
        }
        return Reply.table("DocumentElement", "Table", rows);
    }

    private static Map<String, String> series(Call call, String id) {
        Map<String, String> s = call.service.row("series", "Id", id);
        if (s == null) {
            throw new IllegalArgumentException("No class series " + id + ".");
        }
        return s;
    }

    /** The dates of the classes: weekly, from the weekday's next occurrence after today. */
    private static List<LocalDate> dates(Map<String, String> s) {
        List<LocalDate> dates = new ArrayList<>();
        LocalDate date = LocalDate.now().with(TemporalAdjusters.next(DayOfWeek.valueOf(s.get("weekday"))));
        for (int i = 0; i < Integer.parseInt(s.get("sessions")); i++) {
            dates.add(date.plusWeeks(i));
        }
        return dates;
    }

    static String GetProgramClassSeriesDetailByID(Call call) {
        Map<String, String> s = series(call, call.get("Id"));
        List<LocalDate> dates = dates(s);
        return Reply.table("DocumentElement", "tblProgramClassSeriesDetail", Reply.row("seriesId", s.get("Id"),
                "title", s.get("Title"), "description", s.get("description"), "classType", s.get("classType"),
                "serviceType", s.get("serviceType"), "status", placesLeft(s) > 0 ? "Open" : "Full", "capacity", s.get("capacity"),
                "registeredPackages", s.get("registered"), "scheduledClasses", String.valueOf(dates.size()),
                "firstScheduledClass", dates.get(0).format(DATE) + " " + s.get("time"),
                "lastScheduledClass", dates.get(dates.size() - 1).format(DATE) + " " + s.get("time"),
                "memberPrice", "$" + s.get("Price"), "memberInitFee", "$0.00"));
    }

    static String GetProgramClassSeriesDetailScheduleByID(Call call) {
        Map<String, String> s = series(call, call.get("Id"));
        List<Map<String, String>> rows = new ArrayList<>();
        for (LocalDate date : dates(s)) {
            rows.add(Reply.row("ScheduledDate", date.format(DATE), "ScheduleDay", date.getDayOfWeek().getDisplayName(TextStyle.FULL, Locale.US),
                    "ScheduledDateTime", s.get("time"), "InstructorId", s.get("instructor"), "Length", s.get("length") + " Min",
                    "SessionTypeDisplay", s.get("classType"), "statusLabel", "Scheduled"));
        }
        return Reply.table("DocumentElement", "Table", rows);
    }

    /** The series' brochure page, served by this server; PathFile empty when it has none. */
    static String PurchaseProgramClassAgreementWitData(Call call) {
        Map<String, String> s = series(call, call.get("seriesId"));
        String brochure = s.get("brochure");
        return Reply.table("DocumentElement", "tblServiceAgreement", Reply.row("Description", s.get("Title") + " Brochure",
                "Filename", brochure, "PathFile", brochure.isEmpty() ? "" : call.service.base() + "/files/" + brochure));
    }

    /**
     * The purchase at the price of the code the member applied; a refusal when the series is full.
     * The card on file comes encrypted with the series screen's key, and not at all if there is none.
     */
    static String GetProgramClassSeriesCheckoutDetail(Call call) {
        Map<String, String> s = series(call, call.get("Id"));
        Map<String, String> member = Core.member(call, call.get("userID"));
        Map<String, String> item = Purchase.item(call, s.get("Id"));
        Map<String, List<Map<String, String>>> tables = Purchase.purchase(call, item,
                Purchase.discount(call, member, Purchase.applied(call, member, s.get("Id"))));
        if (placesLeft(s) <= 0) {
            tables.get("tblPurchanseDetail").get(0).put("ErrorMessage", "This class series is full.");
        }
        tables.remove("tblPayDetail");
        if (Purchase.savedCard(call, member.get("LoginId"), "primary") != null) {
            tables.put("tblPayDetail", Purchase.list(Purchase.payDetail(call, member, Purchase.SERIES_KEY)));
        }
        return Reply.tables("DataContainer", tables);
    }

    /** Charges the series (less the applied code) to the card; an approved payment takes a place. */
    static String ProgramClassSeriesProcessPayment(Call call) {
        Map<String, String> member = Core.member(call, Purchase.decrypt(call.get("userInfo"), Purchase.SERIES_KEY));
        Map<String, String> s = series(call, call.get("Id"));
        if (member == null) {
            throw new IllegalArgumentException("Unknown member.");
        }
        String coupon = Purchase.decrypt(call.get("Info8"), Purchase.SERIES_KEY);
        coupon = coupon.isEmpty() ? Purchase.applied(call, member, s.get("Id")) : coupon;
        BigDecimal amount = Purchase.amounts(Purchase.item(call, s.get("Id")), Purchase.discount(call, member, coupon))[4];
        Map<String, String> paid = Purchase.charge(call, Purchase.SERIES_KEY, member, "series " + s.get("Id"), coupon, amount,
                placesLeft(s) > 0 ? null : "This class series is full.");
        if (!paid.get("transactionId").isEmpty()) {
            s.put("registered", String.valueOf(Integer.parseInt(s.get("registered")) + 1));
            Purchase.apply(call, member, s.get("Id"), "");
        }
        return Purchase.transaction(call, paid);
    }
}
