package com.valmera.core.connectors;

import com.valmera.aev.core.messages.MessageManager;
import com.valmera.core.ArcadProperty;
import com.valmera.core.api.API;
import com.valmera.core.api.Program;
import com.valmera.core.api.model.APIFile;
import com.valmera.core.api.model.APIParameter;
import com.valmera.core.api.result.APIResultSet;
import com.valmera.core.connection.ArcadConnection;
import com.valmera.core.connection.UnicodeConverter;
import com.valmera.core.model.Application;
import com.valmera.core.model.CallParameter;
import com.valmera.core.model.CallParameters;
import com.valmera.core.model.Component;
import com.valmera.core.model.Components;
import com.valmera.core.model.Environment;
import com.valmera.core.model.ISourceLineProcessor;
import com.valmera.core.model.KeyParameter;
import com.valmera.core.model.KeyParameters;
import com.valmera.core.model.SourceLine;
import com.valmera.core.model.SourceLines;
import com.valmera.core.model.Version;
import com.valmera.core.model.xref.IXRefConstants;
import com.ibm.as400.access.AS400;
import com.ibm.as400.access.AS400FileRecordDescription;
import com.ibm.as400.access.CharConverter;
import com.ibm.as400.access.IFSFile;
import com.ibm.as400.access.IFSFileReader;
import com.ibm.as400.access.QSYSObjectPathName;
import com.ibm.as400.access.Record;
import com.ibm.as400.access.RecordFormat;
import com.ibm.as400.access.SequentialFile;
import java.io.BufferedReader;
import java.math.BigDecimal;
import java.sql.Connection;
import java.sql.DatabaseMetaData;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;

public class ComponentConnector extends ArcadConnector {

	/**
	 * This method update the given Components Source field. It does not verify
	 * if there is already a Source object.
	 * 
	 * @param c - Component to be updated.
	 * @return True if the Component has been successfully changed.
	 */
	public boolean retrieveSource(Component c) {
		// With a null processor, every line is appended to the component's source, and the default
		// connection is used.
		return retrieveSource(c, null, false);
	}

	/*
	 * Retrieves a numeric field from the record. If it cannot be read, we use a
	 * zero.
	 */
	private BigDecimal getSourceValue(Record record, String fieldName) {
		try {
			BigDecimal date = (BigDecimal) record.getField(fieldName);
			return date;
		} catch (Exception e) {
			return new BigDecimal(0);
		}
	}

	/**
	 * This method update the given Components Source field. It does not verify
	 * if there is already a Source object. If the given Component IFSFile field
	 * is set, the Source is retrieved from the IFS.
	 * 
	 * @param component - Component to be updated.
	 * @param processor - An ISourceLineProcessor that will execute, each time
	 *        a new source line is found, a special action. If this Processor is
	 *        set to a non <i>null</i> value, then it is the processor job to
	 *        add the source line to the Component's source.
	 * @param useUserConnection - Used for distributed code to force using user
	 *        connection
	 * @return True if the Component has been successfully changed.
	 */
	public boolean retrieveSource(Component component, ISourceLineProcessor processor, boolean useUserConnection) {
		// Is the component coming from the IFS?
		if (component.isIFSFile()) {
			// IFS components always use the default connection; useUserConnection applies only to
			// native members.
			return retrieveIFSSource(component, processor);
		}
		return retrieveNativeSource(component, processor, useUserConnection);
	}

