// Stand-in for the XML-to-Map library class: parses XML (DOM) into nested Maps, repeated elements as Lists, attributes under "Attributes".
package b4j.udxlog_win;

import anywheresoftware.b4a.AbsObjectWrapper;
import anywheresoftware.b4a.B4AClass;
import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.objects.collections.Map;
import anywheresoftware.b4a.objects.streams.File;
import java.util.ArrayList;
import javax.xml.XMLConstants;
import javax.xml.parsers.DocumentBuilderFactory;
import org.w3c.dom.Element;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;

public class xml2map extends B4AClass.ImplB4AClass {
    public String _initialize(BA ba) {
        this.ba = ba;
        return "";
    }

    /** Root element name -> its value. Element with only text -> String; else Map.MyMap (children by name, "Attributes", "Text"). */
    public Map _parse2(File.InputStreamWrapper in) throws Exception {
        DocumentBuilderFactory f = DocumentBuilderFactory.newInstance();
        f.setAttribute(XMLConstants.ACCESS_EXTERNAL_DTD, "");
        f.setAttribute(XMLConstants.ACCESS_EXTERNAL_SCHEMA, "");
        f.setExpandEntityReferences(false);
        Element root = f.newDocumentBuilder().parse(in.getObject()).getDocumentElement();
        Map.MyMap m = new Map.MyMap();
        m.put(root.getNodeName(), convert(root));
        return AbsObjectWrapper.ConvertToWrapper(new Map(), m);
    }

    @SuppressWarnings("unchecked")
    private static Object convert(Element e) {
        Map.MyMap m = new Map.MyMap();
        NamedNodeMap atts = e.getAttributes();
        if (atts.getLength() > 0) {
            Map.MyMap a = new Map.MyMap();
            for (int i = 0; i < atts.getLength(); i++) a.put(atts.item(i).getNodeName(), atts.item(i).getNodeValue());
            m.put("Attributes", a);
        }
        StringBuilder text = new StringBuilder();
        boolean children = false;
        for (Node n = e.getFirstChild(); n != null; n = n.getNextSibling()) {
            if (n.getNodeType() == Node.ELEMENT_NODE) {
                children = true;
                Object v = convert((Element) n), old = m.get(n.getNodeName());
                if (old == null) m.put(n.getNodeName(), v);
                else if (old instanceof ArrayList) ((ArrayList<Object>) old).add(v);
                else {
                    ArrayList<Object> l = new ArrayList<>();
                    l.add(old);
                    l.add(v);
                    m.put(n.getNodeName(), l);
                }
            } else if (n.getNodeType() == Node.TEXT_NODE || n.getNodeType() == Node.CDATA_SECTION_NODE) {
                text.append(n.getNodeValue());
            }
        }
        String t = text.toString().trim();
        if (!children && atts.getLength() == 0) return t;
        if (!t.isEmpty()) m.put("Text", t);
        return m;
    }
}
