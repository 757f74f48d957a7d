// Stand-in for ksoap2-android's SoapEnvelope (the library is not served here): the SOAP 1.1
// envelope constant and the body fields that the app's calls use.
package org.ksoap2;

public class SoapEnvelope {

    public static final int VER11 = 110;
    public static final String ENV = "http://schemas.xmlsoap.org/soap/envelope/";

    public int version;
    public Object bodyOut;
    public Object bodyIn;

    public SoapEnvelope(int version) {
        this.version = version;
    }
}
