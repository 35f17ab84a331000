package com.valmera.core.connectors;
import com.valmera.aev.core.messages.MessageManager;
import com.valmera.aev.core.tools.StringTools;
import com.valmera.core.api.API;
import com.valmera.core.api.Program;
import com.valmera.core.api.model.APIFile;
import com.valmera.core.api.model.APIParameter;
import com.valmera.core.api.result.APIResultSet;
import com.valmera.core.connection.ArcadConnection;
import com.valmera.core.connection.UnicodeConverter;
import com.valmera.core.model.Component;
import com.valmera.core.model.Field;
import com.valmera.core.model.IComponentProcessor;
import com.valmera.core.model.IComponentProcessorWithResult;
import com.valmera.core.model.Version;
import com.valmera.core.model.xref.IXRefConstants;
import com.valmera.core.tools.CoreStringTools;
import com.valmera.core.tools.IBMiTools;
import com.ibm.as400.access.AS400;
import com.ibm.as400.access.AS400Text;
import com.ibm.as400.access.ProgramCall;
import com.ibm.as400.access.ProgramParameter;
import com.ibm.as400.access.QSYSObjectPathName;
import java.util.ArrayList;
import java.util.Hashtable;

/**
 * Each public read brackets its host call with beginAPIAction and endAPIAction, and reports errors
 * through MessageManager instead of throwing.
 */
public class ComponentConnector extends ArcadConnector {

	// /////////////////////////////////////////////////////////////////////////////
	// Declaration partielle des composants pour AARD350G1.
	// /////////////////////////////////////////////////////////////////////////////

	/**
	 * File: AARDFLRF1<br>
	 * Description : Components cross reference - fields<br>
	 */
	protected static final String[] FLR_FIELDLIST_CPSFLD = new String[] {
			"FLR_JFLD", // Référence à la donnée
			"FLR_CFLDTY", // Type de champ ARCAD
			"FLR_NLEN", // Longueur
			"FLR_NDEC", // Nombre de décimales
			"FLR_CISDEF", // Champ défini
			"FLR_CUSED", // Champ utilisé
			"FLR_CLIG", // Numéro de ligne
			"FLR_CTXT" // Description(FR)
	};

