package com.valmera.core.model.db.arcad;

import com.valmera.core.model.CoreEntity;

/**
 * Parameters of the DDS-to-SQL conversion command.
 */
public class CvtDdsSqlParameters extends CoreEntity {

	private String ccsidOpt;
	private String chkCst;
	private String cvtSqlPrj;
	private String ddsSrcFile;
	private String ddsSrcLibrary;
	private String decMpt;
	private String file;
	private String fileAttr;
	private String fileLabel;
	private String library;
	private String listLibrary;
	private String listName;
	private String longName;
	private String marginString;
	private String multiMbAct;
	private String multiMbFldLength;
	private String multiMbFldLongName;
	private String multiMbFldName;
	private String multiMbFldText;
	private String multiMbFldType;
	private String multiMbInf;
	private String pfKeyAct;
	private String pfKeyNewIndexLfName;
	private String refCst;
	private String refFile;
	private String rmvQual;
	private String rnmFld;
	private String rtvDdsCmt;
	private String shareFmtPfIfLfSameFlds;
	private String shrFmt;
	private String srcFile;
	private String srcLibrary;
	private String srcMbr;
	private String wngMsg;
	private boolean replace;
	private boolean updTfrLog;

	public String getCcsidOpt() {
		return ccsidOpt;
	}

	public String getChkCst() {
		return chkCst;
	}

	public String getCvtSqlPrj() {
		return cvtSqlPrj;
	}

	public String getDdsSrcFile() {
		return ddsSrcFile;
	}

	public String getDdsSrcLibrary() {
		return ddsSrcLibrary;
	}

	public String getDecMpt() {
		return decMpt;
	}

	public String getFile() {
		return file;
	}

	public String getFileAttr() {
		return fileAttr;
	}

	public String getFileLabel() {
		return fileLabel;
	}

	public String getLibrary() {
		return library;
	}

	public String getListLibrary() {
		return listLibrary;
	}

	public String getListName() {
		return listName;
	}

	public String getLongName() {
		return longName;
	}

	public String getMarginString() {
		return marginString;
	}

	public String getMultiMbAct() {
		return multiMbAct;
	}

	public String getMultiMbFldLength() {
		return multiMbFldLength;
	}

	public String getMultiMbFldLongName() {
		return multiMbFldLongName;
	}

	public String getMultiMbFldName() {
		return multiMbFldName;
	}

	public String getMultiMbFldText() {
		return multiMbFldText;
	}

	public String getMultiMbFldType() {
		return multiMbFldType;
	}

	public String getMultiMbInf() {
		return multiMbInf;
	}

	public String getPfKeyAct() {
		return pfKeyAct;
	}

	public String getPfKeyNewIndexLfName() {
		return pfKeyNewIndexLfName;
	}

	public String getRefCst() {
		return refCst;
	}

	public String getRefFile() {
		return refFile;
	}

	public String getRmvQual() {
		return rmvQual;
	}

	public String getRnmFld() {
		return rnmFld;
	}

	public String getRtvDdsCmt() {
		return rtvDdsCmt;
	}

	public String getShareFmtPfIfLfSameFlds() {
		return shareFmtPfIfLfSameFlds;
	}

	public String getShrFmt() {
		return shrFmt;
	}

	public String getSrcFile() {
		return srcFile;
	}

	public String getSrcLibrary() {
		return srcLibrary;
	}

	public String getSrcMbr() {
		return srcMbr;
	}

	public String getWngMsg() {
		return wngMsg;
	}

	public boolean isReplace() {
		return replace;
	}

	public boolean isUpdTfrLog() {
		return updTfrLog;
	}
}
