/*
 * Writes actual test results into a testcase XML through the IXMLContentProvider callbacks: it
 * names the root and the ISO8859-1 encoding. provide appends an optional variableValue element
 * plus one actualValue_<key> element per map entry. Each map value is a list read by position,
 * with index 0 the actual output and index 1 the coverage report path.
 */
package iunit.utilities.xml.managers;

import com.valmera.ae.core.utils.IXMLContentProvider;
import com.valmera.aev.core.tools.XMLTools;

import java.util.List;
import java.util.Map;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

/**
 * Class for modifying testcase XML with actual fields.
 */
public class TestCaseActualXMLContentProvider implements IXMLContentProvider {

    /**
     * Keys become element name suffixes; each list must hold at least two items or provide throws
     * IndexOutOfBoundsException.
     */
    private Map<Integer, List<String>> actualValueMap;

    /**
     * Written as plain text when non-null; null skips the variableValue element.
     */
    private String variableJson;

    /**
     * @param actualValueMap
     */
    public TestCaseActualXMLContentProvider(final Map<Integer, List<String>> actualValueMap,
            final String variableJson) {
        this.actualValueMap = actualValueMap;
        this.variableJson = variableJson;
    }

    /* (non-Javadoc)
     * @see com.valmera.ae.core.utils.IXMLContentProvider#getRootName()
     */
    @Override
    public String getRootName() {
        return "testcase";
    }

    /* (non-Javadoc)
     * @see com.valmera.ae.core.utils.IXMLContentProvider#getEncoding()
     */
    @Override
    public String getEncoding() {
        return "ISO8859-1";
    }

    /* (non-Javadoc)
     * @see com.valmera.ae.core.utils.IXMLContentProvider#provide(org.w3c.dom.Document, org.w3c.dom.Element)
     */
    @Override
    public void provide(final Document document, final Element root) {
        // Variable
        if (variableJson != null) {
            Element actualVariableNode = XMLTools.addElement(root, "variableValue");
            actualVariableNode.setTextContent(variableJson);
        }
        // Output parameter
        for (Map.Entry<Integer, List<String>> entry : actualValueMap.entrySet()) {
            List<String> valueList = entry.getValue();
            String actualString = valueList.get(0);
            String codeCovReportPath = valueList.get(1);
            // <actualValue_1>
            Element actualValueNode = XMLTools.addElement(root, "actualValue_" + entry.getKey());
            // <actualValue>
            Element valueNode = XMLTools.addElement(actualValueNode, "actualValue");
            // Remove CDATA if any
            if (valueNode.getFirstChild() != null && Node.CDATA_SECTION_NODE == valueNode.getFirstChild().getNodeType()) {
                valueNode.removeChild(valueNode.getFirstChild());
            }
            // CDATA keeps markup characters in the actual output from needing escapes.
            valueNode.appendChild(document.createCDATASection(actualString));

            // <codeCovReportPath>
            if (codeCovReportPath != null && !"".equals(codeCovReportPath)) {
                Element codeCovNode = XMLTools.addElement(actualValueNode, "codeCovReportPath");
                codeCovNode.setTextContent(codeCovReportPath);
            }
        }
    }
}
