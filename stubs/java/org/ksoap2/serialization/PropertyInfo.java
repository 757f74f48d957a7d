// Stand-in for ksoap2-android's PropertyInfo (the library is not served here): the name and value
// of one property of a SoapObject, as SoapObject.getPropertyInfo(index) gives it.
package org.ksoap2.serialization;

public class PropertyInfo {

    public String name;
    public Object value;

    public String getName() {
        return name;
    }

    public Object getValue() {
        return value;
    }
}
