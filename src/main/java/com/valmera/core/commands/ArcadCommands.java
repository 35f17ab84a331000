package com.valmera.core.commands;

import com.valmera.aev.core.tools.StringTools;
import com.valmera.core.connection.ArcadConnection;
import com.valmera.core.connection.Ccsid;
import com.valmera.core.connection.UnicodeConverter;
import com.valmera.core.connectors.ArcadConnectorContainer;
import com.valmera.core.deliver.model.SiteLink;
import com.valmera.core.model.Application;
import com.valmera.core.model.ApplicationVariable;
import com.valmera.core.model.CheckoutReference;
import com.valmera.core.model.CompareAndMergeInput;
import com.valmera.core.model.Component;
import com.valmera.core.model.DDSFormat;
import com.valmera.core.model.DDSFormats;
import com.valmera.core.model.Developper;
import com.valmera.core.model.Environment;
import com.valmera.core.model.FunctionalItem;
import com.valmera.core.model.HDOptions;
import com.valmera.core.model.HistoryElement;
import com.valmera.core.model.Job;
import com.valmera.core.model.ListEntry;
import com.valmera.core.model.MaintenanceReport;
import com.valmera.core.model.ObjectList;
import com.valmera.core.model.SpooledFileWrapper;
import com.valmera.core.model.Tester;
import com.valmera.core.model.Version;
import com.valmera.core.model.VersionType;
import com.valmera.core.model.db.arcad.CvtDdsSqlParameters;
import com.valmera.core.model.db.arcad.CvtSqlPrjParameters;
import com.valmera.core.model.macros.MacroCommand;
import com.valmera.core.msgid.model.MessageDescription;
import com.valmera.core.tools.CoreStringTools;
import com.valmera.core.tools.FormatDateTools;
import com.ibm.as400.access.AS400Text;

import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.commons.lang3.BooleanUtils;
import org.apache.commons.lang3.StringUtils;

/**
 * Contain all existing ARCAD commands
 * 
 */
@SuppressWarnings("deprecation")
public class ArcadCommands {

	/**
	 * Command link constant
	 */
	public static final int LINK = 0;

	/**
	 * Command unlink constant
	 */
	public static final int UNLINK = 1;

	/**
	 * Main constant
	 */
	public static final int MAIN = 0;

	/**
	 * Secondary constant
	 */
	public static final int SECONDARY = 1;

	/**
	 * Blank character constant
	 */
	public static final String BLANK = " ";

	/**
	 * Checkout option *UPDDTA
	 */
	public static final String CHKOUT_OPTION_UPDDTA = "*UPDDTA";

	/**
	 * Checkout option *CHANGE
	 */
	public static final String CHKOUT_OPTION_CHANGE = "*CHANGE";

	/**
	 * Checkout option *RESERV
	 */
	public static final String CHKOUT_OPTION_RECOMPILE = "*RESERV";

	private static ArcadCommands instance = new ArcadCommands();

	/**
	 * Singleton pattern
	 */
	private ArcadCommands() {
	};

	/**
	 * Get the instance of the commands object
	 * 
	 * @return Instance of ArcadCommands
	 */
	public static ArcadCommands getInstance() {
		return instance;
	}

	public static boolean checkNameFieldValidity(final String fieldValue) {
		return UnicodeConverter.checkNameFieldValidity(fieldValue);
	}

	/**
	 * Check if the field length is correct<br>
	 * 
	 * @param field
	 * @param length
	 *            (-1 to skip the length check)
	 * @return True if the field value fits the length<br>
	 *         False if the field value does not fit or contains an unknown character
	 */
	public static boolean checkFieldValidityLength(String field, int length) {
		int pos;
		boolean dbcsChar = false;
		boolean lastdbcsChar = false;
		field = field.trim();
		final String unicode1 = UnicodeConverter.getUnicodeCharType(0);
		final String unicode2 = UnicodeConverter.getUnicodeCharType(1);
		final String unicode3 = UnicodeConverter.getUnicodeCharType(2);
		final String unicode4 = UnicodeConverter.getUnicodeCharType(3);
		int i;
		int ii;
		AS400Text pConvert;
		// Two bytes per character (CCSID 13488)
		pConvert = new AS400Text(2 * field.length(), 13488);
		final byte[] bytes = pConvert.toBytes(field);
		int calcLength = 0;
		for (i = 0; i < bytes.length; i += 2) {
			final byte[] two = new byte[2];
			two[0] = bytes[i];
			two[1] = bytes[i + 1];
			pos = CoreStringTools.byteToInt(two);
			String unicodeLength = "";
			if (pos < 16384) {
				ii = pos;
				unicodeLength = unicode1.substring(ii, ii + 1);
			} else if (pos >= 16384 && pos < 32768) {
				ii = pos - 16384;
				unicodeLength = unicode2.substring(ii, ii + 1);
			} else if (pos >= 32768 && pos < 49152) {
				ii = pos - 32768;
				unicodeLength = unicode3.substring(ii, ii + 1);
			} else if (pos >= 49152 && pos < 65536) {
				ii = pos - 49152;
				unicodeLength = unicode4.substring(ii, ii + 1);
			} else {
				return false;
			}
			final int charLength = new Integer(unicodeLength);
			if (charLength < 1) {
				return false;
			}
			calcLength = calcLength + charLength;
			if (charLength > 1) {
				if (!dbcsChar) {
					dbcsChar = true;
					calcLength = calcLength + 1;
				}
			} else {
				if (dbcsChar) {
					dbcsChar = false;
					calcLength = calcLength + 1;
				}
			}
			if (dbcsChar && !lastdbcsChar) {
				lastdbcsChar = true;
			} else if (!dbcsChar && lastdbcsChar) {
				lastdbcsChar = false;
			}

			if (length != -1) {
				if (calcLength > length) {
					return false;
				}
			}
		}
		if (lastdbcsChar) {
			lastdbcsChar = false;
			calcLength = calcLength + 1;
		}
		if (length != -1) {
			if (calcLength > length) {
				return false;
			}
		}
		return true;
	}

	/**
	 * Check an iSeries name
	 * 
	 * @param field
	 *            : iSeries name to check
	 * @return true : valid name<br>
	 *         false : not valid name
	 */
	public static boolean checkISeriesName(final String field) {

		if (field.trim().equals("")) {  //$NON-NLS-1$
			return true;
		}

		final StringBuilder cmd = new StringBuilder();
		cmd.append("ACHKNAM NAME('");  //$NON-NLS-1$
		cmd.append(StringTools.quotedString(field));
		cmd.append("')"); //$NON-NLS-1$

		if (!ArcadConnection.executeCommand(cmd.toString(), true)) {
			return false;
		}

		return true;
	}

	/**
	 * Transform a string to upper case (iSeries) and store them
	 * 
	 * @param s
	 *            : string to transform
	 * @return iSeries string upper case
	 */
	public static String toUpperCaseISeries(final String s) {
		final String ALPHAPATTERN = "[a-z]"; //$NON-NLS-1$

		String car;
		final StringBuilder s2 = new StringBuilder(""); //$NON-NLS-1$

		for (int i = 0; i < s.length(); i++) {
			car = s.substring(i, i + 1);
			final Pattern p = Pattern.compile(ALPHAPATTERN);
			final Matcher m = p.matcher(car);
			if (m.matches()) {
				s2.append(car.toUpperCase());
			} else {
				s2.append(car);
			}
		}

		return s2.toString();
	}

	/**
	 * Application variable creation command
	 * 
	 * @param applicationVariable
	 *            : application variable
	 * @return command string
	 */
	public static String applicationVariableAddCommand(final ApplicationVariable applicationVariable) {

		final StringBuilder cmd = new StringBuilder();
		cmd.append("AADDAPPVAR"); //$NON-NLS-1$

		// env or *none if not application variable
		if (applicationVariable.getApplicationCode().equals("*NONE")) { //$NON-NLS-1$
			cmd.append(" ENVTYPE(*NONE)"); //$NON-NLS-1$
		} else {
			cmd.append(" ENV(" + applicationVariable.getEnvParameterValue() + ")"); //$NON-NLS-1$//$NON-NLS-2$
		}

		// group variable
		cmd.append(" GRPVAR('" + applicationVariable.getGroupName() + "')"); //$NON-NLS-1$//$NON-NLS-2$

		// group value
		cmd.append(" GRPVAL('" + StringTools.quotedString(applicationVariable.getGroupValue()) + "')"); //$NON-NLS-1$//$NON-NLS-2$

		// variable name
		cmd.append(" VAR('" + applicationVariable.getVariableName() + "')"); //$NON-NLS-1$//$NON-NLS-2$

		// variable value
		cmd.append(" VALUE('" + StringTools.quotedString(applicationVariable.getVariableValue()) + "')"); //$NON-NLS-1$//$NON-NLS-2$

		// herit
		if (applicationVariable.getHerit() == null) {
			cmd.append(" HERIT(*NO)"); //$NON-NLS-1$
		} else if (applicationVariable.getHerit().equals("")) { //$NON-NLS-1$
			cmd.append(" HERIT(*NO)"); //$NON-NLS-1$
		} else {
			cmd.append(" HERIT(" + applicationVariable.getHerit() + ")"); //$NON-NLS-1$//$NON-NLS-2$
		}

		// crypt
		if (applicationVariable.getCrypt() == null) {
			cmd.append(" CRYPT(*NO)"); //$NON-NLS-1$
		} else if (applicationVariable.getCrypt().equals("")) { //$NON-NLS-1$			
			cmd.append(" CRYPT(*NO)"); //$NON-NLS-1$
		} else {
			cmd.append(" CRYPT(" + applicationVariable.getCrypt() + ")"); //$NON-NLS-1$//$NON-NLS-2$
		}

		// comment
		cmd.append(" TEXT('" + StringTools.quotedString(applicationVariable.getVariableComment()) + "')"); //$NON-NLS-1$//$NON-NLS-2$

		// Replace
		cmd.append(" REPLACE(*NO)"); //$NON-NLS-1$

		return cmd.toString();
	}

	/**
	 * Application variable group creation command
	 * 
	 * @param applicationVariable
	 *            : application variable
	 * @return command string
	 */
	public static String applicationVariableAddGroupCommand(final ApplicationVariable applicationVariable) {

		final StringBuilder cmd = new StringBuilder();
		cmd.append("AADDAPPVAR"); //$NON-NLS-1$

		// env
		cmd.append(" ENVTYPE(*NONE)"); //$NON-NLS-1$

		// group variable
		cmd.append(" GRPVAR('" + applicationVariable.getGroupName() + "')"); //$NON-NLS-1$//$NON-NLS-2$

		// group value
		cmd.append(" GRPVAL('" + StringTools.quotedString(applicationVariable.getGroupValue()) + "')"); //$NON-NLS-1$//$NON-NLS-2$

		// variable name
		cmd.append(" VAR(*NONE)"); //$NON-NLS-1$

		// comment
		cmd.append(" TEXT('" + StringTools.quotedString(applicationVariable.getVariableComment()) + "')"); //$NON-NLS-1$//$NON-NLS-2$

		// herit
		cmd.append(" HERIT(*NO)"); //$NON-NLS-1$

		// Replace
		cmd.append(" REPLACE(*NO)"); //$NON-NLS-1$

		return cmd.toString();
	}

	/**
	 * Application update value command
	 * 
	 * @param applicationVariable
	 *            : application variable
	 * @return command string
	 */
	public static String applicationVariableUpdateCommand(final ApplicationVariable applicationVariable) {

		final StringBuilder cmd = new StringBuilder();
		cmd.append("ACHGAPPVAR"); //$NON-NLS-1$

		// env or *none if not application variable
		if (applicationVariable.getApplicationCode().equals("*NONE")) { //$NON-NLS-1$
			cmd.append(" ENVTYPE(*NONE)"); //$NON-NLS-1$
		} else {
			cmd.append(" ENV(" + applicationVariable.getEnvParameterValue() + ")"); //$NON-NLS-1$//$NON-NLS-2$
		}

		// group variable
		cmd.append(" GRPVAR('" + applicationVariable.getGroupName() + "')"); //$NON-NLS-1$//$NON-NLS-2$

		// group value
		cmd.append(" GRPVAL('" + StringTools.quotedString(applicationVariable.getGroupValue()) + "')"); //$NON-NLS-1$//$NON-NLS-2$

		// variable name
		cmd.append(" VAR('" + applicationVariable.getVariableName() + "')"); //$NON-NLS-1$//$NON-NLS-2$

		// variable value
		cmd.append(" VALUE('" + StringTools.quotedString(applicationVariable.getVariableValue()) + "')"); //$NON-NLS-1$//$NON-NLS-2$

		// herit
		if (applicationVariable.getHerit() == null) {
			cmd.append(" HERIT(*NO)"); //$NON-NLS-1$
		} else if (applicationVariable.getHerit().equals("")) { //$NON-NLS-1$
			cmd.append(" HERIT(*NO)"); //$NON-NLS-1$
		} else {
			cmd.append(" HERIT(" + applicationVariable.getHerit() + ")"); //$NON-NLS-1$//$NON-NLS-2$
		}

		// crypt
		if (applicationVariable.getCrypt() == null) {
			cmd.append(" CRYPT(*NO)"); //$NON-NLS-1$
		} else if (applicationVariable.getCrypt().equals("")) { //$NON-NLS-1$			
			cmd.append(" CRYPT(*NO)"); //$NON-NLS-1$
		} else {
			cmd.append(" CRYPT(" + applicationVariable.getCrypt() + ")"); //$NON-NLS-1$//$NON-NLS-2$
		}

		// comment
		cmd.append(" TEXT('" + StringTools.quotedString(applicationVariable.getVariableComment()) + "')"); //$NON-NLS-1$//$NON-NLS-2$

		return cmd.toString();
	}

	/**
	 * Application variable deletion command
	 * 
	 * @param applicationVariable
	 *            : application variable
	 * @return command string
	 */
	public static String applicationVariableDeleteCommand(final ApplicationVariable applicationVariable) {

		final StringBuilder cmd = new StringBuilder();
		cmd.append("ARMVAPPVAR"); //$NON-NLS-1$

		// env or *none if not application variable
		if (applicationVariable.getApplicationCode().equals("*NONE")) { //$NON-NLS-1$
			cmd.append(" ENVTYPE(*NONE)"); //$NON-NLS-1$
		} else {
			cmd.append(" ENV(" + applicationVariable.getEnvParameterValue() + ")"); //$NON-NLS-1$//$NON-NLS-2$
		}

		// group variable
		cmd.append(" GRPVAR('" + applicationVariable.getGroupName() + "')"); //$NON-NLS-1$//$NON-NLS-2$

		// group value
		cmd.append(" GRPVAL('" + StringTools.quotedString(applicationVariable.getGroupValue()) + "')"); //$NON-NLS-1$//$NON-NLS-2$

		// variable name
		cmd.append(" VAR('" + applicationVariable.getVariableName() + "')"); //$NON-NLS-1$//$NON-NLS-2$

		// Do not ignore a missing variable
		cmd.append(" IGNNOTFND(*NO)"); //$NON-NLS-1$

		return cmd.toString();
	}

	/**
	 * Application variable delete group command
	 * 
	 * @param applicationVariable
	 *            : application variable
	 * @return command string
	 */
	public static String applicationVariableDeleteGroupCommand(final ApplicationVariable applicationVariable) {

		final StringBuilder cmd = new StringBuilder();
		cmd.append("ARMVAPPVAR"); //$NON-NLS-1$

		// env
		cmd.append(" ENVTYPE(*NONE)"); //$NON-NLS-1$

		// group variable
		cmd.append(" GRPVAR('" + applicationVariable.getGroupName() + "')"); //$NON-NLS-1$//$NON-NLS-2$
		// group value
		if (applicationVariable.getGroupValue().equals("*NONE")) { //$NON-NLS-1$
			cmd.append(" GRPVAL(*ALL)"); //$NON-NLS-1$
		} else {
			cmd.append(" GRPVAL('" + StringTools.quotedString(applicationVariable.getGroupValue()) + "')"); //$NON-NLS-1$//$NON-NLS-2$
		}

		// variable name
		cmd.append(" VAR(*NONE)"); //$NON-NLS-1$

		// Do not ignore a missing variable
		cmd.append(" IGNNOTFND(*NO)"); //$NON-NLS-1$

		return cmd.toString();
	}

	/**
	 * Application variable duplication command
	 * 
	 * @param oldApplicationVariable
	 *            : source variable
	 * @param newApplicationVariable
	 *            : target variable
	 * @return command string
	 */
	public static String applicationVariableDuplicateCommand(final ApplicationVariable oldApplicationVariable,
			final ApplicationVariable newApplicationVariable) {

		final StringBuilder cmd = new StringBuilder();
		cmd.append("ADUPAPPVAR"); //$NON-NLS-1$

		// env or *none if not application variable
		if (!oldApplicationVariable.getApplicationCode().equals("*NONE")) { //$NON-NLS-1$
			cmd.append(" TOENV(" + newApplicationVariable.getEnvParameterValue() + ")"); //$NON-NLS-1$//$NON-NLS-2$
		} else {
			cmd.append(" ENVTYPE(*NONE)"); //$NON-NLS-1$
		}

		// Target application variable
		cmd.append(" TOGRPVAR('" + newApplicationVariable.getGroupName() + "')"); //$NON-NLS-1$//$NON-NLS-2$
		cmd.append(" TOGRPVAL('" + StringTools.quotedString(newApplicationVariable.getGroupValue()) + "')"); //$NON-NLS-1$//$NON-NLS-2$
		cmd.append(" TOVAR('" + newApplicationVariable.getVariableName() + "')"); //$NON-NLS-1$//$NON-NLS-2$

		// source application variable
		if (!oldApplicationVariable.getApplicationCode().equals("*NONE")) { //$NON-NLS-1$
			cmd.append(" ENV(" + oldApplicationVariable.getEnvParameterValue() + ")"); //$NON-NLS-1$//$NON-NLS-2$
		}
		cmd.append(" GRPVAR('" + oldApplicationVariable.getGroupName() + "')"); //$NON-NLS-1$//$NON-NLS-2$
		cmd.append(" GRPVAL('" + StringTools.quotedString(oldApplicationVariable.getGroupValue()) + "')"); //$NON-NLS-1$//$NON-NLS-2$
		cmd.append(" VAR('" + oldApplicationVariable.getVariableName() + "')"); //$NON-NLS-1$//$NON-NLS-2$

		return cmd.toString();
	}

	/**
	 * Application variable link to component command
	 * 
	 * @param variable
	 *            : application variable
	 * @param c
	 *            : component
	 * @return command string
	 */
	public static String applicationVariableLinkToComponent(final ApplicationVariable variable, final Component c) {

		final StringBuilder cmd = new StringBuilder();
		cmd.append("ALNKOBJVAR "); //$NON-NLS-1$

		// component type and name
		if (c.isIFSFile()) {
			cmd.append(" OBJ(*IFS) "); //$NON-NLS-1$
			cmd.append(" TYPE('_STMF') "); //$NON-NLS-1$
			cmd.append(" IFSOBJ('" + c.getFullName() + "') "); //$NON-NLS-1$//$NON-NLS-2$
		} else {
			cmd.append(" OBJ(" + c.getName() + ") "); //$NON-NLS-1$//$NON-NLS-2$
			cmd.append(" TYPE(" + c.getSourceType() + ") "); //$NON-NLS-1$//$NON-NLS-2$
		}

		// application code
		cmd.append(" APP('" + c.getApplicationCode() + "') "); //$NON-NLS-1$//$NON-NLS-2$

		// group variable
		cmd.append(" GRPVAR('" + variable.getGroupName() + "') "); //$NON-NLS-1$//$NON-NLS-2$

		// group value
		cmd.append(" GRPVAL('" + StringTools.quotedString(variable.getGroupValue()) + "') "); //$NON-NLS-1$//$NON-NLS-2$

		// Do not ignore an existing link
		cmd.append(" IGNLNK(*NO) "); //$NON-NLS-1$

		// Object reference check
		cmd.append(" CHKOBJREF(*YES) "); //$NON-NLS-1$

		return cmd.toString();
	}

	/**
	 * Application variable unlink to component command
	 * 
	 * @param variable
	 *            : application variable
	 * @param c
	 *            : component
	 * @return command string
	 */
	public static String applicationVariableUnLinkToComponent(final ApplicationVariable variable, final Component c) {

		final StringBuilder cmd = new StringBuilder();
		cmd.append("AULKOBJVAR "); //$NON-NLS-1$

		// component type and name
		if (c.isIFSFile()) {
			cmd.append(" OBJ(*IFS) "); //$NON-NLS-1$
			cmd.append(" TYPE('_STMF') "); //$NON-NLS-1$
			cmd.append(" IFSOBJ('" + c.getFullName() + "') "); //$NON-NLS-1$//$NON-NLS-2$
		} else {
			cmd.append(" OBJ(" + c.getName() + ") "); //$NON-NLS-1$//$NON-NLS-2$
			cmd.append(" TYPE(" + c.getSourceType() + ") "); //$NON-NLS-1$//$NON-NLS-2$
		}

		// application code
		cmd.append(" APP('" + c.getApplicationCode() + "') "); //$NON-NLS-1$//$NON-NLS-2$

		// group variable
		cmd.append(" GRPVAR('" + variable.getGroupName() + "') "); //$NON-NLS-1$//$NON-NLS-2$

		// group value
		cmd.append(" GRPVAL('" + StringTools.quotedString(variable.getGroupValue()) + "') "); //$NON-NLS-1$//$NON-NLS-2$

		// Ignore a missing link
		cmd.append(" IGNNOTLNK(*YES) "); //$NON-NLS-1$

		// Object reference check
		cmd.append(" CHKOBJREF(*YES) "); //$NON-NLS-1$

		return cmd.toString();
	}

	/**
	 * Component check-in command
	 * 
	 * @param c
	 *            : component
	 * @return command string
	 */
	public static String componentCheckinCommand(final Component c) {
		final Version v = c.getVersion();
		final Environment env = v.getEnvironment();
		final StringBuilder cmd = new StringBuilder();
		cmd.append("ACHKOBJIN"); //$NON-NLS-1$

		if (c.getSourceType().equals("_STMF")) { //$NON-NLS-1$
			cmd.append(" OBJ(*IFS)"); //$NON-NLS-1$
			cmd.append(" TYPE('_STMF')"); //$NON-NLS-1$
		} else {
			cmd.append(" OBJ(" + c.getName() + ") "); //$NON-NLS-1$//$NON-NLS-2$
			cmd.append(" TYPE(" + c.getSourceType() + ')'); //$NON-NLS-1$
		}

		cmd.append(" ENV('" + env.getApplication().getCode().trim() + "' "); //$NON-NLS-1$//$NON-NLS-2$//$NON-NLS-3$

		// Version number
		if (v.getVersionNumber().equals("*NONE")) { //$NON-NLS-1$
			// If component has no version
			cmd.append(" *ANY *ANY)"); //$NON-NLS-1$
		} else {
			cmd.append('\'' + env.getId().trim() + "' "); //$NON-NLS-1$
			cmd.append('\'' + v.getVersionNumber() + "')"); //$NON-NLS-1$
		}

		if (c.getSourceType().equals("_STMF")) { //$NON-NLS-1$
			cmd.append(" IFSOBJ('" + c.getFullName() + "')"); //$NON-NLS-1$//$NON-NLS-2$
		}

		return cmd.toString();
	}

	/**
	 * Component check-in command
	 * 
	 * @param c
	 *            : component
	 * @param v
	 *            : version
	 * @return command string
	 */
	public static String componentCheckinCommand(final Component c, final Version v) {
		final Environment env = v.getEnvironment();
		final StringBuilder cmd = new StringBuilder();
		cmd.append("ACHKOBJIN"); //$NON-NLS-1$

		if (c.getSourceType().equals("_STMF")) { //$NON-NLS-1$
			cmd.append(" OBJ(*IFS)"); //$NON-NLS-1$
			cmd.append(" TYPE('_STMF')"); //$NON-NLS-1$
		} else {
			cmd.append(" OBJ(" + c.getName() + ") "); //$NON-NLS-1$//$NON-NLS-2$
			cmd.append(" TYPE(" + c.getSourceType() + ')'); //$NON-NLS-1$
		}

		cmd.append(" ENV(" + env.getApplication().getCode() + ' '); //$NON-NLS-1$

		// Version number
		if (v.getVersionNumber().equals("*NONE")) { //$NON-NLS-1$
			// If component has no version
			cmd.append(" *ANY *ANY)"); //$NON-NLS-1$
		} else {
			cmd.append(env.getId() + ' '); //$NON-NLS-1$
			cmd.append('\'' + v.getVersionNumber() + "')"); //$NON-NLS-1$
		}

		if (c.getSourceType().equals("_STMF")) { //$NON-NLS-1$
			cmd.append(" IFSOBJ('" + c.getFullName() + "')"); //$NON-NLS-1$//$NON-NLS-2$
		}

		return cmd.toString();
	}