	/**
	 * Données nécessaires pour le set d'un champ.
	 */
	public boolean readField(final Field field) {
		if (!IsConnected()) {
			return false;
		}
		try {
			beginAPIAction();
			// Construction de l'API de lecture des champs du composant.
			API api = new API("AARD350G1");
			// Result values are read back as "AARDFLRF1." followed by one of these field names.
			api.addFiles(initFields("AARDFLRF1", FLR_FIELDLIST_CPSFLD));
			// Construction des paramètres.
			ArrayList<APIParameter> paramList = new ArrayList<APIParameter>();
			// IAP = Code Application
			paramList.add(new APIParameter("IAP", field.getComponent().getApplicationCode()));
			// IVE = Version (Numéro de version, *DEV, *PRD, *LASTPRD, *LASTDEV,
			// *CURRENT)
			if (field.getComponent().getVersion() == null) {
				// IVE is chosen in order: the xref level when the component has no version, the
				// interrogation level for version "*NONE", otherwise the version number.
				paramList.add(new APIParameter("IVE", field.getComponent().getXrefLevel()));
			} else {
				if (field.getComponent().getVersion().getVersionNumber().equalsIgnoreCase("*NONE")) {
					paramList.add(new APIParameter("IVE", field.getComponent().getVersion().getInterrogationLevel()));
				} else {
					paramList.add(new APIParameter("IVE", field.getComponent().getVersion().getVersionNumber()));
				}
			}
			// CPS = Path du component (Nom de l'IFS complet).
			paramList.add(new APIParameter("CPS", UnicodeConverter.convertToCCSID37(field.getComponent().getName().trim())));
			// TYP = Type de l'objet à interroger.
			// Si le composant a été récupéré en base, son objectType est
			// renseigné, sinon il s'agit d'un composant source, dont on
			// renseigne le sourceType.
			if (field.getComponent().getObjectType() == null || field.getComponent().getObjectType().length() == 0) {
				paramList.add(new APIParameter("TYP", field.getComponent().getSourceType()));
			} else {
				paramList.add(new APIParameter("TYP", field.getComponent().getObjectType()));
			}
			// pof = Données référencées.
			paramList.add(new APIParameter("pof", field.getName()));

			// Déclaration du programme à appeler.
			Program program = new Program(ArcadConnection.getAS400(), api);
			api.addParameters(paramList.toArray(new APIParameter[paramList.size()]));

			// Exécution du programme.
			APIResultSet rs = program.execute();

			// Lecture du résultat.
			if (rs.next()) {
				field.setActualType(nullString(rs.getValue("AARDFLRF1.FLR_CFLDTY")));
				field.setActualSize(nullString(rs.getValue("AARDFLRF1.FLR_NLEN")));
				field.setDecimal(nullString(rs.getValue("AARDFLRF1.FLR_NDEC")));
				field.setActualDefinition(nullString(rs.getValue("AARDFLRF1.FLR_CISDEF")));
				field.setActualUsage(nullString(rs.getValue("AARDFLRF1.FLR_CUSED")));
				field.setDescription(nullString(rs.getValue("AARDFLRF1.FLR_CTEXT")));
				String order = rs.getValue("AARDFLRF1.FLR_CLIG");
				// A missing or empty line number gives order 0. Otherwise the trailing integer of
				// the value is used.
				if ((order == null) || (order.length() == 0)) {
					field.setOrderNumber(0);
				} else {
					field.setOrderNumber(getEndingInt(order));
				}
			}
		} catch (Exception e) {
			MessageManager.addExceptionBeta(e);
			return false;
		} finally {
			endAPIAction();
		}
		return true;
	}

	/**
	 * Lecture des informations d'entêtes du composant stockées en base.
	 */
	public boolean getHeader(final Component component) {
		if (!IsConnected()) {
			return false;
		}
		try {
			beginAPIAction();
			API api = new API("AARM119G1");
			api.addFiles(initFields("AARKRETF1", AARKRETF1_FIELDLIST));
			ArrayList<APIParameter> paramList = new ArrayList<APIParameter>();
			paramList.add(new APIParameter("APP", component.getApplicationCode()));
			paramList.add(new APIParameter("ENV", component.getVersion().getEnvironment().getId()));
			paramList.add(new APIParameter("VER", component.getVersion().getVersionNumber()));
			paramList.add(new APIParameter("CPS", UnicodeConverter.convertToCCSID37(component.getName().trim())));
			paramList.add(new APIParameter("TYP", component.getSourceType()));
			paramList.add(new APIParameter("FSR", UnicodeConverter.convertToCCSID37(component.getEditFileName().trim())));
			paramList.add(new APIParameter("LIB", UnicodeConverter.convertToCCSID37(component.getEditLibrary().trim())));
			paramList.add(new APIParameter("std", "1"));
			paramList.add(new APIParameter("loc", "1"));
			Program program = new Program(ArcadConnection.getAS400(), api);
			api.addParameters(paramList.toArray(new APIParameter[paramList.size()]));
			api.setPrefix(1);
			api.setBuffer(10024);
			APIResultSet rs = program.execute();
			ArrayList<String> values = new ArrayList<String>();
			// Lecture du résultat
			while (rs.next()) {
				values.add(nullString(rs.getValue("AARKRETF1.RET_CMSLV1")));
			}
			// Existing lines are cleared only after the host call has succeeded, so a failed read
			// leaves the previous header lines untouched.
			component.getHeader().getLines().clear();
			for (int i = 0; i < values.size(); i++) {
				if (i == 0) {
					// Index 0 only sets the merge location when it contains "*NO%LOC". Otherwise
					// it is dropped and never added to the lines.
					if (values.get(i).trim().indexOf("*NO%LOC") >= 0) {
						component.getHeader().setLocationForMerge(values.get(i));
					}
				} else {
					if (i == 1) {
						// Index 1 always holds the line count in its first 5 characters, even when
						// it is also the last value. A shorter or non-numeric value throws, which
						// lands in the catch and makes the method return false.
						String count = values.get(i).substring(0, 5);
						component.getHeader().setNbOfLines(new Integer(count));
					} else {
						if (i == (values.size() - 1)) {
							// The last value holds the date in characters 20 to 25 (6 characters).
							// A value shorter than 26 characters throws and the method returns
							// false.
							String date = values.get(i).substring(20, 26);
							component.getHeader().setActualDate(date);
						} else {
							// Lines between the count and the last value become header lines,
							// except those starting with "===> Test".
							if (!values.get(i).startsWith("===> Test")) {
								component.getHeader().getLines().add(values.get(i));
							}
						}
					}
				}
			}
		} catch (Exception e) {
			MessageManager.addExceptionBeta(e);
			return false;
		} finally {
			endAPIAction();
		}
		return true;
	}

