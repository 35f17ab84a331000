/*
 * Reads a connection configuration XML file into a DatabaseConfigModel through one static entry
 * point, getIBMiDetails, which walks the root's children in a fixed order: server, user, password,
 * ccsid and ssl first, then either an instance block or a root iASP, then an optional code
 * coverage path and repository. The password text passes through decyptPassword, which tries the
 * key store first and falls back to decodePassword when that yields an empty string. Because the
 * repository block runs last, its aspname overwrites any iASP set earlier. Any exception ends the
 * process rather than returning to the caller.
 */
package iunit.utilities.xml.managers;

import com.valmera.aev.core.messages.MessageManager;
import com.valmera.aev.core.tools.XMLTools;
import com.valmera.core.connection.Instance;
import com.valmera.core.tools.ArcadCodec;
import com.valmera.core.tools.CoreStringTools;
import com.valmera.iunit.base.core.ResourceUtils;
import com.valmera.iunit.base.core.junit.project.model.DatabaseConfigModel;
import com.valmera.iunit.base.core.utils.IUnitKeyStore;

import iunit.utilities.xml.XMLUtils;

import java.io.File;
import java.util.HashMap;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

/**
 * Class to parse the configuration file holding the IBM i connection details.
 */
public class DatabaseConfigContentXMLParser {
    
    /**
     * Constructor
     */
    private DatabaseConfigContentXMLParser() {
    }

    /**
     * Method parse the input xml file and to populate the data base details required for auth.
     *
     * @param fileName: INPUT xml file
     * @return the populated configuration model
     */
    public static DatabaseConfigModel getIBMiDetails(final String fileName) {
        // Any failure here, including a missing required element such as servername, username,
        // password, ccsid or ssl, prints the property message and ends the JVM with exit status 1,
        // so the trailing null is never returned.
        try {
            DatabaseConfigModel config = new DatabaseConfigModel();

            Document document = XMLUtils.loadXMLFromFile(new File(fileName));
            Element root = XMLTools.getRoot(document);

            //Server name
            Element serverNameNode = XMLTools.getElement(root, "servername");
            config.setServerName(serverNameNode.getTextContent());

            //User name
            Element userNameNode = XMLTools.getElement(root, "username");
            config.setUserName(userNameNode.getTextContent());

            //Password
            Element pwdNode = XMLTools.getElement(root, "password");
            // The stored text is encrypted; the model receives the plain form produced by
            // decyptPassword, and an empty string when the key store throws or when both decoding
            // routes fail.
            config.setPassword(decyptPassword(pwdNode.getTextContent()));
            
            //ccsid
            Element ccsidNode = XMLTools.getElement(root, "ccsid");
            config.setCcsid(ccsidNode.getTextContent());

            //SSL
            Element sslNode = XMLTools.getElement(root,"ssl");
			// parseBoolean ignores case and treats anything other than "true", including blank
			// text, as false.
			config.setUseSSL(Boolean.parseBoolean(sslNode.getTextContent()));

            // Instance
            Element languageNode = XMLTools.getElement(root, "languagelibrary");
            // A languagelibrary element switches to the instance layout: the instance element, its
            // five text children and its languagelibraries element then become required, and the
            // root iASP is not read.
            if (languageNode != null) {
                config.setLanguageLibrary(languageNode.getTextContent());

                Element instanceNode = XMLTools.getElement(root, "instance");

                // Production Library
                Element instanceProdLibNode = XMLTools.getElement(instanceNode, "productionlibrary");
                String prodLibrary = instanceProdLibNode.getTextContent();

                // Code
                Element instanceCodeNode = XMLTools.getElement(instanceNode, "code");
                String code = instanceCodeNode.getTextContent();

                //Description
                Element instanceDescNode = XMLTools.getElement(instanceNode, "description");
                String description = instanceDescNode.getTextContent();

                //iAsp
                Element instanceiASPNode = XMLTools.getElement(instanceNode, "iASP");
                String iASP = instanceiASPNode.getTextContent();
                
                //Database
                Element instanceiASPDBNode = XMLTools.getElement(instanceNode, "iASPDatabase");
                String iASPDatabase = instanceiASPDBNode.getTextContent();
                
                //Available languagelibraries
                HashMap<String, String> availableLanguageLibraries = new HashMap<String, String>();
                Element instanceAvlLangLibsNode = XMLTools.getElement(instanceNode, "languagelibraries");
                // Each child contributes its key and value attributes; a missing attribute reads
                // as an empty string, and a repeated key keeps the last value because HashMap.put
                // replaces it.
                for (Element instanceAvlLangLibNode : XMLTools.getElements(instanceAvlLangLibsNode, "languagelibrary")) {
                    String key = instanceAvlLangLibNode.getAttribute("key");
                    String value = instanceAvlLangLibNode.getAttribute("value");
                    availableLanguageLibraries.put(key, value);
                }
                
                Instance instance = new Instance(code, description, prodLibrary, iASP, iASPDatabase, availableLanguageLibraries);
                config.setInstance(instance);
            } else {
                //iAsp
                Element iAspNode = XMLTools.getElement(root, "iASP");
                config.setIAsp(iAspNode.getTextContent());
            }
            
            //Code coverage path
            Element codeCovNode = XMLTools.getElement(root, "codecoveragepath");
            // Optional: when the element is absent, the model's coverage path is never set.
            if (codeCovNode != null) {
                config.setCodeCovPath(codeCovNode.getTextContent());
            }

            //Repository
            Element repositoryNode = XMLTools.getElement(root, "repository");
            if (repositoryNode != null) {
				// aspname is trimmed by getAttributeValue; when versionselected is true the
				// versionrepository child's aspname replaces it, e.g. repository aspname IASP1
				// with a selected version whose aspname is IASP2 yields IASP2.
				String aspName = getAttributeValue(repositoryNode, "aspname");
                //Support for versionselected tag
                boolean versionSelected = Boolean.parseBoolean(getAttributeValue(repositoryNode, "versionselected"));
                if (versionSelected) {
                    Element versionNode = XMLTools.getElement(repositoryNode, "versionrepository");
                    aspName = getAttributeValue(versionNode, "aspname");
                }
				
                // A value of *SYSTEM, with any surrounding spaces, is stored as *SYSBAS; every
                // other name is stored as read, e.g. " *SYSTEM " becomes "*SYSBAS" while "IASP1"
                // stays "IASP1".
                if ("*SYSTEM".equals(aspName.trim())) {
					aspName = "*SYSBAS";
				}	
				// This runs after the instance or root-iASP step, so the repository's ASP name
				// wins over a root iASP.
				config.setIAsp(aspName);
			}

            return config;
        } catch (final Exception err) {
            System.err.println(ResourceUtils.getPropertyValue("connection.information.not.available.error"));
            System.exit(1);
            return null;
        }
    }