	/**
	 * IFS Component check-in command
	 * 
	 * @param version
	 *            : version
	 * @param componentName
	 *            : component name
	 * @return command string
	 */
	public static String componentIfsCheckinCommand(final Version version, final String componentName) {
		final StringBuilder cmd = new StringBuilder("ACHKOBJIN"); //$NON-NLS-1$
		cmd.append(" OBJ(*IFS)"); //$NON-NLS-1$
		cmd.append(" TYPE('_STMF')"); //$NON-NLS-1$
		cmd.append(" ENV(" + version.getEnvParameterValue() + ")"); //$NON-NLS-1$//$NON-NLS-2$
		cmd.append(" IFSOBJ('" + componentName + "')"); //$NON-NLS-1$//$NON-NLS-2$

		return cmd.toString();
	}

	/**
	 * Component checkout command
	 * 
	 * @param version
	 *            : target version
	 * @param c
	 *            : component
	 * @return command string
	 */
	public static String componentCheckoutCommand(final Version version, final Component c) {
		return componentCheckoutCommand(version, c, null);
	}

	/**
	 * Component checkout command
	 * 
	 * @param version
	 *            : target version
	 * @param c
	 *            : component
	 * @param checkoutAction
	 *            : checkout action
	 * @return command string
	 */
	public static String componentCheckoutCommand(final Version version, final Component c, final String checkoutAction) {

		// IFS file checkout or native components checkout
		if (c.getSourceType().equals("_STMF")) { //$NON-NLS-1$
			return componentIfsCheckoutCommand(version, c, c.getCheckoutReference());
		}

		// Command initialisation
		final StringBuilder command = new StringBuilder("ACHKOBJOUT"); //$NON-NLS-1$

		// Object name and type
		command.append(" OBJ(" + c.getName() + ')'); //$NON-NLS-1$//$NON-NLS-2$
		command.append(" TYPE(" + c.getSourceType() + ')'); //$NON-NLS-1$//$NON-NLS-2$
		command.append(" TOENV(" + version.getEnvParameterValue() + ')'); //$NON-NLS-1$//$NON-NLS-2$

		// Action
		if (checkoutAction != null) {
			if (!checkoutAction.equalsIgnoreCase("")) { //$NON-NLS-1$
				command.append(" ACTION(" + checkoutAction + ')'); //$NON-NLS-1$//$NON-NLS-2$
			}
		}

		if (c.getCheckoutReference() != null) {
			final CheckoutReference cr = c.getCheckoutReference();
			switch (cr.getType()) {
			case 0:
				command.append(" FROMSRCFIL(" + cr.getLibrary() + '/' + cr.getSourceFile() + ')'); //$NON-NLS-1$
				break;
			case 1:
				command.append(" FROMSRCFIL(" + cr.getLibrary() + "/*ILESRC" + ')'); //$NON-NLS-1$ //$NON-NLS-2$
				break;
			case 2:
				command.append(" FROMOBJ(" + cr.getLibrary() + '/' + c.getName() + ')'); //$NON-NLS-1$
				break;
			}
		}

		return command.toString();
	}

	/**
	 * Component IFS checkout command
	 * 
	 * @param version
	 *            : version
	 * @param c
	 *            : component
	 * @param ref
	 *            : component reference
	 * @param checkoutOption
	 *            : checkout option
	 * @return command string
	 */
	public static String componentIfsCheckoutCommand(final Version version, final Component c, final CheckoutReference ref, final String checkoutOption) {
		return componentIfsCheckoutCommand(version, c.getFullName(), ref, checkoutOption);
	}

	/**
	 * Component IFS checkout command
	 * 
	 * @param version
	 *            : version
	 * @param c
	 *            : component
	 * @param ref
	 *            : component reference
	 * @return command string
	 */
	public static String componentIfsCheckoutCommand(final Version version, final Component c, final CheckoutReference ref) {
		if (c.getFullName().equals("")) {  //$NON-NLS-1$
			c.read();
		}
		return componentIfsCheckoutCommand(version, c.getFullName(), ref, null);
	}

	/**
	 * IFS component checkout command
	 * 
	 * @param version
	 *            : version
	 * @param componentName
	 *            : component name
	 * @param checkoutOption
	 *            : checkout option
	 * @return command string
	 */
	public static String componentIfsCheckoutCommand(final Version version, final String componentName, final String checkoutOption) {
		return componentIfsCheckoutCommand(version, componentName, null, checkoutOption);
	}

	/**
	 * IFS component checkout command
	 * 
	 * @param version
	 *            : version
	 * @param componentName
	 *            : component name
	 * @param ref
	 *            : component reference
	 * @param checkoutOption
	 *            : checkout option
	 * @return command string
	 */
	public static String componentIfsCheckoutCommand(final Version version, final String componentName, final CheckoutReference ref, final String checkoutOption) {
		final StringBuilder command = new StringBuilder("ACHKOBJOUT"); //$NON-NLS-1$
		command.append(" OBJ(*IFS)"); //$NON-NLS-1$
		command.append(" TYPE('_STMF')"); //$NON-NLS-1$
		command.append(" TOENV(" + version.getEnvParameterValue() + ')'); //$NON-NLS-1$

		// IFS object value
		command.append(" IFSOBJ('" + StringTools.quotedString(componentName) + "')"); //$NON-NLS-1$//$NON-NLS-2$
		// FROM IFS FILE'
		if (ref != null) {
			command.append(" FROMIFSOBJ('" + StringTools.quotedString(ref.getIfsFileName()) + "')"); //$NON-NLS-1$//$NON-NLS-2$
		}
		// Action
		if (checkoutOption != null && !checkoutOption.equals("")) { //$NON-NLS-1$
			command.append(" ACTION(" + checkoutOption + ')'); //$NON-NLS-1$
		}
		return command.toString();
	}

	/**
	 * Component checkout command (recompilation) for integration
	 * 
	 * @param c
	 *            : component
	 * @return command string
	 */
	public static String integration_componentCheckoutCommand(final Version version, final Component c) {
		return integration_componentCheckoutCommand(version, c, null);
	}

	/**
	 * Component checkout command (recompilation) for integration
	 * 
	 * @param c
	 *            : component
	 * @param mreport
	 *            : maintenance report
	 * @return command string
	 */
	public static String integration_componentCheckoutCommand(final Version version, final Component c, final MaintenanceReport mreport) {
		// Command initialisation
		final StringBuilder command = new StringBuilder("ACHKOBJOUT"); //$NON-NLS-1$
		if (c.getSourceType().equals("_STMF")) { //$NON-NLS-1$
			if (c.getFullName().equals("")) {  //$NON-NLS-1$
				c.read();
			}
			command.append(" OBJ(*IFS)"); //$NON-NLS-1$
			command.append(" TYPE('_STMF')"); //$NON-NLS-1$
			command.append(" IFSOBJ('" + StringTools.quotedString(c.getFullName()) + "')"); //$NON-NLS-1$//$NON-NLS-2$
			command.append(" FROMIFSOBJ(*VERDIR)"); //$NON-NLS-1$
		} else {
			// Object name and type
			command.append(" OBJ(" + c.getName() + ')'); //$NON-NLS-1$
			command.append(" TYPE(" + c.getSourceType() + ')'); //$NON-NLS-1$

			// Object type
			if (c.getSourceType().startsWith("*")) { //$NON-NLS-1$
				// For objects
				command.append(" FROMOBJ(" + c.getObjectLibrary() + '/' + c.getName() + ')'); //$NON-NLS-1$//$NON-NLS-2$
			} else {
				// For others
				command.append(" FROMSRCFIL(" + c.getSourceLibrary() + '/' + c.getSourceFile() + ')'); //$NON-NLS-1$//$NON-NLS-2$
			}
		}

		command.append(" ACTION(" + CHKOUT_OPTION_CHANGE + ')'); //$NON-NLS-1$//$NON-NLS-2$
		command.append(" TOENV(" + version.getEnvParameterValue() + ')'); //$NON-NLS-1$//$NON-NLS-2$

		// Reference MR
		if (mreport != null) {
			String year = mreport.getMillesime();
			if (mreport.getMillesime().length() == 4) {
				year = mreport.getMillesime().substring(2); // Get 2 last digits
			}
			command.append(" REFDOC(" + HDOptions.getDefault().getMRPrefix() + ' ' + year + ' ' + mreport.getChrono() + ')'); //$NON-NLS-1$
		}
		return command.toString();
	}

	/**
	 * Component compil command
	 * 
	 * @param c
	 *            : component
	 * @return command string
	 */
	public static String componentCompileCommand(final Component c, final boolean generateEventFile) {
		return componentCompileCommand(c, c.isCompileFromLibl(), generateEventFile);
	}

	/**
	 * Component compil command
	 * 
	 * @param c
	 *            : component
	 * @return command string
	 */
	public static String componentCompileCommand(final Component c, final boolean uselibl, final boolean generateEventFile) {

		final StringBuilder cmd = new StringBuilder();
		cmd.append("ACPLOBJ "); //$NON-NLS-1$

		// Object
		if (c.getVersion().getUpdateInVersionLibrary().equals("*NO")) { //$NON-NLS-1$
			cmd.append("OBJ(*CURENV" + '/' + c.getName() + ") "); //$NON-NLS-1$//$NON-NLS-2$//$NON-NLS-3$
		} else {
			cmd.append("OBJ(" + c.getVersion().getVersionLibrary() + '/' + c.getName() + ") "); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
		}

		// Source library to compil from
		if (uselibl) {
			cmd.append("SRCLIB(*LIBL) "); //$NON-NLS-1$
		} else if (c.getVersion().getUpdateInVersionLibrary().equals("*NO")) { //$NON-NLS-1$
			cmd.append("SRCLIB(*CURENV) "); //$NON-NLS-1$
		} else {
			cmd.append("SRCLIB(" + c.getVersion().getVersionLibrary() + ") "); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
		}

		if (c.getSourceFile().trim().length() > 0) {
			cmd.append("SRCFILE(" + c.getSourceFile() + ") "); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
		}

		// Compil type
		if ((c.getCompilType() != null) && !(c.getCompilType().equals(""))) { //$NON-NLS-1$
			cmd.append("CPLTYPE(" + c.getCompilType() + ") "); //$NON-NLS-1$ //$NON-NLS-2$
		} else {
			cmd.append("CPLTYPE(" + "*SRCDFT" + ") "); //$NON-NLS-1$ //$NON-NLS-2$
		}

		cmd.append("INZCURENV(*YES) "); //$NON-NLS-1$

		// Replace the data of new physical files
		cmd.append("DTANEWPF(*RPL) "); //$NON-NLS-1$

		// Cross reference listing, stored in LSTXREF of the version library
		cmd.append("XREFLIST(*YES) "); //$NON-NLS-1$
		cmd.append("TOLIST(" //$NON-NLS-1$
				+ c.getVersion().getVersionLibrary() + '/' + "LSTXREF) "); //$NON-NLS-1$

		// Event file with the compile errors
		if (generateEventFile) {
			cmd.append("EVENTF(*EVENTF) "); //$NON-NLS-1$
		}

		return cmd.toString();
	}

	/**
	 * Component compil command
	 * 
	 * @param component
	 *            : component
	 * @return command string
	 */
	public static String componentCompileFromRepositoryCommand(final Component component, final Version targetVersion) {

		// Command initialisation
		final StringBuilder command = new StringBuilder("ACPLOBJ "); //$NON-NLS-1$

		// Object
		command.append("OBJ(" + targetVersion.getVersionLibrary() + '/' + component.getName() + ") "); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$

		// Compil type
		command.append("CPLTYPE(" + component.getCompilType() + ") "); //$NON-NLS-1$ //$NON-NLS-2$

		// Source library to compile from
		command.append("SRCLIB(" + component.getSourceLibrary() + ") "); //$NON-NLS-1$//$NON-NLS-2$

		// Source file
		command.append("SRCFILE(" + component.getSourceFile() + ") "); //$NON-NLS-1$//$NON-NLS-2$

		command.append("INZCURENV(*YES)"); //$NON-NLS-1$

		return command.toString();
	}

	/**
	 * componentCreateXRef header command
	 * 
	 * @param component
	 *            : component
	 * @return command string
	 */
	public static String componentXRefCreateHeader(final Component component, final Version v) {
		// Command initialisation
		final StringBuilder cmd = new StringBuilder();
		cmd.append("AUPDXRF ");
		cmd.append("OBJ(" + component.getObjectLibrary() + '/' + component.getName() + ") "); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
		cmd.append("TYPE('" + component.getSourceType() + "') ");
		cmd.append("RTVMSGREF(*NO) EXECSRC(*NO) ");
		cmd.append("APP(" + v.getLinkedApplication().getCode() + ") ");

		if (!v.getVersionNumber().equals("*LASTPRD")) {
			cmd.append("ENV(" + v.getEnvironment().getId() + ") ");
			cmd.append("VERSLVL('" + v.getVersionNumber() + "') ");
		} else {
			if (ArcadConnectorContainer.getApplicationConnector() != null) {
				cmd.append("VERSLVL(*LASTPRD) ");
			}
		}
		return cmd.toString();
	}

	/**
	 * Component cross reference command
	 * 
	 * @param referencedComponent
	 *            : referenced component
	 * @param masterComponent
	 *            : component holding the reference
	 * @param addAction
	 *            : add or remove a reference
	 * @return command string
	 */
	private static String componentXRefCommand(final Component referencedComponent, final Component masterComponent, final boolean addAction) {

		// Version
		final Version v = masterComponent.getVersion();
		String xrefLevel = "*LASTPRD"; //$NON-NLS-1$
		if (!v.getVersionNumber().equals("*NONE")) { //$NON-NLS-1$
			xrefLevel = v.getVersionNumber();
		}

		// Command initialisation
		final StringBuilder cmd = new StringBuilder();
		cmd.append("ACHGXRF ");

		// Master
		if (masterComponent.getSourceType().equals("_STMF")) {
			cmd.append(" OBJ(*IFS)");
			cmd.append(" TYPE('_STMF')");
			cmd.append(" IFSOBJ('" + masterComponent.getFullName() + "')");
		} else {
			cmd.append(" OBJ(" + masterComponent.getName() + ')');
			cmd.append(" TYPE(" + masterComponent.getSourceType() + ')');
		}
		cmd.append(" APP('" + masterComponent.getLinkedApplication().getCode() + "')");
		cmd.append(" VERSION('" + xrefLevel + "')");

		// Referenced component
		if (referencedComponent.getSourceType().equals("_STMF")) {
			cmd.append(" OBJ2(*IFS)");
			cmd.append(" TYPE2('_STMF')");
			cmd.append(" IFSOBJ2('" + referencedComponent.getFullName() + "')");
		} else {
			cmd.append(" OBJ2(" + referencedComponent.getObjectLibrary() + '/' + referencedComponent.getName() + ')');
			cmd.append(" TYPE2(" + referencedComponent.getObjectType() + ')');
		}
		cmd.append(" CHKOBJ(*YES)");
		cmd.append(" USAGE(*NONE)");
		cmd.append(" CAUSE(USRDEFINED)");

		if (addAction) {
			cmd.append(" ACTION(*ADD)");
		} else {
			cmd.append(" ACTION(*RMV)");
		}
		cmd.append(" UPDXREF(*YES)");

		return cmd.toString();
	}

	/**
	 * Add a component to another component source with its cross-reference
	 * 
	 * @param referencedComponent
	 *            : component
	 * @param masterComponent
	 * @return command string
	 */
	public static String componentCreateXRef(final Component referencedComponent, final Component masterComponent) {
		return componentXRefCommand(referencedComponent, masterComponent, true);
	}

	/**
	 * Remove a component from another component source with its cross-reference
	 * 
	 * @param referencedComponent
	 *            : component
	 * @param masterComponent
	 * @return command string
	 */
	public static String componentRemoveXRef(final Component referencedComponent, final Component masterComponent) {
		return componentXRefCommand(referencedComponent, masterComponent, false);
	}

	/**
	 * Component move or duplicate command, with &N and &S placeholders for the component name and type
	 * 
	 * @param fromVersion
	 *            : source version
	 * @param toVersion
	 *            : target version
	 * @param duplicate
	 *            : component move or duplicate ?
	 * @return command string
	 */
	public static String componentNativeMoveCommandWithVar(final Version fromVersion, final Version toVersion, final boolean duplicate) {

		final StringBuilder cmd = new StringBuilder();
		cmd.append("ATFROBJARC "); //$NON-NLS-1$

		// Duplicate or move ?
		if (duplicate) {
			cmd.append("ACTION(*DUP) "); //$NON-NLS-1$
		} else {
			cmd.append("ACTION(*MOV) "); //$NON-NLS-1$
		}

		// Specify component
		cmd.append("OBJ(" + "&N) "); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
		cmd.append("TYPE(&S) "); //$NON-NLS-1$

		// From and to version
		cmd.append("ENV(" + fromVersion.getEnvParameterValue() + ") "); //$NON-NLS-1$//$NON-NLS-2$
		cmd.append("TOENV(" + toVersion.getEnvParameterValue() + ") "); //$NON-NLS-1$//$NON-NLS-2$

		return cmd.toString();
	}

	/**
	 * Component move or duplicate command
	 * 
	 * @param c
	 *            : component
	 * @param toVersion
	 *            : target version
	 * @param duplicate
	 *            : component move or duplicate ?
	 * @return command string
	 */
	public static String componentNativeMoveCommand(final Component c, final Version toVersion, final boolean duplicate) {

		String command = componentNativeMoveCommandWithVar(c.getVersion(), toVersion, duplicate);

		command = StringTools.substitute(command, "&N", c.getName()); //$NON-NLS-1$
		command = StringTools.substitute(command, "&S", c.getSourceType()); //$NON-NLS-1$

		return command;
	}

	/**
	 * Component move or duplicate command
	 * 
	 * @param c
	 *            : component
	 * @param toVersion
	 *            : target version
	 * @param duplicate
	 *            : component move or duplicate ?
	 * @return command string
	 */
	public static String componentIFSMoveCommand(final Component c, final Version toVersion, final boolean duplicate) {
		String command = componentIFSMoveCommandWithVar(c.getVersion(), toVersion, duplicate);

		command = StringTools.substitute(command, "&N", c.getFullName()); //$NON-NLS-1$

		return command;
	}

	public static String componentMoveCommand(final Component c, final Version toVersion, final boolean duplicate) {
		if (c.getObjectType().equals("_STMF")) { //$NON-NLS-1$
			return componentIFSMoveCommand(c, toVersion, duplicate);
		}
		return componentNativeMoveCommand(c, toVersion, duplicate);
	}

	public static String componentMoveCommandWithVar(final Version fromVersion, final Version toVersion, final boolean duplicate, final boolean ifs) {
		if (ifs) {
			return componentIFSMoveCommandWithVar(fromVersion, toVersion, duplicate);
		}
		return componentNativeMoveCommandWithVar(fromVersion, toVersion, duplicate);

	}

	/**
	 * Component IFS move or duplicate command, with an &N placeholder for the IFS path
	 * 
	 * @param fromVersion
	 *            : source version
	 * @param toVersion
	 *            : target version
	 * @param duplicate
	 *            : component move or duplicate ?
	 * @return command string
	 */
	public static String componentIFSMoveCommandWithVar(final Version fromVersion, final Version toVersion, final boolean duplicate) {
		final StringBuilder cmd = new StringBuilder();
		cmd.append("ATFROBJARC "); //$NON-NLS-1$

		// Duplicate or move ?
		if (duplicate) {
			cmd.append("ACTION(*DUP) "); //$NON-NLS-1$
		} else {
			cmd.append("ACTION(*MOV) "); //$NON-NLS-1$
		}

		// Specify type
		cmd.append("OBJ(*IFS) "); //$NON-NLS-1$
		cmd.append("TYPE('_STMF') "); //$NON-NLS-1$

		// Specify component
		cmd.append("IFSOBJ('&N') "); //$NON-NLS-1$ //$NON-NLS-2$

		// From and to version
		cmd.append("ENV(" + fromVersion.getEnvParameterValue() + ") "); //$NON-NLS-1$//$NON-NLS-2$
		cmd.append("TOENV(" + toVersion.getEnvParameterValue() + ") "); //$NON-NLS-1$//$NON-NLS-2$

		return cmd.toString();
	}

	/**
	 * Version lock command
	 * 
	 * @param version
	 *            : version to lock
	 * @return command string
	 */
	public static String versionLock(final Version version) {
		final StringBuilder cmd = new StringBuilder("ALCKVER "); //$NON-NLS-1$
		cmd.append("APP('" + version.getEnvironment().getApplication().getCode().trim() + "') "); //$NON-NLS-1$//$NON-NLS-2$
		cmd.append("VERSION('" + version.getVersionNumber() + "') "); //$NON-NLS-1$//$NON-NLS-2$
		cmd.append("ENV('" + version.getEnvironment().getId().trim() + "')"); //$NON-NLS-1$//$NON-NLS-2$
		return cmd.toString();
	}

	public static String versionUnLock(final Version version) {
		final StringBuilder cmd = new StringBuilder("AUNLCKVER "); //$NON-NLS-1$
		cmd.append("APP('" + version.getEnvironment().getApplication().getCode().trim() + "') "); //$NON-NLS-1$//$NON-NLS-2$
		cmd.append("VERSION('" + version.getVersionNumber() + "') "); //$NON-NLS-1$//$NON-NLS-2$
		cmd.append("ENV('" + version.getEnvironment().getId().trim() + "')"); //$NON-NLS-1$//$NON-NLS-2$
		return cmd.toString();
	}

	public static String versionValidate(final Version version, final String lockVersion) {
		final StringBuilder cmd = new StringBuilder("AVLDVER "); //$NON-NLS-1$
		cmd.append("APP('" + version.getEnvironment().getApplication().getCode().trim() + "') "); //$NON-NLS-1$//$NON-NLS-2$
		cmd.append("ENV('" + version.getEnvironment().getId().trim() + "') "); //$NON-NLS-1$//$NON-NLS-2$
		cmd.append("VERSION('" + version.getVersionNumber() + "') "); //$NON-NLS-1$//$NON-NLS-2$
		cmd.append("LCKVERS('" + lockVersion + "') "); //$NON-NLS-1$//$NON-NLS-2$
		return cmd.toString();
	}

	public static String versionUnvalidate(final Version version) {
		return String.format("ADVLVER APP(%1$s) ENV(%2$s) VERSION('%3$s')", version.getLinkedApplication().getCode(), version.getEnvironment().getId(), version.getVersionNumber());
	}

	public static String versionReOpen(final Version version) {
		return String.format("AREOPNVER APP(%1$s) ENV(%2$s) VERSION('%3$s')", version.getLinkedApplication().getCode(), version.getEnvironment().getId(), version.getVersionNumber());
	}

	public static String versionInitialize(final Version version) {
		final StringBuilder cmd = new StringBuilder("AINZCURENV "); //$NON-NLS-1$
		cmd.append("APP('" + version.getEnvironment().getApplication().getCode().trim() + "') "); //$NON-NLS-1$//$NON-NLS-2$
		if (version.getVersionNumber().equals("*NONE")) { //$NON-NLS-1$
			cmd.append("ENV(*NONE) VERSION(*NONE)"); //$NON-NLS-1$
		} else {
			cmd.append("ENV('" + version.getEnvironment().getId().trim() + "') "); //$NON-NLS-1$//$NON-NLS-2$
			cmd.append("VERSION('" + version.getVersionNumber() + "') "); //$NON-NLS-1$//$NON-NLS-2$
		}
		return cmd.toString();
	}

