/*
 * Builds IBM i CL command strings as plain text and runs none of them; callers hand the result to
 * whatever executes commands. Each method appends the command name and then space-prefixed
 * KEYWORD(value) pairs to a StringBuilder, inserting arguments exactly as given, so a null
 * argument appears as the text null. Shorter overloads fill a default value and delegate to the
 * fuller form.
 */
package com.valmera.iunit.rdi.core;

/**
 * This class builds CL command strings for the IBM i Platform.
 *
 */
public class IBMiCommands {
	
	/**
	 * Each constant starts with a space so it can follow the command name or the previous
	 * parameter directly; the calling method appends the opening parenthesis and the value.
	 */
	private static final String PARAM_OBJ = " OBJ";
	private static final String PARAM_FILE = " FILE";
	private static final String PARAM_MBR = " MBR";
	private static final String PARAM_LIB = " LIB";
	/**
	 * Utility class behavior.
	 */
	private IBMiCommands() {
		super();
	}
	
	/**
	 * Passing a null library leaves the object name unqualified, so the system looks it up through
	 * the job's library list.
	 */
	public static String checkObjectCommand(String objectName, String objectType) {
		return checkObjectCommand(null, objectName, objectType);
	}
	
	public static String checkObjectCommand(String libraryName, String objectName, String objectType) {
		StringBuilder cmd = new StringBuilder();
		cmd.append("CHKOBJ");
		cmd.append(PARAM_OBJ).append("(");
		// Example: (null, "ARCAD_IUN", "*LIB") gives "CHKOBJ OBJ(ARCAD_IUN) OBJTYPE(*LIB)", while
		// ("QGPL", "X", "*PGM") gives "CHKOBJ OBJ(QGPL/X) OBJTYPE(*PGM)".
		if (libraryName != null)
			cmd.append(libraryName + "/");
		cmd.append(objectName + ")");
		cmd.append(" OBJTYPE(" + objectType + ")");
		return cmd.toString();
	}
	
	public static String crtDupObjectCommand(String objectName, String obectType, String fromLib, String toLib) {
		// A null newObj omits NEWOBJ, so the duplicate keeps the source object's name in toLib.
		return crtDupObjectCommand(objectName, obectType, fromLib, toLib, null);
	}
	
	public static String crtDupObjectCommand(String objectName, String obectType, String fromLib, String toLib,
			String newObj) {
		StringBuilder cmd = new StringBuilder();
		cmd.append("CRTDUPOBJ");
		cmd.append(" OBJ(" + objectName + ")");
		cmd.append(" FROMLIB(" + fromLib + ")");
		cmd.append(" OBJTYPE(" + obectType + ")");
		cmd.append(" TOLIB(" + toLib + ")");
		if (newObj != null)
			cmd.append(" NEWOBJ(" + newObj + ")");
		// DATA(*NO) is always added, so duplicated files are created without their records.
		cmd.append(" DATA(*NO)");
		return cmd.toString();
	}
	
	/**
	 * Both the file read and the output file are always library-qualified; the field descriptions
	 * of fromLibrary/fromObject are written to toLibrary/toObject.
	 */
	public static String displayFileRecordDescCommand(String fromLibrary, String fromObject, String toLibrary,
			String toObject) {
		StringBuilder cmd = new StringBuilder();
		cmd.append("DSPFFD");
		cmd.append(PARAM_FILE);
		cmd.append("(" + fromLibrary + "/");
		cmd.append(fromObject + ")");
		cmd.append(" OUTPUT(*OUTFILE)");
		cmd.append(" OUTFILE(" + toLibrary + "/");
		cmd.append(toObject + ")");
		return cmd.toString();
	}
	
	public static String crtSrcFileCommand(String libraryName, String srcFileName) {
		StringBuilder cmd = new StringBuilder();
		cmd.append("CRTSRCPF");
		cmd.append(PARAM_FILE);
		cmd.append("(" + libraryName + "/");
		cmd.append(srcFileName + ")");
		// The record length is fixed, so every source file created here has the same length.
		cmd.append(" RCDLEN(170)");
		return cmd.toString();
	}
	
