/*
 * Holds the localized message texts as public static String fields, which Eclipse NLS fills once,
 * when the class is loaded, from the properties bundle named by BUNDLE_NAME. Each field receives
 * the value of the property key that has exactly the same name. Callers read the fields directly,
 * or pass them to NLS.bind when the text has placeholders, as FileCCItem does with CRRDG7117 and
 * CRRDG7120.
 */
package com.ibm.debug.pdt.codecoverage.internal.core;

import org.eclipse.osgi.util.NLS;

public class Messages extends NLS
{
   /**
    * NLS resolves this base name through the class loader of Messages. The properties file must
    * therefore sit in this package and use keys that match the field names below.
    */
   private static final String BUNDLE_NAME = "com.ibm.debug.pdt.codecoverage.internal.core.messages"; //$NON-NLS-1$
   /**
    * The CRRDG70xx message ids. Renaming a field without renaming its property key breaks the
    * lookup for that message.
    */
   public static String CRRDG7001;
   public static String CRRDG7002;
   public static String CRRDG7003;
   public static String CRRDG7004;
   public static String CRRDG7005;
   public static String CRRDG7006;
   public static String CRRDG7007;
   public static String CRRDG7008;
   public static String CRRDG7009;
   public static String CRRDG7010;
   public static String CRRDG7011;
   public static String CRRDG7012;
   public static String CRRDG7013;
   public static String CRRDG7014;
   public static String CRRDG7015;
   public static String CRRDG7016;
   public static String CRRDG7017;
   public static String CRRDG7018;
   public static String CRRDG7019;
   public static String CRRDG7020;
   public static String CRRDG7021;
   public static String CRRDG7022;
   public static String CRRDG7023;
   public static String CRRDG7024;
   public static String CRRDG7025;
   public static String CRRDG7026;
   public static String CRRDG7027;
   public static String CRRDG7028;
   public static String CRRDG7029;
   public static String CRRDG7030;
   public static String CRRDG7031;
   public static String CRRDG7032;
   public static String CRRDG7033;
   public static String CRRDG7034;
   public static String CRRDG7035;
   public static String CRRDG7036;
   public static String CRRDG7037;
   public static String CRRDG7038;
   public static String CRRDG7039;
   public static String CRRDG7040;
   public static String CRRDG7041;
   public static String CRRDG7042;
   public static String CRRDG7043;
   public static String CRRDG7044;
   public static String CRRDG7045;
   public static String CRRDG7046;
   public static String CRRDG7047;
   public static String CRRDG7048;
   public static String CRRDG7049;
   public static String CRRDG7050;
   public static String CRRDG7051;
   public static String CRRDG7052;
   public static String CRRDG7053;

   /**
    * The CRRDG71xx message ids. FileCCItem uses several of them, from CRRDG7117 to CRRDG7120 and
    * CRRDG7124, as warning text on coverage items.
    */
   public static String CRRDG7101;
   public static String CRRDG7102;
   public static String CRRDG7103;
   public static String CRRDG7104;
   public static String CRRDG7105;
   public static String CRRDG7106;
   public static String CRRDG7107;
   public static String CRRDG7108;
   public static String CRRDG7109;
   public static String CRRDG7110;
   public static String CRRDG7111;
   public static String CRRDG7112;
   public static String CRRDG7113;
   public static String CRRDG7114;
   public static String CRRDG7115;
   public static String CRRDG7116;
   public static String CRRDG7117;
   public static String CRRDG7118;
   public static String CRRDG7119;
   public static String CRRDG7120;
   public static String CRRDG7121;
   public static String CRRDG7122;
   public static String CRRDG7123;
   public static String CRRDG7124;
   public static String CRRDG7125;
   public static String CRRDG7126;
   public static String CRRDG7127;
   public static String CRRDG7128;
   public static String CRRDG7129;
   public static String CRRDG7130;
   public static String CRRDG7131;
   public static String CRRDG7132;
   
   /**
    * Keys without numbers, for the product name, the command syntax forms, the help texts and the
    * license description.
    */
   public static String Product_Name;
   public static String Product_Syntax_Full;
   public static String Product_Syntax_No_Program;
   public static String Product_Help;
   public static String Product_Help_Program;
   public static String Product_Help_Prompt;
   public static String License_Description;
   
   
   /**
    * Runs on first use of the class, so every field has been assigned before any caller can read
    * it.
    */
   static
   {
      // initialize resource bundle
      NLS.initializeMessages(BUNDLE_NAME, Messages.class);
   }
}