	/**
	 * Rename version command
	 * 
	 * @param version
	 *            : version to rename
	 * @param newVersionNumber
	 *            : new version number
	 * @param increment
	 *            : increment number ? *YES / *NO
	 * @return command string
	 */
	public static String versionRename(final Version version, final String newVersionNumber, final String increment) {
		final StringBuilder cmd = new StringBuilder("ARNMVER "); //$NON-NLS-1$
		cmd.append("APP('" + version.getEnvironment().getApplication().getCode().trim() + "') "); //$NON-NLS-1$//$NON-NLS-2$
		cmd.append("ENV('" + version.getEnvironment().getId().trim() + "') "); //$NON-NLS-1$//$NON-NLS-2$
		cmd.append("VERSION('" + version.getVersionNumber() + "') "); //$NON-NLS-1$//$NON-NLS-2$
		cmd.append("NEWVERS('" + newVersionNumber + "') "); //$NON-NLS-1$//$NON-NLS-2$
		cmd.append("INCREMENT(" + increment + ") "); //$NON-NLS-1$ //$NON-NLS-2$
		return cmd.toString();
	}

	/**
	 * Change library in ILE library list
	 * 
	 * @param library
	 *            : library to add in ILE library list
	 * @return command string
	 */
	public static String addSysLibl(final String library) {
		return new StringBuilder("CHGSYSLIBL LIB(").append(library).append(") OPTION(*ADD)").toString();
	}

	/**
	 * Change library in ILE library list
	 * 
	 * @param library
	 *            : library to remove in ILE library list
	 * @return command string
	 */
	public static String removeSysLib(final String library) {
		return new StringBuilder("CHGSYSLIBL LIB(").append(library).append(") OPTION(*REMOVE)").toString();
	}

	private static void addVerTypeParm(final StringBuilder cmd, final String parmName, String parmValue) {
		if (!StringTools.isEmpty(parmValue) && !"*VERTYPE".equals(parmValue)) {
			if (parmValue.charAt(0) != '*') {
				parmValue = '\'' + parmValue.trim() + '\'';
			}
			cmd.append(' ' + parmName + '(' + parmValue + ')');
		}
	}

	public static StringBuilder versionPrefix(final String cmdName, final Environment environment) {
		final StringBuilder cmd = new StringBuilder(cmdName);
		cmd.append(" APP('" + environment.getApplication().getCode().trim() + "')"); //$NON-NLS-1$
		cmd.append(" ENV('" + environment.getId().trim() + "')"); //$NON-NLS-1$
		return cmd;
	}

	public static StringBuilder versionPrefix(final String cmdName, final Version version) {
		final StringBuilder cmd = versionPrefix(cmdName, version.getEnvironment());
		cmd.append(" VERSION('" + version.getVersionNumber().trim() + "')"); //$NON-NLS-1$
		return cmd;
	}

	public static StringBuilder versionAttribute(final StringBuilder cmd, final VersionType versionType, final String description) {
		if (versionType != null) {
			final String verType = versionType.getCode();
			cmd.append(" VERTYPE('" + verType + "')");
			addVerTypeParm(cmd, "XREFLVL", versionType.getXrefLevel()); //$NON-NLS-1$
			addVerTypeParm(cmd, "CHKFROMREF", versionType.getCheckoutFromReference()); //$NON-NLS-1$
			addVerTypeParm(cmd, "LOCKOBJ", versionType.getLockObjectsInVersion()); //$NON-NLS-1$
			addVerTypeParm(cmd, "ALWEDITSRC", versionType.getAllowEdits()); //$NON-NLS-1$
			addVerTypeParm(cmd, "UPDXREF", versionType.getUpdateXRef()); //$NON-NLS-1$
		}
		if (!StringTools.isEmpty(description)) {
			cmd.append(" TEXT('" + StringTools.quotedString(description) + "')"); //$NON-NLS-1$
		}
		return cmd;
	}

	/**
	 * New version open
	 * 
	 * @param environment
	 *            : environment of the version
	 * @param refVersion
	 *            : reference version
	 * @param versionNumber
	 *            : version number or *GEN
	 * @param versionIncrement
	 *            : increment
	 * @param versionType
	 * @param verStatus
	 * @param description
	 *            : version description
	 * @param releaseDate
	 *            : planned date for the version
	 * @param isNode
	 *            : reference version is a node
	 * @param useQuote
	 *            : add quote in order to pass parameters from java
	 * @return command string
	 */
	public static String versionOpen(final Environment environment, final Version refVersion, String versionNumber, final String versionIncrement, final VersionType versionType,
			final String verStatus, final String description, final String releaseDate, final boolean isNode, final boolean useQuote) {
		final StringBuilder cmd = versionPrefix("AOPNVER", environment);
		versionAttribute(cmd, versionType, description);
		if (!StringUtils.isBlank(versionNumber)) {
			if (!versionNumber.equalsIgnoreCase("*gen")) {
				versionNumber = '\'' + versionNumber + '\'';
			}
			cmd.append(" VERSION(" + versionNumber.trim() + ")"); //$NON-NLS-1$
		}
		if (!StringUtils.isBlank(versionIncrement)) {
			cmd.append(" INCREMENT(" + versionIncrement.trim() + ")"); //$NON-NLS-1$
		}
		if (!StringTools.isEmpty(releaseDate) && !releaseDate.equals("00000000")) {
			cmd.append(" DISPDATE(" + (useQuote ? "'" : "") + StringTools.quotedString(releaseDate) + (useQuote ? "'" : "") + ')');
		}
		if (!StringTools.isEmpty(verStatus) && !"*DFT".equals(verStatus)) {
			cmd.append(" VERSTS('" + verStatus + "')");
		}
		addVerTypeParm(cmd, "VERCHG", versionType.getChangeStorageLocation()); //$NON-NLS-1$
		if (refVersion != null) {
			if (refVersion.IsIncrementalVersionNode()) {
				cmd.append(" INCRMODE(*YES)"); //$NON-NLS-1$
			} else {
				cmd.append(" INCRMODE(*REFVERS)"); //$NON-NLS-1$
			}
			cmd.append(" REFVERNBR('" + refVersion.getVersionNumber() + "')"); //$NON-NLS-1$ //$NON-NLS-2$
			if (isNode) {
				cmd.append(" REFVERS(*YES)"); //$NON-NLS-1$ //$NON-NLS-2$
			} else {
				cmd.append(" REFVERS(*NO)"); //$NON-NLS-1$ //$NON-NLS-2$
			}

		}
		return cmd.toString();
	}

	/**
	 * Version deletion command
	 * 
	 * @param version
	 *            : the version to delete
	 * @return command string
	 */
	public static String versionDelete(final Version version) {
		final StringBuilder cmd = new StringBuilder("ADLTVER "); //$NON-NLS-1$
		cmd.append("APP('" + version.getLinkedApplication().getCode().trim() + "') "); //$NON-NLS-1$//$NON-NLS-2$
		cmd.append("ENV('" + version.getEnvironment().getId().trim() + "') "); //$NON-NLS-1$//$NON-NLS-2$
		cmd.append("VERSION('" + version.getVersionNumber() + "')");  //$NON-NLS-1$//$NON-NLS-2$
		return cmd.toString();
	}

	/**
	 * Environment deletion command
	 * 
	 * @param environement
	 *            : the environment to delete
	 * @return command string
	 */
	public static String environmentDelete(final Environment environement) {
		final StringBuilder cmd = new StringBuilder("ADLTENV "); //$NON-NLS-1$
		cmd.append("APP('" + environement.getApplication().getCode().trim() + "') "); //$NON-NLS-1$//$NON-NLS-2$
		cmd.append("ENV('" + environement.getId() + "') ");  //$NON-NLS-1$
		return cmd.toString();
	}

	public static String environmentDeclare(final Application application) {
		final StringBuilder cmd = new StringBuilder("ADCLENV "); //$NON-NLS-1$
		cmd.append("APP('" + application.getCode() + "') ");  //$NON-NLS-1$
		return cmd.toString();
	}

	/**
	 * Environment declaration command
	 * 
	 * @param appCode
	 *            : Application code belonging to the environment
	 * @param id
	 *            : The id of the environment to define
	 * @param type
	 *            : The type of the environment to create
	 * @param scheme
	 *            : The naming scheme for implementation libraries
	 * @param site
	 *            : The default site for the environment
	 * @param owner
	 *            : The owner for the implementation libraries
	 * @param text
	 *            : The environment description
	 * @param aspGroup
	 *            : The Asp on which the implementation libraries will be created
	 * @param libPrefix
	 *            : Prefix for the implementation libraries
	 * @return command string
	 */
	public static String environmentDeclare(final String appCode, final String id, final String type, final String scheme, final String site, final String owner, final String text, final String aspGroup, final String libPrefix) {
		final StringBuilder cmd = new StringBuilder("ADCLENV "); //$NON-NLS-1$
		cmd.append("APP('" + appCode + "') ");  //$NON-NLS-1$
		cmd.append("ENV('" + id + "') "); 
		cmd.append("ENVTYPE(" + type + ") "); 
		cmd.append("IMPLTYPE(" + scheme + ") "); 
		cmd.append("LIBPREFIX(" + libPrefix + ") "); 
		if (!site.trim().equals("")) {
			cmd.append("SITE('" + site + "') "); 
		}
		if (!aspGroup.trim().equals("")) {
			cmd.append("ASPGRP(" + aspGroup + ") "); 
		}
		if (!owner.trim().equals("")) {
			cmd.append("OWNER(" + owner + ") "); 
		}
		if (text.equals("*APP")) {
			cmd.append("ENVTEXT(*APP)");
		} else { 
			cmd.append("ENVTEXT('" + StringTools.quotedString(text) + "') ");
		}
		return cmd.toString();
	}

	/**
	 * Environment locking command
	 * 
	 * @param environment
	 *            : The environment to be locked
	 * @return the command string
	 */
	public static String environmentLock(final Environment environment) {
		final StringBuilder cmd = new StringBuilder("ALCKENV "); //$NON-NLS-1$
		cmd.append("APP('" + environment.getApplication().getCode().trim() + "') "); //$NON-NLS-1$//$NON-NLS-2$
		cmd.append("ENV('" + environment.getId() + "') "); //$NON-NLS-1$
		return cmd.toString();
	}

	/**
	 * Environment unlocking command
	 * 
	 * @param environment
	 *            : The environment to be unlocked
	 * @return the command string
	 */
	public static String environmentUnLock(final Environment environment) {
		final StringBuilder cmd = new StringBuilder("AUNLCKENV "); //$NON-NLS-1$
		cmd.append("APP('" + environment.getApplication().getCode().trim() + "') "); //$NON-NLS-1$//$NON-NLS-2$
		cmd.append("ENV('" + environment.getId() + "') "); //$NON-NLS-1$
		return cmd.toString();
	}

	/**
	 * Component header update command
	 * 
	 * @param c
	 *            : component
	 * @return command string
	 */
	public static String componentUpdateHeaderCommand(final Component c) {

		// Version and environnement
		final Version v = c.getVersion();
		final Environment env = v.getEnvironment();

		// Object name and type
		final StringBuilder cmd = new StringBuilder();
		cmd.append("AUPDOBJCTG");

		if (!c.getSourceType().equals("_STMF")) {
			cmd.append(" OBJ(" + c.getName() + ')');
			cmd.append(" TYPE(" + c.getSourceType() + ')');
			cmd.append(" APP('" + c.getApplicationCode() + "')");
			cmd.append(" ENV('" + env.getId() + "')");
			cmd.append(" VERSION('" + v.getVersionNumber() + "')");
		}

		return cmd.toString();
	}

	/**
	 * IFS component annulation command
	 * 
	 * @param c
	 *            : IFS component
	 * @return command string
	 */
	private static String componentIfsCancel(final Component c) {
		final Version v = c.getVersion();
		final StringBuilder command = new StringBuilder("ARMVOBJARC"); //$NON-NLS-1$
		command.append(" OBJ(*IFS)"); //$NON-NLS-1$
		command.append(" ENV(" + v.getEnvParameterValue() + ')'); //$NON-NLS-1$
		command.append(" IFSOBJ('" + c.getFullName() + "')"); //$NON-NLS-1$ //$NON-NLS-2$
		return command.toString();
	}

	/**
	 * Native component annulation command
	 * 
	 * @param c
	 *            : native component
	 * @return command string
	 */
	private static String componentNativeCancel(final Component c) {
		final Version v = c.getVersion();
		final StringBuilder command = new StringBuilder("ARMVOBJARC"); //$NON-NLS-1$
		command.append(" OBJ(" + c.getName() + ')'); //$NON-NLS-1$
		command.append(" TYPE(" + c.getSourceType() + ')'); //$NON-NLS-1$
		command.append(" ENV(" + v.getEnvParameterValue() + ')'); //$NON-NLS-1$
		return command.toString();
	}

	/**
	 * Component annulation command
	 * 
	 * @param c
	 *            : component
	 * @return command string
	 */
	public static String componentCancelCommand(final Component c) {
		// IFS or native file annulation
		if (c.getObjectType().equals("_STMF")) { //$NON-NLS-1$
			return componentIfsCancel(c);
		}

		// Native when a type or a name is known, or when no IFS path is set
		if ((!c.getObjectType().trim().equals("")) || //$NON-NLS-1$
				(!c.getName().equals("")) || (c.getFullName().equals(""))) { //$NON-NLS-1$ //$NON-NLS-2$
			return componentNativeCancel(c);
		}
		return componentIfsCancel(c);
	}

	/**
	 * IFS component deletion command
	 * 
	 * @param c
	 *            : IFS component
	 * @return command string
	 */
	private static String componentIfsDelete(final Component c) {
		final Version v = c.getVersion();
		final StringBuilder command = new StringBuilder("ADLTOBJARC"); //$NON-NLS-1$
		command.append(" OBJ(*IFS)"); //$NON-NLS-1$
		command.append(" TYPE('_STMF')"); //$NON-NLS-1$
		command.append(" ENV(" + v.getEnvParameterValue() + ')'); //$NON-NLS-1$
		command.append(" IFSOBJ('" + c.getFullName() + "')"); //$NON-NLS-1$ //$NON-NLS-2$
		return command.toString();
	}

	/**
	 * Native component deletion command
	 * 
	 * @param c
	 *            : native component
	 * @return command string
	 */
	private static String componentNativeDelete(final Component c) {
		final Version v = c.getVersion();
		final StringBuilder command = new StringBuilder("ADLTOBJARC"); //$NON-NLS-1$
		command.append(" OBJ(" + c.getName() + ')'); //$NON-NLS-1$
		command.append(" TYPE(" + c.getSourceType() + ')'); //$NON-NLS-1$
		command.append(" ENV(" + v.getEnvParameterValue() + ')'); //$NON-NLS-1$
		return command.toString();
	}

	/**
	 * Component deletion command
	 * 
	 * @param c
	 *            : component
	 * @return command string
	 */
	public static String componentDeleteCommand(final Component c) {
		// IFS or native file delete
		if (c.getObjectType().equals("_STMF")) { //$NON-NLS-1$
			return componentIfsDelete(c);
		}
		return componentNativeDelete(c);
	}

	/**
	 * Native component integration command
	 * 
	 * @param c
	 *            : native component
	 * @param toEnv
	 *            : target environment
	 * @return command string
	 */
	private static String componentNativeTransferToTest(final Component c, final Environment toEnv) {
		final Version v = c.getVersion();
		final StringBuilder command = new StringBuilder("ATFRTOTST"); //$NON-NLS-1$
		command.append(" OBJ(" + c.getName() + ')'); //$NON-NLS-1$
		command.append(" TYPE(" + c.getSourceType() + ')'); //$NON-NLS-1$

		if (toEnv == null) {
			command.append(" TOENV(*ALL)"); //$NON-NLS-1$
		} else {
			command.append(" TOENV('" + toEnv.getId() + "')"); //$NON-NLS-1$ //$NON-NLS-2$
		}

		command.append(" ENV(" + v.getEnvParameterValue() + ')'); //$NON-NLS-1$
		return command.toString();
	}

	/**
	 * IFS component integration command
	 * 
	 * @param c
	 *            : IFS component
	 * @param toEnv
	 *            : target environment
	 * @return command string
	 */
	private static String componentIfsTransferToTest(final Component c, final Environment toEnv) {
		final Version v = c.getVersion();
		final StringBuilder command = new StringBuilder("ATFRTOTST"); //$NON-NLS-1$
		command.append(" OBJ(*IFS)"); //$NON-NLS-1$
		command.append(" TYPE('_STMF')"); //$NON-NLS-1$

		if (toEnv == null) {
			command.append(" TOENV(*ALL)"); //$NON-NLS-1$
		} else {
			command.append(" TOENV('" + toEnv.getId() + "')"); //$NON-NLS-1$ //$NON-NLS-2$
		}

		command.append(" ENV(" + v.getEnvParameterValue() + ')'); //$NON-NLS-1$
		command.append(" IFSOBJ('" + c.getFullName() + "')"); //$NON-NLS-1$ //$NON-NLS-2$
		return command.toString();
	}

	/**
	 * Component integration command
	 * 
	 * @param c
	 *            : component
	 * @param toEnv
	 *            : target environment, null for all
	 * @return command string
	 */
	public static String componentTransferToTestCommand(final Component c, final Environment toEnv) {
		if (c.getObjectType().equals("_STMF")) { //$NON-NLS-1$
			return componentIfsTransferToTest(c, toEnv);
		}
		return componentNativeTransferToTest(c, toEnv);
	}

	/**
	 * Component integration command
	 * 
	 * @param c
	 *            : component
	 * @return command string
	 */
	private static String componentNativeTransferFromTest(final Component c) {
		final Version v = c.getVersion();
		final StringBuilder command = new StringBuilder("ATFRFMTST"); //$NON-NLS-1$
		command.append(" OBJ(" + c.getName() + ')'); //$NON-NLS-1$
		command.append(" TYPE(" + c.getSourceType() + ')'); //$NON-NLS-1$
		command.append(" TOENV(" + v.getEnvParameterValue() + ')'); //$NON-NLS-1$
		return command.toString();
	}

	/**
	 * Component integration command
	 * 
	 * @param c
	 *            : component
	 * @return command string
	 */
	private static String componentIfsTransferFromTest(final Component c) {
		final Version v = c.getVersion();
		final StringBuilder command = new StringBuilder("ATFRFMTST"); //$NON-NLS-1$
		command.append(" OBJ(*IFS)"); //$NON-NLS-1$
		command.append(" TYPE('_STMF')"); //$NON-NLS-1$
		command.append(" TOENV(" + v.getEnvParameterValue() + ')'); //$NON-NLS-1$
		command.append(" IFSOBJ('" + c.getFullName() + "')"); //$NON-NLS-1$ //$NON-NLS-2$
		return command.toString();
	}

	/**
	 * Component integration command from another environment
	 * 
	 * @param c
	 *            : component
	 * @param fromEnvironment
	 *            : environment the component comes from
	 * @return command string
	 */
	public static String componentTransferFromTestCommand(final Component c, final Environment fromEnvironment) {

		String command;
		c.read(false);

		if (c.getObjectType().equals("_STMF")) { //$NON-NLS-1$
			command = componentIfsTransferFromTest(c);
		} else {
			command = componentNativeTransferFromTest(c);
		}

		// Adding link with an other version
		if (fromEnvironment != null) {
			command = command + String.format(" ENV(%1$s %2$s *NONE)", fromEnvironment.getLinkedApplication().getCode(), fromEnvironment.getId());
		}

		return command;
	}

	/**
	 * Data management command
	 * 
	 * @param component
	 *            : component
	 * @param dataType
	 *            : data management
	 * @param dataOption
	 *            : format option
	 * @param versionDataManagement
	 *            : version data management
	 * @param versionDataOption
	 *            : version format option
	 * @param verMigrationProgram
	 *            : special migration program
	 * @param verMigrationOver
	 *            : migration override
	 * @param verOldFile
	 *            : old file
	 * @return command string
	 */
	public static String componentDataManagementCommand(final Component component, final String dataType, final String dataOption, final String versionDataManagement, final String versionDataOption,
			final String verMigrationProgram, final String verMigrationOver, final String verOldFile) {
		if (component.getObjectType().equals("_STMF")) { // $NON-NLS-1$
			return null;
		}
		final StringBuilder command = new StringBuilder("ASETDTAMNG");
		String library = component.getEditLibrary();
		final Version version = component.getVersion();
		String environment = version.getEnvParameterValue();

		if (version.isReferenceVersion()) {
			library = component.getObjectLibrary();
			environment = "*NONE"; //$NON-NLS-1$
		} else {
			command.append(CoreStringTools.buildParameterString("VERDTAMNG", versionDataManagement)) // $NON-NLS-1$
			.append(CoreStringTools.buildParameterString("VERFMTOPT", versionDataOption)) // $NON-NLS-1$
			.append(CoreStringTools.buildParameterString("VERMIGPGM", verMigrationProgram)) // $NON-NLS-1$
			.append(CoreStringTools.buildParameterString("VERMIGOVR", verMigrationOver)) // $NON-NLS-1$
			.append(CoreStringTools.buildParameterString("VEROLDFIL", verOldFile)); // $NON-NLS-1$
		}
		command.append(CoreStringTools.buildParameterString("OBJ", library.trim() + "/" + component.getName().trim())) // $NON-NLS-1$
		.append(CoreStringTools.buildParameterString("TYPE", component.getObjectType().trim())) // $NON-NLS-1$
		.append(CoreStringTools.buildParameterString("ENV", environment)) // $NON-NLS-1$
		.append(CoreStringTools.buildParameterString("DTAMNG", dataType)) // $NON-NLS-1$
		.append(CoreStringTools.buildParameterString("FMTOPT", dataOption)); // $NON-NLS-1$
		return command.toString();
	}

	private static String componentNativeChangeObjectType(final Component c) {
		final StringBuilder command = new StringBuilder("ACHGOBJTYP");
		command.append(" ?*OBJ(" + c.getName() + ')');
		command.append(" ?*TYPE(" + c.getSourceType() + ')');
		command.append(" ENV(" + c.getVersion().getEnvParameterValue() + ')');
		return command.toString();
	}

	/**
	 * Component object type change command
	 * 
	 * @param c
	 *            : component
	 * @return command string
	 */
	public static String componentChangeObjectTypeCommand(final Component c) {
		if (c.getObjectType().equals("_STMF")) { // $NON-NLS-1$
			return null;
		}
		return componentNativeChangeObjectType(c);
	}

	private static String componentNativeChangeLocation(final Component c, Version v, final String sourceLibrary, final String creationLibrary, final String newSourceFileName) {
		if (v == null) {
			v = c.getVersion();
		}
		final StringBuilder command = new StringBuilder("ACHGOBJLOC");
		command.append(" OBJ(" + c.getName() + ')');
		command.append(" TYPE(" + c.getSourceType() + ')');
		command.append(" ENV(" + v.getEnvParameterValue() + ')');
		command.append(" SRCLIBTYPE(" + sourceLibrary + ')');
		command.append(" OBJLIBTYPE(" + creationLibrary + ')');
		command.append(" SRCFILE(" + newSourceFileName + ')');
		return command.toString();
	}

	/**
	 * Component location change command
	 * 
	 * @param c
	 *            : component
	 * @return command string
	 */
	public static String componentChangeLocationCommand(final Component c, final String sourceLibrary, final String creationLibrary, final String newSourceFileName) {
		return componentChangeLocationCommand(c, c.getVersion(), sourceLibrary, creationLibrary, newSourceFileName);
	}

	/**
	 * Component location change command
	 * 
	 * @param c
	 *            : component
	 * @return command string
	 */
	public static String componentChangeLocationCommand(final Component c, final Version targetVersion, final String sourceLibrary, final String creationLibrary,
			final String newSourceFileName) {
		if (c.getObjectType().equals("_STMF")) { // $NON-NLS-1$
			return null;
		}
		return componentNativeChangeLocation(c, targetVersion, sourceLibrary, creationLibrary, newSourceFileName);
	}

	/**
	 * native copy command
	 * 
	 * @param c
	 *            : component
	 * @param refc
	 *            : reference component
	 * @param useTemplate
	 *            : use the standard template if any
	 * @return command string
	 */
	private static String componentNativeCopy(final Component c, final Component refc, final boolean useTemplate) {
		return componentNativeCopy(c, refc, c.getVersion(), useTemplate, false);
	}

