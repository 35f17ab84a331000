/*
 * Builds IBM i CL command strings by concatenation, one static method per command, grouped by
 * objects, files, libraries, sources, IFS and restore. No method runs a command or checks its
 * arguments. Values are inserted exactly as given, and a null becomes the text "null" unless the
 * method tests for it, as it does for the optional library in checkObjectCommand and the new name
 * in crtDupObjectCommand. Shorter overloads fill in a default and delegate to the longer form. The
 * private constructor prevents instances.
 */
package com.valmera.iunit.base.core;

/**
 * This class is just a collection of IBMi command templates
 *
 */
public class IBMiCommands {

	/**
	 * Each keyword starts with a space so it can follow the command name or a previous parameter
	 * directly.
	 */
	private static final String PARAM_OBJ = " OBJ";
	private static final String PARAM_FILE = " FILE";
	private static final String PARAM_MBR = " MBR";
	private static final String PARAM_LIB = " LIB";

	private IBMiCommands() {
	}

	// // // // // // // // // // // // // // // // // // //
	// OBJECTS
	// // // // // // // // // // // // // // // // // // //

	/**
	 * Build a CHKOBJ command
	 *
	 * @param objectName
	 * @param objectType
	 * @return
	 */
	public static String checkObjectCommand(String objectName, String objectType) {
		// A null library leaves the object unqualified; ("PGM1", "*PGM") gives CHKOBJ OBJ(PGM1)
		// OBJTYPE(*PGM).
		return checkObjectCommand(null, objectName, objectType);
	}

	/**
	 * Build a CHKOBJ command
	 *
	 * @param libraryName
	 * @param objectName
	 * @param objectType
	 * @return
	 */
	public static String checkObjectCommand(String libraryName, String objectName, String objectType) {
		StringBuilder cmd = new StringBuilder();

		cmd.append("CHKOBJ");
		cmd.append(PARAM_OBJ).append("(");
		// The qualifier is written only for a non-null library; with "MYLIB" the parameter becomes
		// OBJ(MYLIB/PGM1).
		if (libraryName != null) {
			cmd.append(libraryName + "/");
		}
		cmd.append(objectName + ")");
		cmd.append(" OBJTYPE(" + objectType + ")");

		return cmd.toString();
	}

	public static String crtDupObjectCommand(String objectName, String obectType, String fromLib, String toLib) {
		// Delegates with a null new name, so no NEWOBJ parameter is written.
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
		// NEWOBJ is added only for a non-null name. Either way the command always ends with
		// DATA(*NO).
		if (newObj != null) {
			cmd.append(" NEWOBJ(" + newObj + ")");
		}
		cmd.append(" DATA(*NO)");

		return cmd.toString();
	}

	// // // // // // // // // // // // // // // // // // //
	// FILES
	// // // // // // // // // // // // // // // // // // //