	/**
	 * This method reads the source from the IFS. Use instead the retrieveSource
	 * method with the Component.
	 * 
	 * @param component - Component to be updated.
	 * @param processor - An ISourceLineProcessor that will execute, each time
	 *        a new source line is found, a special action. If this Processor is
	 *        set to a non <i>null</i> value, then it is the processor job to
	 *        add the source line to the Component's source.
	 * @return - True if the source has been successfully retrieved.
	 */
	protected boolean retrieveIFSSource(Component component, ISourceLineProcessor processor) {
		boolean result = false;
		if (IsConnected()) {
			try {
				SourceLines sourceLines = component.getSourceLines();
				IFSFile ifsFile = new IFSFile(ArcadConnection.getAS400(), component.getIfsVersionPath());
				// The IFS file is decoded with the CCSID of the configured encoding.
				int ccsid = new CharConverter(ArcadProperty.getEncoding()).getCcsid();
				BufferedReader reader = new BufferedReader(new IFSFileReader(ifsFile, ccsid));
				String line;
				int i = 0;
				while ((line = reader.readLine()) != null) {
					// The date is always zero for IFS lines.
					SourceLine sourceLine = new SourceLine(new BigDecimal(i), new BigDecimal(0), line);
					// With a processor, only the processor decides whether the line reaches the
					// component's source.
					if (processor != null) {
						processor.processSourceLine(sourceLine);
					} else {
						sourceLines.add(sourceLine);
					}
				}
				reader.close();
				// Reached only after the whole file has been read. Any error is reported and
				// returns false, possibly after some lines were already added.
				result = true;
			} catch (Exception e) {
				MessageManager.addAndPrintException(e);
			}
		}
		return result;
	}

	/**
	 * This method fetches the source from the native iSeries source file. The
	 * given Component must have set the Edit file, the Edit library and the
	 * member name.
	 * 
	 * @param component - Component to be updated.
	 * @param processor - An ISourceLineProcessor that will execute, each time
	 *        a new source line is found, a special action. If this Processor is
	 *        set to a non <i>null</i> value, then it is the processor job to
	 *        add the source line to the Component's source.
	 * @param useUserConnection - Used for distributed code to force using user
	 *        connection
	 * @return - True if the source has been successfully retrieved.
	 */
	protected boolean retrieveNativeSource(Component component, ISourceLineProcessor processor, boolean useUserConnection) {
		if (IsConnected()) {
			try {
				AS400 ibmi = useUserConnection ? ArcadConnection.getUserConnection() : ArcadConnection.getAS400();
				// Any blank library, file or member name aborts with a severity-8 message. A null
				// value would throw instead and end in the outer handler, which only prints the
				// trace.
				if (component.getEditLibrary().equals("") || component.getEditFileName().equals("") || component.getName().equals("")) {
					MessageManager.addMessage("retrieveSource", 8, "Data Missing!");
					return false;
				}
				// Names are trimmed and converted to CCSID 37 before the member path is built.
				// Type MBR gives the form /QSYS.LIB/LIB.LIB/FILE.FILE/MEMBER.MBR.
				QSYSObjectPathName filePathName = new QSYSObjectPathName(UnicodeConverter.convertToCCSID37(component.getEditLibrary().trim()), UnicodeConverter
						.convertToCCSID37(component.getEditFileName().trim()), UnicodeConverter.convertToCCSID37(component.getName().trim()), "MBR");
				SequentialFile theFile = new SequentialFile(ibmi, filePathName.getPath());
				AS400FileRecordDescription recordDescription = new AS400FileRecordDescription(ibmi, filePathName.getPath());
				try {
					SourceLines sourceLines = component.getSourceLines();
					// Only the first record format is used. The fields read below are the standard
					// source physical file fields SRCSEQ, SRCDAT and SRCDTA.
					RecordFormat[] format = recordDescription.retrieveRecordFormat();
					theFile.setRecordFormat(format[0]);
					// Opened with a blocking factor of 100 records per fetch.
					theFile.open(0, 100, 3);
					for (Record record = theFile.readNext(); record != null; record = theFile.readNext()) {
						// A missing or non-decimal sequence or date becomes zero rather than
						// failing the read. SRCDTA has no such fallback, so a failure there ends
						// the whole read with false.
						BigDecimal seq = getSourceValue(record, "SRCSEQ");
						BigDecimal date = getSourceValue(record, "SRCDAT");
						String data = (String) record.getField("SRCDTA");
						SourceLine sourceLine = new SourceLine(seq, date, data);
						if (processor != null) {
							processor.processSourceLine(sourceLine);
						} else {
							sourceLines.add(sourceLine);
						}
					}
					theFile.close();
					return true;
				} catch (Exception e) {
					MessageManager.addException(e, 1);
					return false;
				}
			} catch (Exception e) {
				MessageManager.printStackTrace(e);
				return false;
			}
		}
		return false;
	}

