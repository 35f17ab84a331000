package com.valmera.core.connectors;

import com.valmera.aev.core.messages.MessageManager;
import com.valmera.aev.core.tools.DateFormats;
import com.valmera.aev.core.tools.StringTools;
import com.valmera.core.api.API;
import com.valmera.core.api.Program;
import com.valmera.core.api.model.APIFile;
import com.valmera.core.api.model.APIParameter;
import com.valmera.core.api.result.APIResultSet;
import com.valmera.core.connection.ArcadConnection;
import com.valmera.core.connection.UnicodeConverter;
import com.valmera.core.model.ApplicationVariable;
import com.valmera.core.model.ApplicationVariables;
import com.valmera.core.model.Component;
import com.valmera.core.model.Field;
import com.valmera.core.model.FunctionalItem;
import com.valmera.core.model.FunctionalItems;
import com.valmera.core.model.XRefLevelInfo;
import com.valmera.core.model.xref.IXRefConstants;
import com.valmera.core.tools.CoreStringTools;
import com.valmera.core.tools.IBMiTools;
import com.ibm.as400.access.AS400;
import java.sql.Connection;
import java.sql.DatabaseMetaData;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.Date;

public class ComponentConnector extends ArcadConnector {
	// Nom de programme enregistre dans les zones de creation / mise a jour
	private static String PROGRAM="JVACMPCON";

	/**
	 * Appends the application root and the functional levels linked to the component to
	 * functionalTree. Returns false when not connected or on any error; items added before the
	 * error stay in the tree.
	 */
	public boolean getFunctionalTreeFromComponent(Component component,FunctionalItems functionalTree) {
		Statement select = null;
	    ResultSet rs=null;
		if (!this.IsConnected()) return false;
		try {
			StringBuilder sql = new StringBuilder("SELECT ONO_CSST, ONO_CFNC, ONO_CSFN, ONO_CSFTTY From AARDONOF1 ");
			sql.append("Where ONO_CAPP = ? And ");
			sql.append("ONO_JOBJ = ? And ");
			sql.append("ONO_CTYPE = ? ");
			sql.append("FOR READ ONLY OPTIMIZE FOR ALL ROWS");
			PreparedStatement read_functional_tree=ArcadConnection.getDefault().prepareStatement("getFunctionalTreeFromComponent",sql.toString());
			read_functional_tree.setString(1,component.getApplicationCode());
			String objectName;
			// Accepte IFS Files
			if (component.isIFSFile()){
				objectName=component.getInternalName();
			}else{
				objectName=UnicodeConverter.convertToCCSID37(component.getName().trim());
			}
			// Same name rule as getApplicationVariableLinks: internal name for IFS files,
			// converted trimmed name otherwise.
			read_functional_tree.setString(2,objectName);
			read_functional_tree.setString(3,component.getSourceType());
			rs=read_functional_tree.executeQuery();
			ArrayList<String> l=new ArrayList<String>(3);
			while (rs.next()) {
				// Each row becomes one string: ONO_CSFTTY first, then the three name columns
				// appended untrimmed so they keep their full width.
				StringBuilder sb=new StringBuilder(nullString(rs.getString("ONO_CSFTTY")));
				sb.append(nullStringWithoutTriming(rs.getString("ONO_CSST")));
				sb.append(nullStringWithoutTriming(rs.getString("ONO_CFNC")));
				sb.append(nullStringWithoutTriming(rs.getString("ONO_CSFN")));
				l.add(sb.toString());
			}
			// The level-0 item for the linked application is always added first, even when no row
			// is found.
			FunctionalItem f=new FunctionalItem(component.getLinkedApplication());
			f.setLevel(0);
			functionalTree.add(f);
			for (int i=0;i<l.size();i++) {
				String value=l.get(i);
				boolean isMain=(value.charAt(0)=='M');
				// These offsets assume a one-character link type followed by three 10-character
				// columns, e.g. 'M' + 10 + 10 + 10 = 31 characters. A shorter value throws here,
				// and the catch below then returns false.
				String subsystem=value.substring(1, 11);
				String function=value.substring(11, 21);
				String subfunction=value.substring(21,31);
				// cnt is the depth of the deepest non-blank level: 3 if a subfunction is set, 2
				// for a function only, 1 for a subsystem only, and 0 if all three are blank.
				int cnt=0;
				if (!subfunction.trim().equals(""))
				{
					cnt=3;
				}else{
					if (!function.trim().equals(""))
					{
						cnt=2;
					}else{
						if (!subsystem.trim().equals(""))
						{
							cnt=1;
						}
					}
				}
				// One item is added per level, and each repeats the names of its parents. For
				// example, a subsystem and function with a blank subfunction give a level-1 item
				// and a level-2 item.
				for (int j=0;j<cnt;j++)
				{
					f=new FunctionalItem(component.getLinkedApplication());
					f.setLevel(j+1);
					// Only the deepest item of a row carries the main-link flag.
					if (j==cnt-1)
					{
						f.setMainLink(isMain);
					}
					switch (j)
					{
					case 0:
						f.setSubSystemName(subsystem);
						break;
					case 1:
						f.setSubSystemName(subsystem);
						f.setFunctionName(function);
						break;
					case 2:
						f.setSubSystemName(subsystem);
						f.setFunctionName(function);
						f.setSubFunctionName(subfunction);
						break;
					}
					functionalTree.add(f);
				}
			}
			return true;
		} catch (Exception e) {
			MessageManager.addAndPrintException(e);
			return false;
		}finally {
			closeSqlObjects(rs);
			closeSqlObjects(select);
		}
	}