	// /////////////////////////////////////////////////////////////////////////////
	// Parcours complet des composants
	// /////////////////////////////////////////////////////////////////////////////

	/**
	 * Cette méthode parcours tous les composants d'une version.<br>
	 * 
	 * @param version
	 *            Version contenant les composants à parcourir.
	 * @param processor
	 *            Processeur de composants.
	 * @param rootIfs
	 *            Chemin de l'IFS à limiter à partir de la racine des sources.
	 * @param sinceDate
	 *            Date et heure de début de la période de création/modification des objets à prendre en compte, (au
	 *            format interne DB2). peut être <code>null</code>.
	 * @param versionOnly
	 *            <code>true</code> pour ne traiter que les objets créés ou modifiés dans la version de développement
	 *            <code>version</code>, <code>false</code> pour traiter toutes les composants actifs de la version.
	 */
	public boolean browseComponents(final Version version, final IComponentProcessorWithResult processor, final String rootIfs, final String sinceDate, boolean versionOnly) {
		if (!IsConnected()) {
			return false;
		}
		boolean res = true;
		final ArrayList<Component> components = new ArrayList<Component>();
		try {
			final AS400 iSeries = ArcadConnection.getAS400();
			try {
				// API d'ouverture.
				beginAPIAction();
				API api = new API("AARD100G1");
				ArrayList<APIParameter> params = new ArrayList<APIParameter>();
				// IAP = identifiant de l'application (code application)
				params.add(new APIParameter("IAP", version.getEnvironment().getApplication().getCode()));
				// IV1 = paramètre de version initiale (*LASTPRD ou version initiale)
				if (!versionOnly) {
					params.add(new APIParameter("IV1", "*LASTPRD"));
				} else {
					params.add(new APIParameter("IV1", version.getVersionNumber()));
				}
				// IV2 = paramètre de version finale (*ALL, *PRD, *DEV ou version finale)
				params.add(new APIParameter("IV2", version.getVersionNumber()));
				// CPS = path de l'objet (nom de l'IFS complet)
				if (rootIfs != null) {
					String filter = rootIfs.toUpperCase();
					// Wildcards on both sides keep every path that contains the upper-cased root.
					// For example, rootIfs "src/app" gives "*SRC/APP*".
					params.add(new APIParameter("cps.EQ", "*" + filter + "*"));
				}

				// TYP = type de l'objet à interroger
				params.add(new APIParameter("typ.EQ", "_STMF"));

				// Filtre sur la date : jour postérieur, ou même jour et heure
				// supérieure ou égale.
				if (sinceDate != null) {
					// The first 8 characters are the day part and the rest the time part. A
					// sinceDate shorter than 8 characters throws and the method returns false.
					String day = sinceDate.substring(0, 8);
					String time = sinceDate.substring(8);
					// These five parameters form one bracketed filter: day after the given day, or
					// same day with time greater or equal. Both ")" entries close the two opened
					// groups, so the order must be kept.
					params.add(new APIParameter("dat.AND(GT", day));
					params.add(new APIParameter("dat.OR(EQ", day));
					params.add(new APIParameter("tim.ANDGE", time));
					params.add(new APIParameter("dat", ")"));
					params.add(new APIParameter("dat", ")"));
				}

				// Liste des fichiers à mettre à jour pour traiter l'objet
				APIFile[] files = getComponentBrowseFiles();

				api.addFiles(files);
				APIParameter[] parameters = new APIParameter[params.size()];
				for (int i = 0; i < params.size(); i++) {
					parameters[i] = params.get(i);
				}
				api.addParameters(parameters);

				// Création et exécution du programme de lecture.
				final Program program = new Program(iSeries, api);
				final APIResultSet rs = program.execute();
				// A result-only processor just learns whether at least one row exists. No
				// component is built and runOnComponent is never called.
				if (processor.hasResultOnly()) {
					processor.setResult(rs.next());
				} else {
					while (rs.next()) {
						Component c = new Component(version);
						c.setApplicationCode(rs.getString("AARDREPF1.REP_CAPP"));
						c.setSourceType(rs.getString("AARDREPF1.REP_CTYPE"));
						c.setObjectType(rs.getString("AARDREPF1.REP_CXTYPE"));
						c.setSourceLibrary(rs.getString("AARDREPF1.REP_JLIB"));
						c.setReferenceVersion(rs.getValue("AARDREPF1.REP_CVERRF"));
						c.setInternalName(rs.getValue("AARDREPF1.REP_JOBJ"));
						String refVersion = c.getReferenceVersion();
						// An empty reference version resolves the IFS name with environment *NONE
						// and version *LASTPRD.
						if (refVersion.equals("")) {
							c.setFullName(getIfsNameFromInternalName(c.getInternalName(), c.getApplicationCode(), "*NONE", "*LASTPRD"));
						} // Sans version de référence, l'environnement est *NONE
						 // et la version *LASTPRD.
						else {
							c.setFullName(getIfsNameFromInternalName(c.getInternalName(), c.getApplicationCode(), version.getEnvironment().getId(), refVersion)); 
						} // Sinon, la version de référence est utilisée dans
						  // l'environnement de la version.
						c.setModifier(rs.getNullString("AARMMOBF1.MOB_JPGMR"));
						c.setAction(nullString(rs.getValue("AARMMOBF1.MOB_CTMAJ")));
						c.setUpdateSourceThe(nullString(rs.getValue("AARMMOBF1.MOB_TPCPLD")));
						c.setUpdateSourceAt(nullString(rs.getValue("AARMMOBF1.MOB_TPCPLT")));
						// Lecture des nouvelles données
						c.setRenamed(CoreStringTools.stringToBoolean(rs.getValue("AARMMOBF1.MOB_CRNM")));
						c.setObjectLocationChanged(CoreStringTools.stringToBoolean(rs.getValue("AARMMOBF1.MOB_CCHXLC")));
						c.setNewObjectName(rs.getNullString("AARMMOBF1.MOB_JRNOBJ"));
						c.setNewObjectType(rs.getNullString("AARMMOBF1.MOB_CRNTYP"));
						components.add(c);
					}
				}
			} catch (Exception e) {
				MessageManager.addAndPrintException(e);
				return false;
			}
		} finally {
			endAPIAction();
		}
		// Components are processed only after endAPIAction, so processor callbacks run outside the
		// host read. &= keeps going after a failure but reports false if any component failed.
		try {
			MessageManager.logDiagnostic(components.size() + " components to process.");
			for (Component component : components) {
				res &= processor.runOnComponent(component);
			}
		} catch (Exception e) {
			MessageManager.addAndPrintException(e);
			return false;
		}
		return res;
	}