	/**
	 * native copy command
	 * 
	 * @param c
	 *            : component
	 * @param refc
	 *            : reference component
	 * @param v
	 *            : target version
	 * @param useTemplate
	 *            : use the standard template if any
	 * @param addXref
	 *            : add source cross references
	 * @return command string
	 */
	private static String componentNativeCopy(final Component c, final Component refc, Version v, final boolean useTemplate, final boolean addXref) {
		boolean res;
		if (v == null) {
			v = c.getVersion();
		}
		final StringBuilder command = new StringBuilder("AADDSRCARC"); //$NON-NLS-1$

		// SRCFILE
		if (c.getSourceFile().equals("")) { //$NON-NLS-1$
			if (c.isILESource()) {
				command.append(" SRCFILE(" + c.getSourceLibrary() + "/*NONE)"); //$NON-NLS-1$
			} else {
				command.append(" SRCFILE(*NONE)"); //$NON-NLS-1$
			}
		} else {
			command.append(" SRCFILE(" + c.getSourceLibrary() + '/' + c.getSourceFile() + ')'); //$NON-NLS-1$
		}

		// SRCMBR
		command.append(" SRCMBR(" + c.getName() + ')'); //$NON-NLS-1$

		// SRCTYPE
		command.append(" TYPE(" + c.getSourceType() + ')'); //$NON-NLS-1$

		// CRTTYPE
		if (c.getObjectType().equals("")) { //$NON-NLS-1$
			command.append(" CRTTYPE(*NONE)"); //$NON-NLS-1$
		} else {
			command.append(" CRTTYPE(" + c.getObjectType() + ')'); //$NON-NLS-1$
		}

		// SRCTEMPLATE
		if (refc != null) {
			if (!refc.getSourceFile().equals("")) { //$NON-NLS-1$
				command.append(" REFSRCFILE(" + refc.getSourceVersionLibrary() + '/' + refc.getSourceFile() + ')'); //$NON-NLS-1$
			} else {
				// library only
				command.append(" REFSRCFILE(" + refc.getSourceVersionLibrary() + ')'); //$NON-NLS-1$
			}
			command.append(" REFSRCMBR(" + refc.getName() + ')'); //$NON-NLS-1$
			if (addXref) {
				command.append(" ADDSRCXREF(*AUTO)"); //$NON-NLS-1$
			}
		}

		command.append(" ENV(" + v.getEnvParameterValue() + ')'); //$NON-NLS-1$

		Application application = c.getLinkedApplication();
		if (!StringTools.isEmpty(c.getCreationSourceLibrary())) {
			command.append(" SRCLIBTYPE(" + application.getLibraryType(c.getCreationSourceLibrary()) + ')'); //$NON-NLS-1$
		}
		if (!StringTools.isEmpty(c.getCreationObjectLibrary())) {
			command.append(" OBJLIBTYPE(" + application.getLibraryType(c.getCreationObjectLibrary()) + ')'); //$NON-NLS-1$
		}
		if (command.toString().indexOf("REFSRCFILE") == -1) {
			if (useTemplate) {
				// Is there a template
				res = ArcadISeriesUtilities.checkMember(ArcadConnection.getProductLibrary(), "ARSRCMBR", "SRC" + c.getSourceType());
				// - if there is a template but not for ILE source do not use it
				if (res && !c.getSourceType().equals("ILESRVPGM") && !c.getSourceType().equals("ILEPGM")) {
					// - use *STD
					command.append(" REFSRCFILE(*STD)");
				} else {
					command.append(" REFSRCFILE(*NONE)");
				}
			} else {
				command.append(" REFSRCFILE(*NONE)");
			}
		}

		return command.toString();
	}

	/**
	 * add object to the version
	 * 
	 * @param c
	 *            : component to add
	 * @return command string
	 */
	public static String componentNativeAddObject(final Component c) {
		final Version v = c.getVersion();
		final StringBuilder command = new StringBuilder("AADDOBJARC"); //$NON-NLS-1$
		if (c.getObjectType().equals("_STMF")) { //$NON-NLS-1$
			command.append(" OBJ(*IFS) "); //$NON-NLS-1$
			command.append(" TYPE('_STMF') "); //$NON-NLS-1$
			command.append(" IFSOBJ('" + c.getFullName() + "') "); //$NON-NLS-1$
		} else {
			command.append(" OBJ(" + c.getObjectLibrary() + '/' + c.getName() + ')'); //$NON-NLS-1$
			command.append(" TYPE(" + c.getObjectType() + ')'); //$NON-NLS-1$
		}
		command.append(" CHKOBJ(*NO)");  //$NON-NLS-1$
		command.append(" ENV(" + v.getEnvParameterValue() + ')'); //$NON-NLS-1$
		return command.toString();
	}

	/**
	 * add IFS object to the version
	 * 
	 * @param c
	 *            : component to add
	 * @param fromIFSFile
	 *            : IFS file to copy from
	 * @return command string
	 */
	public static String componentNativeAddIFSObject(final Component c, final String fromIFSFile) {
		final Version v = c.getVersion();
		final StringBuilder command = new StringBuilder("AADDOBJARC"); //$NON-NLS-1$
		command.append(" OBJ(*IFS) "); //$NON-NLS-1$
		command.append(" TYPE('_STMF') "); //$NON-NLS-1$
		command.append(" IFSOBJ('" + c.getFullName() + "') "); //$NON-NLS-1$
		command.append(" FROMIFSOBJ('" + fromIFSFile + "')");   //$NON-NLS-1$ //$NON-NLS-2$
		command.append(" CHKOBJ(*NO)");  //$NON-NLS-1$
		command.append(" ENV(" + v.getEnvParameterValue() + ')'); //$NON-NLS-1$
		return command.toString();
	}

	/**
	 * add object to the version
	 * 
	 * @param c
	 *            : component to add
	 * @return command string
	 */
	public static String componentAddObjectCommand(final Component c) {
		return componentNativeAddObject(c);
	}

	/**
	 * duplicate object into the version
	 * 
	 * @param c
	 *            : component to create
	 * @param ref
	 *            : component to duplicate
	 * @return command string
	 */
	public static String componentDupObjectCommand(final Component c, final Component ref) {
		final Version v = c.getVersion();
		final StringBuilder command = new StringBuilder("AADDOBJARC"); //$NON-NLS-1$

		if (c.getObjectType().equals("_STMF")) { //$NON-NLS-1$
			command.append(" OBJ(*IFS) "); //$NON-NLS-1$
			command.append(" TYPE('_STMF') "); //$NON-NLS-1$
			command.append(" IFSOBJ('" + c.getFullName() + "') "); //$NON-NLS-1$
			command.append(" FROMIFSOBJ('" + ref.getIfsVersionPath() + "') ");
		} else {
			command.append(" OBJ(" + c.getObjectLibrary() + '/' + c.getName() + ')'); //$NON-NLS-1$
			command.append(" TYPE(" + c.getObjectType() + ')'); //$NON-NLS-1$
			command.append(" REFOBJ(" + ref.getObjectLibrary() + '/' + ref.getName() + ')');
		}
		command.append(" CHKOBJ(*NO)");  //$NON-NLS-1$
		command.append(" ENV(" + v.getEnvParameterValue() + ')'); //$NON-NLS-1$
		return command.toString();
	}

	/**
	 * add source to the version
	 * 
	 * @param c
	 *            : component to add
	 * @return command string
	 */
	public static String componentAddCommand(final Component c, final boolean useTemplate) {
		if (c.getObjectType().equals("_STMF")) { //$NON-NLS-1$
			return null;
		}
		return componentNativeCopy(c, null, useTemplate);
	}

	/**
	 * add source to the version
	 * 
	 * @param c
	 *            : component to add
	 * @param refc
	 *            : reference component
	 * @return command string
	 */
	public static String componentCopyCommand(final Component c, final Component refc, final Version targetVersion, final boolean addXref) {
		if (c.getObjectType().equals("_STMF")) { //$NON-NLS-1$
			return null;
		}
		return componentNativeCopy(c, refc, targetVersion, false, addXref);
	}

	/**
	 * Component declaration of functional links command
	 * 
	 * @param c
	 *            : component
	 * @return command string
	 */
	public static String componentLinkFunctionalCommand(final Component c, final String functionalValue, final int linkAction, final int linkType) {
		return componentLinkFunctionalCommand(c, functionalValue, linkAction, linkType, true);
	}

	/**
	 * Component declaration of functional links command
	 * 
	 * @param c
	 *            : component
	 * @return command string
	 */
	public static String componentLinkFunctionalCommand(final Component c, final String functionalValue, final int linkAction, final int linkType, final boolean replace) {

		final StringBuilder cmd = new StringBuilder("AUPDOBJSFT ACTION("); //$NON-NLS-1$
		if (linkAction == LINK) {
			if (linkType == MAIN) {
				if (replace) {
					cmd.append("*REPLACE"); //$NON-NLS-1$
				} else {
					cmd.append("*ADD"); //$NON-NLS-1$
				}
			} else {
				cmd.append("*ADD"); //$NON-NLS-1$
			}
		} else {
			cmd.append("*REMOVE"); //$NON-NLS-1$
		}
		cmd.append(") "); //$NON-NLS-1$

		if (c.getSourceType().matches("_STMF")) { //$NON-NLS-1$
			cmd.append("OBJ(*IFS) "); //$NON-NLS-1$
			cmd.append("IFSOBJ('" + c.getFullName() + "') "); //$NON-NLS-1$ //$NON-NLS-2$
		} else {
			cmd.append("OBJ(" + c.getName() + ") "); //$NON-NLS-1$ //$NON-NLS-2$
		}
		cmd.append("TYPE('" + c.getSourceType() + "') "); //$NON-NLS-1$ //$NON-NLS-2$
		cmd.append("APP('" + c.getLinkedApplication().getCode() + "') "); //$NON-NLS-1$ //$NON-NLS-2$

		// functional tree levels
		final FunctionalItem f = new FunctionalItem(functionalValue);

		if (!f.getSubSystemName().trim().equals("")) {  //$NON-NLS-1$
			cmd.append("SUBSYS('" + f.getSubSystemName() + "') "); //$NON-NLS-1$ //$NON-NLS-2$
		}
		if (!f.getFunctionName().trim().equals("")) {  //$NON-NLS-1$
			cmd.append("FUNCTION('" + f.getFunctionName() + "') "); //$NON-NLS-1$ //$NON-NLS-2$
		}
		if (!f.getSubFunctionName().trim().equals("")) {  //$NON-NLS-1$
			cmd.append("SUBFUNCT('" + f.getSubFunctionName() + "') "); //$NON-NLS-1$ //$NON-NLS-2$
		}

		// main or secondary
		cmd.append("LNKTYPE('"); //$NON-NLS-1$
		if (linkType == MAIN) {
			cmd.append('M');
		} else {
			cmd.append('S');
		}
		cmd.append("')");

		return cmd.toString();
	}

	/**
	 * Text update command, for a member or an object
	 * 
	 * @param c
	 *            : component
	 * @return command string, null if neither a member nor an object is found
	 */
	public static String ComponentUpdateText(final Component c) {
		final String library = StringTools.isEmpty(c.getSourceVersionLibrary()) ? c.getEditLibrary() : c.getSourceVersionLibrary();
		final String sourceFile = StringTools.isEmpty(c.getSourceFile()) ? c.getEditFileName() : c.getSourceFile();
		if (ArcadISeriesUtilities.checkMember(library, sourceFile, c.getName())) {
			return ComponentUpdateTextMember(c);
		} else if (ArcadISeriesUtilities.checkObject(library, c.getName(), c.getObjectType())) {
			return ComponentUpdateTextObject(c);
		}
		return null;
	}

	/**
	 * Member text update command
	 * 
	 * @param c
	 *            : component
	 * @return command string
	 */
	public static String ComponentUpdateTextMember(final Component c) {
		final StringBuilder command = new StringBuilder("CHGPFM");
		command.append(" FILE(" + c.getVersion().getVersionLibrary() + '/' + c.getSourceFile() + ')');
		command.append(" MBR(" + c.getName() + ')');
		command.append(" TEXT('" + StringTools.quotedString(c.getDescription()) + "')");
		return command.toString();
	}

	/**
	 * Object text update command
	 * 
	 * @param c
	 *            : component
	 * @return command string
	 */
	public static String ComponentUpdateTextObject(final Component c) {
		final StringBuilder command = new StringBuilder("CHGOBJD");
		command.append(" OBJ(" + c.getVersion().getVersionLibrary() + '/' + c.getName() + ')');
		command.append(" OBJTYPE(" + c.getObjectType() + ')');
		command.append(" TEXT('" + StringTools.quotedString(c.getDescription()) + "')");
		return command.toString();
	}

	/**
	 * Rename a component command
	 * 
	 * @param version
	 *            : version
	 * @param component
	 *            : component
	 * @param newName
	 *            : the new name of the rename component
	 * @param mr
	 *            : maintenance report
	 * @return command string
	 */
	public static String renameComponent(final Version version, final Component component, final String newName, final MaintenanceReport mr) {
		if (component.isIFSFile()) {
			return ComponentIfsRename(version, component.getFullName(), newName, mr);
		}
		return ComponentNativeRename(version, component, newName);
	}

	/**
	 * IFS component rename command
	 * 
	 * @param v
	 *            : version
	 * @param oldName
	 *            : the old name of the rename component
	 * @param newName
	 *            : the new name of the rename component
	 * @return command string
	 */
	public static String ComponentIfsRename(final Version v, final String oldName, final String newName, final MaintenanceReport mr) {
		final StringBuilder command = new StringBuilder("ARNMOBJARC"); //$NON-NLS-1$
		command.append(" OBJ(" + "*IFS" + ')');//$NON-NLS-1$ //$NON-NLS-2$
		command.append(" TYPE('" + "_STMF" + "')"); //$NON-NLS-1$ //$NON-NLS-2$
		command.append(" NEWOBJ(" + "*IFS" + ')');//$NON-NLS-1$ //$NON-NLS-2$
		command.append(" IFSOBJ('" + oldName + "')"); //$NON-NLS-1$ //$NON-NLS-2$
		command.append(" NEWIFSOBJ('" + newName + "')");//$NON-NLS-1$//$NON-NLS-2$
		command.append(" ENV(" + v.getEnvParameterValue() + ')'); //$NON-NLS-1$
		if (mr != null) {
			command.append(String.format(" REFDOC(%1$s %2$s %3$s)", mr.getDocumentCode(), mr.getMillesime().substring(2), mr.getChrono()));
		}
		return command.toString();
	}

	/**
	 * Native component rename command
	 * 
	 * @param version
	 *            : version
	 * @param component
	 *            : component
	 * @param newName
	 *            : the new name of the rename component
	 * @return command string
	 */
	public static String ComponentNativeRename(final Version version, final Component component, final String newName) {
		final StringBuilder command = new StringBuilder("ARNMOBJARC"); //$NON-NLS-1$
		command.append(" OBJ(" + component.getName() + ')');//$NON-NLS-1$ //$NON-NLS-2$
		command.append(" TYPE(" + component.getSourceType() + ')'); //$NON-NLS-1$
		command.append(" ENV(" + version.getEnvParameterValue() + ')');//$NON-NLS-1$ //$NON-NLS-2$
		command.append(" NEWOBJ(" + newName + ')');//$NON-NLS-1$//$NON-NLS-2$
		return command.toString();
	}

	/**
	 * Change object owner command
	 * 
	 * @param componentName
	 *            : component name
	 * @param owner
	 *            : new object owner
	 * @return command string
	 */
	public static String componentChangeOwner(final String componentName, final String owner) {
		final StringBuilder command = new StringBuilder("CHGOWN"); //$NON-NLS-1$
		command.append(" OBJ('" + componentName + "')");  //$NON-NLS-1$ //$NON-NLS-2$
		command.append(" NEWOWN(" + owner + ')'); //$NON-NLS-1$
		return command.toString();
	}

	/**
	 * Change CCSID attribute command
	 * 
	 * @param componentName
	 *            : component name
	 * @param cssidvalue
	 *            : new CCSID
	 * @return command string
	 */
	public static String componentChangeCSSID(final String componentName, final int cssidvalue) {
		final StringBuilder command = new StringBuilder("CHGATR"); //$NON-NLS-1$
		command.append(" OBJ('" + componentName + "')");  //$NON-NLS-1$ //$NON-NLS-2$
		command.append(" ATR(*CCSID)"); //$NON-NLS-1$
		command.append(" VALUE(" + cssidvalue + ')'); //$NON-NLS-1$
		return command.toString();
	}

	/**
	 * List compilation command
	 * 
	 * @param list
	 *            : list object
	 * @return command string
	 */
	public static String ListCompile(final ObjectList list) {
		final StringBuilder command = new StringBuilder("ACPLOBJ"); //$NON-NLS-1$
		command.append(" OBJ(" + list.getLibrary() + "/*LST)"); //$NON-NLS-1$ //$NON-NLS-2$
		command.append(" LIST(" + list.getLibrary() + '/' + list.getName() + ')'); //$NON-NLS-1$
		command.append(" SRCLIB(*LIBL)"); //$NON-NLS-1$
		command.append(" RUNAFTABN(*YES)"); //$NON-NLS-1$
		command.append(" XREFLIST(*YES)"); //$NON-NLS-1$
		command.append(" EVENTF(*EVENTF)"); //$NON-NLS-1$
		return command.toString();
	}

	/**
	 * List compilation command
	 * 
	 * @param list
	 *            : list object
	 * @return command string
	 */
	public static String standardListCompile(final ObjectList list) {
		final StringBuilder command = new StringBuilder("ACPLOBJ");
		command.append(" OBJ(" + list.getLibrary() + "/*LST) ");
		command.append(" LIST(" + list.getLibrary() + '/' + list.getName() + ')');
		command.append(" EVENTF(*EVENTF)");
		return command.toString();
	}

	/**
	 * Check job status command
	 * 
	 * @param job
	 *            : job to check
	 * @return command string
	 */
	public static String checkJobStatus(final Job job) {
		final StringBuilder command = new StringBuilder("ACHKJOBSTS ");
		command.append(" JOB(*ALL/");
		command.append(ArcadConnection.getLogin() + '/');
		command.append(job.getName());
		command.append(") RTNCOMPMSG(*YES)");
		return command.toString();
	}

	/**
	 * List deletion command
	 * 
	 * @param list
	 *            : list to delete
	 * @return command string
	 */
	public static String listDeleteCommand(final ObjectList list) {
		final StringBuilder command = new StringBuilder("ADLTLST ");
		command.append(" LIST(");
		command.append(list.getLibrary());
		command.append('/');
		command.append(list.getName());
		command.append(')');
		return command.toString();
	}

	/**
	 * Empty list creation command
	 * 
	 * @param list
	 *            : list to create
	 * @param replace
	 *            : replace option
	 * @return command string
	 */
	public static String listCreateEmptyListCommand(final ObjectList list, final boolean replace) {
		final StringBuilder command = new StringBuilder("ACRTLST ");
		command.append(" LIST(" + list.getLibrary() + '/' + list.getName() + ") ");
		command.append("TEXT('" + StringTools.quotedString(list.getDescription()) + "') ");
		command.append("REPLACE(" + (replace ? "*YES" : "*NO") + ") ");
		return command.toString();
	}

	/**
	 * Convert list object command
	 * 
	 * @param list
	 *            : list to convert
	 * @param conversionType
	 *            : conversion type
	 * @param option
	 *            : conversion option
	 * @return command string
	 */
	public static String listConvertListCommand(final ObjectList list, final String conversionType, final String option) {
		final StringBuilder command = new StringBuilder("ACVTLST ");
		command.append(" LIST(" + list.getLibrary() + '/' + list.getName() + ") ");
		command.append("CVTTYPE(" + conversionType + ") ");
		command.append("OPTION(" + option + ") ");
		return command.toString();
	}

	/**
	 * Initialize list object command
	 * 
	 * @param list
	 *            : list to initialize
	 * @param rlsHeldElement
	 *            : release held elements ? (*YES/*NO)
	 * @param status
	 *            : status of the list
	 * @param rankNumber
	 *            : rank number
	 * @param fromList
	 *            : from source list
	 * @return command string
	 */
	public static String listInitializeListCommand(final ObjectList list, final String rlsHeldElement, final String status, final String rankNumber, final ObjectList fromList) {
		final StringBuilder command = new StringBuilder("AINZLST ");
		command.append(" LIST(" + list.getLibrary() + '/' + list.getName() + ") ");
		command.append("UNHLDELEM(" + rlsHeldElement + ") ");
		command.append("STATUS(" + status + ") ");
		command.append("SELFNBR(" + rankNumber + ") ");
		if (fromList.getName().equals("*NONE")) {
			command.append(" FROMLIST(*NONE)");
		} else {
			command.append(" FROMLIST(" + fromList.getLibrary() + '/' + fromList.getName() + ") ");
		}
		return command.toString();
	}

	/**
	 * Update double list command
	 * 
	 * @param list
	 *            : list to update
	 * @param processOption
	 *            : list processing option
	 * @param sortOption
	 *            : sort option
	 * @param toList
	 *            : to list
	 * @return command string
	 */
	public static String listDoubleManagmentCommand(final ObjectList list, final String processOption, final String sortOption, final ObjectList toList) {
		final StringBuilder command = new StringBuilder("AUPDLST ");
		command.append(" LIST(" + list.getLibrary() + '/' + list.getName() + ") ");
		command.append("UPDOPT(" + processOption + ") ");
		command.append("SORTOPT(" + sortOption + ") ");

		if (processOption.equals("*LST")) {
			command.append(" TOLIST(" + toList.getLibrary() + '/' + toList.getName() + ") ");
			command.append("OPTION(" + toList.getReplaceOption() + ") ");
			command.append("TOLISTTEXT(");
			if (toList.getDescription().equals("*DFT")) {
				command.append("*DFT");
			} else {
				command.append('\'' + StringTools.quotedString(toList.getDescription().trim()) + '\'');
			}
			command.append(") ");
		}
		return command.toString();
	}

	/**
	 * Update double list command, deleting the doubles
	 * 
	 * @param list
	 *            : list to update
	 * @param sortOption
	 *            : sort option
	 * @return command string
	 */
	public static String listDoubleManagmentCommand(final ObjectList list, final String sortOption) {
		final StringBuilder command = new StringBuilder("AUPDLST ");
		command.append(" LIST(" + list.getLibrary() + '/' + list.getName() + ") ");
		command.append("UPDOPT(*DELETE) ");
		command.append("SORTOPT(" + sortOption + ") ");
		return command.toString();
	}

	/**
	 * Extract tag list command
	 * 
	 * @param srcList
	 *            : from list
	 * @param trgList
	 *            : to list
	 * @param replaceOption
	 *            : replace option
	 * @param removeElement
	 *            : remove element from source list ? (*YES/*NO)
	 * @return command string
	 */
	public static String listExtractListCommand(final ObjectList srcList, final ObjectList trgList, final String replaceOption, final String removeElement) {
		final StringBuilder command = new StringBuilder("AEXTLST ");
		command.append(" FROMLIST(" + srcList.getLibrary() + '/' + srcList.getName() + ") ");
		command.append(" TOLIST(");
		final String trgListName = trgList.getName().trim();
		if (!"*NONE".equalsIgnoreCase(trgListName)) {
			command.append(trgList.getLibrary() + '/');
		}
		command.append(trgListName + ") ");
		command.append("OPTION(" + replaceOption + ") ");
		command.append("TOLISTTEXT(");
		if (trgList.getDescription().equals("*DFT")) {
			command.append("*DFT");
		} else {
			command.append('\'' + StringTools.quotedString(trgList.getDescription().trim()) + '\'');
		}
		command.append(") ");
		command.append("RMVELEM(");
		command.append(removeElement);
		command.append(") ");
		return command.toString();
	}

	/**
	 * Merge list command
	 * 
	 * @param firstList
	 *            : first list to merge
	 * @param secondList
	 *            : second list to merge
	 * @param trgList
	 *            : to list
	 * @param replaceOption
	 *            : replace option
	 * @param checkItems
	 *            : compare elements before
	 * @return command string
	 */
	public static String listMergeListCommand(final ObjectList firstList, final ObjectList secondList, final ObjectList trgList, final String replaceOption, final String checkItems) {
		final StringBuilder command = new StringBuilder("AMRGLST ");
		command.append(" FIRSTLIST(" + firstList.getLibrary() + '/' + firstList.getName() + ") ");
		command.append(" SECONDLIST(" + secondList.getLibrary() + '/' + secondList.getName() + ") ");

		if (trgList.getName().equals("*SECNDLST")) {
			command.append(" TOLIST(*SECNDLST) ");
		} else {
			command.append(" TOLIST(" + trgList.getLibrary() + '/' + trgList.getName() + ") ");
		}

		command.append("OPTION(" + replaceOption + ") ");
		command.append("CHKELEM(");
		command.append(checkItems);
		command.append(") ");
		return command.toString();
	}