	/**
	 * Unlike getFunctionalTreeFromComponent, this adds one item per row, at that row's deepest
	 * level only. At most one item gets the main link.
	 */
	public boolean getFilteredFunctionalTreeFromComponent(Component component,FunctionalItems functionalTree)
	{
		Statement select = null;
	    ResultSet rs=null;
		try {
			if (!this.IsConnected()) return false;
			Connection ctn=null;
			DatabaseMetaData dmd=null;
			StringBuilder sql = new StringBuilder("");
			try {
				ctn = getParent().getConnection().getConnection();
				dmd = ctn.getMetaData();
				sql.append("SELECT ONO_CCST,ONO_CFNC,ONO_CSFN,ONO_CSFTTY ");
				sql.append("FROM ").append(qualifiedFile(dmd,"AARDONOF1 "));
				sql.append("WHERE ONO_CAPP=? ");
				sql.append("AND ONO_JOBJ=? ");
				sql.append("AND ONO_CTYPE=? ");
				sql.append(" FOR READ ONLY OPTIMIZE FOR ALL ROWS");
				PreparedStatement ps = ctn.prepareStatement(sql.toString());
				select = ps;
				ps.setString(1,component.getApplicationCode());
				ps.setString(2,UnicodeConverter.convertToCCSID37(component.getName().trim()));
				ps.setString(3,component.getSourceType());
				rs=ps.executeQuery();
				ArrayList<String> l=new ArrayList<String>(3);
				while (rs.next()) {
					StringBuilder sb=new StringBuilder(nullString(rs.getString("ONO_CSFTTY")));
					sb.append(nullString(rs.getString("ONO_CCST")));
					sb.append(nullString(rs.getString("ONO_CFNC")));
					sb.append(nullString(rs.getString("ONO_CSFN")));
					l.add(sb.toString());
				}
				FunctionalItem f=new FunctionalItem(component.getLinkedApplication());
				f.setLevel(0);
				boolean mainFinded=false;
				for (int i=0;i<l.size();i++) {
					String value=l.get(i);
					boolean isMain=(value.charAt(0)=='M');
					String subsystem=value.substring(1, 11);
					String function=value.substring(11, 21);
					String subfunction=value.substring(21,31);
					int nbSubSubSystem=0;
					if (!subfunction.equals(""))
					{
						nbSubSubSystem=3;
					}else{
						if (!function.equals(""))
						{
							nbSubSubSystem=2;
						}else{
							if (!subsystem.equals(""))
							{
								nbSubSubSystem=1;
							}
						}
					}
					// When nbSubSubSystem is 0, no case matches and the item stays at level 0 with
					// no names.
					switch(nbSubSubSystem-1)
					{
					case 0:
						f.setSubSystemName(subsystem);
						break;
					case 1:
						f.setSubSystemName(subsystem);
						f.setFunctionName(function);
						break;
					case 2:
						f.setSubSystemName(subsystem);
						f.setFunctionName(function);
						f.setSubFunctionName(subfunction);
						break;
					}
					f.setLevel(nbSubSubSystem);
					// Only the first row marked 'M' gets the main link; later 'M' rows get false.
					f.setMainLink(((!mainFinded) && isMain));
					if (isMain) {
						mainFinded=true;
					}
					functionalTree.add(f);
					f=new FunctionalItem(component.getLinkedApplication());
				}
				// The check counts the whole tree, so a tree passed in with items gets no level-0
				// item when no row is found.
				if (functionalTree.count() < 1) {
					functionalTree.add(f);
				}
				// When no row is main, the first item of the tree gets the main link, whether or
				// not this method added it.
				if (!mainFinded) {
					((FunctionalItem)functionalTree.items(0)).setMainLink(true);
				}
				// The finally block closes the result set before the statement, and a close
				// failure is only recorded.
				return true;
			}catch (SQLException e) {
				MessageManager.addException(e,4).addDetail(8,sql.toString());
				return false;
			}
		}finally{
			try {
				if (rs!=null) {
					rs.close();
				}
			} catch (SQLException e) {
				MessageManager.addException(e, 4);
			}
			try {
				if (select!=null) {
					select.close();
				}
			} catch (SQLException e) {
				MessageManager.addException(e, 4);
			}
		}
	}