	/**
	 * Charge les paramètres d'appel vers le point d'entrée du composant cible.
	 * 
	 * @param parameters liste des paramètres d'appels aux programmes.
	 * @return boolean vrai si le chargement en base s'est passé correctement.
	 */
	public boolean getCallParameterEntryPoint(CallParameters parameters) {
		Component tc = parameters.getTargetComponent();
		// The target component's name serves as the callee.
		return getCallParameterEntryPoint(parameters, tc.getName());
	}

	/**
	 * retourne le point d'entrée appelé par callee.
	 * 
	 * @param parameters liste des paramètres d'appels au programme.
	 * @param calledName point d'entrée appelé par le programme cible (callee).
	 * @return boolean vrai si le chargement des composants appelés s'est passé
	 *         correctement.
	 */
	public boolean getCallParameterEntryPoint(CallParameters parameters, String calledName) {
		if (!IsConnected())
			return false;
		ResultSet rs = null;
		try {
			StringBuilder sql = new StringBuilder("");
			// Recursive common table expression. The anchor picks the lines of the source object
			// whose call target equals the callee. The recursive branch then follows every line
			// whose call target is a field name already found, so calls made through subroutines
			// are unwound. The condition JField <> Callee keeps the recursion from starting again
			// from the callee itself.
			sql.append("With PARAMETERS (CSequence, NumParm, JField, Callee) As (")
			// L'entree principale optionnelle doit etre en numordre 0
					.append("Select FLL_CLIG, FLL_NPARM, FLL_JFLD, FLL_JCALL From AARDFLLF1 ").append("Where FLL_CAPP = ? ").append("AND FLL_CVER = ? ").append(
							"AND FLL_JOBJ = ? ").append("AND FLL_CTYPE = ? ").append("AND FLL_JCALL = ? ")
					// Depile les sous-programmes
					.append("Union All ").append("Select FLL_CLIG, FLL_NPARM, FLL_JFLD, FLL_JCALL From AARDFLLF1 ").append(
							"Inner Join PARAMETERS On FLL_JCALL = JField and JField <> Callee ").append("Where FLL_CAPP = ? ").append("AND FLL_CVER = ? ").append(
							"AND FLL_JOBJ = ? ").append("AND FLL_CTYPE = ? ").append(") ")
					// Charge les *ENTRY
					.append("Select CSequence, NumParm, JField, FLC_JFLD2 As JCalledName From PARAMETERS ").append("Left Join AARDFLCF1 ").append(
							"On FLC_CAPP = ? ").append("AND FLC_CVER = ? ").append("AND FLC_JOBJ = ? ").append("AND FLC_CTYPE = ? ").append("AND FLC_CLNKTY = 'E' ").append(
							"AND FLC_JFLD1 = '*ENTRY' ").append("AND FLC_NORD = NumParm ")
					// Retire les sous-programmes
					.append("Where JField <> Callee ")
					// Trie la sortie
					.append("ORDER BY CSequence, NumParm ")
					// Optimisations
					.append("FOR READ ONLY OPTIMIZE FOR ALL ROWS");
			PreparedStatement callParameterEntryPoint_statement = ArcadConnection.getDefault().prepareStatement("getCallParameterEntryPoint", sql.toString());
			CallParameter headParameter = new CallParameter();
			headParameter.setParameter(false);
			headParameter.setLevel(1);
			headParameter.setOrderNumber(0); // L'entree principale optionnelle
			// doit etre chargee en 0
			Component sourceComponent = parameters.getSourceComponent();
			String appCode = sourceComponent.getApplicationCode().trim();
			// The version matched in the cross-reference tables is the source component's xref
			// level.
			String versionNumber = sourceComponent.getXrefLevel().trim();
			String objectName = UnicodeConverter.convertToCCSID37(sourceComponent.getName().trim());
			String callee = UnicodeConverter.convertToCCSID37(calledName.trim());
			String type = sourceComponent.getSourceType().trim();
			// The 13 markers follow the text order: 1-5 are for the anchor, with the callee at 5;
			// 6-9 are for the recursive branch; 10-13 are for the *ENTRY join. Adding a condition
			// to any part shifts every index after it.
			callParameterEntryPoint_statement.setString(1, appCode);
			callParameterEntryPoint_statement.setString(2, versionNumber);
			callParameterEntryPoint_statement.setString(3, objectName);
			callParameterEntryPoint_statement.setString(4, type);
			callParameterEntryPoint_statement.setString(5, callee);
			callParameterEntryPoint_statement.setString(6, appCode);
			callParameterEntryPoint_statement.setString(7, versionNumber);
			callParameterEntryPoint_statement.setString(8, objectName);
			callParameterEntryPoint_statement.setString(9, type);
			callParameterEntryPoint_statement.setString(10, appCode);
			callParameterEntryPoint_statement.setString(11, versionNumber);
			callParameterEntryPoint_statement.setString(12, objectName);
			callParameterEntryPoint_statement.setString(13, type);
			rs = callParameterEntryPoint_statement.executeQuery();
			while (rs.next()) {
				// Rows arrive sorted by sequence, then parameter number, so within a sequence the
				// order-0 row comes before its parameters.
				int order = rs.getInt("NumParm");
				String callingName = nullString(UnicodeConverter.convertFromCCSID37IfName("JField", rs.getString("JField")));
				String sequence = nullString(rs.getString("CSequence"));
				// Order 0 is the optional main entry of the object. It is not added as a parameter
				// but folded into the level-1 head parameter.
				if (order == 0) {
					// Le point d'entree general est l'entree principale de
					// l'objet ajoutee en debut de liste
					if (!callingName.startsWith("P$#\ufffd")) {
						headParameter.setParameterListName(callingName);
						headParameter.setParameterList(true);
					}
					headParameter.setCallingSeqNumber(sequence);
				} else {
					// Without an order-0 row, the head takes the sequence of the first parameter
					// row, so the head is still emitted.
					if (headParameter.getCallingSeqNumber().equals("")) {
						headParameter.setCallingSeqNumber(sequence);
					}
					CallParameter parameter = new CallParameter();
					parameter.setLevel(2);
					parameter.setCallingSeqNumber(sequence);
					parameter.setCallingName(callingName);
					parameter.setOrderNumber(order);
					parameters.addItem(parameter);
				}
			}
			// The head goes in front of the list only when some row supplied a sequence. With no
			// rows, parameters is left unchanged and true is still returned.
			if (!headParameter.getCallingSeqNumber().equals("")) {
				parameters.insert(0, headParameter);
			}
			return true;
		} catch (SQLException e) {
			MessageManager.addException(e, 4);
			return false;
		} finally {
			closeSqlObjects(rs);
		}
	}