	private API prepareAPIForUpdatedComponent(Version upgradeVersion, String rootIfs) {
		try {
			// API d'ouverture.
			API api = new API("AARD100G1");
			ArrayList<APIParameter> params = new ArrayList<APIParameter>();
			// IAP = identifiant de l'application (code application)
			params.add(new APIParameter("IAP", upgradeVersion.getEnvironment().getApplication().getCode()));
			// IV1 = paramètre de version initiale (toujours *LASTPRD ici)
			params.add(new APIParameter("IV1", "*LASTPRD"));
			// IV2 = paramètre de version finale (*ALL, *PRD, *DEV ou version finale)
			params.add(new APIParameter("IV2", upgradeVersion.getVersionNumber()));
			// CPS = path de l'objet (nom de l'IFS complet)
			if (rootIfs != null) {
				String filter = rootIfs.toUpperCase();
				params.add(new APIParameter("cps.EQ", "*" + filter + "*"));
			}

			// TYP = type de l'objet à interroger
			params.add(new APIParameter("typ.EQ", "_STMF"));
			// IV1 is fixed to *LASTPRD, so the IV1 comment's "initial version" is always the last
			// production version here.
			params.add(new APIParameter("sup", "1"));

			// Liste des fichiers à mettre à jour pour traiter l'objet
			APIFile[] files = getComponentBrowseUpdatedFiles();

			api.addFiles(files);
			APIParameter[] parameters = new APIParameter[params.size()];
			for (int i = 0; i < params.size(); i++) {
				parameters[i] = params.get(i);
			}
			api.addParameters(parameters);
			return api;
		} catch (Exception e) {
			// Returns null on failure; both callers treat null as an error and return false.
			MessageManager.addException(e, 1);
			return null;
		}
	}