	public boolean functional_detach(Component c,FunctionalItem f) {
		return true;
	}

	public boolean functional_attach(Component c,FunctionalItem f) {
		return true;
	}

	/**
	 * A partir d'un champ on entretient la table AARDFTXF1 (description fonctionnelle des champs)
	 */
	public boolean updateFieldFunctionnalDescription(Field field) {
		if (!this.IsConnected()) return false;
		Component c=field.getComponent();
		StringBuilder sqlDelete=new StringBuilder("DELETE FROM AARDFTXF1 WHERE ");
		sqlDelete.append("FTX_CAPP='").append(StringTools.quotedString(field.getComponent().getApplicationCode())).append("' AND ");
		sqlDelete.append("FTX_JFIL='").append(StringTools.quotedString(UnicodeConverter.convertToCCSID37(field.getComponent().getName()))).append("' AND ");
		sqlDelete.append("FTX_CTYPE='").append(StringTools.quotedString(field.getComponent().getSourceType().trim())).append("' AND ");
		sqlDelete.append("FTX_JFLD='").append(StringTools.quotedString(UnicodeConverter.convertToCCSID37(field.getName()))).append('\'');
		// Existing lines for the field are deleted before the new ones are inserted. If the delete
		// fails, nothing is inserted and false is returned.
		boolean ok=executeArcadSql(sqlDelete.toString());
		if (ok) {
			boolean result=true;
			StringBuilder sql2=new StringBuilder("INSERT INTO AARDFTXF1 (FTX_CAPP,FTX_JFIL,FTX_CTYPE,FTX_JFLD,");
			sql2.append("FTX_TCRTT,FTX_JCRTUS,FTX_JCRTPG,FTX_JCJNAM,FTX_JCJUSR,FTX_JCJNBR,");
			sql2.append("FTX_TUPDT,FTX_JUPDUS,FTX_JUPDPG,FTX_JUJNAM,FTX_JUJUSR,FTX_JUJNBR,");
			sql2.append("FTX_NSEQ,FTX_CTXT");
			sql2.append(") VALUES (");
			sql2.append('\'').append(StringTools.quotedString(c.getApplicationCode())).append("', ");
			sql2.append('\'').append(StringTools.quotedString(UnicodeConverter.convertToCCSID37(c.getName().trim()))).append("', ");
			sql2.append('\'').append(StringTools.quotedString(UnicodeConverter.convertToCCSID37(c.getSourceType().trim()))).append("', ");
			sql2.append('\'').append(StringTools.quotedString(UnicodeConverter.convertToCCSID37(field.getName()))).append("', ");
			// Creation and update audit columns get the same user, program and job values; each
			// timestamp comes from its own new Date().
			sql2.append('\'').append(DateFormats.timestampFormat(new Date())).append("', ");
			sql2.append('\'').append(getParent().getConnection().getUserId()).append("', ");
			sql2.append('\'').append(ComponentConnector.PROGRAM).append("', ");
			sql2.append('\'').append(getParent().getConnection().getJobName()).append("', ");
			sql2.append('\'').append(getParent().getConnection().getJobUser()).append("', ");
			sql2.append('\'').append(getParent().getConnection().getJobNumber()).append("', ");
			sql2.append('\'').append(DateFormats.timestampFormat(new Date())).append("', ");
			sql2.append('\'').append(getParent().getConnection().getUserId()).append("', ");
			sql2.append('\'').append(ComponentConnector.PROGRAM).append("', ");
			sql2.append('\'').append(getParent().getConnection().getJobName()).append("', ");
			sql2.append('\'').append(getParent().getConnection().getJobUser()).append("', ");
			sql2.append('\'').append(getParent().getConnection().getJobNumber()).append("', ");
			// Creer autant de lignes que necessaire
			String[] lines=StringTools.split(field.getFunctionalDescription(),60);
			// One row is inserted per piece returned by split with width 60, and FTX_NSEQ is
			// numbered from 1 in that order.
			for (int i=0;i<lines.length;i++) {
				StringBuilder cmd=new StringBuilder(sql2.toString());
				cmd.append(String.valueOf(i+1)).append(", ");
				cmd.append('\'').append(StringTools.quotedString(lines[i])).append("')");
				// Later inserts still run after a failed one; the result is false if any insert
				// failed, and the earlier delete is not undone.
				result&=executeArcadSql(cmd.toString());
			}
			return result;
		}else{
			return false;
		}
	}
	
