// Part of the member-server stand-in: saved billing information and pending balances (issue 11).
package memberservice;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

class Billing {

    private static final DateTimeFormatter DATE = DateTimeFormatter.ofPattern("MM/dd/yyyy");
    private static final String[] CARD = {"firstName", "lastName", "cardType", "address", "address2", "city", "state", "zip", "country"};
    private static final String[] CARD_CC = {"firstNameCC", "lastNameCC", "cardType", "addressCC", "address2CC", "cityCC", "stateCC",
            "zipCodeCC", "countryCC"};
    private static final String[] BANK = {"bankName", "bankABACode", "bankAcctType", "bankAcctName", "bankAcctFirstName",
            "bankAcctLastName"};

    /** The member of the call's club whose access code the call sends as "code". */
    private static Map<String, String> byCode(Call call) {
        for (Map<String, String> m : call.service.rows("member", "AccessCode", call.get("code"))) {
            if (m.get("club").equals(call.club)) {
                return m;
            }
        }
        throw new IllegalArgumentException("Unknown access code.");
    }

    /** A number shown with all but its last four digits hidden. */
    private static String mask(String number) {
        return number.length() <= 4 ? number : number.substring(0, number.length() - 4).replaceAll(".", "X") + number.substring(number.length() - 4);
    }

    /** The saved cards and bank account in one row, each part NODATA when missing. */
    static String GetSavedCC(Call call) {
        Map<String, String> member = byCode(call);
        Map<String, String> row = Reply.row("IsError", "No");
        String[] slots = {"primary", "secondary"};
        for (int s = 0; s < 2; s++) {
            Map<String, String> card = Purchase.savedCard(call, member.get("LoginId"), slots[s]);
            String suffix = s == 0 ? "" : "2";
            row.put(s == 0 ? "is_primary" : "is_secondary", card == null ? "No" : "Yes");
            row.put("ccLastUpdate" + suffix, card == null ? "NODATA" : card.get("lastUpdate"));
            for (int i = 0; i < CARD.length; i++) {
                row.put(CARD_CC[i] + suffix, card == null ? "NODATA" : card.get(CARD[i]));
            }
            row.put("cardNumber" + suffix, card == null ? "NODATA" : mask(card.get("cardNumber")));
            row.put("cardExpDate" + suffix, card == null ? "NODATA" : card.get("cardExpDate"));
        }
        Map<String, String> bank = call.service.row("bankAccount", "member", member.get("LoginId"));
        for (String column : BANK) {
            row.put(column, bank == null ? "NODATA" : bank.get(column));
        }
        row.put("bankAcctNum", bank == null ? "NODATA" : mask(bank.get("bankAcctNum")));
        row.put("bankLastUpdate", bank == null ? "NODATA" : bank.get("lastUpdate"));
        return Reply.table("DocumentElement", "Table", row);
    }

    private static String done(String error, String saved) {
        return Reply.table("DocumentElement", "Table", error == null ? Reply.row("isDone", "Yes", "errorMessage", saved)
                : Reply.row("isDone", "No", "errorMessage", error));
    }

    /** Saves the card of the slot; an unchanged (masked) number keeps the saved one. */
    private static String saveCard(Call call, String slot, String suffix) {
        Map<String, String> member = byCode(call);
        Map<String, String> card = Purchase.savedCard(call, member.get("LoginId"), slot);
        String number = Purchase.decrypt(call.get("cardNumber" + suffix), Purchase.KEY);
        String expiry = Purchase.decrypt(call.get("cardExpDate" + suffix), Purchase.KEY);
        if (card != null && number.equals(mask(card.get("cardNumber")))) {
            number = card.get("cardNumber");
        }
        String error = Purchase.cardError(number, expiry, call.get("cardType" + suffix));
        if (error != null) {
            return done(error, null);
        }
        if (card == null) {
            card = Reply.row("member", member.get("LoginId"), "slot", slot);
            call.service.table("savedCard").add(card);
        }
        for (int i = 0; i < CARD.length; i++) {
            card.put(CARD[i], call.get(CARD_CC[i] + suffix));
        }
        card.put("cardNumber", number);
        card.put("cardExpDate", expiry);
        card.put("lastUpdate", LocalDate.now().format(DATE));
        return done(null, "Your " + slot + " card was saved.");
    }

    static String UpdatePrimaryCC(Call call) {
        return saveCard(call, "primary", "");
    }

    static String UpdateSecondaryCC(Call call) {
        return saveCard(call, "secondary", "2");
    }

