// Part of the member-server stand-in: the clubs.
package memberservice;

class Core {

    static String GetFacilityList(Call call) {
        return Reply.table("DocumentElement", "Table", call.service.table("facility"));
    }
}