	/**
	 * Display file field description into an out file
	 *
	 * @param fromLibrary
	 * @param fromObject
	 * @param toLibrary
	 * @param toObject
	 * @return
	 */
	public static String displayFileRecordDescCommand(String fromLibrary, String fromObject, String toLibrary,
			String toObject) {
		// ("LIB1", "FILE1", "QTEMP", "OUT1") gives DSPFFD FILE(LIB1/FILE1) OUTPUT(*OUTFILE)
		// OUTFILE(QTEMP/OUT1).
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

	/**
	 * Build a CRTSRCPF command
	 *
	 * @param libraryName
	 * @param srcFileName
	 * @return
	 */
	public static String crtSrcFileCommand(String libraryName, String srcFileName) {
		StringBuilder cmd = new StringBuilder();
		cmd.append("CRTSRCPF");
		cmd.append(PARAM_FILE);
		cmd.append("(" + libraryName + "/");
		cmd.append(srcFileName + ")");
		// The record length is fixed at 170; no overload lets a caller choose another.
		cmd.append(" RCDLEN(170)");
		return cmd.toString();
	}

	/**
	 * Build an ADDPFM command
	 *
	 * @param libraryName
	 * @param srcFileName
	 * @param memberName
	 * @return
	 */
	public static String addFileMbrCommand(String libraryName, String srcFileName, String memberName) {
		StringBuilder cmd = new StringBuilder();
		cmd.append("ADDPFM");
		cmd.append(PARAM_FILE);
		cmd.append("(" + libraryName + "/");
		cmd.append(srcFileName + ")");
		cmd.append(PARAM_MBR);
		cmd.append("(" + memberName + ")");
		// The source type is always RPGLE, whatever the member will hold.
		cmd.append(" SRCTYPE(RPGLE)");

		return cmd.toString();
	}

	/**
	 * Build a CLRPFM command
	 *
	 * @param libraryName
	 * @param srcFileName
	 * @param memberName
	 * @return
	 */
	public static String clearPhysicalFileCommand(String libraryName, String srcFileName, String memberName) {
		StringBuilder cmd = new StringBuilder();
		cmd.append("CLRPFM");
		cmd.append(PARAM_FILE);
		cmd.append("(" + libraryName + "/");
		cmd.append(srcFileName + ")");
		// Written inline rather than through PARAM_MBR, but the text is identical, e.g. CLRPFM
		// FILE(LIB1/SRC) MBR(M1).
		cmd.append(" MBR(" + memberName + ")");
		return cmd.toString();
	}

	public static String cpyFrmStmf(String fromPath, String toPath) {
		// Without the flag no MBROPT parameter is written.
		return cpyFrmStmf(fromPath, toPath, false);
	}

	public static String cpyFrmStmf(String fromPath, String toPath, boolean replace) {
		StringBuilder cmd = new StringBuilder();
		cmd.append("CPYFRMSTMF");
		// Both paths are placed inside single quotes exactly as given.
		cmd.append(" FROMSTMF('" + fromPath + "')");
		cmd.append(" TOMBR('" + toPath + "')");
		// MBROPT(*REPLACE) is appended only when replace is true.
		if (replace) {
			cmd.append(" MBROPT(*REPLACE)");
		}

		return cmd.toString();
	}

	// // // // // // // // // // // // // // // // // // //
	// LIBS
	// // // // // // // // // // // // // // // // // // //

	/**
	 * Build a CHGSYSLIBL command
	 *
	 * @param libraryName
	 * @return
	 */
	public static String chgSysLibCommand(String libraryName) {
		// The option defaults to *ADD, so "MYLIB" gives CHGSYSLIBL LIB(MYLIB) OPTION(*ADD).
		return chgSysLibCommand(libraryName, "*ADD");
	}

	/**
	 * Build a CHGSYSLIBL command
	 *
	 * @param libraryName
	 * @param option
	 * @return
	 */
	public static String chgSysLibCommand(String libraryName, String option) {
		StringBuilder cmd = new StringBuilder();
		cmd.append("CHGSYSLIBL");
		cmd.append(PARAM_LIB);
		cmd.append("(" + libraryName + ")");
		cmd.append(" OPTION(" + option + ")");
		return cmd.toString();
	}

	/**
	 * Build a ADDLIBLE command
	 *
	 * @param libraryName
	 * @return
	 */
	public static String addLibCommand(String libraryName) {
		// The position defaults to *FIRST, so "MYLIB" gives ADDLIBLE LIB(MYLIB) POSITION(*FIRST).
		return addLibCommand(libraryName, "*FIRST");
	}

	/**
	 * Build a ADDLIBLE command
	 *
	 * @param libraryName
	 * @param position
	 * @return
	 */
	public static String addLibCommand(String libraryName, String position) {
		StringBuilder cmd = new StringBuilder();
		cmd.append("ADDLIBLE");
		cmd.append(PARAM_LIB);
		cmd.append("(" + libraryName + ")");
		cmd.append(" POSITION(" + position + ")");
		return cmd.toString();
	}

	/**
	 * Build a RMVLIBLE command
	 *
	 * @param libraryName
	 * @return
	 */
	public static String rmvLibCommand(String libraryName) {
		StringBuilder cmd = new StringBuilder();
		cmd.append("RMVLIBLE");
		cmd.append(" LIB(" + libraryName + ")");
		return cmd.toString();
	}

	public static String ovrDbfCommand(String fileName, String toLibraryName, String toFileName) {
		// The override has job scope, matching the LVL(*JOB) that dltOvrDbfCommand writes for the
		// same file name. ("F1", "LIB1", "F2") gives OVRDBF FILE(F1) TOFILE(LIB1/F2)
		// OVRSCOPE(*JOB).
		StringBuilder cmd = new StringBuilder();
		cmd.append("OVRDBF");
		cmd.append(PARAM_FILE);
		cmd.append("(" + fileName + ")");
		cmd.append(" TOFILE(" + toLibraryName + "/");
		cmd.append(toFileName + ")");
		cmd.append(" OVRSCOPE(*JOB)");

		return cmd.toString();
	}

	public static String dltOvrDbfCommand(String fileName) {
		StringBuilder cmd = new StringBuilder();
		cmd.append("DLTOVR");
		cmd.append(" FILE(" + fileName + ")");
		cmd.append(" LVL(*JOB)");

		return cmd.toString();
	}

	// // // // // // // // // // // // // // // // // // //
	// SRC
	// // // // // // // // // // // // // // // // // // //

	public static String compileCommand(String libraryName, String srcFile, String programName) {
		// The program, the source file and the member all use libraryName, and the member takes
		// programName. ("LIB1", "QRPGLESRC", "PGM1") gives CRTBNDRPG PGM(LIB1/PGM1)
		// SRCFILE(LIB1/QRPGLESRC) SRCMBR(PGM1) DFTACTGRP(*NO) ACTGRP(*CALLER).
		StringBuilder cmd = new StringBuilder();
		cmd.append("CRTBNDRPG");
		cmd.append(" PGM(" + libraryName + "/");
		cmd.append(programName + ")");
		cmd.append(" SRCFILE(" + libraryName + "/");
		cmd.append(srcFile + ")");
		cmd.append(" SRCMBR(" + programName + ")");
		cmd.append(" DFTACTGRP(*NO)");
		cmd.append(" ACTGRP(*CALLER)");

		return cmd.toString();
	}

	public static String crtSqlRpgCommand(String libraryName, String objName, String srcFile) {
		// Follows the same pattern as compileCommand, with the object and member sharing objName
		// in libraryName. Note the argument order here is library, object, source file, whereas
		// compileCommand takes library, source file, program.
		StringBuilder cmd = new StringBuilder();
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

	// // // // // // // // // // // // // // // // // // //
	// IFS
	// // // // // // // // // // // // // // // // // // //

	public static String copyFrmQtempToIfsCommand(String fromPath, String toPath) {
		// The options are fixed: an existing stream file is always replaced, and AUT(*INDIR) is
		// always written.
		StringBuilder cmd = new StringBuilder();
		cmd.append("CPYTOSTMF");
		cmd.append(" FROMMBR('" + fromPath + "')");
		cmd.append(" TOSTMF('" + toPath + "')");
		cmd.append(" STMFOPT(*REPLACE)");
		cmd.append(" AUT(*INDIR)");

		return cmd.toString();
	}

	public static String rmvMbrCommand(String libraryName, String srcFileName, String memberName) {
		StringBuilder cmd = new StringBuilder();
		// Uses the same FILE/MBR layout as addFileMbrCommand, but without a source type.
		cmd.append("RMVM");
		cmd.append(PARAM_FILE);
		cmd.append("(" + libraryName + "/");
		cmd.append(srcFileName + ")");
		cmd.append(PARAM_MBR);
		cmd.append("(" + memberName + ")");

		return cmd.toString();
	}

	public static String rstLib(String originalLibrary, String targetLibrary, String qualNameSavf, String aspDev) {
		// Builds the three-argument form first, then appends RSTASPDEV after its fixed options, so
		// that parameter always comes last.
		String cmd = rstLib(originalLibrary, targetLibrary, qualNameSavf);
		return cmd.concat(" RSTASPDEV(" + aspDev + ")");

	}

	public static String rstLib(String originalLibrary, String targetLibrary, String qualNameSavf) {
		StringBuilder cmd = new StringBuilder();
		cmd.append("RSTLIB");
		cmd.append(" SAVLIB(" + originalLibrary + ")");
		cmd.append(" RSTLIB(" + targetLibrary + ")");
		cmd.append(" DEV(*SAVF)");
		cmd.append(" SAVF(" + qualNameSavf + ")");
		// Both rstLib overloads write these two *ALL options.
		cmd.append(" MBROPT(*ALL) ALWOBJDIF(*ALL)");

		return cmd.toString();
	}

	/**
	 * Command to restore all objects of a saved library from a save file into another library.
	 *
	 * @param originalLibrary
	 * @param targetLibrary
	 * @param qualNameSavf
	 * @return
	 */
	public static String rstObj(String originalLibrary, String targetLibrary, String qualNameSavf) {
		// Unlike rstLib, this form restores OBJ(*ALL) and writes no MBROPT or ALWOBJDIF. The
		// arguments keep rstLib's order: saved library, target library, save file.
		StringBuilder cmd = new StringBuilder();
		cmd.append("RSTOBJ");
		cmd.append(" OBJ(*ALL)");
		cmd.append(" SAVLIB(" + originalLibrary + ")");
		cmd.append(" DEV(*SAVF)");
		cmd.append(" SAVF(" + qualNameSavf + ")");
		cmd.append(" RSTLIB(" + targetLibrary + ")");

		return cmd.toString();
	}

	public static String dltLib(String lib) {
		StringBuilder cmd = new StringBuilder();
		cmd.append("DLTLIB");
		cmd.append(" LIB(" + lib + ")");

		return cmd.toString();
	}

	public static String chgSysLiblPgm() {
		StringBuilder cmd = new StringBuilder();
		// Takes no arguments, and the program name is written unqualified.
		cmd.append("CALL PGM(AARI001R1)");

		return cmd.toString();
	}

	public static String chkLib(String libname) {
		// ("MYLIB") gives CHKOBJ OBJ(QSYS/MYLIB) OBJTYPE(*LIB), the same string as
		// checkObjectCommand("QSYS", "MYLIB", "*LIB").
		StringBuilder cmd = new StringBuilder("CHKOBJ OBJ(QSYS/");
		cmd.append(libname);
		cmd.append(") OBJTYPE(*LIB)");

		return cmd.toString();
	}

}