	// Indique si la chaîne commence par un chiffre.
	private boolean startWithNumber(String eVersion) {
		if ((eVersion == null) || eVersion.equals("")) {
			return false;
		} else {
			try {
				// Only the first character is tested, so "1ABC" counts as starting with a number.
				Integer.parseInt(eVersion.substring(0, 1));
			} catch (NumberFormatException nfe) {
				return false;
			}
			return true;
		}

	}

	// Compare deux numéros de version : ceux qui commencent par un chiffre
	// sont supérieurs aux autres.
	private int compareVersion(String first, String second) {
		// A version starting with a digit always ranks above one that does not. For example, "100"
		// ranks above "A01".
		if (!startWithNumber(first) && startWithNumber(second)) {
			return -1;
		}
		if (startWithNumber(first) && !startWithNumber(second)) {
			return 1;
		}
		// When both versions start with a digit, or neither does, the comparison is plain
		// character order. So "100" sorts before "99" because '1' < '9'.
		return first.compareTo(second);

	}
    
    /**
     * Cette méthode parcours tous les composants d'une version (<code>upgradeVersion</code>) qui ont été mis à jour
     * par rapport à une version initiale (<code>currentVersion</code>) par rapport aux composants de la dernière
     * version de production. Attention la version <code>currentVersion</code> doit être antérieure à la version
     * <code>upgradeVersion</code> sinon l'historique de mise à jour n'est alimenté que depuis la version
     * <code>currentVersion</code>.<br>
     * 
     * @param currentVersion
     *            Version contenant les composants que l'on souhaite mettre à jour.
     * @param upgradeVersion
     *            Version contenant les composants mis à jour.
     * @param processor
     *            Processeur de composants.
     * @param rootIfs
     *            Chemin de l'IFS à limiter à partir de la racine des sources.
     * @return <b>true</b> si tout c'est bien passé, <b>false</b> s'il y a eu au moins une erreur.
     */
public boolean browseIncrementalUpdatedComponents(final Version currentVersion,
			final Version upgradeVersion, 
			final IComponentProcessor processor,
			final String rootIfs) {
		if (!IsConnected()) {
			return false;
		}
		boolean res = true;
		final ArrayList<Component> components = new ArrayList<Component>();
		try {
			final AS400 iSeries = ArcadConnection.getAS400();
			try {
				API api = prepareAPIForUpdatedComponent(upgradeVersion, rootIfs);
				// A null API means building the request failed; that failure has already been
				// reported by prepareAPIForUpdatedComponent.
				if (api == null) {
					return false;
				}
				// API d'ouverture.
				beginAPIAction();
				// Création et exécution du programme de lecture.
				final Program program = new Program(iSeries, api);
				final APIResultSet rs = program.execute();
				String vers = null;
				while (rs.next()) {
					// MOB_CVER is read untrimmed. An empty value skips the row. Only versions
					// strictly above currentVersion, ranked by compareVersion, are kept.
					vers = nullStringWithoutTriming(rs.getValue("AARMMOBF1.MOB_CVER"));
					if ((!vers.equals("")) && (compareVersion(vers, currentVersion.getVersionNumber()) > 0)) {
						Component c = new Component(upgradeVersion);
						c.setApplicationCode(rs.getString("AARDREPF1.REP_CAPP"));
						c.setSourceType(rs.getString("AARDREPF1.REP_CTYPE"));
						c.setObjectType(rs.getString("AARDREPF1.REP_CXTYPE"));
						c.setSourceLibrary(rs.getString("AARDREPF1.REP_JLIB"));
						c.setReferenceVersion(rs.getValue("AARDREPF1.REP_CVERRF"));
						c.setInternalName(rs.getValue("AARDREPF1.REP_JOBJ"));
						c.setFullName(getIfsNameFromInternalName(c.getInternalName(), 
								                                 c.getApplicationCode(), 
								                                 upgradeVersion.getEnvironment().getId(), 
								                                 c.getReferenceVersion()));
						c.setAction(nullString(rs.getValue("AARMMOBF1.MOB_CTMAJ")));
						// Lecture des nouvelles données
						c.setRenamed(CoreStringTools.stringToBoolean(rs.getValue("AARMMOBF1.MOB_CRNM")));
						c.setObjectLocationChanged(CoreStringTools.stringToBoolean(rs.getValue("AARMMOBF1.MOB_CCHXLC")));
						c.setNewObjectName(rs.getNullString("AARMMOBF1.MOB_JRNOBJ"));
						c.setNewObjectType(rs.getNullString("AARMMOBF1.MOB_CRNTYP"));
						components.add(c);
					}
				}
			} catch (Exception e) {
				MessageManager.addAndPrintException(e);
				return false;
			}
		} finally {
			endAPIAction();
		}
		// Processing errors here are logged but do not force false; the result is what the
		// processed components returned so far.
		try {
			for (Component component : components) {
				res &= processor.runOnComponent(component);
			}
		} catch (Exception e) {
			MessageManager.addAndPrintException(e);
		}
		return res;
	}

