// Part of the member-server stand-in: the home screen's tiles, reward points, notifications and
// the link that signs the member in at another club.
package memberservice;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

class Home {

    /** The member's rows of the table, with the columns named. */
    static List<Map<String, String>> rows(Call call, String table, String... columns) {
        List<Map<String, String>> rows = new ArrayList<>();
        for (Map<String, String> row : call.service.rows(table, "member", Core.memberId(call))) {
            Map<String, String> out = Reply.row();
            for (String column : columns) {
                if (row.containsKey(column)) {
                    out.put(column, row.get(column));
                }
            }
            rows.add(out);
        }
        return rows;
    }

    static String GetMemberAppTabs(Call call) {
        return Reply.table("DocumentElement", "Table", rows(call, "tab", "ColumnName", "ShowTab", "DisplayText", "BaseURL", "Param"));
    }

    static String GetEarnedPointsByUser(Call call) {
        return Reply.table("DocumentElement", "Table", rows(call, "points", "DisplayText", "Value"));
    }

    static String PushedMessagesList(Call call) {
        return Reply.table("DocumentElement", "Table", rows(call, "notification", "MessageId", "Message", "SentBy",
                "PushDate", "PushTime", "unReadNotificationStatus"));
    }

    private static Map<String, String> notification(Call call) {
        for (Map<String, String> row : call.service.rows("notification", "member", Core.memberId(call))) {
            if (row.get("MessageId").equals(call.get("MessageID"))) {
                return row;
            }
        }
        return null;
    }

    static String UpdateNotificationStatus(Call call) {
        Map<String, String> row = notification(call);
        if (row != null) {
            row.put("unReadNotificationStatus", "True");
        }
        return Reply.table("DocumentElement", "tblUpdateNotification", done(row != null));
    }

    static String DeleteNotificationStatus(Call call) {
        Map<String, String> row = notification(call);
        call.service.table("notification").remove(row);
        return Reply.table("DocumentElement", "tblDeletNotification", done(row != null));
    }

    private static Map<String, String> done(boolean found) {
        return found ? Reply.row("isDone", "Yes", "errorMessage", "Done.")
                : Reply.row("isDone", "No", "errorMessage", "No such notification.");
    }

    /** The Token of a ShareApp tile signs its member in at the tile's club. */
    static String getShareAppData(Call call) {
        Map<String, String> share = call.service.row("share", "Token", call.get("Token"));
        Map<String, String> member = share == null ? null : call.service.row("member", "LoginId", share.get("member"));
        if (member == null) {
            return Reply.table("DocumentElement", "tblAuthenticateMember",
                    Reply.row("IsError", "Yes", "ErrorMessage", "This link is no longer valid."));
        }
        Map<String, String> row = Reply.row("IsError", "No", "ErrorMessage", "", "ActiveTrackingNumber", "",
                "Status", "Active", "TimeZoneAbbr", "EST", "TimeZoneName", "Eastern Standard Time", "TimeZoneUTC", "-05:00");
        for (String column : new String[]{"AccessCode", "LoginId", "UserId", "DisplayName", "Email", "FirstName",
                "LastName", "Type", "TypeDisplay", "BarCodeImageURL"}) {
            row.put(column, member.get(column));
        }
        return Reply.table("DocumentElement", "tblAuthenticateMember", row);
    }
}
