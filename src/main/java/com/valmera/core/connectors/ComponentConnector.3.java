package com.valmera.core.connectors;

import com.valmera.aev.core.collections.IArcadCollectionItem;
import com.valmera.aev.core.messages.MessageManager;
import com.valmera.core.api.API;
import com.valmera.core.api.APITools;
import com.valmera.core.api.Program;
import com.valmera.core.api.model.APIFile;
import com.valmera.core.api.model.APIParameter;
import com.valmera.core.api.result.APIResultSet;
import com.valmera.core.collections.CoreCollection;
import com.valmera.core.connection.ArcadConnection;
import com.valmera.core.connection.UnicodeConverter;
import com.valmera.core.model.Component;
import com.valmera.core.model.Components;
import com.valmera.core.model.Version;
import com.valmera.core.model.xref.entity.impl.XRefComponent;
import com.valmera.core.model.xref.link.impl.XRefCallLink;
import com.valmera.core.options.CallingChainOptions;
import com.valmera.core.tools.INodeEntity;
import com.valmera.core.tools.TreeTools;
import com.ibm.as400.access.AS400;

public class ComponentConnector extends ArcadConnector {

	public boolean getUsedComponents(Components components) {
		if (!IsConnected()) {
			return false;
		}
		// Paired with endAPIAction in the finally block, which runs on every return after this
		// point.
		beginAPIAction();
		try{
			Component c = components.getParentComponent();
		AS400 iSeries = ArcadConnection.getAS400();
		try {
			// IFS stream files are looked up by internal name, which is read on demand when still
			// empty.
			if (c.getSourceType().equals("_STMF")
					&& c.getInternalName().equals(""))
					c.readIFSInfos();
			String componentName;
			if (c.getSourceType().equals("_STMF"))
				componentName = c.getInternalName();
			else
				componentName = c.getName().trim();
				// get used components
				API api = new API("AARD260G1");
				APIFile[] files = getComponentFilesXREDES();
				api.addFiles(files);
				APIParameter[] param = new APIParameter[9];
				param[0] = new APIParameter("IAP",	                                                 c.getApplicationCode());
				// A version of "*NONE" is sent to the host program as "*LASTPRD".
				if (c.getVersion().getVersionNumber().equals("*NONE"))
					param[1] = new APIParameter("IVE", "*LASTPRD");
				else
					param[1] = new APIParameter("IVE", c.getVersion().getVersionNumber());
				// Names other than IFS internal names are sent converted to CCSID 37.
				param[2] = new APIParameter("CPS", UnicodeConverter.convertToCCSID37(componentName));
				param[3] = new APIParameter("TYP", c.getSourceType());
				// For a program only "sfi" is 1. Otherwise spg, smo and scm are 1. ile is always 0
				// here.
				if (c.isProgram()){
						param[4] = new APIParameter("sfi", "1");
						param[5] = new APIParameter("spg", "0");
						param[6] = new APIParameter("smo", "0");
						param[7] = new APIParameter("scm", "0");
						param[8] = new APIParameter("ile", "0");
				} else	{
						param[4] = new APIParameter("sfi", "0");
						param[5] = new APIParameter("spg", "1");
						param[6] = new APIParameter("smo", "1");
						param[7] = new APIParameter("scm", "1");
						param[8] = new APIParameter("ile", "0");

				}
				api.addParameters(param);
				api.setPrefix(1);
				Program program = new Program(iSeries, api);
				APIResultSet rs = program.execute();
				// The parent is reset to level 0 before the rows are added.
				c.setLevel(0);
				while (rs.next()) {
					Component cmp = new Component(c.getVersion());
					fillComponent(rs, cmp);
					fillComponentXREDES(rs, cmp);
					// this is a PROGRAM
					// No source
					// CAN HAPPEN on variables files like VBLREF
					if (c.getSourceType().equals("") && c.getObjectType().equals("")) {
						String cmd = rs.getString("AARDOXRF1.OXR_JCMD");
						// 62 is the character code of '>'. The substring starts at the '>' itself,
						// so it is kept, e.g. "A>B" gives ">B". A '>' at index 0 leaves the
						// command as it is.
						int pos = cmd.lastIndexOf(62);
						if(pos>0) cmd = cmd.substring(pos,cmd.length());
						// An empty command falls back to "*PGM", so both types are set to a
						// non-empty value.
						if (cmd.equals(""))
							cmd = cmd.concat("*PGM");
						cmp.setSourceType(cmd);
						cmp.setObjectType(cmd);
					}
					if (cmp.getObjectType().equals("_STMF"))
						getIFSName(cmp);
					components.add(cmp);
					// report flags between parent and liste component to
					// current
					// one
					cmp.setFromReference(c.isFromReference());
				} // end on while rs.next
				return true;
		} catch (Exception e) {
		} // end of trying
		return false;
		}finally{
			endAPIAction();	
		}
	} 
		
	
/**
 * Calls a program to get the components using the parent component.
 * 
 * */
public boolean getUsingComponents(Components components) {
	if (!IsConnected()) {// if AS400 Access was down, return false
		return false;
	}
	beginAPIAction();
	try {
		Component c = components.getParentComponent();
		// recuperer AS400
		AS400 iSeries = ArcadConnection.getAS400();
		try {
			if (c.getSourceType().equals("_STMF") && c.getInternalName().equals(""))
				c.readIFSInfos();
			String componentName;
			// FOR IFS FILE WE USE THE INTERNAL NAME
			if (c.getSourceType().equals("_STMF"))
				componentName = c.getInternalName();
			else
				componentName = c.getName().trim();
			// prepare API
			API api = new API("AARD261G1");
			APIFile[] files = getComponentFilesXREASC();
			api.addFiles(files);
			APIParameter[] param = new APIParameter[8];
			param[0] = new APIParameter("IAP", c.getApplicationCode());
			// we need to look for the component in the same
			// version
			if (c.getVersion().getVersionNumber().equals("*NONE"))
				param[1] = new APIParameter("IVE", "*LASTPRD");
			else
				param[1] = new APIParameter("IVE", c.getVersion().getVersionNumber());
			param[2] = new APIParameter("CPS", UnicodeConverter.convertToCCSID37(componentName));
			param[3] = new APIParameter("TYP", c.getSourceType());
			if (c.isProgram()) {
				param[4] = new APIParameter("spg", "0");
				param[5] = new APIParameter("smo", "0");
				param[6] = new APIParameter("scm", "0");
				param[7] = new APIParameter("ile", "0");
			} else {
				param[4] = new APIParameter("spg", "1");
				param[5] = new APIParameter("smo", "1");
				param[6] = new APIParameter("scm", "1");
				param[7] = new APIParameter("ile", "0");
			}
			api.addParameters(param);
			Program program = new Program(iSeries, api);
			APIResultSet rs = program.execute();
			// fill components
			c.setLevel(0);
			while (rs.next()) {
				// create new component attached to same version as used one
				Component cmp = new Component(c.getVersion());
				// fill it with info
				fillComponent(rs, cmp);
				fillComponentXREASC(rs, cmp);
				if (c.getSourceType().equals("") && c.getObjectType().equals("")) {
					String cmd = rs.getString("AARDOXRF1.OXR_JCMD");
					int pos = cmd.lastIndexOf(62);
					if(pos > 0) cmd = cmd.substring(pos,cmd.length());
					if (cmd.equals(""))
						cmd = cmd.concat("*PGM");
					cmp.setSourceType(cmd);
					cmp.setObjectType(cmd);
				}
				
				if (cmp.getObjectType().equals("_STMF"))
					getIFSName(cmp);
				components.add(cmp);
				// report flags between parent and liste component to
				// current
				// one
				cmp.setFromReference(c.isFromReference());
			} // end on while rs.next
			return true;

		} catch (Exception e) {

		}
	} finally {
		endAPIAction();
	}
	// Reached only after an exception from the query or the row loop.
	return false;
}

/**
 * Uses the IFS name as description, and the former description as name,
 * when an IFS name is found.
 */
public boolean getIFSName(Component c) {
	// Component fields are changed only when an IFS name is found. The method always returns true.
	String s = getIFSNameBasic(c);
	if(!s.equals("")){
		c.setName(c.getDescription());
		c.setDescription(s);				
	}
	return true;
}


/**
 * 
 * GET the IFS name of the component
 * 
 */	
public String getIFSNameBasic(Component c) {
	return getIfsNameFromInternalName(c.getInternalName(),c.getVersion().getEnvironment().getApplication().getCode(), c
			.getVersion().getEnvironment().getId(), c.getVersion()
			.getVersionNumber());
}
private Component ascendingPopulateComponent(APIResultSet rs, Component c) {
	c.setLevel(rs.getLevel("AARDOXRF1.OXR_JOBJ"));
	String ifs = nullString(rs.getValue("AARDIFSF2.IF2_CIOBJX"));
	// Covers nullString returning null, so the comparison below cannot throw.
	if (ifs == null)
		ifs = "";
	if (ifs.equals("")) {
		String componentName = rs.getString("AARDREPF1.REP_JOBJ");
		if (componentName.equals("")) {
			c.setName(rs.getString("AARDOXRF1.OXR_JOBJ"));
			c.setObjectLibrary(rs.getString("AARDOXRF1.OXR_JLIB"));
		} else {
			c.setName(rs.getString("AARDREPF1.REP_JOBJ"));
			c.setObjectLibrary(rs.getString("AARDREPF1.REP_JXLIB"));
			c.setDescription(rs.getString("AARDREPF1.REP_CTXT"));
		}
	} else { // we use AARDIFSF2 for SOURCE Type with _STMF = IFS Files
		c.setName(nullString(rs.getValue("AARDREPF1.REP_CTXT")));
		c.setDescription(APITools
				.unicodeToString(nullString(rs.getValue("AARDIFSF2.IF2_CIOBJX"))));
		// we also fill FULLNAME with IFS PATH
		c.setFullName(APITools
				.unicodeToString(nullString(rs.getValue("AARDIFSF2.IF2_CIOBJX"))));
	}
	// internal name needed for IFS files
	c
			.setInternalName(nullStringWithoutTriming(UnicodeConverter
					.convertFromCCSID37(rs.getValue("AARDREPF1.REP_JOBJ"), false)));
	c.setAlias(nullString(rs.getValue("AARDALSF2.AL2_CALIAS")));
	c.setApplicationCode(nullString(rs.getValue("AARDREPF1.REP_CAPP")));
	c.setRepository(nullString("0"));
	c.setSourceType(nullString(rs.getValue("AARDREPF1.REP_CTYPE")));
	c.setObjectType(nullString(rs.getValue("AARDREPF1.REP_CXTYPE")));
	c.setSourceLibrary(rs.getString("AARDREPF1.REP_JLIB"));
	c.setSourceFile(rs.getString("AARDREPF1.REP_JSRCF"));
	c.setAttribut(nullString(rs.getValue("AARDREPF1.REP_CATR")));
	// set subtypes
	String[] subtypes = new String[2];
	subtypes[0] = rs.getString("AARDREPF1.REP_CSTYP1");
	subtypes[1] = rs.getString("AARDREPF1.REP_CSTYP2");
	
	c.setSubtypes(subtypes);
	c.setXrefLevelID(fillVersionID(rs,"AARMVERF1"));
	c.setLockVersion( nullStringWithoutTriming(rs.getValue("AARMLCKF1.LCK_CVER")));
	c.setCurrentEnvironmentID(nullString(rs.getValue("AARMLCKF1.LCK_CENV")));
	return c;
}
	private void descendingPopulateComponent(APIResultSet rs, Component c) {
	c.setRepository("0");
	c.setXrefLevelID(fillVersionID(rs,"AARMVERF1"));
	c.setLockVersion( nullStringWithoutTriming(rs.getValue("AARMLCKF1.LCK_CVER")));
	c.setCurrentEnvironmentID(nullString(rs.getValue("AARMLCKF1.LCK_CENV")));
	c.setLevel(rs.getLevel("AARDOXRF1.OXR_JOBJ2"));
	String ifs = nullString(rs.getValue("AARDIFSF2.IF2_CIOBJX"));
	if (ifs == null)
		ifs = "";
	// Without an IFS path, the name comes from the repository, then the xref object, then the ILE
	// binding.
	if (ifs.equals("")) {
		// If no component found during REPARCF search change for
		// object in lib
		String componentName = rs.getNullString("AARDREPF1.REP_JOBJ");
		if (componentName.equals("")) {
			// try on OXRCF
			componentName = rs.getNullString("AARDOXRF1.OXR_JOBJ2");
			if (componentName.equals("")) {
				// try on ilecF
				c.setName(rs.getNullString("AARDILEF1.ILE_JBOBJ"));
				c.setObjectType(rs.getNullString("AARDILEF1.ILE_CBTYPE"));
				c.setObjectLibrary(rs.getNullString("AARDILEF1.ILE_JLIB"));
				// The ILE fallback returns early, so the internal name, alias, application, source
				// and subtypes stay unset.
				return;
			} else {
				c.setName(componentName);
				String objectType = rs.getString("AARDOXRF1.OXR_CTYPE2");
				c.setObjectType(objectType);
				c.setSourceType(objectType);
				c.setObjectLibrary(rs.getString("AARDOXRF1.OXR_JLIB2"));
			}
		} else {// use repository
			c.setName(rs.getString("AARDREPF1.REP_JOBJ"));
			c.setDescription(rs.getString("AARDREPF1.REP_CTXT"));
			// we get Object Type from REPF
			c.setObjectType(rs.getString("AARDREPF1.REP_CXTYPE"));
			c.setSourceType(rs.getString("AARDREPF1.REP_CTYPE"));
			c.setObjectLibrary(rs.getString("AARDREPF1.REP_JXLIB"));
		}
	} else { // we use AARDIFSF2 for IFS Files
		c.setName(nullString(rs.getValue("AARDREPF1.REP_CTXT")));
		c.setDescription(APITools
				.unicodeToString(nullString(rs.getValue("AARDIFSF2.IF2_CIOBJX"))));
		// we also fill FULLNAME with IFS PATH
		c.setFullName(APITools
				.unicodeToString(nullString(rs.getValue("AARDIFSF2.IF2_CIOBJX"))));
	}
	c
			.setInternalName(nullStringWithoutTriming(UnicodeConverter
					.convertFromCCSID37(rs.getValue("AARDREPF1.REP_JOBJ"), false)));
	c.setAlias(nullString(rs.getValue("AARDALSF2.AL2_CALIAS")));
	c.setApplicationCode(nullString(rs.getValue("AARDREPF1.REP_CAPP")));
	c.setSourceLibrary(nullString(UnicodeConverter.convertFromCCSID37(rs
			.getValue("AARDREPF1.REP_JLIB"))));
	c.setSourceFile(nullString(UnicodeConverter.convertFromCCSID37(rs
			.getValue("AARDREPF1.REP_JSRCF"))));
	c.setAttribut(nullString(rs.getValue("AARDREPF1.REP_CATR")));
	String[] subtypes = new String[2];
	subtypes[0] = nullString(rs.getValue("AARDREPF1.REP_CSTYP1"));
	subtypes[1] = nullString(rs.getValue("AARDREPF1.REP_CSTYP2"));
	c.setSubtypes(subtypes);
}
public boolean getCallingChainDown(Components components, CallingChainOptions ccOptions) {
	return getCallingChainDown(components, components.getParentComponent().getVersion(), ccOptions);
}
public boolean getCallingChainDown(Components components, Version version,
		CallingChainOptions ccOptions) {
	if (!IsConnected()) {
		return false;
	}
	Component c = components.getParentComponent();
	AS400 iSeries = ArcadConnection.getAS400();
	APIResultSet rs = null;
	try {
		beginAPIAction();
		// prepare API
		API api = new API("AARD260G1");
		// The "ile" link option picks the ILE file set and changes how commands and levels are
		// taken from each row.
		boolean hasIleFlag = "1".equals(ccOptions.getLinkParametersMap().get("ile"));
		APIFile[] files ;
		if(hasIleFlag){
			files = getComponentFilesXREILE(false);
		}else{
			files = getComponentFilesXREDES();
		}
		api.addFiles(files);
		APIParameter[] param = new APIParameter[5];
		param[0] = new APIParameter("IAP", c.getApplicationCode());
		param[1] = new APIParameter("IVE", version.getVersionNumber());
		if (c.isIFSFile())
			param[2] = new APIParameter("CPS", c.getInternalName());
		else
			param[2] = new APIParameter("CPS", UnicodeConverter.convertToCCSID37(c.getName().trim()));
		param[3] = new APIParameter("TYP", c.getSourceType());
		param[4] = new APIParameter("niv", String.valueOf(ccOptions.getDownLevel()));
		// The five base parameters are followed by whatever the options append.
		param = ccOptions.appendParameters(param);
		api.addParameters(param);
		Program program = new Program(iSeries, api);
		rs = program.execute();
		// The parent goes in first as a copy at level 1. Rows then get their row level plus 1.
		c.setLevel(1);
		components.copyAndAdd(c);
		while (rs.next()) {
			Component cmp = new Component(c.getVersion());
			// populate with parent info
			descendingPopulateComponent(rs, cmp);
			// build Rel
			XRefComponent sourceEntity = new XRefComponent(c);
			XRefComponent xrefComponent = new XRefComponent(cmp);
			XRefCallLink link = new XRefCallLink(sourceEntity,
					xrefComponent);
			int cmpLevel = cmp.getLevel();
			String command;
			// Module-to-module rows are labelled first, before the ILE check.
			if("*MODULE".equals(rs.getString("AARDOXRF1.OXR_CTYPE2"))){
				command= "Module->Module";
			}else if (hasIleFlag && cmpLevel == 0) { // Then Call with Module
							cmpLevel = rs.getLevel("AARDILEF1.ILE_JBOBJ");
							command = "Pgm(.Mod.)";	
						}else {
							command = rs.getNullString("AARDOXRF1.OXR_JCMD") + rs.getNullString("AARDOXRF1.OXR_CCALTY");									
						}
			link.setCommand(command);
			if (hasIleFlag) {
				// SEE IF ILE CALL or not
					link.setIleCall(!rs.getNullString("AARDILEF1.ILE_JBOBJ").equals(""));
			}
			// set sequence number
			link.setSequenceNumber(rs.getString("AARDOXRF1.OXR_JOVRNA"));
			link.setDirection(0);
			link.setOrientation(1);
			cmp.setLink(link);
			// this is a PROGRAM
			if (c.getSourceType().equals("") && c.getObjectType().equals("")) {
				String cmd = rs.getNullString("AARDOXRF1.OXR_JCMD");
				int pos = cmd.lastIndexOf(62);
				if (pos > 0) cmd = cmd.substring(pos,cmd.length());
				if (cmd.equals("")) cmd = cmd.concat("*PGM");
				cmp.setSourceType(cmd);
				cmp.setObjectType(cmd);
			}
			// report flags between parent and liste component to current
			// one
			cmp.setLevel(cmpLevel+1);
			cmp.setFromReference(c.isFromReference());
			components.add(cmp);
		} // end on while rs.next
		return true;
	} catch (Exception e) {
		// Failures are reported through MessageManager and end in false.
		MessageManager.addExceptionBeta(e);
	} finally{
		endAPIAction();
		// The result set is closed after the API action ends, on success and on failure alike.
		if(rs!=null)
			rs.close();
	}
	return false;
}
public boolean getCallingChainUp(Components components, CallingChainOptions ccOptions, boolean extended) {
	return getCallingChainUp(components, components.getParentComponent().getVersion(), ccOptions, extended);
}
public boolean getCallingChainUp(Components components, Version version,
		CallingChainOptions ccOptions, boolean extended) {
	if (!IsConnected()) {
		return false;
	}
	Component c = components.getParentComponent();
	AS400 iSeries = ArcadConnection.getAS400();
	// rawToTree needs these factories to build its nodes as Components/Component.
	TreeTools componentTreeTools = new TreeTools() {
		@Override
		protected CoreCollection createCollection() {
			return new Components();
		}
		@Override
		protected INodeEntity createItem() {
			return new Component();
		}
	};
	Components raw = new Components();
	APIResultSet rs = null;
	// True while endAPIAction is still owed. The extended branch calls it itself and clears this
	// flag so finally does not call it a second time.
	boolean blnLocked = true;
	try {
		beginAPIAction();
		// prepare API
		API api = new API("AARD261G1");
		APIFile[] files = getComponentFilesXREASC();
		api.addFiles(files);
		APIParameter[] param = new APIParameter[6];
		param[0] = new APIParameter("IAP", c.getApplicationCode());
		param[1] = new APIParameter("IVE", version.getVersionNumber());
		if (c.isIFSFile())
			param[2] = new APIParameter("CPS", c.getInternalName());
		else
			param[2] = new APIParameter("CPS", UnicodeConverter.convertToCCSID37(c.getName().trim()));
		param[3] = new APIParameter("TYP", c.getSourceType());
		param[4] = new APIParameter("niv", String.valueOf(ccOptions.getUpLevel()));
		String ile;
		// The "ile" parameter is "1" only when the parent object is a *MODULE.
		if ("*MODULE".equals(c.getObjectType())){
			ile = "1";
		} else {
			ile = "0";
		}
		param[5] = new APIParameter("ile", ile);
		param = ccOptions.appendParameters(param);
		api.addParameters(param);
		int intLimit = ccOptions.getUpLimit();
		int j = 0;
		boolean blnIsOver = true;
		boolean blnAskOnce = false; 		
		boolean hasIleFlag = "1".equals(ccOptions.getLinkParametersMap().get("ile"));
		Program program = new Program(iSeries, api);
		rs = program.execute();
		// The limit is checked only after a row is added. Once the user declines, the next
		// rs.next() still advances before the loop stops.
		while (rs.next() && blnIsOver) {
			j++;
			Component cmp = new Component(c.getVersion());
			ascendingPopulateComponent(rs,cmp);
			XRefComponent sourceEntity = new XRefComponent(c);
			XRefComponent xrefComponent = new XRefComponent(cmp);
			XRefCallLink link = new XRefCallLink(sourceEntity,xrefComponent);
			String command; 
			if("*MODULE".equals(rs.getString("AARDOXRF1.OXR_CTYPE2"))){
				command= "Module->Module";
			}else if (hasIleFlag && cmp.getLevel() == 0) { // Then Call with Module
							command = "Pgm(.Mod.)";	
						}else {
							command = rs.getNullString("AARDOXRF1.OXR_JCMD") + rs.getNullString("AARDOXRF1.OXR_CCALTY");									
						}
			link.setCommand(command);
			link.setSequenceNumber(rs.getNullString("AARDOXRF1.OXR_JOVRNA"));
			link.setDirection(0);
			link.setOrientation(1);
			cmp.setLink(link);		
			raw.add(cmp);
			// ask for confirmation once more than the limit of components has been read
			if (j > intLimit && !blnAskOnce && getConfirmationListener() != null) {
				blnIsOver = getConfirmationListener().askConfirmation();
				blnAskOnce = true;
			}
		}
		// A declined confirmation returns true with components left untouched. The raw rows are
		// dropped.
		if(!blnIsOver) return true;
		// Raw rows are built into a tree rooted at the parent. With no rows, only the parent
		// itself is added.
		if(raw.count()>0){
			Components cmps = (Components)componentTreeTools.rawToTree(raw, c);
			for (int i = 0; i < cmps.count(); i++) {
				components.copyAndAdd((Component)cmps.items(i));
			}				
		}else{
			components.copyAndAdd(c);
		}
		if(extended){
			// ici on redescend pour avoir tout ce qu'il faut ...
			// incompatible avec l'arbre !!
			blnLocked = false;
			// Ends the API action before the down-chain query runs on the duplicated parent.
			endAPIAction();
			Component componentDown = (Component) c.duplicate();
			componentDown.setVersion(version); // inutile mais par sécu.
			Components extend = new Components(componentDown);
			extend.populateCallingChainDown(ccOptions);
			int i = 0;
			// do-while reads items(0) before checking the bound, so it relies on the branches
			// above having added at least one item.
			do{
				Component cmp = (Component)components.items(i);
				if(cmp.equalsItem(c)){
					int intBasicLevel = cmp.getLevel();
					// z stops above 0 because item 0 of extend is the duplicated parent, which is
					// already in the list. Inserting from the last item down at i+1 keeps the
					// down-chain in its original order.
					for(int z = extend.count() - 1 ; z > 0 ; z--){
						Component ctoAdd = new Component(c.getVersion());
						((Component) extend.items(z)).assignTo(ctoAdd);	
						// Rebases levels onto the matched item. A down-chain item at level 2 under
						// a match at level 3 gets 2 - 1 + 3 = 4.
						ctoAdd.setLevel(ctoAdd.getLevel() - 1 + intBasicLevel);
						components.insert(i+1, (IArcadCollectionItem) ctoAdd);
					}
					// bien ajouter le nombre d'éléments insérés
					i += extend.count();
				}else{
					i++;
				}
			}while(i < components.count());
		}
	} catch (Exception e) {
		MessageManager.addExceptionBeta(e);
		return false;
	}finally{
		if(blnLocked){
			endAPIAction();
		}
		if(rs!=null)
			rs.close();
	}
	return true;
}
}
