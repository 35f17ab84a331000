package com.valmera.core.model.xref;

/**
 * The fields the xref queries ask the host API programs for, by file. Each
 * list holds the fields read back from the files it is used with.
 */
public final class IXRefConstants {

	private IXRefConstants() {
	}

	private static final String[] ALS_FIELDLIST = { "AL2_CALIAS" };
	private static final String[] ARCRETF1_FIELDLIST = { "RET_NCOD", "RET_CMSGID", "RET_WMSDTA", "RET_JFLD", "RET_JPRCNA", "RET_CMSLV1", "RET_CMSLV2" };
	private static final String[] ARDFLAF1_FIELDLIST = { "FLA_CLITTY", "FLA_CVALUE" };
	private static final String[] ARDFPRF1_FIELDLIST = { "FPR_CISDEF", "FPR_CISEXP", "FPR_CISUSE", "FPR_CPTTYP", "FPR_JNAMEI", "FPR_JNAMEL", "FPR_JOBJ", "FPR_JXNAME", "FPR_NPROC" };
	private static final String[] ARDFPRF1_FIELDLIST2 = { "FPR_CISDEF", "FPR_CISEXP", "FPR_CISUSE", "FPR_CPTTYP", "FPR_JNAMEI", "FPR_JNAMEL", "FPR_JOBJ", "FPR_JXNAME", "FPR_NPROC" };
	private static final String[] ARDPXRF1_FIELDLIST = { "PXR_CLIG", "PXR_JOBJ2" };
	private static final String[] ARM180F2_FIELDLIST = { "T82_COBEXI", "T82_COBTXT", "T82_NBRCD" };
	private static final String[] FLC_FIELDLIST = { "FLC_JFLD2" };
	private static final String[] FLF_FIELDLIST = { "FLF_CINPUT", "FLF_COUTPU", "FLF_JFIL", "FLF_JRFFLD", "FLF_JRFFMT" };
	private static final String[] FLR_FIELDLIST = { "FLR_CFLDTY", "FLR_CISDEF", "FLR_CLIG", "FLR_CTXT", "FLR_CUSED", "FLR_JFLD", "FLR_NDEC", "FLR_NLEN", "FLR_NPROC", "FLR_NQUAL" };
	private static final String[] FLT_FIELDLIST = { "FLT_CDSDEF", "FLT_CEXTRN", "FLT_CFIL", "FLT_CFLDOP", "FLT_CFLDXR", "FLT_CLIG", "FLT_CLITXR", "FLT_CMSGID", "FLT_CMSGXR", "FLT_COBJXR", "FLT_CSRCXR", "FLT_CSTS1", "FLT_CSTS2", "FLT_CUSFLD", "FLT_CVER", "FLT_JJNAM", "FLT_JJNBR", "FLT_JJUSR", "FLT_JLIB", "FLT_JSYST", "FLT_JXLIB", "FLT_TPCSD", "FLT_TPCST" };
	private static final String[] FLT_FIELDLISTALL = { "FLT_CDSDEF", "FLT_CEXTRN", "FLT_CFIL", "FLT_CFLDOP", "FLT_CFLDXR", "FLT_CLIG", "FLT_CLITXR", "FLT_CMSGID", "FLT_CMSGXR", "FLT_COBJXR", "FLT_CSRCXR", "FLT_CSTS1", "FLT_CSTS2", "FLT_CUSFLD", "FLT_CVER", "FLT_JJNAM", "FLT_JJNBR", "FLT_JJUSR", "FLT_JLIB", "FLT_JSYST", "FLT_JXLIB", "FLT_TPCSD", "FLT_TPCST" };
	private static final String[] IFS_FIELDLIST = { "IF2_CIOBJX" };
	private static final String[] ILE_FIELDLIST = { "ILE_CACTIV", "ILE_CBAPP", "ILE_CBTYPE", "ILE_CENTRY", "ILE_CTMAJ", "ILE_CUSED", "ILE_JBOBJ", "ILE_JLIB", "ILE_NORD" };
	private static final String[] LCK_FIELDLIST = { "LCK_CENV", "LCK_CVER", "LCK_JLIB" };
	private static final String[] MOB_FIELDLIST = { "MOB_CCHXLC", "MOB_CCPLOK", "MOB_CENV", "MOB_CRNM", "MOB_CRNTYP", "MOB_CTMAJ", "MOB_CTYPE", "MOB_CVDMNG", "MOB_CVDMOP", "MOB_CVDMOV", "MOB_CVER", "MOB_JLIB", "MOB_JOBJ", "MOB_JPGMR", "MOB_JRNOBJ", "MOB_JSRCL", "MOB_JVDMOF", "MOB_JVDMPG", "MOB_TPCPLD", "MOB_TPCPLT" };
	private static final String[] MSO_FIELDLIST = { "MSO_CCHLCL", "MSO_CCHSRF", "MSO_CCHTYP", "MSO_CCHXLC", "MSO_CENV", "MSO_CRNM", "MSO_CRNTYP", "MSO_CTMAJ", "MSO_CTXT", "MSO_CTYPE", "MSO_CVER", "MSO_JLIB", "MSO_JOBJ", "MSO_JPGMR", "MSO_JRNOBJ", "MSO_JSRCF", "MSO_TEXPT", "MSO_TIMPT", "MSO_TUSRCD", "MSO_TUSRCT" };
	private static final String[] MXR2_FIELDLIST = { "MXR_CAPP", "MXR_CMSGID", "MXR_CTYPE", "MXR_CVER", "MXR_JLIB", "MXR_JMSGF", "MXR_JMSGL", "MXR_JOBJ", "MXR_JSRCF", "MXR_NSPEC" };
	private static final String[] MXR_FIELDLIST = { "MXR_CAPP", "MXR_CMSGID", "MXR_CTYPE", "MXR_CVER", "MXR_JLIB", "MXR_JMSGF", "MXR_JMSGL", "MXR_JOBJ", "MXR_JSRCF", "MXR_NSPEC" };
	private static final String[] SRC_FIELDLIST = { "REP_CAPP", "REP_CATR", "REP_CSTYP1", "REP_CSTYP2", "REP_CTXT", "REP_CTYPE", "REP_CVERCR", "REP_CVERDL", "REP_CVERPR", "REP_CVERRF", "REP_CXTYPE", "REP_JAUTH", "REP_JLIB", "REP_JOBJ", "REP_JSRCF", "REP_JXLIB", "REP_TDLTD", "REP_TOCRTD", "REP_TOCRTT" };
	private static final String[] SRC_FIELDLIST3 = { "REP_CAPP", "REP_CATR", "REP_CSTYP1", "REP_CSTYP2", "REP_CTXT", "REP_CTYPE", "REP_CVERCR", "REP_CVERDL", "REP_CVERPR", "REP_CVERRF", "REP_CXTYPE", "REP_JAUTH", "REP_JLIB", "REP_JOBJ", "REP_JSRCF", "REP_JXLIB", "REP_TDLTD", "REP_TOCRTD", "REP_TOCRTT" };
	private static final String[] SXR_FIELDLIST = { "SXR_CREFTY", "SXR_CTYPE", "SXR_CTYPE2", "SXR_JLIB", "SXR_JLIB2", "SXR_JOBJ", "SXR_JOBJ2", "SXR_JSRCF", "SXR_JSRCF2" };
	private static final String[] USGDTL_FIELDLIST = { "D60_COXRAT" };
	private static final String[] VER_FIELDLIST = { "VER_CENV", "VER_CTXT", "VER_CVER", "VER_CVERTY", "VER_TOPND", "VER_TOPNT", "VER_TPRDD", "VER_TPRDT" };
	private static final String[] XRE_FIELDLIST = { "OXR_CCALTY", "OXR_CTYPE2", "OXR_JCMD", "OXR_JLIB", "OXR_JLIB2", "OXR_JOBJ", "OXR_JOBJ2", "OXR_JOVRNA", "OXR_NUSAGE", "XRFNAM", "XROBJT" };
	private static final String[] XRF_FIELDLIST = { "XRF_JLIB2", "XRF_JOBJ", "XRF_JOBJ2", "XRF_NUSAGE" };