	/**
	 * Cette méthode parcours tous les composants d'une version (<code>upgradeVersion</code>) qui ont été mis à jour
	 * suite à des opération de regroupements/synchronisation de version.<br>
	 * 
	 * @param currentVersion
	 *            Version contenant les composants que l'on souhaite mettre à jour.
	 * @param upgradeVersion
	 *            Version contenant les composants mis à jour.
	 * @param processor
	 *            Processeur de composants.
	 * @param rootIfs
	 *            Chemin de l'IFS à limiter à partir de la racine des sources.
	 * @return <b>true</b> si tout c'est bien passé, <b>false</b> s'il y a eu au moins une erreur.
	 */
	public boolean browseStandardUpdatedComponents(final Version currentVersion, final Version upgradeVersion, final IComponentProcessor processor, final String rootIfs) {
		// Hastables des versions standards pour mémoriser les versions
		Hashtable<String, Version> versions = new Hashtable<String, Version>();
		if (!IsConnected()) {
			return false;
		}
		boolean res = true;
		final ArrayList<Component> components = new ArrayList<Component>();
		try {
			final AS400 iSeries = ArcadConnection.getAS400();
			try {
				API api = prepareAPIForUpdatedComponent(upgradeVersion, rootIfs);
				if (api == null) {
					return false;
				}
				// API d'ouverture.
				beginAPIAction();
				// Création et exécution du programme de lecture.
				final Program program = new Program(iSeries, api);
				final APIResultSet rs = program.execute();
				String vers = null;
				String action = null;
				boolean blnFollow = true;
				while (rs.next()) {
					// Lecture de la version associée au composant en cours, sans trim.
					vers = nullStringWithoutTriming(rs.getValue("AARDFLTF1.FLT_CVER"));
					action = nullString(rs.getValue("AARMMOBF1.MOB_CTMAJ"));
					// For action "S" the version comes from MOB_CVER instead of FLT_CVER. The row
					// is kept only if that version is closed and above currentVersion.
					if (action.equals("S")) {
						// Type modification ,on ne tient pas compte de la versionde la table FLT_
						vers = nullStringWithoutTriming(rs.getValue("AARMMOBF1.MOB_CVER"));
						// On va chercher dans la hastables la version chargée
						Version loadedVersion = versions.get(vers);
						// Si la version n'est pas encore chargée en mémoire, chargement de l'objet Version depuis la
						// base et insertion dans la hastables
						if (loadedVersion == null) {
							loadedVersion = new Version(upgradeVersion.getEnvironment(), vers);
							loadedVersion.read();
							versions.put(vers, loadedVersion);
						}
						// on peut traiter si la version chargée est close et si sa version est supérieure à la version
						// courante
						blnFollow = loadedVersion.IsClosed() && (loadedVersion.getVersionNumber().compareTo(currentVersion.getVersionNumber()) > 0);
					} else {
						// Other actions keep the row when the untrimmed FLT_CVER is non-empty and
						// sorts above currentVersion.
						blnFollow = !vers.equals("") && (vers.compareTo(currentVersion.getVersionNumber()) > 0);
					}
					// Si la version est valide, il faut l'ajouter à la liste à mettre à jour
					if (blnFollow) {
						Component c = new Component(upgradeVersion);
						c.setApplicationCode(rs.getString("AARDREPF1.REP_CAPP"));
						c.setSourceType(rs.getString("AARDREPF1.REP_CTYPE"));
						c.setObjectType(rs.getString("AARDREPF1.REP_CXTYPE"));
						c.setSourceLibrary(rs.getString("AARDREPF1.REP_JLIB"));
						// La version de référence est celle lue ci-dessus
						c.setReferenceVersion(vers);
						c.setInternalName(rs.getValue("AARDREPF1.REP_JOBJ"));
						c.setFullName(getIfsNameFromInternalName(c.getInternalName(), c.getApplicationCode(), upgradeVersion.getEnvironment().getId(), vers));
						c.setAction(nullString(rs.getValue("AARMMOBF1.MOB_CTMAJ")));
						// Lecture des nouvelles données
						c.setRenamed(CoreStringTools.stringToBoolean(rs.getValue("AARMMOBF1.MOB_CRNM")));
						c.setObjectLocationChanged(CoreStringTools.stringToBoolean(rs.getValue("AARMMOBF1.MOB_CCHXLC")));
						c.setNewObjectName(rs.getNullString("AARMMOBF1.MOB_JRNOBJ"));
						c.setNewObjectType(rs.getNullString("AARMMOBF1.MOB_CRNTYP"));
						components.add(c);
					}
				}
			} catch (Exception e) {
				MessageManager.addAndPrintException(e);
				return false;
			}
		} finally {
			endAPIAction();
		}
		try {
			for (Component component : components) {
				res &= processor.runOnComponent(component);
			}
		} catch (Exception e) {
			MessageManager.addAndPrintException(e);
		}
		return res;
	}