	private static String getListDescription(final ObjectList l) {
		final StringBuilder command = new StringBuilder();
		if (l.getDescription().equals("*DFT")) {
			command.append("*DFT");
		} else {
			command.append('\'' + StringTools.quotedString(l.getDescription().trim()) + '\'');
		}
		return command.toString();
	}

	/**
	 * List compare command
	 * 
	 * @param refList
	 *            : reference list
	 * @param cmpList
	 *            : list to compare
	 * @param cmpDateType
	 *            : date type, manual or auto
	 * @param cmpZselType
	 *            : field selection type, manual or auto
	 * @param updZsel1
	 *            : update selection field 1, manual or auto
	 * @param updZsel2
	 *            : update selection field 2, manual or auto
	 * @param addedList
	 *            : list of added elements
	 * @param deletedList
	 *            : list of deleted elements
	 * @param dateDiffList
	 *            : list of elements with different dates
	 * @param zselDiffList
	 *            : list of elements with different selection fields
	 * @param commonList
	 *            : list of elements with same informations
	 * @return command string
	 */
	public static String listCompareListCommand(final ObjectList refList, final ObjectList cmpList, final String cmpDateType, final String cmpZselType, final String updZsel1, final String updZsel2,
			final ObjectList addedList, final ObjectList deletedList, final ObjectList dateDiffList, final ObjectList zselDiffList, final ObjectList commonList) {
		final StringBuilder command = new StringBuilder("ACMPLST ");
		command.append(" REFLIST(" + refList.getLibrary() + '/' + refList.getName() + ") ");
		command.append(" CMPLIST(" + cmpList.getLibrary() + '/' + cmpList.getName() + ") ");
		command.append(" DATCMPTYPE(" + cmpDateType + ") ");
		command.append(" SELFCMPTYP(" + cmpZselType + ") ");
		command.append(" UPDSELFLD1(" + updZsel1 + ") ");
		command.append(" UPDSELFLD2(" + updZsel2 + ") ");

		if (!addedList.getName().equals("*NONE")) {
			command.append(" ADDLIST(" + addedList.getLibrary() + '/' + addedList.getName() + ") "); // Added list
			command.append(" ADDLSTOPT(" + addedList.getReplaceOption() + ") ");
			command.append(" ADDLSTTEXT(" + getListDescription(addedList) + ") ");
		} else {
			command.append("ADDLIST(*NONE)");
		}

		if (!deletedList.getName().equals("*NONE")) {
			command.append(" RMVLIST(" + deletedList.getLibrary() + '/' + deletedList.getName() + ") "); // Deleted list
			command.append(" RMVLSTOPT(" + deletedList.getReplaceOption() + ") ");
			command.append(" RMVLSTTEXT(" + getListDescription(deletedList) + ") ");
		} else {
			command.append("RMVLIST(*NONE)");
		}

		if (!dateDiffList.getName().equals("*NONE")) {
			command.append(" CHGLIST(" + dateDiffList.getLibrary() + '/' + dateDiffList.getName() + ") "); // Diff list
			command.append(" CHGLSTOPT(" + dateDiffList.getReplaceOption() + ") ");
			command.append(" CHGLSTTEXT(" + getListDescription(dateDiffList) + ") ");
		} else {
			command.append("CHGLIST(*NONE)");
		}

		if (!zselDiffList.getName().equals("*NONE")) {
			command.append(" SELFLDLIST(" + zselDiffList.getLibrary() + '/' + zselDiffList.getName() + ") "); // Diff list
			command.append(" SELFLSTOPT(" + zselDiffList.getReplaceOption() + ") ");
			command.append(" SELFLSTTXT(" + getListDescription(zselDiffList) + ") ");
		} else {
			command.append("SELFLDLIST(*NONE)");
		}

		if (!commonList.getName().equals("*NONE")) {
			command.append(" SAMLIST(" + commonList.getLibrary() + '/' + commonList.getName() + ") "); // Common list
			command.append(" SAMLSTOPT(" + commonList.getReplaceOption() + ") ");
			command.append(" SAMLSTTEXT(" + getListDescription(commonList) + ") ");
		} else {
			command.append("SAMLIST(*NONE)");
		}

		return command.toString();
	}

	/**
	 * Result lists part of the list compare command
	 * 
	 * @param addedList
	 *            : list of added elements
	 * @param deletedList
	 *            : list of deleted elements
	 * @param dateDiffList
	 *            : list of elements with different dates
	 * @param zselDiffList
	 *            : list of elements with different selection fields
	 * @param commonList
	 *            : list of elements with same informations
	 * @return command string
	 */
	public static String listCompareListPartCommand(final ObjectList addedList, final ObjectList deletedList, final ObjectList dateDiffList, final ObjectList zselDiffList, final ObjectList commonList) {
		final StringBuilder command = new StringBuilder();

		if (!addedList.getName().equals("*NONE")) {
			command.append(" ADDLIST(" + addedList.getLibrary() + '/' + addedList.getName() + ") "); // Added list
			command.append(" ADDLSTOPT(" + addedList.getReplaceOption() + ") ");
			command.append(" ADDLSTTEXT(" + getListDescription(addedList) + ") ");
		} else {
			command.append(" ADDLIST(*NONE)");
		}

		if (!deletedList.getName().equals("*NONE")) {
			command.append(" RMVLIST(" + deletedList.getLibrary() + '/' + deletedList.getName() + ") "); // Deleted list
			command.append(" RMVLSTOPT(" + deletedList.getReplaceOption() + ") ");
			command.append(" RMVLSTTEXT(" + getListDescription(deletedList) + ") ");
		} else {
			command.append(" RMVLIST(*NONE)");
		}

		if (!dateDiffList.getName().equals("*NONE")) {
			command.append(" CHGLIST(" + dateDiffList.getLibrary() + '/' + dateDiffList.getName() + ") "); // Diff list
			command.append(" CHGLSTOPT(" + dateDiffList.getReplaceOption() + ") ");
			command.append(" CHGLSTTEXT(" + getListDescription(dateDiffList) + ") ");
		} else {
			command.append(" CHGLIST(*NONE)");
		}

		if (!zselDiffList.getName().equals("*NONE")) {
			command.append(" SELFLDLIST(" + zselDiffList.getLibrary() + '/' + zselDiffList.getName() + ") "); // Diff list
			command.append(" SELFLSTOPT(" + zselDiffList.getReplaceOption() + ") ");
			command.append(" SELFLSTTXT(" + getListDescription(zselDiffList) + ") ");
		} else {
			command.append(" SELFLDLIST(*NONE)");
		}

		if (!commonList.getName().equals("*NONE")) {
			command.append(" SAMLIST(" + commonList.getLibrary() + '/' + commonList.getName() + ") "); // Common list
			command.append(" SAMLSTOPT(" + commonList.getReplaceOption() + ") ");
			command.append(" SAMLSTTEXT(" + getListDescription(commonList) + ") ");
		} else {
			command.append(" SAMLIST(*NONE)");
		}

		return command.toString();
	}

	/**
	 * List compare command
	 * 
	 * @param refList
	 *            : reference list
	 * @param cmpList
	 *            : list to compare
	 * @param cmpDateType
	 *            : date type, auto or manual
	 * @param cmpZselType
	 *            : field selection type, auto or manual
	 * @param updZsel1
	 *            : update selection field 1, auto or manual
	 * @param updZsel2
	 *            : update selection field 2, auto or manual
	 * @return command string
	 */
	public static String listCompareListCommand(final ObjectList refList, final ObjectList cmpList, final String cmpDateType, final String cmpZselType, final String updZsel1, final String updZsel2) {

		final StringBuilder command = new StringBuilder("ACMPLST ");
		command.append(" REFLIST(" + refList.getLibrary() + '/' + refList.getName() + ") ");
		command.append(" CMPLIST(" + cmpList.getLibrary() + '/' + cmpList.getName() + ") ");
		command.append(" DATCMPTYPE(" + cmpDateType + ") ");
		command.append(" SELFCMPTYP(" + cmpZselType + ") ");
		command.append(" UPDSELFLD1(" + updZsel1 + ") ");
		command.append(" UPDSELFLD2(" + updZsel2 + ") ");

		return command.toString();
	}

	/**
	 * Change list command,
	 * 
	 * @param refList
	 *            : reference list
	 * @param updateMemberLibrary
	 *            : library to modify
	 * @param updateCreationLibrary
	 *            : library to modify
	 * @return command string
	 */
	public static String listChangeListCommand(final ObjectList refList, final String updateMemberLibrary, final String updateCreationLibrary) {
		final StringBuilder command = new StringBuilder("ACHGLST ");
		command.append(" LIST(" + refList.getLibrary() + '/' + refList.getName() + ") ");
		command.append(" CHGLIB(" + updateMemberLibrary + ") ");
		command.append(" CHGCRTLIB(" + updateCreationLibrary + ") ");
		return command.toString();
	}

	/**
	 * Transfer source command
	 * 
	 * @param refList
	 *            : reference list
	 * @param updateMemberLibrary
	 *            : library to modify
	 * @param updateCreationLibrary
	 *            : library to modify
	 * @return command string
	 */
	public static String listSourceTransferListCommand(final ObjectList refList, final String updateMemberLibrary, final String updateCreationLibrary) {
		final StringBuilder command = new StringBuilder("ATFRSRC ");
		command.append(" LIST(" + refList.getLibrary() + '/' + refList.getName() + ") ");
		command.append(" CHGLIB(" + updateMemberLibrary + ") ");
		command.append(" CHGCRTLIB(" + updateCreationLibrary + ") ");
		return command.toString();
	}

	/**
	 * List element removing command
	 * 
	 * @param le
	 *            : list element
	 * @return command string
	 */
	public static String listEntryRemoveCommand(final ListEntry le) {
		final StringBuilder command = new StringBuilder("ARMVLSTE ");
		if (le.getElementType().equals("I")) { //$NON-NLS-1$
			command.append("OBJ(*IFS) " + //$NON-NLS-1$
					"TYPE('_STMF') " + //$NON-NLS-1$
					"IFSOBJ('" + le.getIfsDirectoryXName() + "/" + le.getName() + "') "); //$NON-NLS-1$ //$NON-NLS-2$
		} else if (le.getElementType().equals("F")) { //$NON-NLS-1$
			command.append("OBJ(" + le.getLibrary() + '/' + le.getName() + ") "); //$NON-NLS-1$ $NON-NLS-2$
			command.append("TYPE('" + le.getType() + "') "); //$NON-NLS-1$ $NON-NLS-2$
		} else {
			command.append(" OBJ(" + le.getLibrary() + '/' + le.getName() + ')' + " TYPE(" + le.getType() + ") "); //$NON-NLS-1$ $NON-NLS-2$
		}
		command.append(" FROMLIST(" + le.getParentList().getLibrary() + '/' + le.getParentList().getName() + ") "); //$NON-NLS-1$ //$NON-NLS-2$
		command.append("SRCFILE(*FIRST)"); //$NON-NLS-1$

		return command.toString();
	}

	/**
	 * List element hold command
	 * 
	 * @param le
	 *            : list element
	 * @return command string
	 */
	public static String listentryHoldCommand(final ListEntry le) {
		final StringBuilder command = new StringBuilder("AHLDLSTE ");

		if (le.getElementType().equals("I")) { //$NON-NLS-1$
			command.append("OBJ(*IFS) " + //$NON-NLS-1$
					"TYPE('_STMF') " + //$NON-NLS-1$
					"IFSOBJ('" + le.getIfsDirectoryXName() + "/" + le.getName() + "') "); //$NON-NLS-1$ //$NON-NLS-2$
		} else {
			command.append(" OBJ(" + le.getLibrary() + '/' + le.getName() + ')' + " TYPE(" + le.getType() + ") "); //$NON-NLS-1$ $NON-NLS-2$
		}

		command.append(" FROMLIST(" + le.getParentList().getLibrary() + '/' + le.getParentList().getName() + ") "); //$NON-NLS-1$ //$NON-NLS-2$
		command.append("SRCFILE(*FIRST)"); //$NON-NLS-1$

		return command.toString();
	}

	/**
	 * List element release command
	 * 
	 * @param le
	 *            : list element
	 * @return command string
	 */
	public static String listentryReleaseCommand(final ListEntry le) {
		final StringBuilder command = new StringBuilder("ARLSLSTE ");

		if (le.getElementType().equals("I")) { //$NON-NLS-1$
			command.append("OBJ(*IFS) " + //$NON-NLS-1$
					"TYPE('_STMF') " + //$NON-NLS-1$
					"IFSOBJ('" + le.getIfsDirectoryXName() + "/" + le.getName() + "') "); //$NON-NLS-1$ //$NON-NLS-2$
		} else {
			command.append(" OBJ(" + le.getLibrary() + '/' + le.getName() + ')' + " TYPE(" + le.getType() + ") "); //$NON-NLS-1$ $NON-NLS-2$
		}

		command.append(" FROMLIST(" + le.getParentList().getLibrary() + '/' + le.getParentList().getName() + ") "); //$NON-NLS-1$ //$NON-NLS-2$
		command.append("SRCFILE(*FIRST)"); //$NON-NLS-1$

		return command.toString();
	}

	/**
	 * List element status modification command
	 * 
	 * @param le
	 *            : list element
	 * @param status
	 *            : new status of the element
	 * @return command string
	 */
	public static String listentrySetStatus(final ListEntry le, final String status) {
		final StringBuilder sb = new StringBuilder("ACHGLSTE ");

		if (le.getElementType().equals("I")) {
			sb.append("OBJ(*IFS) ");
			sb.append("IFSOBJ('" + StringTools.quotedString(le.getIfsFullName()) + "') ");
		} else {
			sb.append("OBJ(" + le.getLibrary() + '/' + le.getName() + ") ");
		}

		sb.append("TYPE(" + le.getType() + ") ");
		sb.append("FROMLIST(" + le.getParentList().getLibrary() + '/' + le.getParentList().getName() + ") ");
		sb.append(" STATUS('" + status + "')");

		return sb.toString();
	}

	/**
	 * List element modification command
	 * 
	 * @param entry
	 *            : list element
	 * @param fromOrderNumber
	 *            : initial order
	 * @param newLibrary
	 *            : new library of the element
	 * @param newName
	 *            : new name of the element
	 * @param newType
	 *            : new object type
	 * @return command string
	 */
	public static String listentryChange(final ListEntry entry, final String fromOrderNumber, final String newLibrary, final String newName, final String newType) {
		final StringBuilder sb = new StringBuilder("ACHGLSTE ");
		if (entry.getElementType().equals("I")) {
			sb.append("OBJ(*IFS) ");
			sb.append("IFSOBJ('" + StringTools.quotedString(entry.getIfsFullName()) + "') ");
			sb.append("TYPE('" + entry.getType() + "') ");
			sb.append("ATR('" + entry.getAttribut() + "') ");
		} else if (entry.getElementType().equals("F")) {
			sb.append("OBJ(" + entry.getLibrary() + '/' + entry.getName() + ") ");
			sb.append("TYPE('" + entry.getType() + "') ");
		} else {
			sb.append("OBJ(" + entry.getLibrary() + '/' + entry.getName() + ") ");
			sb.append("TYPE('" + entry.getType() + "') ");
			sb.append("ATR(" + entry.getAttribut() + ") ");
			sb.append("SRCFILE(" + entry.getSourceFile() + ") ");
		}

		sb.append("FROMLIST(" + entry.getParentList().getLibrary() + '/' + entry.getParentList().getName() + ") ");
		sb.append("FROMORDER(" + fromOrderNumber + ") ");
		sb.append("NEWOBJ(" + newName + ") ");
		sb.append("LIB(" + newLibrary + ") ");
		if (newType.equals("*SAME")) {
			sb.append("NEWTYPE(" + newType + ") ");
		} else {
			sb.append("NEWTYPE('" + newType + "') ");
		}
		sb.append("CPLTYPE(" + entry.getCompilType() + ") ");
		sb.append("CRTLIB(" + entry.getCreationLibrary() + ") ");
		sb.append("APP('" + entry.getApplicationCode() + "') ");
		sb.append("ENV('" + entry.getEnvId() + "') ");

		sb.append("VERSION('" + entry.getVersionNumber() + "') ");

		String formattedDate = entry.getFormattedDate();
		if (!formattedDate.equals("*SAME") && !formattedDate.equals("*OBJMBR")) {
			formattedDate = "'" + FormatDateTools.getJobFormattedDate(formattedDate) + "'";
		}
		sb.append("DATE(" + formattedDate + ") ");
		if (entry.getFormattedTime().equals("*SAME") || entry.getFormattedTime().equals("*OBJMBR")) {
			sb.append("TIME(" + entry.getFormattedTime() + ") ");
		} else {
			sb.append("TIME('" + entry.getFormattedTime() + "') ");
		}

		sb.append("ORDNBR(" + entry.getOrderNumber() + ") ");
		sb.append("STATUS(" + entry.getStatus() + ") ");
		if (entry.getSelectionField1().equals("*SAME")) {
			sb.append("SELFLD1(" + entry.getSelectionField1() + ") ");
		} else {
			sb.append("SELFLD1('" + StringTools.quotedString(entry.getSelectionField1()) + "') ");
		}
		if (entry.getSelectionField2().equals("*SAME")) {
			sb.append("SELFLD2(" + entry.getSelectionField2() + ") ");
		} else {
			sb.append("SELFLD2('" + StringTools.quotedString(entry.getSelectionField2()) + "') ");
		}
		final String[] functionalTree = entry.getFunctionalTree().split(" ");
		String subsystem = "";
		String function = "";
		String subfunction = "";
		for (int i = 0; i < functionalTree.length; i++) {
			switch (i) {
			case 0:
				subsystem = functionalTree[i];
				break;
			case 1:
				function = functionalTree[i];
				break;
			case 2:
				subfunction = functionalTree[i];
				break;
			}
		}
		if (subsystem.equalsIgnoreCase("*SAME")) {
			sb.append("OBJSFT(*SAME) ");
		} else {
			sb.append("OBJSFT(");
			sb.append('\'' + subsystem + "' ");
			sb.append('\'' + function + "' ");
			sb.append('\'' + subfunction + '\'');
			sb.append(") ");
		}
		if (entry.getAliasName().equals("*SAME")) {
			sb.append("ALIAS(" + entry.getAliasName() + ") ");
		} else {
			sb.append("ALIAS('" + StringTools.quotedString(entry.getAliasName()) + "') ");
		}
		if (entry.getFieldName().equals("*SAME") || entry.getFieldName().equals("*BLANK")) {
			sb.append("FIELD(" + entry.getFieldName() + ") ");
		} else {
			sb.append("FIELD(" + entry.getFieldQualif() + '/');
			sb.append(entry.getFieldName());
			sb.append(") ");
		}
		if (entry.getSelectionField3().equals("*SAME")) {
			sb.append("SELFLD3(" + entry.getSelectionField3() + ") ");
		} else {
			sb.append("SELFLD3('" + StringTools.quotedString(entry.getSelectionField3()) + "') ");
		}
		if (entry.getSelectionField4().equals("*SAME")) {
			sb.append("SELFLD4(" + entry.getSelectionField4() + ") ");
		} else {
			sb.append("SELFLD4('" + StringTools.quotedString(entry.getSelectionField4()) + "') ");
		}
		sb.append("SELFLD5(" + StringTools.quotedString(new Double(entry.getSelectionField5()).toString()) + ") ");
		sb.append("SELFLD6(" + StringTools.quotedString(new Double(entry.getSelectionField6()).toString()) + ") ");
		if (entry.getSelectionField7().equals("*SAME")) {
			sb.append("SELFLD7(" + entry.getSelectionField7() + ") ");
		} else {
			sb.append("SELFLD7('" + StringTools.quotedString(entry.getSelectionField7()) + "') ");
		}
		if (entry.getSelectionField8().equals("*SAME")) {
			sb.append("SELFLD8(" + entry.getSelectionField8() + ") ");
		} else {
			sb.append("SELFLD8('" + StringTools.quotedString(entry.getSelectionField8()) + "') ");
		}
		if (entry.getSelectionField9().equals("*SAME")) {
			sb.append("SELFLD9(" + entry.getSelectionField9() + ") ");
		} else {
			sb.append("SELFLD9('" + StringTools.quotedString(entry.getSelectionField9()) + "') ");
		}
		if (entry.getText().equals("*SAME")) {
			sb.append("TEXT(" + entry.getText() + ") ");
		} else {
			sb.append("TEXT('" + StringTools.quotedString(entry.getText()) + "') ");
		}

		return sb.toString();
	}

	/**
	 * List element modification command, keeping the library of the parent list
	 * 
	 * @param le
	 *            : list element
	 * @param fromOrderNumber
	 *            : initial order
	 * @param newName
	 *            : new name of the element
	 * @param newType
	 *            : new object type
	 * @return command string
	 */
	public static String listentryChange(final ListEntry le, final String fromOrderNumber, final String newName, final String newType) {
		return listentryChange(le, fromOrderNumber, le.getParentList().getLibrary(), newName, newType);
	}

	/**
	 * List element addition command
	 * 
	 * @param entry
	 *            : element to add
	 * @param chechItem
	 *            : check items
	 * @return command string
	 */
	public static String listentryAdd(final ListEntry entry, final String chechItem) {
		final StringBuilder sb = new StringBuilder("AADDLSTE ");
		if (entry.getElementType().equals("I")) {
			sb.append("OBJ(*IFS) ");
			sb.append("IFSOBJ('" + StringTools.quotedString(entry.getIfsObjectXName()) + "') ");
			sb.append("TYPE('_STMF') ");
		} else if (entry.getElementType().equals("F")) {
			sb.append("OBJ(" + entry.getLibrary() + '/' + entry.getName() + ") ");
			sb.append("TYPE('" + entry.getType() + "') ");
		} else {
			sb.append("OBJ(" + entry.getLibrary() + '/' + entry.getName() + ") ");
			sb.append("TYPE(" + entry.getType() + ") ");
		}

		sb.append("TOLIST(" + entry.getParentList().getLibrary() + '/' + entry.getParentList().getName() + ") ");
		sb.append("CHKELEM(" + chechItem + ") ");
		sb.append("LSTTYPE(" + entry.getElementType() + ") ");
		if (entry.getAttribut().equals("*SAME") || entry.getAttribut().equals("*OBJMBR")) {
			sb.append("ATR(" + entry.getAttribut() + ") ");
		} else {
			sb.append("ATR('" + entry.getAttribut() + "') ");
		}
		sb.append("CPLTYPE(" + entry.getCompilType() + ") ");
		sb.append("SRCFILE(" + entry.getSourceFile() + ") ");
		sb.append("CRTLIB(" + entry.getCreationLibrary() + ") ");

		if (entry.getApplicationCode().equals("*NONE")) {
			sb.append("APP(" + entry.getApplicationCode() + ") ");
		} else {
			sb.append("APP('" + entry.getApplicationCode() + "') ");
		}
		if (entry.getEnvId().equals("*NONE")) {
			sb.append("ENV(" + entry.getEnvId() + ") ");
		} else {
			sb.append("ENV('" + entry.getEnvId() + "') ");
		}
		if (entry.getVersionNumber().equals("*NONE")) {
			sb.append("VERSION(" + entry.getVersionNumber() + ") ");
		} else {
			sb.append("VERSION('" + entry.getVersionNumber() + "') ");
		}

		String formattedDate = entry.getFormattedDate();
		if (!formattedDate.equals("*SAME") && !formattedDate.equals("*OBJMBR")) {
			formattedDate = "'" + FormatDateTools.getJobFormattedDate(formattedDate) + "'";
		}
		sb.append("DATE(" + formattedDate + ") ");
		if (entry.getFormattedTime().equals("*SAME") || entry.getFormattedTime().equals("*OBJMBR")) {
			sb.append("TIME(" + entry.getFormattedTime() + ") ");
		} else {
			sb.append("TIME('" + entry.getFormattedTime() + "') ");
		}

		sb.append("ORDNBR(" + entry.getOrderNumber() + ") ");
		sb.append("STATUS(" + entry.getStatus() + ") ");
		if (entry.getSelectionField1().equals("*SAME")) {
			sb.append("SELFLD1(" + entry.getSelectionField1() + ") ");
		} else {
			sb.append("SELFLD1('" + StringTools.quotedString(entry.getSelectionField1()) + "') ");
		}
		if (entry.getSelectionField2().equals("*SAME")) {
			sb.append("SELFLD2(" + entry.getSelectionField2() + ") ");
		} else {
			sb.append("SELFLD2('" + StringTools.quotedString(entry.getSelectionField2()) + "') ");
		}
		final String[] functionalTree = entry.getFunctionalTree().split(" ");
		String subsystem = "";
		String function = "";
		String subfunction = "";
		for (int i = 0; i < functionalTree.length; i++) {
			switch (i) {
			case 0:
				subsystem = functionalTree[i];
				break;
			case 1:
				function = functionalTree[i];
				break;
			case 2:
				subfunction = functionalTree[i];
				break;
			}
		}
		if (subsystem.equalsIgnoreCase("*OBJMBR")) {
			sb.append("OBJSFT(*OBJMBR) ");
		} else {
			sb.append("OBJSFT(");
			sb.append('\'' + subsystem + "' ");
			sb.append('\'' + function + "' ");
			sb.append('\'' + subfunction + '\'');
			sb.append(") ");
		}
		if (entry.getAliasName().equals("*SAME")) {
			sb.append("ALIAS(" + entry.getAliasName() + ") ");
		} else {
			sb.append("ALIAS('" + StringTools.quotedString(entry.getAliasName()) + "') ");
		}
		if (entry.getFieldName().equals("*SAME")
				|| entry.getFieldName().equals("*BLANK")
				|| entry.getFieldName().trim().equals("")) {
			sb.append("FIELD(" + entry.getFieldName() + ") ");
		} else {
			sb.append("FIELD(" + entry.getFieldQualif() + '/');
			sb.append(entry.getFieldName());
			sb.append(") ");
		}
		if (entry.getSelectionField3().equals("*SAME")) {
			sb.append("SELFLD3(" + entry.getSelectionField3() + ") ");
		} else {
			sb.append("SELFLD3('" + StringTools.quotedString(entry.getSelectionField3()) + "') ");
		}
		if (entry.getSelectionField4().equals("*SAME")) {
			sb.append("SELFLD4(" + entry.getSelectionField4() + ") ");
		} else {
			sb.append("SELFLD4('" + StringTools.quotedString(entry.getSelectionField4()) + "') ");
		}
		sb.append("SELFLD5(" + StringTools.quotedString(new Double(entry.getSelectionField5()).toString()) + ") ");
		sb.append("SELFLD6(" + StringTools.quotedString(new Double(entry.getSelectionField6()).toString()) + ") ");
		if (entry.getSelectionField7().equals("*SAME")) {
			sb.append("SELFLD7(" + entry.getSelectionField7() + ") ");
		} else {
			sb.append("SELFLD7('" + StringTools.quotedString(entry.getSelectionField7()) + "') ");
		}
		if (entry.getSelectionField8().equals("*SAME")) {
			sb.append("SELFLD8(" + entry.getSelectionField8() + ") ");
		} else {
			sb.append("SELFLD8('" + StringTools.quotedString(entry.getSelectionField8()) + "') ");
		}
		if (entry.getSelectionField9().equals("*SAME")) {
			sb.append("SELFLD9(" + entry.getSelectionField9() + ") ");
		} else {
			sb.append("SELFLD9('" + StringTools.quotedString(entry.getSelectionField9()) + "') ");
		}
		if (entry.getText().equals("*SAME")) {
			sb.append("TEXT(" + entry.getText() + ") ");
		} else {
			String text = entry.getText();
			if (entry.getText().length() > 50) {
				text = entry.getText().substring(0, 50);
			}
			sb.append("TEXT('" + StringTools.quotedString(text) + "') ");
		}
		return sb.toString();
	}