	public static String addFileMbrCommand(String libraryName, String srcFileName, String memberName) {
		StringBuilder cmd = new StringBuilder();
		cmd.append("ADDPFM");
		cmd.append(PARAM_FILE);
		cmd.append("(" + libraryName + "/");
		cmd.append(srcFileName + ")");
		cmd.append(PARAM_MBR);
		cmd.append("(" + memberName + ")");
		// Every member added this way gets source type RPGLE, whatever file it is added to.
		cmd.append(" SRCTYPE(RPGLE)");
		return cmd.toString();
	}
	
	public static String clearPhysicalFileCommand(String libraryName, String srcFileName, String memberName) {
		StringBuilder cmd =  new StringBuilder();
		cmd.append("CLRPFM");
		cmd.append(PARAM_FILE);
		cmd.append("(" + libraryName + "/");
		cmd.append(srcFileName + ")");
		cmd.append(" MBR(" + memberName + ")");
		return cmd.toString();
	}
	
	public static String cpyFrmStmf(String fromPath, String toPath) {
		return cpyFrmStmf(fromPath, toPath, false);
	}
	
	/**
	 * When replace is false, MBROPT is left out and the command's own default applies; both paths
	 * are wrapped in single quotes.
	 */
	public static String cpyFrmStmf(String fromPath, String toPath, boolean replace) {
		StringBuilder cmd =  new StringBuilder();
		cmd.append("CPYFRMSTMF");
		cmd.append(" FROMSTMF('" + fromPath + "')");
		cmd.append(" TOMBR('" + toPath + "')");
		if (replace)
			cmd.append(" MBROPT(*REPLACE)");
		return cmd.toString();
	}
	
	public static String chgSysLibCommand(String libraryName) {
		// The default option *ADD adds the library to the system portion of the library list.
		return chgSysLibCommand(libraryName, "*ADD");
	}
	
	public static String chgSysLibCommand(String libraryName, String option) {
		StringBuilder cmd =  new StringBuilder();
		cmd.append("CHGSYSLIBL");
		cmd.append(PARAM_LIB);
		cmd.append("(" + libraryName + ")");
		cmd.append(" OPTION(" + option + ")");
		return cmd.toString();
	}
	
	public static String addLibCommand(String libraryName) {
		// The default *FIRST puts the library ahead of the others in the user portion of the
		// library list.
		return addLibCommand(libraryName, "*FIRST");
	}
	
	public static String addLibCommand(String libraryName, String position) {
		StringBuilder cmd =  new StringBuilder();
		cmd.append("ADDLIBLE");
		cmd.append(PARAM_LIB);
		cmd.append("(" + libraryName + ")");
		cmd.append(" POSITION(" + position + ")");
		return cmd.toString();
	}
	
	public static String rmvLibCommand(String libraryName) {
		StringBuilder cmd =  new StringBuilder();
		cmd.append("RMVLIBLE");
		cmd.append(" LIB(" + libraryName + ")");
		return cmd.toString();
	}
	
	public static String ovrDbfCommand(String fileName, String toLibraryName, String toFileName) {
		StringBuilder cmd =  new StringBuilder();
		cmd.append("OVRDBF");
		cmd.append(PARAM_FILE);
		cmd.append("(" + fileName + ")");
		cmd.append(" TOFILE(" + toLibraryName + "/");
		cmd.append(toFileName + ")");
		// OVRSCOPE(*JOB) keeps the override for the whole job until dltOvrDbfCommand removes it
		// with the matching LVL(*JOB).
		cmd.append(" OVRSCOPE(*JOB)");
		return cmd.toString();
	}
	
	public static String dltOvrDbfCommand(String fileName) {
		StringBuilder cmd =  new StringBuilder();
		cmd.append("DLTOVR");
		cmd.append(" FILE(" + fileName + ")");
		cmd.append(" LVL(*JOB)");
		return cmd.toString();
	}
	