	/**
	 * Lecture des options de gestion de donnée du composant.
	 */
	public boolean read_dataManagementInfos(Component c) {
		boolean result = false;
		if (IsConnected()) {
			beginAPIAction();
			// IFS files have no data management options. In that case, and when there is no AS400
			// or the call fails, the method returns false.
			if (!c.isIFSFile()) {
				AS400 ibmI = ArcadConnection.getAS400();

				// Parameters description
				ProgramParameter[] paramList = new ProgramParameter[5];
				// IN Object library
				// IN Object name
				// IN Object type
				// OUT Mode
				// OUT Options

				if (ibmI != null) {
					try {
						// Prepare the calling program.
						String path = QSYSObjectPathName.toPath("*LIBL", "AART342G4", "PGM");

						// We need an AS400 text to convert the Java strings to
						// the correct encoding at the AS400. 13488 is Unicode UCS-2.
						AS400Text text = new AS400Text(20, 13488);

						// Add the parameters to the parameter list
						// The values are converted from a java string to a byte array with the correct encoding
						// and a required length (pad the remaining space with blanks).
						// The character fields at the AS400 side must be initialized with blanks.
						paramList[0] = new ProgramParameter(text.toBytes(StringTools.pad(c.getObjectLibrary(), 10)));
						paramList[1] = new ProgramParameter(text.toBytes(StringTools.pad(c.getName(), 10)));
						paramList[2] = new ProgramParameter(text.toBytes(StringTools.pad(c.getObjectType(), 10)));
						// Add empty parameters for the result (Mode and Options).
						paramList[3] = new ProgramParameter(text.toBytes(StringTools.pad("", 7)), 14);
						paramList[4] = new ProgramParameter(text.toBytes(StringTools.pad("", 6)), 12);

						ProgramCall programCall = new ProgramCall(ibmI, path, paramList);

						// Run the program.
						if (programCall.run()) {
							// Get the values from the parameter list and convert them back to
							// java strings.
							// The pad characters are removed!
							String dataManagementType = ((String) text.toObject(paramList[3].getOutputData())).trim();
							String dataManagementOption = ((String) text.toObject(paramList[4].getOutputData())).trim();
							c.setDataManagementType(dataManagementType);
							c.setDataManagementOption(dataManagementOption);
							result = true;
						} else {
							// A failed program call is logged as a diagnostic with the host
							// messages, not raised as an exception.
							MessageManager.logDiagnostic(IBMiTools.concatenateAS400Messages(programCall.getMessageList()));
						}
					} catch (Exception e) {
						MessageManager.addException(e, 4).addDetail(8, "AART342G4");
					}
				}
			}
		}
		endAPIAction();
		return result;
	}
	