	/**
	 * List element duplication command
	 * 
	 * @param le
	 *            : element to duplicate
	 * @param targetList
	 *            : destination
	 * @return command string
	 */
	public static String listentryDuplicate(final ListEntry le, final ObjectList targetList) {
		final StringBuilder sb = new StringBuilder("ADUPLSTE ");
		if (le.getElementType().equals("I")) { //$NON-NLS-1$
			sb.append("OBJ(*IFS) ");
			sb.append("IFSOBJ('" + StringTools.quotedString(le.getIfsFullName()) + "') ");
			sb.append("TYPE('_STMF') ");
			sb.append("NEWIFSOBJ(*SAME) ");
		} else {
			sb.append("OBJ(" + le.getLibrary() + '/' + le.getName() + ") ");
			sb.append("TYPE(" + le.getType() + ") ");
			sb.append("NEWOBJ(*SAME) ");
			sb.append("SRCFILE(" + le.getSourceFile() + ") ");
		}

		sb.append("FROMLIST(" + le.getParentList().getLibrary() + '/' + le.getParentList().getName() + ") ");
		sb.append("TOLIST(" + targetList.getLibrary() + '/' + targetList.getName() + ") ");

		sb.append("CHKELEM(*NO) ");
		return sb.toString();
	}

	/**
	 * Override database file command
	 * 
	 * @param libraryName
	 *            : library of the override target
	 * @param fileName
	 *            : file of the override target
	 * @param memberName
	 *            : member name
	 * @return command string
	 */
	public static String ovrDbfCommand(final String libraryName, final String fileName, final String memberName) {
		final StringBuilder cmd = new StringBuilder("OVRDBF");
		cmd.append(" FILE(" + memberName + ')');
		cmd.append(" TOFILE(" + libraryName + "/" + fileName + ") ");
		cmd.append(" MBR(" + memberName + ')');
		cmd.append(" OVRSCOPE(*JOB)");
		return cmd.toString();
	}

	/**
	 * Delete override command
	 * 
	 * @param fileName
	 *            : file name to delete override
	 *            
	 * @return command string
	 */
	public static String dltOvrCommand(final String fileName) {
		final StringBuilder cmd = new StringBuilder("DLTOVR");
		cmd.append(" FILE(" + fileName + ')');
		cmd.append(" LVL(*JOB)");
		return cmd.toString();
	}

	/**
	 * Application declaration command
	 * 
	 * @param id
	 *            : application identifier
	 * @param text
	 *            : application title
	 * @param manager
	 *            : application manager
	 * @param liboflist
	 *            : library where the list tables will be placed
	 * @param initialVersion
	 *            : first standard version revision number to open
	 * @param aspGroup
	 *            : asp group in which application components and list tables will be created
	 * @param libprefix
	 *            : the prefix considered when creating libraries for the environment implementations
	 * @return command string
	 */
	public static String applicationDeclare(final String id, final String text, final String manager, final String liboflist, final String initialVersion, final String aspGroup, final String libprefix) {
		final StringBuilder cmd = new StringBuilder("ADCLAPP");
		cmd.append(" APP('" + id + "')");
		cmd.append(" APPTEXT('" + StringTools.quotedString(text) + "')");
		cmd.append(" APPRESP(" + manager + ')');
		cmd.append(" LSTLIB(" + liboflist + ')');
		cmd.append(" LIBPREFIX(" + libprefix + ')');
		cmd.append(" ASPGRP(" + aspGroup + ')');
		cmd.append(" OPELIB(*NONE)");
		if (!initialVersion.trim().equals("")) {
			cmd.append(" INLVERSION('" + initialVersion + "')");
		}
		return cmd.toString();
	}

	/**
	 * Application deletion command
	 * 
	 * @param code
	 *            : application code
	 * @param deleteDocumentLink
	 *            : deletion of the documents linked to the application
	 * @return command string
	 */
	public static String applicationDelete(final String code, final String deleteDocumentLink) {
		final StringBuilder cmd = new StringBuilder("ADLTAPP");
		cmd.append(" APP('" + code + "')");
		cmd.append(" DLTDOCLNK(" + deleteDocumentLink + ')');
		return cmd.toString();
	}

	/**
	 * Prepare functional link command
	 * 
	 * @param c
	 *            : component
	 * @param f
	 *            : functional item
	 * @param action
	 *            : LINK / UNLINK
	 * @return command string
	 */
	public static String functional_prepare(final Component c, final FunctionalItem f, final int action, final boolean forceReplace) {

		final boolean isMainLink = f.isMainLink();

		// Action
		String actionCode;
		switch (action) {
		case ArcadCommands.LINK:
			if (isMainLink && forceReplace) {
				actionCode = "*REPLACE"; //$NON-NLS-1$
			} else {
				actionCode = "*ADD"; //$NON-NLS-1$
			}
			break;
		default:
			actionCode = "*REMOVE"; //$NON-NLS-1$
		}

		final StringBuilder cmd = new StringBuilder("AUPDOBJSFT ");

		// Object to prepare
		if (c.isIFSFile()) {
			cmd.append("OBJ(*IFS) ");
			cmd.append("IFSOBJ('" + c.getFullName() + "') ");
		} else {
			cmd.append("OBJ(" + c.getName() + ") ");
			cmd.append("TYPE(" + c.getSourceType() + ") ");
		}

		// Application
		cmd.append("APP('" + c.getApplicationCode() + "') ");

		// Version
		cmd.append("ENV(*NONE) ");

		// Action
		cmd.append("ACTION(" + actionCode + ") ");

		// Link type
		if (isMainLink) {
			cmd.append("LNKTYPE(M) ");
		} else {
			cmd.append("LNKTYPE(S) ");
		}

		// Link name
		cmd.append(" SUBSYS('" + f.getSubSystemName() + "') ");
		cmd.append(" FUNCTION('" + f.getFunctionName() + "') ");
		cmd.append(" SUBFUNCT('" + f.getSubFunctionName() + "') ");

		return cmd.toString();
	}

	/**
	 * Add functional link command
	 * 
	 * @param c
	 *            : component
	 * @param f
	 *            : functional item
	 * @return command string
	 */
	public static String functional_attach(final Component c, final FunctionalItem f, final boolean forceReplace) {
		return functional_prepare(c, f, LINK, forceReplace);
	}

	/**
	 * Remove functional link command
	 * 
	 * @param c
	 *            : component
	 * @param f
	 *            : functional item
	 * @return command string
	 */
	public static String functional_deattach(final Component c, final FunctionalItem f) {
		return functional_prepare(c, f, UNLINK, false);
	}

	/**
	 * Add a tester to a version
	 * 
	 * @param tester
	 *            : tester to add
	 * @return command string
	 */
	public static String tester_add(final Tester tester) {
		final StringBuilder cmd = new StringBuilder("AADDVERSTF");
		final Application app = tester.getVersion().getLinkedApplication();
		cmd.append(" APP('" + app.getCode().trim() + "')");
		cmd.append(" ENV('" + tester.getEnvironment().getId().trim() + "')");
		cmd.append(" VERSION('" + tester.getVersion().getVersionNumber() + "')");
		cmd.append(" USRPRF(" + tester.getLoginName() + ')');
		cmd.append(" STAFFTYPE(*TST)");
		cmd.append(" SIGNATURE(" + (tester.isSignature() ? "*YES" : "*NO") + ')');
		return cmd.toString();
	}

	/**
	 * Add a developper to a version
	 * 
	 * @param dev
	 *            : developper to add
	 * @return command string
	 */
	public static String developer_add(final Developper dev) {
		final StringBuilder cmd = new StringBuilder("AADDVERSTF");
		final Application app = dev.getVersion().getLinkedApplication();
		cmd.append(" APP('" + app.getCode().trim() + "')");
		cmd.append(" ENV('" + dev.getVersion().getEnvironment().getId().trim() + "')");
		cmd.append(" VERSION('" + dev.getVersion().getVersionNumber() + "')");
		cmd.append(" USRPRF(" + dev.getLoginName() + ')');
		cmd.append(" STAFFTYPE(*DEV)");
		cmd.append(" FUNCTION(" + (dev.isProjectManager() ? "*PRJLDR" : "*DEV") + ')');
		return cmd.toString();
	}

	/**
	 * Remove a tester of a version
	 * 
	 * @param tester
	 *            : tester to remove
	 * @return command string
	 */
	public static String tester_remove(final Tester tester) {
		final StringBuilder cmd = new StringBuilder("ARMVVERSTF");
		final Application app = tester.getVersion().getLinkedApplication();
		cmd.append(" APP('" + app.getCode().trim() + "')");
		cmd.append(" ENV('" + tester.getEnvironment().getId().trim() + "')");
		cmd.append(" VERSION('" + tester.getVersion().getVersionNumber() + "')");
		cmd.append(" USRPRF(" + tester.getLoginName() + ')');
		cmd.append(" STAFFTYPE(*TST)");
		return cmd.toString();
	}

	/**
	 * Remove a developper of a version
	 * 
	 * @param dev
	 *            : dev to remove
	 * @return command string
	 */
	public static String developer_remove(final Developper dev) {
		final StringBuilder cmd = new StringBuilder("ARMVVERSTF");
		final Application app = dev.getVersion().getLinkedApplication();
		cmd.append(" APP('" + app.getCode().trim() + "')");
		cmd.append(" ENV('" + dev.getVersion().getEnvironment().getId().trim() + "')");
		cmd.append(" VERSION('" + dev.getVersion().getVersionNumber() + "')");
		cmd.append(" USRPRF(" + dev.getLoginName() + ')');
		cmd.append(" STAFFTYPE(*DEV)");
		return cmd.toString();
	}

	public static String componentRegenerateQMQuery(final Component c) {
		final StringBuilder cmd = new StringBuilder();
		final String library = c.getVersion().getVersionLibrary();
		cmd.append("RTVQMQRY QMQRY(" + library + '/' + c.getName() + ") "); //$NON-NLS-1$ //$NON-NLS-2$
		cmd.append("SRCFILE(" + library + '/' + c.getSourceFile() + ')'); //$NON-NLS-1$
		return cmd.toString();
	}

	public static String versionControlCommand(final Version version) {
		final StringBuilder cmd = new StringBuilder();
		cmd.append("ACRTVERLST APP('" + version.getEnvironment().getApplication().getCode().trim() + "')"); //$NON-NLS-1$
		cmd.append(" ENV('" + version.getEnvironment().getId().trim() + "')");
		cmd.append(" VERSION('" + version.getVersionNumber() + "')");
		return cmd.toString();
	}

	/**
	 * Create a temporary file to use with the AS/400
	 * 
	 * @param fileName
	 *            : file name to be created
	 * @param recordLen
	 *            : file record length
	 * @return
	 */
	public static String createTempFile(final String fileName, final int recordLen) {
		final StringBuilder cmd = new StringBuilder();
		cmd.append("CRTPF FILE(QTEMP/" + fileName + ") RCDLEN(" + recordLen + ')'); //$NON-NLS-1$
		cmd.append(" SIZE(*NOMAX) LVLCHK(*NO)"); //$NON-NLS-1$ 
		return cmd.toString();
	}

	/**
	 * Retreive spooled file to a file
	 * 
	 * @param splf
	 * @return
	 */
	public static String spooledFileToFile(final SpooledFileWrapper splf) {
		final StringBuilder cmd = new StringBuilder();
		cmd.append("CPYSPLF "); //$NON-NLS-1$
		cmd.append(" FILE(" + splf.getName() + ')'); //$NON-NLS-1$
		cmd.append(" TOFILE(QTEMP/SPOOL) "); //$NON-NLS-1$
		cmd.append(" JOB(" + splf.getSpooledFile().getJobNumber() + '/' + splf.getSpooledFile().getJobUser() + '/' + splf.getSpooledFile().getJobName() + ')'); //$NON-NLS-1$
		cmd.append(" SPLNBR(" + splf.getSpoolFileNumber() + ") "); //$NON-NLS-1$ //$NON-NLS-2$
		return cmd.toString();
	}

	/**
	 * Delete a temporary file
	 * 
	 * @param fileName
	 *            : file name to be deleted
	 * @return String command
	 */
	public static String deleteTempFile(final String fileName) {
		return deleteFile("QTEMP", fileName);
	}

	/**
	 * Delete a file
	 * 
	 * @param fileLibrary
	 *            : library of the file
	 * @param fileName
	 *            : file name to be deleted
	 * @return String command
	 */
	public static String deleteFile(final String fileLibrary, final String fileName) {
		return String.format("DLTF FILE(%1$s/%2$s)", fileLibrary.trim(), fileName.trim());
	}

	/**
	 * Check the lenght and characters of a name (component, enviromment, library...)
	 * 
	 * @param name
	 *            : path to be checked
	 * @return String to execute the command
	 */
	public static String checkName(String name) {
		final StringBuilder cmd = new StringBuilder();
		cmd.append("ACHKNAM NAME(");
		if (name == null || name.trim().equals("")) {  //$NON-NLS-1$
			cmd.append("'')");
		} else {
			cmd.append(name).append(')');
		}
		return cmd.toString();
	}

	/**
	 * Check object existence on the AS/400
	 * 
	 * @param library
	 * @param name
	 * @param type
	 * @return String to execute the command
	 */
	public static String checkObject(final String library, final String name, final String type) {
		if ((name == null) || (name.trim().equals(""))) { //$NON-NLS-1$
			return null;
		}
		final StringBuilder cmd = new StringBuilder();
		cmd.append("CHKOBJ OBJ(");
		cmd.append(library + '/');
		cmd.append(name + ") ");
		cmd.append("OBJTYPE(" + type + ')');
		return cmd.toString();
	}

	/**
	 * Change an AS/400 job
	 * 
	 * @param job
	 * @param ccsid
	 * @return
	 */
	public static String changeJob(final com.ibm.as400.access.Job job, final Ccsid ccsid) {
		if (job == null) {
			return null;
		}
		return changeJob(job.getNumber(), job.getName(), job.getUser(), ccsid);
	}

	/**
	 * Change an AS/400 job
	 * 
	 * @param jobNumber
	 * @param jobName
	 * @param jobUser
	 * @param ccsid
	 * @return
	 */
	public static String changeJob(final String jobNumber, final String jobName, final String jobUser, final Ccsid ccsid) {

		final String ccsidCode = ccsid.getCode();

		final StringBuilder cmd = new StringBuilder();
		cmd.append("CHGJOB JOB(");
		cmd.append(jobNumber + '/' + jobUser + '/' + jobName + ')');
		cmd.append(" CCSID(");
		cmd.append(ccsidCode + ')');
		return cmd.toString();
	}

	/**
	 * Check if an ASP group exists on the AS/400
	 * 
	 * @param aspGroupName
	 * @return
	 */
	public static String isAspGroupValid(final String aspGroupName) {
		final StringBuilder cmd = new StringBuilder();
		if ((aspGroupName == null) || (aspGroupName.trim().equals(""))) { //$NON-NLS-1$
			cmd.append("ACHKASPGRP  ASPGRP('");
			cmd.append("')");
		} else {
			cmd.append("ACHKASPGRP  ASPGRP(");
			cmd.append(aspGroupName + ')');
			cmd.append(" AVAIL(*YES)");
		}
		return cmd.toString();
	}

	/**
	 * Check if a Site exists on the AS/400
	 * 
	 * @param siteName
	 * @return
	 */
	public static String isSiteValid(final String siteName) {
		final StringBuilder cmd = new StringBuilder();
		if ((siteName == null) || (siteName.trim().equals(""))) { //$NON-NLS-1$
			cmd.append("ACHKSIT SITE('");
			cmd.append("')");
		} else {
			cmd.append("ACHKSIT SITE(");
			cmd.append(siteName + ')');
		}
		return cmd.toString();
	}

	/**
	 * Roll_back the whole logical transaction in which the selected history element belongs to.
	 * 
	 * @return String command
	 */
	public static String rollback(final HistoryElement he) {
		final StringBuilder cmd = new StringBuilder();
		String transactionid = he.getValidationBorderId();
		cmd.append("AROLBAKTFR VLDID(").append(transactionid).append(')');
		return cmd.toString();
	}

	/**
	 * Roll_back the single log record of the selected history element.
	 * 
	 * @return String command
	 */
	public static String unitaryRollback(final HistoryElement he) {
		final StringBuilder command = new StringBuilder();
		command.append("AROLBAKTFR VLDID(*LOGNBR) LOGNBR(").append(he.getRecordNumber()).append(')');
		return command.toString();
	}

	/**
	 * Set a maintenance report to be the current maintenance.
	 * 
	 * @return String command
	 */
	public static String maintenanceReportSetCurrent(final MaintenanceReport mReport, final Version version) {
		final StringBuilder cmd = new StringBuilder();
		cmd.append("ASETCURMNT APP('").append(version.getLinkedApplication().getCode()).append("')");
		cmd.append(" VERSION('").append(version.getVersionNumber()).append("')");
		cmd.append(" PGMR(").append(ArcadConnection.getLogin().trim().toUpperCase()).append(')');
		cmd.append(" MNTRPT(").append(mReport.getMillesime()).append(' ').append(mReport.getChrono()).append(')');
		return cmd.toString();
	}

	/**
	 * update data information for site export/import
	 * 
	 * @return String command
	 */
	public static String updateSiteInformation(final SiteLink sl) {
		final StringBuilder cmd = new StringBuilder();
		cmd.append("AUPDSITINF APP('").append(sl.getApplication()).append("')");
		cmd.append(" ENV('").append(sl.getEnvid()).append("')");
		cmd.append(" SITE('").append(sl.getSiteId()).append("')");
		cmd.append(" VERSION('").append(sl.getPreviousVersion()).append("')");
		cmd.append(" DATETYPE(").append(sl.getDateToUpdate()).append(')');
		cmd.append(" REPLACE(").append(sl.isReplaceIfExists() ? "*YES" : "*NO").append(')');
		cmd.append(" SENDID(").append(sl.getSendReceiveId()).append(')');
		cmd.append(" SENDTYPE(").append(sl.getSendType()).append(')');
		cmd.append(" RESP(").append(sl.getSendUser()).append(')');
		if ((sl.getSendDate() == null) || (sl.getSendDate().equalsIgnoreCase(""))) {
			cmd.append(" DATE(*CURRENT)");
		} else {
			cmd.append(" DATE('").append(sl.getSendDate()).append("')");
		}
		if ((sl.getSendTime() == null) || (sl.getSendTime().equalsIgnoreCase(""))) {
			cmd.append(" TIME(*CURRENT)");
		} else {
			cmd.append(" TIME('").append(sl.getSendTime()).append("')");
		}
		cmd.append(" MEDIA(").append(sl.getSendMode()).append(')');
		cmd.append(" DENSITY(").append(sl.getSendDensity()).append(')');
		return cmd.toString();
	}

	/**
	 * Returns the query used for the version selection
	 * 
	 * @return
	 */
	public static String getVersionSelectionQuery() {
		final StringBuilder sql = new StringBuilder();
		sql.append("SELECT VEN_CAPP, VEN_CENV, VEN_CVER, VER_CTXT, ENV_CENVTY, ");
		sql.append("VER_TOPND, VER_TPRDD, VER_TREFD, VER_CNODV, VER_CINCR, VER_JLIB, VER_ISTS, VER_TINTT ");
		sql.append(" FROM AARMVENF1 ");
		sql.append(" LEFT OUTER JOIN AARMVERF1 ON VER_CAPP = VEN_CAPP AND VER_CVER = VEN_CVER");
		sql.append(" LEFT OUTER JOIN AARCENVF1 ON VEN_CAPP = ENV_CAPP AND VEN_CENV = ENV_CENV");
		return sql.toString();
	}

	/**
	 * Returns the query selecting the versions not older than the last one sent to a site
	 * 
	 * @param site
	 * @return
	 */
	public static String getVersionSelectionBySiteQuery(final String site) {
		final StringBuilder sql = new StringBuilder();

		sql.append("select VEN_CAPP, VEN_CENV, ENV_CENVTY, VEN_CVER, VER_CTXT, ").append("VER_TOPND, VER_TPRDD, VER_TREFD, VER_CNODV, VER_CINCR, VER_JLIB, VER_ISTS, VER_TINTT ")
				.append("from AARMVENF1 ").append(" LEFT OUTER JOIN AARMVERF1 ON VER_CAPP = VEN_CAPP AND VER_CVER = VEN_CVER ")
				.append(" LEFT OUTER JOIN AARCENVF1 ON VEN_CAPP = ENV_CAPP AND VEN_CENV = ENV_CENV ").append(" left outer join ")
				.append("    (select shs_capp, max(shs_cver) as mxvers from aarcshsf1 where UPPER(shs_csite) = '").append(site.toUpperCase().replace("'", "''")).append("' group by shs_capp) as site ON site.shs_capp = VEN_CAPP ")
				.append("where VEN_CVER>=site.mxvers");
		return sql.toString();
	}