	/**
	 * Remplit la Field functional description d'un field
	 * on peut avoir plusieurs lignes de descriptions dans ce cas on les mets bout a bout
	 * @param f
	 * @return false en cas de plantage sinon true
	 */
	public boolean readFieldFunctionnalDescription(Field f){
		Statement select=null;
		ResultSet rs=null;
		try {
		StringBuilder sql = new StringBuilder("");
			try {
				if (!this.IsConnected()) return false;
				Connection ctn = getParent().getConnection().getConnection();
				DatabaseMetaData dmd = ctn.getMetaData();
				Component c=f.getComponent();
				sql.append("SELECT *  ");
				sql.append("FROM ").append(qualifiedFile(dmd,"AARDFTXF1"));
				sql.append(" WHERE ");
				sql.append("FTX_CAPP=? AND ");
				sql.append("FTX_JFIL=? AND ");
				sql.append("FTX_CTYPE=? AND ");
				sql.append("FTX_JFLD=?");
				sql.append(" ORDER BY FTX_NSEQ");
				PreparedStatement ps = ctn.prepareStatement(sql.toString());
				select = ps;
				ps.setString(1,c.getApplicationCode());
				ps.setString(2,UnicodeConverter.convertToCCSID37(c.getName(), false));
				ps.setString(3,c.getSourceType().trim());
				ps.setString(4,UnicodeConverter.convertToCCSID37(f.getName()));
				rs=ps.executeQuery();
				StringBuilder value=new StringBuilder("");
				while (rs.next()) {
					String line=nullString(rs.getString("FTX_CTXT"));
					// No separator is added while the text is still empty, so empty leading lines
					// leave no trace. Rows are joined with CRLF in FTX_NSEQ order.
					if (value.toString().equals("")) {
						value.append(line);
					}else{
						value.append("\r\n").append(line);
					}
				}
				// With no rows, the description is set to an empty string.
				f.setFunctionalDescription(value.toString());
				return true;
			}catch (SQLException e) {
				MessageManager.addException(e,4).addDetail(8,sql.toString());
				return false;
			}
		}finally{
			closeSqlObjects(select);
			closeSqlObjects(rs);
		}
	}

	/**
	 * Remplit la liste des variables d'application auxquelles le composant est rattaché
	 * @param c
	 * @param variables
	 * @return false en cas d'erreur sinon true
	 */
	public boolean getApplicationVariableLinks(Component c,ApplicationVariables variables){
		Statement select = null;
		ResultSet rs = null;
		try {
			StringBuilder sql = new StringBuilder("");
			try {
				if (!this.IsConnected()) return false;
				Connection ctn = getParent().getConnection().getConnection();
				DatabaseMetaData dmd = ctn.getMetaData();
				sql.append("SELECT *  ");
				sql.append("FROM ").append(qualifiedFile(dmd,"AARDVAOF1")).append(" WHERE ");
				sql.append("VAO_CAPP=? AND ");
				sql.append("VAO_JOBJ=? AND ");
				sql.append("VAO_CTYPE=? ");
				// IFS files are matched on their internal name as is; other components on their
				// trimmed name converted to CCSID 37.
				String objectName;
				// Accepte IFS Files
				if (c.isIFSFile()){
                    objectName=c.getInternalName();	
				}else{
					objectName=UnicodeConverter.convertToCCSID37(c.getName().trim());
				}
				PreparedStatement ps = ctn.prepareStatement(sql.toString());
				select = ps;
				ps.setString(1,c.getApplicationCode());
				ps.setString(2,objectName);
				ps.setString(3,c.getSourceType());
				rs=ps.executeQuery();
				while (rs.next()) {
					ApplicationVariable var=new ApplicationVariable();
					var.setGroupName(rs.getString("VAO_CGPVAR"));
					var.setGroupValue(rs.getString("VAO_CGPVAL"));
					// Rows are appended to variables, and the list is not cleared first.
					variables.add(var);
				}
				return true;
			}catch (SQLException e) {
				MessageManager.addException(e,4).addDetail(8,sql.toString());
				return false;
			}
		}finally {
			try {
				if (rs!=null) {
					rs.close();
				}
			} catch (SQLException e) {
				MessageManager.addException(e, 4);
			}
			try {
				if (select!=null) {
					select.close();
				}
			} catch (SQLException e) {
				MessageManager.addException(e, 4);
			}
		}
	}