	/**
	 * Fonction de lecture du niveau initial d'un composant dans la version en référence (pour XRef inclue)
	 */
	public boolean getXRefLevel(Component c, Version v) {
		if (!IsConnected()) {
			return false;
		}
		AS400 iSeries = ArcadConnection.getAS400();
		try {
			beginAPIAction();
			// Construction de l'API de lecture du niveau XRef du composant.
			API api = new API("AARD214G1");
			APIFile[] files = new APIFile[] {
				initFields("AARDFLTF1", IXRefConstants.getFltFieldlist()),
				initFields("AARMVERF1", IXRefConstants.getVerFieldlist())
			};
			api.addFiles(files);
			ArrayList<APIParameter> paramList = new ArrayList<APIParameter>();
			// Getting the current version if no parameter provided
			if (v == null) {
				v = c.getVersion();
			}
			paramList.add(new APIParameter("IAP", c.getApplicationCode()));
			paramList.add(new APIParameter("CPS", UnicodeConverter.convertToCCSID37(c.getName().trim())));
			paramList.add(new APIParameter("TYP", c.getSourceType()));
			if (v != null) {
				paramList.add(new APIParameter("ver", v.getVersionNumber()));
			}
			APIParameter[] params = new APIParameter[paramList.size()];
			for (int i = 0; i < paramList.size(); i++) {
				params[i] = paramList.get(i);
			}
			api.addParameters(params);
			Program program = new Program(iSeries, api);
			APIResultSet rs = program.execute();
			// Only the first row is used. The method returns true even when no row comes back,
			// leaving the xref level ID unchanged.
			if (rs.next()) {
				c.setXrefLevelID(fillVersionID(rs, "AARMVERF1"));
			}
		} catch (Exception e) {
			// Any failure returns false without logging a message.
			return false;
		} finally {
			endAPIAction();
		}
		return true;
	}

}