	/**
	 * Returns the query selecting the deliverable versions
	 * 
	 * @return
	 */
	public static String getVersionSelectionDelivrable() {
		final StringBuilder sql = new StringBuilder();
		sql.append("select VEN_CAPP, VEN_CENV, ENV_CENVTY, VEN_CVER, VER_CTXT, ").append("VER_TOPND, VER_TPRDD, VER_TREFD, VER_CNODV, VER_CINCR, VER_JLIB, VER_ISTS, VER_TINTT ")
				.append("from AARMVENF1 ").append(" left outer join AARMVERF1 ON VER_CAPP = VEN_CAPP AND VER_CVER = VEN_CVER")
				.append(" left outer join AARCENVF1 ON VEN_CAPP = ENV_CAPP AND VEN_CENV = ENV_CENV").append(" left outer join ")
				.append("(select app, min(mxvers) as mnvers ").append(" from (select shs_capp as app, max(shs_cver) as mxvers from aarcshsf1 group by shs_capp, shs_csite) as t1 ")
				.append(" group by app) as site on site.app = VEN_CAPP ").append("where VEN_CVER>=site.mnvers").append("      and VER_TPRDD<>0 ");
		return sql.toString();
	}

	/**
	 * Display DDS image
	 * 
	 * @param component
	 *            display file component
	 * @param formats
	 *            formats to display, all if null or empty
	 * @return String command
	 */
	public static String displayDDSImage(final Component component, final DDSFormats formats) {
		final Version version = component.getVersion();
		final StringBuilder cmd = new StringBuilder("ADSPDDSIMG ");

		cmd.append("OBJ(").append(component.getName()).append(") ");
		cmd.append("LIB(").append(component.getObjectLibrary()).append(") ");
		if (component.getApplicationCode().equals("")) { //$NON-NLS-1$
			cmd.append("APP(*CURENV) "); //$NON-NLS-1$
		} else {
			cmd.append("APP('").append(component.getApplicationCode()).append("') "); //$NON-NLS-1$//$NON-NLS-2$
		}
		if ((version != null) && !(version.getVersionNumber().trim().equals(""))) { //$NON-NLS-1$
			cmd.append("VERSION('").append(version.getVersionNumber().trim()).append("') "); //$NON-NLS-1$//$NON-NLS-2$
		} else {
			cmd.append("VERSION(*LASTPRD) "); //$NON-NLS-1$
		}
		cmd.append("OUTPUT(*OUTFILE) ");
		if ((formats == null) || (formats.count() == 0)) {
			cmd.append("FORMAT(*ALL) ");
		} else {
			cmd.append("FORMAT(");
			for (int i = 0; i < formats.count(); i++) {
				cmd.append('(').append(((DDSFormat) formats.items(i)).getFormatName()).append(')');
			}
			cmd.append(") ");
		}
		cmd.append("OUTLIB(").append("QTEMP").append(") ");
		return cmd.toString();
	}

	/**
	 * Display binding directory
	 * 
	 * @param object
	 *            binding directory name
	 * @param library
	 *            binding direcoty library
	 * @param tmpLibrary
	 *            the library that will contain the out file
	 * @return String command
	 */
	public static String displayBndDir(final String object, final String library, final String tmpLibrary) {
		final StringBuilder cmd = new StringBuilder("DSPBNDDIR ");
		cmd.append("BNDDIR(").append(library).append('/').append(object).append(") ");
		cmd.append("OUTPUT(*OUTFILE) ");
		cmd.append("OUTFILE(").append(tmpLibrary).append("/QABNDBND) ");
		cmd.append("OUTMBR(QBNDSPBD)");

		return cmd.toString();
	}

	/**
	 * Clear a physical file (member)
	 * 
	 * @param library
	 *            logical library name
	 * @param file
	 *            physical file name
	 * @return String command
	 */
	public static String clearPhysicalFile(final String library, final String file) {
		final StringBuilder cmd = new StringBuilder();
		if (library.trim().equals("")) { //$NON-NLS-1$
			cmd.append("CLRPFM FILE(").append(file).append(')');
		} else {
			cmd.append("CLRPFM FILE(").append(library).append('/').append(file).append(')');
		}
		return cmd.toString();
	}

	/**
	 * IFSComponent cross reference create header command
	 * 
	 * @param ifsComponent
	 *            : IFS Component
	 * @param v
	 *            : ARCAD version of the component
	 * @return command string
	 */
	public static String xrefIFSCreateHeader(final Component ifsComponent, final Version v) {
		// Command initialisation
		final StringBuilder cmd = new StringBuilder();
		cmd.append("AUPDXRF OBJ(*IFS/*IFS) ");
		cmd.append("IFSOBJ('" + ifsComponent.getFullName() + "') ");
		cmd.append("TYPE('_STMF') ");
		cmd.append("RTVMSGREF(*NO) EXECSRC(*NO) ");
		cmd.append("APP(" + v.getLinkedApplication().getCode() + ") ");

		if (!v.getVersionNumber().equals("*LASTPRD")) {  //$NON-NLS-1$
			cmd.append("ENV(" + v.getEnvironment().getId() + ") ");
			cmd.append("VERSLVL('" + v.getVersionNumber() + "') ");
		} else {
			if (ArcadConnectorContainer.getApplicationConnector() != null) {
				cmd.append("VERSLVL(*LASTPRD) ");
			}
		}

		return cmd.toString();
	}

	/**
	 * IFSComponent cross reference command
	 * 
	 * @param ifsComponent
	 * @param usedFile
	 * @param v
	 * @return command string
	 */
	public static String xrefIFSCreateXref(final Component ifsComponent, final Component usedFile, final Version v) {
		// Command initialisation
		final StringBuilder cmd = new StringBuilder();
		cmd.append("ACHGXRF OBJ(*IFS) ");
		cmd.append("IFSOBJ('" + ifsComponent.getFullName() + "') ");
		cmd.append("TYPE('_STMF') ");
		cmd.append("APP(" + v.getLinkedApplication().getCode() + ") ");

		if (!v.getVersionNumber().equals("*LASTPRD")) {  //$NON-NLS-1$
			cmd.append("VERSION('" + v.getVersionNumber() + "') ");
		} else {
			if (ArcadConnectorContainer.getApplicationConnector() != null) {
				cmd.append("VERSION(*LASTPRD) ");
			}
		}

		cmd.append("OBJ2(" + usedFile.getName() + ") ");
		cmd.append("TYPE2(*FILE) ");

		return cmd.toString();
	}

	/**
	 * Create maintenance report command
	 * 
	 * @param year
	 *            : year, *GEN if empty
	 * @param chrono
	 *            : number, *N if empty
	 * @param text
	 *            : description
	 * @return command string
	 */
	public static String mreport_create(final String year, final String chrono, final String text) {
		final StringBuilder cmd = new StringBuilder();
		cmd.append("ACRTMNTRPT MNTRPT(");
		cmd.append((year == null) || (year.length() == 0) ? "*GEN" : year);
		cmd.append(' ');
		cmd.append((chrono == null) || (chrono.length() == 0) ? "*N" : chrono);
		cmd.append(' ');
		cmd.append("*LCL) ");
		cmd.append("TEXT('" + StringTools.quotedString(text) + "') ");
		return cmd.toString();
	}

	/**
	 * MESSAGE DESCRIPTION FILE
	 * 
	 * Add a message description.
	 * 
	 * @param library
	 *            : logical library name
	 * @param messageFile
	 *            : the message description file
	 * @return command string
	 */
	public static String msgd_add(final String library, final String messageFile) {
		final StringBuilder cmd = new StringBuilder();
		cmd.append("ADDMSGD ");
		cmd.append("MSGF(" + library + '/' + messageFile + ')');
		return cmd.toString();
	}

	/**
	 * MESSAGE DESCRIPTION
	 * 
	 * Change a message description.
	 * 
	 * @return command string
	 */
	public static String msgd_change(final MessageDescription message) {
		final StringBuilder cmd = new StringBuilder();
		cmd.append("CHGMSGD ");
		cmd.append("?*MSGID(" + message.getId() + ") ");
		cmd.append("?*MSGF(" + message.getMessageFileLibrary() + '/' + message.getMessageFileName() + ") ");
		cmd.append("MSG(" + message.getAs400Message().getText() + ") ");
		cmd.append("SECLVL(" + message.getAs400Message().getHelp() + ") ");
		cmd.append("SEV(" + message.getAs400Message().getSeverity() + ')');
		return cmd.toString();
	}

	/**
	 * MESSAGE DESCRIPTION
	 * 
	 * Remove a message description.
	 * 
	 * @return command string
	 */
	public static String msgd_remove(final String library, final String messageFile, final String messageId) {
		final StringBuilder cmd = new StringBuilder();
		cmd.append("RMVMSGD ");
		cmd.append("MSGID(" + messageId + ") ");
		cmd.append("MSGF(" + library + '/' + messageFile + ')');
		return cmd.toString();
	}

	/**
	 * Get the RTC Work Item Mode
	 * 
	 * @return command string
	 */
	public static String checkRTCWorkItemMode() {
		final StringBuilder cmd = new StringBuilder();
		cmd.append("ACHKWITMOD ");
		return cmd.toString();
	}

	/**
	 * Gère toute la partie attribut, puis rajoute le nom du composant
	 * 
	 * @param command
	 * @param c
	 * @return
	 */
	public static String component_freeConversion(final String command, final Component c, final Version version) {
		final StringBuilder sb = new StringBuilder(command);
		sb.append(' ');
		sb.append("APP(" + version.getLinkedApplication().getCode() + ") ");
		sb.append("ENV(" + version.getEnvironment().getId() + ") ");
		sb.append("VERSION('" + version.getVersionNumber() + "') ");
		sb.append("SRCLIB(" + c.getSourceVersionLibrary() + ") ");
		sb.append("SRCFILE(" + c.getSourceFile() + ") ");
		sb.append("OBJ(" + c.getName() + ") ");
		sb.append("TYPE(" + c.getSourceType() + ") ");
		return sb.toString();
	}

	/**
	 * 
	 * @param command
	 * @param keyword
	 * @return String
	 * 
	 *         Suppression d'un parametre dans une chaine de commande
	 * 
	 */
	public static String deleteParameter(final String command, final String keyword) {
		final String k = keyword + "(";
		String result = command;
		int pos = command.indexOf(k);
		if (pos > -1) {
			final int l = k.length();
			final int pos2 = command.indexOf(")", pos + l);
			if (pos2 > -1) {
				if (pos == 0) {
					result = command.substring(pos2 + 1);
				} else {
					result = command.substring(0, pos - 1) + command.substring(pos2 + 1);
				}
			}
		}
		return result;
	}

	public static String checkMacroCommand(final String macro) {
		final StringBuilder cmd = new StringBuilder();
		cmd.append("ACHKMACCMD MACRO(");
		cmd.append(macro);
		cmd.append(')');
		return cmd.toString();
	}

	public static String checkList(final String list) {
		final StringBuilder cmd = new StringBuilder();
		cmd.append("ACHKLST LIST(");
		cmd.append(list);
		cmd.append(')');
		return cmd.toString();
	}

	public static String changeDTAARA(final String object, final String library) {
		final StringBuilder cmd = new StringBuilder("CHGDTAARA ");
		cmd.append("DTAARA(").append(library).append('/').append(object).append(" *ALL) ");
		return cmd.toString();
	}

	public static String displayDTAARA(final String object, final String library, final String tmpLibrary) {
		final StringBuilder cmd = new StringBuilder("DSPDTAARA ");
		cmd.append("DTAARA(").append(library).append('/').append(object).append(") ");
		return cmd.toString();
	}

	/**
	 * Définit l'ASP-Group actif
	 * 
	 * @param iASPName
	 * @return
	 */
	public static String setASPGroup(final String iASPName) {
		return new StringBuilder("SETASPGRP ASPGRP(").append(iASPName).append(")").toString();
	}

	/**
	 * Permet d'indiquer l'instance Arcad active, stockée dans la data area QTEMP/ARCINSACT
	 * 
	 * @param arcadInstance
	 * @return
	 */
	public static String setArcInstDtaArea(final String arcadInstance) {
		return new StringBuilder("ACHGPRMDAA NAME(ARCINSACT) DTAARALIB(QTEMP) CREATE(*YES) CRTLEN(2) VALUE(").append(arcadInstance).append(")").toString();
	}

	/**
	 * Convert a list to the V9 format
	 * 
	 * @param listFullName
	 * @return
	 */
	public static String convertListToV9(final String listFullName) {
		return new StringBuilder("ACVTLSTFMT FROMLIST(").append(listFullName).append(")").toString();
	}

	/**
	 * Update primary keys of the files of an application
	 * 
	 * @param fileOptions option for the files belonging to the application
	 * @param application application code owning the files to manage
	 * @param versionLevel version level code of the application to work on
	 * @param listLibrary optionnal library name for the list for the list of file manipulated by the command
	 * @param listName optionnal name the list of file manipulated by the command
	 * @return
	 */
	public static String application_updatePrimaryKeys(final String fileOptions, final String application, final String versionLevel, final String listLibrary, final String listName) {
		final StringBuilder cmd = new StringBuilder("AUPDPFKEY ");

		cmd.append("FILE(").append(fileOptions).append(") ");
		cmd.append("APP(").append(application).append(") ");
		cmd.append("VERSLVL(").append(versionLevel).append(") ");

		if ((listName != null) && (listName.length() > 0)) {
			cmd.append("LIST(").append(listLibrary).append('/').append(listName).append(')');
		}

		return cmd.toString();
	}

	public static String application_updatePrimaryKeys(final String fileOptions, final String application, final String versionLevel) {
		return application_updatePrimaryKeys(fileOptions, application, versionLevel, null, null);
	}

	/**
	 * Update relation between database files
	 * 
	 * The command will update relations between database files.
	 * 
	 * @param application
	 *            : application code owning the files to manage
	 * @return command string
	 */
	public static String application_updateDatabaseRelationships(final String application) {
		final StringBuilder cmd = new StringBuilder("AUPDFLDDBR ");
		cmd.append("APP(").append(application).append(") ");
		return cmd.toString();
	}

	/**
	 * Check data integrity of a file
	 * 
	 * @param c
	 * @param library
	 * @return command string
	 */
	public static String component_checkDataIntegrity(final Component c, final String library) {
		final StringBuilder cmd = new StringBuilder("ACHKFILDTA");
		cmd.append(" FILE(").append(library + '/').append(c.getName()).append(')');
		cmd.append(" MBR(*ALL)");
		cmd.append(" CHKMODE(*DATA)");
		cmd.append(" CMPID(*GEN)");
		cmd.append(" INCOKVAL(*NO)");
		return cmd.toString();
	}

	/**
	 * DDL conversion of a database file
	 * 
	 * Generate the DDL script to create the table
	 * 
	 * @param c
	 *            : the database file
	 * @param destinationLibrary
	 *            : the destination source library
	 * @param destinationFile
	 *            : the destination source file
	 * @return command string
	 */
	public static String component_ddlconversion(final Component c, final String destinationLibrary, final String destinationFile) {
		final StringBuilder command = new StringBuilder("AGENSQLSRC ");
		command.append(" OBJ(").append(c.getName()).append(')');
		command.append(" LIB(*LIBL)");
		command.append(" TYPE(*FILE)");
		command.append(" OUTPUT(*SRCFILE)");
		command.append(" SRCFILE(")
		.append(destinationLibrary)
		.append('/')
		.append(destinationFile)
		.append(')');
		command.append(" SRCMBR(*OBJ)");
		command.append(" REPLACE(*YES)");
		command.append(" DDSFILE(*ARCAD)");
		command.append(" CCSIDOPT(*NOTPF)");

		return command.toString();
	}

	public static String component_ddlconversionTest(final Component c) {
		return component_ddlconversion(c, "QTEMP", "QSQLSRC");
	}

	public static String component_ddlconversion(final Component c) {
		return component_ddlconversion(c, c.getSourceVersionLibrary(), c.getSourceFile());
	}

	/**
	 * Change the type of an object in a version
	 * 
	 * 
	 * @param component
	 * @param newType
	 */
	public static String component_changeObjectType(final Component component, final String newType) {
		return component_changeObjectType(component, newType, null);
	}

	/**
	 * Change the type of an object in a version
	 * 
	 * 
	 * @param component
	 * @param newType
	 * @param newSourceFile
	 *            new source file - set to null to not specify it
	 */
	public static String component_changeObjectType(final Component component, final String newType, final String newSourceFile) {
		final StringBuilder command = new StringBuilder("ACHGOBJTYP");
		command.append(" OBJ(").append(component.getName()).append(')');
		command.append(" TYPE(").append(component.getSourceType()).append(')');
		command.append(" ENV(")
		.append(component.getVersion().getEnvParameterValue())
		.append(')');
		command.append(" NEWTYPE(").append(newType).append(')');
		if(newSourceFile != null) {
			command.append(" SRCFILE(").append(newSourceFile).append(')');
		}
		command.append(" SCOPE(*VERSION)");
		return command.toString();
	}

	public static String component_checkobjout(final Component component, final String targetLibrary, final String targetSourceFile, final String type) {
		final StringBuilder command = new StringBuilder("ACHKOBJOUT ");
		command.append(" OBJ(").append(component.getName()).append(')');
		command.append(" TYPE(").append(type).append(')');
		command.append(" ACTION(*CHANGE)");
		command.append(" TOENV(").append(component.getVersion().getEnvParameterValue()).append(')');
		command.append(" FROMSRCFIL(").append(targetLibrary).append('/').append(targetSourceFile).append(')');
		return command.toString();
	}

	public static String createLibrary(final String library, final String text) {
		final StringBuilder command = new StringBuilder("CRTLIB ");
		command.append("LIB(").append(library).append(") ");
		command.append("TYPE(*TEST) ");
		command.append("TEXT('").append(text).append("') ");
		return command.toString();
	}

	public static String deleteLibrary(final String library) {
		final StringBuilder command = new StringBuilder("DLTLIB ");
		command.append("LIB(").append(library).append(") ");
		return command.toString();
	}

	public static String createCharDtaara(final String library, final String name, final String text, final int length) {
		final StringBuilder command = new StringBuilder("CRTDTAARA ");
		command.append("DTAARA(").append(library).append('/').append(name).append(") ");
		command.append("TYPE(*CHAR) ");
		command.append("LEN(").append(length).append(") ");
		command.append("TEXT('").append(text).append("') ");
		return command.toString();
	}

	public static String createTemporaryLibrary(final String library) {
		final StringBuilder command = new StringBuilder("ACRTTMPLIB ");
		command.append("TMPLIB(").append(library).append(") ");
		command.append("VAR(*NONE) ");
		command.append("REPLACE(*YES) ");
		return command.toString();
	}

	/**
	 * Lance la procédure de validation de la fusion
	 * 
	 * @param input
	 * @return
	 */
	public static String validateMerge(final CompareAndMergeInput input) {
		final Component component = input.getBaseComponent();
		final StringBuilder command = new StringBuilder("AVLDMRG ");
		if (component.isIFSFile()) {
			command.append("OBJ(*IFS) ").append("TYPE(_STMF) ").append("IFSOBJ('").append(component.getFullName()).append("') ");
		} else {
			command.append("OBJ(").append(component.getName())
			.append(") ")
			.append("TYPE(")
			.append(component.getSourceType())
			.append(") ");
		}
		command.append("ENV(")
		.append(input.getToComponent().getVersion().getEnvParameterValue())
		.append(')');
		return command.toString();
	}

	/**
	 * Renvoi la commande ACVTDDSSQL
	 * 
	 * @return String
	 */
	public static String convertDdsToSql(final CvtDdsSqlParameters cp) {
		final String library = cp.getLibrary();
		final String file = cp.getFile();
		final String listName = cp.getListName();
		final String listLibrary = cp.getListLibrary();
		final String cvtSqlPrj = cp.getCvtSqlPrj();
		final String srcFile = cp.getSrcFile();
		final String srcLibrary = cp.getSrcLibrary();
		final String srcMbr = cp.getSrcMbr();
		final String replace = cp.isReplace() ? "*YES" : "*NO";
		final String rmvQual = cp.getRmvQual();
		final String wngMsg = cp.getWngMsg();
		final String rtvDdsCmt = cp.getRtvDdsCmt();
		final String shrFmt = cp.getShrFmt();
		final String ddsSrcFile = cp.getDdsSrcFile();
		final String ddsSrcLibrary = cp.getDdsSrcLibrary();
		final String refFile = cp.getRefFile();
		final String ccsidOpt = cp.getCcsidOpt();
		final String rnmFld = cp.getRnmFld();
		final String longName = cp.getLongName();
		final String fileLabel = cp.getFileLabel();
		final String shareFmtPfIfLfSameFlds = cp.getShareFmtPfIfLfSameFlds();
		final String refCst = cp.getRefCst();
		final String chkCst = cp.getChkCst();
		final String pfKeyAc = cp.getPfKeyAct();
		final String pfKeyNewIndexLfName = cp.getPfKeyNewIndexLfName();
		final String multiMbAct = cp.getMultiMbAct();
		final String fieldName = cp.getMultiMbFldName();
		final String fieldType = cp.getMultiMbFldType();
		final String fieldLength = cp.getMultiMbFldLength();
		String fieldText = cp.getMultiMbFldText();
		fieldText = StringTools.substitute(fieldText, "'", "''");
		final String fieldLongName = cp.getMultiMbFldLongName();
		final String margins = cp.getMarginString();
		final String updTfrLog = cp.isUpdTfrLog() ? "*YES" : "*NO";
		final String decMpt = cp.getDecMpt();
		final String fileAttr = cp.getFileAttr();
		final String multiMbInf = cp.getMultiMbInf();

		final StringBuilder command = new StringBuilder("ACVTDDSSQL");

		command.append(" FILE(");
		if ((library != null) && !library.trim().equals("")) {
			command.append(library).append('/');
		}
		command.append(file).append(')');

		command.append(" LIST(");
		command.append(listLibrary).append('/').append(listName);
		command.append(')');

		command.append(" CVTSQLPRJ('").append(cvtSqlPrj).append("')");

		command.append(" SRCFILE(");
		if ((srcLibrary != null) && !srcLibrary.trim().equals("")) {
			command.append(srcLibrary).append('/');
		}
		command.append(srcFile).append(')');

		command.append(" SRCMBR(").append(srcMbr).append(')');
		command.append(" REPLACE(").append(replace).append(')');
		command.append(" RMVQUAL(").append(rmvQual).append(')');
		command.append(" WNGMSG(").append(wngMsg).append(')');
		command.append(" RTVDDSCMT(").append(rtvDdsCmt).append(')');
		command.append(" SHRFMT(").append(shrFmt).append(')');

		command.append(" DDSSRCFILE(");
		if (((ddsSrcLibrary != null) && !ddsSrcLibrary.trim().equals("")) && !(ddsSrcFile.trim().equals("*LST"))) {
			command.append(ddsSrcLibrary).append('/');
		}
		command.append(ddsSrcFile).append(')');

		command.append(" REFFILE(").append(refFile).append(')');
		command.append(" CCSIDOPT(").append(ccsidOpt).append(')');
		command.append(" RNMFLD(").append(rnmFld).append(')');
		command.append(" LONGNAME(").append(longName).append(')');
		command.append(" FILELABEL(").append(fileLabel).append(')');
		command.append(" LFSHRPFFMT(").append(shareFmtPfIfLfSameFlds).append(')');
		command.append(" REFCST(").append(refCst).append(')');
		command.append(" CHKCST(").append(chkCst).append(')');

		if ((pfKeyAc.trim().equals("*INDEX")) || (pfKeyAc.trim().equals("*LF")) || (pfKeyAc.trim().equals("*LST"))) {
			command.append(" PFKEYACT(").append(pfKeyAc).append(')');
			command.append(" NEWFILE(");
			command.append(pfKeyNewIndexLfName);
			command.append(')');
		} else {
			command.append(" PFKEYACT(").append(pfKeyAc).append(')');
		}

		if ((multiMbAct.trim().equals("*MBRFLD")) || (multiMbAct.trim().equals("*LST"))) {
			command.append(" MULTIMBACT(").append(multiMbAct).append(')');
			command.append(" MULTIMBINF(");

			if (!multiMbInf.trim().equals("")) {
				command.append(multiMbInf).append(')');
			} else {
				command.append(fieldName).append(' ');
				command.append(fieldType).append(' ');
				command.append(fieldLength).append(' ');
				command.append('\'').append(fieldText).append("' ");
				command.append(fieldLongName);
				command.append(')');
			}
		} else {
			command.append(" MULTIMBACT(").append(multiMbAct).append(')');
		}

		if ((fileAttr == null) || (fileAttr.trim().length() == 0)) {
			command.append(" FILEATR(*NONE)");
		} else {
			if (fileAttr.trim().equals("*NONE") || fileAttr.trim().equals("*LST")) {
				command.append(" FILEATR(").append(fileAttr).append(')');
			} else {
				// Already a complete parameter string
				command.append(' ').append(fileAttr).append(' ');
			}
		}

		command.append(" MARGINS(").append(margins).append(')');
		command.append(" UPDTFRLOG(").append(updTfrLog).append(')');
		command.append(" DECMPT(").append(decMpt).append(')');

		return command.toString();
	}