    /** Saves the bank account; an unchanged (masked) account number keeps the saved one. */
    static String UpdateBankInfo(Call call) {
        Map<String, String> member = byCode(call);
        Map<String, String> bank = call.service.row("bankAccount", "member", member.get("LoginId"));
        String number = call.get("bankAcctNum");
        if (bank != null && number.equals(mask(bank.get("bankAcctNum")))) {
            number = bank.get("bankAcctNum");
        }
        if (!call.get("bankABACode").matches("\\d{9}")) {
            return done("The routing number must have 9 digits.", null);
        }
        if (!number.matches("\\d{4,17}")) {
            return done("The account number is not valid.", null);
        }
        if (bank == null) {
            bank = Reply.row("member", member.get("LoginId"));
            call.service.table("bankAccount").add(bank);
        }
        for (String column : BANK) {
            bank.put(column, call.get(column));
        }
        bank.put("bankAcctNum", number);
        bank.put("lastUpdate", LocalDate.now().format(DATE));
        return done(null, "Your bank account was saved.");
    }

    private static List<Map<String, String>> balances(Call call, Map<String, String> member, String kind) {
        List<Map<String, String>> found = new ArrayList<>();
        for (Map<String, String> b : call.service.rows("balance", "member", member.get("LoginId"))) {
            if (b.get("kind").equals(kind)) {
                found.add(b);
            }
        }
        return found;
    }

    private static BigDecimal total(List<Map<String, String>> balances) {
        BigDecimal total = BigDecimal.ZERO;
        for (Map<String, String> b : balances) {
            total = total.add(new BigDecimal(b.get("AmountDue")));
        }
        return total;
    }

    /** The balances of the kind, each with the total of them all. */
    private static String balanceRows(Call call, String kind) {
        List<Map<String, String>> balances = balances(call, Core.member(call, call.get("UserId")), kind);
        List<Map<String, String>> rows = new ArrayList<>();
        for (Map<String, String> b : balances) {
            int late = Integer.parseInt(b.get("daysLate"));
            rows.add(Reply.row("ServiceType", b.get("ServiceType"), "PaymentFrequency", b.get("PaymentFrequency"),
                    "PaymentDate", LocalDate.now().minusDays(late).format(DATE), "DaysDelinquent", String.valueOf(late),
                    "AmountDue", b.get("AmountDue"), "TrackingNumber", b.get("TrackingNumber"),
                    "TotalAmount", Purchase.money(total(balances)), "IsNServiceBalance", kind.equals("membership") ? "Yes" : "No"));
        }
        return Reply.table("DocumentElement", "Table", rows);
    }

    static String GetBalancePayment(Call call) {
        return balanceRows(call, "service");
    }

    static String GetBalanceMembershipPayment(Call call) {
        return balanceRows(call, "membership");
    }

    /** What the member is about to pay (a tracking number's amount, or "" for all with a code). */
    private static Map<String, String> pending(Call call, Map<String, String> member, String tracking) {
        for (Map<String, String> p : call.service.rows("pendingPayment", "member", member.get("LoginId"))) {
            if (p.get("TrackingNumber").equals(tracking)) {
                return p;
            }
        }
        Map<String, String> p = Reply.row("member", member.get("LoginId"), "TrackingNumber", tracking, "amount", "", "code", "");
        call.service.table("pendingPayment").add(p);
        return p;
    }

    /** The summary of paying the amount on one balance, which is kept for the payment. */
    private static String payOne(Call call, Map<String, String> member, Map<String, String> balance) {
        Map<String, List<Map<String, String>>> tables = new LinkedHashMap<>();
        BigDecimal amount;
        try {
            amount = new BigDecimal(call.get("Amount").trim().replace("$", "")).setScale(2, RoundingMode.HALF_UP);
        } catch (NumberFormatException e) {
            amount = BigDecimal.ZERO;
        }
        if (balance == null || amount.signum() <= 0 || amount.compareTo(new BigDecimal(balance.get("AmountDue"))) > 0) {
            tables.put("tblPurchanseDetail", Purchase.list(Reply.row("PackageId", "", "ErrorMessage", balance == null
                    ? "There is no such balance." : "Please enter an amount between $0.01 and $" + balance.get("AmountDue") + ".")));
            return Reply.tables("DataContainer", tables);
        }
        pending(call, member, balance.get("TrackingNumber")).put("amount", Purchase.money(amount));
        String paid = Purchase.money(amount);
        tables.put("tblPurchanseDetail", Purchase.list(Reply.row("PackageId", balance.get("TrackingNumber"), "ErrorMessage", "NODATA")));
        tables.put("tblPurchaserDetail", Purchase.list(Purchase.purchaser(call, member)));
        tables.put("tblItemDetail", Purchase.list(Reply.row("ImageURL", "", "Id", balance.get("TrackingNumber"),
                "Description", balance.get("ServiceType") + " balance", "Quantity", "1", "Cost", paid, "DiscountAmount", "0.00",
                "SubTotalAmount", paid)));
        tables.put("tblItemsTotalAmount", Purchase.list(Reply.row("subTotAmt", paid, "taxAmt", "0.00", "totAmt", paid, "discountAmt", "0.00")));
        tables.put("tblPayDetail", Purchase.list(Purchase.payDetail(call, member, Purchase.KEY)));
        return Reply.tables("DataContainer", tables);
    }