    /**
     * Package-visible helper that returns the attribute trimmed; DOM getAttribute gives an empty
     * string for an absent attribute, so a missing attribute yields "".
     */
    static String getAttributeValue(Element node, String attributeName) {
        String attributeValue = node.getAttribute(attributeName);
        if (attributeValue != null) {
            return attributeValue.trim();
        }
        return "";
    }
    
    /**
     * To de encrypt the password
     *
     * @param encryptedPassword
     * @return
     */
    private static String decyptPassword(String encryptedPassword) {
        // Starts empty so that an exception from the key store leaves an empty string as the
        // result.
        String password = "";
        try {
            IUnitKeyStore keyStore = new IUnitKeyStore();
            password = keyStore.decryptPassword(encryptedPassword);
            // An empty key store result sends the same text to decodePassword as a second route.
            if (!password.isEmpty()) {
                return password;
            } else {
                return decodePassword(encryptedPassword);
            }
        } catch (Exception err) {
            // The exception is recorded in the message manager instead of being rethrown, so
            // getIBMiDetails carries on with whatever password value is held.
            MessageManager.addException(err);
        }

        return password;
    }

    /**
     * Password decode method from old encryption style.
     *
     * @param hexPassword
     * @return
     */
    private static String decodePassword(final String hexPassword) {
        String password = null;

        try {
            // The first attempt treats the text as hex and decrypts the resulting bytes; if that
            // yields an empty string, the raw bytes of the text in the platform default charset
            // are decrypted instead.
            byte bytesPwd[] = CoreStringTools.hexToBytes(hexPassword);

            ArcadCodec arcadCodec = new ArcadCodec();
            password = arcadCodec.decrypt(bytesPwd);
            if (password.isEmpty()) {
                bytesPwd = hexPassword.getBytes();
                password = arcadCodec.decrypt(bytesPwd);
            }
        } catch (Exception all) {
            MessageManager.addException(all);
        }
        // Null means an exception came before any assignment; it becomes an empty string, and the
        // returned value is always trimmed.
        if (password == null) {
            password = "";
        }
        return password.trim();
    }
}
