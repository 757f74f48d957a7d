// Part of the member-server stand-in: the .NET DataSet form of a reply, a diffgram whose container
// (DocumentElement, DataContainer, ...) holds each table's rows as elements named after the table.
package memberservice;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class Reply {

    /** A row from column, value pairs. */
    public static Map<String, String> row(String... columnsAndValues) {
        Map<String, String> row = new LinkedHashMap<>();
        for (int i = 0; i < columnsAndValues.length; i += 2) {
            row.put(columnsAndValues[i], columnsAndValues[i + 1]);
        }
        return row;
    }

    /** One table's rows in the container; no rows gives an empty diffgram. */
    public static String table(String container, String table, List<Map<String, String>> rows) {
        Map<String, List<Map<String, String>>> tables = new LinkedHashMap<>();
        tables.put(table, rows);
        return tables(container, tables);
    }

    /** One row in the container. */
    public static String table(String container, String table, Map<String, String> row) {
        List<Map<String, String>> rows = new ArrayList<>();
        rows.add(row);
        return table(container, table, rows);
    }

    /** Several tables in one container, as the detail screens read them. */
    public static String tables(String container, Map<String, List<Map<String, String>>> tables) {
        // The schema is left empty apart from its id, unlike a real DataSet reply, whose inline
        // schema describes each table and column.
        StringBuilder sb = new StringBuilder("<xs:schema xmlns:xs=\"http://www.w3.org/2001/XMLSchema\" id=\"")
                .append(container).append("\" /><diffgr:diffgram xmlns:diffgr=\"urn:schemas-microsoft-com:xml-diffgram-v1\">");
        boolean empty = true;
        for (List<Map<String, String>> rows : tables.values()) {
            empty &= rows.isEmpty();
        }
        if (!empty) {
            sb.append('<').append(container).append(" xmlns=\"\">");
            for (Map.Entry<String, List<Map<String, String>>> table : tables.entrySet()) {
                int index = 0;
                for (Map<String, String> row : table.getValue()) {
                    // Rows carry only diffgr:id, without the msdata:rowOrder a real DataSet writes
                    // on each row.
                    sb.append('<').append(table.getKey()).append(" diffgr:id=\"").append(table.getKey()).append(++index).append("\">");
                    for (Map.Entry<String, String> column : row.entrySet()) {
                        if (column.getValue() == null) {
                            continue; // a null column is left out of its row, as a DataSet writes it
                        }
                        sb.append('<').append(column.getKey()).append('>').append(escape(column.getValue()))
                                .append("</").append(column.getKey()).append('>');
                    }
                    sb.append("</").append(table.getKey()).append('>');
                }
            }
            sb.append("</").append(container).append('>');
        }
        return sb.append("</diffgr:diffgram>").toString();
    }

    static String escape(String text) {
        return text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
    }
}
