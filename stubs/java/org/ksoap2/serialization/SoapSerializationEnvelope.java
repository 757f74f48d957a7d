// Stand-in for ksoap2-android's SoapSerializationEnvelope (the library is not served here): writes
// the request envelope from a SoapObject and reads the reply's body into SoapObject/SoapPrimitive
// trees. An element with child elements becomes a SoapObject, one with text a SoapPrimitive, an
// empty one an empty SoapObject ("anyType{}"); a Fault becomes a SoapFault.
package org.ksoap2.serialization;

import java.io.InputStream;

import javax.xml.parsers.DocumentBuilderFactory;

import org.ksoap2.SoapEnvelope;
import org.ksoap2.SoapFault;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

public class SoapSerializationEnvelope extends SoapEnvelope {

    public boolean dotNet;

    public SoapSerializationEnvelope(int version) {
        super(version);
    }

    public void setOutputSoapObject(Object soapObject) {
        bodyOut = soapObject;
    }

    /** The first value of the reply's method element; throws the fault if the server sent one. */
    public Object getResponse() throws SoapFault {
        if (bodyIn instanceof SoapFault) {
            throw (SoapFault) bodyIn;
        }
        SoapObject body = (SoapObject) bodyIn;
        return body == null || body.getPropertyCount() == 0 ? null : body.getProperty(0);
    }

    public String toXml() {
        StringBuilder sb = new StringBuilder("<?xml version=\"1.0\" encoding=\"utf-8\"?>")
                .append("<v:Envelope xmlns:i=\"http://www.w3.org/2001/XMLSchema-instance\" xmlns:v=\"")
                .append(ENV).append("\"><v:Header /><v:Body>");
        SoapObject method = (SoapObject) bodyOut;
        if (dotNet) {
            sb.append('<').append(method.getName()).append(" xmlns=\"").append(escape(method.getNamespace())).append("\">");
        } else {
            sb.append("<n0:").append(method.getName()).append(" xmlns:n0=\"").append(escape(method.getNamespace())).append("\">");
        }
        writeProperties(sb, method);
        sb.append(dotNet ? "</" : "</n0:").append(method.getName()).append('>');
        return sb.append("</v:Body></v:Envelope>").toString();
    }

    /**
     * Each property is written as a bare element with no i:type attribute, unlike ksoap2, which
     * adds one to each property unless implicitTypes is set.
     */
    private void writeProperties(StringBuilder sb, SoapObject object) {
        for (int i = 0; i < object.getPropertyCount(); i++) {
            String name = object.names.get(i);
            Object value = object.getProperty(i);
            if (value == null) {
                sb.append('<').append(name).append(" i:nil=\"true\" />");
                continue;
            }
            sb.append('<').append(name).append('>');
            if (value instanceof SoapObject) {
                writeProperties(sb, (SoapObject) value);
            } else {
                sb.append(escape(value.toString()));
            }
            sb.append("</").append(name).append('>');
        }
    }

    private static String escape(String text) {
        return text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }

    /**
     * This stub reads the reply from a raw stream with a DOM parser, while ksoap2's parseBody
     * takes an XmlPullParser that is already positioned in the envelope.
     */
    public void parseBody(InputStream in) throws Exception {
        DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
        factory.setNamespaceAware(true);
        Element envelope = factory.newDocumentBuilder().parse(in).getDocumentElement();
        Element body = firstChild(firstChild(envelope, "Body"), null);
        if (body == null) {
            throw new SoapFault("Client", "no body in the reply");
        }
        if ("Fault".equals(body.getLocalName())) {
            Element code = firstChild(body, "faultcode");
            Element text = firstChild(body, "faultstring");
            bodyIn = new SoapFault(code == null ? "" : code.getTextContent(), text == null ? "" : text.getTextContent());
        } else {
            bodyIn = read(body);
        }
    }

    private static Object read(Element element) {
        SoapObject object = new SoapObject(element.getNamespaceURI(), "anyType");
        for (Node n = element.getFirstChild(); n != null; n = n.getNextSibling()) {
            if (n instanceof Element) {
                object.addProperty(n.getLocalName(), read((Element) n));
            }
        }
        String text = element.getTextContent();
        if (object.getPropertyCount() == 0 && !text.isEmpty()) {
            return new SoapPrimitive(element.getNamespaceURI(), element.getLocalName(), text);
        }
        return object;
    }

    private static Element firstChild(Element parent, String localName) {
        for (Node n = parent == null ? null : parent.getFirstChild(); n != null; n = n.getNextSibling()) {
            if (n instanceof Element && (localName == null || localName.equals(n.getLocalName()))) {
                return (Element) n;
            }
        }
        return null;
    }
}
