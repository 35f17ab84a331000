package com.valmera.iunit.junit.xml;

import com.valmera.aev.core.messages.MessageManager;
import com.valmera.aev.core.tools.XMLTools;
import com.valmera.core.tools.ArcadCodec;
import com.valmera.core.tools.CoreStringTools;
import com.valmera.iunit.base.core.ResourceUtils;
import com.valmera.iunit.base.core.utils.IUnitKeyStore;
import com.valmera.iunit.junit.model.Configuration;

import java.io.File;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

/**
 * <br/>
 * Class to handle the parsing of the configuration file
 */
public class ConfigurationContentXMLParser {

    private ConfigurationContentXMLParser() {
        // Avoid instantiation of this class
    }

    /**
     * <br/>
     * It handles parsing of the configuration file and gets all database details and
     * username and password
     * 
     * @param fileName configuration file name
     * @return model configuration model loaded with db details
     * 
     */
    public static Configuration parse(String fileName) {
        // Any failure here, such as a missing file or a missing element, prints a message and ends
        // the JVM with a non-zero status. The null return is never reached and exists only to satisfy the
        // compiler.
        try {
            Configuration model = new Configuration();

            Document document = IUnitXMLParser.loadXMLFromFile(new File(fileName));
            Element root = XMLTools.getRoot(document);
            
            // Set url, username, password, server name and instance in configuration model
            Element urlNode = XMLTools.getElement(root, "url");
            model.setUrl(urlNode.getTextContent());

            Element userNameNode = XMLTools.getElement(root, "username");
            model.setUserName(userNameNode.getTextContent());

            Element pwdNode = XMLTools.getElement(root, "password");
            // The stored password is the decrypted text, never the raw element content.
            model.setPassword(decyptPassword(pwdNode.getTextContent()));

            Element serverNameNode = XMLTools.getElement(root, "servername");
            model.setServerName(serverNameNode.getTextContent());
            
            Element instanceNode = XMLTools.getElement(root, "instance");
            model.setInstance(instanceNode.getTextContent());
            
            return model;

        } catch (Exception err) {
            System.err.println(ResourceUtils.getPropertyValue("connection.information.not.available.error"));
            System.exit(1);
            return null;
        }
    }

    /**
     * Decrypt password with the key store, falling back to the ARCAD codec
     * 
     * @param encryptedPassword encrypted password
     * @return String decrypted password
     */
    private static String decyptPassword(String encryptedPassword) {
        // Stays empty if the key store throws before assigning, so callers get "" rather than
        // null.
        String password =  "";
        try {
            IUnitKeyStore keyStore = new IUnitKeyStore();
            password = keyStore.decryptPassword(encryptedPassword);
            
            // A non-empty key store result wins. An empty result is treated as "not decryptable
            // this way" and triggers the codec fallback.
            if (!password.isEmpty()) {
                return password;
            }
            
            // If password is empty, try to decrypt it using ARCAD Codec
            password = decodePassword(encryptedPassword);
            
        } catch ( Exception err) {
            MessageManager.addException(err);
        }
        
        return password;
    }
    
    /**
     * Decrypt password with the help of the ARCAD codec
     * 
     * @param hexPassword password to be decrypted
     * @return String decrypted password
     */
    private static String decodePassword(String hexPassword) {
        
        // Null only when an exception occurs before decryption returns. It is normalised to ""
        // below.
        String password = null;

        try {
            // Decode password: convert hex to bytes
            byte[] encodedPassword = CoreStringTools.hexToBytes(hexPassword);
            
            ArcadCodec codec = new ArcadCodec();
            password = codec.decrypt(encodedPassword);
            
            // Fall back to decrypting the raw bytes of the string
            if(password.isEmpty()) {
                // The second attempt decrypts the string's own bytes in the platform default
                // charset, for values that are not hex-encoded.
                encodedPassword = hexPassword.getBytes();
                password = codec.decrypt(encodedPassword);
            }
            
        }  catch (Exception err) {
            MessageManager.addException(err);
        }
        
        if (password == null) {
            password = "";
        }

        // The result is trimmed, so surrounding whitespace from decryption never reaches the
        // model.
        return password.trim();

    }

}