	/**
	 * retourne le point d'entrée pour un paramètre d'appel donné (si plusieurs
	 * *entry sont appelés).
	 * 
	 * @param targetComponent composant cible de l'appel.
	 * @param parameter paramètre d'appel dont on recherche le point d'entrée
	 *        appelé par callee.
	 * @param sourceXreflevel niveau d'objet du composant appelant.
	 * @return vrai si le chargement s'est passé correctement.
	 */
	public boolean getCallParameterFromEntry(Component targetComponent, CallParameter parameter, String sourceXreflevel) {
		StringBuilder sql = new StringBuilder();
		if (!IsConnected())
			return false;
		PreparedStatement select = null;
		ResultSet rs = null;
		try {
			Connection ctn = getParent().getConnection().getConnection();
			DatabaseMetaData dmd = ctn.getMetaData();
			sql.append("SELECT FLC_JFLD2 ");
			sql.append("FROM ").append(qualifiedFile(dmd, "AARDFLCF1 "));
			sql.append("WHERE FLC_CAPP=? ");
			sql.append("AND FLC_CVER=? ");
			sql.append("AND FLC_JOBJ=? ");
			sql.append("AND FLC_CTYPE=? ");
			sql.append("AND FLC_CLNKTY='E' ");
			sql.append("AND FLC_JFLD1='*ENTRY' ");
			// The order number is written into the text instead of being bound. If several rows
			// match, the last one read sets the called name; with none, the called name keeps its
			// previous value.
			sql.append("AND FLC_NORD=").append(parameter.getOrderNumber());
			sql.append(" ORDER BY FLC_NORD ");
			sql.append("FOR READ ONLY OPTIMIZE FOR ALL ROWS");
			select = ctn.prepareStatement(sql.toString());
			// Application code and type come from the target, but the version is the caller's xref
			// level passed in.
			select.setString(1, targetComponent.getApplicationCode());
			select.setString(2, sourceXreflevel);
			select.setString(3, UnicodeConverter.convertToCCSID37(targetComponent.getName().trim()));
			select.setString(4, targetComponent.getSourceType());
			rs = select.executeQuery();
			while (rs.next()) {
				parameter.setCalledName(nullString(UnicodeConverter.convertFromCCSID37(rs.getString("FLC_JFLD2"))));
			}
			return true;
		} catch (SQLException e) {
			MessageManager.addException(e, 4);
			return false;
		} finally {
			try {
				if (rs != null)
					rs.close();
			} catch (SQLException e) {
				MessageManager.addException(e, 4);
			}
			try {
				if (select != null)
					select.close();
			} catch (SQLException e) {
				MessageManager.addException(e, 4);
			}
		}
	}