	/**
	 * One library holds both the program and its source file, and the source member must share the
	 * program's name.
	 */
	public static String compileCommand(String libraryName, String srcFile, String programName) {
		StringBuilder cmd =  new StringBuilder();
		cmd.append("CRTBNDRPG");
		cmd.append(" PGM(" + libraryName + "/");
		cmd.append(programName + ")");
		cmd.append(" SRCFILE(" + libraryName + "/");
		cmd.append(srcFile + ")");
		cmd.append(" SRCMBR(" + programName + ")");
		cmd.append(" DFTACTGRP(*NO)");
		// DFTACTGRP(*NO) is needed for ACTGRP(*CALLER), which runs the program in its caller's
		// activation group.
		cmd.append(" ACTGRP(*CALLER)");
		return cmd.toString();
	}

	/**
	 * As in compileCommand, the object and its source share one library and the member carries the
	 * object's name.
	 */
	public static String crtSqlRpgCommand(String libraryName, String objName, String srcFile) {
		StringBuilder cmd =  new StringBuilder();
		cmd.append("CRTSQLRPGI");
		cmd.append(" OBJ(" + libraryName + "/");
		cmd.append(objName + ")");
		cmd.append(" SRCFILE(" + libraryName + "/");
		cmd.append(srcFile + ")");
		cmd.append(" SRCMBR(" + objName + ")");
		cmd.append(" COMMIT(*NONE)");
		cmd.append(" DBGVIEW(*SOURCE)");
		return cmd.toString();
	}
	
	/**
	 * Copies a database member path into a stream file, replacing any existing file at toPath.
	 */
	public static String copyFrmQtempToIfsCommand(String fromPath, String toPath) {
		StringBuilder cmd =  new StringBuilder();
		cmd.append("CPYTOSTMF");
		cmd.append(" FROMMBR('" + fromPath + "')");
		cmd.append(" TOSTMF('" + toPath + "')");
		cmd.append(" STMFOPT(*REPLACE)");
		cmd.append(" AUT(*INDIR)");
		return cmd.toString();
	}
	
	public static String rmvMbrCommand(String libraryName, String srcFileName, String memberName) {
		StringBuilder cmd =  new StringBuilder();
		cmd.append("RMVM");
		cmd.append(" FILE(" + libraryName + "/");
		cmd.append(srcFileName + ")");
		cmd.append(" MBR(" + memberName + ")");
		return cmd.toString();
	}

	public static String rstLib(String originalLibrary, String targetLibrary, String qualNameSavf, String aspDev) {
		// Builds the three-argument command first, so RSTASPDEV lands at the end, e.g. "...
		// MBROPT(*ALL) ALWOBJDIF(*ALL) RSTASPDEV(IASP1)".
		String cmd = rstLib(originalLibrary, targetLibrary, qualNameSavf);
		return cmd.concat(" RSTASPDEV(" + aspDev + ")");
	}
	
	public static String rstLib(String originalLibrary, String targetLibrary, String qualNameSavf) {
		StringBuilder cmd =  new StringBuilder();
		cmd.append("RSTLIB");
		cmd.append(" SAVLIB("+originalLibrary+")");
		cmd.append(" RSTLIB("+targetLibrary+")");
		cmd.append(" DEV(*SAVF)");
		cmd.append(" SAVF("+qualNameSavf+")");
		// All members are restored, and objects that differ from those on the system are still
		// allowed to restore.
		cmd.append(" MBROPT(*ALL) ALWOBJDIF(*ALL)");
		return cmd.toString();
	}
	
	public static String rstObj(String originalLibrary, String targetLibrary, String qualNameSavf) {
		StringBuilder cmd =  new StringBuilder();
		cmd.append("RSTOBJ");
		// OBJ(*ALL) restores every object saved from originalLibrary in the save file.
		cmd.append(" OBJ(*ALL)");
		cmd.append(" SAVLIB("+originalLibrary+")");
		cmd.append(" DEV(*SAVF)");
		cmd.append(" SAVF("+qualNameSavf+")");
		cmd.append(" RSTLIB("+targetLibrary+")");
		return cmd.toString();
	}
	
	public static String dltLib(String lib) {
		StringBuilder cmd =  new StringBuilder();
		cmd.append("DLTLIB");
		cmd.append(" LIB("+lib+")");
		return cmd.toString();
	}
}
