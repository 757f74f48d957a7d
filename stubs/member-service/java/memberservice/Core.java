// Part of the member-server stand-in: the clubs, signing in and the member's password.
package memberservice;

import java.nio.charset.StandardCharsets;
import java.util.Base64;
import java.util.Map;

class Core {

    static String GetFacilityList(Call call) {
        return Reply.table("DocumentElement", "Table", call.service.table("facility"));
    }

    /**
     * The member known by this LoginId (what the app sends as UserId), member UserId or Email: of
     * the call's club only, or of any club when the call names none.
     */
    static Map<String, String> member(Call call, String id) {
        for (Map<String, String> member : call.service.table("member")) {
            if ((id.equalsIgnoreCase(member.get("LoginId")) || id.equalsIgnoreCase(member.get("Email"))
                    || id.equals(member.get("UserId"))) && (call.club.isEmpty() || call.club.equals(member.get("club")))) {
                return member;
            }
        }
        return null;
    }

    /** The LoginId of the member the call's UserId names, which keys the member's rows; "" if none. */
    static String memberId(Call call) {
        Map<String, String> member = member(call, call.get("UserId"));
        return member == null ? "" : member.get("LoginId");
    }

    static String AuthenticateMemberLogin(Call call) {
        Map<String, String> member = member(call, call.get("UserId"));
        if (member == null || !member.get("club").equals(call.club) || !member.get("Password").equals(call.get("UserPwd"))) {
            return Reply.table("DocumentElement", "tblAuthenticateMemberLogin",
                    Reply.row("Message", "Invalid Email/Username or Password."));
        }
        Map<String, String> row = Reply.row("Message", "Login Success : Status OK");
        for (String column : new String[]{"ResetPassword", "UserId", "LoginId", "DisplayName", "Email", "FirstName",
                "LastName", "Type", "TypeDisplay", "BarCodeImageURL", "AccessCode"}) {
            row.put(column, member.get(column));
        }
        return Reply.table("DocumentElement", "tblAuthenticateMemberLogin", row);
    }

    static String forgotPassword(Call call) {
        Map<String, String> member = member(call, call.get("UserID"));
        Map<String, String> row = member == null
                ? Reply.row("isDone", "No", "errorMessage", "No member found with this Email/Username.")
                : Reply.row("isDone", "Yes", "errorMessage", "A link to reset your password has been sent to " + member.get("Email") + ".");
        return Reply.table("DocumentElement", "tblResetPassword", row);
    }

    /** UID and Password come Base64-encoded, the Password as "UserId:old:new". */
    static String resetPassword(Call call) {
        String[] parts = decode(call.get("Password")).split(":", 3);
        Map<String, String> member = member(call, decode(call.get("UID")));
        Map<String, String> row;
        if (member == null || parts.length < 3 || !member.get("LoginId").equalsIgnoreCase(parts[0])) {
            row = Reply.row("isDone", "No", "errorMessage", "Unknown member.");
        } else if (!member.get("Password").equals(parts[1])) {
            row = Reply.row("isDone", "No", "errorMessage", "The old password is not correct.");
        } else {
            member.put("Password", parts[2]);
            member.put("ResetPassword", "false");
            row = Reply.row("isDone", "Yes", "errorMessage", "Your password has been changed.");
        }
        return Reply.table("DocumentElement", "tblResetPassword", row);
    }

    private static String decode(String base64) {
        return new String(Base64.getMimeDecoder().decode(base64.trim()), StandardCharsets.UTF_8);
    }
}
