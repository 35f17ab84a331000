/*
 * Builds a testsuite XML in ISO8859-1 whose root carries the suite name and holds one
 * actualValue_<index> element per coverage path, numbered from zero in list order.
 */
package iunit.utilities.xml.managers;

import com.valmera.ae.core.utils.IXMLContentProvider;
import com.valmera.aev.core.tools.XMLTools;

import java.util.List;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

/**
 * Class for building a testsuite XML holding the code coverage report paths.
 */
public class TestSuiteCodeCovContentProvider implements IXMLContentProvider {

    private String testSuiteName;
    
    private List<String> codeCovPathList;

    public TestSuiteCodeCovContentProvider(final String testSuiteName, final List<String> codeCovPathList) {
        this.testSuiteName = testSuiteName;
        this.codeCovPathList = codeCovPathList;
    }
    
    @Override
    public String getRootName() {
        return "testsuite";
    }

    @Override
    public String getEncoding() {
        return "ISO8859-1";
    }

    @Override
    public void provide(final Document document, final Element root) {
        // testsuite
        root.setAttribute("name", testSuiteName);
        // testcases
        for (int i = 0; i < codeCovPathList.size(); i++) {
            Element actualValueNode = XMLTools.addElement(root, "actualValue_" + i);
            String codeCovReportPath = codeCovPathList.get(i);
            // <codeCovReportPath>
            if (codeCovReportPath != null && !"".equals(codeCovReportPath)) {
                Element codeCovNode = XMLTools.addElement(actualValueNode, "codeCovReportPath");
                codeCovNode.setTextContent(codeCovReportPath);
            }
        }
    }

}