	public boolean getXRefLevelinfos(Component c){

		if (!this.IsConnected()) return false;

		AS400 iSeries=ArcadConnection.getAS400();
		Program program;
			try {
				API api=new API("AARD214G1"); //Api fake sera forme par addFiles et add parameters
				APIFile[] files={initFields("AARDFLTF1",IXRefConstants.getFltFieldlistall())};
				api.addFiles(files);
				ArrayList<APIParameter> paramList=new ArrayList<APIParameter>();
				paramList.add(new APIParameter("IAP",c.getApplicationCode()));
				paramList.add(new APIParameter("CPS",UnicodeConverter.convertToCCSID37(c.getName().trim())));
				paramList.add(new APIParameter("TYP",c.getSourceType()));
				// addParameters takes an array, so the list is copied in order: IAP, CPS, TYP.
				APIParameter[] paramArray=new APIParameter[paramList.size()];
				for (int i=0;i<paramList.size();i++) {
					paramArray[i]=paramList.get(i);
				}
				api.addParameters(paramArray);
				program=new Program(iSeries,api);
				APIResultSet rs=program.execute();
				while (rs.next()) {
					XRefLevelInfo info=new XRefLevelInfo();
					info.setVersionNumber(rs.getValue("AARDFLTF1.FLT_CVER"));
					info.setProcessDate(rs.getString("AARDFLTF1.FLT_TPCSD"));
					String time=rs.getString("AARDFLTF1.FLT_TPCST");
					// The process time is padded with '0' to 6 characters before it is stored.
					time=CoreStringTools.completion(time,'0',6,true);
					info.setProcessTime(time);
					info.setStep1Status(rs.getString("AARDFLTF1.FLT_CSTS1"));
					info.setStep2Status(rs.getString("AARDFLTF1.FLT_CSTS2"));
					info.setSrcLibrary(rs.getString("AARDFLTF1.FLT_JLIB"));
					info.setObjLibrary(rs.getString("AARDFLTF1.FLT_JXLIB"));
					info.setArcadLevel(rs.getString("AARDFLTF1.FLT_CSTS1"));
					info.setProcessXRefComponent(rs.getString("AARDFLTF1.FLT_COBJXR"));
					info.setProcessXRefField(rs.getString("AARDFLTF1.FLT_CFLDXR"));
					info.setProcessXRefLitteral(rs.getString("AARDFLTF1.FLT_CLITXR"));
					info.setProcessXRefSource(rs.getString("AARDFLTF1.FLT_CSRCXR"));
					info.setProcessXRefMessage(rs.getString("AARDFLTF1.FLT_CMSGXR"));
					info.setProcessOnlyExternalField(rs.getString("AARDFLTF1.FLT_CEXTRN"));
					info.setProcessOnlyUsedField(rs.getString("AARDFLTF1.FLT_CUSFLD"));
					info.setProcessStructureDivision(rs.getString("AARDFLTF1.FLT_CDSDEF"));
					info.setProcessLineForAllFields(rs.getString("AARDFLTF1.FLT_CLIG"));
					info.setProcessFieldOperationCode(rs.getString("AARDFLTF1.FLT_CFLDOP"));
					info.setProcessAllocationOfExtFieldFiles(rs.getString("AARDFLTF1.FLT_CFIL"));
					info.setSystem(rs.getString("AARDFLTF1.FLT_JSYST"));
					info.setJobname(rs.getString("AARDFLTF1.FLT_JJNAM"));
					info.setJobnumber(rs.getString("AARDFLTF1.FLT_JJNBR"));
					info.setJobuser(rs.getString("AARDFLTF1.FLT_JJUSR"));
					info.setMessageId(rs.getString("AARDFLTF1.FLT_CMSGID"));
					// Level infos are appended to the component's list; entries read before a
					// failure stay in it.
					c.getXrefLevelInfos().addItem(info);
				}
			} catch (Exception e) {
			// Any failure while building or calling the program, or while reading its results,
			// returns false with no message recorded.
			return false;
		}
       return true;
	}

