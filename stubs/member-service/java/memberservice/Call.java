// Part of the member-server stand-in: one SOAP call, its parameters and the club it was sent to.
package memberservice;

import java.util.Map;

public class Call {

    public final MemberService service;
    public final String method;
    public final Map<String, String> params;
    public final String club;

    Call(MemberService service, String method, Map<String, String> params, String club) {
        this.service = service;
        this.method = method;
        this.params = params;
        this.club = club;
    }

    /** The parameter's value, "" when the request did not carry it. */
    public String get(String name) {
        String value = params.get(name);
        return value == null ? "" : value;
    }
}