	/**
	 * @return a copy of the fields read from AARDALSF2.
	 */
	public static String[] getAlsFieldlist() {
		return ALS_FIELDLIST.clone();
	}

	/**
	 * @return a copy of the fields read from AARKRETF1.
	 */
	public static String[] getArcretf1Fieldlist() {
		return ARCRETF1_FIELDLIST.clone();
	}

	/**
	 * @return a copy of the fields read from AARDFLAF1.
	 */
	public static String[] getArdflaf1Fieldlist() {
		return ARDFLAF1_FIELDLIST.clone();
	}

	/**
	 * @return a copy of the fields read from AARDFPRF1.
	 */
	public static String[] getArdfprf1Fieldlist() {
		return ARDFPRF1_FIELDLIST.clone();
	}

	/**
	 * @return a copy of the fields read from AARDFPRF1.
	 */
	public static String[] getArdfprf1Fieldlist2() {
		return ARDFPRF1_FIELDLIST2.clone();
	}

	/**
	 * @return a copy of the fields read from AARDPXRF1.
	 */
	public static String[] getArdpxrf1Fieldlist() {
		return ARDPXRF1_FIELDLIST.clone();
	}

	/**
	 * @return a copy of the fields read from AARD082F1.
	 */
	public static String[] getArm180f2Fieldlist() {
		return ARM180F2_FIELDLIST.clone();
	}

