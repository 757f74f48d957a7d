// Part of the member-server stand-in: service packages, coupons, agreements and card payments (issue 9).
package memberservice;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.nio.charset.StandardCharsets;
import java.time.LocalDate;
import java.time.YearMonth;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

class Purchase {

    /**
     * The keys the app's card screens encrypt the card fields with (AES/CBC/PKCS5, this IV, Base64;
     * the key's first 16 bytes): the purchase and pending-balance screens' and the class series one's.
     */
    static final String KEY = "YOUR_16_BYTE_KEY", SERIES_KEY = "YOUR_AES_PASSWORD";
    private static final String IV = "encryptionIntVec";

    private static Cipher cipher(int mode, String key) throws Exception {
        Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
        cipher.init(mode, new SecretKeySpec(Arrays.copyOf(key.getBytes(StandardCharsets.UTF_8), 16), "AES"),
                new IvParameterSpec(IV.getBytes(StandardCharsets.UTF_8)));
        return cipher;
    }

    static String encrypt(String plain, String key) {
        try {
            return Base64.getEncoder().encodeToString(cipher(Cipher.ENCRYPT_MODE, key).doFinal(plain.getBytes(StandardCharsets.UTF_8)));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /** What the app encrypted; "" for a field it sent empty (an encryption of null). */
    static String decrypt(String base64, String key) {
        if (base64.trim().isEmpty()) {
            return "";
        }
        try {
            return new String(cipher(Cipher.DECRYPT_MODE, key).doFinal(Base64.getMimeDecoder().decode(base64.trim())), StandardCharsets.UTF_8);
        } catch (Exception e) {
            throw new IllegalArgumentException("cannot decrypt a card field", e);
        }
    }

    static List<Map<String, String>> list(Map<String, String> row) {
        List<Map<String, String>> rows = new ArrayList<>();
        rows.add(row);
        return rows;
    }

    static String money(BigDecimal amount) {
        return amount.setScale(2, RoundingMode.HALF_UP).toPlainString();
    }

    private static List<Map<String, String>> packages(Call call, String category) {
        List<Map<String, String>> found = new ArrayList<>();
        for (Map<String, String> p : call.service.rows("servicePackage", "club", call.club)) {
            if (p.get("category").equals(category)) {
                found.add(p);
            }
        }
        return found;
    }

    /** The categories of the club that have packages for sale. */
    static String GetServiceCategoriesList(Call call) {
        List<Map<String, String>> rows = new ArrayList<>();
        for (Map<String, String> c : call.service.rows("serviceCategory", "club", call.club)) {
            int count = packages(call, c.get("Id")).size();
            if (count > 0) {
                rows.add(Reply.row("ItemCount", String.valueOf(count), "accessCode", call.get("accessCode"), "Id", c.get("Id"),
                        "cid", call.get("cid"), "Description", c.get("Description")));
            }
        }
        return Reply.table("DocumentElement", "Table", rows);
    }

    /** The packages of the category named (by its Description). */
    static String GetPurchaseMemberlistByCat(Call call) {
        List<Map<String, String>> rows = new ArrayList<>();
        for (Map<String, String> c : call.service.rows("serviceCategory", "club", call.club)) {
            if (c.get("Description").equals(call.get("category"))) {
                for (Map<String, String> p : packages(call, c.get("Id"))) {
                    rows.add(Reply.row("PackagePriceDisplay", "$" + p.get("Price"), "Description", p.get("Description"),
                            "Id", p.get("Id"), "SessionCountDisplay", p.get("SessionCount").isEmpty() ? "Unlimited" : p.get("SessionCount") + " Sessions",
                            "PackageLengthDisplay", p.get("TermDate"), "IdDisplay", p.get("IdDisplay"), "IsReadOnly", p.get("IsReadOnly")));
                }
            }
        }
        return Reply.table("DocumentElement", "Table", rows);
    }

    /** What is sold under this id: a service package of the call's club or a class series; null if nothing. */
    static Map<String, String> item(Call call, String id) {
        for (Map<String, String> p : call.service.rows("servicePackage", "club", call.club)) {
            if (p.get("Id").equals(id)) {
                return p;
            }
        }
        Map<String, String> s = call.service.row("series", "Id", id);
        return s == null ? null : Reply.row("Id", id, "IdDisplay", id, "Description", s.get("Title"), "Type", "Class Series",
                "SessionCount", s.get("sessions"), "Price", s.get("Price"), "TaxRate", s.get("TaxRate"),
                "TermDate", s.get("sessions") + " Weeks", "PaymentFrequency", "One Time", "NumberofPayments", "1",
                "Restrictions", "", "CloseAction", "Expire");
    }

    /** The code the member applied to the item (CheckInDiscountCode), until the purchase starts over. */
    static String applied(Call call, Map<String, String> member, String item) {
        for (Map<String, String> a : call.service.rows("appliedCoupon", "member", member.get("LoginId"))) {
            if (a.get("item").equals(item)) {
                return a.get("code");
            }
        }
        return "";
    }

    static void apply(Call call, Map<String, String> member, String item, String code) {
        call.service.table("appliedCoupon").removeIf(a -> a.get("member").equals(member.get("LoginId")) && a.get("item").equals(item));
        if (!code.isEmpty()) {
            call.service.table("appliedCoupon").add(Reply.row("member", member.get("LoginId"), "item", item, "code", code));
        }
    }

    /** The member's club's discount code, whatever the case it was typed in; null if none. */
    static Map<String, String> discount(Call call, Map<String, String> member, String code) {
        for (Map<String, String> d : call.service.rows("discountCode", "club", member.get("club"))) {
            if (d.get("Code").equalsIgnoreCase(code.trim())) {
                return d;
            }
        }
        return null;
    }

    /** The item's price, the discount, tax and total: [price, discount, after discount, tax, total]. */
    static BigDecimal[] amounts(Map<String, String> item, Map<String, String> discount) {
        BigDecimal price = new BigDecimal(item.get("Price"));
        BigDecimal off = discount == null ? BigDecimal.ZERO
                : price.multiply(new BigDecimal(discount.get("Percent"))).divide(new BigDecimal(100), 2, RoundingMode.HALF_UP);
        BigDecimal net = price.subtract(off);
        BigDecimal tax = net.multiply(new BigDecimal(item.get("TaxRate"))).setScale(2, RoundingMode.HALF_UP);
        return new BigDecimal[]{price, off, net, tax, net.add(tax)};
    }

    static Map<String, String> savedCard(Call call, String member, String slot) {
        for (Map<String, String> card : call.service.rows("savedCard", "member", member)) {
            if (card.get("slot").equals(slot)) {
                return card;
            }
        }
        return null;
    }

    /** The member's name and address as the summaries show the purchaser. */
    static Map<String, String> purchaser(Call call, Map<String, String> member) {
        Map<String, String> profile = call.service.row("profile", "member", member.get("LoginId"));
        return Reply.row("firstNameLabel", member.get("FirstName"), "lastNameLabel", member.get("LastName"),
                "addressLabel", profile.get("address"), "address2Label", profile.get("address2"), "cityLabel", profile.get("city"),
                "stateLabel", profile.get("state"), "zipCodeLabel", profile.get("zip"), "purchaserImage", profile.get("image"));
    }

    /** The primary card on file, its number and expiry encrypted with the key; NODATA when there is none. */
    static Map<String, String> payDetail(Call call, Map<String, String> member, String key) {
        Map<String, String> card = savedCard(call, member.get("LoginId"), "primary");
        if (card == null) {
            return Reply.row("firstName", "NODATA", "lastName", "NODATA", "zipCode", "NODATA", "showWebView", "No",
                    "cardNumber", "NODATA", "cardExpDate", "NODATA", "cardType", "NODATA");
        }
        return Reply.row("firstName", card.get("firstName"), "lastName", card.get("lastName"), "zipCode", card.get("zip"),
                "showWebView", "No", "cardNumber", encrypt(card.get("cardNumber"), key), "cardExpDate", encrypt(card.get("cardExpDate"), key),
                "cardType", card.get("cardType"));
    }

    /** The DataContainer tables of a package's purchase, with the discount if one applies. */
    static Map<String, List<Map<String, String>>> purchase(Call call, Map<String, String> item, Map<String, String> discount) {
        Map<String, String> member = Core.member(call, call.get("userID"));
        if (item == null || member == null) {
            throw new IllegalArgumentException("No such package or member.");
        }
        BigDecimal[] a = amounts(item, discount);
        int payments = Integer.parseInt(item.get("NumberofPayments"));
        BigDecimal first = a[4].divide(new BigDecimal(payments), 2, RoundingMode.HALF_UP);
        Map<String, List<Map<String, String>>> tables = new LinkedHashMap<>();
        tables.put("tblPurchanseDetail", list(Reply.row("ErrorMessage", "NODATA", "PackageId", item.get("Id"),
                "Description", item.get("Description"), "Type", item.get("Type"), "SessionCount", item.get("SessionCount"),
                "Price", money(a[0]), "TermDate", item.get("TermDate"), "PaymentFrequency", item.get("PaymentFrequency"),
                "NumberofPayments", item.get("NumberofPayments"), "FirstPaymentAmount", money(first),
                "SecondPaymentAmount", payments > 1 ? money(first) : "", "PackageInitFee", "0.00", "ServicePrice", money(a[2]),
                "AmountDueToday", money(first), "Restrictions", item.get("Restrictions"), "CloseAction", item.get("CloseAction"),
                "discountCodetext", discount == null ? "" : discount.get("Text"))));
        tables.put("tblPurchaserDetail", list(purchaser(call, member)));
        tables.put("tblItemDetail", list(Reply.row("ImageURL", "", "Id", item.get("IdDisplay"), "Description", item.get("Description"),
                "Quantity", "1", "Cost", money(a[0]), "DiscountAmount", money(a[1]), "SubTotalAmount", money(a[2]))));
        tables.put("tblItemsTotalAmount", list(Reply.row("subTotAmt", money(a[0]), "taxAmt", money(a[3]), "totAmt", money(a[4]),
                "discountAmt", money(a[1]))));
        tables.put("tblPayDetail", list(payDetail(call, member, KEY)));
        return tables;
    }

    /** The purchase of the item, starting over without a discount code. */
    static String GetPurchaseDetail(Call call) {
        String reply = Reply.tables("DataContainer", purchase(call, item(call, call.get("packageType")), null));
        apply(call, Core.member(call, call.get("userID")), call.get("packageType"), "");
        return reply;
    }

    /** The purchase again at the code's price, the code kept for it; or the refusal alone. */
    static String CheckInDiscountCode(Call call) {
        Map<String, String> discount = discount(call, Core.member(call, call.get("userID")), call.get("discountCode"));
        if (discount == null) {
            return Reply.table("DataContainer", "tblPurchanseDetail",
                    Reply.row("ErrorMessage", "The discount code " + call.get("discountCode") + " is not valid."));
        }
        String reply = Reply.tables("DataContainer", purchase(call, item(call, call.get("packageType")), discount));
        apply(call, Core.member(call, call.get("userID")), call.get("packageType"), discount.get("Code"));
        return reply;
    }

    static String PurchaseServiceAgreementWitData(Call call) {
        Map<String, String> item = item(call, call.get("packageId"));
        if (item == null) {
            throw new IllegalArgumentException("No such package.");
        }
        return Reply.table("DocumentElement", "tblServiceAgreement", Reply.row("Description", item.get("AgreementName"),
                "Filename", item.get("Agreement"), "PathFile", call.service.base() + "/files/" + item.get("Agreement"),
                "TemplateName", item.get("AgreementName"), "IsPDF", "No", "AgreementText", ""));
    }

    static String GetCardTypeList(Call call) {
        return Reply.table("DocumentElement", "Table", call.service.table("cardType"));
    }

    /** A number passes the Luhn check the card networks use. */
    static boolean validNumber(String number) {
        if (!number.matches("\\d{13,19}")) {
            return false;
        }
        int sum = 0;
        for (int i = 0; i < number.length(); i++) {
            int d = number.charAt(number.length() - 1 - i) - '0';
            sum += i % 2 == 1 ? (d * 2 > 9 ? d * 2 - 9 : d * 2) : d;
        }
        return sum % 10 == 0;
    }

    /**
     * A 16-digit number comes in two encrypted parts, from either card screen (so under either key);
     * Data is the token the payment then gets as Info5: the number under the same key.
     */
    static String GetConsolidatedInfo(Call call) {
        for (String key : new String[]{KEY, SERIES_KEY}) {
            try {
                String number = decrypt(call.get("info1"), key) + decrypt(call.get("info2"), key);
                if (validNumber(number)) {
                    return Reply.table("DocumentElement", "tblConsolidatedInfo",
                            Reply.row("IsError", "No", "Data", encrypt(number, key), "Error", "NODATA"));
                }
            } catch (IllegalArgumentException e) {
                // not this screen's key
            }
        }
        return Reply.table("DocumentElement", "tblConsolidatedInfo",
                Reply.row("IsError", "Yes", "Data", "", "Error", "The card number is not valid."));
    }

    /** Why the card can't be charged, or null. */
    static String cardError(String number, String expiry, String type) {
        if (!validNumber(number)) {
            return "The card number is not valid.";
        }
        if (type.isEmpty() || type.equals("NONE")) {
            return "Please choose the card type.";
        }
        if (!expiry.matches("\\d{1,2}/\\d{4}") || Integer.parseInt(expiry.split("/")[0]) < 1 || Integer.parseInt(expiry.split("/")[0]) > 12) {
            return "The expiration date is not valid.";
        }
        if (YearMonth.of(Integer.parseInt(expiry.split("/")[1]), Integer.parseInt(expiry.split("/")[0])).isBefore(YearMonth.now())) {
            return "The card has expired.";
        }
        return null;
    }

    /**
     * Charges the card the fields describe (all AES-encrypted) for what packageType names (a
     * package, else a balance), and records what was typed. The payment stand-in declines unless a
     * test set approvePayments.
     */
    static String ProcessPayment(Call call) {
        Map<String, String> member = Core.member(call, decrypt(call.get("userInfo"), KEY));
        Map<String, String> item = item(call, call.get("packageType"));
        if (member == null) {
            throw new IllegalArgumentException("Unknown member.");
        }
        if (item == null) { // a balance's tracking number, or none for all balances
            return Billing.payBalance(call, member, call.get("packageType"));
        }
        String coupon = decrypt(call.get("Info8"), KEY);
        coupon = coupon.isEmpty() ? applied(call, member, item.get("Id")) : coupon;
        Map<String, String> paid = charge(call, KEY, member, "package " + item.get("Id"), coupon, amounts(item, discount(call, member, coupon))[4], null);
        if (paid.get("transactionId").length() > 0) {
            apply(call, member, item.get("Id"), "");
        }
        return transaction(call, paid);
    }

    /**
     * Charges the card of the call's Info fields (encrypted with the key) unless refused (refusal
     * not null), and records the payment with what was typed.
     */
    static Map<String, String> charge(Call call, String key, Map<String, String> member, String what, String coupon,
                                      BigDecimal amount, String refusal) {
        String number = decrypt(call.get("Info5"), key), expiry = decrypt(call.get("Info6"), key), type = decrypt(call.get("Info4"), key);
        String error = refusal != null ? refusal : cardError(number, expiry, type);
        if (error == null && !call.service.approvePayments) {
            error = "The card was declined.";
        }
        String id = "T" + (100001 + call.service.table("payment").size());
        String date = LocalDate.now().format(DateTimeFormatter.ofPattern("MM/dd/yyyy"));
        Map<String, String> paid = Reply.row("member", member.get("LoginId"), "for", what,
                "firstName", decrypt(call.get("Info1"), key), "lastName", decrypt(call.get("Info2"), key), "zip", decrypt(call.get("Info3"), key),
                "cardType", type, "cardNumber", number, "expiry", expiry, "cvv", decrypt(call.get("Info7"), key), "coupon", coupon,
                "amount", money(amount), "status", error == null ? "Approved" : error, "transactionId", error == null ? id : "", "date", date);
        call.service.table("payment").add(paid);
        return paid;
    }

    /** The DataContainer's dttransaction of a recorded payment. */
    static String transaction(Call call, Map<String, String> paid) {
        if (paid.get("transactionId").isEmpty()) {
            return Reply.table("DataContainer", "dttransaction", Reply.row("isDone", "No", "errorMessage", paid.get("status")));
        }
        String number = paid.get("cardNumber");
        return Reply.table("DataContainer", "dttransaction", Reply.row("isDone", "Yes", "errorMessage", "",
                "transactionId", paid.get("transactionId"), "transactiondate", paid.get("date"),
                "paymentMethod", call.service.row("cardType", "Value", paid.get("cardType")).get("DisplayText") + " ending in "
                        + number.substring(number.length() - 4), "totalPaid", "$" + paid.get("amount")));
    }
}
