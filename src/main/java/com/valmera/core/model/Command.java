/*
 * Models an IBM i command string. The library and name are split off and the keyword parameters
 * are parsed. The command definition is then fetched as XML through the jtopen Command class and
 * turned into CommandParameter objects in definition order. The constructor's order matters.
 * currentParameters must exist before the definition is loaded, because each CommandParameter
 * reads its value from it. The definition must be loaded before positional values can be matched
 * to keywords. If loading fails, commandParameters stays null and getCommandParameter tries again.
 */
package com.valmera.core.model;

import com.valmera.aev.core.messages.MessageManager;
import com.valmera.aev.core.tools.XMLTools;
import com.valmera.core.connection.ArcadConnection;
import com.valmera.core.tools.CoreXMLTools;
import com.valmera.core.tools.IBMiTools;
import com.ibm.as400.access.QSYSObjectPathName;

import java.util.HashMap;
import java.util.Hashtable;
import java.util.LinkedHashMap;
import java.util.Map;

import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class Command {
	
	protected String commandLibrary;
	protected String commandName;
	protected int ccsid;
	protected String panelGroup;
	protected String panelGroupLibrary;
	protected String helpId;
	protected int maxPositionalParameters;
	protected String productionLibrary;
	protected String prompt;
	protected String messageFile;
	protected String messageFileLibrary;
	protected boolean execBatch;
	protected boolean changeCommandExit;
	protected boolean retrieveCommandExit;
	/**
	 * Keyed by keyword. The linked map keeps the order of the Parm elements, which parseShortForm
	 * uses to match positions to keywords. It is null until a load succeeds.
	 */
	protected LinkedHashMap<String, CommandParameter> commandParameters;
	/**
	 * Values typed by the caller, keyed by keyword. Positional values are added only after the
	 * parameter objects have already read this table.
	 */
	protected Hashtable<String, String> currentParameters;
	
	public Command(String fullCommand) {
		fullCommand = fullCommand.trim();
		commandLibrary = IBMiTools.getCommandLibrary(fullCommand);
		commandName = IBMiTools.getCommandName(fullCommand);
		currentParameters = IBMiTools.parseParameters(fullCommand);
		loadCommandDefinition();
		parseShortForm(fullCommand);
	}
	
	public Command(String library, String name) {
		// Joins the two parts into the qualified form that the main constructor parses.
		this(library + "/" + name);
	}

	public String getCommand() {
		return commandName;
	}
	
	public String getCommandLibrary() {
		return commandLibrary;
	}
	
	/**
	 * Matches positional values to keywords. Each keyword(value) text is removed first, the rest
	 * is split on whitespace, and chunk 0, the command itself, is skipped. Chunk i fills the i-th
	 * defined parameter: with parameters P1 and P2, "CMD FOO KWD(X)" leaves "CMD FOO", so P1 gets
	 * FOO. Chunks beyond the number of defined parameters are ignored.
	 */
	protected void parseShortForm(String fullCommand) {
		Hashtable<String, String> parameters = IBMiTools.parseParameters(fullCommand);
		for (Map.Entry<String, String> parameter : parameters.entrySet()) {
			fullCommand = fullCommand.replace(String.format("%1$s(%2$s)", parameter.getKey(), parameter.getValue()), "").trim();
		}

		String[] commandChunks = fullCommand.split("\\s+");
		int chunksCount = commandChunks.length;
		if (chunksCount > 1 && this.commandParameters != null) {
			CommandParameter[] possibleParameters = this.commandParameters.values().toArray(new CommandParameter[]{});

			for (int i = 1; i < chunksCount && i <= possibleParameters.length; i++) {
				String parameter = commandChunks[i];
				// A chunk that still holds a parenthesis is skipped, but it still uses up its
				// position.
				if (parameter.indexOf('(') == -1) {
					this.currentParameters.put(possibleParameters[i -1].getKeyword(), parameter);
				}
			}
		}
	}
	
	/**
	 * Loads again if an earlier load left the map unset. Returns null if that load also fails or
	 * if the keyword is unknown.
	 */
	public CommandParameter getCommandParameter(String parameterName) {
		if (commandParameters == null) {
			loadCommandDefinition();
			if (commandParameters == null) {
				return null;
			}
		}
		return commandParameters.get(parameterName);
	}
	
	/**
	 * Reads the definition of library/name.CMD from the connection's system, using only the first
	 * Cmd element. Any exception is logged, and fields set before it keep their values. If the
	 * exception comes while reading parameters, the map holds only those built before it.
	 */
	protected void loadCommandDefinition() {
		com.ibm.as400.access.Command jtopenCommand = new com.ibm.as400.access.Command(ArcadConnection.getAS400(), QSYSObjectPathName.toPath(getCommandLibrary(), getCommand(), "CMD"));
		try {
			org.w3c.dom.Document commandDefinition = XMLTools.loadXMLFromString(jtopenCommand.getXML());
			Node commandNode = commandDefinition.getElementsByTagName("Cmd").item(0);
			NamedNodeMap cmdAttributes = commandNode.getAttributes();
			
			this.ccsid = XMLTools.getIntegerAttribute(cmdAttributes, "CCSID");
			this.panelGroup = XMLTools.getStringAttribute(cmdAttributes, "HlpPnlGrp");
			this.panelGroupLibrary = XMLTools.getStringAttribute(cmdAttributes, "HlpPnlGrpLib");
			this.helpId = XMLTools.getStringAttribute(cmdAttributes, "HlpID");
			this.maxPositionalParameters = XMLTools.getIntegerAttribute(cmdAttributes, "MaxPos");
			this.productionLibrary = XMLTools.getStringAttribute(cmdAttributes, "PrdLib");
			this.prompt = XMLTools.getStringAttribute(cmdAttributes, "Prompt");
			this.messageFile = XMLTools.getStringAttribute(cmdAttributes, "MsgF");
			this.messageFileLibrary = XMLTools.getStringAttribute(cmdAttributes, "MsgFLib");
			
			this.execBatch = CoreXMLTools.getBooleanAttribute(cmdAttributes, "ExecBatch");
			this.changeCommandExit = CoreXMLTools.getBooleanAttribute(cmdAttributes, "ChgCmdExit");
			this.retrieveCommandExit = CoreXMLTools.getBooleanAttribute(cmdAttributes, "RtvCmdExit");
			
			// Parameters
			commandParameters = new LinkedHashMap<String, CommandParameter>();
			NodeList parms = commandDefinition.getElementsByTagName("Parm");
			for (int i = 0; i < parms.getLength(); i++) {
				CommandParameter parameter = new CommandParameter(parms.item(i), this.currentParameters);
				commandParameters.put(parameter.getKeyword(), parameter);
			}
		} catch (Exception e) {
            MessageManager.addAndPrintException(e);
		}
	}
	
	public String getCommandName() {
		return commandName;
	}
	
	public int getCcsid() {
		return ccsid;
	}
	
	public String getPanelGroup() {
		return panelGroup;
	}
	
	public String getPanelGroupLibrary() {
		return panelGroupLibrary;
	}
	
	public String getHelpId() {
		return helpId;
	}
	
	public int getMaxPositionalParameters() {
		return maxPositionalParameters;
	}
	
	public String getProductionLibrary() {
		return productionLibrary;
	}
	
	public String getPrompt() {
		return prompt;
	}
	
	public String getMessageFile() {
		return messageFile;
	}
	
	public String getMessageFileLibrary() {
		return messageFileLibrary;
	}
	
	public boolean isExecBatch() {
		return execBatch;
	}
	
	public boolean isChangeCommandExit() {
		return changeCommandExit;
	}
	
	public boolean isRetrieveCommandExit() {
		return retrieveCommandExit;
	}
	
	/**
	 * Returns the linked map itself, so iteration follows definition order. It may be null.
	 */
	public HashMap<String, CommandParameter> getCommandParameters() {
		return commandParameters;
	}

	public Hashtable<String, String> getCurrentParameters() {
		return currentParameters;
	}
}
