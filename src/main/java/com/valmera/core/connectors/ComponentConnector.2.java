package com.valmera.core.connectors;

import com.valmera.aev.core.messages.MessageManager;
import com.valmera.aev.core.tools.StringTools;
import com.valmera.core.Labels;
import com.valmera.core.api.API;
import com.valmera.core.api.Program;
import com.valmera.core.api.model.APIFile;
import com.valmera.core.api.model.APIParameter;
import com.valmera.core.api.result.APIResultSet;
import com.valmera.core.connection.ArcadConnection;
import com.valmera.core.connection.UnicodeConverter;
import com.valmera.core.model.Component;
import com.valmera.core.model.ComponentSearchParameters;
import com.valmera.core.model.Components;
import com.valmera.core.model.FunctionalItem;
import com.valmera.core.model.IComponentProcessor;
import com.valmera.core.model.Version;
import com.valmera.core.tools.CoreStringTools;
import com.ibm.as400.access.AS400;
import java.util.ArrayList;

import org.apache.commons.io.FilenameUtils;

public class ComponentConnector extends ArcadConnector {

	protected void fillVersionComponent(APIResultSet rs, Component component) {
		try {
			component.setApplicationCode(rs.getString("AARDREPF1.REP_CAPP"));
			component.setRepository("0");
			// A non-empty MSO_JOBJ marks a planned or created record. The same test chooses the
			// localized edit library further down.
			if (!nullString(rs.getValue("AARMMSOF1.MSO_JOBJ")).equals(""))
			{
				// Planned/Created record
				component.setName(rs.getString("AARDREPF1.REP_JOBJ"));
				component.setDescription(rs.getString("AARDREPF1.REP_CTXT"));
				component.setSourceType(rs.getString("AARMMSOF1.MSO_CTYPE"));
				component.setSourceVersionLibrary(rs.getString("AARMMSOF1.MSO_JLIB"));
				component.setSourceFile(rs.getString("AARMMSOF1.MSO_JSRCF"));
				component.setModifier(rs.getString("AARMMSOF1.MSO_JPGMR"));
				component.setAction(rs.getString("AARMMSOF1.MSO_CTMAJ"));
				component.setUpdateSourceThe(rs.getString("AARMMSOF1.MSO_TUSRCD"));
				component.setUpdateSourceAt(rs.getString("AARMMSOF1.MSO_TUSRCT"));
				component.setEditLibrary(rs.getString("AARMMSOF1.MSO_JLIB"));
				component.setObjectLibrary(rs.getNullString("AARMMOBF1.MOB_JLIB"));
				component.setCreationObjectLibrary(rs.getString("AARDREPF1.REP_JXLIB"));
				component.setRenamed(CoreStringTools.stringToBoolean(rs.getValue("AARMMSOF1.MSO_CRNM")));
				component.setSourceTypeChanged(CoreStringTools.stringToBoolean(rs.getValue("AARMMSOF1.MSO_CCHTYP")));
				component.setSourceFileChanged(CoreStringTools.stringToBoolean(rs.getValue("AARMMSOF1.MSO_CCHSRF")));
				component.setSourceLocationChanged(CoreStringTools.stringToBoolean(rs.getValue("AARMMSOF1.MSO_CCHLCL")));
				component.setObjectLocationChanged(CoreStringTools.stringToBoolean(rs.getValue("AARMMSOF1.MSO_CCHXLC")));
				component.setNewObjectName(rs.getString("AARMMSOF1.MSO_JRNOBJ"));
				component.setNewObjectType(rs.getString("AARMMSOF1.MSO_CRNTYP"));
				component.setScmImportTimestamp(rs.getTimeStamp("AARMMSOF1.MSO_TIMPT"));
				component.setScmExportTimestamp(rs.getTimeStamp("AARMMSOF1.MSO_TEXPT"));
			} else 
			{
				// Normal record
				String ifs = nullString(rs.getValue("AARDIFSF2.IF2_CIOBJX"));
				
				// External Object
				if (!ifs.equals("")) {
					component.setName(FilenameUtils.getName(ifs));
					component.setInternalName(rs.getValue("AARDREPF1.REP_JOBJ")); // Internal name
					component.setFullName(ifs);
					component.setDescription(component.getName());
					component.setObjectLibrary(getPath(ifs));
					component.setCreationObjectLibrary(getPath(ifs));
				} else {
					// Standard object
					component.setName(rs.getNullString("AARMMOBF1.MOB_JOBJ"));
					component.setObjectLibrary(rs.getString("AARDREPF1.REP_JXLIB"));
					component.setCreationObjectLibrary(rs.getString("AARDREPF1.REP_JXLIB"));
					component.setDescription(rs.getString("AARDREPF1.REP_CTXT"));
				}
				component.setDescription(rs.getString("AARDREPF1.REP_CTXT")); 
				component.setSourceType(nullString(rs.getValue("AARMMOBF1.MOB_CTYPE")));
				component.setSourceVersionLibrary(rs.getNullString("AARMMOBF1.MOB_JSRCL"));
				// No source library: fall back to the object library and the repository source file.
				if (component.getSourceVersionLibrary().equalsIgnoreCase("")) { 
					component.setSourceVersionLibrary(rs.getNullString("AARMMOBF1.MOB_JLIB"));
					component.setSourceFile(rs.getString("AARDREPF1.REP_JSRCF"));
				}
				component.setModifier(rs.getNullString("AARMMOBF1.MOB_JPGMR"));
				component.setAction(nullString(rs.getValue("AARMMOBF1.MOB_CTMAJ")));
				component.setUpdateSourceThe(nullString(rs.getValue("AARMMOBF1.MOB_TPCPLD")));
				component.setUpdateSourceAt(nullString(rs.getValue("AARMMOBF1.MOB_TPCPLT")));
				component.setEditLibrary(rs.getNullString("AARMMOBF1.MOB_JSRCL"));
				component.setRenamed(CoreStringTools.stringToBoolean(rs.getValue("AARMMOBF1.MOB_CRNM")));
				component.setObjectLocationChanged(CoreStringTools.stringToBoolean(rs.getValue("AARMMOBF1.MOB_CCHXLC")));
				component.setNewObjectName(rs.getNullString("AARMMOBF1.MOB_JRNOBJ"));
				component.setNewObjectType(rs.getNullString("AARMMOBF1.MOB_CRNTYP"));
			}
			component.setObjectType(nullString(rs.getValue("AARMMOBF1.MOB_CTYPE")));
			// When the object row has no type, the repository type is used.
			if (component.getObjectType().equals("")){
				component.setObjectType(nullString(rs.getValue("AARDREPF1.REP_CXTYPE")));
			}
			// Only the exact value "X" counts as compiled.
			component.setCompiled(nullString(rs.getValue("AARMMOBF1.MOB_CCPLOK")).equals("X"));
			component.setCompiledThe(nullString(rs.getValue("AARMMOBF1.MOB_TPCPLD")));
			component.setCompiledAt(nullString(rs.getValue("AARMMOBF1.MOB_TPCPLT")));
			component.setAttribut(rs.getString("AARDREPF1.REP_CATR"));
			final String[] subtypes = new String[2];
			subtypes[0] = nullString(rs.getValue("AARDREPF1.REP_CSTYP1"));
			subtypes[1] = nullString(rs.getValue("AARDREPF1.REP_CSTYP2"));
			component.setSubtypes(subtypes);
			component.setSourceLibrary(rs.getString("AARDREPF1.REP_JLIB"));
			component.setXrefLevelID(ComponentConnector.fillVersionID(rs, "AARMVERF1"));
			component.setLockVersion(nullStringWithoutTriming(rs.getValue("AARMLCKF1.LCK_CVER")));
			component.setLockLibrary(rs.getNullString("AARMLCKF1.LCK_JLIB"));
			component.setCurrentEnvironmentID(nullString(rs.getValue("AARMLCKF1.LCK_CENV")));
			component.setAlias(nullString(rs.getValue("AARDALSF2.AL2_CALIAS")));
			if (!nullString(rs.getValue("AARMMSOF1.MSO_JOBJ")).equals(""))
			{
				component.setEditLibraryAndSourceLocalized(rs.getString("AARMMSOF1.MSO_JLIB"));
			} else {
				component.setEditLibraryAndSourceLocalized(rs.getNullString("AARMMOBF1.MOB_JLIB"));
			}
			component.setVersionDataManagement(rs.getNullString("AARMMOBF1.MOB_CVDMNG"));
			component.setVersionDataCopyOption(rs.getNullString("AARMMOBF1.MOB_CVDMOP"));
			//Fichier : Gestion des données versions
			component.setVersionMigrationPgm(rs.getNullString("AARMMOBF1.MOB_JVDMPG"));
			component.setVersionMigrationPgmOvr(rs.getNullString("AARMMOBF1.MOB_CVDMOV"));
			component.setVersionMigrationOldFile(rs.getNullString("AARMMOBF1.MOB_JVDMOF"));
			
			//retrieving IFS infos.
			component.readIFSInfos();
			
			// This is reached only when every field was read without an exception. After a failure
			// the component keeps its unread state and the error is logged.
			component.setRead(true);
		} catch(Exception e) {
			MessageManager.addException(e, 4).addDetail(8, Labels.resString("ComponentConnector.Error")); //$NON-NLS-1$
		}
	}
	