	/**
	 * Charge les champs des paramètres clé d'une liste (KeyParameter) associée
	 * à un composant fichier donné.
	 * 
	 * @param parameters paramètres clé (KeyParameter) dont on veut charger les
	 *        champs.
	 * @return Vrai si le chargement de la liste de champs s'est passé
	 *         correctement.
	 */
	public boolean getKeyParameters(KeyParameters parameters) {
		StringBuilder sql = new StringBuilder();
		if (!IsConnected())
			return false;
		PreparedStatement select = null;
		ResultSet rs = null;
		try {
			Connection ctn = getParent().getConnection().getConnection();
			DatabaseMetaData dmd = ctn.getMetaData();
			Component sc = parameters.getSourceComponent();
			Component tc = parameters.getTargetComponent();
			sql.append("SELECT FLF_JFLD ");
			sql.append("FROM ").append(qualifiedFile(dmd, "AARDFLFF1 "));
			sql.append("WHERE FLF_CAPP=? ");
			sql.append("AND FLF_CVER=? ");
			sql.append("AND FLF_JOBJ=? ");
			sql.append("AND FLF_CTYPE=? ");
			sql.append("AND FLF_JFIL=? ");
			sql.append("AND FLF_CRFTYP='K'");
			sql.append("FOR READ ONLY OPTIMIZE FOR ALL ROWS");
			select = ctn.prepareStatement(sql.toString());
			select.setString(1, sc.getApplicationCode());
			select.setString(2, sc.getXrefLevel());
			select.setString(3, UnicodeConverter.convertToCCSID37(sc.getName().trim()));
			select.setString(4, sc.getSourceType().trim());
			select.setString(5, UnicodeConverter.convertToCCSID37(tc.getName()));
			rs = select.executeQuery();
			KeyParameter k;
			while (rs.next()) {
				String currentField = nullString(UnicodeConverter.convertFromCCSID37(rs.getString("FLF_JFLD")));
				k = new KeyParameter(currentField);
				parameters.addItem(k);
				// For each key field, a nested query checks whether the name is a KLIST of the
				// source component. If it is, the field is flagged as a KLIST and its member
				// fields follow it at level 2, in FLC_NORD order. This costs one extra query per
				// key field while the outer result set is still open.
				KeyParameters klist = new KeyParameters(sc, tc);
				getKeyParameterFromKList(klist, currentField);
				if (klist.count() > 0) {
					k.setKlist(true);
					k.setKlistName(currentField);
					for (int i = 0; i < klist.count(); i++) {
						KeyParameter key = (KeyParameter) klist.items(i);
						k = new KeyParameter(key.getField());
						k.setLevel(2);
						parameters.addItem(k);
					}
				}
			}
			return true;
		} catch (SQLException e) {
			MessageManager.addException(e, 4);
			return false;
		} finally {
			try {
				if (rs != null)
					rs.close();
			} catch (SQLException e) {
				MessageManager.addException(e, 4);
			}
			try {
				if (select != null)
					select.close();
			} catch (SQLException e) {
				MessageManager.addException(e, 4);
			}
		}
	}