	/**
	 * CONVERSION DDS EN SQL DE FICHIERS ET VUES
	 * 
	 * Gestion du projet de conversion DDS en SQL de fichiers et vues
	 * 
	 * @param cp
	 *            : project parameters
	 * @param curVer
	 *            : current version
	 * @return command string
	 */
	public static String manageSqlPrj(final CvtSqlPrjParameters cp, final Version curVer) {

		final StringBuilder command = new StringBuilder("ACVTSQLPRJ");

		final String projectCode = cp.getProjectCode();
		final String action = cp.getAction();
		cp.getConversionType();
		String shortText = cp.getShortText();
		cp.getLongText();
		StringTools.substitute(shortText, "'", "''");
		final String workingLibrary = cp.getWorkingLibrary();
		final String currentList = cp.getCurrentList();
		final String clearOptions = cp.getClearOptions();
		final String applicationId = cp.getApplicationId();
		final String environmentId = cp.getEnvironmentId();
		final String version = cp.getVersion();
		final String targetSrcFile = cp.getTargetSrcFile();
		final String margins = cp.getMarginString();
		final String warningMessageInSource = cp.isWarningMessageInSource() ? "*YES" : "*NO";
		final String retrieveDdsComments = cp.isRetrieveDdsComments() ? "*YES" : "*NO";
		final String workWithSharedFormats = cp.isWorkWithSharedFormats() ? "*YES" : "*NO";
		final String generateReferenceFile = cp.isGenerateReferenceFile() ? "*YES" : "*NO";
		final String keepCcsidAttribute = cp.getKeepCcsidAttribute();
		final String renameField = cp.getRenameField();
		final String decimalPoint = cp.getDecimalPoint();
		final String removeQualifiedNames = cp.isRemoveQualifiedNames() ? "*YES" : "*NO";
		final String fileLabel = cp.isFileLabel() ? "*YES" : "*NO";
		final String shareFmtPfIfLfSameFlds = cp.isShareFmtPfIfLfSameFlds() ? "*YES" : "*NO";
		final String useExistRefConstraints = cp.isUseExistRefConstraints() ? "*YES" : "*NO";
		final String verifyConstraints = cp.isVerifyConstraints() ? "*YES" : "*NO";

		command.append(" CVTSQLPRJ('").append(projectCode).append("')");
		command.append(" ACTION(").append(action).append(')');

		if (!action.trim().equals("*DLT")) {
			shortText = StringTools.substitute(shortText, "'", "''");
			command.append(" TEXT('").append(shortText).append("')");

			if (!applicationId.trim().equals("*CURENV")) {
				command.append(" TOENV('").append(applicationId);
				command.append('\'');

				if (!environmentId.trim().equals("")) {
					command.append(" '");
					command.append(environmentId);
					command.append('\'');
				}

				if (!version.trim().equals("")) {
					command.append(" '");
					command.append(version);
					command.append('\'');
				}
			} else {
				command.append(" TOENV(").append(applicationId);
			}

			command.append(')');

			command.append(" WRKLIB(").append(workingLibrary).append(')');
			command.append(" CURLIST(").append(currentList).append(')');
			command.append(" CLROPT(").append(clearOptions).append(')');
			command.append(" SRCFILE(").append(targetSrcFile).append(')');
			command.append(" MARGINS(").append(margins).append(')');
			command.append(" WNGMSG(").append(warningMessageInSource).append(')');
			command.append(" RTVDDSCMT(").append(retrieveDdsComments).append(')');
			command.append(" SHRFMT(").append(workWithSharedFormats).append(')');
			command.append(" REFFILE(").append(generateReferenceFile).append(')');
			command.append(" CCSIDOPT(").append(keepCcsidAttribute).append(')');
			command.append(" RNMFLD(").append(renameField).append(')');
			command.append(" DECMPT(").append(decimalPoint).append(')');
			command.append(" RMVQUAL(").append(removeQualifiedNames).append(')');
			command.append(" FILELABEL(").append(fileLabel).append(')');
			command.append(" LFSHRPFFMT(").append(shareFmtPfIfLfSameFlds).append(')');
			command.append(" REFCST(").append(useExistRefConstraints).append(')');
			command.append(" CHKCST(").append(verifyConstraints).append(')');
		}

		return command.toString();
	}

	public static String applicationCheck(final String application) {
		final StringBuilder command = new StringBuilder("ACHKAPP");
		command.append(" APP('").append(application.toUpperCase()).append("')");
		return command.toString();
	}

	public static String environmentCheck(final String application, final String environment) {
		final StringBuilder command = new StringBuilder("ACHKENV");
		command.append(" APP('").append(application).append("')");
		command.append(" ENV(").append(environment.toUpperCase()).append(')');
		return command.toString();
	}

	public static String versionCheck(final String application, final String environment, final String version) {
		final StringBuilder command = new StringBuilder("ACHKVER");
		command.append(" APP('").append(application.toUpperCase()).append("')");
		command.append(" ENV('").append(environment.toUpperCase()).append("')");
		command.append(" VERSION('").append(version).append("')");
		return command.toString();
	}

	/**
	 * Effectue un DSPOBJD et stocke le resultat dans le fichier QADSPOBJD
	 * 
	 * @param objLib
	 * @param objName
	 * @param objType
	 * @param objAsp
	 * @return
	 */
	public static String checkObjectWithDspObjD(final String objLib, final String objName, final String objType, final String objAsp) {
		final StringBuilder command = new StringBuilder("DSPOBJD");
		command.append(" OBJ(").append(objLib).append('/').append(objName).append(')');
		command.append(" OBJTYPE(").append(objType).append(')');
		if (objAsp != null) {
			command.append(" ASPDEV(").append(objAsp).append(')');
		}
		command.append(" OUTPUT(*OUTFILE)");
		command.append(" OUTFILE(QTEMP/QADSPOBJD)");
		return command.toString();
	}

	/**
	 * Creation d'une liste de reference pour une version
	 * 
	 * @param version
	 *            : version appelante
	 * @param listName
	 *            : nom de la liste
	 * @param listLib
	 *            : Librairie de la liste
	 * @return
	 */
	public static String createReferenceList(final Version version, final String listName, final String listLib) {
		final StringBuilder sb = new StringBuilder("ACRTREFLST ");

		sb.append(" APP('").append(version.getLinkedApplication().getCode().trim()).append("')");
		sb.append(" TOVERS(").append(version.getVersionNumber()).append(')');
		sb.append(" LIBTYPE(").append("*REF").append(')');
		sb.append(" TOOBJLIST(").append(listLib).append('/').append(listName).append(')');
		sb.append(" TOSRCLIST(").append("*NONE").append(')');
		sb.append(" OBJ(").append("*NONE").append(')');
		sb.append(" SELFLD1(").append("*BLANK").append(')');
		sb.append(" SELFLD2(").append("*BLANK").append(')');
		sb.append(" SRCLSTOPT(*REPLACE)");

		return sb.toString();
	}

	/**
	 * ACHKOBJCDF : Check if an object is correctly defined
	 * 
	 * @param component
	 * @return
	 */
	public static String checkComponentCodification(final Component component) {
		final String commandPattern = "ACHKOBJCDF APP(%1$s) OBJ(%2$s) TYPE(%3$s) CRTTYPE(%4$s) OBJSFT(%5$s)";

		String functionalTreeParameter = "*NONE";
		final List<FunctionalItem> functionalTree = component.getFunctionalTree(false).getList();
		if (functionalTree.size() > 1) {
			final FunctionalItem functionalItem = functionalTree.get(1);
			functionalTreeParameter = functionalItem.getFunctionalValueParameter();
		}
		return String.format(commandPattern, component.getApplicationCode(), component.getName(), component.getSourceType(), component.getObjectType(), functionalTreeParameter);
	}

	public static String archiveVersion(final boolean archiveAll, final Version version, final boolean archiveSource, final boolean archiveObjects, final boolean archiveIfs, final boolean archiveLists,
			final boolean archiveMacros, final boolean checkDistribs, final boolean deleteVerLibrary, final boolean deleteVerDirectory, final boolean replace) {
		return String.format(
				"AARCHVER APP(%1$S) VERSION(%2$s) ARCHSRC(*%3$s) ARCHOBJ(*%4$s) ARCHDIR(*%5$s) ARCHLIST(*%6$s) ARCHMACRO(*%7$s) CHKDLV(*%8$s) DLTVERLIB(*%9$s) DLTVERDIR(*%10$s) REPLACE(*%11$s)",
				version.getLinkedApplication().getCode(), archiveAll ? "*ALL" : "'" + version.getVersionNumber() + "'",
						BooleanUtils.toStringYesNo(archiveSource).toUpperCase(), BooleanUtils.toStringYesNo(archiveObjects).toUpperCase(), BooleanUtils.toStringYesNo(archiveIfs).toUpperCase(),
						BooleanUtils.toStringYesNo(archiveLists).toUpperCase(), BooleanUtils.toStringYesNo(archiveMacros).toUpperCase(), BooleanUtils.toStringYesNo(checkDistribs).toUpperCase(),
						BooleanUtils.toStringYesNo(deleteVerLibrary).toUpperCase(), BooleanUtils.toStringYesNo(deleteVerDirectory).toUpperCase(), BooleanUtils.toStringYesNo(replace).toUpperCase());
	}

	/**
	 * Delete a macro
	 * 
	 * 
	 * @param macroCommand
	 * @return
	 */
	public static String deleteMacroCommand(final MacroCommand macroCommand) {
		return deleteMacroCommand(macroCommand.getCommandLibrary(), macroCommand.getName(), macroCommand.getType());
	}

	/**
	 * Delete a macro
	 * 
	 * 
	 * @param library
	 *            library where the macro is
	 * @param macroName
	 *            name of the macro
	 * @param macroType
	 *            type of the macro
	 * @return
	 */
	public static String deleteMacroCommand(String library, final String macroName, String macroType) {
		if (StringUtils.isBlank(library)) {
			library = "*LIBL";
		}

		if (StringUtils.isBlank(macroType)) {
			macroType = "*ONLY"; //$NON-NLS-1$
		}

		return String.format("ADLTMACCMD MACRO(%1$s/%2$s) MACROTYPE(%3$s)", library, macroName, macroType);
	}

	/**
	 * Command to regenerate macro commands
	 * 
	 * 
	 * @param macroCommand
	 *            macro to be regenerated
	 * @return
	 */
	public static String regenerateMacroCommand(final MacroCommand macroCommand) {
		return regenerateMacroCommand(macroCommand.getCommandLibrary(), macroCommand.getName(), macroCommand.getType(), false);
	}

	/**
	 * Command to regenerate macro commands
	 * 
	 * @param library
	 *            library where the macro is
	 * @param macroName
	 *            name of the macro
	 * @param macroType
	 *            type of the macro
	 * @param generateAllLang
	 *            flag activated to regenerate all language
	 * 
	 * @return
	 */
	public static String regenerateMacroCommand(String library, final String macroName, String macroType, final boolean generateAllLang) {
		if (StringUtils.isBlank(library)) {
			library = "*LIBL";
		}
		if (StringUtils.isBlank(macroType)) {
			macroType = "*ONLY"; //$NON-NLS-1$
		}
		return String.format("AGENMACCMD MACRO(%1$s/%2$s) MACROTYPE(%3$s) LANGID(%4$s)", library, macroName, macroType, generateAllLang ? "*ALL" : "*CURRENT"); //$NON-NLS-1$
	}

	/**
	 * Command to create a macro command
	 * 
	 * @param library
	 *            library where the macro will be
	 * @param name
	 *            name of the new macro
	 * @param type
	 *            type of the macro
	 * @param text
	 *            text describing the macro
	 * @param auth
	 *            access to the macro
	 * @return
	 */
	public static String createMacroCommand(String library, final String name, final String type, String text, final String auth) {
		if (StringUtils.isBlank(library)) {
			library = "*LIBL";
		}

		if (StringUtils.isBlank(text)) {
			text = "*BLANK";
		} else {
			text = "'" + text + "'"; //$NON-NLS-1$ //$NON-NLS-2$
		}
		return String.format("ACRTMACCMD MACRO(%1$s/%2$s) MACROTYPE(%3$s) TEXT(%4$s) EDIT(*NO) AUT(%5$s)", library, name, type, text, auth);
	}

	/**
	 * Command which duplicate a macro command
	 * 
	 * @param referenceMacro
	 *            macro to duplicate
	 * @param targetLibrary
	 *            library where duplicated macro should be
	 * @param targetName
	 *            name of the new macro
	 * @param targetType
	 *            type of the new macro
	 * @param duplicateLogs
	 *            flag to activate deplication of macro logs
	 * 
	 * @return
	 */
	public static String duplicateMacroCommand(final MacroCommand referenceMacro, final String targetLibrary, final String targetName, final String targetType, final boolean duplicateLogs) {
		return String.format("ADUPMACCMD MACRO(%1$s/%2$s) MACROTYPE(%3$s) TOMACRO(%4$s/%5$s) TOMACTYPE(%6$s) DUPLOG(%7$s) REPLACE(*YES) KEEPLOG(*NO)", referenceMacro.getCommandLibrary(),
				referenceMacro.getName(), referenceMacro.getType(), targetLibrary, targetName, targetType, duplicateLogs ? "*YES" : "*NO");
	}

	/**
	 * Command to move a macro
	 * 
	 * @param macroCommand
	 *            macro which will be moved
	 * @param targetLibrary
	 *            library where macro should be moved
	 * @return generated command
	 */
	public static String moveMacroCommand(final MacroCommand macroCommand, final String targetLibrary) {
		return String.format("AMOVMACCMD MACRO(%1$s/%2$s) MACROTYPE(%3$s) TOLIB(%4$s)", macroCommand.getCommandLibrary(), macroCommand.getName(), macroCommand.getType(), targetLibrary);
	}

	/**
	 * Command to merge two macro commands.
	 * 
	 * @param fromMacro
	 *            macro to be merged in the other
	 * @param toMacro
	 *            macro which will receive the other one
	 * @return generated command
	 */
	public static String mergeMacroCommand(final MacroCommand fromMacro, final MacroCommand toMacro) {
		return String.format("AMRGMACCMD FROMMACRO(%1$s/%2$s) TOMACRO(%3$s/%4$s)", fromMacro.getCommandLibrary(), fromMacro.getName(), toMacro.getCommandLibrary(), toMacro.getName());
	}

	/**
	 * The command exports a component source to version control
	 * 
	 * @param c
	 *            component to be exported to SCM
	 * @return generated command
	 */
	public static String componentExportToScmCommand(final Component c) {
		return String.format(
				"AEXPSCMSRC OBJ(%1$s) TYPE(%2$s) FROMLIB(%3$s) ACTION(*CHANGE) SRCFILE(*DFT/*DFT) UPDSCMLNK(*YES) UPDEXPDATE(*YES)",
				c.getName(), c.getSourceType(), c.getSourceVersionLibrary());
	}

	/**
	 * The command imports a component source from version control
	 * 
	 * @param c
	 *            component to be imported from SCM
	 * @return generated command
	 */
	public static String componentImportFromScmCommand(final Component c) {
		return String.format("AIMPSCMSRC OBJ(%1$s) TYPE(%2$s) ENV(*CURENV) SRCFILE(*DFT/*DFT) ", c.getName(), c.getSourceType());
	}

	/**
	 *
	 * Command to compare one macro to another
	 * 
	 * @param macroReference
	 *            macro to be compared
	 * @param macroToCompare
	 *            macro to be compared
	 * @param description
	 *            comparison description
	 * @param compareHeaders
	 *            compare header characteristics
	 * @param compareHeadersTxt
	 *            include text description of macro headers to the resulting macro
	 * @param compareParameters
	 *            compare macro parameters
	 * @param compareParametersTxt
	 *            include text description of macro parameters to the resulting macro
	 * @param compareSequences
	 *            compare steps
	 * @param compareSequenceTxt
	 *            include macro steps descripion to the resulting macro
	 * @param compareEmbeddedTxt
	 *            include macro steps description to the resulting macro
	 * @return
	 */
	public static String compareMacroCommand(final MacroCommand macroReference, final MacroCommand macroToCompare, final String description, final boolean compareHeaders, final boolean compareHeadersTxt,
			final boolean compareParameters, final boolean compareParametersTxt, final boolean compareSequences, final boolean compareSequenceTxt, final boolean compareEmbeddedTxt) {
		return String.format(
				"ACMPMACCMD MACRO1(%1$s/%2$s) MACRO2(%3$s/%4$s) TEXT('%5$s') CMPHDR(*%6$s) CMPHDRTXT(*%7$s) CMPPRM(*%8$s) CMPPRMTXT(*%9$s) CMPSEQ(*%10$s) CMPSEQTXT(*%11$s) CMPEMBTXT(*%12$s)",
				macroReference.getCommandLibrary(), macroReference.getName(), macroToCompare.getCommandLibrary(), macroToCompare.getName(), description,
				BooleanUtils.toStringYesNo(compareHeaders).toUpperCase(), BooleanUtils.toStringYesNo(compareHeadersTxt).toUpperCase(), BooleanUtils.toStringYesNo(compareParameters).toUpperCase(),
				BooleanUtils.toStringYesNo(compareParametersTxt).toUpperCase(), BooleanUtils.toStringYesNo(compareSequences).toUpperCase(), BooleanUtils.toStringYesNo(compareSequenceTxt).toUpperCase(),
				BooleanUtils.toStringYesNo(compareEmbeddedTxt).toUpperCase());
	}

	/**
	 * Command to compare one macro to another
	 * 
	 * @param ref_maclibrary
	 *            library of the reference macro
	 * @param ref_macname
	 *            name of the reference macro
	 * @param cmp_maclibrary
	 *            library of the macro to compare
	 * @param cmp_macname
	 *            name of the macro to compare
	 * @param description
	 *            comparison description
	 * @param compareHeaders
	 *            compare header characteristics
	 * @param compareHeadersTxt
	 *            include text description of macro headers to the resulting macro
	 * @param compareParameters
	 *            compare macro parameters
	 * @param compareParametersTxt
	 *            include text description of macro parameters to the resulting macro
	 * @param compareSequences
	 *            compare steps
	 * @param compareSequenceTxt
	 *            include macro steps descripion to the resulting macro
	 * @param compareEmbeddedTxt
	 *            include macro steps description to the resulting macro
	 * @return
	 */
	public static String compareMacroCommand(final String ref_maclibrary, final String ref_macname, final String cmp_maclibrary, final String cmp_macname, final String description,
			final boolean compareHeaders, final boolean compareHeadersTxt, final boolean compareParameters, final boolean compareParametersTxt, final boolean compareSequences,
			final boolean compareSequenceTxt, final boolean compareEmbeddedTxt) {
		return String.format(
				"ACMPMACCMD MACRO1(%1$s/%2$s) MACRO2(%3$s/%4$s) TEXT('%5$s') CMPHDR(*%6$s) CMPHDRTXT(*%7$s) CMPPRM(*%8$s) CMPPRMTXT(*%9$s) CMPSEQ(*%10$s) CMPSEQTXT(*%11$s) CMPEMBTXT(*%12$s)",
				ref_maclibrary, ref_macname, cmp_maclibrary, cmp_macname, description, BooleanUtils.toStringYesNo(compareHeaders).toUpperCase(), BooleanUtils.toStringYesNo(compareHeadersTxt)
						.toUpperCase(), BooleanUtils.toStringYesNo(compareParameters).toUpperCase(), BooleanUtils.toStringYesNo(compareParametersTxt).toUpperCase(), BooleanUtils.toStringYesNo(
								compareSequences).toUpperCase(), BooleanUtils.toStringYesNo(compareSequenceTxt).toUpperCase(), BooleanUtils.toStringYesNo(compareEmbeddedTxt).toUpperCase());
	}

	/**
	 * Command to compare all macros of a library to the macros of another library with the same name
	 * 
	 * @param referenceLibrary
	 *            reference macro library
	 * @param libraryToCompare
	 *            library that should be compared to the reference library
	 * @param description
	 *            comparison description
	 * @param compareHeaders
	 *            macro compare macros headers
	 * @param compareHeadersTxt
	 *            include macro headers descripion to the resulting macro
	 * @param compareParameters
	 *            compare macro parameters
	 * @param compareParametersTxt
	 *            include macro parameters description to the resulting macro
	 * @param compareSequences
	 *            compare macro steps
	 * @param compareSequenceTxt
	 *            include macro steps descripion to the resulting macro
	 * @param compareEmbeddedTxt
	 *            include macro steps description to the resulting macro
	 * 
	 * @return
	 */
	public static String compareMacroCommandFromLibrary(final String referenceLibrary, final String libraryToCompare, final String description, final boolean compareHeaders,
			final boolean compareHeadersTxt, final boolean compareParameters, final boolean compareParametersTxt, final boolean compareSequences, final boolean compareSequenceTxt,
			final boolean compareEmbeddedTxt) {
		return String
				.format(
						"ACMPMACCMD MACRO1(%1$s/*ALL) MACRO2(%2$s/*FROMMAC) TEXT('%3$s') CMPHDR(*%4$s) CMPHDRTXT(*%5$s) CMPPRM(*%6$s) CMPPRMTXT(*%7$s) CMPSEQ(*%8$s) CMPSEQTXT(*%9$s) CMPEMBTXT(*%10$s)",
						referenceLibrary, libraryToCompare, description, BooleanUtils.toStringYesNo(compareHeaders).toUpperCase(), BooleanUtils.toStringYesNo(compareHeadersTxt).toUpperCase(),
						BooleanUtils.toStringYesNo(compareParameters).toUpperCase(), BooleanUtils.toStringYesNo(compareParametersTxt).toUpperCase(), BooleanUtils.toStringYesNo(compareSequences)
								.toUpperCase(), BooleanUtils.toStringYesNo(compareSequenceTxt).toUpperCase(), BooleanUtils.toStringYesNo(compareEmbeddedTxt).toUpperCase());
	}

	/**
	 * Command to compare all macro commands from a library to the specified targetMacro
	 * 
	 * @param referenceLibrary
	 *            reference macro library
	 * @param macroToCompare
	 *            targeted macro command
	 * @param description
	 *            comparison description
	 * @param compareHeaders
	 *            macro compare macros headers
	 * @param compareHeadersTxt
	 *            include macro headers descripion to the resulting macro
	 * @param compareParameters
	 *            compare macro parameters
	 * @param compareParametersTxt
	 *            include macro parameters description to the resulting macro
	 * @param compareSequences
	 *            compare macro steps
	 * @param compareSequenceTxt
	 *            include macro steps descripion to the resulting macro
	 * @param compareEmbeddedTxt
	 *            include macro steps description to the resulting macro
	 * @return
	 */
	public static String compareMacroCommandFromLibrary(final String referenceLibrary, final MacroCommand macroToCompare, final String description, final boolean compareHeaders,
			final boolean compareHeadersTxt, final boolean compareParameters, final boolean compareParametersTxt, final boolean compareSequences, final boolean compareSequenceTxt,
			final boolean compareEmbeddedTxt) {
		return String
				.format(
						"ACMPMACCMD MACRO1(%1$s/*ALL) MACRO2(%2$s/%3$s) TEXT('%4$s') CMPHDR(*%5$s) CMPHDRTXT(*%6$s) CMPPRM(*%7$s) CMPPRMTXT(*%8$s) CMPSEQ(*%9$s) CMPSEQTXT(*%10$s) CMPEMBTXT(*%11$s)",
						referenceLibrary, macroToCompare.getCommandLibrary(), macroToCompare.getName(), description, BooleanUtils.toStringYesNo(compareHeaders).toUpperCase(), BooleanUtils.toStringYesNo(
								compareHeadersTxt).toUpperCase(), BooleanUtils.toStringYesNo(compareParameters).toUpperCase(), BooleanUtils.toStringYesNo(compareParametersTxt).toUpperCase(),
								BooleanUtils.toStringYesNo(compareSequences).toUpperCase(), BooleanUtils.toStringYesNo(compareSequenceTxt).toUpperCase(), BooleanUtils.toStringYesNo(compareEmbeddedTxt)
								.toUpperCase());
	}
}