	/**
	 * @return a copy of the fields read from AARDFLCF1.
	 */
	public static String[] getFlcFieldlist() {
		return FLC_FIELDLIST.clone();
	}

	/**
	 * @return a copy of the fields read from AARDFLFF1.
	 */
	public static String[] getFlfFieldlist() {
		return FLF_FIELDLIST.clone();
	}

	/**
	 * @return a copy of the fields read from AARDFLRF1.
	 */
	public static String[] getFlrFieldlist() {
		return FLR_FIELDLIST.clone();
	}

	/**
	 * @return a copy of the fields read from AARDFLTF1, AARDFLTF2, AARDFLTF3.
	 */
	public static String[] getFltFieldlist() {
		return FLT_FIELDLIST.clone();
	}

	/**
	 * @return a copy of the fields read from AARDFLTF1.
	 */
	public static String[] getFltFieldlistall() {
		return FLT_FIELDLISTALL.clone();
	}

	/**
	 * @return a copy of the fields read from AARDIFSF2.
	 */
	public static String[] getIfsFieldlist() {
		return IFS_FIELDLIST.clone();
	}

	/**
	 * @return a copy of the fields read from AARDILEF1.
	 */
	public static String[] getIleFieldlist() {
		return ILE_FIELDLIST.clone();
	}

	/**
	 * @return a copy of the fields read from AARMLCKF1, AARMLCKF2, AARMLCKF3.
	 */
	public static String[] getLckFieldlist() {
		return LCK_FIELDLIST.clone();
	}

	/**
	 * @return a copy of the fields read from AARMMOBF1.
	 */
	public static String[] getMobFieldlist() {
		return MOB_FIELDLIST.clone();
	}

	/**
	 * @return a copy of the fields read from AARMMSOF1.
	 */
	public static String[] getMsoFieldlist() {
		return MSO_FIELDLIST.clone();
	}

	/**
	 * @return a copy of the fields read from AARDMXRF1.
	 */
	public static String[] getMxr2Fieldlist() {
		return MXR2_FIELDLIST.clone();
	}

	/**
	 * @return a copy of the fields read from AARDMXRF1.
	 */
	public static String[] getMxrFieldlist() {
		return MXR_FIELDLIST.clone();
	}

	/**
	 * @return a copy of the fields read from AARDREPF1, AARDREPF2, AARDREPF3.
	 */
	public static String[] getSrcFieldlist() {
		return SRC_FIELDLIST.clone();
	}

	/**
	 * @return a copy of the fields read from AARDREPF1, AARDREPF2.
	 */
	public static String[] getSrcFieldlist3() {
		return SRC_FIELDLIST3.clone();
	}

	/**
	 * @return a copy of the fields read from AARDSXRF1.
	 */
	public static String[] getSxrFieldlist() {
		return SXR_FIELDLIST.clone();
	}

	/**
	 * @return a copy of the fields read from AARD260F1.
	 */
	public static String[] getUsgdtlFieldlist() {
		return USGDTL_FIELDLIST.clone();
	}

	/**
	 * @return a copy of the fields read from AARMVERF1, AARMVERF2, AARMVERF3, AARMVERF4.
	 */
	public static String[] getVerFieldlist() {
		return VER_FIELDLIST.clone();
	}

	/**
	 * @return a copy of the fields read from AARDOXRF1, XRE.
	 */
	public static String[] getXreFieldlist() {
		return XRE_FIELDLIST.clone();
	}

	/**
	 * @return a copy of the fields read from AARD262F1.
	 */
	public static String[] getXrfFieldlist() {
		return XRF_FIELDLIST.clone();
	}
}