	/**
	 * Charge les champs des paramètres clé d'un Klist.
	 * 
	 * @param parameters paramètres clé (KeyParameter) dont on veut charger les
	 *        champs par Klist.
	 * @param klistName nom du Klist que l'on recherche dans le composant
	 *        source.
	 * @return Vrai si le chargement de la liste de champs s'est passé
	 *         correctement.
	 */
	public boolean getKeyParameterFromKList(KeyParameters parameters, String klistName) {
		StringBuilder sql = new StringBuilder();
		if (!IsConnected())
			return false;
		PreparedStatement select = null;
		ResultSet rs = null;
		try {
			Connection ctn = getParent().getConnection().getConnection();
			DatabaseMetaData dmd = ctn.getMetaData();
			Component sc = parameters.getSourceComponent();
			sql.append("SELECT FLC_JFLD2 ");
			sql.append("FROM ").append(qualifiedFile(dmd, "AARDFLCF1 "));
			sql.append("WHERE FLC_CAPP=? ");
			sql.append("AND FLC_CVER=? ");
			sql.append("AND FLC_JOBJ=? ");
			sql.append("AND FLC_CTYPE=? ");
			sql.append("AND FLC_CLNKTY='K' ");
			sql.append("AND FLC_JFLD1=? ");
			sql.append(" ORDER BY FLC_NORD ");
			sql.append("FOR READ ONLY OPTIMIZE FOR ALL ROWS");
			select = ctn.prepareStatement(sql.toString());
			select.setString(1, sc.getApplicationCode());
			select.setString(2, sc.getXrefLevel());
			select.setString(3, UnicodeConverter.convertToCCSID37(sc.getName().trim()));
			select.setString(4, sc.getSourceType().trim());
			select.setString(5, UnicodeConverter.convertToCCSID37(klistName));
			rs = select.executeQuery();
			KeyParameter k;
			// Fields are appended in FLC_NORD order; entries already in parameters are kept.
			while (rs.next()) {
				k = new KeyParameter(nullString(UnicodeConverter.convertFromCCSID37(rs.getString("FLC_JFLD2"))));
				parameters.addItem(k);
			}
			return true;
		} catch (SQLException e) {
			MessageManager.addException(e, 4);
			return false;
		} finally {
			try {
				if (rs != null)
					rs.close();
			} catch (SQLException e) {
				MessageManager.addException(e, 4);
			}
			try {
				if (select != null)
					select.close();
			} catch (SQLException e) {
				MessageManager.addException(e, 4);
			}
		}
	}

	/**
	 * Lit dans le fichier AARDALSF1 l'alias d'un composant.
	 * 
	 * @param component composant dont on souhaite l'alias.
	 * @return true si la lecture s'est passée correctement.
	 */
	public boolean read_alias(Component component) {
		StringBuilder sql = new StringBuilder();
		if (!IsConnected())
			return false;
		PreparedStatement select = null;
		ResultSet rs = null;
		try {
			Connection ctn = getParent().getConnection().getConnection();
			DatabaseMetaData dmd = ctn.getMetaData();
			sql.append("SELECT ALS_CALIAS ");
			sql.append("FROM ").append(qualifiedFile(dmd, "AARDALSF1 "));
			sql.append("WHERE ALS_CAPP=? ");
			sql.append("AND ALS_JOBJ=? ");
			sql.append("AND ALS_CTYPE=? ");
			sql.append("FOR READ ONLY OPTIMIZE FOR ALL ROWS");
			select = ctn.prepareStatement(sql.toString());
			select.setString(1, component.getApplicationCode());
			select.setString(2, UnicodeConverter.convertToCCSID37(component.getName().trim()));
			select.setString(3, component.getSourceType());
			rs = select.executeQuery();
			while (rs.next()) {
				// If several rows match, the last alias read wins. If none match, the alias is
				// left as it was.
				component.setAlias(nullString(rs.getString("ALS_CALIAS")));
			}
			return true;
		} catch (SQLException e) {
			MessageManager.addException(e, 4);
			return false;
		} finally {
			try {
				if (rs != null)
					rs.close();
			} catch (SQLException e) {
				MessageManager.addException(e, 4);
			}
			try {
				if (select != null)
					select.close();
			} catch (SQLException e) {
				MessageManager.addException(e, 4);
			}
		}
	}