    private static Map<String, String> balance(Call call, Map<String, String> member, String tracking) {
        for (Map<String, String> b : call.service.rows("balance", "member", member.get("LoginId"))) {
            if (b.get("TrackingNumber").equals(tracking)) {
                return b;
            }
        }
        return null;
    }

    static String GetBalancePaymentByTrackingNumber(Call call) {
        Map<String, String> member = Core.member(call, call.get("UserId"));
        return payOne(call, member, balance(call, member, call.get("TrackingNumber")));
    }

    /** The membership balance (the member has at most one). */
    static String GetBalancePaymentDetailByID(Call call) {
        Map<String, String> member = Core.member(call, call.get("UserId"));
        List<Map<String, String>> dues = balances(call, member, "membership");
        return payOne(call, member, dues.isEmpty() ? null : dues.get(0));
    }

    /** Every service balance, less the discount code if the club knows it (the code is kept for the payment). */
    static String GetBalancePaymentAllByID(Call call) {
        Map<String, String> member = Core.member(call, call.get("UserId"));
        Map<String, String> discount = Purchase.discount(call, member, call.get("discountCode"));
        pending(call, member, "").put("code", discount == null ? "" : discount.get("Code"));
        Map<String, List<Map<String, String>>> tables = new LinkedHashMap<>();
        List<Map<String, String>> items = new ArrayList<>();
        BigDecimal sub = BigDecimal.ZERO, off = BigDecimal.ZERO;
        for (Map<String, String> b : balances(call, member, "service")) {
            BigDecimal due = new BigDecimal(b.get("AmountDue"));
            BigDecimal less = discount == null ? BigDecimal.ZERO
                    : due.multiply(new BigDecimal(discount.get("Percent"))).divide(new BigDecimal(100), 2, RoundingMode.HALF_UP);
            items.add(Reply.row("Item", b.get("ServiceType"), "ImageURL", "", "PackageId", b.get("TrackingNumber"),
                    "Description", b.get("PaymentFrequency") + " balance", "Quantity", "1", "Cost", b.get("AmountDue"),
                    "DiscountTotal", Purchase.money(less), "AmountDueToday", Purchase.money(due.subtract(less))));
            sub = sub.add(due);
            off = off.add(less);
        }
        tables.put("tblPurchanseDetail", items);
        tables.put("tblItemsTotalAmount", Purchase.list(Reply.row("subTotAmt", Purchase.money(sub), "taxAmt", "0.00",
                "totAmt", Purchase.money(sub.subtract(off)), "discountAmt", discount == null ? "" : Purchase.money(off))));
        tables.put("tblPurchaserDetail", Purchase.list(Purchase.purchaser(call, member)));
        tables.put("tblPayDetail", Purchase.list(Purchase.payDetail(call, member, Purchase.KEY)));
        return Reply.tables("DataContainer", tables);
    }

    /**
     * ProcessPayment for a balance: the tracking number's amount as last summed up, or ("") all
     * service balances less the kept code. An approved payment lowers or clears what it paid.
     */
    static String payBalance(Call call, Map<String, String> member, String tracking) {
        Map<String, String> pending = pending(call, member, tracking);
        List<Map<String, String>> paying = new ArrayList<>();
        BigDecimal amount;
        String code = Purchase.decrypt(call.get("Info8"), Purchase.KEY);
        if (tracking.isEmpty()) {
            code = code.isEmpty() ? pending.get("code") : code;
            paying.addAll(balances(call, member, "service"));
            Map<String, String> discount = Purchase.discount(call, member, code);
            BigDecimal due = total(paying);
            amount = discount == null ? due
                    : due.subtract(due.multiply(new BigDecimal(discount.get("Percent"))).divide(new BigDecimal(100), 2, RoundingMode.HALF_UP));
        } else {
            Map<String, String> balance = balance(call, member, tracking);
            if (balance != null) {
                paying.add(balance);
            }
            amount = balance == null ? BigDecimal.ZERO
                    : new BigDecimal(pending.get("amount").isEmpty() ? balance.get("AmountDue") : pending.get("amount"));
        }
        Map<String, String> paid = Purchase.charge(call, Purchase.KEY, member, tracking.isEmpty() ? "all balances" : "balance " + tracking,
                code, amount, paying.isEmpty() ? "There is no balance to pay." : null);
        if (!paid.get("transactionId").isEmpty()) {
            call.service.table("pendingPayment").remove(pending);
            for (Map<String, String> b : paying) {
                BigDecimal left = tracking.isEmpty() ? BigDecimal.ZERO : new BigDecimal(b.get("AmountDue")).subtract(amount);
                b.put("AmountDue", Purchase.money(left));
                if (left.signum() <= 0) {
                    call.service.table("balance").remove(b);
                }
            }
        }
        return Purchase.transaction(call, paid);
    }
}