	/**
	 * List a set a components at a specific version.
	 * 
	 * @param components The component collection that must contain all selected components
	 * @param deleted Specify if the search involve Deleted components or not.
	 * @param maxResult Specify a maximum number of result needed 
	 * @return True is no error occured, False otherwise.
	 */
	public boolean getComponents(Components components, boolean deleted, int maxResult) {
		return getComponents(components, deleted, maxResult, null);
	}

	/**
	 * List a set a components at a specific version.
	 * 
	 * @param components The component collection that must contain all selected components
	 * @param deleted Specify if the search involve Deleted components or not.
	 * @param maxResult Specify a maximum number of result needed 
	 * @param componentProcessor An optional processor run on each new component instead of adding it to the collection
	 * @return True is no error occured, False otherwise.
	 */
	public boolean getComponents(Components components, boolean deleted, int maxResult, IComponentProcessor componentProcessor)
	{
		// This returns before beginAPIAction, so endAPIAction in the finally block is never
		// reached without a matching begin.
		if (!IsConnected()) return false;
		beginAPIAction();
		APIResultSet rs = null;
		boolean filterAlreadyAdded = false;
		try {
			final Version version = components.getVersion();
			final ComponentSearchParameters param = components.getSearchParameters();
			final AS400 iSeries = ArcadConnection.getAS400();
			try {
				final API api = new API("AARD100G1");
				final ArrayList<APIParameter> params = new ArrayList<APIParameter>();
				boolean and = false;
				
				params.add(new APIParameter("IAP", version.getEnvironment().getApplication().getCode()));
				boolean fromReference;
				// "*NONE" reads the last production reference at the interrogation level and fills
				// rows with fillComponent. Any other version number is sent as both bounds.
				if(version.getVersionNumber().equals("*NONE"))
				{
					params.add(new APIParameter("IV1","*LASTPRD"));
					params.add(new APIParameter("IV2",version.getInterrogationLevel()));
					fromReference = true;
					api.addFiles(getComponentFiles());
				} else {
					params.add(new APIParameter("IV1",version.getVersionNumber()));
					params.add(new APIParameter("IV2",version.getVersionNumber()));
					fromReference = (version.getVersionNumber().equals("*NONE"));
					APIFile[] files = getComponentVersionFiles();
					api.addFiles(files);
				}
				
				// buffer value
				if(maxResult > -1) {
					// One line beyond maxResult is requested so that rs.next() after the loop
					// shows whether more results exist. The buffer allows 1000 per result, so 50
					// gives 51 lines and 50000. maxResult must stay below 2147484 for the product
					// to fit in an int.
					api.setLine(maxResult + 1);
					api.setBuffer(maxResult*1000);
				} else {
					api.setBuffer(7500000);
				}
				
				boolean cmpTypeTreated = false;
				final String namePattern = param.getNamePattern().trim();
				if (!param.isResultPending()) {
					// In positioning mode the name is sent as a start position, not as a filter,
					// and only the source type is added here. The direction is sent later as
					// "sen".
					if (param.isFromPosition() || param.isToPosition()) {
						// Names are converted to CCSID 37 before they are sent to the host.
						params.add(new APIParameter("poc", UnicodeConverter.convertToCCSID37(namePattern)));
						params.add(new APIParameter("typ.EQ", param.getTypeSrcPattern()));
						filterAlreadyAdded = true;
					} else {
						if (!StringTools.isEmpty(namePattern) && !namePattern.equals("*")) {
							params.add(new APIParameter("cps.EQ", UnicodeConverter.convertToCCSID37(namePattern)));
							and = true;
							filterAlreadyAdded = true;
						}
						if (!param.getTypeCmpPattern().equals("*")) {
							// The first filter uses a bare operator and later ones are prefixed
							// with AND. A name plus a component type sends "cps.EQ" then
							// "tyo.ANDEQ".
							params.add(new APIParameter("tyo."+(and?"AND":"")+"EQ", param.getTypeCmpPattern()));
							and = true;
							cmpTypeTreated = true;
							filterAlreadyAdded = true;
						}
						if (!param.getTypeSrcPattern().equals("*")) {
							params.add(new APIParameter("typ."+(and?"AND":"")+"EQ", param.getTypeSrcPattern()));
							and = true;
							filterAlreadyAdded = true;
						}
						
						// The source types form one bracketed group. It opens with "typ.OR(EQ"
						// when no filter precedes it, or "typ.AND(EQ" otherwise, and each further
						// type adds "typ.OREQ". Attributes are ORed inside the same group, and
						// "typ" ")" closes it. Types A and B after a name filter give typ.AND(EQ
						// A, typ.OREQ B, typ ).
						if (param.getTypeSrcPatternCount() > 0 ) {
							int count = param.getTypeSrcPatternCount();
							String value = "";
							for (int i = 0; i < count; i++) {
								value = param.getTypeSrcPatternAt(i);
								if (i == 0) {
									if (!filterAlreadyAdded) {
										params.add(new APIParameter("typ.OR(EQ", value));
									} else {
										params.add(new APIParameter("typ.AND(EQ", value));
									}
								} else {
									params.add(new APIParameter("typ.OREQ", value));
								}
							}

							if (param.getAttributPatternCount() > 0 ) {
								count = param.getAttributPatternCount();
								for (int i = 0; i < count; i++) {
									value = param.getAttributPatternAt(i);
									params.add(new APIParameter("atr.OREQ", value));
								}
							}
							params.add(new APIParameter("typ", ")"));
							and = true;
						}
					}
				} else {
					// A pending search repositions on the name saved from the last component of
					// the previous page.
					params.add(new APIParameter("poc", UnicodeConverter.convertToCCSID37(namePattern)));
					if (!param.getTypeSrcPattern().equals("*")) {
						params.add(new APIParameter("typ."+(and?"AND":"")+"EQ", param.getTypeSrcPattern()));
						and = true;
						filterAlreadyAdded = true;
					}
					
					if (param.getTypeSrcPatternCount() > 0 ) {
						int count = param.getTypeSrcPatternCount();
						String value = "";
						for (int i = 0; i < count; i++) {
							value = param.getTypeSrcPatternAt(i);
							if (i == 0) {
								if (!filterAlreadyAdded) {
									params.add(new APIParameter("typ.OR(EQ", value));
								} else {
									params.add(new APIParameter("typ.AND(EQ", value));
								}
							} else {
								params.add(new APIParameter("typ.OREQ", value));
							}
						}

						if (param.getAttributPatternCount() > 0 ) {
							count = param.getAttributPatternCount();
							for (int i = 0; i < count; i++) {
								value = param.getAttributPatternAt(i);
								params.add(new APIParameter("atr.OREQ", value));
							}
						}
						params.add(new APIParameter("typ", ")"));
						and = true;
					}
				}
				// The component type is added here only when the filter block above skipped it,
				// which happens in positioning and pending modes.
				if (!cmpTypeTreated && !param.getTypeCmpPattern().equals("*")) {
					params.add(new APIParameter("tyo."+(and?"AND":"")+"EQ", param.getTypeCmpPattern()));				
					and = true;
				}
				if (!param.getTextPattern().equals("*")) {
					params.add(new APIParameter("txt."+(and?"AND":"")+"EQ", param.getTextPattern()));
					and = true;
				}
				if (!param.getSourceFilePattern().equals("*")) {
					params.add(new APIParameter("fsr."+(and?"AND":"")+"EQ", UnicodeConverter.convertToCCSID37(param.getSourceFilePattern().trim(), false)));
					and = true;
				}
				if (param.isCaseSensitive()) {
					params.add(new APIParameter("cas", "1"));
				} else {
					params.add(new APIParameter("cas", "2"));
				}
				if (param.isShowDTC()) {
					params.add(new APIParameter("sdt", "1"));
				} else {
					params.add(new APIParameter("sdt", "0"));
				}
				if (param.isUseAlias()) {
					params.add(new APIParameter("ual", "1"));
				} else {
					params.add(new APIParameter("ual", "0"));
				}
				if (param.isShowIFS()) {
					params.add(new APIParameter("ifs", "1"));
				} else {
					params.add(new APIParameter("ifs", "0"));
				}
				if (param.isToPosition()) {
					params.add(new APIParameter("sen", "R"));
				} else {
					params.add(new APIParameter("sen", "V"));
				}
				if (param.isActionUsed(256)) {
					params.add(new APIParameter("act", "ALL"));
				} else {
					params.add(new APIParameter("act", param.getFormattedActionUsed()));
					if(param.isActionUsed(4) && !deleted) {
						params.add(new APIParameter("sup", "1"));
					}
				}
				if(deleted){
					params.add(new APIParameter("sup", "1"));
				} else {
					params.add(new APIParameter("sup", "0"));
				}
				// Either a start/end range (GE/LE) or a single since date (EQ) is used, never
				// both.
				if (param.useDateInSearch())
				{
					if (!param.getStartDate().equals("*")) {
						params.add(new APIParameter("dat."+(and?"AND":"")+"GE", param.getStartDate()));
						and = true;
					}
					if (!param.getEndDate().equals("*")) {
						params.add(new APIParameter("dat."+(and?"AND":"")+"LE", param.getEndDate()));
						and = true;
					}
				} else {
					if (!param.getSinceDate().equals("*")) {
						params.add(new APIParameter("dat."+(and?"AND":"")+"EQ", param.getSinceDate()));
						and = true;
					}
				}
				if (param.getFunctionalItem() != null) {
					FunctionalItem f = param.getFunctionalItem();
					params.add(new APIParameter("nmc", "B"));
					boolean retrieveAll = !f.isOnlySelectedLevel();
					String subSystemName = f.getSubSystemName().trim();
					// Each level is cut at its first '*', so "ACC*" becomes "ACC" and "*" becomes
					// empty.
					if( subSystemName.indexOf("*") > -1) {
						subSystemName = subSystemName.substring(0, subSystemName.indexOf("*"));
					}
					String functionName  = f.getFunctionName().trim();
					if( functionName.indexOf("*") > -1) {
						functionName = functionName.substring(0, functionName.indexOf("*"));
					}
					String subFunctionName = f.getSubFunctionName().trim();
					if( subFunctionName.indexOf("*") > -1) {
						subFunctionName = subFunctionName.substring(0, subFunctionName.indexOf("*"));
					}
					// Levels are sent top-down and stop at the first empty one. When only the
					// selected level is wanted, all three are sent even if empty.
					if(retrieveAll) {
						if(!subSystemName.equals("")){
							params.add(new APIParameter("nm1",subSystemName));
							if(!functionName.equals("")){
								params.add(new APIParameter("nm2",functionName));
								if(!subFunctionName.equals("")){
									params.add(new APIParameter("nm3",subFunctionName));
								}
							}
						}
					} else {
						params.add(new APIParameter("nm1",subSystemName));
						params.add(new APIParameter("nm2",functionName));
						params.add(new APIParameter("nm3",subFunctionName));
					}
				}
				if (!param.getModifierPattern().equals("*")) {
					params.add(new APIParameter("pgr."+(and?"AND":"")+"EQ",param.getModifierPattern()));
					and = true;
				}
				final String compiled = param.getCompiled();
				if (!"*ALL".equals(compiled)) {
					params.add(new APIParameter("compiled", compiled));
				}
				final String synchronize = param.getSynchronize();
				if (!"*ALL".equals(synchronize)) {
					params.add(new APIParameter("synchro", synchronize));
				}
				api.addParameters(params.toArray(new APIParameter[params.size()]));
				api.setPrefix(1);
				
				final Program program = new Program(iSeries, api);	
				rs = program.execute();
				
				Component c;
				int i = 0;
				boolean notEof;
				// Only -1 means no limit here. The buffer branch above already treats every value
				// below 0 as unlimited.
				if (maxResult == -1) {
					maxResult = Integer.MAX_VALUE;
				}
				notEof = rs.next();
				// i counts only components added to the collection. Duplicates and components
				// handed to the processor never count toward maxResult.
				while (notEof && (i < maxResult)) {
					c = createComponent(version);
					c.setFromReference(fromReference);
					if (fromReference) {
						fillComponent(rs, c);
					} else {
						fillVersionComponent(rs, c);
					}
					
					// A component already in the collection is dropped. This also absorbs a row
					// returned again when a pending search resumes at the last name.
					if (components.find(c, 0) == -1) {
						if (componentProcessor != null) {
							componentProcessor.runOnComponent(c);
						} else {
							components.add(c);
							i++;
						}
					}
					notEof = rs.next();
				}
				
				// Rows remain only when the loop stopped at maxResult, because one extra line was
				// requested. With a processor the collection can stay empty, and then no pending
				// state is set.
				if (notEof && (components.count() > 0)) {
					// More results pending: resume the search from the last component,
					// using the full path for stream files.
					c = (Component) components.items(components.count()-1);
					// Stream files resume from their upper-cased full path and other objects from
					// their name. The next call sends this as the "poc" position.
					if (c.getObjectType().equals("_STMF")) {
						param.setNamePattern(c.getFullName().toUpperCase());
					} else {
						param.setNamePattern(c.getName());
					}
					// The caller can call again with the same collection and parameters to get the
					// next page.
					param.setResultPending(true);
				} else {
					param.setResultPending(false);
				}
			} catch (final Exception e) {
				// On failure the error is reported and the pending state of the parameters is left
				// as it was before the call.
				MessageManager.addException(e, 1);
				return false;
			}
		} finally {
			// The result set is closed and the API action is ended on every exit path, including
			// the false return.
			if (rs != null) {
				rs.close();
			}
			endAPIAction();
		}
		return true;
	}
}