	/**
	 * This method reads in the AARTTYPF1 file the ComponentEditorType (CEDTTY)
	 * for a Component using its sourceType and objectType, and sets it on the
	 * Component.
	 * 
	 * @param component - The Component to get its ComponentEditorType.
	 * @return true if the read has been successful.
	 */
	public boolean read_ComponentEditorType(Component component) {
		StringBuilder sql = new StringBuilder();
		if (!IsConnected())
			return false;
		PreparedStatement select = null;
		ResultSet rs = null;
		try {
			Connection ctn = getParent().getConnection().getConnection();
			DatabaseMetaData dmd = ctn.getMetaData();
			sql.append("SELECT TYP_CEDTTY ");
			sql.append("FROM ").append(qualifiedFile(dmd, "AARTTYPF1 "));
			sql.append("WHERE TYP_CTYPE=? ");
			sql.append("AND TYP_CXTYPE=? ");
			sql.append("FOR READ ONLY OPTIMIZE FOR ALL ROWS");
			select = ctn.prepareStatement(sql.toString());
			select.setString(1, component.getSourceType());
			select.setString(2, component.getObjectType());
			rs = select.executeQuery();
			while (rs.next()) {
				// If several rows match, the last editor type read wins. If none match, the value
				// is left as it was.
				component.setSourceEditorType(nullString(rs.getString("TYP_CEDTTY")));
			}
			return true;
		} catch (SQLException e) {
			MessageManager.addException(e, 4);
			return false;
		} finally {
			try {
				if (rs != null)
					rs.close();
			} catch (SQLException e) {
				MessageManager.addException(e, 4);
			}
			try {
				if (select != null)
					select.close();
			} catch (SQLException e) {
				MessageManager.addException(e, 4);
			}
		}
	}

	/**
	 * Append to homonyms Components lists homonyms Components from the current
	 * composant cible, using an API AARD101.
	 * 
	 * @param c composant dont on veut les homonymes.
	 * @param homonyns liste à laquelle les homonymes sont ajoutés.
	 * @return true si l'API s'est bien passée (Homonymes ou non).
	 */
	public boolean getHomonyms(Component c, Components homonyns) {
		if (!IsConnected())
			return false;
		// Paired with endAPIAction in the finally block, so it is released on every exit after
		// this point.
		beginAPIAction();
		APIResultSet rs = null;
		try {
			AS400 iSeries = ArcadConnection.getAS400();
			try {
				API api = new API("AARD101G1");
				APIFile[] files = new APIFile[2];
				files[0] = initFields("AARDREPF1", IXRefConstants.getSrcFieldlist());
				files[1] = initFields("AARMLCKF1", IXRefConstants.getLckFieldlist());
				api.addFiles(files);
				APIParameter param[] = new APIParameter[3];
				param[0] = new APIParameter("IAP", c.getApplicationCode());
				param[1] = new APIParameter("CPS", UnicodeConverter.convertToCCSID37(c.getName().trim()));
				param[2] = new APIParameter("TYP", c.getObjectType());
				api.addParameters(param);
				Program program = new Program(iSeries, api);
				rs = program.execute();
				while (rs.next()) {
					// Each homonym is appended to the caller's list, and entries already there are
					// kept. Each one hangs off an environment and a version both named *NONE. Only
					// the name, types, description and object library are filled.
					Application application = new Application(rs.getValue("AARDREPF1.REP_CAPP"));
					Environment env = new Environment(application, "*NONE");
					Version version = new Version(env, "*NONE");
					Component component = new Component(version);
					component.setName(rs.getString("AARDREPF1.REP_JOBJ"));
					component.setSourceType(rs.getValue("AARDREPF1.REP_CTYPE"));
					component.setObjectType(rs.getValue("AARDREPF1.REP_CXTYPE"));
					component.setDescription(rs.getValue("AARDREPF1.REP_CTXT"));
					component.setObjectLibrary(rs.getString("AARDREPF1.REP_JXLIB"));
					homonyns.add(component);
				}
				// Returns true whether or not any homonym was found.
				return true;
			} catch (Exception e) {
				MessageManager.addException(e, 4);
				return false;
			}
		} finally {
			if (rs != null)
				rs.close();
			endAPIAction();
		}
	}
}