	/**
	 * Tests if the source files of a member are locked
	 * @param component
	 * @return true if the file is locked, else false
	 */
	public boolean isComponentSourcesLocked(Component component) {
		boolean isLocked=false;
		// Only source members are checked. Objects and IFS files are always reported as not
		// locked.
		if (!component.isObject() && !component.isIFSFile()) {
			isLocked=IBMiTools.isObjectLocked(component.getEditLibrary(),component.getSourceFile(),"*FILE",component.getName());
		}
		return isLocked;
	}
	
	/**
     * Recherche dans la table des composants si il y a une codification pour ce composant
     * @param component
     * @return true - false
     */
	public boolean codificationExistsForComponent(Component component) {
		if (!this.IsConnected()) return false;
		ResultSet rs=null;
		try {
			StringBuilder sql=new StringBuilder("");
			sql.append("Select ATC_CCDF From AARCATCF1 ");
			sql.append("Where ATC_CAPP = ? And ATC_CTYPE = ? And ");
			// The first branch matches the component's source type and the second its object type.
			// Any non-blank ATC_CCDF in either branch means a codification exists.
			sql.append("ATC_CCDF <> '' ");
			sql.append("Union All ");
			sql.append("Select ATC_CCDF From AARCATCF1 ");
			sql.append("Where ATC_CAPP = ? And ATC_CTYPE = ? And ");
			sql.append("ATC_CCDF <> '' ");
			// This limits the whole union, so at most one row comes back; only its existence is
			// tested.
			sql.append("Fetch first row only");
			PreparedStatement codification_exists=ArcadConnection.getDefault().prepareStatement("codificationExistsForComponent",sql.toString());
			// The application code comes from the linked application, trimmed, and is bound into
			// both branches.
			String applicationCode=component.getLinkedApplication().getCode().trim();
			codification_exists.setString(1,applicationCode);
			codification_exists.setString(2,component.getSourceType());
			codification_exists.setString(3,applicationCode);
			codification_exists.setString(4,component.getObjectType());
			rs=codification_exists.executeQuery();
			return rs.next();
		} catch (SQLException e) {
			MessageManager.addException(e,4);
			return false;
		}finally{
			closeSqlObjects(rs);
		}
	}

	/**
     * Recherche l'objet correspondant a la compilation faite par la table de correpondances des extensions typers - objets
     * @param component
     * @return true - false
     */
	public boolean readObjectTypeFromCompilation(Component component) {
		// Objects and components without a compilation type return false and keep their object
		// type.
		if (!component.isObject() && !StringTools.isEmpty(component.getCompilType())) {
			String key=new StringBuilder(String.valueOf(component.getSourceType())).append(component.getCompilType()).toString();
			// The cache key is source type followed by compilation type. String.valueOf turns a
			// null source type into "null". Only types that were found are cached, so a miss
			// queries again on each call.
			if (objectTypeCompilation.containsKey(key)) {
				component.setObjectType(objectTypeCompilation.get(key));
				return true;
			}
			if (!this.IsConnected()) return false;
			ResultSet rs=null;
			try {
				StringBuilder sql=new StringBuilder("");
				sql.append("Select TYP_CXTYPE From AARTTYPF1 ");
				sql.append("Where TYP_CTYPE = ? And TYP_CCPLT = ? ");
				sql.append("Fetch first row only");
				PreparedStatement read_type_from_compilation=ArcadConnection.getDefault().prepareStatement("readObjectTypeFromCompilation",sql.toString());
				String sourceType=component.getSourceType();
				String compilationType=component.getCompilType();
				read_type_from_compilation.setString(1,sourceType);
				read_type_from_compilation.setString(2,compilationType);
				rs=read_type_from_compilation.executeQuery();
				if(rs.next()){
					String objectType=rs.getString("TYP_CXTYPE").trim();
					component.setObjectType(objectType);
					// The cached value is stored under the same key built above, so later calls
					// skip the query.
					objectTypeCompilation.put(new StringBuilder(String.valueOf(sourceType)).append(compilationType).toString(),objectType);
					return true;
				}
				return false;
			} catch (SQLException e) {
				MessageManager.addException(e,4);
				return false;
			}finally{
				closeSqlObjects(rs);
			}
		}else{
			return false;
		}
	}
}
