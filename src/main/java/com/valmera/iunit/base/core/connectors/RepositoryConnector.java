package com.valmera.iunit.base.core.connectors;

import com.valmera.core.connectors.ArcadConnector;
import com.valmera.aev.core.messages.MessageManager;
import com.valmera.core.connection.ArcadConnection;
import com.valmera.core.connection.UnicodeConverter;
import com.valmera.core.connectors.ArcadConnectorContainer;
import com.valmera.iunit.base.core.ResourceUtils;
import com.valmera.iunit.base.core.IBMiCommands;
import com.valmera.iunit.base.core.connectors.logger.AbstractConnectorLogger;
import com.valmera.iunit.base.core.connectors.logger.ConnectorLoggerFactory;
import com.valmera.iunit.base.core.model.Repository;
import com.ibm.as400.access.AS400;
import com.ibm.as400.access.AS400PackedDecimal;
import com.ibm.as400.access.CommandCall;
import com.ibm.as400.access.Job;
import com.ibm.as400.access.ProgramCall;
import com.ibm.as400.access.ProgramParameter;
import com.ibm.as400.access.QSYSObjectPathName;
import com.valmera.aev.core.tools.StringTools;
import com.valmera.iunit.base.core.IUnitConnection;
import com.valmera.iunit.base.core.model.IUnitObject;
import com.valmera.iunit.base.core.model.Repositories;
import com.valmera.iunit.base.core.model.RepositoryLibraries;
import com.valmera.iunit.base.core.model.RepositoryLibrary;
import com.valmera.iunit.base.core.model.IUnitBoundObject;
import com.valmera.iunit.base.core.model.IUnitBoundObjects;
import com.valmera.iunit.base.core.model.IUnitDataStructure;
import com.valmera.iunit.base.core.model.IUnitDataStructures;
import com.valmera.iunit.base.core.model.IUnitParameter;
import com.valmera.iunit.base.core.model.IUnitSourceMember;
import com.valmera.iunit.base.core.model.IUnitProcedure;
import com.valmera.iunit.base.core.model.IUnitTestCase;
import com.valmera.iunit.base.core.model.IUnitParameters;
import com.valmera.iunit.base.core.model.IUnitResult;
import com.valmera.iunit.base.core.model.IUnitStep;
import com.valmera.iunit.base.core.model.IUnitSteps;
import com.valmera.iunit.base.core.model.IUnitTestSuite;
import com.valmera.iunit.base.core.model.IUnitVariable;
import com.valmera.iunit.base.core.model.IUnitVariables;
import com.ibm.as400.access.AS400Text;
import com.valmera.iunit.base.core.model.IUnitProcedureDependency;
import com.valmera.iunit.base.core.model.IUnitTestSuites;
import com.ibm.as400.access.IFSFile;
import com.valmera.core.commands.ArcadCommands;
import com.valmera.iunit.base.core.junit.project.model.ExternalRepository;
import com.valmera.iunit.base.core.utils.FTPUtils;
import com.ibm.as400.access.AS400SecurityException;
import com.valmera.iunit.base.core.model.IUnitParameterField;
import com.valmera.iunit.base.core.utils.IUnitJSONParser;
import com.valmera.iunit.base.core.utils.MappingTestCaseValues;
import com.valmera.iunit.base.core.model.IUnitField;
import com.valmera.iunit.base.core.model.IUnitFileDependency;
import com.valmera.iunit.base.core.model.IUnitProgramDependency;
import com.valmera.iunit.base.core.model.IUnitDebugSource;
import com.ibm.as400.access.AS400JDBCConnection;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.sql.CallableStatement;
import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.sql.Types;
import java.text.MessageFormat;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.sql.DatabaseMetaData;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.sql.PreparedStatement;
import java.util.ArrayList;
import java.util.List;
import java.util.LinkedHashMap;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileWriter;
import java.io.IOException;
import java.io.Writer;
import java.util.Map;

/**
 * Reads and writes test cases and their parameters in the AARIUTCF1 and AARIUTPF1 repository
 * tables. Every database method returns false, or an empty result, when the connector is not
 * connected. Every database method reports SQL errors through MessageManager instead of throwing
 * them.
 * <p>
 * Connector that reads and writes test case data in the AARI* files and calls the test program.
 * Every public operation first checks the connection and reports failure through its return value
 * instead of throwing.
 * <p>
 * Runs repository operations and IBM i commands over the parent's SQL connection, using work files
 * in QTEMP. Each method returns false, null or a failed result when no connection is available.
 * <p>
 * Runs repository queries and license checks against an IBM i system, through the parent's JDBC
 * connection and through AS400 program calls.
 */
@SuppressWarnings("nls")
public class RepositoryConnector extends ArcadConnector {

    public static final String VARIABLE_LINKAPP = "LNKAPP";
    public static final String VARIABLE_LINKSCM = "INSTALEDCM";
    public static final String VARIABLE_IFSDIR = "JOBLOGPATH";
    public static final String VARIABLE_CCIFSDIR = "CCDIR";
    public static final String VARIABLE_LICCURDATE = "LICCURDATE";

    /* Liste des bibliothèque */
    public static final String QTEMP = "QTEMP";
    public static final String QMOCKSRC = "QMOCKSRC";

    /* Liste des objet */
    public static final String TYPE_FILE = "*FILE";

    public static final String LAST = "*LAST";

    public static final String AARIUTCF1 = "AARIUTCF1";
    public static final String AARIUTPF1 = "AARIUTPF1";
    public static final String AARIPRQF1 = "AARIPRQF1";
    public static final String AARIINLF1 = "AARIINLF1";
    public static final String AARILIBF1 = "AARILIBF1";
    public static final String AARIWRKF7 = "AARIWRKF7";
    public static final String AARIWRKF8 = "AARIWRKF8";
    public static final String AARIWRKF16= "AARIWRKF16";
    public static final String AARIWRKF17 = "AARIWRKF17";


    private static final String CON_ERR = "Connection error"; //$NON-NLS-1$

    private static final String LIB_LIST = "*LIBL"; //$NON-NLS-1$
    private static final String READ_ONLY = " FOR READ ONLY OPTIMIZE FOR ALL ROWS "; //$NON-NLS-1$

    private static final String CALL = " CALL "; //$NON-NLS-1$

    private static final String VALUES= "VALUES"; //$NON-NLS-1$
    private static final String SYV_CVALUE="SYV_CVALUE"; //$NON-NLS-1$
    private static final String RPO_IREPID= "RPO_IREPID"; //$NON-NLS-1$
    private static final String RPO_CREPNM = "RPO_CREPNM"; //$NON-NLS-1$
    private static final String RPO_CRTXT = "RPO_CRTXT"; //$NON-NLS-1$
    private static final String RPO_JASPNM = "RPO_JASPNM"; //$NON-NLS-1$
    private static final String RPO_CVER= "RPO_CVER"; //$NON-NLS-1$

    private static final String OBJ_IOBJID = "OBJ_IOBJID"; //$NON-NLS-1$
    private static final String OBJ_JOLIB = "OBJ_JOLIB"; //$NON-NLS-1$
    private static final String OBJ_JSLIB = "OBJ_JSLIB"; //$NON-NLS-1$
    private static final String OBJ_JSRCF = "OBJ_JSRCF"; //$NON-NLS-1$

    private static final String UTC_CTCD = "UTC_CTCD"; //$NON-NLS-1$
    private static final String UTC_JOBJ = "UTC_JOBJ"; //$NON-NLS-1$
    private static final String UTC_CTYPE = "UTC_CTYPE"; //$NON-NLS-1$
    private static final String UTC_JLIB= "UTC_JLIB"; //$NON-NLS-1$
    private static final String UTC_CPRCNM = "UTC_CPRCNM"; //$NON-NLS-1$

    private static final String UTC_IBTID= "UTC_IBTID"; //$NON-NLS-1$
    private static final String UTC_IBVID= "UTC_IBVID"; //$NON-NLS-1$
    private static final String UTC_NPRCSQ = "UTC_NPRCSQ"; //$NON-NLS-1$
    private static final String UTC_ITCID = "UTC_ITCID"; //$NON-NLS-1$

    private static final String UTR_ITRID = "UTR_ITRID"; //$NON-NLS-1$
    private static final String UTR_NHH = "UTR_NHH"; //$NON-NLS-1$
    private static final String UTR_NMM = "UTR_NMM"; //$NON-NLS-1$
    private static final String UTR_NSS = "UTR_NSS"; //$NON-NLS-1$
    private static final String UTR_NMS = "UTR_NMS"; //$NON-NLS-1$
    private static final String UTR_CPF = "UTR_CPF"; //$NON-NLS-1$
    private static final String UTR_CINPV = "UTR_CINPV"; //$NON-NLS-1$
    private static final String UTR_COUTV = "UTR_COUTV"; //$NON-NLS-1$
    private static final String UTR_CEXPV = "UTR_CEXPV"; //$NON-NLS-1$
    private static final String UTR_TCRTT = "UTR_TCRTT"; //$NON-NLS-1$
    private static final String UTR_ITSID = "UTR_ITSID"; //$NON-NLS-1$
    private static final String UTR_TUPDT = "UTR_TUPDT"; //$NON-NLS-1$
    private static final String UTR_LOGFIL = "UTR_LOGFIL"; //$NON-NLS-1$
    private static final String UTR_CTRD = "UTR_CTRD"; //$NON-NLS-1$
    private static final String UTR_CEXP = "UTR_CEXP"; //$NON-NLS-1$

    private static final String RESULT_COUNT = "RESULT_COUNT"; //$NON-NLS-1$

    private static final String MDP_JOBJ = "MDP_JOBJ"; //$NON-NLS-1$
    private static final String REPOSITORY_SELECTAL = "SELECT * FROM AARIRPOF1 WHERE RPO_CVER ='*NONE' AND RPO_JASPNM IN (%1$s) Order by UPPER(RPO_CREPNM) "+READ_ONLY; //$NON-NLS-1$
    private static final String REPOSITORY_SELECT_VERSION="SELECT * FROM AARIRPOF1 WHERE RPO_CREPNM ='%1$s' AND         RPO_CVER<>'*NONE'Order by RPO_CREPNM "+READ_ONLY; //$NON-NLS-1$

    private static final String REPOSITORY_LINKED_INFOS = "SELECT SYV_CVARNM, SYV_CVALUE FROM AARISYVF1 WHERE SYV_IREPID =%1$d "+READ_ONLY; //$NON-NLS-1$
    private static final String REPOSITORY_SELECTPROPERTY= "SELECT SYV_CVALUE FROM AARISYVF1 WHERE  SYV_IREPID=%1$d AND SYV_CVARNM='%2$s'"; //$NON-NLS-1$
    private static final String REPOSITORY_READ = "SELECT RPO_IREPID, RPO_CREPNM, RPO_CRTXT, RPO_JASPNM , RPO_CVER" //$NON-NLS-1$
            + " FROM AARIRPOF1" //$NON-NLS-1$
            + " WHERE RPO_IREPID=%1$d";  //$NON-NLS-1$
   private static final String REPOSITORY_READBYNAME = "SELECT RPO_IREPID, RPO_CREPNM, RPO_CRTXT, RPO_JASPNM , RPO_CVER" //$NON-NLS-1$
            + " FROM AARIRPOF1" //$NON-NLS-1$
            + " WHERE RPO_CREPNM='%1$s'";  //$NON-NLS-1$

    private static final String REPOSITORY_INSERT = "INSERT INTO AARIRPOF1"  //$NON-NLS-1$
            +" (RPO_IREPID, RPO_CREPNM, RPO_CRTXT, RPO_JASPNM , RPO_CVER,"  //$NON-NLS-1$
            +" RPO_TCRTT, RPO_JCRTUS, RPO_JCRTPG, RPO_JCJNAM, RPO_JCJUSR, RPO_JCJNBR," //$NON-NLS-1$
            +" RPO_TUPDT, RPO_JUPDUS, RPO_JUPDPG, RPO_JUJNAM, RPO_JUJUSR, RPO_JUJNBR)" //$NON-NLS-1$
            +" VALUES"  //$NON-NLS-1$
            +"(%1$d, '%2$s', '%3$s', '%4$s', '%5$s', %6$s)";  //$NON-NLS-1$

    private static final String REPOSITORY_VARIABLE_INSERT = "INSERT INTO AARISYVF1"  //$NON-NLS-1$
            +" (SYV_IREPID, SYV_CVARNM, SYV_CVALUE,"  //$NON-NLS-1$
            +" SYV_TCRTT, SYV_JCRTUS, SYV_JCRTPG, SYV_JCJNAM, SYV_JCJUSR, SYV_JCJNBR," //$NON-NLS-1$
            +" SYV_TUPDT, SYV_JUPDUS, SYV_JUPDPG, SYV_JUJNAM, SYV_JUJUSR, SYV_JUJNBR)" //$NON-NLS-1$
            +" VALUES"  //$NON-NLS-1$
            +"(%1$d, '%2$s', '%3$s', %4$s)";  //$NON-NLS-1$

    private static final String REPOSITORY_VARIABLE_UPDATE = "UPDATE AARISYVF1 SET SYV_CVALUE = '%3$s', "+ //$NON-NLS-1$
                                                                "    %4$s"+ //$NON-NLS-1$
                                                                "WHERE SYV_IREPID=%1$d AND "+    //$NON-NLS-1$
                                                                "    SYV_CVARNM='%2$s'"; //$NON-NLS-1$

    private static final String REPOSITORY_UPDATE = "UPDATE AARIRPOF1 SET RPO_CREPNM='%3$s', " + //$NON-NLS-1$
                                                                    "    RPO_CRTXT ='%4$s', " + //$NON-NLS-1$
                                                                    "    RPO_JASPNM='%5$s', " + //$NON-NLS-1$
                                                                    "    %6$s" + //$NON-NLS-1$
                                                                    "WHERE UPPER(RPO_CREPNM)=UPPER('%1$S')";  //$NON-NLS-1$

    private static final String LIBRARY_INSERT ="INSERT INTO AARILIBF1 (LIB_IREPID, LIB_ISEQ5, LIB_CLOCT,"//$NON-NLS-1$
                                               +"LIB_JLIBNM, LIB_CLIBTP) VALUES(%1$d, %2$d, '%3$s', "//$NON-NLS-1$
                                               +"'%4$s', '%5$s')"; //$NON-NLS-1$

    private static final String LIBRARY_DELETE= "DELETE FROM AARILIBF1 WHERE LIB_IREPID = %1$d"; //$NON-NLS-1$

    private static final String LIBRARY_SELECTBYTYPE="SELECT LIB_IREPID, LIB_ISEQ5, LIB_CLOCT, LIB_JLIBNM, LIB_CLIBTP FROM AARILIBF1" + //$NON-NLS-1$
                                                       " WHERE LIB_IREPID = %1$d AND LIB_CLIBTP='%2$s'"; //$NON-NLS-1$

    /*
     * DISTINCT Pour éliminer les cas de lien multiple entre deux objet
     */
    private static final String REPOSITORYOBJECT_SELECT ="SELECT DISTINCT OBJ_COBTP,OBJ_IOBJID,OBJ_IMBRID,OBJ_JOBJ,SMB_CSRCT,OBJ_CTXT,OBJ_COBAT," //$NON-NLS-1$
                                                         +" OBJ_JOLIB, OBJ_CEXINF, OBJ_JSLIB, OBJ_JSRCF, OBJ_JSMBR, LBS_JSRCF, LBS_JSLIB"   //$NON-NLS-1$
                                                         +" FROM  AARIOBJF1"  //$NON-NLS-1$
                                                         + " LEFT OUTER JOIN  AARISMBF1" //$NON-NLS-1$
                                                         + " ON OBJ_IREPID = SMB_IREPID" //$NON-NLS-1$
                                                         + " AND OBJ_IMBRID = SMB_IMBRID" //$NON-NLS-1$
                                                         + " LEFT OUTER JOIN  AARILBSF1" //$NON-NLS-1$
                                                         + " ON OBJ_IREPID = LBS_IREPID" //$NON-NLS-1$
                                                         + " AND SMB_ILOCID = LBS_ISRCID" //$NON-NLS-1$
                                                         + " WHERE  OBJ_COBTP IN ('*PGM','*MODULE','*SRVPGM') "  //$NON-NLS-1$
                                                         + " AND OBJ_IREPID =%1$d ORDER BY OBJ_JOBJ " + READ_ONLY; //$NON-NLS-1$

    private static final String REPOSITORY_FINDBYNAME_AND_TYPE ="SELECT OBJ_IOBJID, OBJ_JOLIB FROM  AARIOBJF1" + //$NON-NLS-1$
                                                                " where OBJ_IREPID =%1$d" + //$NON-NLS-1$
                                                                " AND OBJ_JOBJ='%2$s'" + //$NON-NLS-1$
                                                                " AND OBJ_COBTP='%3$s' " + READ_ONLY; //$NON-NLS-1$

    private static final String REPOSITORY_FINDOBJECT ="SELECT OBJ_IOBJID FROM  AARIOBJF1" + //$NON-NLS-1$
                                                        " where OBJ_IREPID =%1$d" + //$NON-NLS-1$
                                                        " AND OBJ_JOBJ='%2$s'" + //$NON-NLS-1$
                                                        " AND OBJ_COBTP='%3$s' "  //$NON-NLS-1$
                                                         +" AND OBJ_JOLIB='%4$s' ORDER BY OBJ_JOBJ " + READ_ONLY; //$NON-NLS-1$

    private static final String REPOSITORY_FINDROOT ="SELECT RPO_IREPID FROM  AARIRPOF1" + //$NON-NLS-1$
                                                     " where UPPER(RPO_CREPNM) =UPPER('%1$s')" //$NON-NLS-1$
                                                     + " AND RPO_CVER='*NONE' " + READ_ONLY; //$NON-NLS-1$
    private static final String REPOSITORY_FIND_NAMEANDVERSION ="SELECT RPO_IREPID FROM  AARIRPOF1" + //$NON-NLS-1$
                                                                " where RPO_CREPNM ='%1$s'" + //$NON-NLS-1$
                                                                " AND RPO_CVER='%2$s' " + READ_ONLY; //$NON-NLS-1$

    private static final String TESTCASE_SELECT = "SELECT OUTC.UTC_ITCID, OUTC.UTC_CTCD, "+  //$NON-NLS-1$
            "OUTC.UTC_JOBJ, OUTC.UTC_JLIB,"+  //$NON-NLS-1$
            "OUTC.UTC_CTYPE, OUTC.UTC_CPRCNM, OUTC.UTC_NPRCSQ, OUTC.UTC_CRTNF, OUTC.UTC_NRLEN, OUTC.UTC_NRDEC, "+  //$NON-NLS-1$
            "OUTC.UTC_CRDTYP, OUTC.UTC_IBTID, OUTC.UTC_ILTID, OUTC.UTC_IBVID, " +  //$NON-NLS-1$
            "(select UTR_TCRTT from AARIUTRF1 " +  //$NON-NLS-1$
            "WHERE UTR_IREPID= %1$d " +  //$NON-NLS-1$
            "AND UTR_ITCID=OUTC.UTC_ITCID " +  //$NON-NLS-1$
            "AND UTR_CPF = 'B') as UTR_TCRTT " +  //$NON-NLS-1$
            ",(SELECT COUNT(UTR_ITCID) " +  //$NON-NLS-1$
            "FROM AARIUTRF1 " +  //$NON-NLS-1$
            "WHERE UTR_IREPID= %1$d " +  //$NON-NLS-1$
            "AND UTR_ITCID=OUTC.UTC_ITCID " +  //$NON-NLS-1$
            "AND UTR_CPF <>'B')  AS RESULT_COUNT  " +  //$NON-NLS-1$
            "FROM AARIUTCF1 AS OUTC  " +  //$NON-NLS-1$
            "WHERE OUTC.UTC_IREPID = %1$d " +  //$NON-NLS-1$
            " %2$s" +  //$NON-NLS-1$
            " %3$s" +  //$NON-NLS-1$
            READ_ONLY ; //$NON-NLS-1$

    private static final String TESTCASE_READ = "SELECT UTC_ITCID, UTC_CTCD, UTC_JOBJ, UTC_JLIB," //$NON-NLS-1$
            + "UTC_CTYPE, UTC_CPRCNM, UTC_NPRCSQ, UTC_CRTNF, UTC_NRLEN, UTC_NRDEC, UTC_NRDIM, UTC_CRDTYP, " //$NON-NLS-1$
            + "UTC_IBTID, UTC_ILTID, UTC_IBVID, " //$NON-NLS-1$
            + "(SELECT COUNT(UTR_ITCID) FROM AARIUTRF1 WHERE UTR_IREPID= %1$d AND UTR_ITCID = UTC_ITCID AND UTR_CPF <> 'B') AS RESULT_COUNT " //$NON-NLS-1$
            + " FROM AARIUTCF1 " //$NON-NLS-1$
            + " WHERE UTC_IREPID = %1$d " //$NON-NLS-1$
            + "   AND UTC_ITCID= %2$d" +READ_ONLY; //$NON-NLS-1$

    private static final String TESTCASE_SELECT_BY_NAME = "SELECT UTC_ITCID FROM AARIUTCF1" //$NON-NLS-1$
            + " WHERE UTC_IREPID = %1$d AND UTC_CTCD = '%2$s'" //$NON-NLS-1$
            + " FOR READ ONLY OPTIMIZE FOR ALL ROWS"; //$NON-NLS-1$

    private static final String TESTCASE_INSERT = "INSERT INTO AARIUTCF1" //$NON-NLS-1$
            +" (UTC_IREPID, UTC_ITCID, UTC_CTCD, UTC_JOBJ, UTC_JLIB," //$NON-NLS-1$
            +"UTC_CTYPE, UTC_CPRCNM, UTC_NPRCSQ, UTC_CRTNF, UTC_NRLEN, UTC_NRDEC, UTC_NRDIM, UTC_CRDTYP, " //$NON-NLS-1$
            +"UTC_IBTID, UTC_ILTID, UTC_IBVID, " //$NON-NLS-1$
            +"UTC_TCRTT, UTC_JCRTUS, UTC_JCRTPG, UTC_JCJNAM, UTC_JCJUSR, UTC_JCJNBR," //$NON-NLS-1$
            +" UTC_TUPDT, UTC_JUPDUS, UTC_JUPDPG, UTC_JUJNAM, UTC_JUJUSR, UTC_JUJNBR)" //$NON-NLS-1$
            +" VALUES"  //$NON-NLS-1$
            +"(%1$d, %2$d, '%3$s', '%4$s', '%5$s', "  //$NON-NLS-1$
            + "'%6$s', '%7$s', %8$d, '%9$s', %10$d, %11$d, %12$d, '%13$s', "  //$NON-NLS-1$
            + "%14$d, %15$d, %16$d, %17$s)";  //$NON-NLS-1$

    static final String TESTCASE_INSERT_QTEMP = "INSERT INTO QTEMP.AARIUTCF1 (UTC_IREPID, UTC_ITCID, UTC_CTCD, "   //$NON-NLS-1$
            + "UTC_JOBJ, UTC_JLIB, UTC_CTYPE, UTC_CPRCNM, UTC_NPRCSQ, UTC_CRTNF, UTC_NRLEN, UTC_NRDEC, UTC_NRDIM,"  //$NON-NLS-1$
            + " UTC_CRDTYP, UTC_IBTID, UTC_ILTID, UTC_IBVID, UTC_CVMOD, UTC_TCRTT, UTC_JCRTUS, "  //$NON-NLS-1$
            + "UTC_JCRTPG, UTC_JCJNAM, UTC_JCJUSR, UTC_JCJNBR, UTC_TUPDT, UTC_JUPDUS,"  //$NON-NLS-1$
            + " UTC_JUPDPG, UTC_JUJNAM, UTC_JUJUSR, UTC_JUJNBR)"  //$NON-NLS-1$
            +" VALUES(%1$d, %2$d, '%3$s', '%4$s', '%5$s', '%6$s', '%7$s', %8$d, '%9$s', %10$d, %11$d, %12$d, '%13$s', "  //$NON-NLS-1$
            + "%14$d, %15$d, %16$d, %17$s, %18$s)";   //$NON-NLS-1$

    private static final String TESTCASE_UPDATE = "UPDATE AARIUTCF1 SET UTC_CTCD = '%3$s', "+  //$NON-NLS-1$
                                                      "    UTC_JOBJ = '%4$s',  "+  //$NON-NLS-1$
                                                      "    UTC_JLIB = '%5$s', "+  //$NON-NLS-1$

                                                      "    UTC_CTYPE = '%6$s',  "+  //$NON-NLS-1$
                                                      "    UTC_CPRCNM = '%7$s',  "+  //$NON-NLS-1$
                                                      "    UTC_NPRCSQ = %8$d,  "+  //$NON-NLS-1$

                                                      "    UTC_CRTNF = '%9$s',  "+  //$NON-NLS-1$
                                                      "    UTC_NRLEN = %10$d,  "+  //$NON-NLS-1$
                                                      "    UTC_NRDEC = %11$d,  "+  //$NON-NLS-1$

                                                      "    UTC_CRDTYP = '%12$s',  "+  //$NON-NLS-1$
                                                      "    UTC_IBTID = %13$d,  "+  //$NON-NLS-1$
                                                      "    UTC_ILTID = %14$d,  "+  //$NON-NLS-1$

                                                      "    UTC_IBVID = %15$d,  "+  //$NON-NLS-1$
                                                      "    UTC_CVMOD = '%16$s', "+  //$NON-NLS-1$
                                                      "  %17$s"+  //$NON-NLS-1$
                                                      "WHERE UTC_IREPID = %1$d AND "+   //$NON-NLS-1$
                                                      "     UTC_ITCID  = %2$d ";  //$NON-NLS-1$


    private static final String TESTCASE_INSERTTOTESTSUITE = "INSERT INTO AARIUSAF1 ("+  //$NON-NLS-1$
                                                             "USA_IREPID, USA_ITSID, USA_ITCID, USA_NSEQ,"+  //$NON-NLS-1$
                                                             " USA_TCRTT, USA_JCRTUS, USA_JCRTPG, USA_JCJNAM, USA_JCJUSR, USA_JCJNBR,"+  //$NON-NLS-1$
                                                             " USA_TUPDT, USA_JUPDUS, USA_JUPDPG, USA_JUJNAM, USA_JUJUSR, USA_JUJNBR)"+  //$NON-NLS-1$
                                                             " VALUES(%1$d, %2$d, %3$s, %4$s, %5$s)";  //$NON-NLS-1$

    private static final String TESTCASE_DELETE = "DELETE "+  //$NON-NLS-1$
            " FROM AARIUTCF1 "+  //$NON-NLS-1$
            " WHERE UTC_IREPID = %1$d " +  //$NON-NLS-1$
            "   AND UTC_ITCID= %2$d"; //$NON-NLS-1$

    private static final String PARAMETER_SELECT = "SELECT UTP_CPRM, UTP_IPSEQ, UTP_IISEQ, UTP_IOSEQ, UTP_CSPKWD, UTP_CSFODS, UTP_CPRDS, UTP_NLEN, UTP_NDEC, UTP_CFLDTY, UTP_NDIM , UTP_CDSNM" + //$NON-NLS-1$
            " FROM AARIUTPF1 " +  //$NON-NLS-1$
            " WHERE UTP_IREPID = %1$d " +  //$NON-NLS-1$
            "   AND UTP_ITCID= %2$d" + //$NON-NLS-1$
            " ORDER BY UTP_IISEQ, UTP_IOSEQ" + //$NON-NLS-1$
            READ_ONLY; //$NON-NLS-1$

    private static final String PARAMETER_DELETE="DELETE FROM AARIUTPF1 "+  //$NON-NLS-1$
            " WHERE UTP_IREPID = %1$d " +  //$NON-NLS-1$
            "   AND UTP_ITCID= %2$d"; //$NON-NLS-1$

    private static final String STEP_SELECT ="SELECT PRQ_ICSEQ, PRQ_UCMD " +  //$NON-NLS-1$
            " FROM AARIPRQF1 "+  //$NON-NLS-1$
            " WHERE PRQ_IREPID = %1$d " +  //$NON-NLS-1$
            "   AND PRQ_ITCID= %2$d" + //$NON-NLS-1$
            "   AND PRQ_CSTEP= '%3$s' " +  //$NON-NLS-1$
            "ORDER BY PRQ_ICSEQ"+  //$NON-NLS-1$
            READ_ONLY;  //$NON-NLS-1$

    private static final String STEP_DELETE="DELETE FROM AARIPRQF1 "+  //$NON-NLS-1$
            " WHERE PRQ_IREPID = %1$d " +  //$NON-NLS-1$
            "   AND PRQ_ITCID= %2$d";  //$NON-NLS-1$

    private static final String STEP_INSERT = "INSERT INTO AARIPRQF1"   //$NON-NLS-1$
            +" (PRQ_IREPID, PRQ_ITCID, PRQ_CSTEP, PRQ_ICSEQ,"   //$NON-NLS-1$
            +" PRQ_UCMD) VALUES(%1$d, %2$d, '%3$s', %4$d, '%5$s')";   //$NON-NLS-1$

    static final String STEP_INSERT_QTEMP = "INSERT INTO QTEMP.AARIPRQF1"   //$NON-NLS-1$
            +" (PRQ_IREPID, PRQ_ITCID, PRQ_CSTEP, PRQ_ICSEQ,"   //$NON-NLS-1$
            +" PRQ_UCMD) VALUES(%1$d, %2$d, '%3$s', %4$d, '%5$s')";   //$NON-NLS-1$

    static final String TRACE_VAR_INSERT_QTEMP = "INSERT INTO QTEMP.AARIWRKF16"   //$NON-NLS-1$
            +" (MKV_CVARNM, MKV_CDTATP, MKV_CDBGVW, MKV_ISTMNO, MKV_CINOUT, MKV_CDUPAT, MKV_CVALUE,"   //$NON-NLS-1$
            +" MKV_JOBJ, MKV_COBTP, MKV_JBSRV, MKV_JBMOD) VALUES('%1$s',  '%2$s', '%3$s',"  //$NON-NLS-1$
            +" %4$d, '%5$s', '%6$s', '%7$s', '%8$s', '%9$s', '%10$s', '%11$s')" ;  //$NON-NLS-1$

    private static final String TESTSUITE_SELECT = "SELECT UTS_CTSD"+  //$NON-NLS-1$
            "   FROM AARIUTSF1 "+  //$NON-NLS-1$
            " WHERE UTS_IREPID = %1$d " +  //$NON-NLS-1$
            "   AND UTS_ITSID= %2$d" + READ_ONLY; //$NON-NLS-1$

    private static final String TESTSUITE_INSERT ="INSERT INTO AARIUTSF1 ("+  //$NON-NLS-1$
            "UTS_IREPID, UTS_ITSID, UTS_CTSD,"+  //$NON-NLS-1$
            " UTS_TCRTT, UTS_JCRTUS, UTS_JCRTPG, UTS_JCJNAM, UTS_JCJUSR, UTS_JCJNBR,"+  //$NON-NLS-1$
            " UTS_TUPDT, UTS_JUPDUS, UTS_JUPDPG, UTS_JUJNAM, UTS_JUJUSR, UTS_JUJNBR)"+  //$NON-NLS-1$
            " VALUES(%1$d, %2$d, '%3$s', %4$s)";  //$NON-NLS-1$

    private static final String TESTSUITE_UPDATE = "UPDATE AARIUTSF1 SET UTS_CTSD = '%3$s', "+  //$NON-NLS-1$
            " %4$s" + //$NON-NLS-1$
            "WHERE UTS_IREPID = %1$d AND "+  //$NON-NLS-1$
            "     UTS_ITSID  = %2$d ";  //$NON-NLS-1$

    private static final String TESTSUITE_DELETE = "DELETE FROM AARIUTSF1 "+  //$NON-NLS-1$
            " WHERE UTS_IREPID = %1$d " +  //$NON-NLS-1$
            "   AND UTS_ITSID= %2$d"; //$NON-NLS-1$

    private static final String TESTCASE_TESTSUITE_DELETE = "DELETE"+  //$NON-NLS-1$
            " FROM AARIUSAF1" +  //$NON-NLS-1$
            " WHERE USA_IREPID = %1$d" +  //$NON-NLS-1$
            " AND USA_ITCID= %2$d"; //$NON-NLS-1$

    private static final String TESTSUITE_TESTCASE_SELECT = "SELECT USA_ITCID, USA_NSEQ, " +  //$NON-NLS-1$
            "UTC_CTCD , UTC_JOBJ, UTC_JLIB,"+  //$NON-NLS-1$
            "UTC_CTYPE, UTC_CPRCNM, UTC_IBTID," +  //$NON-NLS-1$
            " (select UTR_TCRTT from AARIUTRF1" +  //$NON-NLS-1$
            " WHERE UTR_IREPID= %1$d" +  //$NON-NLS-1$
            " AND UTR_ITCID=USA_ITCID" +  //$NON-NLS-1$
            " AND UTR_CPF='B')  AS BASEDATE," +  //$NON-NLS-1$
            " UTC_ILTID, RL.UTR_TUPDT AS LASTDATE," +  //$NON-NLS-1$
            " RL.UTR_CPF AS LASTEXC" +  //$NON-NLS-1$
            " FROM AARIUSAF1" +  //$NON-NLS-1$
            " LEFT OUTER JOIN AARIUTCF1 ON UTC_IREPID = USA_IREPID AND UTC_ITCID = USA_ITCID" +  //$NON-NLS-1$
            " LEFT OUTER JOIN AARIUTRF1 AS RL" +  //$NON-NLS-1$
            " ON UTC_IREPID= RL.UTR_IREPID" +  //$NON-NLS-1$
            "                                AND UTC_ITCID = RL.UTR_ITCID" +  //$NON-NLS-1$
            "                                AND RL.UTR_ITRID = (select max(UTR_ITRID) from AARIUTRF1" +  //$NON-NLS-1$
            " where UTR_IREPID =  %1$d" +  //$NON-NLS-1$
            " and  UTR_ITCID = USA_ITCID" +  //$NON-NLS-1$
            " and UTR_ITSID = %2$d)" +  //$NON-NLS-1$
            "                                  AND RL.UTR_ITSID = USA_ITSID" +  //$NON-NLS-1$
            "  WHERE USA_IREPID = %1$d" +  //$NON-NLS-1$
            "    AND USA_ITSID= %2$d"+ //$NON-NLS-1$
            " ORDER BY USA_NSEQ " + READ_ONLY; //$NON-NLS-1$

    private static final String TESTSUITE_EXECUTION_TESTCASE_SELECT = "SELECT USA_ITCID, USA_NSEQ, "+  //$NON-NLS-1$
            "UTC_CTCD , UTC_JOBJ, UTC_JLIB,"+  //$NON-NLS-1$
            "UTC_CTYPE, UTC_CPRCNM, UTC_IBTID, "+  //$NON-NLS-1$
            " (select UTR_TCRTT from AARIUTRF1"+  //$NON-NLS-1$
            " WHERE UTR_IREPID= %1$d" +   //$NON-NLS-1$
            " AND UTR_ITCID=USA_ITCID"+   //$NON-NLS-1$
            " AND UTR_CPF='B')  AS BASEDATE,"+   //$NON-NLS-1$
            " UTC_ILTID, RB.UTR_TUPDT AS LASTDATE,"+   //$NON-NLS-1$
            " RB.UTR_CPF AS LASTEXC" +   //$NON-NLS-1$
            " FROM AARIUSAF1"+   //$NON-NLS-1$
            " LEFT OUTER JOIN AARIUTCF1 ON UTC_IREPID=USA_IREPID AND UTC_ITCID=USA_ITCID" +   //$NON-NLS-1$
            " LEFT OUTER JOIN AARIUTRF1 AS RB" +   //$NON-NLS-1$
            " ON UTC_IREPID= RB.UTR_IREPID AND UTC_ITCID = RB.UTR_ITCID"+   //$NON-NLS-1$
            "   AND RB.UTR_ITSID = USA_ITSID"+   //$NON-NLS-1$
            " WHERE USA_IREPID = %1$d " +   //$NON-NLS-1$
            " AND USA_ITSID= %2$d " +   //$NON-NLS-1$
            " AND RB.UTR_ITRID= %3$d" +   //$NON-NLS-1$
            " ORDER BY UTC_ITCID " +   //$NON-NLS-1$
            READ_ONLY;   //$NON-NLS-1$

    private static final String TESTSUITE_EXECUTION_RESULT_ID = "SELECT MAX(UTR_ITRID) AS UTR_ITRID FROM AARIUTRF1"+   //$NON-NLS-1$
            " WHERE UTR_IREPID =  %1$d AND UTR_ITSID = %2$d ";   //$NON-NLS-1$



    

	private static RepositoryConnector instance = new RepositoryConnector();

	/**
	 * IBM i simple object name: up to 10 characters, starting with a letter, $, # or @.
	 */
	private static final Pattern SYSTEM_OBJECT_NAME = Pattern.compile("[A-Za-z$#@][A-Za-z0-9$#@_.]{0,9}"); //$NON-NLS-1$


	/**
	 * Notified of the connector's events; see {@link #getLogger()}.
	 */
	private AbstractConnectorLogger logger;

	public RepositoryConnector(){
		// Bind to default Connector Container
		setParent(ArcadConnectorContainer.getDefault());
	}

	public static RepositoryConnector getInstance(){

		return instance;
	}
	
	/**
	 * Gets connection.
	 * 
	 * @return the connection
	 */
	public AS400 getConnection(){
		return ArcadConnection.getAS400();
	}

	public void setLogger(AbstractConnectorLogger logger) {
		this.logger = logger;
	}

	/**
	 * @return the logger of this connector; the factory's logger when none was set.
	 */
	public AbstractConnectorLogger getLogger() {
		if (logger == null) {
			logger = ConnectorLoggerFactory.getLogger();
		}
		return logger;
	}
	
		/***
	 * Call repository program with specific parameters
	 * @param repository
	 *            Repository object
	 * @param operationID
	 *            1 character String.
	 * @return the result of this operation.
	 */
	public RepositoryResult executeRepositoryOperation(Repository repository, String operationID){
		RepositoryResult result = new RepositoryResult(false);

		AS400 iSeries = getConnection();
		if(iSeries.isConnected()==false){
			result.setErrorType(1);
		} else{

		
			try {
				ProgramParameter[] parameters = new ProgramParameter[7];
				parameters[0] = new ProgramParameter(UnicodeConverter.stringToUnicodeByteArray(repository.getName(),10));
				parameters[1] = new ProgramParameter(UnicodeConverter.stringToUnicodeByteArray(repository.getLinkedVersion(),10));
				parameters[2] = new ProgramParameter(UnicodeConverter.stringToUnicodeByteArray(repository.getAspName(),10));
				parameters[3] = new ProgramParameter(UnicodeConverter.stringToUnicodeByteArray(repository.getDescription(),50));
				parameters[4] = new ProgramParameter(UnicodeConverter.stringToUnicodeByteArray(operationID,1),1);
				parameters[5] = new ProgramParameter(UnicodeConverter.stringToUnicodeByteArray("",100),100); //$NON-NLS-1$
				
				String linkedApplicationName = repository.getLinkedApplicationName();
				if(linkedApplicationName==null){
					linkedApplicationName = ""; //$NON-NLS-1$
				}
				parameters[6] = new ProgramParameter(UnicodeConverter.stringToUnicodeByteArray(linkedApplicationName, 10));
				
				String programPath = QSYSObjectPathName.toPath("*LIBL", "AARI036G2", "PGM");  //$NON-NLS-1$//$NON-NLS-2$ //$NON-NLS-3$
				ProgramCall programCall = new ProgramCall(iSeries, programPath, parameters);
				
				if (programCall.run()== true) {
					String returnedResponse = UnicodeConverter.unicodeByteArrayToString(parameters[4].getOutputData());
					String returnedMessage = UnicodeConverter.unicodeByteArrayToString(parameters[5].getOutputData());
					
					if(returnedResponse.trim().equalsIgnoreCase("Y")){ //$NON-NLS-1$
						result.setExecutionStatus(true);
						result.setReturnedMessage(returnedMessage);
					} 
				}
			} catch (Exception ex) {
				result.setExecutionStatus(false);
				result.setErrorType(2);
				result.setErrorMessage(ex.getMessage());
			}
		}
		
		return result;
	
	}
	
	/**
	 * Executes Delete Repository Operation.
	 * @param repository
	 * @param operationID
	 * @return RepositoryResult
	 */
	public RepositoryResult executeDeleteRepositoryOperation(Repository repository, String operationID){
		RepositoryResult result = new RepositoryResult(false);
		AS400 iSeries = this.getConnection();
		if(iSeries.isConnected()==false){
			result.setErrorType(1);
		} else{
			try {
				
				AS400PackedDecimal repositoryId = new AS400PackedDecimal(9, 0);
				byte[] repositoryIdValue = repositoryId.toBytes(repository.getIdentifier());

				ProgramParameter[] parameters = new ProgramParameter[3];
				
				parameters[0] = new ProgramParameter(repositoryIdValue);
				parameters[1] = new ProgramParameter(UnicodeConverter.stringToUnicodeByteArray(operationID,1),1);
				parameters[2] = new ProgramParameter(UnicodeConverter.stringToUnicodeByteArray("N",1),1); //$NON-NLS-1$

				String programPath = QSYSObjectPathName.toPath("*LIBL", "AARI023R1", "PGM"); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$

				
				ProgramCall programCall = new ProgramCall(iSeries, programPath, parameters);
				if (programCall.run()== true){
					result.setOperation(ResourceUtils.getResourceString("repository.action.delete.msg")); 
					result.setExecutionStatus(true);
				}
				

			} catch (Exception ex) {
				result.setExecutionStatus(false);
				result.setErrorType(2);
				result.setErrorMessage(ex.getMessage());
				MessageManager.addException(ex);
			}
		}
		return result;
	}	
	
	/**
	 * 
	 * Check Repository Initialise Status Inside Job via SQL Connection
	 */
	public boolean checkRepoInitStatus(Repository repo) {
		Statement select = null;
		StringBuilder jobDetils = new StringBuilder(repo.getJobDetails());
		ResultSet rs = null;
		if (IsConnected() && repo.getIdentifier() != 0) {
			Connection ctn = getParent().getConnection().getConnection();
			if (!repo.getJobDetails().equals("")) {
				return checkJob(jobDetils.toString(), getConnection());
			}
			try {
				select = ctn.createStatement();
				StringBuilder sql = new StringBuilder("Select * "); //$NON-NLS-1$
				sql.append("FROM aarisyvf1 "); //$NON-NLS-1$
				sql.append("WHERE SYV_IREPID =").append(repo.getIdentifier()); //$NON-NLS-1$
				sql.append(" ORDER BY SYV_CVARNM "); //$NON-NLS-1$
				sql.append(" FOR READ ONLY OPTIMIZE FOR ALL ROWS "); //$NON-NLS-1$

				rs = select.executeQuery(sql.toString());
				String varName;
				String value;
				while (rs.next()) {
					varName = nullString(rs.getString("SYV_CVARNM")); //$NON-NLS-1$
					value = nullString(rs.getString("SYV_CVALUE")); //$NON-NLS-1$
					if (varName.equalsIgnoreCase("JOBNUMBER") || //$NON-NLS-1$
							varName.equalsIgnoreCase("JOBNAME") || //$NON-NLS-1$
							varName.equalsIgnoreCase("USER")) { //$NON-NLS-1$
						jobDetils.append(value);
						jobDetils.append(" "); //$NON-NLS-1$
					}
				}
				// No job details were recorded for this repository
				if (jobDetils.length() == 0 || jobDetils.length() == 3) {
					return true;
				}

				String[] jobDetails = jobDetils.toString().split(" "); //$NON-NLS-1$
				jobDetils.delete(0, jobDetils.length());
				jobDetils.append(jobDetails[1]).append("/").append( //$NON-NLS-1$
						jobDetails[2]).append("/").append(jobDetails[0]); //$NON-NLS-1$
			} catch (SQLException e) {
				MessageManager.addAndPrintException(e);
				return false;
			} finally {
				try {
					MessageManager.addMessage(MessageFormat.format(ResourceUtils
							.getResourceString("repository.init.status"), //$NON-NLS-1$
							ctn.getMetaData().toString()),
							2, null);
				} catch (SQLException e) {
					MessageManager.addAndPrintException(e);
				}
				closeSqlObjects(rs);
				closeSqlObjects(select);
			}
			return checkJob(jobDetils.toString(), getConnection());
		}
		return false;
	}
	
	private boolean checkJob(String jobdetail, AS400 system) {
		
		try {
			Job job = new Job(system, 
					jobdetail.substring(jobdetail.lastIndexOf('/')+1),
					jobdetail.substring(jobdetail.indexOf('/')+1,jobdetail.lastIndexOf('/')),
					jobdetail.substring(0,jobdetail.indexOf('/')));
			if (job.getStatus().equalsIgnoreCase("*OUTQ")){ //$NON-NLS-1$
				return true;
			}
		}catch(Exception e) {
			
			MessageManager.addException(e);
		}
		
		
		return false;
	}
	
	/**
	 * Deletes all records of a QTEMP table.
	 * @param qtempTable
	 * @return <code>false</code> if there is no database connection.
	 */
	public boolean clearQTEMPTableRecords(String qtempTable) {
		Statement deleteStatement = null;
		Connection ctn = getParent().getConnection().getConnection();
		if (ctn == null) {
			return false;
		}
		try {
			deleteStatement = ctn.createStatement();
			StringBuilder query = new StringBuilder();
			query.append("DELETE FROM QTEMP."); //$NON-NLS-1$
			query.append(qtempTable);
			deleteStatement.executeUpdate(query.toString());
		} catch (SQLException e) {
			// Delete failures are ignored
			return true;
		} finally {
			closeSqlObjects(deleteStatement);
		}
		return true;
	}
	
	/**
	 * Checks that an object exists, using a command run through SQL.
	 * @param libraryName
	 * @param objectName
	 * @param objectType
	 * @return <code>true</code> if the object exists.
	 */
	public boolean checkObject(String libraryName, String objectName, String objectType) {
		Connection connection = getParent().getConnection().getConnection();
		if (connection == null) {
			return false;
		}
		try {
			String chkObjCommand = IBMiCommands.checkObjectCommand(libraryName, objectName, objectType);
			return executeCommandInSQL(chkObjCommand);
		} catch (Exception err) {
			return false;
		}
	}
	
	/**
	 * Checks that a library exists.
	 * @param libname
	 * @return <code>true</code> if the library exists.
	 */
	public boolean checkLib(String libname) {
		if (libname == null || !SYSTEM_OBJECT_NAME.matcher(libname.trim()).matches()) {
			return false;
		}
		libname = libname.trim();
		CommandCall command = new CommandCall(getConnection());
		try {
			return command.run(new StringBuilder("CHKOBJ OBJ(QSYS/").append(libname).append(") OBJTYPE(*LIB)") //$NON-NLS-1$ //$NON-NLS-2$
					.toString());
		} catch (Exception e) {
			MessageManager.addException(e);
			return false;
		}
	}
	
	/**
	 * Links applications to a repository.
	 * @param args repository id followed by the linked values
	 * @return <code>false</code> if the update failed.
	 */
	public boolean linkApp(String... args) {
		Statement update = null;
		if (!IsConnected()) {
			return false;
		}
		Connection ctn = getParent().getConnection().getConnection();
		try {
			update = ctn.createStatement();
			if (args.length == 3) {
				String sql = getLinkAppUpdateQuery("ARCADINST", args[1], args[0]); //$NON-NLS-1$
				executeArcadSql(sql);
				sql = getLinkAppUpdateQuery("ARCADAPP", args[2], args[0]); //$NON-NLS-1$
				executeArcadSql(sql);
			} else {
				String sql = getLinkAppUpdateQuery("OTHERAPP", args[1], args[0]); //$NON-NLS-1$
				executeArcadSql(sql);
				sql = getLinkAppUpdateQuery("ALMLNKINF1", args[2], args[0]); //$NON-NLS-1$
				executeArcadSql(sql);
				sql = getLinkAppUpdateQuery("ALMLNKINF2", args[3], args[0]); //$NON-NLS-1$
				executeArcadSql(sql);
			}
		} catch (SQLException e) {
			MessageManager.addAndPrintException(e);
			return false;
		} finally {
			try {
				MessageManager.addMessage(MessageFormat.format(ResourceUtils
						.getResourceString("repository.init.status"), //$NON-NLS-1$
						ctn.getMetaData().toString()), 2, null);
			} catch (SQLException e) {
				MessageManager.addException(e);
			}
			closeSqlObjects(update);
		}
		return true;
	}
	
	private String getLinkAppUpdateQuery(String varName, String value, String repId) {
		// Single quotes are doubled to keep the values inside their literals
		StringBuilder sql = new StringBuilder("UPDATE AARISYVF1 "); //$NON-NLS-1$
		sql.append("SET SYV_CVALUE = '").append(String.valueOf(value).replace("'", "''")).append("'"); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$
		sql.append(" WHERE SYV_IREPID ='").append(String.valueOf(repId).replace("'", "''")).append("'"); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$
		sql.append(" AND SYV_CVARNM = '").append(varName).append("'"); //$NON-NLS-1$ //$NON-NLS-2$
		return sql.toString();
	}
	
	/**
	 * Select test suite execution results
	 * 
	 */
	private static final String TESTSUITE_EXECUTION_SELECT = "SELECT UTR_TUPDT, UTR_CPF,UTR_ITCID,UTR_ITRID FROM AARIUTRF1 " //$NON-NLS-1$ 
			+ "WHERE UTR_IREPID = %1$d" //$NON-NLS-1$
			+ "    AND UTR_ITSID = %2$d ORDER BY UTR_ITRID DESC  FOR READ ONLY OPTIMIZE FOR ALL ROWS "; //$NON-NLS-1$
	

	/**
	 * Clear AARIUSAF1 record by testSuiteId
	 * 
	 */
	private static final String TESTSUITE_TESTCASE_DELETE = "DELETE FROM AARIUSAF1 " //$NON-NLS-1$
			+ "WHERE USA_IREPID = %1$d " //$NON-NLS-1$
			+ " AND USA_ITSID= %2$d"; //$NON-NLS-1$
	
	/**
	 * Insert AARIUSAF1 
	 * 
	 */
	private static final String TESTSUITE_TESTCASE_INSERT = "INSERT INTO AARIUSAF1 (USA_IREPID, USA_ITSID, USA_ITCID, USA_NSEQ, USA_TCRTT, USA_JCRTUS, USA_JCRTPG, USA_JCJNAM, USA_JCJUSR, USA_JCJNBR, USA_TUPDT, USA_JUPDUS, USA_JUPDPG, USA_JUJNAM, USA_JUJUSR, USA_JUJNBR) " //$NON-NLS-1$
			+ "VALUES(%1$d, %2$d, %3$d, %4$d, %5$s)"; //$NON-NLS-1$
	
	/**
	 * Read AARIUTRF1 
	 * 
	 */
	private static final String TESTRESULT_READ = "SELECT UTR_ITRID, UTR_CTRD, UTR_CINPV, UTR_CEXPV, UTR_COUTV, UTR_NHH, UTR_NMM, UTR_NSS, UTR_NMS,UTR_CEXP,UTR_CPF, UTR_TCRTT, UTR_LOGFIL " //$NON-NLS-1$
			+ "FROM AARIUTRF1 " //$NON-NLS-1$
			+ "WHERE UTR_IREPID = %1$d AND UTR_ITCID= %2$d AND UTR_ITRID= %3$d AND UTR_ITSID= %4$d FOR READ ONLY OPTIMIZE FOR ALL ROWS "; //$NON-NLS-1$
	
	/**
	 * Delete test case results
	 * 
	 */
	private static final String TESTCASE_RESULTS_DELETE = "DELETE FROM AARIUTRF1 " //$NON-NLS-1$
	+ " WHERE UTR_IREPID = %1$d" //$NON-NLS-1$
	+ "    AND UTR_ITCID= %2$d"; //$NON-NLS-1$
	
	/**
	 * Delete test case base results
	 * 
	 */
	private static final String TESTCASE_BASERESULT_DELETE = "DELETE FROM AARIUTRF1 " //$NON-NLS-1$
	+ " WHERE UTR_IREPID = %1$d" //$NON-NLS-1$
	+ "    AND UTR_ITCID= %2$d"  //$NON-NLS-1$
	+ "    AND UTR_CPF= 'B'"; //$NON-NLS-1$
	
	/**
	 * Select test case results
	 * 
	 */
	private static final String TESTCASE_SELECTRESULT = "SELECT UTR_ITRID, UTR_CINPV, UTR_COUTV, UTR_NHH, UTR_NMM, UTR_NSS, UTR_NMS, UTR_CPF, UTR_TCRTT,UTR_ITSID " //$NON-NLS-1$
	+ "FROM AARIUTRF1 WHERE UTR_IREPID = %1$d AND UTR_ITCID= %2$d AND UTR_CPF<>'B' FOR READ ONLY OPTIMIZE FOR ALL ROWS "; //$NON-NLS-1$
	
	/**
	 * Select latest test case results
	 * 
	 */
	private static final String TESTCASE_SELECTEXTRESULT = "SELECT UTR_ITRID, UTR_CINPV, UTR_COUTV, UTR_NHH, UTR_NMM, UTR_NSS, UTR_NMS, UTR_CPF, UTR_TCRTT,UTR_ITSID " //$NON-NLS-1$
	+ " FROM AARIUTRF1" //$NON-NLS-1$
	+ " WHERE UTR_IREPID = %1$d AND UTR_ITCID= %2$d AND UTR_CPF<>'B'" //$NON-NLS-1$
	+ " AND UTR_ITRID = (SELECT MAX(UTR_ITRID) FROM AARIUTRF1 WHERE UTR_IREPID = %1$d AND UTR_ITCID= %2$d)" //$NON-NLS-1$
	+ " FOR READ ONLY OPTIMIZE FOR ALL ROWS "; //$NON-NLS-1$
	
	/***
	 * Select base results
	 * 
	 */
	private static final String TESTCASE_BASERESULT = "SELECT UTR_ITRID, UTR_CINPV, UTR_COUTV, UTR_NHH, UTR_NMM, UTR_NSS, UTR_NMS, UTR_CPF, UTR_TCRTT" //$NON-NLS-1$
	+ " FROM AARIUTRF1 WHERE UTR_IREPID = %1$d AND UTR_ITCID = %2$d AND UTR_CPF = 'B' FOR READ ONLY OPTIMIZE FOR ALL ROWS "; //$NON-NLS-1$
	
	/**
	 * Insert AARIUTRF1
	 * 
	 */
	private static final String RESULT_INSERT = "INSERT INTO AARIUTRF1 ( UTR_IREPID, UTR_ITCID, UTR_ITRID,  " //$NON-NLS-1$
			+ " UTR_CINPV, UTR_COUTV,  " //$NON-NLS-1$
			+ " UTR_NHH, UTR_NMM, UTR_NSS, UTR_NMS,  " //$NON-NLS-1$
			+ " UTR_CPF,  UTR_TCRTT, UTR_JCRTUS, UTR_JCRTPG, UTR_JCJNAM, UTR_JCJUSR, UTR_JCJNBR,  " //$NON-NLS-1$
			+ " UTR_TUPDT, UTR_JUPDUS, UTR_JUPDPG, UTR_JUJNAM, UTR_JUJUSR, UTR_JUJNBR) " //$NON-NLS-1$
			+ "VALUES(%1$d, %2$d, %3$d, '%4$s', '%5$s', %6$d, %7$d, %8$d, %9$d, '%10$s', %11$s)"; //$NON-NLS-1$

	/**
	 * Update Base Result
	 * 
	 */
	private static final String TESTCASE_UPDATE_REFERENCE ="UPDATE AARIUTRF1 SET UTR_CINPV = '%3$s', "  //$NON-NLS-1$ 
			+"    UTR_COUTV = '%4$s', "  //$NON-NLS-1$ 
			+"    UTR_CEXP = '%5$s', " + " %6$s WHERE UTR_IREPID = %1$d AND " //$NON-NLS-1$ //$NON-NLS-2$
			+"     UTR_ITCID  = %2$d  AND UTR_CPF ='B'"; //$NON-NLS-1$
	
	/**
	 * Insert AARIINLF1
	 * 
	 */
	private static final String PARAM_KEY_INSERT = "INSERT INTO AARIINLF1( INL_IREPID, INL_ITCID, INL_IDTLID, INL_AFLDTL, INL_ACONT) " + //$NON-NLS-1$
		                                         "VALUES(%1$d, %2$d, %3$d, '%4$s', '%5$s') "; //$NON-NLS-1$

	/**
	 * Insert QTEMP.AARIINLF1
	 * 
	 */
	private static final String PARAM_QTEMP_KEY_INSERT = "INSERT INTO QTEMP.AARIINLF1( INL_IREPID, INL_ITCID, INL_IDTLID, INL_AFLDTL,INL_ACONT ) " + //$NON-NLS-1$
		"VALUES(%1$d, %2$d, %3$d, '%4$s', '%5$s') "; //$NON-NLS-1$

	/**
	 * Select AARIINLF1
	 * 
	 */
	private static final String PARAM_KEY_READ = "SELECT INL_IDTLID, INL_AFLDTL, INL_ACONT " + //$NON-NLS-1$
		                                         "FROM AARIINLF1 " + //$NON-NLS-1$
		                                         "WHERE INL_IREPID = %1$d " + //$NON-NLS-1$
		                                         "AND INL_ITCID = %2$d " + //$NON-NLS-1$
		                                         "ORDER BY INL_IDTLID, INL_ACONT DESC"; //$NON-NLS-1$
	
	/**
	 * Select QTEMP.AARIINLF1
	 * 
	 */
	private static final String PARAM_QTEMP_KEY_READ = "SELECT  INL_AFLDTL,INL_ACONT   " + //$NON-NLS-1$
                          "FROM QTEMP.AARIINLF1 " + //$NON-NLS-1$
                          "WHERE INL_IREPID =%1$d " + //$NON-NLS-1$
                          "AND INL_ITCID = %2$d " +  //$NON-NLS-1$
                          "AND INL_IDTLID = %3$d " +  //$NON-NLS-1$
                          "ORDER BY INL_ACONT DESC"; //$NON-NLS-1$

	/**
	 * Delete AARIINLF1
	 * 
	 */
	private static final String PARAM_KEY_DELETE = "DELETE FROM AARIINLF1 " + //$NON-NLS-1$
		                                          "WHERE INL_IREPID = %1$d " + //$NON-NLS-1$
		                                          "AND INL_ITCID = %2$d"; //$NON-NLS-1$

	/**
	 * Insert QTEMP.AARILIBF1
	 * 
	 */
	private static final String LIBRARY_INSERT_QTEMP = "INSERT INTO QTEMP.AARILIBF1( LIB_IREPID , LIB_ISEQ5 , LIB_IFLRID , LIB_CLOCT , LIB_JLIBNM , LIB_CLIBTP ) " + //$NON-NLS-1$
		                                               "VALUES(%1$d, %2$d, 0, 'L', '%3$s', '%4$s') "; //$NON-NLS-1$

	/**
	 * Select IUDSPFFD
	 * 
	 */
	private static final String FILE_FIELDS_SELECT = "SELECT WHFLDE, WHFLDT, WHFLDB, WHFLDP FROM QTEMP/IUDSPFFD";//$NON-NLS-1$

	/**
	 * Insert QTEMP.AARIWRKF8
	 * 
	 */
	private static final String PARAM_INSERT_QTEMP = "INSERT INTO QTEMP.AARIWRKF8( PDT_CPARNM , PDT_CDTATP , PDT_NPARLN , PDT_NDECPS , PDT_NARRDM ) " + //$NON-NLS-1$
                                                    "VALUES('%1$s', '%2$s', '%3$s', '%4$s', '%5$s') "; //$NON-NLS-1$
	
	/**
	 * Insert QTEMP.AARIWRKF17
	 * 
	 */
	static final String PROC_INSERT_QTEMP = "INSERT INTO QTEMP.AARIWRKF17 (MKV_CVARNM, MKV_CDTATP) VALUES ('%1$s', '%2$s')";  //$NON-NLS-1$ 

	/**
	 * Objects query for all applications object.
	 */
	private static final String OBJECT_SELECT = "SELECT DISTINCT OBJ_COBTP, OBJ_IOBJID, OBJ_IMBRID, OBJ_JOBJ, " + //$NON-NLS-1$
	"SMB_CSRCT, OBJ_CTXT, OBJ_COBAT, OBJ_JSLIB, OBJ_JSRCF, OBJ_JOLIB, RPO_IREPID, RPO_CREPNM, RPO_CRTXT, RPO_JASPNM , RPO_CVER " + //$NON-NLS-1$
	"FROM AARIOBJF1 " + //$NON-NLS-1$
	"INNER JOIN AARIRPOF1 " + //$NON-NLS-1$
	"ON OBJ_IREPID = RPO_IREPID " + //$NON-NLS-1$
	"LEFT OUTER JOIN AARISMBF1 " + //$NON-NLS-1$
	"ON OBJ_IREPID = SMB_IREPID " + //$NON-NLS-1$
	"AND OBJ_IMBRID = SMB_IMBRID " + //$NON-NLS-1$
	"AND OBJ_JOBJ = '%1$s' " + //$NON-NLS-1$
	"AND OBJ_JOLIB = '%2$s' " + //$NON-NLS-1$
	"AND OBJ_COBTP = '%3$s' " + //$NON-NLS-1$
	"ORDER BY OBJ_JOBJ "; //$NON-NLS-1$
	
	/**
	 * Debug view query for object.
	 */
	private static final String DBG_VIEW_SELECT = "SELECT DISTINCT VTX_CVIEW " +//$NON-NLS-1$
	"FROM QTEMP.AARIWRKF18 " +//$NON-NLS-1$
	"WHERE VTX_JMOD = '%1$s' " +//$NON-NLS-1$
	"ORDER BY VTX_CVIEW"; //$NON-NLS-1$
	
	/**
	 * Debug source query for object.
	 */
	private static final String DBG_SRC_SELECT = "SELECT DISTINCT VTX_JOBJ, VTX_JOLIB, VTX_JMOD, VTX_COBTP, VTX_CVIEW, VTX_NSTMT, VTX_CSRC " +//$NON-NLS-1$
	"FROM QTEMP.AARIWRKF18 " +//$NON-NLS-1$
	"WHERE VTX_CVIEW = '%1$s' " +//$NON-NLS-1$
	"AND VTX_JMOD = '%2$s' " +//$NON-NLS-1$
	"ORDER BY VTX_NSTMT";//$NON-NLS-1$
	
	/**
	 * Execute repository Operation with iSerises DB2 Connection
	 * 
	 * @param repository,
	 *            Repository object
	 * @param operationID,
	 *            1 character String.
	 * @return the result of this operation.
	 */
	public RepositoryResult executeRepositoryOperationAsSQL(
			Repository repository, String operationID) {
		Statement statement = null;
		CallableStatement storedProcStmt = null;
		RepositoryResult result = new RepositoryResult(false);
		try {
			Connection connection = getParent().getConnection().getConnection();					
			String callString = " CALL IUN_PRO_REPOP(?,?,?,?,?,?,?)"; //$NON-NLS-1$
			storedProcStmt = connection.prepareCall(callString);
			storedProcStmt.setBytes(1, UnicodeConverter
					.stringToUnicodeByteArray(repository.getName(),10));
			storedProcStmt.registerOutParameter(1, Types.BINARY);
			storedProcStmt.setBytes(2, UnicodeConverter
					.stringToUnicodeByteArray(repository.getLinkedVersion(),10));
			storedProcStmt.registerOutParameter(2, Types.BINARY);
			storedProcStmt.setBytes(3, UnicodeConverter
					.stringToUnicodeByteArray(repository.getAspName(),10));
			storedProcStmt.registerOutParameter(3, Types.BINARY);
			storedProcStmt.setBytes(4, UnicodeConverter
					.stringToUnicodeByteArray(repository.getDescription()));
			storedProcStmt.registerOutParameter(4, Types.BINARY);
			storedProcStmt.setBytes(5, UnicodeConverter
					.stringToUnicodeByteArray(operationID,1));
			storedProcStmt.registerOutParameter(5, Types.BINARY);

		String rtnMsg = (!"N".equals(operationID)) && (!"M".equals(operationID)) //$NON-NLS-1$ //$NON-NLS-2$
				&& (!"C".equals(operationID)) && (!"J".equals(operationID)) //$NON-NLS-1$ //$NON-NLS-2$
				? "" : repository.getTestCase().getParentProcedure().getName(); //$NON-NLS-1$
		if(("Z".equals(operationID)) || ("1".equals(operationID))){ //$NON-NLS-1$ //$NON-NLS-2$
			rtnMsg = repository.getAdditionalData(); 
		}
			
			storedProcStmt.setBytes(6, UnicodeConverter
					.stringToUnicodeByteArray(rtnMsg,50));
			storedProcStmt.registerOutParameter(6, Types.BINARY);
			storedProcStmt.setBytes(7, UnicodeConverter
					.stringToUnicodeByteArray(repository
							.getLinkedApplicationName().trim(),10));
			storedProcStmt.registerOutParameter(7, Types.BINARY);

			storedProcStmt.execute();

			String returnedResponse = UnicodeConverter
					.unicodeByteArrayToString(storedProcStmt.getBytes(5));
			String returnedMessage = UnicodeConverter
					.unicodeByteArrayToString(storedProcStmt.getBytes(6));
			if ((returnedResponse.trim().equalsIgnoreCase("Y")) || //$NON-NLS-1$
					(returnedResponse.trim().equalsIgnoreCase("F"))) { //$NON-NLS-1$
				result.setReturnedMessage(returnedMessage);
				result.setExecutionStatus(true);

				if (("X".equals(operationID)) || ("U".equals(operationID)) || //$NON-NLS-1$ //$NON-NLS-2$
						("C".equals(operationID))) { //$NON-NLS-1$
					String returnedDesc = UnicodeConverter
							.unicodeByteArrayToString(
									storedProcStmt.getBytes(4)).trim();
					repository.setDescription(returnedDesc);
				}

			} else if (returnedResponse.trim().equalsIgnoreCase("E")) { //$NON-NLS-1$
				result.setErrorMessage(returnedMessage);

			}
		} catch (Exception e) {
			result.setExecutionStatus(false);
			result.setErrorType(2);
			result.setErrorMessage(e.getMessage());
		} finally {
			closeSqlObjects(statement);
			closeSqlObjects(storedProcStmt);
		}
		return result;
	}	
	/**
	 * Calls IUN_PRO_PARAMN with seven fixed-width binary INOUT parameters. Only parameters 5 and 6
	 * are read back. Any exception is reported as error type 2 with its message.
	 */
	private RepositoryResult executeProcedureDiscoverEngine(Repository repository, IUnitObject parentObject) {
		Statement statement = null;
		CallableStatement storedProcStmt = null;
		RepositoryResult result = new RepositoryResult(false);
		try {
			Connection connection = getParent().getConnection().getConnection();
			String callString = " CALL IUN_PRO_PARAMN(?,?,?,?,?,?,?)";
			storedProcStmt = connection.prepareCall(callString);

			// Name, type and library are each padded to 10 characters. For example, "PGM1",
			// "*PGM", "LIB" gives "PGM1      *PGM      LIB       ", and the trim below drops the
			// trailing blanks.
			String additionalObjectInformation = new StringBuilder(String.valueOf(StringTools.pad(parentObject.getName(), 10))).append(StringTools.pad(parentObject.getObjectType(), 10)).append(StringTools.pad(parentObject.getObjectLibrary(), 10)).toString();

			// Repository NAme
			storedProcStmt.setBytes(1, UnicodeConverter.stringToUnicodeByteArray(repository.getName().trim(), 10));
			// Every parameter is registered as an output too, so each byte width set here is the
			// buffer size the procedure can write back into.
			storedProcStmt.registerOutParameter(1, java.sql.Types.BINARY);

			// Repository Version
			storedProcStmt.setBytes(2, UnicodeConverter.stringToUnicodeByteArray(repository.getLinkedVersion(), 10));
			storedProcStmt.registerOutParameter(2, java.sql.Types.BINARY);

			// Asp name
			storedProcStmt.setBytes(3, UnicodeConverter.stringToUnicodeByteArray(repository.getAspName(), 10));
			storedProcStmt.registerOutParameter(3, java.sql.Types.BINARY);

			// Additionnal information
			storedProcStmt.setBytes(4, UnicodeConverter.stringToUnicodeByteArray(additionalObjectInformation.trim(), 50));
			storedProcStmt.registerOutParameter(4, java.sql.Types.BINARY);

			// Root repository
			storedProcStmt.setBytes(5, UnicodeConverter.stringToUnicodeByteArray("".equals(parentObject.getName()) ? "S" : "", 8));
			storedProcStmt.registerOutParameter(5, java.sql.Types.BINARY);

			// parameter 6 --> return value
			storedProcStmt.setBytes(6, UnicodeConverter.stringToUnicodeByteArray("", 400));
			storedProcStmt.registerOutParameter(6, java.sql.Types.BINARY);

			// Api error message
			storedProcStmt.setBytes(7, UnicodeConverter.stringToUnicodeByteArray("", 80));
			storedProcStmt.registerOutParameter(7, java.sql.Types.BINARY);

			// Ececute the Store Procedure
			storedProcStmt.execute();

			// retrieve the returned value of the store procedure
			String returnedResponse = UnicodeConverter.unicodeByteArrayToString(storedProcStmt.getBytes(5));
			String returnedMessage = UnicodeConverter.unicodeByteArrayToString(storedProcStmt.getBytes(6));
			// A blank response counts as success, like "Y". Any other value leaves the result
			// unsuccessful without an error message.
			if ((returnedResponse.trim().equalsIgnoreCase("Y")) || (returnedResponse.trim().equalsIgnoreCase(""))) {
				result.setExecutionStatus(true);
				result.setReturnedMessage(returnedMessage);
			}
		} catch (Exception e) {
			result.setExecutionStatus(false);
			result.setErrorType(2);
			result.setErrorMessage(e.getMessage());
		} finally {
			// Closing happens on every path, including when prepareCall itself failed.
			closeSqlObjects(statement);
			closeSqlObjects(storedProcStmt);
		}
		return result;
	}

	/**
	 * Removes every library row of the repository, whatever its type. Returns false when not
	 * connected.
	 */
	public boolean repositoryDeleteLibraries(Repository repository) {
		boolean result = true;
		if (!IsConnected())
			return false;

		Statement deleteStatement = null;
		Connection ctn = getParent().getConnection().getConnection();
		try {
			deleteStatement = ctn.createStatement();
			String sql = String.format("DELETE FROM AARILIBF1 WHERE LIB_IREPID = %1$d", repository.getIdentifier());
			// The outcome of the delete itself is what gets returned.
			return executeArcadSql(sql);
		} catch (SQLException e) {
			MessageManager.addException(e, 4);
			result = false;
		} finally {
			closeSqlObjects(deleteStatement);
		}

		return result;
	}

	/**
	 * Writes object ("O"), source ("S") and execution ("L") libraries. LIB_ISEQ5 restarts at 1 for
	 * each type, so a row is identified by repository, type and sequence together. Rows already
	 * present are not removed here.
	 */
	public boolean repositorySaveLibraries(Repository repository) {
		boolean result = true;
		if (!IsConnected())
			return false;

		Statement insert = null;
		Connection ctn = getParent().getConnection().getConnection();
		try {
			insert = ctn.createStatement();
			// Libraries
			for (int i = 0; i < repository.getObjectLibraries().count(); i++) {
				RepositoryLibrary library = repository.getObjectLibraries().get(i);
				// Single quotes are doubled because the name is embedded in the SQL text.
				String sql = String.format("INSERT INTO AARILIBF1 (LIB_IREPID, LIB_ISEQ5, LIB_CLOCT,LIB_JLIBNM, LIB_CLIBTP) VALUES(%1$d, %2$d, '%3$s', '%4$s', '%5$s')", repository.getIdentifier(), i + 1, "L", String.valueOf(library.getLibraryName()).replace("'", "''"), "O");
				executeArcadSql(sql);
			}
			// Source Libraries
			for (int i = 0; i < repository.getSourceLibraries().count(); i++) {
				RepositoryLibrary library = repository.getSourceLibraries().get(i);
				String sql = String.format("INSERT INTO AARILIBF1 (LIB_IREPID, LIB_ISEQ5, LIB_CLOCT,LIB_JLIBNM, LIB_CLIBTP) VALUES(%1$d, %2$d, '%3$s', '%4$s', '%5$s')", repository.getIdentifier(), i + 1, "L", String.valueOf(library.getLibraryName()).replace("'", "''"), "S");
				executeArcadSql(sql);
			}
			// Execution Libraries
			for (int i = 0; i < repository.getExecutionLibraries().count(); i++) {
				RepositoryLibrary library = repository.getExecutionLibraries().get(i);
				String sql = String.format("INSERT INTO AARILIBF1 (LIB_IREPID, LIB_ISEQ5, LIB_CLOCT,LIB_JLIBNM, LIB_CLIBTP) VALUES(%1$d, %2$d, '%3$s', '%4$s', '%5$s')", repository.getIdentifier(), i + 1, "L", String.valueOf(library.getLibraryName()).replace("'", "''"), "L");
				executeArcadSql(sql);
			}
		} catch (SQLException e) {
			MessageManager.addException(e, 4);
			result = false;
		} finally {
			closeSqlObjects(insert);
		}

		return result;
	}


	/**
	 * Reloads the libraries of one type. The target is cleared before the connection check, so it
	 * is left empty even when false is returned.
	 */
	public boolean loadLibraries(int repositoryID, RepositoryLibraries target, String type) {
		target.clear();
		boolean result = true;
		if (!IsConnected())
			return false;

		Statement select = null;
		ResultSet rs = null;
		Connection ctn = getParent().getConnection().getConnection();
		try {
			select = ctn.createStatement();
			String sql = String.format("SELECT LIB_IREPID, LIB_ISEQ5, LIB_CLOCT, LIB_JLIBNM, LIB_CLIBTP FROM AARILIBF1 WHERE LIB_IREPID = %1$d AND LIB_CLIBTP='%2$s'", repositoryID, String.valueOf(type).replace("'", "''"));
			rs = select.executeQuery(sql);
			while (rs.next()) {
				int order = rs.getInt("LIB_ISEQ5");
				String libraryName = nullString(UnicodeConverter.convertFromCCSID37IfName("LIB_JLIBNM", rs.getString("LIB_JLIBNM")));
				String libraryType = rs.getString("LIB_CLIBTP");
				RepositoryLibrary libary = new RepositoryLibrary(order, libraryType, libraryName);
				target.add(libary);
			}
		} catch (SQLException e) {
			MessageManager.addException(e, 4);
			result = false;
		} finally {
			closeSqlObjects(rs);
			closeSqlObjects(select);
		}

		return result;
	}

	/**
	 * Next identifier is the highest stored one plus one, so 41 gives 42. On an empty table MAX
	 * yields NULL, getInt reads 0, and the first identifier is 1. Returns -1 when not connected or
	 * on error.
	 */
	public int repositoryNewIdentifier() {
		StringBuilder sql = new StringBuilder();
		if (!IsConnected())
			return -1;

		ResultSet rs = null;
		Statement select = null;
		try {
			Connection ctn = getParent().getConnection().getConnection();
			select = ctn.createStatement();

			sql.append("SELECT MAX(RPO_IREPID) AS MAXREPID FROM AARIRPOF1");
			rs = select.executeQuery(sql.toString());
			if (rs.next()) {
				int max = rs.getInt("MAXREPID");
				return (max + 1);
			}
		} catch (SQLException ex) {
			MessageManager.addException(ex, 4);
		} finally {
			closeSqlObjects(rs);
			closeSqlObjects(select);
		}
		return -1;
	}

	/**
	 * Adds only root repositories (RPO_CVER '*NONE'), sorted by name regardless of case. The list
	 * always holds *SYSBAS and *SYSTEM. The connection's own ASP is added when it is neither of
	 * those, e.g. "'*SYSBAS', '*SYSTEM', 'X'".
	 */
	public boolean repositoriesLoad(Repositories repositories) {
		if (!IsConnected())
			return false;

		Statement select = null;
		ResultSet rs = null;
		Connection ctn = getParent().getConnection().getConnection();
		try {
			StringBuilder whereClause = new StringBuilder("'*SYSBAS', '*SYSTEM'");
			// Filter on the ASP defined in the connection linked definiton
			String connectionAsp = "";
			if (ArcadConnection.getDefault() instanceof IUnitConnection)
				connectionAsp = IUnitConnection.getStandaloneIAsp();
			else
				connectionAsp = ArcadConnection.getiASP();
			if (!(connectionAsp.equalsIgnoreCase("*SYSBAS") || connectionAsp.equalsIgnoreCase("*SYSTEM")))
				whereClause.append(", '").append(connectionAsp.replace("'", "''")).append("'");
			select = ctn.createStatement();
			String sql = String.format("SELECT * FROM AARIRPOF1 WHERE RPO_CVER ='*NONE' AND RPO_JASPNM IN (%1$s) Order by UPPER(RPO_CREPNM)  FOR READ ONLY OPTIMIZE FOR ALL ROWS ", whereClause);
			rs = select.executeQuery(sql);
			while (rs.next()) {
				Repository repository = new Repository();
				repository.setIdentifier(rs.getInt("RPO_IREPID"));
				repository.setName(rs.getString("RPO_CREPNM"));
				repository.setDescription(rs.getString("RPO_CRTXT"));
				String aspName = nullString(UnicodeConverter.convertFromCCSID37IfName("RPO_JASPNM", rs.getString("RPO_JASPNM")));
				repository.setAspName(aspName);
				repository.setLinkedVersion(rs.getString("RPO_CVER"));
				// This runs a second query on the same connection while this result set is still
				// open. Its boolean result is not checked.
				repositoryLoadLinkedInfomation(repository);
				repositories.add(repository);
			}
			return true;
		} catch (SQLException e) {
			MessageManager.addException(e, 4);
			return false;
		} finally {
			closeSqlObjects(rs);
			closeSqlObjects(select);
		}
	}

	/**
	 * Only the LNKAPP and INSTALEDCM keys are used, compared without case after trimming. Other
	 * keys are ignored. When no rows exist, the repository's fields stay unchanged.
	 */
	public boolean repositoryLoadLinkedInfomation(Repository repository) {
		if (!IsConnected())
			return false;

		Statement select = null;
		ResultSet rs = null;
		Connection ctn = getParent().getConnection().getConnection();
		try {
			select = ctn.createStatement();
			String sql = String.format("SELECT SYV_CVARNM, SYV_CVALUE FROM AARISYVF1 WHERE SYV_IREPID =%1$d  FOR READ ONLY OPTIMIZE FOR ALL ROWS ", repository.getIdentifier());
			rs = select.executeQuery(sql);
			while (rs.next()) {
				String key = nullString(rs.getString("SYV_CVARNM")).trim();
				String value = nullString(rs.getString("SYV_CVALUE")).trim();
				if (key.equalsIgnoreCase("LNKAPP")) {
					repository.setLinkedApplicationName(value);
				} else if (key.equalsIgnoreCase("INSTALEDCM")) {
					repository.setScmIdentifier(value);
				}
			}
			return true;
		} catch (SQLException e) {
			MessageManager.addException(e, 4);
			return false;
		} finally {
			closeSqlObjects(rs);
			closeSqlObjects(select);
		}
	}

	/**
	 * Loads every versioned entry whose name exactly matches the root repository's name, and links
	 * each one back to that root.
	 */
	public boolean repositoriesLoadVersionRepositories(Repositories repositories) {
		if (!IsConnected())
			return false;

		Statement select = null;
		ResultSet rs = null;
		Connection ctn = getParent().getConnection().getConnection();
		try {
			select = ctn.createStatement();
			String sql = String.format("SELECT * FROM AARIRPOF1 WHERE RPO_CREPNM ='%1$s' AND         RPO_CVER<>'*NONE'Order by RPO_CREPNM  FOR READ ONLY OPTIMIZE FOR ALL ROWS ", String.valueOf(repositories.getRootRepository().getName()).replace("'", "''"));
			rs = select.executeQuery(sql);
			while (rs.next()) {
				Repository repository = new Repository();
				repository.setIdentifier(rs.getInt("RPO_IREPID"));
				repository.setName(rs.getString("RPO_CREPNM"));
				repository.setDescription(rs.getString("RPO_CRTXT"));
				repository.setLinkedVersion(rs.getString("RPO_CVER"));
				String aspName = nullString(UnicodeConverter.convertFromCCSID37IfName("RPO_JASPNM", rs.getString("RPO_JASPNM")));
				repository.setAspName(aspName);
				repository.setRootRepository(repositories.getRootRepository());
				repositories.add(repository);
			}
			return true;
		} catch (SQLException e) {
			MessageManager.addException(e, 4);
			return false;
		} finally {
			closeSqlObjects(rs);
			closeSqlObjects(select);
		}
	}

	/**
	 * The description must not be null, because the replace on it would throw outside the
	 * SQLException handler. The technical fields fill the last twelve of the seventeen listed
	 * columns.
	 */
	public boolean repositoryCreate(Repository repository) {
		if (!IsConnected())
			return false;

		Statement stmt = null;
		Connection ctn = getParent().getConnection().getConnection();
		try {
			stmt = ctn.createStatement();
			StringBuilder technicalFields = new StringBuilder();
			this.addTechnicalFieldToQuery(technicalFields);
			String description = repository.getDescription();
			description = description.replace("'", "''");
			String sql = String.format(
					"INSERT INTO AARIRPOF1 "
							+ "(RPO_IREPID, RPO_CREPNM, RPO_CRTXT, RPO_JASPNM , RPO_CVER, RPO_TCRTT, RPO_JCRTUS, RPO_JCRTPG, RPO_JCJNAM, RPO_JCJUSR, RPO_JCJNBR, RPO_TUPDT, RPO_JUPDUS, RPO_JUPDPG, RPO_JUJNAM, RPO_JUJUSR, RPO_JUJNBR) VALUES"
							+ "(%1$d, '%2$s', '%3$s', '%4$s', '%5$s', %6$s)",
					repository.getIdentifier(), String.valueOf(repository.getName()).replace("'", "''"), description, String.valueOf(repository.getAspName()).replace("'", "''"), String.valueOf(repository.getLinkedVersion()).replace("'", "''"), technicalFields.toString());

			return executeArcadSql(sql);
		} catch (SQLException e) {
			MessageManager.addException(e, 4);
			return false;
		} finally {
			closeSqlObjects(stmt);
		}
	}


	/**
	 * Sets the object's identifier and returns true on a match. Name and library are converted to
	 * CCSID 37 before comparing.
	 */
	public boolean repositoryFindObject(Repository repository, IUnitObject objectToFind) {
		Statement select = null;
		ResultSet rs = null;
		if (!IsConnected())
			return false;

		Connection ctn = getParent().getConnection().getConnection();
		try {
			select = ctn.createStatement();
			String sql = String.format("SELECT OBJ_IOBJID FROM  AARIOBJF1 where OBJ_IREPID =%1$d AND OBJ_JOBJ='%2$s' AND OBJ_COBTP='%3$s'  AND OBJ_JOLIB='%4$s' ORDER BY OBJ_JOBJ  FOR READ ONLY OPTIMIZE FOR ALL ROWS ",
					repository.getIdentifier(),
					String.valueOf(UnicodeConverter.convertToCCSID37(objectToFind.getName())).replace("'", "''"),
					String.valueOf(objectToFind.getObjectType()).replace("'", "''"),
					String.valueOf(UnicodeConverter.convertToCCSID37(objectToFind.getObjectLibrary())).replace("'", "''"));
			rs = select.executeQuery(sql);
			if (rs.next()) {
				objectToFind.setIdentifier(rs.getInt("OBJ_IOBJID"));
				return true;
			}
			// Fist request return no result, try with any library.
			sql = String.format("SELECT OBJ_IOBJID, OBJ_JOLIB FROM  AARIOBJF1 where OBJ_IREPID =%1$d AND OBJ_JOBJ='%2$s' AND OBJ_COBTP='%3$s'  FOR READ ONLY OPTIMIZE FOR ALL ROWS ",
					repository.getIdentifier(),
					String.valueOf(UnicodeConverter.convertToCCSID37(objectToFind.getName())).replace("'", "''"),
					String.valueOf(objectToFind.getObjectType()).replace("'", "''"));
			// The first result set is closed before the variable is reused, so only the second is
			// left for the finally block.
			rs.close();
			rs = select.executeQuery(sql);
			if (!rs.next())
				return false;
			objectToFind.setIdentifier(rs.getInt("OBJ_IOBJID"));
			objectToFind.setObjectLibrary(UnicodeConverter.convertFromCCSID37IfName("OBJ_JOLIB", rs.getString("OBJ_JOLIB")));
		} catch (SQLException e) {
			MessageManager.addException(e, 4);
			return false;
		} finally {
			closeSqlObjects(rs);
			closeSqlObjects(select);
		}
		return true;
	}

	/**
	 * Case-insensitive lookup restricted to root entries. Returns -1 when nothing matches, on
	 * error or when not connected.
	 */
	public int repositoryFindRootRepository(Repository repository) {
		Statement select = null;
		ResultSet rs = null;
		if (!IsConnected())
			return -1;

		Connection ctn = getParent().getConnection().getConnection();
		try {
			select = ctn.createStatement();
			String sql = String.format(
					"SELECT RPO_IREPID FROM  AARIRPOF1 where UPPER(RPO_CREPNM) =UPPER('%1$s') AND RPO_CVER='*NONE'  FOR READ ONLY OPTIMIZE FOR ALL ROWS ",
					String.valueOf(repository.getName()).replace("'", "''"));
			rs = select.executeQuery(sql);
			if (rs.next()) {
				return rs.getInt("RPO_IREPID");
			}
		} catch (SQLException e) {
			MessageManager.addException(e, 4);
			return -1;
		} finally {
			closeSqlObjects(rs);
			closeSqlObjects(select);
		}
		return -1;
	}

	public int repositoryFind(String repositoryName) {
		Statement select = null;
		ResultSet rs = null;
		if (!IsConnected())
			return -1;

		Connection ctn = getParent().getConnection().getConnection();
		try {
			select = ctn.createStatement();
			String sql = String.format(
					"SELECT RPO_IREPID FROM  AARIRPOF1 where UPPER(RPO_CREPNM) =UPPER('%1$s') AND RPO_CVER='*NONE'  FOR READ ONLY OPTIMIZE FOR ALL ROWS ", String.valueOf(repositoryName).replace("'", "''"));
			rs = select.executeQuery(sql);
			if (rs.next()) {
				return rs.getInt("RPO_IREPID");
			}
		} catch (SQLException e) {
			MessageManager.addException(e, 4);
			return -1;
		} finally {
			closeSqlObjects(rs);
			closeSqlObjects(select);
		}
		return -1;
	}

	/**
	 * Exact-case match on any version, first row only. True is returned even when no row matches,
	 * and then the repository keeps its values.
	 */
	public boolean repositoryFindByName(Repository repository) {
		if (!IsConnected())
			return false;

		Statement select = null;
		ResultSet rs = null;
		Connection ctn = getParent().getConnection().getConnection();
		try {
			select = ctn.createStatement();
			String sql = String.format("SELECT RPO_IREPID, RPO_CREPNM, RPO_CRTXT, RPO_JASPNM , RPO_CVER FROM AARIRPOF1 WHERE RPO_CREPNM='%1$s'", String.valueOf(repository.getName()).replace("'", "''"));
			rs = select.executeQuery(sql);
			if (rs.next()) {
				repository.setIdentifier(rs.getInt("RPO_IREPID"));
				repository.setName(rs.getString("RPO_CREPNM"));
				repository.setDescription(rs.getString("RPO_CRTXT"));
				repository.setLinkedVersion(rs.getString("RPO_CVER"));
				String aspName = nullString(UnicodeConverter.convertFromCCSID37IfName("RPO_JASPNM", rs.getString("RPO_JASPNM")));
				repository.setAspName(aspName);
			}
		} catch (SQLException e) {
			MessageManager.addException(e, 4);
			return false;
		} finally {
			closeSqlObjects(rs);
			closeSqlObjects(select);
		}
		return true;
	}

	/**
	 * Both name and version must match exactly. Returns -1 when not found.
	 */
	public int repositoryFindByNameAndVersion(String repositoryName, String repositoryVersion) {
		Statement select = null;
		ResultSet rs = null;
		if (!IsConnected())
			return -1;

		Connection ctn = getParent().getConnection().getConnection();
		try {
			select = ctn.createStatement();
			String sql = String.format("SELECT RPO_IREPID FROM  AARIRPOF1 where RPO_CREPNM ='%1$s' AND RPO_CVER='%2$s'  FOR READ ONLY OPTIMIZE FOR ALL ROWS ", String.valueOf(repositoryName).replace("'", "''"), String.valueOf(repositoryVersion).replace("'", "''"));
			rs = select.executeQuery(sql);
			if (rs.next()) {
				return rs.getInt("RPO_IREPID");
			}
		} catch (SQLException e) {
			MessageManager.addException(e, 4);
			return -1;
		} finally {
			closeSqlObjects(rs);
			closeSqlObjects(select);
		}
		return -1;
	}

	/**
	 * Rows are chosen by the previous name ignoring case, with no version filter, so every version
	 * sharing that name is renamed as well. The linked version argument is not referenced by the
	 * pattern. %1$S upper-cases the value, and UPPER on both sides makes that harmless. The
	 * description must not be null.
	 */
	public boolean repositoryUpdate(Repository repository) {
		if (!IsConnected())
			return false;

		Statement stmt = null;
		Connection ctn = getParent().getConnection().getConnection();
		try {
			stmt = ctn.createStatement();
			String description = repository.getDescription();
			description = description.replace("'", "''");
			String sql = String.format("UPDATE AARIRPOF1 SET "
					+ "RPO_CREPNM='%3$s', "
					+ "    RPO_CRTXT ='%4$s', "
					+ "    RPO_JASPNM='%5$s', "
					+ "    %6$s"
					+ "WHERE UPPER(RPO_CREPNM)=UPPER('%1$S')", String.valueOf(repository.getLastName()).replace("'", "''"), repository.getLinkedVersion(), String.valueOf(repository.getName()).replace("'", "''"), description, String.valueOf(repository.getAspName()).replace("'", "''"), updateTechnicalField("RPO"));

			return executeArcadSql(sql);

		} catch (SQLException e) {
			MessageManager.addException(e, 4);
			return false;
		} finally {
			closeSqlObjects(stmt);
		}
	}

	public boolean repositoryLink(Repository repository) {
		// The second property is saved only when the first save succeeds, so a failure can leave
		// LNKAPP written without INSTALEDCM.
		if (repositoryPropertySave(repository, "LNKAPP", repository.getLinkedApplicationName()) && repositoryPropertySave(repository, "INSTALEDCM", repository.getScmIdentifier()))
			return true;
		else
			return false;
	}

	/**
	 * Execute the initialization Api program for one repository
	 *
	 * @param repository
	 * @return a RepositoryResult object describing the execution result
	 */
	public RepositoryResult repositoryInitialize(Repository repository) {
		RepositoryResult result = executeRepositoryOperation(repository, "I");
		// Job details are taken from the returned message only after success.
		if (result.succeeded())
			repository.setJobDetails(result.getReturnedMessage());
		return result;
	}

	/**
	 * Execute the deletion Api program for one repository
	 *
	 * @param repository
	 * @return a RepositoryResult object
	 */
	public RepositoryResult repositoryDelete(Repository repository) {
		return executeDeleteRepositoryOperation(repository, "Y");
	}


		/**
	 * Routine that loads source members of a repository 
	 * @param repository 
	 * @param filter 
	 * @return a @see RepositoryResult containing result execution status
	 */
	public RepositoryResult repositoryLoadSourceMembers(final Repository repository, final String filter) {
		RepositoryResult result = new RepositoryResult(false);
		Connection ctn;
		Statement select = null;
		ResultSet rs = null;
		if (!IsConnected()) {
			result.setErrorMessage("Connection error"); //$NON-NLS-1$
		}
		ctn = getParent().getConnection().getConnection();
		clearQTEMPTableRecords("AARIWRKF3");
		result = executeRepositoryOperationAsSQL(repository, "S");
		if (result.succeeded()) {
			try {
				select = ctn.createStatement();
				StringBuilder sql = new StringBuilder();
				sql.append("SELECT MBR_JSMBR, MBR_CSRCT, MBR_CSTXT, MBR_JLIBNM, MBR_JSRCNM  ");
				sql.append("FROM QTEMP.AARIWRKF3 ");
				sql.append("WHERE MBR_IREPID = "+repository.getIdentifier());
				if ((filter != null) && (filter.length() > 0)) {
					sql.append(filter);
				}
				sql.append(" FOR READ ONLY OPTIMIZE FOR ALL ROWS ");
				rs = select.executeQuery(sql.toString());
				while (rs.next()) {
					String memberName = nullString(UnicodeConverter.convertFromCCSID37IfName("MBR_JSMBR",rs.getString("MBR_JSMBR")));
					String sourceType = rs.getString("MBR_CSRCT");
					String description = nullString(UnicodeConverter.convertFromCCSID37IfName("MBR_CSTXT",rs.getString("MBR_CSTXT")));
					String sourceLibrary = nullString(UnicodeConverter.convertFromCCSID37IfName("MBR_JLIBNM",rs.getString("MBR_JLIBNM")));
					String sourceFile = nullString(UnicodeConverter.convertFromCCSID37IfName("MBR_JSRCNM",rs.getString("MBR_JSRCNM")));
					IUnitSourceMember member = new IUnitSourceMember(
								repository, 
								memberName.trim(),
								description.trim(),
								sourceType.trim(),
								sourceLibrary.trim(),
								sourceFile.trim()
					);
					
					repository.getSourceMembers().add(member);
					
				}
				
			}catch (SQLException e){
				result.setExecutionStatus(false);
				result.setErrorType(2);
				result.setErrorMessage(e.getMessage());
			}
			finally {
				closeSqlObjects(rs);
				closeSqlObjects(select);
			}
		}
		return result;
	}

	/**
	 * Routine that loads object of a repository 
	 * @param repository 
	 * @param filter 
	 * @return a @see RepositoryResult containing result execution status
	 */
	public RepositoryResult objectsLoad(final Repository repository, final String filter) {
		RepositoryResult result = new RepositoryResult(false);
		Connection ctn;
		Statement select = null;
		ResultSet rs = null;
		if (!IsConnected()) {
			result.setErrorMessage("Connection error"); //$NON-NLS-1$
		}
		ctn = getParent().getConnection().getConnection();
			clearQTEMPTableRecords("AARIWRKF4");
			result = executeRepositoryOperationAsSQL(repository, "O");
			if (result.succeeded()) {
			try {
				select = ctn.createStatement();
				StringBuilder sql = new StringBuilder();
				sql.append("SELECT OBN_IOBJID, OBN_JOBJ, OBN_COBTP, OBN_CTXT, OBN_COBAT, OBN_JSLIB, OBN_JSRCF, OBN_JOLIB  ");
				sql.append("FROM QTEMP.AARIWRKF4 ");
				sql.append("WHERE OBN_IREPID = "+repository.getIdentifier());
				if ((filter != null) && (filter.length() > 0)) {
					sql.append(filter);
				}
				sql.append(" FOR READ ONLY OPTIMIZE FOR ALL ROWS ");
				rs = select.executeQuery(sql.toString());
				while (rs.next()) {
					int objectId =  rs.getInt("OBN_IOBJID");
					String objectName = nullString(UnicodeConverter.convertFromCCSID37IfName("OBN_JOBJ",rs.getString("OBN_JOBJ")));
					String objectType = nullString(rs.getString("OBN_COBTP"));
					String attribute = nullString(rs.getString("OBN_COBAT"));
					String description = nullString(UnicodeConverter.convertFromCCSID37IfName("OBN_CTXT",rs.getString("OBN_CTXT")));
					String sourceLibrary = nullString(UnicodeConverter.convertFromCCSID37IfName("OBN_JSLIB",rs.getString("OBN_JSLIB")));
					String sourceFile = nullString(UnicodeConverter.convertFromCCSID37IfName("OBN_JSRCF",rs.getString("OBN_JSRCF")));
					String objectLibrary = nullString(UnicodeConverter.convertFromCCSID37IfName("OBN_JOLIB",rs.getString("OBN_JOLIB")));
					
					IUnitObject object = new IUnitObject(
								repository, 
								objectId,
								objectName,
								description,
								attribute,
								objectType
					);
									object.setObjectLibrary(objectLibrary);
					object.setSourceLibrary(sourceLibrary);
					object.setSourceFile(sourceFile);
					repository.getObjects().add(object);
				}
			}catch (SQLException e){
				result.setExecutionStatus(false);
				result.setErrorType(2);
				result.setErrorMessage(e.getMessage());
			}
			finally {
				closeSqlObjects(rs);
				closeSqlObjects(select);
			}
		}
		return result;
	}
	
	/**
	 * Discover libraries of a repository 
	 * @param repository 
	 * @return true if the object, source and execution libraries are all loaded
	 */
	public boolean repositoryLoadLibaries(final Repository repository) {
		if (!loadLibraries(
				repository.getIdentifier(), 
				repository.getObjectLibraries(), 
			"O")) {
			return false;
		}
		if (!loadLibraries(
				repository.getIdentifier(), 
				repository.getSourceLibraries(), 
			"S")) {
			return false;
		}
		if (!loadLibraries(
				repository.getIdentifier(), 
				repository.getExecutionLibraries(), 
			"L")) {
			return false;
		}
		return true;
	}
	
	
	/**
	 * Read a property of the repository
	 * @param repository Repository
	 * @param propertyField Name of the field
	 * @return Value of the property read
	 */
	public String repositoryPropertyRead(final Repository repository, final String propertyField) {
		if(!IsConnected())
			return null;
		Statement select = null;
		ResultSet rs = null;
		Connection ctn = getParent().getConnection().getConnection();
		try {
			select = ctn.createStatement();
			String sql = String.format("SELECT SYV_CVALUE " //$NON-NLS-1$
					+ "FROM AARISYVF1 " //$NON-NLS-1$
					+ "WHERE  SYV_IREPID=%1$d " //$NON-NLS-1$
					+ "AND SYV_CVARNM='%2$s'", //$NON-NLS-1$
					repository.getIdentifier(),
					propertyField == null ? null : propertyField.replace("'", "''"));
			rs = select.executeQuery(sql);
			if (rs.next()) {
				return nullString(rs.getString("SYV_CVALUE"));
			} else
				return null;
		}catch (SQLException ex) {
			MessageManager.addException(ex, 4);
		}
		finally {
			closeSqlObjects(rs);
			closeSqlObjects(select);
		}
		return null;
	}
	
	/**
	 * Insert a property in the repository
	 * @param repository Repository
	 * @param variableName Name of the variable
	 * @param variableValue Value of the variable
	 * @return true if the property is correctly inserted
	 */
	private boolean repositoryPropertyInsert(final Repository repository, final String variableName, final String variableValue ){
		if(!IsConnected())
			return false;
		Statement stmt = null;
		Connection ctn = getParent().getConnection().getConnection();
		try{
			stmt = ctn.createStatement(); 
			StringBuilder technicalFields = new StringBuilder();
			addTechnicalFieldToQuery(technicalFields);
			String sql = String.format("INSERT INTO AARISYVF1 " //$NON-NLS-1$
			+ "(SYV_IREPID, " //$NON-NLS-1$
			+ "SYV_CVARNM, " //$NON-NLS-1$
			+ "SYV_CVALUE, " //$NON-NLS-1$
			+ "SYV_TCRTT, " //$NON-NLS-1$
			+ "SYV_JCRTUS, " //$NON-NLS-1$
			+ "SYV_JCRTPG, " //$NON-NLS-1$
			+ "SYV_JCJNAM, " //$NON-NLS-1$
			+ "SYV_JCJUSR, " //$NON-NLS-1$
			+ "SYV_JCJNBR, " //$NON-NLS-1$
			+ "SYV_TUPDT, " //$NON-NLS-1$
			+ "SYV_JUPDUS, " //$NON-NLS-1$
			+ "SYV_JUPDPG, " //$NON-NLS-1$
			+ "SYV_JUJNAM, " //$NON-NLS-1$
			+ "SYV_JUJUSR, " //$NON-NLS-1$
			+ "SYV_JUJNBR) VALUES" //$NON-NLS-1$
			+ "(%1$d, " //$NON-NLS-1$
			+ "'%2$s', " //$NON-NLS-1$
			+ "'%3$s', " //$NON-NLS-1$
			+ "%4$s)",repository.getIdentifier(), //$NON-NLS-1$
			variableName == null ? null : variableName.replace("'", "''"),
			variableValue == null ? null : variableValue.replace("'", "''"),
			technicalFields.toString());
			return executeArcadSql(sql);
		}catch (SQLException ex) {
			MessageManager.addException(ex, 4);
		}
		finally {
			closeSqlObjects(stmt);
		}
		return false;
	}
	
	/**
	 * Update a property in the repository
	 * @param repository Repository
	 * @param variableName Name of the variable
	 * @param variableValue Value of the variable
	 * @return true if the property is correctly updated
	 */
	private boolean repositoryPropertyUpdate(final Repository repository, final String variableName, final String variableValue){
		if(!IsConnected())
			return false;
		Statement stmt = null;
		Connection ctn = getParent().getConnection().getConnection();
		try{
			stmt = ctn.createStatement(); 
			StringBuilder technicalFields = new StringBuilder();
			addTechnicalFieldToQuery(technicalFields);
			String sql = String.format("UPDATE AARISYVF1 SET " //$NON-NLS-1$
			+ "SYV_CVALUE = '%3$s', " //$NON-NLS-1$
			+ "    %4$s" //$NON-NLS-1$
			+ "WHERE SYV_IREPID=%1$d " //$NON-NLS-1$
			+ "AND     SYV_CVARNM='%2$s'",repository.getIdentifier(), //$NON-NLS-1$
			variableName == null ? null : variableName.replace("'", "''"),
			variableValue == null ? null : variableValue.replace("'", "''"),
			updateTechnicalField("SYV"));
			return executeArcadSql(sql);
		}catch (SQLException ex) {
			MessageManager.addException(ex, 4);
		}
		finally {
			closeSqlObjects(stmt);
		}
		return false;
	}
	
	/**
	 * Save a property in the repository
	 * @param repository Repository
	 * @param variableName Name of the variable
	 * @param variableValue Value of the variable
	 * @return true if the property is correctly saved
	 */
	public boolean repositoryPropertySave(final Repository repository, final String variableName, final String variableValue ) {
		String existingValue = repositoryPropertyRead(repository,variableName);
		if (existingValue == null) {
			return repositoryPropertyInsert(repository,variableName,variableValue);
		}else {
			return repositoryPropertyUpdate(repository,variableName,variableValue);
		}
	}
	
	/**
	 * Read the different information of a repository
	 * @param repository Repository
	 * @return true if the repository is existing
	 */
	public boolean repositoryRead(final Repository repository) {
		if(!IsConnected())
			return false;
		Statement select = null;
		ResultSet rs = null;
		Connection ctn = getParent().getConnection().getConnection();
		try {
			select = ctn.createStatement();
			String sql = String.format("SELECT RPO_IREPID, RPO_CREPNM, RPO_CRTXT, RPO_JASPNM , RPO_CVER " //$NON-NLS-1$
					+ "FROM AARIRPOF1 " //$NON-NLS-1$
					+ "WHERE RPO_IREPID=%1$d", //$NON-NLS-1$
					repository.getIdentifier());
			rs = select.executeQuery(sql);
			if (rs.next()) {
				
				repository.setName(rs.getString("RPO_CREPNM")); //$NON-NLS-1$
				repository.setDescription(rs.getString("RPO_CRTXT")); //$NON-NLS-1$
				repository.setLinkedVersion(rs.getString("RPO_CVER")); //$NON-NLS-1$
				repository.setLinkedVersion(rs.getString("RPO_CVER")); //$NON-NLS-1$
				String aspName = nullString(UnicodeConverter.convertFromCCSID37IfName("RPO_JASPNM",rs.getString("RPO_JASPNM")));
				repository.setAspName(aspName);
			}
		}catch (SQLException ex) {
			MessageManager.addException(ex, 4);
			return false;
		}
		finally {
			closeSqlObjects(rs);
			closeSqlObjects(select);
		}
		return true;
	}
	
	/**
	 * this method load the all objects (*PGM,*SRVPGM,*MODULE) of the repository,
	 * ordered by object name
	 * @param repository Repository
	 * @return a repository result status
	 */
	public RepositoryResult repositoryLoadObjects(final Repository repository) {
		RepositoryResult result = new RepositoryResult(false);
		Connection ctn;
		Statement select = null;
		ResultSet rs = null;
		if (!IsConnected()) {
			result.setErrorMessage("Connection error"); //$NON-NLS-1$
		}
		ctn = getParent().getConnection().getConnection();
		try {
			select = ctn.createStatement();
			String sql = String.format("SELECT DISTINCT " //$NON-NLS-1$
					+ "OBJ_COBTP," //$NON-NLS-1$
					+ "OBJ_IOBJID," //$NON-NLS-1$
					+ "OBJ_IMBRID," //$NON-NLS-1$
					+ "OBJ_JOBJ,SMB_CSRCT," //$NON-NLS-1$
					+ "OBJ_CTXT," //$NON-NLS-1$
					+ "OBJ_COBAT, " //$NON-NLS-1$
					+ "OBJ_JOLIB, " //$NON-NLS-1$
					+ "OBJ_CEXINF, " //$NON-NLS-1$
					+ "OBJ_JSLIB, " //$NON-NLS-1$
					+ "OBJ_JSRCF, " //$NON-NLS-1$
					+ "OBJ_JSMBR, " //$NON-NLS-1$
					+ "LBS_JSRCF, " //$NON-NLS-1$
					+ "LBS_JSLIB " //$NON-NLS-1$
					+ "FROM  AARIOBJF1 " //$NON-NLS-1$
					+ "LEFT OUTER JOIN  AARISMBF1 ON OBJ_IREPID = SMB_IREPID AND OBJ_IMBRID = SMB_IMBRID " //$NON-NLS-1$
					+ "LEFT OUTER JOIN  AARILBSF1 ON OBJ_IREPID = LBS_IREPID AND SMB_ILOCID = LBS_ISRCID " //$NON-NLS-1$
					+ "WHERE  OBJ_COBTP IN ('*PGM','*MODULE','*SRVPGM')  " //$NON-NLS-1$
					+ "AND OBJ_IREPID =%1$d ORDER BY OBJ_JOBJ  " //$NON-NLS-1$
					+ "FOR READ ONLY OPTIMIZE FOR ALL ROWS ", //$NON-NLS-1$
					repository.getIdentifier());
			rs = select.executeQuery(sql);
			while (rs.next()) {
				int linkedMemberId =  rs.getInt("OBJ_IMBRID");
				String linkedMemberSourceType = nullString(rs.getString("SMB_CSRCT"));
				int objectId =  rs.getInt("OBJ_IOBJID");
				String objectName = nullString(rs.getString("OBJ_JOBJ"));
				String objectType = nullString(rs.getString("OBJ_COBTP"));
				String attribute = nullString(rs.getString("OBJ_COBAT"));
				String description = nullString(rs.getString("OBJ_CTXT"));
				String objectLibrary = nullString(UnicodeConverter.convertFromCCSID37IfName("OBJ_JOLIB",rs.getString("OBJ_JOLIB")));
				String sourceCmpLibrary = nullString(UnicodeConverter.convertFromCCSID37IfName("OBJ_JSLIB",rs.getString("OBJ_JSLIB")));
				String sourceCmpFile = nullString(UnicodeConverter.convertFromCCSID37IfName("OBJ_JSRCF",rs.getString("OBJ_JSRCF")));
				String sourceMember = nullString(rs.getString("OBJ_JSMBR"));
				String sourceFile = nullString(UnicodeConverter.convertFromCCSID37IfName("LBS_JSRCF",rs.getString("LBS_JSRCF")));
				String sourceLibrary = nullString(UnicodeConverter.convertFromCCSID37IfName("LBS_JSLIB",rs.getString("LBS_JSLIB")));
				boolean isExtPrcUsed = false;
				
				if ("*MODULE".equals(objectType)) {
					String objectInfo = nullString(rs.getString("OBJ_CEXINF")).trim();
					if (objectInfo.length() >= 4) {
						isExtPrcUsed = objectInfo.charAt(3) == 'Y';
					}
				}
				IUnitObject object = new IUnitObject(
							repository, 
							objectId,
							objectName,
							description,
							attribute,
							objectType
				);
				object.setObjectLibrary(objectLibrary);
				object.setSourceLibrary(sourceLibrary);
				object.setSourceFile(sourceFile);
				object.setSourceMbrName(sourceMember);
				object.setSourceCmpFile(sourceCmpFile);
				object.setSourceCmpLibrary(sourceCmpLibrary);
				object.setExtPrcUsed(isExtPrcUsed);
				object.getLinkedMember().setIdentifier(linkedMemberId);
				object.getLinkedMember().setSourceType(linkedMemberSourceType);
				repository.getObjects().add(object);
			}
		}catch (SQLException e){
			result.setExecutionStatus(false);
			result.setErrorType(2);
			result.setErrorMessage(e.getMessage());
		}
		finally {
			closeSqlObjects(rs);
			closeSqlObjects(select);
		}
		return result;
	}
	
	/**
	 * this method load the all datastructures according to a object/parent
	 * @return IUnitDataStructures
	 */
	public IUnitDataStructures dataStructureDiscover(final IUnitObject object, final int datastructureIdentifier) {
		IUnitDataStructures dStructures = new IUnitDataStructures();
		if(!IsConnected())
			return null;
		ResultSet rs = null;
		Statement select = null;
		try{
			Connection ctn = getParent().getConnection().getConnection();
			DatabaseMetaData dmd = ctn.getMetaData();
			select = ctn.createStatement();
			StringBuilder sql = new StringBuilder();
			sql.append("SELECT DISTINCT VRI_CVARNM,           AARIWFDF1.WFD_CDTYP,           AARIWFDF1.WFD_NLEN,           AARIWFDF1.WFD_NDECP "); //$NON-NLS-1$
			sql.append("FROM ").append(qualifiedFile(dmd,"AARIwfdf1")); //$NON-NLS-1$
			sql.append(",").append(qualifiedFile(dmd,"AARIvrif1")); //$NON-NLS-1$ //$NON-NLS-2$
			sql.append(" Where VRI_IREPID  = ").append(object.getParentRepository().getIdentifier());  //$NON-NLS-1$
			sql.append(" AND WFD_IMBRID  = ").append(object.getLinkedMember().getIdentifier());  //$NON-NLS-1$
			sql.append(" AND WFD_IDSID = ").append(datastructureIdentifier); //$NON-NLS-1$
			sql.append(" AND VRI_IVARID = WFD_IVARID AND VRI_IREPID = WFD_IREPID"); //$NON-NLS-1$
			sql.append(" ORDER BY VRI_CVARNM"); //$NON-NLS-1$
			rs = select.executeQuery(sql.toString());
			while(rs.next())
			{
				String variableName = rs.getString("VRI_CVARNM").trim(); //$NON-NLS-1$
				String dataType = rs.getString("WFD_CDTYP").trim(); //$NON-NLS-1$
				int dataLength = rs.getInt("WFD_NLEN"); //$NON-NLS-1$
				int dataPosition = rs.getInt("WFD_NDECP"); //$NON-NLS-1$
				IUnitDataStructure ds = new IUnitDataStructure(variableName,dataType,dataLength,dataPosition);
				dStructures.add(ds);
			}
			return dStructures;
		} catch (SQLException ex) {
			MessageManager.addException(ex, 4);
		}finally {
			closeSqlObjects(rs);
			closeSqlObjects(select);
		}
		return dStructures;
	}
	
	
	/**
	 * this method update technical datas 
	 * @return String with technical variables values
	 */
	private String updateTechnicalField(final String prefix){
		SimpleDateFormat timeStamp = new SimpleDateFormat("yyyy-MM-dd-HH.mm.ss.SSSSSS");
    Date now = new Date();
		String nowAsString = timeStamp.format(now);
		StringBuilder sql = new StringBuilder();
		sql.append(prefix).append("_TUPDT = '").append(nowAsString).append("' ,");
		sql.append(prefix).append("_JUPDUS = '").append(getParent().getConnection().getJobUser()).append("' ,");
		sql.append(prefix).append("_JUPDPG = 'RDI', ");
		sql.append(prefix).append("_JUJNAM = '").append(getParent().getConnection().getJobName()).append("', ");
		sql.append(prefix).append("_JUJUSR = '").append(getParent().getConnection().getJobUser()).append("', ");
		sql.append(prefix).append("_JUJNBR = '").append(getParent().getConnection().getJobNumber()).append("' ");
		return sql.toString();
	}
	
	
	/**
	 * this method appends the values of the creation and update technical fields
	 * @param sql the query being built
	 */
	private void addTechnicalFieldToQuery(StringBuilder sql)
	{
		SimpleDateFormat timeStamp = new SimpleDateFormat("yyyy-MM-dd-HH.mm.ss.SSSSSS");
    Date now = new Date();
		String nowAsString = timeStamp.format(now);
		sql.append("'").append(nowAsString).append("', ");
		sql.append("'").append(getParent().getConnection().getJobUser()).append("', ");
		sql.append("'', ");
		sql.append("'").append(getParent().getConnection().getJobName()).append("', ");
		sql.append("'").append(getParent().getConnection().getJobUser()).append("', ");
		sql.append("'").append(getParent().getConnection().getJobNumber()).append("', ");
		sql.append("'").append(nowAsString).append("', ");
		sql.append("'").append(getParent().getConnection().getJobUser()).append("', ");
		sql.append("'', ");
		sql.append("'").append(getParent().getConnection().getJobName()).append("', ");
		sql.append("'").append(getParent().getConnection().getJobUser()).append("', ");
		sql.append("'").append(getParent().getConnection().getJobNumber()).append("'");
	}
	private String parameterCreateQuery(IUnitParameter parameter, int repositoryIdentifier, int testCaseIdentifer){
		// repository 9000 works on the QTEMP copy of the table
		String qtempTable = (repositoryIdentifier == 9000 ? "QTEMP." : "");
		StringBuilder sql = new StringBuilder();
		sql.append("INSERT INTO ");
		sql.append(qtempTable);
		sql.append("AARIUTPF1 VALUES (");
		sql.append(repositoryIdentifier).append(", ");
		sql.append(testCaseIdentifer).append(", ");
		sql.append(parameter.getParameterSequence()).append(", ");
		sql.append("'").append(sqlLiteral(parameter.getName())).append("', ");
		sql.append("'").append(sqlLiteral(parameter.getSubFieldType())).append("', ");
		sql.append("'").append(sqlLiteral(parameter.getParentDataStructureName())).append("', ");
		sql.append("'").append(sqlLiteral(parameter.getKeywords())).append("', ");
		sql.append("'', ");
		sql.append(parameter.getNumber()).append(", ");
		sql.append(parameter.getSubFieldnumber()).append(", ");
		sql.append(parameter.getDataLength()).append(", ");
		sql.append(parameter.getDecimalNumber()).append(", ");
		sql.append(parameter.getArrayDim()).append(", ");
		sql.append("'").append(sqlLiteral(parameter.getDataType())).append("', ");
		sql.append("'', ");
		sql.append("'").append(sqlLiteral(parameter.getLikeDSName())).append("', ");
		sql.append("'', ");
		addTechnicalFieldToQuery(sql);
		sql.append(") ");
		return sql.toString();
	}
	
	private static String sqlLiteral(final Object value) {
		return String.valueOf(value).replace("'", "''");
	}
	
	private RepositoryResult executeProcedureDiscoverEngineFromObject(IUnitObject parentObject) {
		RepositoryResult result = new RepositoryResult(false);
		Connection connection;
		Statement statement = null;
		CallableStatement storedProcStmt = null;
		try {
			connection = getParent().getConnection().getConnection();
			String callString = " CALL IUN_PRO_PROCEDUREN(?,?,?,?)";
			storedProcStmt = connection.prepareCall(callString);
			storedProcStmt.setBytes(1,UnicodeConverter.stringToUnicodeByteArray(parentObject.getName(),10));
			storedProcStmt.registerOutParameter(1,Types.BINARY);
			storedProcStmt.setBytes(2,UnicodeConverter.stringToUnicodeByteArray(parentObject.getObjectLibrary(),10));
			storedProcStmt.registerOutParameter(2,Types.BINARY);
			storedProcStmt.setBytes(3,UnicodeConverter.stringToUnicodeByteArray(parentObject.getObjectType(),10));
			storedProcStmt.registerOutParameter(3,Types.BINARY);
			storedProcStmt.setBytes(4,UnicodeConverter.stringToUnicodeByteArray("",50));
			storedProcStmt.registerOutParameter(4, Types.BINARY);
			
			storedProcStmt.execute();
			String returnedMessage =  UnicodeConverter.unicodeByteArrayToString(storedProcStmt.getBytes(4));
			result.setReturnedMessage(returnedMessage);
			if (returnedMessage.trim().equals("")) {
				result.setErrorMessage(returnedMessage);
				result.setExecutionStatus(true);
			}
		}
		catch (Exception e) {
			result.setExecutionStatus(false);
			result.setErrorType(2);
			result.setErrorMessage(e.getMessage());
			return result;
		}
		finally {
			closeSqlObjects(statement);
			closeSqlObjects(storedProcStmt);
		}
		return result;
	}
	

	/**
	 * Retrieve the procedures of an object which does not exist in the base
	 * (the object is searched on the IBM iSeries).
	 * 
	 * @param parentObject
	 *            object from which the procedures will be discovered
	 * @return the result of the discovery.
	 */
	public RepositoryResult procedureDiscoverFromObject(IUnitObject parentObject) {
		RepositoryResult result = new RepositoryResult(false);
		Statement select = null;
		ResultSet rs = null;

		if (!IsConnected()) {
			result.setErrorMessage("Connection error"); //$NON-NLS-1$
		}
		Connection ctn = getParent().getConnection().getConnection();
		clearQTEMPTableRecords("AARIWRKF11"); //$NON-NLS-1$
		result = executeProcedureDiscoverEngineFromObject(parentObject);
		if (result.succeeded()) {
			try {
				select = ctn.createStatement();
				StringBuilder sql = new StringBuilder();
				sql.append("SELECT * FROM ") //$NON-NLS-1$
						.append("QTEMP.AARIWRKF11 ") //$NON-NLS-1$
						.append(" FOR READ ONLY OPTIMIZE FOR ALL ROWS "); //$NON-NLS-1$

				rs = select.executeQuery(sql.toString());
				while (rs.next()) {
					String procedureName = nullString(rs
							.getString("BPD_CPRNM")); //$NON-NLS-1$
					IUnitProcedure procedure = new IUnitProcedure(
							0, parentObject,
							procedureName);
					parentObject.getProcedures().add(procedure);
				}
				return result;
			} catch (SQLException e) {
				result.setExecutionStatus(false);
				result.setErrorType(2);
				result.setErrorMessage(e.getMessage());
			} finally {
				closeSqlObjects(rs);
				closeSqlObjects(select);
			}
		}
		return result;
	}

	/**
	 * Retrieve the procedures of an object belonging to a repository which
	 * exists in the base (the object is searched in the repository).
	 * <p>
	 * The procedures are read from the QTEMP AARIWRKF7 file, filled by the
	 * discover engine.
	 * </p>
	 * 
	 * @param parentObject
	 *            object from which the procedures will be discovered
	 * @return the result of the discovery.
	 */
	public RepositoryResult procedureDiscoverFromRepository(
			IUnitObject parentObject) {
		RepositoryResult result = new RepositoryResult(false);
		Statement select = null;
		ResultSet rs = null;

		if (!IsConnected()) {
			result.setErrorMessage("Connection error"); //$NON-NLS-1$
		}
		Repository repository = parentObject.getParentRepository();
		Connection ctn = getParent().getConnection().getConnection();

		clearQTEMPTableRecords("AARIWRKF7"); //$NON-NLS-1$
		clearQTEMPTableRecords("AARIWRKF8"); //$NON-NLS-1$
		result = executeProcedureDiscoverEngine(repository, parentObject);
		if (result.succeeded()) {
			try {
				if ("*PGM".equalsIgnoreCase(parentObject //$NON-NLS-1$
						.getObjectType())) {

					IUnitProcedure procedure = new IUnitProcedure(
							0, parentObject,
							"*MAIN"); //$NON-NLS-1$
					parentObject.getProcedures().add(procedure);

					return result;
				}

				StringBuilder sql = new StringBuilder();
				sql.append("SELECT * FROM QTEMP.") //$NON-NLS-1$
						.append("AARIWRKF7"); //$NON-NLS-1$
				sql.append(" WHERE RTP_IREPID = " //$NON-NLS-1$
						+ repository.getIdentifier());

				boolean filterObject = !"".equals(parentObject.getName()); //$NON-NLS-1$
				if (filterObject) {
					sql.append(" AND RTP_JOBJ = ?"); //$NON-NLS-1$
					sql.append(" AND RTP_JOLIB = ?"); //$NON-NLS-1$
					sql.append(" AND RTP_COBTP = ?"); //$NON-NLS-1$
				}
				sql.append(" FOR READ ONLY OPTIMIZE FOR ALL ROWS "); //$NON-NLS-1$

				PreparedStatement prepared = ctn.prepareStatement(sql.toString());
				select = prepared;
				if (filterObject) {
					prepared.setString(1, parentObject.getName());
					prepared.setString(2, parentObject.getObjectLibrary());
					prepared.setString(3, parentObject.getObjectType());
				}
				rs = prepared.executeQuery();
				while (rs.next()) {
					int procedureID = rs
							.getInt("RTP_IPRCID"); //$NON-NLS-1$
					int objectID = rs.getInt("RTP_IOBJID"); //$NON-NLS-1$
					String objectName = nullString(rs
							.getString("RTP_JOBJ")); //$NON-NLS-1$
					String objectLibrary = nullString(rs
							.getString("RTP_JOLIB")); //$NON-NLS-1$
					String objectType = nullString(rs
							.getString("RTP_COBTP")); //$NON-NLS-1$
					String procedureName = nullString(rs
							.getString("RTP_CPRCNM")); //$NON-NLS-1$

					parentObject.setIdentifier(objectID);
					IUnitProcedure procedure;
					if ("*SQLUDF".equals(objectType) //$NON-NLS-1$
							|| "*SQLPRC".equals(objectType)) { //$NON-NLS-1$
						IUnitObject procedureObject = new IUnitObject(
								repository);
						procedureObject.setIdentifier(objectID);
						procedureObject.setName(objectName);
						procedureObject.setObjectLibrary(objectLibrary);
						procedureObject.setObjectType(objectType);
						procedure = new IUnitProcedure(procedureID,
								procedureObject, procedureName);
					} else {
						procedure = new IUnitProcedure(procedureID,
								parentObject, procedureName);
					}
					parentObject.getProcedures().add(procedure);
				}
				return result;
			} catch (SQLException e) {
				result.setExecutionStatus(false);
				result.setErrorType(2);
				result.setErrorMessage(e.getMessage());
			} finally {
				closeSqlObjects(rs);
				closeSqlObjects(select);
			}
		}
		return result;
	}

	/**
	 * This method uses the QTEMP AARIWRKF8 file.
	 * 
	 * @param procedure
	 * @return true if all the body parameters of the procedure was discovered
	 *         or false if it failed.
	 */
	private boolean procedureDiscoverBodyParameters(IUnitProcedure procedure) {

		if (!IsConnected())
			return false;
		Statement select = null;
		ResultSet rs = null;
		try {
			Connection ctn = getParent().getConnection().getConnection();

			StringBuilder sql = new StringBuilder();
			sql.append(
					"SELECT DISTINCT PDT_IPSEQ,PDT_IISEQ, PDT_IOSEQ, PDT_CPARNM, ") //$NON-NLS-1$
					.append("PDT_CSAODS, PDT_CPARDS, PDT_CLIKDS, PDT_CDTATP, ") //$NON-NLS-1$
					.append("PDT_NPARLN,PDT_NDECPS, PDT_NARRDM, PDT_CKWD ").append("FROM QTEMP.").append("AARIWRKF8") //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
					.append(" WHERE PDT_IREPID = ") //$NON-NLS-1$
					.append(procedure.getParentRepository().getIdentifier())
					.append(" AND PDT_IOBJID =").append( //$NON-NLS-1$
							procedure.getParentObject().getIdentifier())
					.append(" AND  PDT_IPRCID =") //$NON-NLS-1$
					.append(procedure.getIdentifier()).append(" AND PDT_CPRCNM = ?") //$NON-NLS-1$
					.append(" ORDER BY PDT_IISEQ, PDT_IOSEQ, PDT_IPSEQ ") //$NON-NLS-1$
					.append(" FOR READ ONLY OPTIMIZE FOR ALL ROWS "); //$NON-NLS-1$

			PreparedStatement prepared = ctn.prepareStatement(sql.toString());
			select = prepared;
			prepared.setString(1, procedure.getName());

			int parameterIndex = 0;// used to order the parameters.
			IUnitParameter parameterds = null;
			rs = prepared.executeQuery();
			while (rs.next()) {
				IUnitParameter parameter = new IUnitParameter(procedure);
				String parameterName = nullString(
						UnicodeConverter.convertFromCCSID37IfName("PDT_CPARNM",rs.getString("PDT_CPARNM")));  //$NON-NLS-1$ //$NON-NLS-2$
				String parentDatastructure = nullString(rs
						.getString("PDT_CPARDS")); //$NON-NLS-1$
				String subFieldOrDS = rs.getString("PDT_CSAODS").trim(); //$NON-NLS-1$
				String likeDSName = rs.getString("PDT_CLIKDS").trim(); //$NON-NLS-1$
				String dataType = nullString(
                        rs.getString("PDT_CDTATP")).trim();  //$NON-NLS-1$
				String keyWord = rs.getString("PDT_CKWD").trim(); //$NON-NLS-1$

				int parameterSeq = rs.getInt("PDT_IPSEQ"); //$NON-NLS-1$
				int inputSeq = rs.getInt("PDT_IISEQ"); //$NON-NLS-1$
				int outputSeq = rs.getInt("PDT_IOSEQ"); //$NON-NLS-1$
				int dataLength = rs.getInt("PDT_NPARLN"); //$NON-NLS-1$
				int decimalNumber = rs.getInt("PDT_NDECPS"); //$NON-NLS-1$
				int arrayDimension = rs.getInt("PDT_NARRDM"); //$NON-NLS-1$

				// Top-level data structure (no parent data structure)

				if ("".equals(parentDatastructure) && "DS".equals(subFieldOrDS)) { //$NON-NLS-1$ //$NON-NLS-2$
					parameterds = new IUnitParameter(procedure);
					parameterds.setName(parameterName);
					parameterds.setSubFieldType("DS"); //$NON-NLS-1$
					parameterds.setParameterSequence(parameterSeq);
					parameterds.setSubFieldnumber(outputSeq);
					parameterds.setParentDataStructureName(parentDatastructure);
					parameterds.setKeywords(keyWord);
					parameterds.setDataType(""); //$NON-NLS-1$
					parameterds.setDataLength(0);
					parameterds.setDecimalNumber(0);
					parameterds.setArrayDim(arrayDimension);
					parameterds.setNumber(inputSeq); 
					parameterds.setLikeDSName(likeDSName);
					parameterds.setParentDataStructureArray(false); 
					parameterds.setArrayParameter(createArrayDSStructure(
							parameterds, null));
					parameterds.setLevel(1);
					parameterds.setParamIndex(parameterIndex++);
					procedure.getParameters().add(parameterds);

				} else if (!"".equals(parentDatastructure) && "DS".equals(subFieldOrDS)) { //$NON-NLS-1$ //$NON-NLS-2$
					
					IUnitParameter tempIUnit = getParentDataStructure(procedure.getParameters(),
							parentDatastructure, inputSeq);
					parameterds = new IUnitParameter(procedure);
					parameterds.setName(parameterName);
					parameterds.setSubFieldType("DS"); //$NON-NLS-1$
					parameterds.setParameterSequence(parameterSeq);
					parameterds.setSubFieldnumber(outputSeq);
					parameterds.setParentDataStructureName(parentDatastructure);
					parameterds.setKeywords(keyWord);
					parameterds.setDataType(""); //$NON-NLS-1$
					parameterds.setDataLength(0);
					parameterds.setDecimalNumber(0);
					parameterds.setArrayDim(arrayDimension);
					parameterds.setNumber(inputSeq);
					parameterds.setLikeDSName(likeDSName);
					// A nested data structure belongs to an array if its parent is an array or belongs to one
					parameterds.setParentDataStructureArray(isParentDataStructureArray(tempIUnit));
					parameterds.setArrayParameter(createArrayDSStructure(
							parameterds, tempIUnit));
					parameterds.setLevel(tempIUnit.getLevel() + 1);
					parameterds.setParamIndex(parameterIndex++);
					procedure.getParameters().add(parameterds);
					tempIUnit.setDataStructureFieldCount(tempIUnit
							.getDataStructureFieldCount() + 1);	
				} else if (parentDatastructure == null
						|| "null".equals(parentDatastructure) || "".equals(parentDatastructure)) { //$NON-NLS-1$ //$NON-NLS-2$
					// Case of field
					parameter.setName(parameterName);
					parameter.setParameterSequence(parameterSeq);
					parameter.setNumber(inputSeq);
					parameter.setSubFieldnumber(outputSeq);
					parameter.setParentDataStructureName(parentDatastructure);
					parameter.setKeywords(keyWord);
					parameter.setSubFieldType(subFieldOrDS);
					parameter.setDataType(dataType);
					parameter.setDataLength(dataLength);
					parameter.setDecimalNumber(decimalNumber);
					parameter.setLikeDSName(likeDSName);
					parameter.setArrayDim(arrayDimension);
					parameter.setParentDataStructureArray(false); // false because the parent is not a DS.
					parameter.setArrayParameter(createArrayDSStructure(
							parameter, null));
					parameter.setParamIndex(parameterIndex++);
					procedure.getParameters().add(parameter);
				} else { // Case of SF
					IUnitParameter tempIUnit = getParentDataStructure(procedure.getParameters(),
							parentDatastructure, inputSeq);
					if (tempIUnit != null) {
						parameter.setName(parameterName);
						parameter.setParameterSequence(parameterSeq);
						parameter.setNumber(inputSeq);
						parameter.setSubFieldnumber(outputSeq);
						parameter.setParentDataStructureName(parentDatastructure);
						parameter.setSubFieldType("SF"); //$NON-NLS-1$
						parameter.setKeywords(keyWord);
						parameter.setDataType(dataType);
						parameter.setDataLength(dataLength);
						parameter.setDecimalNumber(decimalNumber);
						parameter.setLikeDSName(likeDSName);
						parameter.setArrayDim(arrayDimension);
						// A sub-field belongs to an array if its parent is an array or belongs to one
						parameter.setParentDataStructureArray(isParentDataStructureArray(tempIUnit));
						parameter.setArrayParameter(createArrayDSStructure(
								parameter, tempIUnit));
						parameter.setLevel(tempIUnit.getLevel() + 1);
						parameter.setParamIndex(parameterIndex++);
						procedure.getParameters().add(parameter);

						tempIUnit
								.setDataStructureFieldCount(tempIUnit
										.getDataStructureFieldCount() + 1);
					}
				}
			}
			return true;
		} catch (SQLException e) {
			MessageManager.addException(e, 4);
			return false;
		} finally {
			closeSqlObjects(rs);
			closeSqlObjects(select);
		}
	}
	/**
	 * Return true if the parentIUnit belongs to a data structure array or is an array else false.
	 */
	private boolean isParentDataStructureArray(IUnitParameter tempIUnit)
	{
		if(tempIUnit.isParentDataStructureArray() || tempIUnit.getArrayDim() > 0)
			return true;
		else
			return false;
	}
	/**
	 * Uses the table AARIWRKF7.
	 * 
	 * @param procedure
	 * 
	 * @return true if all the returned parameters of the procedure were
	 *         discovered or false if it failed.
	 */
	private boolean procedureDiscoverReturnedParameters(IUnitProcedure procedure) {
		if (!IsConnected())
			return false;
		Statement select = null;
		ResultSet rs = null;

		try {
			Connection ctn = getParent().getConnection().getConnection();
			select = ctn.createStatement();

			StringBuilder sql = new StringBuilder();

			sql.append("SELECT * FROM ").append("QTEMP."+"AARIWRKF7"); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
			sql.append(" WHERE RTP_IREPID = " //$NON-NLS-1$
					+ procedure.getParentRepository().getIdentifier());
			sql.append(" AND RTP_IOBJID = " //$NON-NLS-1$
					+ procedure.getParentObject().getIdentifier());
			sql.append(" AND  RTP_IPRCID = " //$NON-NLS-1$
					+ procedure.getIdentifier());
			sql.append(" FOR READ ONLY OPTIMIZE FOR ALL ROWS "); //$NON-NLS-1$
			rs = select.executeQuery(sql.toString());

			if (rs.next()) {
				String dataType = nullString(rs
						.getString("RTP_CRTNDT")); //$NON-NLS-1$
				int dataLength = rs
						.getInt("RTP_NPARML"); //$NON-NLS-1$
				/**
				 * Quit if no return value: no length and not a date, time,
				 * timestamp or data structure type.
				 */
				if (((dataLength <= 0) && !dataType.equals("D")  //$NON-NLS-1$
				        && !dataType.equals("T") //$NON-NLS-1$
				        && !dataType.equals("Z") && !dataType.equals("DS"))) { //$NON-NLS-1$ //$NON-NLS-2$
				    return true;
				}
				int sequenceNumber = rs
						.getInt("RTP_NSEQNO"); //$NON-NLS-1$
				int decimalNumber = rs
						.getInt("RTP_NDECPS"); //$NON-NLS-1$
				int arrayDim = rs
						.getInt("RTP_NARRDM"); //$NON-NLS-1$
				int dataStructureID = rs
						.getInt("RTP_IDSID"); //$NON-NLS-1$

				procedure.setSequenceNumber(sequenceNumber);
				procedure.setReturnedDataType(dataType);
				procedure.setReturnedLength(dataLength);
				procedure.setReturnedDecimalPosition(decimalNumber);
				procedure.setReturnedArrayDim(arrayDim);
				String returnValue = (dataStructureID > 0) ? "D" //$NON-NLS-1$
						: "Y"; //$NON-NLS-1$
				procedure.setReturnableValue(returnValue);
			}
		} catch (SQLException e) {
			MessageManager.addException(e, 4);
			return false;
		}
		finally {
			closeSqlObjects(rs);
			closeSqlObjects(select);
		}
		return true;
	}

	/**
	 * Loads the test cases of a repository.
	 * 
	 * @param repository
	 * @param whereClause
	 *            optional SQL condition appended to the query
	 * @param orderByClause
	 *            optional SQL ordering
	 * @return true if the test cases were loaded or false if it failed.
	 */
	public boolean testCasesSelect(Repository repository,
			String whereClause, String orderByClause) {

		if (!IsConnected())
			return false;
		ResultSet rs = null;
		Statement select = null;

		try {

			Connection ctn = getParent().getConnection().getConnection();
			select = ctn.createStatement();
			String optionalWhereClause = ""; //$NON-NLS-1$
			if (whereClause != null && whereClause.length() > 0) {
				optionalWhereClause = whereClause;
			}
			String optionalOrderClause = ""; //$NON-NLS-1$
			if (orderByClause != null && orderByClause.length() > 0) {
				optionalOrderClause = " ORDER BY " //$NON-NLS-1$
						+ orderByClause;
			}

			String query = String
					.format("SELECT OUTC.UTC_ITCID, OUTC.UTC_CTCD, OUTC.UTC_JOBJ, OUTC.UTC_JLIB,OUTC.UTC_CTYPE, OUTC.UTC_CPRCNM, OUTC.UTC_NPRCSQ, OUTC.UTC_CRTNF, OUTC.UTC_NRLEN, OUTC.UTC_NRDEC, OUTC.UTC_CRDTYP, OUTC.UTC_IBTID, OUTC.UTC_ILTID, OUTC.UTC_IBVID, (select UTR_TCRTT from AARIUTRF1 WHERE UTR_IREPID= %1$d AND UTR_ITCID=OUTC.UTC_ITCID AND UTR_CPF = 'B') as UTR_TCRTT ,(SELECT COUNT(UTR_ITCID) FROM AARIUTRF1 WHERE UTR_IREPID= %1$d AND UTR_ITCID=OUTC.UTC_ITCID AND UTR_CPF <>'B')  AS RESULT_COUNT  FROM AARIUTCF1 AS OUTC  WHERE OUTC.UTC_IREPID = %1$d  %2$s %3$s FOR READ ONLY OPTIMIZE FOR ALL ROWS ", //$NON-NLS-1$
							repository.getIdentifier(), optionalWhereClause,
							optionalOrderClause);

			rs = select.executeQuery(query);

			while (rs.next()) {

				int testCaseId = rs.getInt("UTC_ITCID"); //$NON-NLS-1$
				IUnitTestCase testCase = new IUnitTestCase(repository,
						testCaseId);
				testCase.setName(nullString(
						rs.getString("UTC_CTCD")).trim()); //$NON-NLS-1$
                testCase.getParentObject()
						.setName(rs.getString("UTC_JOBJ").trim()); //$NON-NLS-1$
                testCase.getParentObject()
						.setObjectType(rs.getString("UTC_CTYPE").trim()); //$NON-NLS-1$
                testCase.getParentObject()
						.setObjectLibrary(rs.getString("UTC_JLIB").trim()); //$NON-NLS-1$
				testCase.getParentProcedure().setName(
						rs.getString("UTC_CPRCNM").trim()); //$NON-NLS-1$
				
				testCase.getParentProcedure()
						.setSequenceNumber(
								rs.getInt("UTC_NPRCSQ")); //$NON-NLS-1$
				testCase.getBaseResult().setIdentifier(
						rs.getInt("UTC_IBTID")); //$NON-NLS-1$
				testCase.setReferenceTestCaseIdentifier(rs
						.getInt("UTC_IBVID")); //$NON-NLS-1$
				Date updatetime = rs.getTimestamp("UTR_TCRTT"); //$NON-NLS-1$
				if (updatetime != null)
					testCase.getBaseResult().setExecutionDate(updatetime);

                testCase.setResultCount(rs.getString("RESULT_COUNT").equals("0") ? ""  //$NON-NLS-1$//$NON-NLS-2$ //$NON-NLS-3$
								: rs.getString("RESULT_COUNT").trim());//$NON-NLS-1$
				repository.getTestCases().add(testCase);
			}
			return true;
		} catch (SQLException ex) {
			MessageManager.addException(ex, 4);
			return false;
		} finally {
			closeSqlObjects(rs);
			closeSqlObjects(select);
		}
	}

	public boolean procedureDiscoverParameters(IUnitProcedure procedure) {
		procedure.getParameters().clear();
		boolean result = procedureDiscoverBodyParameters(procedure);
		if (result)
			result = procedureDiscoverReturnedParameters(procedure);
		return result;
	}

	/**
	 * To create a new test case we need to know the last identifier in the
	 * base.
	 * 
	 * @param repository
	 * @return the next test case identifier, or -1 if it failed.
	 */
	public int testCaseGetNewIdentifier(Repository repository) {
		StringBuilder sql = new StringBuilder();
		if (!IsConnected())
			return -1;

		ResultSet rs = null;
		Statement select = null;
		try {
			Connection ctn = getParent().getConnection().getConnection();
			select = ctn.createStatement();

			sql.append(
					"SELECT MAX(UTC_ITCID) AS MAXTESTID FROM AARIUTCF1").append( //$NON-NLS-1$
					" where UTC_IREPID = " //$NON-NLS-1$
							+ repository.getIdentifier());
			rs = select.executeQuery(sql.toString());

			if (!rs.next())
				return -1;

			int max = rs.getInt("MAXTESTID"); //$NON-NLS-1$
			return max + 1;

		} catch (SQLException ex) {
			MessageManager.addException(ex, 4);
			return -1;
		} finally {
			closeSqlObjects(rs);
			closeSqlObjects(select);
		}

	}

	/**
	 * Create a new test case in the base.
	 * 
	 * @param testCase
	 * @return true if the test case was created or false if it failed.
	 */
	public boolean testCaseCreate(IUnitTestCase testCase) {
		if (!IsConnected())
			return false;

		Statement stmt = null;
		Connection ctn = getParent().getConnection().getConnection();
		try {
			stmt = ctn.createStatement();
			IUnitProcedure procedure = testCase.getParentProcedure();
			IUnitObject object = testCase.getParentProcedure().getParentObject();
			Repository repository = testCase.getParentRepository();
			StringBuilder technicalFields = new StringBuilder();
			addTechnicalFieldToQuery(technicalFields);
			// Quotes in the names are doubled for the SQL literals
			String testCaseName = quoteLiteral(testCase.getName());
			String sql = String
					.format("INSERT INTO AARIUTCF1 (UTC_IREPID, UTC_ITCID, UTC_CTCD, UTC_JOBJ, UTC_JLIB,UTC_CTYPE, UTC_CPRCNM, UTC_NPRCSQ, UTC_CRTNF, UTC_NRLEN, UTC_NRDEC, UTC_NRDIM, UTC_CRDTYP, UTC_IBTID, UTC_ILTID, UTC_IBVID, UTC_TCRTT, UTC_JCRTUS, UTC_JCRTPG, UTC_JCJNAM, UTC_JCJUSR, UTC_JCJNBR, UTC_TUPDT, UTC_JUPDUS, UTC_JUPDPG, UTC_JUJNAM, UTC_JUJUSR, UTC_JUJNBR) VALUES(%1$d, %2$d, '%3$s', '%4$s', '%5$s', '%6$s', '%7$s', %8$d, '%9$s', %10$d, %11$d, %12$d, '%13$s', %14$d, %15$d, %16$d, %17$s)", //$NON-NLS-1$
							repository.getIdentifier(), testCase.getIdentifier(),
							testCaseName, quoteLiteral(object.getName()), quoteLiteral(object.getObjectLibrary()), 
							quoteLiteral(object.getObjectType()), quoteLiteral(procedure.getName()),
							procedure.getSequenceNumber(), procedure
									.getReturnableValue(), procedure
									.getReturnedLength(), procedure
									.getReturnedDecimalPosition(), procedure
									.getReturnedArrayDim(), procedure
									.getReturnedDataType(), testCase
									.getBaseResult().getIdentifier(), testCase
									.getLastResult().getIdentifier(), testCase
									.getReferenceTestCaseIdentifier(),
							technicalFields.toString());
			return executeArcadSql(sql);
		} catch (SQLException e) {
			MessageManager.addException(e, 4);
			return false;
		}
		finally {
			closeSqlObjects(stmt);
		}
	}

	private static String quoteLiteral(String value) {
		if (value == null)
			return null;
		return value.replace("'", "''"); //$NON-NLS-1$ //$NON-NLS-2$
	}


	
	public boolean testCaseUpdate(IUnitTestCase testCase) {
		if (!IsConnected()) {
			return false;
		}

		Statement stmt = null;
		Connection ctn = getParent().getConnection().getConnection();
		try {
			IUnitProcedure procedure = testCase.getParentProcedure();
			IUnitObject object = testCase.getParentProcedure()
					.getParentObject();
			Repository repository = testCase.getParentRepository();

			StringBuilder technicalFields = new StringBuilder();
			addTechnicalFieldToQuery(technicalFields);

			// Numeric values are formatted straight into the text by position, and strings are
			// bound as "?" placeholders. The technical-field fragment from %9$s sits directly
			// before WHERE, so it must carry its own trailing separator. Adding a column means
			// keeping both numbering schemes in step.
			String sql = String
					.format("UPDATE AARIUTCF1 SET UTC_CTCD = ?,     UTC_JOBJ = ?,      UTC_JLIB = ?,     UTC_CTYPE = ?,      UTC_CPRCNM = ?,      UTC_NPRCSQ = %3$d,      UTC_CRTNF = ?,      UTC_NRLEN = %4$d,      UTC_NRDEC = %5$d,      UTC_CRDTYP = ?,      UTC_IBTID = %6$d,      UTC_ILTID = %7$d,      UTC_IBVID = %8$d,      UTC_CVMOD = ?,   %9$sWHERE UTC_IREPID = %1$d AND      UTC_ITCID  = %2$d ",
							repository.getIdentifier(),
							testCase.getIdentifier(),
							procedure.getSequenceNumber(),
							procedure.getReturnedLength(),
							procedure.getReturnedDecimalPosition(),
							testCase.getBaseResult().getIdentifier(),
							testCase.getLastResult().getIdentifier(),
							testCase.getReferenceTestCaseIdentifier(),
							updateTechnicalField("UTC"));

			PreparedStatement update = ctn.prepareStatement(sql);
			stmt = update;
			// Placeholder indexes follow the order of "?" in the SQL: 1 UTC_CTCD, 2 UTC_JOBJ, 3
			// UTC_JLIB, 4 UTC_CTYPE, 5 UTC_CPRCNM, 6 UTC_CRTNF, 7 UTC_CRDTYP, 8 UTC_CVMOD.
			// String.valueOf turns a null value into the text "null", not an SQL NULL.
			update.setString(1, String.valueOf(testCase.getName()));
			update.setString(2, String.valueOf(object.getName()));
			update.setString(3, String.valueOf(object.getObjectLibrary()));
			update.setString(4, String.valueOf(object.getObjectType()));
			update.setString(5, String.valueOf(procedure.getName()));
			update.setString(6, String.valueOf(procedure.getReturnableValue()));
			update.setString(7, String.valueOf(procedure.getReturnedDataType()));
			update.setString(8, String.valueOf(testCase.getUpdateMode()));
			update.executeUpdate();
			return true;
		} catch (SQLException e) {

			MessageManager.addException(e, 4);
			return false;
		} finally {
			closeSqlObjects(stmt);
		}
	}

	
	/**
	 * Fills the test case, its parent object and its parent procedure from a single AARIUTCF1 row.
	 * Returns true even when no row matches, and then those fields are left unchanged.
	 */
	public boolean testCaseRead(IUnitTestCase testCase) {
		// This runs before the connection check, so the parameter list is emptied even when the
		// method then returns false.
		testCase.getParentProcedure().getParameters().clear();
		boolean result = true;
		if (!IsConnected()) {
			return false;
		}

		Statement select = null;
		ResultSet rs = null;
		Connection ctn = getParent().getConnection().getConnection();
		try {

			select = ctn.createStatement();
			Repository repository = testCase.getParentRepository();

			// RESULT_COUNT counts this test case's rows in AARIUTRF1 whose UTR_CPF is not 'B'.
			String sql = String
					.format("SELECT UTC_ITCID, UTC_CTCD, UTC_JOBJ, UTC_JLIB,"
							+ "UTC_CTYPE, UTC_CPRCNM, UTC_NPRCSQ, UTC_CRTNF, UTC_NRLEN, UTC_NRDEC, UTC_NRDIM, UTC_CRDTYP, UTC_IBTID, UTC_ILTID, UTC_IBVID, (SELECT COUNT(UTR_ITCID) FROM AARIUTRF1 WHERE UTR_IREPID= %1$d AND UTR_ITCID = UTC_ITCID AND UTR_CPF <> 'B') AS RESULT_COUNT "
							+ " FROM AARIUTCF1 "
							+ " WHERE UTC_IREPID = %1$d "
							+ "   AND UTC_ITCID= %2$d "
							+ "FOR READ ONLY OPTIMIZE FOR ALL ROWS ",
							repository.getIdentifier(),
							testCase.getIdentifier());

			rs = select.executeQuery(sql);
			if (rs.next()) {
				testCase.setName(nullString(rs.getString("UTC_CTCD")));

				testCase.getParentObject().setName(
						rs.getString("UTC_JOBJ").trim());
				testCase.getParentObject().setObjectType(
						rs.getString("UTC_CTYPE").trim());
				testCase.getParentObject().setObjectLibrary(
						rs.getString("UTC_JLIB").trim());
				testCase.getParentProcedure().setName(
						rs.getString("UTC_CPRCNM").trim());
				testCase.getParentProcedure().setSequenceNumber(
						rs.getInt("UTC_NPRCSQ"));
				testCase.getParentProcedure().setReturnedLength(
						rs.getInt("UTC_NRLEN"));
				testCase.getParentProcedure().setReturnableValue(
						rs.getString("UTC_CRTNF").trim());
				testCase.getParentProcedure().setReturnedDecimalPosition(
						rs.getInt("UTC_NRDEC"));
				testCase.getParentProcedure().setReturnedDataType(
						rs.getString("UTC_CRDTYP").trim());
				testCase.getParentProcedure().setReturnedArrayDim(
						rs.getInt("UTC_NRDIM"));
				testCase.getBaseResult().setIdentifier(rs.getInt("UTC_IBTID"));
				testCase.getLastResult().setIdentifier(rs.getInt("UTC_ILTID"));
				testCase.setReferenceTestCaseIdentifier(rs
						.getInt("UTC_IBVID"));
				// A count of "0" is shown as an empty string, and any other count is kept as
				// trimmed text.
				testCase.setResultCount(rs.getString("RESULT_COUNT").equals("0") ? ""
						: rs.getString("RESULT_COUNT").trim());

			}
		} catch (SQLException e) {
			MessageManager.addException(e, 4);
			result = false;
		} finally {
			closeSqlObjects(rs);
			closeSqlObjects(select);
		}
		return result;
	}

	
	/**
	 * The list may be empty. On an SQL error it still returns whatever identifiers were read
	 * before the failure.
	 */
	public List<Integer> testCaseGetTestCaseIdentifierList(
			Repository parentRepository) {
		List<Integer> identifierList = new ArrayList<Integer>();
		if (!IsConnected()) {
			return identifierList;
		}
		ResultSet rs = null;
		Statement select = null;
		try {
			Connection ctn = getParent().getConnection().getConnection();
			select = ctn.createStatement();
			StringBuilder sql = new StringBuilder();
			sql.append("SELECT UTC_ITCID AS MAXID FROM AARIUTCF1 WHERE UTC_IREPID = ");
			sql.append(parentRepository.getIdentifier());
			rs = select.executeQuery(sql.toString());
			while (rs.next()) {
				// The value is read by position, so the MAXID alias has no effect.
				identifierList.add(Integer.valueOf(rs.getInt(1)));
			}
			return identifierList;
		} catch (SQLException ex) {
			MessageManager.addException(ex, 4);
		} finally {
			closeSqlObjects(rs);
			closeSqlObjects(select);
		}
		return identifierList;
	}

	
	/**
	 * Only checks that a test case with this name exists in the repository. The identifier found
	 * is not copied back into the test case.
	 */
	public boolean testCaseFindTestCase(IUnitTestCase testCase) {
		if (!IsConnected()) {
			return false;
		}
		Statement select = null;
		ResultSet resultSet = null;
		Connection ctn = getParent().getConnection().getConnection();
		try {

			Repository repository = testCase.getParentRepository();

			// The test case name is bound as a parameter
			String sql = String
					.format("SELECT UTC_ITCID FROM AARIUTCF1 WHERE UTC_IREPID = %1$d AND UTC_CTCD = ? FOR READ ONLY OPTIMIZE FOR ALL ROWS",
							repository.getIdentifier());

			PreparedStatement preparedSelect = ctn.prepareStatement(sql);
			select = preparedSelect;
			preparedSelect.setString(1, testCase.getName());
			resultSet = preparedSelect.executeQuery();
			if (!resultSet.next()) {
				return false;
			}
		} catch (SQLException e) {
			MessageManager.addException(e, 4);
			return false;
		} finally {
			closeSqlObjects(resultSet);
			closeSqlObjects(select);
		}
		return true;
	}

	
	/**
	 * Appends the parameters to the procedure list in the order they are read. The ORDER BY on
	 * input sequence and then output sequence is what puts each data structure before its
	 * sub-fields. The lookups below only find parents that were already added.
	 */
	public boolean testCaseLoadParameters(IUnitTestCase testCase) {
		boolean result = true;
		if (!IsConnected()) {
			return false;
		}

		Statement select = null;
		ResultSet rs = null;
		Connection ctn = getParent().getConnection().getConnection();
		try {

			select = ctn.createStatement();
			Repository repository = testCase.getParentRepository();
			String sql = String
					.format("SELECT UTP_CPRM, UTP_IPSEQ, UTP_IISEQ, UTP_IOSEQ, UTP_CSPKWD, UTP_CSFODS, UTP_CPRDS, UTP_NLEN, UTP_NDEC, UTP_CFLDTY, UTP_NDIM , UTP_CDSNM "
							+ " FROM AARIUTPF1 "
							+ " WHERE UTP_IREPID = %1$d "
							+ "   AND UTP_ITCID= %2$d "
							+ "ORDER BY UTP_IISEQ, UTP_IOSEQ "
							+ "FOR READ ONLY OPTIMIZE FOR ALL ROWS ",
							repository.getIdentifier(),
							testCase.getIdentifier());

			rs = select.executeQuery(sql);
			// The index counts only parameters that are actually added, so indexes stay dense even
			// when a row is skipped.
			int parameterIndex = 0;
			IUnitParameter parameterds = null;
			testCase.getParentProcedure().setParentTestCase(testCase);
			while (rs.next()) {

				IUnitParameter parameter = new IUnitParameter(testCase
						.getParentProcedure());
				String parameterName = nullString(rs.getString("UTP_CPRM"));
				String parentDatastructure = nullString(rs
						.getString("UTP_CPRDS"));
				String subFieldOrDS = nullString(rs.getString("UTP_CSFODS"));
				String likeDSName = rs.getString("UTP_CDSNM").trim();
				String keyword = rs.getString("UTP_CSPKWD").trim();
				int parameterSeq = rs.getInt("UTP_IPSEQ");
				int inputSeq = rs.getInt("UTP_IISEQ");
				int outputSeq = rs.getInt("UTP_IOSEQ");
				int arrayDimension = rs.getInt("UTP_NDIM");

				// A top-level data structure has an empty parent name. It starts at level 1 and
				// has no array parent.
				if ("".equals(parentDatastructure) && "DS".equals(subFieldOrDS)) {

					// if it is parent datastructure
					parameterds = new IUnitParameter(testCase
							.getParentProcedure());
					parameterds.setName(parameterName);
					parameterds.setSubFieldType("DS");
					parameterds.setParameterSequence(parameterSeq);
					parameterds.setSubFieldnumber(outputSeq);
					parameterds.setParentDataStructureName(parentDatastructure);
					parameterds.setDataType("A");
					parameterds.setDataLength(0);
					parameterds.setDecimalNumber(0);
					parameterds.setArrayDim(arrayDimension);
					parameterds.setNumber(inputSeq);
					parameterds.setLikeDSName(likeDSName);
					parameterds.setKeywords(keyword);
					parameterds.setParentDataStructureArray(false);
					parameterds.setArrayParameter(createArrayDSStructure(
							parameterds, null));
					parameterds.setLevel(1);
					parameterds.setParamIndex(parameterIndex++);
					testCase.getParentProcedure().getParameters()
							.add(parameterds);

				} else if (!"".equals(parentDatastructure)
						&& "DS".equals(subFieldOrDS)) {

					// if it is sub datastructure within a parent datastructure
					IUnitParameter tempIUnit = getParentDataStructure(testCase
							.getParentProcedure().getParameters(),
							parentDatastructure, inputSeq);
					parameterds = new IUnitParameter(testCase
							.getParentProcedure());
					parameterds.setName(parameterName);
					parameterds.setSubFieldType("DS");
					parameterds.setParameterSequence(parameterSeq);
					parameterds.setSubFieldnumber(outputSeq);
					parameterds.setParentDataStructureName(parentDatastructure);
					parameterds.setDataType("A");
					parameterds.setDataLength(0);
					parameterds.setDecimalNumber(0);
					parameterds.setArrayDim(arrayDimension);
					parameterds.setNumber(inputSeq);
					parameterds.setLikeDSName(likeDSName);
					parameterds.setKeywords(keyword);
					parameterds
							.setParentDataStructureArray(isParentDataStructureArray(tempIUnit));
					parameterds.setArrayParameter(createArrayDSStructure(
							parameterds, tempIUnit));

					parameterds.setLevel(tempIUnit.getLevel() + 1);
					parameterds.setParamIndex(parameterIndex++);
					testCase.getParentProcedure().getParameters()
							.add(parameterds);

					tempIUnit.setDataStructureFieldCount(tempIUnit
							.getDataStructureFieldCount() + 1);

				} else if (parentDatastructure != null
						&& !"null".equals(parentDatastructure)
						&& !"".equals(parentDatastructure)) {

					// if it is sub-field within a parent datastructure
					IUnitParameter tempIUnit = getParentDataStructure(testCase
							.getParentProcedure().getParameters(),
							parentDatastructure, inputSeq);

					// A sub-field whose parent data structure is not found is dropped without any
					// message.
					if (tempIUnit != null) {

						parameter.setName(parameterName);
						parameter.setParameterSequence(parameterSeq);

						parameter.setNumber(inputSeq);
						parameter.setSubFieldnumber(outputSeq);
						parameter
								.setParentDataStructureName(parentDatastructure);
						parameter.setSubFieldType("SF");

						parameter.setDataType(nullString(rs
								.getString("UTP_CFLDTY")));
						parameter.setDataLength(rs.getInt("UTP_NLEN"));
						parameter.setDecimalNumber(rs.getInt("UTP_NDEC"));
						parameter.setKeywords(keyword);
						parameter.setLikeDSName(likeDSName);
						parameter.setArrayDim(arrayDimension);
						parameter.setParentDataStructureArray(tempIUnit
								.isParentDataStructureArray()
								|| tempIUnit.getArrayDim() > 0);
						parameter.setArrayParameter(createArrayDSStructure(
								parameter, tempIUnit));
						parameter.setLevel(tempIUnit.getLevel() + 1);
						parameter.setParamIndex(parameterIndex++);
						testCase.getParentProcedure().getParameters()
								.add(parameter);

						tempIUnit.setDataStructureFieldCount(tempIUnit
								.getDataStructureFieldCount() + 1);
					}

				} else {

					// if it is normal / independent field or SA
					parameter.setName(parameterName);
					parameter.setParameterSequence(parameterSeq);
					parameter.setNumber(inputSeq);
					parameter.setSubFieldnumber(outputSeq);
					parameter.setParentDataStructureName(parentDatastructure);
					parameter.setSubFieldType(nullString(rs
							.getString("UTP_CSFODS")));
					parameter.setDataType(nullString(rs
							.getString("UTP_CFLDTY")));
					parameter.setDataLength(rs.getInt("UTP_NLEN"));
					parameter.setDecimalNumber(rs.getInt("UTP_NDEC"));
					parameter.setKeywords(keyword);
					parameter.setLikeDSName(likeDSName);
					parameter.setArrayDim(arrayDimension);
					parameter.setParentDataStructureArray(false);
					parameter.setArrayParameter(createArrayDSStructure(
							parameter, null));
					parameter.setParamIndex(parameterIndex++);
					testCase.getParentProcedure().getParameters()
							.add(parameter);

				}
			}
		} catch (SQLException e) {
			MessageManager.addException(e, 4);
			result = false;
		} finally {
			closeSqlObjects(rs);
			closeSqlObjects(select);
		}
		return result;
	}

	
	/**
	 * Returns null when the parameter is not an array and the parent has no array structure. When
	 * the parent does have one, a copy of the parameter is appended to the parent's own list,
	 * which changes that list. The copy is placed one level below its parent entry, or at level 2
	 * when no parent entry is found.
	 */
	public IUnitParameters createArrayDSStructure(IUnitParameter parameter,
			IUnitParameter parentDS) {

		IUnitParameters parameters = null;

		// Built only when the parent already has an array structure or the
		// parameter itself is an array
		if (parentDS != null && parentDS.getArrayParameter() != null) {
			parameters = parentDS.getArrayParameter();

			IUnitParameter parentParam = getParentPara(parameters,
					parameter.getParentDataStructureName());
			// Walks up through ancestors that themselves lie inside an array data structure, and
			// adds a copy to each of their array structures as well.
			while (parentParam != null
					&& parentParam.isParentDataStructureArray()
					&& !""
							.equals(parentParam.getParentDataStructureName())) {

				createArrayDSStructure(parameter, parentParam);
				parentParam = getParentPara(parameters,
						parentParam.getParentDataStructureName());
			}

			parentParam = getParentPara(parameters,
					parameter.getParentDataStructureName());
			int parentLevel = 1;
			boolean parentArr = false;

			if (parentParam != null) {
				parentLevel = parentParam.getLevel();
				parentArr = parentParam.getArrayDim() > 0;
			}

			IUnitParameter param = new IUnitParameter();
			param.setName(parameter.getName());
			param.setDataType(parameter.getDataType());
			param.setDataLength(parameter.getDataLength());
			param.setDecimalNumber(parameter.getDecimalNumber());
			param.setSubFieldType(parameter.getSubFieldType());
			param.setParameterSequence(parameter.getParameterSequence());
			param.setNumber(parameter.getNumber());
			param.setSubFieldnumber(parameter.getSubFieldnumber());
			param.setArrayDim(parameter.getArrayDim());
			param.setParentDataStructureArray(parentArr);
			param.setParentDataStructureName(parameter
					.getParentDataStructureName());
			param.setLevel(parentLevel + 1);

			// An array parameter also carries its own one-entry structure, whose copy starts again
			// at level 1.
			if (parameter.getArrayDim() > 0) {

				IUnitParameter innerParam = new IUnitParameter();
				innerParam.setName(parameter.getName());
				innerParam.setDataType(parameter.getDataType());
				innerParam.setDataLength(parameter.getDataLength());
				innerParam.setDecimalNumber(parameter.getDecimalNumber());
				innerParam.setSubFieldType(parameter.getSubFieldType());
				innerParam.setParameterSequence(parameter
						.getParameterSequence());
				innerParam.setNumber(parameter.getNumber());
				innerParam.setSubFieldnumber(parameter.getSubFieldnumber());
				innerParam.setArrayDim(parameter.getArrayDim());
				innerParam.setParentDataStructureArray(parentArr);
				innerParam.setParentDataStructureName(parameter
						.getParentDataStructureName());
				innerParam.setLevel(1);

				IUnitParameters innerParams = new IUnitParameters();
				innerParams.add(innerParam);
				param.setArrayParameter(innerParams);
			}

			parameters.add(param);

		} else if (parameter.getArrayDim() > 0) {
			parameters = new IUnitParameters();
			IUnitParameter param = new IUnitParameter();
			param.setName(parameter.getName());
			param.setDataType(parameter.getDataType());
			param.setDataLength(parameter.getDataLength());
			param.setDecimalNumber(parameter.getDecimalNumber());
			param.setSubFieldType(parameter.getSubFieldType());
			param.setParameterSequence(parameter.getParameterSequence());
			param.setNumber(parameter.getNumber());
			param.setSubFieldnumber(parameter.getSubFieldnumber());
			param.setArrayDim(parameter.getArrayDim());
			param.setParentDataStructureArray(false);
			param.setParentDataStructureName(parameter
					.getParentDataStructureName());
			param.setLevel(1);
			param.setArrayParameter(parameters);

			parameters.add(param);
		}
		return parameters;
	}

	
	/**
	 * Returns the first entry whose name matches exactly, case included. Returns null when the
	 * name is null or nothing matches.
	 */
	private IUnitParameter getParentPara(IUnitParameters parameters,
			String parentDS) {

		for (int i = 0; i < parameters.count(); i++) {

			IUnitParameter param = parameters.get(i);
			if (parentDS != null && param.getName().equals(parentDS)) {
				return param;
			}
		}
		return null;
	}

	
	/**
	 * Matches the name ignoring case, and also requires the same input sequence. Data structures
	 * with the same name but under different parameters therefore stay distinct.
	 */
	public IUnitParameter getParentDataStructure(IUnitParameters parameters,
			String parentDataStructureName, int inputSequence) {
		for (int i = 0; i < parameters.getList().size(); i++) {
			IUnitParameter parameter = parameters.get(i);
			if (parameter.getName().equalsIgnoreCase(parentDataStructureName)
					&& parameter.getNumber() == inputSequence) {
				return parameter;
			}
		}

		return null;
	}

	
	/**
	 * Joins the two numbers as decimal digits, for example (3, 12) gives "312", which becomes 312.
	 * A result beyond the int range makes Integer.valueOf throw NumberFormatException.
	 */
	private int createSubFieldNumber(int mainNumber, int subNumber) {
		String number = new StringBuilder(String.valueOf(mainNumber))
				.append(String.valueOf(subNumber)).toString();
		return Integer.valueOf(number);
	}

	
	/**
	 * Replaces the procedure parameters with a flat list in which each data structure is followed
	 * by its sub-fields. Always returns true.
	 */
	public boolean procedureExpandParameters(IUnitProcedure procedure) {
		boolean result = true;
		IUnitObject parentObject = procedure.getParentObject();

		IUnitParameters parameters = procedure.getParameters();
		IUnitParameters expandedParameters = new IUnitParameters(procedure);

		for (int i = 0; i < parameters.count(); i++) {
			IUnitParameter parameter = parameters.get(i);

			parameter.setLevel(1);
			// The position in the original list becomes the input number shared by the data
			// structure and all its sub-fields.
			parameter.setNumber(i);
			if (parameter.belongToDatastructure()) {
				IUnitDataStructures datastructureSubFields = dataStructureDiscover(
						parentObject, parameter.getDataStructureIdentifier());
				// When discovery returns null, the parameter is left out of the expanded list
				// entirely.
				if (datastructureSubFields != null) {
					parameter.setSubFieldnumber(createSubFieldNumber(i, 0));
					parameter.setSubFieldType("DS");
					parameter.setDataStructureLength(0);
					parameter.setParentDataStructureName("");

					// This must run before the data length is reset to 0 below, otherwise the
					// structure length would be lost. For a data structure at position 2 the
					// sub-field number is 20, and its sub-fields get 21, 22 and so on.
					parameter.setDataStructureLength(parameter.getDataLength());
					parameter.setDataStructureFieldCount(datastructureSubFields
							.size());
					parameter.setDataType("A");
					parameter.setDataLength(0);
					parameter.setDecimalNumber(0);
					expandedParameters.add(parameter);
					for (int j = 0; j < datastructureSubFields.size(); j++) {
						IUnitDataStructure dsSubField = datastructureSubFields
								.get(j);
						IUnitParameter subFieldParameter = new IUnitParameter();
						subFieldParameter.setNumber(i);
						subFieldParameter
								.setSubFieldnumber(createSubFieldNumber(i,
										j + 1));

						// Link the sub-field to its parent data structure
						subFieldParameter.setLevel(2);
						subFieldParameter.setSubFieldType("SF");
						subFieldParameter.setParentDataStructureName(parameter
								.getName());
						subFieldParameter.setDataStructureLength(0);

						subFieldParameter.setName(dsSubField.getVariableName());
						subFieldParameter.setDataType(dsSubField.getDataType());
						subFieldParameter.setDataLength(dsSubField
								.getDataLength());
						subFieldParameter.setDecimalNumber(dsSubField
								.getDataPosition());
						expandedParameters.add(subFieldParameter);

					}
				}
			} else {
				parameter.setSubFieldType("SA");

				// A simple field has no parent data structure
				parameter.setDataStructureLength(0);
				parameter.setParentDataStructureName("");
				expandedParameters.add(parameter);

			}
		}

		procedure.setParameters(expandedParameters);
		return result;
	}

	
	public boolean testCaseSaveParameters(IUnitTestCase testCase) {
		boolean result = true;
		if (!IsConnected()) {
			return false;
		}
		Statement stmt = null;
		Connection ctn = getParent().getConnection().getConnection();
		try {
			stmt = ctn.createStatement();
			Repository repository = testCase.getParentRepository();

			IUnitProcedure procedure = testCase.getParentProcedure();

			IUnitParameters parameters = procedure.getParameters();
			for (int i = 0; i < parameters.count(); i++) {
				IUnitParameter parameter = parameters.get(i);
				// Returned-value entries, including array elements named "Returned Value[...", are
				// not saved as parameters.
				if (!parameter.getName().equals("Returned Value")
						&& !parameter.getName().contains("Returned Value[")) {
					String query = parameterCreateQuery(parameter,
							repository.getIdentifier(),
							testCase.getIdentifier());

					executeArcadSql(query);
				}
			}
		} catch (SQLException ex) {
			MessageManager.addException(ex, 4);
			result = false;
		} finally {
			closeSqlObjects(stmt);
		}
		return result;
	}


	// ===============================================================================================
	// public methods
	// ===============================================================================================
	public boolean testCaseDeleteParameters(IUnitTestCase testCase) {
		// Deletes every AARIUTPF1 row for this repository and test case pair; true unless an
		// SQLException is raised.
		boolean result = true;
		if (!IsConnected()) {
			return(false);
		}
		Statement deleteStatement = null;
		Connection ctn = getParent().getConnection().getConnection();
		try {
			deleteStatement = ctn.createStatement();
			Repository repository = testCase.getParentRepository();
			String sql = String.format("DELETE FROM AARIUTPF1  WHERE UTP_IREPID = %1$d    AND UTP_ITCID= %2$d",
					repository.getIdentifier(),
					testCase.getIdentifier());
			executeArcadSql(sql);
		} catch (SQLException e) {
			MessageManager.addException(e, 4);
			result = false;
		} finally {
			closeSqlObjects(deleteStatement);
		}
		return(result);
	}

	/**
	 * Stores before steps with code 'B' and after steps with code 'A'. The sequence is the
	 * zero-based list index, so reloading by PRQ_ICSEQ gives back the same order.
	 */
	public boolean testCaseSavePrerequisites(IUnitTestCase testCase) {
		boolean result = true;
		if (!IsConnected()) {
			return(false);
		}
		Statement insert = null;
		Connection ctn = getParent().getConnection().getConnection();
		try {
			insert = ctn.createStatement();
			Repository repository = testCase.getParentRepository();
			//Add all the before steps
			for (int i = 0; i < testCase.getBeforeSteps().count(); i++) {
				IUnitStep step = testCase.getBeforeSteps().get(i);
				// Single quotes in the command are doubled so the text stays inside the SQL string
				// literal, e.g. it's becomes 'it''s'.
				String sql = String.format("INSERT INTO AARIPRQF1 (PRQ_IREPID, PRQ_ITCID, PRQ_CSTEP, PRQ_ICSEQ, PRQ_UCMD) VALUES(%1$d, %2$d, '%3$s', %4$d, '%5$s')",
						repository.getIdentifier(), // Repository id
						testCase.getIdentifier(), // Test case id
						"B",// Before command
						i,// Step sequence
						step.getName().replace("'", "''")// Prereq command
						);
				executeArcadSql(sql);
			}
			//Add all the after steps
			for (int i = 0; i < testCase.getAfterSteps().count(); i++) {
				IUnitStep step = testCase.getAfterSteps().get(i);
				String sql = String.format("INSERT INTO AARIPRQF1 (PRQ_IREPID, PRQ_ITCID, PRQ_CSTEP, PRQ_ICSEQ, PRQ_UCMD) VALUES(%1$d, %2$d, '%3$s', %4$d, '%5$s')",
						repository.getIdentifier(), // Repository id
						testCase.getIdentifier(), // Test case id
						"A",// After command
						i,// Step sequence
						step.getName().replace("'", "''")// Prereq command
						);
				executeArcadSql(sql);
			}
		} catch (SQLException e) {
			MessageManager.addException(e, 4);
			result = false;
		} finally {
			closeSqlObjects(insert);
		}
		return(result);
	}

	/**
	 * Removes both the 'B' and the 'A' rows for the test case, since the step code is not in the
	 * filter.
	 */
	public boolean testCaseDeletePrerequisites(IUnitTestCase testCase) {
		boolean result = true;
		if (!IsConnected()) {
			return(false);
		}
		Statement deleteStatement = null;
		Connection ctn = getParent().getConnection().getConnection();
		try {
			deleteStatement = ctn.createStatement();
			Repository repository = testCase.getParentRepository();
			String sql = String.format("DELETE FROM AARIPRQF1  WHERE PRQ_IREPID = %1$d    AND PRQ_ITCID= %2$d",
					repository.getIdentifier(),
					testCase.getIdentifier());
			executeArcadSql(sql);
		} catch (SQLException e) {
			MessageManager.addException(e, 4);
			result = false;
		} finally {
			closeSqlObjects(deleteStatement);
		}
		return(result);
	}

	/**
	 * The target list is cleared before the connection check, so it is empty whenever this returns
	 * false for lack of a connection.
	 */
	private boolean testCaseLoadPrerequisites(IUnitTestCase testCase, IUnitSteps steps, String stepPosition) {
		steps.clear();
		boolean result = true;
		if (!IsConnected()) {
			return(false);
		}
		Statement select = null;
		ResultSet rs = null;
		Connection ctn = getParent().getConnection().getConnection();
		try {
			select = ctn.createStatement();
			Repository repository = testCase.getParentRepository();
			// Rows are read in PRQ_ICSEQ order, which matches the index order used when saving.
			String sql = String.format("SELECT PRQ_ICSEQ, PRQ_UCMD  FROM AARIPRQF1  WHERE PRQ_IREPID = %1$d    AND PRQ_ITCID= %2$d   AND PRQ_CSTEP= '%3$s' ORDER BY PRQ_ICSEQ FOR READ ONLY OPTIMIZE FOR ALL ROWS ",
					repository.getIdentifier(),
					testCase.getIdentifier(),
					stepPosition);
			rs = select.executeQuery(sql);
			while (rs.next()) {
				IUnitStep step = new IUnitStep();
				step.setName(nullString(rs.getString("PRQ_UCMD")));
				step.setOrder(rs.getInt("PRQ_ICSEQ"));
				steps.add(step);
			}
		} catch (SQLException e) {
			MessageManager.addException(e, 4);
			result = false;
		} finally {
			closeSqlObjects(rs);
			closeSqlObjects(select);
		}
		return(result);
	}

	/**
	 * Runs repository operation "N" to fill QTEMP.AARIWRKF15, then turns each work row into an
	 * extracted variable of the test case.
	 */
	public RepositoryResult testCaseLoadVariables(IUnitTestCase testCase) {
		RepositoryResult result = new RepositoryResult(false);
		Statement select = null;
		ResultSet rs = null;
		if (!IsConnected()) {
			result.setErrorMessage("Connection error");
		}
		Connection ctn = getParent().getConnection().getConnection();
		// The work file is emptied first so rows from an earlier call are not read back with this
		// one.
		clearQTEMPTableRecords("AARIWRKF15");
		String descOrginal = testCase.getParentRepository().getDescription();
		// Builds a 30-character block of name, type and library, each padded to 10, e.g. "PGM1"
		// becomes "PGM1" followed by six blanks.
		String additionalObjectInformation = StringTools.pad(testCase.getParentObject().getName(), 10)
				+ StringTools.pad(testCase.getParentObject().getObjectType(), 10)
				+ StringTools.pad(testCase.getParentObject().getObjectLibrary(), 10);
		// The repository description carries the object block only for the operation call and is
		// put back right after it.
		testCase.getParentRepository().setDescription(additionalObjectInformation);
		result = executeRepositoryOperationAsSQL(testCase.getParentRepository(), "N");
		testCase.getParentRepository().setDescription(descOrginal);
		if (result.succeeded()) {
			try {
				select = ctn.createStatement();
				StringBuilder sql = new StringBuilder();
				sql.append("SELECT *  ");
				sql.append("FROM QTEMP.AARIWRKF15 ");
				sql.append(" FOR READ ONLY OPTIMIZE FOR ALL ROWS ");
				rs = select.executeQuery(sql.toString());
				IUnitVariables extractedVariables = testCase.getExtractedVariables();
				while (rs.next()) {
					IUnitVariable variable = new IUnitVariable(testCase.getParentProcedure());
						String varName =  rs.getString("PGV_CVARNM").trim();
						variable.setName(varName);
						variable.setDataType(rs.getString("PGV_CDTYP"));
						variable.setVarLength(rs.getInt("PGV_NLEN"));
						variable.setDecimalNumber(rs.getInt("PGV_NDEC"));
						extractedVariables.add(variable);
						// The lookup name drops every parenthesised part and is upper-cased, e.g.
						// "arr(10)" becomes "ARR".
						extractedVariables.getVarNameList().add(varName.replaceAll("\\([^)]*\\)", "").toUpperCase());
				}
				// Called once after all variables are added, so the name array reflects the whole
				// list.
				extractedVariables.initVariableNameArray();
			} catch (SQLException e) {
				result.setExecutionStatus(false);
				result.setErrorType(2);
				result.setErrorMessage(e.getMessage());
			} finally {
				closeSqlObjects(rs);
				closeSqlObjects(select);
			}
		}
		return result;
	}

	/**
	 * After steps are loaded only when the before steps loaded; otherwise the after list is left
	 * as it was.
	 */
	public boolean testCaseLoadPrerequisites(IUnitTestCase testCase) {
		if (testCaseLoadPrerequisites(testCase, testCase.getBeforeSteps(), "B")) {
			return(testCaseLoadPrerequisites(testCase, testCase.getAfterSteps(), "A"));
		}
		return(false);
	}

	public boolean testCaseLoadResults(IUnitTestCase testCase) {
		boolean result = true;
		if (!IsConnected()) {
			return(false);
		}
		Statement select = null;
		ResultSet rs = null;
		Connection ctn = getParent().getConnection().getConnection();
		try {
			select = ctn.createStatement();
			Repository repository = testCase.getParentRepository();
			// CPF 'B' marks the base result and is excluded here; it is loaded by
			// testCaseLoadBaseResult.
			String sql = String.format("SELECT UTR_ITRID, UTR_CINPV, UTR_COUTV, UTR_NHH, UTR_NMM, UTR_NSS, UTR_NMS, UTR_CPF, UTR_TCRTT,UTR_ITSID FROM AARIUTRF1 "
					+ "WHERE UTR_IREPID = %1$d "
					+ "AND UTR_ITCID= %2$d "
					+ "AND UTR_CPF<>'B' "
					+ "FOR READ ONLY OPTIMIZE FOR ALL ROWS ",
					repository.getIdentifier(),
					testCase.getIdentifier());
			rs = select.executeQuery(sql);
			while (rs.next()) {
				IUnitResult executionResult = new IUnitResult(testCase);
				int id = rs.getInt("UTR_ITRID");
				executionResult.setIdentifier(id);
				executionResult.setExecutionHour(rs.getInt("UTR_NHH"));
				executionResult.setExecutionMinute(rs.getInt("UTR_NMM"));
				executionResult.setExecutionSecond(rs.getInt("UTR_NSS"));
				executionResult.setExecutionMillisecond(rs.getInt("UTR_NMS"));
				// Only 'P', in either case, counts as passed; any other code is a failure.
				executionResult.setSuccessfull(rs.getString("UTR_CPF").equalsIgnoreCase("P"));
				executionResult.setRawInputString(rs.getString("UTR_CINPV"));
				executionResult.setRawOutputString(rs.getString("UTR_COUTV"));
				executionResult.setExecutionDate(rs.getTimestamp("UTR_TCRTT"));
				executionResult.setSuiteId(rs.getInt("UTR_ITSID"));
				testCase.getExecutionResults().add(executionResult);
			}
		} catch (SQLException e) {
			MessageManager.addException(e, 4);
			result = false;
		} finally {
			closeSqlObjects(rs);
			closeSqlObjects(select);
		}
		return(result);
	}

	public boolean testCaseLoadExtResults(IUnitTestCase testCase) {
		boolean result = true;
		if (!IsConnected()) {
			return(false);
		}
		Statement select = null;
		ResultSet rs = null;
		Connection ctn = getParent().getConnection().getConnection();
		try {
			select = ctn.createStatement();
			Repository repository = testCase.getParentRepository();
			// Keeps only the rows with the highest result id for the test case. The subquery also
			// counts base rows, so when the newest row is the base result, nothing is returned.
			String sql = String.format("SELECT UTR_ITRID, UTR_CINPV, UTR_COUTV, UTR_NHH, UTR_NMM, UTR_NSS, UTR_NMS, UTR_CPF, UTR_TCRTT,UTR_ITSID  FROM AARIUTRF1 "
					+ "WHERE UTR_IREPID = %1$d "
					+ "AND UTR_ITCID= %2$d "
					+ "AND UTR_CPF<>'B' "
					+ "AND UTR_ITRID = (SELECT MAX(UTR_ITRID) FROM AARIUTRF1 WHERE UTR_IREPID = %1$d AND UTR_ITCID= %2$d) "
					+ "FOR READ ONLY OPTIMIZE FOR ALL ROWS ",
					repository.getIdentifier(),
					testCase.getIdentifier());
			rs = select.executeQuery(sql);
			while (rs.next()) {
				IUnitResult executionResult = new IUnitResult(testCase);
				int id = rs.getInt("UTR_ITRID");
				executionResult.setIdentifier(id);
				executionResult.setExecutionHour(rs.getInt("UTR_NHH"));
				executionResult.setExecutionMinute(rs.getInt("UTR_NMM"));
				executionResult.setExecutionSecond(rs.getInt("UTR_NSS"));
				executionResult.setExecutionMillisecond(rs.getInt("UTR_NMS"));
				executionResult.setSuccessfull(rs.getString("UTR_CPF").equalsIgnoreCase("P"));
				executionResult.setRawInputString(rs.getString("UTR_CINPV"));
				executionResult.setRawOutputString(rs.getString("UTR_COUTV"));
				executionResult.setExecutionDate(rs.getTimestamp("UTR_TCRTT"));
				executionResult.setSuiteId(rs.getInt("UTR_ITSID"));
				// The test case's last result takes the pass flag of the row just read.
				testCase.getLastResult().setSuccessfull(rs.getString("UTR_CPF").equalsIgnoreCase("P"));
				testCase.getExecutionResults().add(executionResult);
			}
		} catch (SQLException e) {
			MessageManager.addException(e, 4);
			result = false;
		} finally {
			closeSqlObjects(rs);
			closeSqlObjects(select);
		}
		return(result);
	}	

	public boolean testCaseLoadBaseResult(IUnitTestCase testCase) {
		boolean result = true;
		if (!IsConnected()) {
			return(false);
		}
		Statement select = null;
		ResultSet rs = null;
		Connection ctn = getParent().getConnection().getConnection();
		try {
			select = ctn.createStatement();
			Repository repository = testCase.getParentRepository();
			String sql = String.format("SELECT UTR_ITRID, UTR_CINPV, UTR_COUTV, UTR_NHH, UTR_NMM, UTR_NSS, UTR_NMS, UTR_CPF, UTR_TCRTT FROM AARIUTRF1 WHERE UTR_IREPID = %1$d AND UTR_ITCID = %2$d AND UTR_CPF = 'B' FOR READ ONLY OPTIMIZE FOR ALL ROWS ",
					repository.getIdentifier(),
					testCase.getIdentifier());
			rs = select.executeQuery(sql);
			while (rs.next()) {
				IUnitResult executionResult = new IUnitResult(testCase);
				int id = rs.getInt("UTR_ITRID");
				executionResult.setIdentifier(id);
				executionResult.setExecutionHour(rs.getInt("UTR_NHH"));
				executionResult.setExecutionMinute(rs.getInt("UTR_NMM"));
				executionResult.setExecutionSecond(rs.getInt("UTR_NSS"));
				executionResult.setExecutionMillisecond(rs.getInt("UTR_NMS"));
				executionResult.setSuccessfull(rs.getString("UTR_CPF").equalsIgnoreCase("P"));
				executionResult.setRawInputString(rs.getString("UTR_CINPV"));
				executionResult.setRawOutputString(rs.getString("UTR_COUTV"));
				executionResult.setExecutionDate(rs.getTimestamp("UTR_TCRTT"));
				testCase.getExecutionResults().add(executionResult);
			}
		} catch (SQLException e) {
			MessageManager.addException(e, 4);
			result = false;
		} finally {
			closeSqlObjects(rs);
			closeSqlObjects(select);
		}
		return(result);
	}

	/**
	 * Returns the next sequence for a suite member, or -1 when not connected or on an SQL error.
	 */
	public int testCaseGetLastOrder(IUnitTestSuite testSuite) {
		StringBuilder sql = new StringBuilder();
		if (!IsConnected()) {
			return(-1);
		}
		ResultSet rs = null;
		Statement select = null;
		try {
			Connection ctn = getParent().getConnection().getConnection();
			select = ctn.createStatement();
			sql.append("SELECT MAX(USA_NSEQ) as MAXSEQ FROM AARIUSAF1 ");
			sql.append("WHERE ");
			sql.append("     USA_IREPID = ").append(testSuite.getParentRepository().getIdentifier());
			sql.append(" AND  USA_ITSID = ").append(testSuite.getIdentifier());
			rs = select.executeQuery(sql.toString());
			if (rs.next()) {
				// MAX over no rows is SQL NULL and getInt gives 0 for it, so an empty suite starts
				// at 1.
				int max = rs.getInt("MAXSEQ");
				return(max + 1);
			}
		} catch (SQLException ex) {
			MessageManager.addException(ex, 4);
			return(-1);
		} finally {
			closeSqlObjects(rs);
			closeSqlObjects(select);
		}
		return(-1);
	}

	public boolean testCaseAddToTestSuite(IUnitTestCase testCase, IUnitTestSuite testSuite, int order) {
		if (!IsConnected()) {
			return(false);
		}
		Statement stmt = null;
		Connection ctn = getParent().getConnection().getConnection();
		try {
			stmt = ctn.createStatement();
			Repository repository = testCase.getParentRepository();
			StringBuilder technicalFields = new StringBuilder();
			addTechnicalFieldToQuery(technicalFields);
			// The fifth placeholder must expand to twelve comma-separated values in the order of
			// the audit columns after USA_NSEQ.
			String sql = String.format("INSERT INTO AARIUSAF1 "
					+ "(USA_IREPID, USA_ITSID, USA_ITCID, USA_NSEQ, USA_TCRTT, USA_JCRTUS, USA_JCRTPG, USA_JCJNAM, USA_JCJUSR, USA_JCJNBR, USA_TUPDT, USA_JUPDUS, USA_JUPDPG, USA_JUJNAM, USA_JUJUSR, USA_JUJNBR) "
					+ "VALUES(%1$d, %2$d, %3$s, %4$s, %5$s)",
					repository.getIdentifier(),
					testSuite.getIdentifier(),
					testCase.getIdentifier(),
					order,
					technicalFields.toString());
			return(executeArcadSql(sql));
		} catch (SQLException e) {
			MessageManager.addException(e, 4);
		} finally {
			closeSqlObjects(stmt);
		}
		return(false);
	}

	/**
	 * Next suite id is the repository's highest UTS_ITSID plus one, so the first suite gets 1; -1
	 * when not connected or on error.
	 */
	public int testSuiteGetNewIdentifier(Repository repository) {
		StringBuilder sql = new StringBuilder();
		if (!IsConnected()) {
			return(-1);
		}
		ResultSet rs = null;
		Statement select = null;
		try {
			Connection ctn = getParent().getConnection().getConnection();
			select = ctn.createStatement();
			sql.append(new StringBuilder("SELECT MAX(UTS_ITSID) as MAXSUITEID ").append("FROM AARIUTSF1 where UTS_IREPID = ").append(repository.getIdentifier()).toString());
			rs = select.executeQuery(sql.toString());
			if (rs.next()) {
				int max = rs.getInt("MAXSUITEID");
				return(max + 1);
			}
		} catch (SQLException ex) {
			MessageManager.addException(ex, 4);
			return(-1);
		} finally {
			closeSqlObjects(rs);
			closeSqlObjects(select);
		}
		return(-1);
	}

	/**
	 * Calls program AARI090C1 found through the library list. Error type 1 means no connection and
	 * 2 means an exception was caught.
	 */
	public RepositoryResult testCaseExecute (IUnitTestCase testCase, String mode) {
		RepositoryResult result = new RepositoryResult(true);
		AS400 iSeries = this.getConnection();
		if (!iSeries.isConnected()) {
			result.setErrorType(1);
			return(result);
		}

		try {

			IUnitProcedure procedure = testCase.getParentProcedure();

			//Repository id
			AS400PackedDecimal repositoryId = new AS400PackedDecimal(9, 0);
			byte[] repositoryIdValue = repositoryId.toBytes(testCase.getParentRepository().getIdentifier());

			//TestCase id
			AS400PackedDecimal testCaseId = new AS400PackedDecimal(9, 0);
			byte[] testCaseIdValue = testCaseId.toBytes(testCase.getIdentifier());

			//Call type
			AS400Text callType = new AS400Text(2);
			byte[] callTypeValue = callType.toBytes(mode);

			//Expected result mode
			AS400Text expResult = new AS400Text(2);
			byte[] expResultValue = expResult.toBytes(testCase.getExpResultMode());

			//Run mode: S when the test case is set for fail case, R otherwise
			AS400Text saveRun = new AS400Text(2);
			byte[] saveRunValue = saveRun.toBytes(testCase.isSetForFailCase() ? "S" : "R");

			//Code coverage information
			AS400Text codeCoverage = new AS400Text(2);
			//Pass P or nothing if the code coverage information path exist or not
			byte[] codeCoverageValue = codeCoverage.toBytes(testCase.getParentRepository().isCodeCovIFSPathExist() ? "P" : "");

			//Input parameter values, prefixed with "0000"
			String inputParam = UnicodeConverter.convertToCCSID37(procedure.formatInputParameterValues().trim());
			// The value is "0000" followed by the formatted inputs in a 32766-character field;
			// longer input is truncated.
			AS400Text inputParameter = new AS400Text(32766);
			byte[] inputParameterValue = inputParameter.toBytes("0000" + inputParam);

			//Call error parameter
			AS400Text errorMessage = new AS400Text(500);
			byte[] errorMessageValue = errorMessage.toBytes("");

			//Output parameter values, prefixed with "0000"
			String outputParam = UnicodeConverter.convertToCCSID37(procedure.formatOutputParameterValues().trim());
			AS400Text outputParameter = new AS400Text(32766);
			byte[] outputParameterValue = outputParameter.toBytes("0000" + outputParam);

			// Build the parameter list
			ProgramParameter[] parameters = new ProgramParameter[9];
			parameters[0] = new ProgramParameter(repositoryIdValue);
			parameters[1] = new ProgramParameter(testCaseIdValue);
			parameters[2] = new ProgramParameter(callTypeValue);
			parameters[3] = new ProgramParameter(expResultValue);
			parameters[4] = new ProgramParameter(saveRunValue);
			parameters[5] = new ProgramParameter(codeCoverageValue);
			// Input and output parameter whose returned length equals the length sent.
			parameters[6] = new ProgramParameter(inputParameterValue, inputParameterValue.length);
			// Output-only parameters of 500 and 32766 bytes; what comes back is read from them
			// after the call.
			parameters[7] = new ProgramParameter(errorMessageValue, 500);
			parameters[8] = new ProgramParameter(outputParameterValue, 32766);

			String programPath = QSYSObjectPathName.toPath("*LIBL", "AARI090C1", "PGM");
			ProgramCall programCall = new ProgramCall(iSeries, programPath, parameters);

			// When run() returns false, the result is marked as failed.
			if (programCall.run()) {
				//the program ends
				String error = "";
				if (parameters[7].getOutputData() != null) {
					AS400Text errorText = new AS400Text(500);
					byte[] as400error = parameters[7].getOutputData();
					error = errorText.toObject(as400error).toString().trim();
				}
				if (!error.equals("")) {
					result.setExecutionStatus(false);
					result.setErrorMessage(error);
				} else {
					byte[] as400output = parameters[8].getOutputData();
					AS400Text outputText = new AS400Text(32766);

					String outputString = outputText.toObject(as400output).toString();
					testCase.getParentProcedure().assignOutParameterValues(outputString);
					result.setExecutionStatus(true);
				}
			} else {
				result.setExecutionStatus(false);
			}
		} catch (Exception ex) {
			result.setExecutionStatus(false);
			result.setErrorType(2);
			result.setErrorMessage(ex.getMessage());
		}
		return(result);
	}

	public RepositoryResult testCaseGenTestResult(IUnitTestCase testCase, String expectedMode) {
		// Uses the raw input string of the test case's base result as the input for generating the
		// result.
		return(testCaseGenTestResult(testCase, expectedMode, testCase.getBaseResult().getRawInputString()));
	}


	/**
	 * Generate test case result through the IUN_PRO_PROGENSRC1_T stored procedure,
	 * using the given input string.
	 * 
	 * @param testCase    Test case to execute.
	 * @param FC          Expected result mode.
	 * @param inputString Input record passed to the procedure.
	 * @return RepositoryResult object.
	 */
	public RepositoryResult testCaseGenTestResult(IUnitTestCase testCase, String FC, String inputString) {
		RepositoryResult result = new RepositoryResult(false);
		Statement select = null;
		CallableStatement callStmt = null;
		try {
			Connection ctn = getParent().getConnection().getConnection();
			String libName = ArcadConnection.getProductLibrary();

			if (libName == null || "".equals(libName)) {
				libName = "ARCAD_IUN";
			}

			String callString = " CALL IUN_PRO_PROGENSRC1_T(?,?,?,?,?,?,?,?,?)";

			callStmt = ctn.prepareCall(callString);

			IUnitProcedure proc = testCase.getParentProcedure();

			// Default to C
			String exeMode = "C";
			String addInf = "";

			// exeMode and suRu are both chosen from the same fail-case flag. A fail case sends C
			// and S, any other case sends F and R.
			if (!testCase.isSetForFailCase()) {
				exeMode = "F";
			}

			// The five fields are padded to fixed widths of 10, 10, 10, 1 and 79 characters, 110
			// in all, so each one sits at a fixed position in the 500-byte parameter 8. Changing a
			// width shifts every field after it.
			addInf = StringTools.pad(testCase.getParentObject().getName(), 10)
					+ StringTools.pad(testCase.getParentObject().getObjectType(), 10)
					+ StringTools.pad(testCase.getParentObject().getObjectLibrary(), 10)
					+ StringTools.pad(proc.getReturnableValue(), 1) + StringTools.pad(proc.getName(), 79);

			// Packed decimal with 9 digits and no decimals. Identifiers must fit in 9 digits,
			// otherwise the conversion fails and the method reports error type 2.
			AS400PackedDecimal repositoryIdType = new AS400PackedDecimal(9, 0);
			byte[] repositoryID = repositoryIdType.toBytes(testCase.getParentRepository().getIdentifier());
			AS400PackedDecimal testIdType = new AS400PackedDecimal(9, 0);
			byte[] testID = testIdType.toBytes(testCase.getIdentifier());

			AS400Text parmExeMode = new AS400Text(1);
			byte[] paramExeModeBytes = parmExeMode.toBytes(exeMode);

			AS400Text parmexpResult = new AS400Text(1);
			byte[] parmexpResult_bytes = parmexpResult.toBytes(FC);

			String suRu = "R";
			if (testCase.isSetForFailCase()) {
				suRu = "S";
			}

			AS400Text parmSuRu = new AS400Text(1);
			byte[] paramSuRu_bytes = parmSuRu.toBytes(suRu);

			String sWCov = "";
			if (testCase.getParentRepository().isCodeCovIFSPathExist()) {
				sWCov = "Y";
			}

			// D when the test case has variables and none of them is mocked
			if (testCase.getVariables().count() > 0 && testCase.isMockVariableExist() == false) {
				sWCov = "D";
			}

			AS400Text parmSWCov = new AS400Text(1);
			byte[] parmSWCov_bytes = parmSWCov.toBytes(sWCov);

			// Only the input record and the buffer are encoded with the connection's CCSID when
			// one is set, or else the connector's own. The one-byte flags and parameter 8 use the
			// AS400Text default.
			int appliCCSID = 0;

			if (ArcadConnection.getConnectionCssid() != null) {
				appliCCSID = Integer.parseInt(ArcadConnection.getConnectionCssid().getCcsid().getCode());
			} else {
				appliCCSID = getConnection().getCcsid();
			}

			AS400Text parmInputrecord = new AS400Text(32766, appliCCSID);

			byte[] paramInputrecord_bytes = parmInputrecord.toBytes(inputString);

			AS400Text parmerror = new AS400Text(500);
			byte[] paramerror_bytes = parmerror.toBytes(addInf);

			AS400Text parmBuffer = new AS400Text(32766, appliCCSID);

			byte[] paramBuffer_bytes = parmBuffer.toBytes(testCase.getBaseResult().getRawOutputString());

			// All nine parameters are INOUT BINARY and must stay in the procedure's order. Only
			// parameters 8 and 9 are read back after the call.
			callStmt.setBytes(1, repositoryID);
			callStmt.registerOutParameter(1, Types.BINARY);
			callStmt.setBytes(2, testID);
			callStmt.registerOutParameter(2, Types.BINARY);
			callStmt.setBytes(3, paramExeModeBytes);
			callStmt.registerOutParameter(3, Types.BINARY);
			callStmt.setBytes(4, parmexpResult_bytes);
			callStmt.registerOutParameter(4, Types.BINARY);
			callStmt.setBytes(5, paramSuRu_bytes);
			callStmt.registerOutParameter(5, Types.BINARY);
			callStmt.setBytes(6, parmSWCov_bytes);
			callStmt.registerOutParameter(6, Types.BINARY);
			callStmt.setBytes(7, paramInputrecord_bytes);
			callStmt.registerOutParameter(7, Types.BINARY);
			callStmt.setBytes(8, paramerror_bytes);
			callStmt.registerOutParameter(8, Types.BINARY);
			callStmt.setBytes(9, paramBuffer_bytes);
			callStmt.registerOutParameter(9, Types.BINARY);

			callStmt.execute();

			// Parameter 8 carries the fixed-width information on the way in. What it holds after
			// the call becomes the error message.
			AS400Text parmErr = new AS400Text(500);
			byte[] error = callStmt.getBytes(8);
			String errorMessage = (String) parmErr.toObject(error).toString().trim();
			result.setErrorMessage(errorMessage);

			AS400Text parmRet = new AS400Text(32766);
			byte[] buffer = callStmt.getBytes(9);
			String returnedMessage = (String) parmRet.toObject(buffer).toString().trim();
			result.setReturnedMessage(returnedMessage);

			result.setExecutionStatus(true);
		} catch (Exception e) {
			result.setExecutionStatus(false);
			result.setErrorType(2);
			result.setErrorMessage(e.getMessage());
		} finally {
			closeSqlObjects(select);
			closeSqlObjects(callStmt);
		}
		return result;
	}

	/**
	 * Read the result variable for an expected result test case.
	 * 
	 * @param testCase the Test case object to fill
	 * @return Boolean value if the file was loaded successfully or not.
	 */
	public boolean testCaseLoadTraceVariableValues(IUnitTestCase testCase) {
		Connection ctn = this.getParent().getConnection().getConnection();
		Statement select = null;
		ResultSet rs = null;

		if (ctn == null)
			return false;

		try {
			// QTEMP is private to the job, so this file must have been filled earlier on this same
			// connection.
			String SQL = "SELECT * FROM QTEMP.AARIWRKF16 FOR READ ONLY OPTIMIZE FOR ALL ROWS";

			select = ctn.createStatement();
			rs = select.executeQuery(SQL);

			// The extracted variables are cleared before reading. A failure while reading leaves
			// the list partly filled, and zero rows still return true.
			testCase.getExtractedVariables().clear();
			while (rs.next()) {
				IUnitVariable var = new IUnitVariable(testCase.getParentProcedure());
				var.setName(rs.getString("MKV_CVARNM").trim());
				var.setDataType(rs.getString("MKV_CDTATP").trim());
				var.setVariableValue(rs.getString("MKV_CVALUE").trim());
				var.setStmtNumber(rs.getInt("MKV_ISTMNO"));
				var.setVariableType(rs.getString("MKV_CINOUT").trim());
				var.setReturnedAttribute(rs.getString("MKV_CATTR").trim());
				var.setLabelName(rs.getString("MKV_CVARLB").trim());
				testCase.getExtractedVariables().add(var);
			}
			return true;
		} catch (Exception err) {
			MessageManager.addException(err, 4);
			return false;
		} finally {
			closeSqlObjects(rs);
			closeSqlObjects(select);
		}
	}

	/**
	 * Runs the repository operation Z and, when the test case has no mock
	 * procedure yet, loads the compile commands of the procedure.
	 * 
	 * @param partnerE the Procedure object to fill.
	 * @return RepositoryResult object.
	 */

	public RepositoryResult testCaseLoadMockProcedure(IUnitProcedureDependency partnerE) {
		RepositoryResult result = new RepositoryResult(false);

		Connection ctn = this.getParent().getConnection().getConnection();
		Statement select = null;
		ResultSet rs = null;
		// Without a connection the initial result is returned, which is not marked as executed.
		if (ctn == null)
			return result;

		try {
			Repository repo = partnerE.getTestCase().getParentRepository();

			// Operation Z runs first in every case. When it fails, its result is returned
			// unchanged.
			result = executeRepositoryOperationAsSQL(repo, "Z");
			if (result.succeeded() == true) {

				if (partnerE.getTestCase().isMockProcExist() == true) {
					return result;
				} else {
					String SQL = "SELECT * FROM QTEMP.AARIWRKCMP FOR READ ONLY OPTIMIZE FOR ALL ROWS";

					select = ctn.createStatement();
					rs = select.executeQuery(SQL);

					// Commands are keyed by SEQUENCE, so a repeated sequence replaces the earlier
					// command. The map is not cleared before this.
					while (rs.next()) {
						int seq = rs.getInt("SEQUENCE");
						String command = rs.getString("CMD");
						partnerE.getCompileCommands().put(seq, command);
					}
				}

			} else {
				return result;
			}

			return result;
		} catch (Exception err) {
			MessageManager.addException(err, 4);
			result.setExecutionStatus(false);
			result.setErrorType(2);
			result.setErrorMessage(err.getMessage());
			return result;

		} finally {
			closeSqlObjects(rs);
			closeSqlObjects(select);
		}
	}

	/**
	 * Upload the mocked procedures of a given Testcase into QTEMP.AARIWRKF17.
	 * 
	 * @param testCase Test case
	 */

	public void testCaseUploadMockedProcData(IUnitTestCase testCase) {
		Connection ctn = this.getParent().getConnection().getConnection();
		PreparedStatement insert = null;

		if (ctn == null)
			return;
		try {
			// When the work file is missing from QTEMP, it is created as a duplicate of AARIMPCF1
			// found through the library list.
			if (objectExists("AARIWRKF17") == false) {
				String crtDupObjcommand4 = IBMiCommands.crtDupObjectCommand("AARIMPCF1", "*FILE", "*LIBL", "QTEMP",
						"AARIWRKF17");
				executeCommandInSQL(crtDupObjcommand4);
			}
			// always clear first the AARIWRKF17 table
			clearQTEMPTableRecords("AARIWRKF17");

			insert = ctn.prepareStatement("INSERT INTO QTEMP.AARIWRKF17 (MPC_CPRCNM, MPC_IPCRRN) VALUES (?, ?)");
			// Write the mocked procedures in AARIWRKF17
			for (Object obj1 : testCase.getProcedureDependencies().getList()) {
				IUnitProcedureDependency mockProc = (IUnitProcedureDependency) obj1;

				// Only mocked dependencies are written. With none, an empty batch is executed and
				// the file stays empty.
				if (mockProc.isMocked()) {
					insert.setString(1, String.valueOf(mockProc.getProcedureName()));
					insert.setString(2, String.valueOf(mockProc.getProcedureRrnSeq()));
					insert.addBatch();
				}
			}
			insert.executeBatch();

		} catch (Exception err) {
			// Errors are only logged, so callers cannot tell whether the upload happened.
			MessageManager.addException(err, 4);
		} finally {
			closeSqlObjects(insert);
		}
	}

	/**
	 * Create a new Testsuite.
	 * 
	 * @param tstSte Testsuite object
	 * @return Boolean value of success
	 */
	public boolean testSuiteCreate(IUnitTestSuite tstSte) {
		if (!IsConnected()) {
			return false;
		}
		Statement stmt = null;
		Connection ctn = this.getParent().getConnection().getConnection();
		try {
			stmt = ctn.createStatement();
			Repository repo = tstSte.getParentRepository();
			StringBuilder str = new StringBuilder();
			// This fills the %4$s slot with values for the twelve technical columns after
			// UTS_CTSD, and they must follow the column order. The name goes into %3$s, and a null
			// name is formatted as the text null.
			addTechnicalFieldToQuery(str);
			// Insert Test Suite
			String query = "INSERT INTO AARIUTSF1 " + "(UTS_IREPID, " + "UTS_ITSID, " + "UTS_CTSD, "
					+ "UTS_TCRTT, " + "UTS_JCRTUS, " + "UTS_JCRTPG, " + "UTS_JCJNAM, " + "UTS_JCJUSR, "
					+ "UTS_JCJNBR, " + "UTS_TUPDT, " + "UTS_JUPDUS, " + "UTS_JUPDPG, " + "UTS_JUJNAM, " + "UTS_JUJUSR, "
					+ "UTS_JUJNBR)" + " VALUES" + "(%1$d, " + "%2$d, " + "'%3$s', " + "%4$s)";
			// Quotes in the name are doubled so that they stay inside the SQL literal
			String name = tstSte.getName() == null ? null : tstSte.getName().replace("'", "''");
			query = String.format(query, Integer.valueOf(repo.getIdentifier()), Integer.valueOf(tstSte.getIdentifier()),
					name, str.toString());
			return executeArcadSql(query);
		} catch (SQLException e) {
			MessageManager.addException(e, 4);
			return false;
		} finally {
			closeSqlObjects(stmt);
		}
	}

	/**
	 * Update a testsuite.
	 * 
	 * @param tstSte Testsuite object
	 * @return Boolean of success.
	 */

	public boolean testSuiteUpdate(IUnitTestSuite tstSte) {
		if (!IsConnected()) {
			return false;
		}
		Statement stmt = null;
		Connection ctn = this.getParent().getConnection().getConnection();
		try {
			stmt = ctn.createStatement();
			Repository repo = tstSte.getParentRepository();
			StringBuilder str = new StringBuilder();
			addTechnicalFieldToQuery(str);
			// Update Test Suite
			String query = "UPDATE AARIUTSF1 SET UTS_CTSD = '%3$s',  %4$s"
					+ "WHERE UTS_IREPID = %1$d AND      UTS_ITSID  = %2$d ";
			// Quotes in the name are doubled so that they stay inside the SQL literal
			String name = tstSte.getName() == null ? null : tstSte.getName().replace("'", "''");
			// %4$s receives the SET fragment for the UTS technical columns, and the quoted name
			// goes into %3$s.
			query = String.format(query, Integer.valueOf(repo.getIdentifier()), Integer.valueOf(tstSte.getIdentifier()),
					name, updateTechnicalField("UTS"));

			return executeArcadSql(query);
		} catch (SQLException e) {
			MessageManager.addException(e, 4);
			return false;
		} finally {
			closeSqlObjects(stmt);
		}
	}

	/**
	 * Loads a testsuite.
	 * 
	 * @param tstSte Testsuite object
	 * @return Boolean of success
	 */
	public boolean testSuiteRead(IUnitTestSuite tstSte) {
		boolean result = true;
		if (!IsConnected()) {
			return false;
		}
		Statement select = null;
		ResultSet rs = null;
		Connection ctn = this.getParent().getConnection().getConnection();
		try {
			select = ctn.createStatement();
			Repository repo = tstSte.getParentRepository();
			String SQL = "SELECT UTS_CTSD   FROM AARIUTSF1  WHERE UTS_IREPID = %1$d    AND UTS_ITSID= %2$d FOR READ ONLY OPTIMIZE FOR ALL ROWS ";
			SQL = String.format(SQL, Integer.valueOf(repo.getIdentifier()), Integer.valueOf(tstSte.getIdentifier()));
			rs = select.executeQuery(SQL);
			// If no row matches, the name is left unchanged and the method still returns true.
			if (rs.next()) {
				tstSte.setName(nullString(rs.getString("UTS_CTSD")));
			}
			return result;
		} catch (SQLException e) {
			MessageManager.addException(e, 4);
			result = false;
		} finally {
			closeSqlObjects(rs);
			closeSqlObjects(select);
		}

		return result;
	}

	/**
	 * Gets last result ID.
	 * 
	 * @param tstSte Testsuite.
	 * @return Boolean of success.
	 */

	public boolean testSuiteGetResultID(IUnitTestSuite tstSte) {
		boolean result = true;
		if (!IsConnected()) {
			return false;
		}
		Statement select = null;
		ResultSet rs = null;
		Connection ctn = this.getParent().getConnection().getConnection();
		try {
			select = ctn.createStatement();
			Repository repo = tstSte.getParentRepository();
			String SQL = "SELECT MAX(UTR_ITRID) AS UTR_ITRID FROM AARIUTRF1 WHERE UTR_IREPID =  %1$d AND UTR_ITSID = %2$d ";

			SQL = String.format(SQL, Integer.valueOf(repo.getIdentifier()), Integer.valueOf(tstSte.getIdentifier()));
			rs = select.executeQuery(SQL);

			if (rs.next()) {
				// MAX always returns one row. When the suite has no results the value is SQL NULL,
				// getInt gives 0, and this stores -1.
				tstSte.setResultId((rs.getInt("UTR_ITRID") > 0) ? rs.getInt("UTR_ITRID") : -1);
			}
			return result;
		} catch (SQLException e) {
			MessageManager.addException(e, 4);
			result = false;
		} finally {
			closeSqlObjects(rs);
			closeSqlObjects(select);
		}
		return result;
	}

	/**
	 * Loads Testsuite Testcases.
	 * 
	 * @param tstSte Testsuite Object.
	 * @return boolean of success.
	 */

	public boolean testSuiteLoadTestCases(IUnitTestSuite tstSte) {
		boolean result = true;
		if (!IsConnected()) {
			return false;
		}
		Statement select = null;
		ResultSet rs = null;
		Connection ctn = this.getParent().getConnection().getConnection();
		try {
			select = ctn.createStatement();
			Repository repo = tstSte.getParentRepository();
			String SQL = "";
			// A result id of -1 means no stored result, as set by testSuiteGetResultID. In that
			// case each test case is joined to its own latest result in this suite and the rows
			// are ordered by suite sequence. Otherwise only rows of that one result are kept,
			// because the condition on RB in WHERE drops test cases without such a row.
			if (tstSte.getResultId() == -1)

			{
				SQL = "SELECT USA_ITCID, USA_NSEQ, UTC_CTCD , UTC_JOBJ, UTC_JLIB,UTC_CTYPE, UTC_CPRCNM, UTC_IBTID, "
						+ "(select UTR_TCRTT from AARIUTRF1 WHERE UTR_IREPID= %1$d AND UTR_ITCID=USA_ITCID AND UTR_CPF='B')  AS BASEDATE, UTC_ILTID, "
						+ "RL.UTR_TUPDT AS LASTDATE, " + "RL.UTR_CPF AS LASTEXC "
						+ "FROM AARIUSAF1 LEFT OUTER JOIN AARIUTCF1 ON " + "UTC_IREPID = USA_IREPID "
						+ "AND UTC_ITCID = USA_ITCID " + "LEFT OUTER JOIN AARIUTRF1 AS RL ON " + "UTC_IREPID= RL.UTR_IREPID "
						+ "                               AND UTC_ITCID = RL.UTR_ITCID "
						+ "                               AND RL.UTR_ITRID = (select max(UTR_ITRID) from AARIUTRF1 where UTR_IREPID =  %1$d and  UTR_ITCID = USA_ITCID and UTR_ITSID = %2$d) "
						+ "                                 AND RL.UTR_ITSID = USA_ITSID " + " WHERE USA_IREPID = %1$d "
						+ "   AND USA_ITSID= %2$d ORDER BY USA_NSEQ  FOR READ ONLY OPTIMIZE FOR ALL ROWS ";

			} else {
				SQL = "SELECT USA_ITCID, USA_NSEQ, UTC_CTCD , UTC_JOBJ, UTC_JLIB,UTC_CTYPE, UTC_CPRCNM, UTC_IBTID, "
						+ " (select UTR_TCRTT from AARIUTRF1 WHERE UTR_IREPID= %1$d AND UTR_ITCID=USA_ITCID AND UTR_CPF='B')  AS BASEDATE,"
						+ " UTC_ILTID, " + "RB.UTR_TUPDT AS LASTDATE, " + "RB.UTR_CPF AS LASTEXC "
						+ "FROM AARIUSAF1 LEFT OUTER JOIN AARIUTCF1 ON " + "UTC_IREPID=USA_IREPID "
						+ "AND UTC_ITCID=USA_ITCID " + "LEFT OUTER JOIN AARIUTRF1 AS RB ON "
						+ "UTC_IREPID= RB.UTR_IREPID " + "AND UTC_ITCID = RB.UTR_ITCID " + "  AND RB.UTR_ITSID = USA_ITSID "
						+ "WHERE USA_IREPID = %1$d " + " AND USA_ITSID= %2$d " + " AND RB.UTR_ITRID= %3$d "
						+ "ORDER BY UTC_ITCID  FOR READ ONLY OPTIMIZE FOR ALL ROWS ";
			}

			// The third argument is used only by the second query, as %3$d. The first query
			// ignores it.
			SQL = String.format(SQL, Integer.valueOf(repo.getIdentifier()), Integer.valueOf(tstSte.getIdentifier()),
					Integer.valueOf(tstSte.getResultId()));
			rs = select.executeQuery(SQL);

			boolean isSuccessfull = true;

			while (rs.next()) {
				IUnitTestCase tst = new IUnitTestCase(tstSte.getParentRepository());
				tst.setIdentifier(rs.getInt("USA_ITCID"));
				tst.setName(nullString(rs.getString("UTC_CTCD")));
				tst.setTestSuiteOrder(rs.getInt("USA_NSEQ"));
				tst.getParentObject().setName(rs.getString("UTC_JOBJ"));
				tst.getParentObject().setObjectType(rs.getString("UTC_CTYPE"));
				tst.getParentObject().setObjectLibrary(rs.getString("UTC_JLIB"));
				tst.getParentProcedure().setName(rs.getString("UTC_CPRCNM"));
				tst.getBaseResult().setIdentifier(rs.getInt("UTC_IBTID"));
				tst.getBaseResult().setExecutionDate(rs.getTimestamp("BASEDATE"));
				tst.getLastResult().setIdentifier(rs.getInt("UTC_ILTID"));
				tst.getLastResult().setExecutionDate(rs.getTimestamp("LASTDATE"));
				// Only the code P counts as passed. Once one test case has not passed, the suite
				// stays unsuccessful. With no rows the suite's flag is left as it was.
				tst.getLastResult().setSuccessfull(nullString(rs.getString("LASTEXC")).equals("P"));
				if (isSuccessfull) {
					isSuccessfull = tst.getLastResult().isSuccessfull();
				}
				// Test cases are appended, so calling this twice on the same suite adds them
				// twice.
				tstSte.getTestCases().add(tst);
				tstSte.setSuccessfull(isSuccessfull);
			}
			return result;
		} catch (SQLException e) {
			MessageManager.addException(e, 4);
			result = false;
		} finally {
			closeSqlObjects(rs);
			closeSqlObjects(select);
		}
		return result;
	}

	/**
	 * Loads Testsuite executions.
	 * 
	 * @param tstSte Testsuite object
	 * @return boolean if valid.
	 */

	public boolean testSuiteLoadExecutions(IUnitTestSuite tstSte) {
		boolean result = true;
		if (!IsConnected()) {
			return false;
		}
		Statement select = null;
		ResultSet rs = null;
		Connection ctn = this.getParent().getConnection().getConnection();
		try {
			select = ctn.createStatement();
			Repository repo = tstSte.getParentRepository();
			String SQL = "SELECT UTR_TUPDT, UTR_CPF,UTR_ITCID,UTR_ITRID FROM AARIUTRF1 WHERE UTR_IREPID = %1$d    AND UTR_ITSID = %2$d ORDER BY UTR_ITRID DESC  FOR READ ONLY OPTIMIZE FOR ALL ROWS ";
			SQL = String.format(SQL, Integer.valueOf(repo.getIdentifier()), Integer.valueOf(tstSte.getIdentifier()));

			rs = select.executeQuery(SQL);
			IUnitTestSuite sute;

			IUnitTestSuites exes = new IUnitTestSuites(tstSte.getParentRepository());
			LinkedHashMap<Integer, IUnitTestSuite> suites = new LinkedHashMap<>();
			while (rs.next()) {
				sute = null;

				// Rows arrive newest result id first, and the LinkedHashMap keeps that insertion
				// order, so the executions list is newest first. Each row is one test case of that
				// run. For example, rows P, F, P under result 7 give a test count of 3, a fail
				// count of 1 and a run that is not successful.
				if (suites.get(Integer.valueOf(rs.getInt("UTR_ITRID"))) == null)

				{
					sute = new IUnitTestSuite(tstSte.getParentRepository());
					sute.setIdentifier(tstSte.getIdentifier());
					sute.setExecutionDate(rs.getTimestamp("UTR_TUPDT"));
					sute.setSuccessfull(nullString(rs.getString("UTR_CPF")).equals("P"));
					sute.setResultId(rs.getInt("UTR_ITRID"));
					sute.setTestCount(1);
					sute.setFailCount(nullString(rs.getString("UTR_CPF")).equals("P") ? 0 : 1);
					suites.put(Integer.valueOf(rs.getInt("UTR_ITRID")), sute);
				} else {
					sute = (IUnitTestSuite) suites.get(Integer.valueOf(rs.getInt("UTR_ITRID")));
					sute.setIdentifier(tstSte.getIdentifier());
					// Because this is overwritten on every row of the group, the run keeps the
					// update time of its last row in this ordering.
					sute.setExecutionDate(rs.getTimestamp("UTR_TUPDT"));
					sute.setSuccessfull((nullString(rs.getString("UTR_CPF")).equals("P") &&
							sute.isSuccessfull()));
					sute.setResultId(rs.getInt("UTR_ITRID"));
					sute.setTestCount(sute.getTestCount() + 1);
					sute.setFailCount(nullString(rs.getString("UTR_CPF")).equals("P") ? sute.getFailCount()
							: (sute.getFailCount() + 1));
					suites.put(Integer.valueOf(rs.getInt("UTR_ITRID")), sute);
				}

			}

			for (IUnitTestSuite item : suites.values()) {
				exes.add(item);

			}
			tstSte.setExecutions(exes);
			return result;
		} catch (SQLException e) {
			MessageManager.addException(e, 4);
			result = false;
		} finally {
			closeSqlObjects(rs);
			closeSqlObjects(select);
		}
		return result;
	}


	public boolean testSuiteSaveTestCases(IUnitTestSuite testSuite) {
		if (!IsConnected())
	 		return false;
		 		
		Statement stmt = null;
		Connection ctn = getParent().getConnection().getConnection();
		try { 
			
			stmt = ctn.createStatement();

			Repository repository = testSuite.getParentRepository();

			StringBuilder technicalFields = new StringBuilder(); 
			addTechnicalFieldToQuery(technicalFields);
						
			for (int i = 0; i < testSuite.getTestCases().count(); i++) {
				IUnitTestCase testCase = testSuite.getTestCases().get(i);
			
				String sql = String.format("INSERT INTO AARIUSAF1 (USA_IREPID, USA_ITSID, USA_ITCID, USA_NSEQ, USA_TCRTT, USA_JCRTUS, USA_JCRTPG, USA_JCJNAM, USA_JCJUSR, USA_JCJNBR, USA_TUPDT, USA_JUPDUS, USA_JUPDPG, USA_JUJNAM, USA_JUJUSR, USA_JUJNBR) VALUES(%1$d, %2$d, %3$d, %4$d, %5$s)",
						repository.getIdentifier(), 
						testSuite.getIdentifier(),
						testCase.getIdentifier(),
						i, // this is not a sequence but the Index of the testcase within the testsuite
						technicalFields.toString()				
				);
						
				executeArcadSql(sql);
			}
			return true;
		} catch (SQLException e) {
			MessageManager.addException(e, 4);
		} finally {
			closeSqlObjects(stmt);
		}
		return false;
	}

	/**
	 * Delete a test suite
	 * 
	 * @param testSuite The test suite to delete
	 * 
	 * @return true, if the test suite was successfully deleted (false otherwise)
	 */
	public boolean testSuiteDelete(IUnitTestSuite testSuite) {
		boolean result = true;
		if (!IsConnected())
	 		return false;
		 		
		Statement deleteStatement = null;
		Connection ctn = getParent().getConnection().getConnection(); 	
		try {
			deleteStatement = ctn.createStatement();
			Repository repository = testSuite.getParentRepository();
			
			//SQL to delete the test suite
			String sql = String.format("DELETE FROM AARIUTSF1  WHERE UTS_IREPID = %1$d    AND UTS_ITSID= %2$d",
					repository.getIdentifier(),
					testSuite.getIdentifier()									
			);
			
			executeArcadSql(sql);
			
		} catch (SQLException e) {
			MessageManager.addException(e, 4);
			result = false;
		} finally {
			closeSqlObjects(deleteStatement);
		}
		return result;		
	}
	
	/*
	 * This method deletes all the association between the given testSuite and any testCase, if they exist.
	 * 
	 * @param testSuite The testSuite to delete the association with
	 * 
	 * @return true, if the association are deleted or didn't exist
	 */
	public boolean testSuiteRemoveTestCases(IUnitTestSuite testSuite) {
		boolean result = true;
		if (!IsConnected())
	 		return false;
		 		
		Statement deleteStatement = null;
		Connection ctn = getParent().getConnection().getConnection(); 	
		try {
			deleteStatement = ctn.createStatement();
			Repository repository = testSuite.getParentRepository();
			
			//SQL to delete the associations of the test suite
			String sql = String.format("DELETE FROM AARIUSAF1 WHERE USA_IREPID = %1$d"  
					+  "  AND USA_ITSID= %2$d",			
				repository.getIdentifier(),
				testSuite.getIdentifier()
			);
			
			executeArcadSql(sql);
			
		} catch (SQLException e) {
			MessageManager.addException(e, 4);
			result =  false;
		} finally {
			closeSqlObjects(deleteStatement);
		}
		
		return result;		
	}

	
	/**
	 * Load one or all testSuites from the given repository
	 * 
	 * @param repository The Repository to load testSuite from
	 * @param whereClause The SQL Where clause 
	 * @param orderByClause The SQL order by clause 
	 * 
	 * @return true if the test suites were loaded, false if not connected or on SQL error
	 */

	public boolean testSuitesLoad(Repository repository, String whereClause, String orderByClause) {
		StringBuilder sql = new StringBuilder(); 
		if (IsConnected()) {
			ResultSet rs = null;
			Statement select = null;
			try {
				Connection ctn = getParent().getConnection().getConnection(); 	
				DatabaseMetaData dmd =  ctn.getMetaData();
				select = ctn.createStatement();
				//Load the test suites
				sql.append("SELECT * FROM ").append(qualifiedFile(dmd, "AARIUTSF1"));
				sql.append(" WHERE UTS_IREPID = ").append(repository.getIdentifier());
				if (whereClause != null && whereClause.length() > 0) {
					sql.append(whereClause);
				}
				if (orderByClause != null && orderByClause.length() > 0) {
					sql.append(" ORDER BY ").append(orderByClause);
				}

				rs = select.executeQuery(sql.toString());
				while (rs.next()) {
					int testSuiteId = rs.getInt("UTS_ITSID");
					IUnitTestSuite testSuite = new IUnitTestSuite(repository, testSuiteId);
					testSuite.setName(nullString(rs.getString("UTS_CTSD")));
					repository.getTestSuites().add(testSuite);
				} 
				return true;
			}  catch (SQLException ex) {
				MessageManager.addException(ex, 4);
			} finally {
				closeSqlObjects(rs);
				closeSqlObjects(select);
			}
		}
		return false;
	}

	/**
	 * This method executes all the test cases defined within the given test suite using the program AARI090C1.
	 * 
	 * @param testSuite
	 *              : the test suite to execute 
	 */
	public RepositoryResult testSuiteExecute(IUnitTestSuite testSuite) {
		RepositoryResult result = new RepositoryResult(true);
		// host connection
		AS400 iSeries = getConnection();
		if ( ! iSeries.isConnected()) {
			result.setErrorType(1);
			return result;
		}

		try {
			// Repository identifier
			AS400PackedDecimal repositoryId = new AS400PackedDecimal(9, 0);
			byte[] repositoryIdValue = repositoryId.toBytes(testSuite.getParentRepository().getIdentifier());

			// Test suite ID
			AS400PackedDecimal testSuiteId = new AS400PackedDecimal(9, 0);
			byte[] testCaseIdValue = testSuiteId.toBytes(testSuite.getIdentifier());

			// execute mode type
			AS400Text callType = new AS400Text(2);
			byte[] callTypeValue = callType.toBytes("S");

			// expected results
			AS400Text expResult = new AS400Text(2);
			byte[] expResultValue = expResult.toBytes("");

			// Save the run
			AS400Text saveRun = new AS400Text(2);
			byte[] saveRunValue = saveRun.toBytes("");
		
			// Record code coverage
			AS400Text codeCoverage = new AS400Text(1);
			byte[] codeCoverageValue = codeCoverage.toBytes(
						testSuite.getParentRepository().isCodeCovIFSPathExist()? "P" : "");

			int ccsid;
			if (ArcadConnection.getConnectionCssid() != null)
				ccsid = Integer.parseInt(ArcadConnection.getConnectionCssid().getCcsid().getCode());
			else
				ccsid = getConnection().getCcsid();
			
			// input parameters
			AS400Text inputParameter = new AS400Text(32766, ccsid);
			byte[] inputParameterValue = inputParameter.toBytes("");

			// Error message 
			AS400Text errorMessage = new AS400Text(500, ccsid);
			byte[] errorMessageValue = errorMessage.toBytes("");

			// output parameters
			AS400Text outputParameter = new AS400Text(32766, ccsid);
			byte[] outputParameterValue = outputParameter.toBytes("");

			// parameter List
			ProgramParameter[] parameters = new ProgramParameter[9];
			parameters[0] = new ProgramParameter(repositoryIdValue);
			parameters[1] = new ProgramParameter(testCaseIdValue);
			parameters[2] = new ProgramParameter(callTypeValue);
			parameters[3] = new ProgramParameter(expResultValue);
			parameters[4] = new ProgramParameter(saveRunValue);
			parameters[5] = new ProgramParameter(codeCoverageValue);
			parameters[6] = new ProgramParameter(inputParameterValue,
					inputParameterValue.length);
			parameters[7] = new ProgramParameter(errorMessageValue, 500);
			parameters[8] = new ProgramParameter(outputParameterValue, 32766);

			//AARI090C1 program execution 
			String programPath = QSYSObjectPathName.toPath("*LIBL",
					"AARI090C1", "PGM");
			ProgramCall programCall = new ProgramCall(iSeries, programPath,
					parameters);
			if (programCall.run()) {
				if (parameters[7].getOutputData() != null) {
					AS400Text errorText = new AS400Text(500);
					byte[] as400error = parameters[7].getOutputData();
					String error = errorText.toObject(as400error).toString();
					if (error.trim().length() > 0) {
						result.setExecutionStatus(false);
						result.setErrorMessage(error);
					} 
				} else {
					result.setExecutionStatus(true);				
				}
			} else {
				result.setExecutionStatus(false);
			}
		} catch (Exception ex) {
			result.setExecutionStatus(false);
			result.setErrorType(2);
			result.setErrorMessage(ex.getMessage());
		}
		return result;
	}

	public int resultGetNewIdentifier(IUnitTestCase testCase) {
		StringBuilder sql = new StringBuilder(); 
		if (!IsConnected()) {
			return -1;
		}
		
		ResultSet rs = null;
		Statement select = null;
		try {
			Connection ctn = getParent().getConnection().getConnection(); 	
			select = ctn.createStatement();

			sql.append(new StringBuilder("SELECT MAX(UTR_ITRID) as MAXID FROM AARIUTRF1 where UTR_IREPID = ").append(
									testCase.getParentRepository().getIdentifier()).append(
									" AND UTR_ITCID = ").append(testCase.getIdentifier()).toString());
			rs = select.executeQuery(sql.toString());
			if (!rs.next())
				return -1;
			int max = rs.getInt("MAXID");
			return max+1;

		}  catch (SQLException ex) {
			MessageManager.addException(ex, 4);
		} finally {
			closeSqlObjects(rs);
			closeSqlObjects(select);
		}
		return -1;
	}
	
	/**
	* Save the execution results of a test case within the repository database
	* 
	* 
	* @param executionResult
	*              The result to save
	* 
	* @return true, if result saved successfully
	*/
	public boolean resultCreate(IUnitResult executionResult) {
		if (!IsConnected())
	 		return false;
		 		
		PreparedStatement stmt = null;
		Connection ctn = getParent().getConnection().getConnection();
		try {
			IUnitTestCase testCase = executionResult.getParentTestCase();
			Repository repository = executionResult.getParentTestCase().getParentRepository();

			StringBuilder technicalFields = new StringBuilder(); 
			addTechnicalFieldToQuery(technicalFields);

			String sql = String.format("INSERT INTO AARIUTRF1"
							+ " ( UTR_IREPID, UTR_ITCID, UTR_ITRID, "
							+ "  UTR_CINPV, UTR_COUTV, "
							+ "  UTR_NHH, UTR_NMM, UTR_NSS, UTR_NMS, "
							+ "  UTR_CPF, "
							+ " UTR_TCRTT, UTR_JCRTUS, UTR_JCRTPG, UTR_JCJNAM, UTR_JCJUSR, UTR_JCJNBR, "
							+ "  UTR_TUPDT, UTR_JUPDUS, UTR_JUPDPG, UTR_JUJNAM, UTR_JUJUSR, UTR_JUJNBR"
							+ ") VALUES(%1$d, %2$d, %3$d, ?, ?, %4$d, %5$d, %6$d, %7$d, ?, %8$s)",
					repository.getIdentifier(),
					testCase.getIdentifier(),
					executionResult.getIdentifier(),
					executionResult.getExecutionHour(),				
					executionResult.getExecutionMinute(),				
					executionResult.getExecutionSecond(),				
					executionResult.getExecutionMillisecond(),				
					technicalFields.toString()
				);
			
			stmt = ctn.prepareStatement(sql);
			stmt.setString(1, executionResult.getRawInputString());
			stmt.setString(2, executionResult.getRawOutputString());
			stmt.setString(3, executionResult.getRawStatus());
			stmt.executeUpdate();
			return true;
		} catch (SQLException e) {
			MessageManager.addException(e, 4);
		} finally {
			closeSqlObjects(stmt);
		}
		return false;
	}
	
	
	/**
	 * Read a result from the repository.
	 * 
	 * @param executionResult
	 *            The result to read
	 * 
	 * @return true, if result read successfully
	 */
	public boolean resultRead(IUnitResult executionResult) {
		boolean result = true;
		if (!IsConnected())
	 		return false;
		 		
		Statement select = null;
		ResultSet rs = null;
		Connection ctn = getParent().getConnection().getConnection(); 	
		try {
			select = ctn.createStatement();
			Repository repository = executionResult.getParentRepository();
			IUnitTestCase testCase =  executionResult.getParentTestCase();
			
			//SQL query to read the result
			String sql = String.format("SELECT UTR_ITRID, UTR_CTRD, UTR_CINPV, UTR_CEXPV, UTR_COUTV, UTR_NHH, UTR_NMM, UTR_NSS, UTR_NMS,"
						+"UTR_CEXP,UTR_CPF, UTR_TCRTT, UTR_LOGFIL FROM AARIUTRF1 WHERE UTR_IREPID = %1$d"  
						+ " AND UTR_ITCID= %2$d AND UTR_ITRID= %3$d AND UTR_ITSID= %4$d FOR READ ONLY OPTIMIZE FOR ALL ROWS ",			
				repository.getIdentifier(),
				testCase.getIdentifier(),
				executionResult.getIdentifier(),
				executionResult.getSuiteId()
			);
			rs = select.executeQuery(sql);
			if (rs.next()) {
				
				String rawStatus = rs.getString("UTR_CPF").trim();
				
				String inputValue = rs.getString("UTR_CINPV").trim();
				String expectedValue = rs.getString("UTR_CEXPV").trim();
				String outputValue = rs.getString("UTR_COUTV").trim();
				
				boolean isBaseResult = "B".equals(rawStatus);
				
				executionResult.setIdentifier(rs.getInt("UTR_ITRID"));
				executionResult.setExecutionHour(rs.getInt("UTR_NHH"));
				executionResult.setExecutionMinute(rs.getInt("UTR_NMM"));
				executionResult.setExecutionSecond(rs.getInt("UTR_NSS"));
				executionResult.setExecutionMillisecond(rs.getInt("UTR_NMS"));
				executionResult.setExecutionDate(rs.getTimestamp("UTR_TCRTT"));
				executionResult.setLogFile(rs.getString("UTR_LOGFIL").trim());
				
				executionResult.setCodeCovReportName(rs.getString("UTR_CTRD").trim());
				executionResult.setSuccessfull(rawStatus.equalsIgnoreCase("P"));
				
				executionResult.setRawStatus(rawStatus); 
				executionResult.setRawInputString(inputValue);
				executionResult.setRawOutputString(outputValue);
				executionResult.setRawExpectedString(isBaseResult ? outputValue : expectedValue);
				
				testCase.setExpResultMode(rs.getString("UTR_CEXP"));
			}
		} catch (SQLException e) {
			MessageManager.addException(e, 4);
			result = false;
		} finally {
			closeSqlObjects(rs);
	 		closeSqlObjects(select);
		}
		return result;
	}

	/**
	 * Delete all association between a given test case and test suite
	 * 
	 * @param testCase The testCase to delete the association with
	 *
	 * @return true, if the association are deleted or didn't exist
	 */
	public boolean testCaseTestSuiteDelete(IUnitTestCase testCase) {
		boolean result = true;
		if (!IsConnected())
	 		return false;
		 		
		Statement deleteStatement = null;
		Connection ctn = getParent().getConnection().getConnection(); 	
		try {
			deleteStatement = ctn.createStatement();
			Repository repository = testCase.getParentRepository();
			
			//SQL to delete the association with all testSuite
			String sql = String.format("DELETE FROM AARIUSAF1 WHERE USA_IREPID = %1$d AND USA_ITCID= %2$d",			
				repository.getIdentifier(),
				testCase.getIdentifier()
			);
			
			executeArcadSql(sql);
			
		} catch (SQLException e) {
			MessageManager.addException(e, 4);
			result =  false;
		} finally {
			closeSqlObjects(deleteStatement);
		}
		return result;
	}
	
	/**
	 * Deletes all result linked to a test case.
	 * 
	 * @param testCase The test case to delete results associated with
	 * 
	 * @return true, if the results are successfully deleted (false otherwise)
	 */

	public boolean testCaseResultDelete(IUnitTestCase testCase) {
		boolean result = true;
		if (!IsConnected())
	 		return false;
		 		
		Statement deleteStatement = null;
		Connection ctn = getParent().getConnection().getConnection(); 	
		try {
			deleteStatement = ctn.createStatement();
			Repository repository = testCase.getParentRepository();
			
			//SQL to delete all the results for the given testCase
			String sql = String.format("DELETE FROM AARIUTRF1  WHERE UTR_IREPID = %1$d  "
								+ "  AND UTR_ITCID= %2$d",			
				repository.getIdentifier(),
				testCase.getIdentifier()									
			);
			
			executeArcadSql(sql);
			
		} catch (SQLException e) {
			MessageManager.addException(e, 4);
			result = false;
		} finally {
			closeSqlObjects(deleteStatement);
		}
		return result;		
	}
	
	/**
	 * This method allows to delete the result tagged as a BASE only for a given test case
	 * rather to delete all the results as testCaseResultDelete does.
	 * 
	 * @param testCase The test case to delete results associated with
	 * 
	 * @return true, if the BASE result successfully deleted, otherwise false
	 */
	public boolean testCaseBaseResultDelete(IUnitTestCase testCase) {
		boolean result = true;
		if (!IsConnected())
	 		return false;
		 		
		Statement deleteStatement = null;
		Connection ctn = getParent().getConnection().getConnection(); 	
		try {
			deleteStatement = ctn.createStatement();
			Repository repository = testCase.getParentRepository();
			
			//SQL to delete the BASE result associated with the given testCase
			String sql = String.format("DELETE FROM AARIUTRF1  WHERE UTR_IREPID = %1$d  "
								+  "  AND UTR_ITCID= %2$d    AND UTR_CPF= 'B'",			
				repository.getIdentifier(),
				testCase.getIdentifier()									
			);
			
			executeArcadSql(sql);
			
		} catch (SQLException e) {
			MessageManager.addException(e, 4);
			result = false;
		} finally {
			closeSqlObjects(deleteStatement);
		}
		return result;	
	}

	/**
	 *  Deletes all data linked to a test case.
	 * 
	 * @param testCase The test case to delete data associated with
	 * 
	 * @return true, if the test case is deleted (false otherwise)
	 */
	
	public boolean testCaseDelete(IUnitTestCase testCase) {
		boolean result = true;
		if (!IsConnected())
	 		return false;
		 		
		Statement deleteStatement = null;
		Connection ctn = getParent().getConnection().getConnection(); 	
		try {
			deleteStatement = ctn.createStatement();
			Repository repository = testCase.getParentRepository();
			
			//SQL to delete the test case
			String sql = String.format("DELETE  FROM AARIUTCF1  WHERE UTC_IREPID = %1$d  "
								+  "  AND UTC_ITCID= %2$d",			
				repository.getIdentifier(),
				testCase.getIdentifier()									
			);		
			
			executeArcadSql(sql);

			//delete the AARIUTPF1 records of this test case
			sql = String.format("DELETE FROM AARIUTPF1  WHERE UTP_IREPID = %1$d  "
					+  "  AND UTP_ITCID= %2$d",			
					repository.getIdentifier(),
					testCase.getIdentifier()
			);		
			
			executeArcadSql(sql);
			
			//delete all association between this test case and the test suite that use it
			sql = String.format("DELETE FROM AARIUSAF1 WHERE USA_IREPID = %1$d"  
								+  " AND USA_ITCID= %2$d",			
				repository.getIdentifier(),
				testCase.getIdentifier()
			);
			executeArcadSql(sql);

			//delete all results of the executions of this test case
			sql = String.format("DELETE FROM AARIUTRF1  WHERE UTR_IREPID = %1$d  "
								+  "  AND UTR_ITCID= %2$d",			
				repository.getIdentifier(),
				testCase.getIdentifier()
			);		  
			
			executeArcadSql(sql);
			
			//delete the AARIPRQF1 records of this test case
			sql = String.format("DELETE FROM AARIPRQF1  WHERE PRQ_IREPID = %1$d  "
								+  "  AND PRQ_ITCID= %2$d",			
				repository.getIdentifier(),
				testCase.getIdentifier()
			);		  
			
			executeArcadSql(sql);

			//delete the AARIINLF1 records of this test case
			sql = String.format("DELETE FROM AARIINLF1 WHERE INL_IREPID = %1$d " +
							"AND INL_ITCID = %2$d", repository.getIdentifier(),
							testCase.getIdentifier());
			executeArcadSql(sql);
				
		} catch (SQLException e) {
			MessageManager.addException(e, 4);
			result = false;
		} finally {
			closeSqlObjects(deleteStatement);
		}
		return result;	
		
	}
	
	/**
	 * This method (re-)associate the variable's value of the procedure 
	 * to the TESTCASE returned status B for the given testcase
	 * 
	 * @param testCase The test case's whose BASE status will be updated
	 * @param updateRepository true to take the values from the base result, false to take them from the procedure
	 * 
	 * @return true if the update was successful, false otherwise
	 */
	public boolean testCaseChangeReference(IUnitTestCase testCase, boolean updateRepository) {
		if (!IsConnected())
	 		return false;
		 		
		PreparedStatement stmt = null;
		Connection ctn = getParent().getConnection().getConnection();
		try { 
			
			IUnitProcedure procedure = testCase.getParentProcedure();
			Repository repository = testCase.getParentRepository();
			String inputValue;
			String outputValue;
			if (updateRepository) {
				
				inputValue = testCase.getBaseResult().getRawInputString();
				outputValue = testCase.getBaseResult().getRawOutputString();
				
			} else {
				inputValue = procedure.formatInputParameterValues();
				outputValue = procedure.formatOutputParameterValues();
			}
				
			String sql = String.format("UPDATE AARIUTRF1 SET UTR_CINPV = ?, " +
					"    UTR_COUTV = ?, " +
					"    UTR_CEXP = ?, " +
					" %3$s " +
					"WHERE UTR_IREPID = %1$d AND " +
					"     UTR_ITCID  = %2$d  AND UTR_CPF ='B'",
					
					repository.getIdentifier(), testCase.getIdentifier(), 
					updateTechnicalField("UTR")
			);
			
			stmt = ctn.prepareStatement(sql);
			stmt.setString(1, inputValue);
			stmt.setString(2, outputValue);
			stmt.setString(3, testCase.getExpResultMode());
			stmt.executeUpdate();
			return true;
		} catch (SQLException e) {
			MessageManager.addException(e, 4);
		} finally {
			closeSqlObjects(stmt);
		}
		return false;
	}
	
	
	/**
	 * Checks the repository version status.
	 * 
	 * @param repository
	 *              The Repository to check
	 * 
	 * @return True if the repository is compatible with the current version of
	 *         iunit.
	 */
	public boolean repositoryVersionStatus(Repository repository) {
		RepositoryResult result = new RepositoryResult(false);
		Statement select = null;
		ResultSet rs = null;
		
		if (!IsConnected())
			result.setErrorMessage("Connection error");
		
		Connection ctn = getParent().getConnection().getConnection(); 	
		//perform a version check
		clearQTEMPTableRecords("AARIWRKF1");
		result = executeRepositoryOperationAsSQL(repository, "V");
		
		if (result.succeeded()) {
			// the check finished now analyze the result
			try {
				select = ctn.createStatement();
				StringBuilder sql = new StringBuilder();
				sql.append("SELECT *  ");
				sql.append("FROM QTEMP.AARIWRKF1 ");
				sql.append(new StringBuilder("WHERE VRS_IARPID = ").append(repository.getIdentifier()).toString());
				sql.append(" FOR READ ONLY OPTIMIZE FOR ALL ROWS ");
				rs = select.executeQuery(sql.toString());
				if (!rs.next())
					return false;
				return rs.getString("VRS_CVRSTS").equalsIgnoreCase("C");

			}  catch (SQLException ex) {
				MessageManager.addException(ex, 4);
			} finally {
				closeSqlObjects(rs);
				closeSqlObjects(select);
			}
		}
		return false;
	}
	
	/**
	 * This method create the IFS folder associated with Repository name
	 * @param repository
	 * @return true if the folder already exists or has been successfully created.
	 */
	public boolean repositoryCreateIfsFolder(Repository repository) {
		return createIfsFolder(repository.getIfsLocation());
	}

	/**
	 * This method create an IFS folder  with the given pathname
	 * @param ifsDirPath
	 * @return true if the folder already exist or has been successfully created.
	 */
	public boolean createIfsFolder(String ifsDirPath) {
		IFSFile ifsDir = new IFSFile(getConnection(), ifsDirPath);
		try {
			if (!ifsDir.exists()) {
				return ifsDir.mkdirs();
			} else {
				 if (!ifsDir.exists())
					 return false;
				 else
					 return true;
			}
		} catch (Exception e) {
			MessageManager.addException(e, 4);
		}
		return false;
	}


    public String readLogFile(String ifsPath) {
	try {
	    // A security failure gives an empty string. A missing file or other I/O failure gives "No
	    // Log File".
	    return nullString(new FTPUtils(getLogger(), getConnection()).readIfsFile(ifsPath));
	} catch (AS400SecurityException e) {
	    MessageManager.addException(e, 4);
	    return "";
	} catch (FileNotFoundException fe) {
	    MessageManager.addException(fe, 4);
	    return "No Log File";
	} catch (IOException e) {
	    MessageManager.addException(e, 4);
	    return "No Log File";
	}
    }
    /**
     * API for action validations
     */
    public RepositoryResult validateExtRepository(ExternalRepository extRepository, String action){
	final RepositoryResult rfRepositoryResult = new RepositoryResult(false);
	AS400 sys = getConnection();
	// Error type 1 means not connected. Type 2 is set when an exception occurs.
	if (!sys.isConnected()){
	    rfRepositoryResult.setErrorType(1);
	}else{
	    try {
		ProgramParameter[] parmlist = new ProgramParameter[6];
		// The first four parameters are input only, each 10 bytes. The action and the 100-byte
		// message area are also given output lengths.
		parmlist[0] = new ProgramParameter(UnicodeConverter.stringToUnicodeByteArray(extRepository.getAspName(), 10));
		parmlist[1] = new ProgramParameter(UnicodeConverter.stringToUnicodeByteArray(extRepository.getLibraryName(), 10));
		parmlist[2] = new ProgramParameter(UnicodeConverter.stringToUnicodeByteArray(extRepository.getObjectType(), 10));
		parmlist[3] = new ProgramParameter(UnicodeConverter.stringToUnicodeByteArray(extRepository.getObjectName(), 10));
		parmlist[4] = new ProgramParameter(UnicodeConverter.stringToUnicodeByteArray(action, 1), 1);
		parmlist[5] = new ProgramParameter(UnicodeConverter.stringToUnicodeByteArray("", 100), 100);
		String programPath = QSYSObjectPathName.toPath("*LIBL", "AARI047C1", "PGM");
		ProgramCall programCall = new ProgramCall(sys, programPath, parmlist);
		// If run() returns false, the status stays false, and no message or error type is set.
		if (programCall.run()) {
		    String returnedMessage = UnicodeConverter.unicodeByteArrayToString(parmlist[5].getOutputData());
		    rfRepositoryResult.setErrorMessage(returnedMessage);
		    // Only a blank message counts as success. The message is stored in either case.
		    if (returnedMessage.trim().equalsIgnoreCase("")) {
			rfRepositoryResult.setExecutionStatus(true);
		    }
		}
	    } catch (Exception e) {
		rfRepositoryResult.setExecutionStatus(false);
		rfRepositoryResult.setErrorType(2);
		rfRepositoryResult.setErrorMessage(e.getMessage());
	    }
	}
	return rfRepositoryResult;
    }
    public RepositoryResult loadExtRepository(ExternalRepository extRepository, String action) {
		final RepositoryResult rfRepositoryResult = new RepositoryResult(false);
		Statement statement = null;
		CallableStatement cstm = null;

		// Execution goes on after this message is set. The call below then fails and overwrites
		// it.
		if (!IsConnected()){
				rfRepositoryResult.setErrorMessage("Connection error");
			}
		try {
			Connection conn = this.getParent().getConnection().getConnection();
			String camprodLib=ArcadConnection.getProductLibrary();
			// Falls back to ARCAD_IUN when no product library is configured.
			if(camprodLib == null || "".equals(camprodLib)) {camprodLib = "ARCAD_IUN";}
			StringBuilder sql = new StringBuilder();
			sql.append(" CALL ").append(camprodLib).append(".IUN_PRO_PROCEXT(?,?,?,?,?,?)");
			cstm=conn.prepareCall(sql.toString());

			// Every parameter is registered as both input and output. The byte widths 10, 10, 10,
			// 10, 1 and 100 must match the procedure signature. Only parameter 6 is read back.
			cstm.setBytes(1, UnicodeConverter.stringToUnicodeByteArray(extRepository.getAspName(), 10));
			cstm.registerOutParameter(1, java.sql.Types.BINARY);

			cstm.setBytes(2, UnicodeConverter.stringToUnicodeByteArray(extRepository.getLibraryName().trim(), 10));
			cstm.registerOutParameter(2, java.sql.Types.BINARY);

			cstm.setBytes(3, UnicodeConverter.stringToUnicodeByteArray(extRepository.getObjectType(), 10));
			cstm.registerOutParameter(3, java.sql.Types.BINARY);

			cstm.setBytes(4, UnicodeConverter.stringToUnicodeByteArray(extRepository.getObjectName(), 10));
			cstm.registerOutParameter(4, java.sql.Types.BINARY);

			cstm.setBytes(5, UnicodeConverter.stringToUnicodeByteArray(action, 1));
			cstm.registerOutParameter(5, java.sql.Types.BINARY);

			cstm.setBytes(6, UnicodeConverter.stringToUnicodeByteArray("", 100));
			cstm.registerOutParameter(6, java.sql.Types.BINARY);

			cstm.execute();
			String returnedMessage = UnicodeConverter.unicodeByteArrayToString(cstm.getBytes(6));
			rfRepositoryResult.setReturnedMessage(returnedMessage);
			// A blank returned message means success. Any other text becomes the error message.
			if(returnedMessage.trim().equals("")){
				rfRepositoryResult.setExecutionStatus(true);
			}
			else{
				rfRepositoryResult.setErrorMessage(returnedMessage);
				rfRepositoryResult.setExecutionStatus(false);
			}

		} catch (Exception e) {
			rfRepositoryResult.setExecutionStatus(false);
			rfRepositoryResult.setErrorType(2);
			rfRepositoryResult.setErrorMessage(e.getMessage());
		}finally{
			closeSqlObjects(statement);
			closeSqlObjects(cstm);
		}
		return rfRepositoryResult;
	}

    public RepositoryResult readExternalRepository(ExternalRepository extRepository, String action, String fieldType) {

	RepositoryResult rfRepositoryResult = new RepositoryResult(false);

	Statement statement = null;
	ResultSet rs = null;
	// The connection message set here is lost, because the result of loadExtRepository is assigned
	// to rfRepositoryResult below.
	if (!IsConnected()){
		rfRepositoryResult.setErrorMessage("Connection error");
	}
	// Clearing the work file first means the list holds only rows from this load. The SELECT below
	// reads what the procedure left in QTEMP, which is shared only because the same connection is
	// used.
	clearQTEMPTableRecords("AARIWRKF13");

	rfRepositoryResult = loadExtRepository(extRepository, action);
	if(rfRepositoryResult.succeeded()){
	    try {
		String sql = "SELECT ODOBNM FROM QTEMP.AARIWRKF13 ORDER BY ODOBNM";
		Connection conn = this.getParent().getConnection().getConnection();
		statement = conn.createStatement();
		rs = statement
			.executeQuery(sql);
		ArrayList<String> myList = new ArrayList<String>();
		while (rs.next()) {
			myList.add(rs.getString("ODOBNM").trim());
		}

		// Any fieldType other than "LIB" or "OBJ" reads the rows but stores them nowhere.
		if ("LIB".equals(fieldType)) {
			extRepository.setLibraryList(myList);
		} else if ("OBJ".equals(fieldType)) {
			extRepository.setObjectList(myList);
		}

	    } catch (SQLException sqle) {
		if ("LIB".equals(fieldType)) {
		    MessageManager.addMessage(MessageFormat.format(ResourceUtils
			    .getResourceString("testcase.action.add.objExt.lib.not.found"), extRepository.getAspName()),
			    4, null);
		} else if ("OBJ".equals(fieldType)) {
		    MessageManager.addMessage(MessageFormat.format(ResourceUtils
			    .getResourceString("testcase.action.add.objExt.obj.not.found"), extRepository.getObjectType(),
			    extRepository.getLibraryName()), 8, null);
		} else {
		    MessageManager.addException(sqle, 4);
		}
	    } finally {
		closeSqlObjects(rs);
		closeSqlObjects(statement);
	    }
	}
	return rfRepositoryResult;
    }
    
    public boolean testCaseSetUpTestExecutionEnv() {
	
	Statement statement = null;
	Connection conn = this.getParent().getConnection().getConnection();
	if (conn == null) {
	    return false;
	}
	try {	    
	    // Each file is duplicated into QTEMP only when it is missing, so repeated calls keep
	    // existing copies. Every check is itself a procedure call.
	    if (!objectExists("AARIUTCF1")) {
		String crtDupObjcommand1 = IBMiCommands.crtDupObjectCommand("AARIUTCF1", "*FILE", "*LIBL", "QTEMP");
		executeCommandInSQL(crtDupObjcommand1);
	    }

	    if (!objectExists("AARIUTPF1")) {
		String crtDupObjcommand2 = IBMiCommands.crtDupObjectCommand("AARIUTPF1", "*FILE", "*LIBL", "QTEMP");
		executeCommandInSQL(crtDupObjcommand2);
	    }

	    if (!objectExists("AARIPRQF1")) {
		String crtDupObjcommand3 = IBMiCommands.crtDupObjectCommand("AARIPRQF1", "*FILE", "*LIBL", "QTEMP");
		executeCommandInSQL(crtDupObjcommand3);
	    }
	    if (!objectExists("AARIINLF1")) {
		String crtDupObjcommand4 = IBMiCommands.crtDupObjectCommand("AARIINLF1", "*FILE", "*LIBL", "QTEMP");
		executeCommandInSQL(crtDupObjcommand4);
	    }			
	    if (!objectExists("AARILIBF1")) {
	    	String crtDupObjcommand4 = IBMiCommands.crtDupObjectCommand("AARILIBF1", "*FILE", "*LIBL", "QTEMP");
	    	executeCommandInSQL(crtDupObjcommand4);
	    }
	    if (!objectExists("AARIWRKF16")) {
		    // AARIWRKF16 is created in QTEMP as a renamed duplicate of AARIMKVF1.
		    String crtDupObjcommand4 = IBMiCommands.crtDupObjectCommand("AARIMKVF1", "*FILE", "*LIBL", "QTEMP", "AARIWRKF16");
		    executeCommandInSQL(crtDupObjcommand4);
		}
		
		
	} catch (Exception err) {
	    MessageManager.addException(err, 4);
	    return false;
	} finally {
	    closeSqlObjects(statement);
	}
	return true;
    }
    
    public boolean objectExists(String objName) {
   	 // Checks only for a *FILE in QTEMP on the system ASP.
   	 return objectExists("*SYSBAS", "QTEMP", "*FILE", objName);
	}
	
	public boolean objectExists(String aspName, String library, String objectType,  String objName) {
		boolean objExist = false;
		ExternalRepository extRepository = new ExternalRepository();
		extRepository.setAspName(aspName);
		extRepository.setLibraryName(library);
		extRepository.setObjectType(objectType);
		extRepository.setObjectName(objName);
		// Action "V" is used as an existence check. It succeeds only when the procedure returns a
		// blank message. Any exception also counts as not existing.
		final RepositoryResult rfRepositoryResult = loadExtRepository(extRepository, "V");
		objExist =  rfRepositoryResult.succeeded();
		return objExist;
	    
	}
    public boolean testCaseExecutePrerequisiteSteps(IUnitTestCase testCase) {
	try {

	    // These rows come from the previous test case in the same job. The files must already
	    // exist in QTEMP, as created by testCaseSetUpTestExecutionEnv.
	    clearQTEMPTableRecords("AARIUTCF1");
	    clearQTEMPTableRecords("AARIUTPF1");
	    clearQTEMPTableRecords("AARIPRQF1");
	    clearQTEMPTableRecords("AARIINLF1");
	    clearQTEMPTableRecords("AARILIBF1");
	    clearQTEMPTableRecords("AARIWRKF16");
	    
	    // The steps run in order and stop at the first failure. Rows inserted by earlier steps
	    // stay in QTEMP.
	    if(!testCaseFillTestCaseDetails(testCase)){
		return false;
	    }
	    
	    if(!testCaseFillParameterDetails(testCase)){
		return false;
	    }
	    
	    if(!testCaseFillPrerequisiteDetails(testCase)) {
		return false;
	    }
	    
	    // A test case with mock variables returns false here, so no tracing variables are
	    // inserted.
	    if(testCase.isMockVariableExist())
	    { 
	    	return false;
	    }
	    return testCaseFillTracingVariableDetails(testCase);
	    
	} catch (Exception err) {
	    MessageManager.addException(err, 4);
	    return false;
	} 
    }
    
    private boolean testCaseFillTestCaseDetails(IUnitTestCase testCase){
    	Connection conn = this.getParent().getConnection().getConnection();
		PreparedStatement statement = null;
		if (conn == null) {
		    return false;
		}
    	try
    	{
			IUnitProcedure parentProcedure = testCase.getParentProcedure();
			IUnitObject parentObject = testCase.getParentProcedure().getParentObject();
			
			StringBuilder technicalQueryString = new StringBuilder();
			addTechnicalFieldToQuery(technicalQueryString);

			// The same id, 1, is written to IBTID, ILTID and IBVID. The repository id 9000 is also
			// hard-coded in the parameter and prerequisite inserts.
			int tempResultId = 1;
			// This mixes values formatted into the text with ? markers. Markers 1 to 7 must follow
			// the column order CTCD, JOBJ, JLIB, CTYPE, CPRCNM, CRTNF, CRDTYP. %10$s puts the
			// literal '' (an empty string) into CVMOD. %11$s inserts the text from
			// addTechnicalFieldToQuery, which must supply the twelve values from UTC_TCRTT to
			// UTC_JUJNBR.
			String insertQuery = String.format("INSERT INTO QTEMP.AARIUTCF1 (UTC_IREPID, UTC_ITCID, UTC_CTCD, UTC_JOBJ, UTC_JLIB, UTC_CTYPE, UTC_CPRCNM, " + 
	    		"UTC_NPRCSQ, UTC_CRTNF, UTC_NRLEN, UTC_NRDEC, UTC_NRDIM, UTC_CRDTYP, UTC_IBTID, UTC_ILTID, UTC_IBVID, UTC_CVMOD, " + 
	    		"UTC_TCRTT, UTC_JCRTUS, UTC_JCRTPG, UTC_JCJNAM, UTC_JCJUSR, UTC_JCJNBR, UTC_TUPDT, UTC_JUPDUS, UTC_JUPDPG, UTC_JUJNAM, " + 
	    		"UTC_JUJUSR, UTC_JUJNBR) " +
	    		"VALUES(%1$d, %2$d, ?, ?, ?, ?, ?, %3$d, ?, %4$d, %5$d, %6$d, " + 
	    		"?, %7$d, %8$d, %9$d, %10$s, %11$s)",
	    		9000,  //IREPID
	    		testCase.getIdentifier(), //ITCID
	    		parentProcedure.getSequenceNumber(), //NPRCSQ
	    		parentProcedure.getReturnedLength(), // NRLEN
	    		parentProcedure.getReturnedDecimalPosition(), //NRDEC
	    		parentProcedure.getReturnedArrayDim(), //NRDIM
	    		tempResultId, //IBTID
	    		tempResultId, //ILTID
	    		tempResultId, //IBVID
	    		"''", //CVMOD ''
	    		technicalQueryString.toString());
			statement = conn.prepareStatement(insertQuery);
			// String.valueOf stores a null name as the text "null", not as SQL NULL.
			statement.setString(1, String.valueOf(testCase.getName())); //CTCD
			statement.setString(2, String.valueOf(parentObject.getName())); // JOBJ
			statement.setString(3, String.valueOf(parentObject.getObjectLibrary())); // JLIB
			statement.setString(4, String.valueOf(parentObject.getObjectType())); //CTYPE
			statement.setString(5, String.valueOf(parentProcedure.getName())); //CPRCNM
			statement.setString(6, String.valueOf(parentProcedure.getReturnableValue())); //CRTNF
			statement.setString(7, String.valueOf(parentProcedure.getReturnedDataType())); //CRDTYP
			statement.executeUpdate();
    	}
    	catch (Exception err)
    	{
    		MessageManager.addException(err, 4);
    		return false;
    	}
    	finally
    	{
    		closeSqlObjects(statement);
    	}
    	return true;
    }
    
    private boolean testCaseFillParameterDetails(IUnitTestCase testCase){
    	Connection conn = this.getParent().getConnection().getConnection();
		Statement statement = null;
		if (conn == null) {
		    return false;
		}
    	try
    	{
    		statement = conn.createStatement();
    	    IUnitProcedure procedure = testCase.getParentProcedure();
    		IUnitParameters parameters = procedure.getParameters();
    		for(int i = 0; i<parameters.count(); i++)
    		{
    			IUnitParameter parameter = parameters.get(i);
    			
    			// the returned values are not inserted here
    			if(!(parameter.getName().equals("Returned Value") || parameter.getName().contains("Returned Value["))){
    				String query = parameterCreateQuery(parameter, 9000, testCase.getIdentifier());
    				statement.addBatch(query);
    			}
    		}
    		statement.executeBatch();
    	}
    	catch (Exception err)
    	{
    		MessageManager.addException(err, 4);
    		return false;
    	}
    	finally
    	{
    		closeSqlObjects(statement);
    	}
    	return true; 	
    }
    
    private boolean testCaseFillPrerequisiteDetails(IUnitTestCase testCase) {
    	Connection conn = this.getParent().getConnection().getConnection();
		Statement statement = null;
		if (conn == null) {
		    return false;
		}		
    	try
    	{
    		statement = conn.createStatement();
    		
    		for(int i=0; i<testCase.getBeforeSteps().count(); i++){
    			IUnitStep step = testCase.getBeforeSteps().get(i);
    			String command = String.format("INSERT INTO QTEMP.AARIPRQF1 (PRQ_IREPID, PRQ_ITCID, PRQ_CSTEP, PRQ_ICSEQ, PRQ_UCMD) " + 
    					"VALUES(%1$d, %2$d, '%3$s', %4$d, '%5$s')", 9000, testCase.getIdentifier(), "B", i, step.getName().replace("'", "''"));
    			statement.addBatch(command);
    		}
    	    for(int i=0; i<testCase.getAfterSteps().count(); i++){
    	    	IUnitStep step = testCase.getAfterSteps().get(i);
    	    	String command = String.format("INSERT INTO QTEMP.AARIPRQF1 (PRQ_IREPID, PRQ_ITCID, PRQ_CSTEP, PRQ_ICSEQ, PRQ_UCMD) " +
    	    			"VALUES(%1$d, %2$d, '%3$s', %4$d, '%5$s')", 9000, testCase.getIdentifier(), "A", i, step.getName().replace("'", "''"));
    	    	statement.addBatch(command);
    	    }
    	    statement.executeBatch();
    	}
    	catch (Exception err)
    	{
    		MessageManager.addException(err, 4);
    		return false;
    	}
    	finally
    	{
    		closeSqlObjects(statement);
    	}
    	return true;
    }

    private boolean testCaseFillTracingVariableDetails(IUnitTestCase testCase) {
		Connection conn = this.getParent().getConnection().getConnection();
		PreparedStatement statement = null;
		if (conn == null) {
		    return false;
		}		
		try
		{
			statement = conn.prepareStatement("INSERT INTO QTEMP.AARIWRKF16 (MKV_CVARNM, MKV_CDTATP, MKV_CDBGVW, MKV_ISTMNO, MKV_CINOUT, MKV_CDUPAT, MKV_CVALUE, MKV_JOBJ, MKV_COBTP, MKV_JBSRV, MKV_JBMOD) " + 
					"VALUES(?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?)");
			
			for(int i=0; i<testCase.getVariables().count(); i++){
				IUnitVariable variable = testCase.getVariables().get(i);
				statement.setString(1, String.valueOf(variable.getName()));
				statement.setString(2, String.valueOf(variable.getDataType()));
				statement.setString(3, String.valueOf(variable.getViewType()));
				statement.setObject(4, variable.getStmtNumber());
				statement.setString(5, String.valueOf(variable.getVariableType()));
				statement.setString(6, String.valueOf(variable.getVariableDupAction()));
				// A value is stored only for variables of type "O". All other types get an empty
				// string.
				statement.setString(7, String.valueOf(("O".equals(variable.getVariableType()))
						? variable.getVariableValue() : ""));
				statement.setString(8, String.valueOf(testCase.getParentObject().getName()));
				statement.setString(9, String.valueOf(testCase.getParentObject().getObjectType()));
				statement.setString(10, "");
				statement.setString(11, String.valueOf(testCase.getParentObject().getSourceModule()));
				statement.addBatch();
			}
			statement.executeBatch();
		}
		catch (Exception err)
		{
			MessageManager.addException(err, 4);
			return false;
		}
		finally
		{
			closeSqlObjects(statement);
		}
		
		return true;
    }
    public String testCaseReadFileUsingOvrdbfCommand(String libName, String srcFileName, String sourceName) {
    return testCaseReadFileUsingOvrdbfCommand(libName, srcFileName, sourceName, false);
   }
   
   /*This method uses OVRDBF command and reads from QRPGLETMP file and returns a string which contains source member that is specified in
     function parameter */
    public String testCaseReadFileUsingOvrdbfCommand(String libName, String srcFileName, String sourceName, boolean addLineNumber) {
	if (!IsConnected())
	    return null;
	    
	String returnString = null;
	
	Statement statement = null;
	ResultSet rs = null;
	try {
	    StringBuilder ovrdbfCommandSB = new StringBuilder();
	    // Library, file and member are put into the CL command exactly as given, without quoting.
	    ovrdbfCommandSB.append("OVRDBF FILE(QRPGLETMP) TOFILE(").append(libName).append("/").append(srcFileName).append(") MBR(").append(sourceName).append(")")
	    	           .append(" OVRSCOPE(*JOB)");
	    executeCommandInSQL(ovrdbfCommandSB.toString());
	    
	    String sql = "SELECT * FROM QRPGLETMP FOR READ ONLY";
	    Connection conn = this.getParent().getConnection().getConnection();
	    statement = conn.createStatement();
	    rs = statement.executeQuery(sql);
	    
	    StringBuilder sb = new StringBuilder();
	    while (rs.next()) {
			if (addLineNumber) {
			   // Builds a numeric prefix from the sequence with its dot removed, followed by the
			   // date digits, then pads it to twelve digits. For example, SRCSEQ "0012.00" and
			   // SRCDAT 0 give "0012000", which becomes "000000012000". A non-numeric result
			   // throws NumberFormatException, which this catch does not handle, so it reaches the
			   // caller after the finally block runs.
			   String tmpSeq = new StringBuilder(String.valueOf(rs.getString("SRCSEQ").replace(".", ""))).append(rs.getInt("SRCDAT")).toString();
		       String strSeq = String.format("%012d", Long.valueOf(tmpSeq));
			   sb.append(strSeq);
		}
			sb.append(rs.getString("SRCDTA")).append(System.lineSeparator());
	    }
	    
	    returnString = sb.toString();
	    
	} catch (SQLException sqle) {
	    MessageManager.addException(sqle, 4);
	}
	finally {
	    // The override was made with OVRSCOPE(*JOB), so it is removed on every path, including
	    // after an SQL failure. Otherwise later reads of QRPGLETMP in the same job would still go
	    // to this member.
	    String dltOvrCommand = ArcadCommands.dltOvrCommand("QRPGLETMP");
	    executeCommandInSQL(dltOvrCommand);
	    closeSqlObjects(rs);
	    closeSqlObjects(statement);		    
	}
	
	return returnString;
    } 
    /**
     * Get the source of RPG module, generated by running the process.
     * @param srcFileName String source file name
     * @param sourceName String member name
     * @param localFilePath String file to save
     * @return Boolean result of operation
     */
    public boolean testCaseSaveGeneratedRpgSource(String srcFileName, String sourceName, String localFilePath) {
	// The library defaults to QTEMP, and file and member names are trimmed.
	return testCaseSaveGeneratedRpgSource("QTEMP", srcFileName.trim(), sourceName.trim(), localFilePath);
    }

    /**
     * Get the source of RPG module, generated by running the process.
     * @param libName String library name
     * @param srcFileName String source file name
     * @param sourceName String member name
     * @param localFilePath String file to save
     * @return Boolean result of operation
     */
    public boolean testCaseSaveGeneratedRpgSource(String libName, String srcFileName, String sourceName, String localFilePath) {
	if (!IsConnected()) {
	    return false;
	}
	
	// null comes back only when not connected or when the read failed with SQLException. An empty
	// member still writes an empty file.
	String sourceCode = testCaseReadFileUsingOvrdbfCommand(libName, srcFileName, sourceName, true);
	
	if (sourceCode != null) {
	    // For example, localFilePath "out" and member "mymod" give out + separator +
	    // "MYMOD.RPGLE".
	    String filePath = new StringBuilder(String.valueOf(localFilePath)).append(File.separator).append(sourceName.toUpperCase()).append(".RPGLE").toString();
	    // Returns false when writing fails; the error is also reported.
	    return writeSource(filePath, sourceCode);

	}

	return false;
    }
            
    public String readTestCaseJobLog() {
	Connection conn = this.getParent().getConnection().getConnection();
	Statement statement = null;
	ResultSet rs = null;

	if (conn == null) {
	    return "";
	}

	try {
	    String sql = "SELECT * FROM QTEMP.AAARCIULOG FOR READ ONLY";
	    statement = conn.createStatement();
	    rs = statement.executeQuery(sql);
	    StringBuilder buffer = new StringBuilder();
	    String ls = System.getProperty("line.separator");
	    while (rs.next()) {
	        // Only the first column of each row is kept, one row per line.
	        buffer.append(rs.getString(1));
	        buffer.append(ls);
	    }
	    return buffer.toString();
	} catch (SQLException e) {
	    MessageManager.addException(e, 4);
	    return "";
	} finally {
	    closeSqlObjects(rs);
	    closeSqlObjects(statement);
	}
     }

     /**
	 * Write iUnitSource to local disk.
	 * @param mbrFilePath String file to save
	 * @param sourceCode String source to save
	 * @return true if the source was written
	 */

    private boolean writeSource(String mbrFilePath, String sourceCode) {
		File file = new File(mbrFilePath);

		// Replaces any existing file. FileWriter uses the platform default charset, and the writer
		// is closed on every path.
		try (Writer output = new BufferedWriter(new FileWriter(file))) {
		    output.write(sourceCode);
		    return true;
		} catch (Exception e) {
			MessageManager.addException(e, 4);
			return false;
		}

     }

	/**
    * This method will execute the stored procedure that will catalog the parameter fields.
    * @param testCase The test case repository object.
    * @param action The field action ("R" reads the fields of the file).
    * @param runMode The run mode passed to the stored procedure.
    * @param libName The library of the file.
    * @param fileName The file whose fields are catalogued.
    * @return the result object of the executed stored procedure.
    */
	private RepositoryResult executeFieldDiscoverEngine(IUnitTestCase testCase, String action, String runMode, String libName, String fileName) {
		Repository repository = testCase.getParentRepository();
		Statement statement = null;
		CallableStatement storedProcStmt = null;
		RepositoryResult result = new RepositoryResult(false);
		try {
            Connection connection = getParent().getConnection().getConnection();
			String callString = " CALL IUN_PRO_PARAMFIELDS(?,?,?,?,?,?,?,?,?)"; //$NON-NLS-1$
			storedProcStmt = connection.prepareCall(callString);
			AS400PackedDecimal repositoryId = new AS400PackedDecimal(9, 0);
			byte[] repositoryIdValue = repositoryId.toBytes("R".equals(action)?0:repository.getIdentifier());  //$NON-NLS-1$
			AS400PackedDecimal testCaseId = new AS400PackedDecimal(9, 0);
			byte[] testCaseIdValue = testCaseId.toBytes("R".equals(action)?0:testCase.getIdentifier()); //$NON-NLS-1$
			AS400PackedDecimal recordLen = new AS400PackedDecimal(5, 0);
			byte[] recordLenValue = recordLen.toBytes(0);
			AS400PackedDecimal recordKey = new AS400PackedDecimal(9, 0);
			byte[] recordKeyValue = recordKey.toBytes(0);

			storedProcStmt.setBytes(1, UnicodeConverter.stringToUnicodeByteArray(fileName, 10));
			storedProcStmt.registerOutParameter(1, Types.BINARY);
			storedProcStmt.setBytes(2, UnicodeConverter.stringToUnicodeByteArray(libName, 10));
			storedProcStmt.registerOutParameter(2, Types.BINARY);
			storedProcStmt.setBytes(3, UnicodeConverter.stringToUnicodeByteArray(action, 1));
			storedProcStmt.registerOutParameter(3, Types.BINARY);
			storedProcStmt.setBytes(4, repositoryIdValue);
			storedProcStmt.registerOutParameter(4, Types.BINARY);
			storedProcStmt.setBytes(5, testCaseIdValue);
			storedProcStmt.registerOutParameter(5, Types.BINARY);
			storedProcStmt.setBytes(6, UnicodeConverter.stringToUnicodeByteArray(runMode, 1));
			storedProcStmt.registerOutParameter(6, Types.BINARY);
			storedProcStmt.setBytes(7, recordLenValue);
			storedProcStmt.registerOutParameter(7, Types.BINARY);
			storedProcStmt.setBytes(8, recordKeyValue);
			storedProcStmt.registerOutParameter(8, Types.BINARY);
			storedProcStmt.setBytes(9, UnicodeConverter.stringToUnicodeByteArray("", 200));
			storedProcStmt.registerOutParameter(9, Types.BINARY);
			storedProcStmt.execute();
			String returnRecordKey = String.valueOf(recordKey.toObject(storedProcStmt.getBytes(8)));
			String returnedMessage = UnicodeConverter.unicodeByteArrayToString(storedProcStmt.getBytes(9));
			if(returnedMessage.trim().equalsIgnoreCase("File not found") || 
				returnedMessage.trim().equalsIgnoreCase("Library Not found")) {
				result.setExecutionStatus(false);
				result.setReturnedMessage(returnedMessage.trim());
			} else {
				result.setExecutionStatus(true);	
				result.setReturnedMessage(returnRecordKey);
			}
		} catch (Exception e) {
			result.setExecutionStatus(false);
			result.setErrorType(2);
			result.setErrorMessage(e.getMessage());
			result.setReturnedMessage("0");
			MessageManager.addException(e, 4);
    		return result;
		} finally {
			closeSqlObjects(statement);
			closeSqlObjects(storedProcStmt);
		}
		return result;
	}

    public RepositoryResult parameterDiscoverFields(IUnitParameter parameter) {
        RepositoryResult result = new RepositoryResult(false);
		Statement select = null;
		ResultSet rs = null;
		
		if (!IsConnected())
        	result.setErrorMessage("Connection error");
		
		IUnitTestCase testCase = parameter.getParentProcedure().getParentTestCase();
        Connection ctn = getParent().getConnection().getConnection();
        clearQTEMPTableRecords("AARIWRKF12");
    	result = executeFieldDiscoverEngine(testCase, parameter.getFieldAction(), parameter.getFieldMode(), parameter.getFieldLibName(), parameter.getFieldfileName());
    	if(result.succeeded() && "R".equals(parameter.getFieldAction())) { //$NON-NLS-1$ 
			try {
				select = ctn.createStatement();
				StringBuilder sql = new StringBuilder();
				sql.append("SELECT * ");  //$NON-NLS-1$ 
				sql.append("FROM QTEMP.AARIWRKF12 "); //$NON-NLS-1$ 
				sql.append(" FOR READ ONLY OPTIMIZE FOR ALL ROWS "); //$NON-NLS-1$ 
				rs = select.executeQuery(sql.toString());
				parameter.getFields().clear();
				while (rs.next()) {
					String fieldName = nullString(rs.getString("TFD_JFLDE"));
	                int    fieldLenth = rs.getInt("TFD_NFLDL");
	                int    noOfDigit =  rs.getInt("TFD_NFLDD");
	                int    decPostion = rs.getInt("TFD_NFLDP");
	                String dataType = nullString(rs.getString("TFD_CDTP"));
	                IUnitParameterField field = new IUnitParameterField
	                      (testCase, fieldName, dataType, fieldLenth, noOfDigit, decPostion );
	                parameter.getFields().add(field);
				}
				return result;
			} catch (SQLException e) { 
	        	result.setExecutionStatus(false);
	        	result.setErrorType(2);
	        	result.setErrorMessage(e.getMessage());
			} finally {
				closeSqlObjects(rs);
				closeSqlObjects(select);
			}
    	} else {
    		if (parameter.isInParameter()) {
    			parameter.setInKey(Integer.valueOf(result.getReturnedMessage().trim()));
    		} else {
    			parameter.setOutKey(Integer.valueOf(result.getReturnedMessage().trim()));
    		}
       	}
    	return result;
    }
    
	public String parameterFieldValue(String filename, String fieldName) {
		Statement select = null;
		ResultSet rs = null;
	    Connection ctn = getParent().getConnection().getConnection();
    	
		if (!IsConnected())
			return "";
		
		try {
			select = ctn.createStatement();
		    StringBuilder sql = new StringBuilder();
		    sql.append("SELECT ").append(fieldName); //$NON-NLS-1$ 
		    sql.append(" FROM QTEMP.").append(filename); //$NON-NLS-1$ 
		    sql.append(" FOR READ ONLY OPTIMIZE FOR ALL ROWS "); //$NON-NLS-1$ 
			rs = select.executeQuery(sql.toString());
			if (rs.next())
				return rs.getString(1).trim();
		} catch (SQLException e) {
        	MessageManager.addException(e, 4);
		} finally {
			closeSqlObjects(rs);
			closeSqlObjects(select);
		}
		return "";	
	}    
    
	public void parameterKeyValue(IUnitParameter parameter) {
		Statement select = null;
		ResultSet rs = null;
	    Connection ctn = getParent().getConnection().getConnection();
    	
		if (!IsConnected())
		  return ;
		
		try {
			select = ctn.createStatement();
		    StringBuilder sql = new StringBuilder();
		    sql.append("SELECT * "); //$NON-NLS-1$ 
		    sql.append("FROM QTEMP.IUNFLATF "); //$NON-NLS-1$ 
		    sql.append(" FOR READ ONLY OPTIMIZE FOR ALL ROWS "); //$NON-NLS-1$ 
			rs = select.executeQuery(sql.toString());
			StringBuilder tempStr = new StringBuilder();
			while (rs.next()) { 
				tempStr.append(nullString(rs.getString(1)));
			}
			if (parameter.isInParameter()) {
				parameter.setInKeyData(tempStr.toString());
			} else {
				parameter.setOutKeyData(tempStr.toString());
			}
			return;
		} catch (SQLException e) {
        	MessageManager.addException(e, 4);
        	return ;
		} finally {
			closeSqlObjects(rs);
			closeSqlObjects(select);
		}
		 
	}
    
    public boolean testCaseInsertKeyValue(IUnitTestCase testCase) {
       	Connection ctn = getParent().getConnection().getConnection();
    	
		if(ctn == null) {
			return  false;
		} 
		PreparedStatement statement = null;
		try {
			statement = ctn.prepareStatement("INSERT INTO AARIINLF1( INL_IREPID, INL_ITCID, INL_IDTLID, INL_AFLDTL, INL_ACONT) VALUES(?, ?, ?, ?, ?) "); //$NON-NLS-1$ 
			int repositoryId = testCase.getParentRepository().getIdentifier();
			int testCaseId = testCase.getIdentifier();
			
			Map<Integer, String> dbKeys = testCase.getDbKeys();
			for(Map.Entry<Integer, String> entry:dbKeys.entrySet()) {
				// values longer than 32000 characters are stored in two rows, the first flagged as continued
				if(entry.getValue().length() > 32000){
				     bindKeyRow(statement, repositoryId, testCaseId, entry.getKey(), entry.getValue().substring(0, 32000), "Y"); //$NON-NLS-1$ 
				     statement.executeUpdate();
				     bindKeyRow(statement, repositoryId, testCaseId, entry.getKey(), entry.getValue().substring(32000), "N"); //$NON-NLS-1$ 
				} else {
				     bindKeyRow(statement, repositoryId, testCaseId, entry.getKey(), entry.getValue(), "N"); //$NON-NLS-1$ 
				} 
				statement.executeUpdate();
			} 
			return true;
		} catch (SQLException err) {
			MessageManager.addException(err, 4);
			return false;
		} finally {
			closeSqlObjects(statement);
		}
    }

    private static void bindKeyRow(PreparedStatement statement, int repositoryId, int testCaseId, int key, String value, String continued) throws SQLException {
    	statement.setInt(1, repositoryId);
    	statement.setInt(2, testCaseId);
    	statement.setInt(3, key);
    	statement.setString(4, value);
    	statement.setString(5, continued);
    }

    public boolean testCaseInsertKeyValue(IUnitTestCase testCase, Map<Integer, String> keys) {
		PreparedStatement stmt = null;
		ResultSet rs = null;
    	Connection ctn = getParent().getConnection().getConnection();
    	
		if(ctn == null) { return  false; } 
		try {
			stmt = ctn.prepareStatement("INSERT INTO QTEMP.AARIINLF1( INL_IREPID, INL_ITCID, INL_IDTLID, INL_AFLDTL,INL_ACONT ) VALUES(?, ?, ?, ?, ?) "); //$NON-NLS-1$
			int repositoryId = testCase.getParentRepository().getIdentifier();
			int testCaseId = testCase.getIdentifier();
			for(Map.Entry<Integer, String> entry:keys.entrySet()) {
				if(entry.getValue().length() > 32000){
				     bindKeyRow(stmt, repositoryId, testCaseId, entry.getKey(), entry.getValue().substring(0, 32000), "Y");  //$NON-NLS-1$
				     stmt.addBatch();
				     bindKeyRow(stmt, repositoryId, testCaseId, entry.getKey(), entry.getValue().substring(32000), "N"); //$NON-NLS-1$
				} else {
				     bindKeyRow(stmt, repositoryId, testCaseId, entry.getKey(), entry.getValue(), "N");   //$NON-NLS-1$
				}
				stmt.addBatch();
			}
			stmt.executeBatch();
    		return true;
    	} catch (SQLException e) {
    		MessageManager.addException(e, 4);
    		return false;
    	} finally {
    		closeSqlObjects(rs);
    		closeSqlObjects(stmt);
    	}
    }

    public void testCaseReadKeys(IUnitTestCase testCase) {
    	Connection connection = getParent().getConnection().getConnection();
    	
		if(connection == null) { return; } 
		Statement select = null;
		ResultSet resultSet = null;
		try {
			select = connection.createStatement();
			String sql = String.format("SELECT INL_IDTLID, INL_AFLDTL, INL_ACONT FROM AARIINLF1 " + //$NON-NLS-1$
					                   "WHERE INL_IREPID = %1$d AND INL_ITCID = %2$d " +  //$NON-NLS-1$
					                   "ORDER BY INL_IDTLID, INL_ACONT DESC", //$NON-NLS-1$
					                   testCase.getParentRepository().getIdentifier(),
					                   testCase.getIdentifier());
			resultSet = select.executeQuery(sql);
			StringBuilder value = new StringBuilder();
			while (resultSet.next()) {
				int key = resultSet.getInt(1);
				if("Y".equalsIgnoreCase(resultSet.getString(3))) { //$NON-NLS-1$
					// continued row: keep collecting until the closing row
					value.append(nullString(resultSet.getString(2)));
					continue;
				} else if ("N".equalsIgnoreCase(resultSet.getString(3)) && !"".equals(value.toString())) { //$NON-NLS-1$ //$NON-NLS-2$
					value.append(nullString(resultSet.getString(2)));
				} else {
					value.append(nullString(resultSet.getString(2)));
				}
				testCase.getDbKeys().put(key, value.toString());
				value.setLength(0);
			}
		} catch (SQLException e) {
			MessageManager.addException(e, 4);
		} finally {
			closeSqlObjects(resultSet);
			closeSqlObjects(select);
		}
    }

	public boolean testCaseDeleteKeys(IUnitTestCase testCase) {
		if  (!IsConnected()) {
			return false;
		} 
		Statement deleteStatement = null;
		Connection ctn = getParent().getConnection().getConnection();
		try {
			deleteStatement = ctn.createStatement();
			Repository repository = testCase.getParentRepository();
			String sql = String.format("DELETE FROM AARIINLF1 WHERE INL_IREPID = %1$d AND INL_ITCID = %2$d", repository.getIdentifier(), testCase.getIdentifier());  //$NON-NLS-1$
			return executeArcadSql(sql);
		} catch (SQLException e) {
			MessageManager.addException(e, 4);
			return false;
		} finally {
			closeSqlObjects(deleteStatement);
		}
	}

	public String getKeyValue(IUnitTestCase testCase, int key) {
		Statement select = null;
		ResultSet rs = null;
		Connection ctn = getParent().getConnection().getConnection();
    	
		if(ctn == null) { return ""; } //$NON-NLS-1$ 
		try {
			select = ctn.createStatement();
			String sql = String.format("SELECT  INL_AFLDTL,INL_ACONT "  //$NON-NLS-1$
					+ "  FROM QTEMP.AARIINLF1 WHERE INL_IREPID =%1$d AND INL_ITCID = %2$d AND INL_IDTLID = %3$d ORDER BY INL_ACONT DESC", //$NON-NLS-1$
					testCase.getParentRepository().getIdentifier(),testCase.getIdentifier(),key);
			rs = select.executeQuery(sql);
			StringBuilder tempStr = new StringBuilder();
			while (rs.next()) {
				if("Y".equalsIgnoreCase(rs.getString(2)) ||  //$NON-NLS-1$
					("N".equalsIgnoreCase(rs.getString(2)) && !"".equals(tempStr.toString()))) {//$NON-NLS-1$ //$NON-NLS-2$
					tempStr.append(nullString(rs.getString(1)));
				} else {
				    tempStr.setLength(0);
					tempStr.append(nullString(rs.getString(1)));
				}
			}
			return tempStr.toString();
		} catch (SQLException e) {
			MessageManager.addException(e, 4);
		} finally {
			closeSqlObjects(rs);
			closeSqlObjects(select);
		}
    	return ""; //$NON-NLS-1$
	}
	
	public String testCaseReplaceKeyWithValue(IUnitTestCase testCase, String inValue) {
		String changedValue = inValue;
		String key, keyValue;
		List<MappingTestCaseValues> values = new IUnitJSONParser(getLogger()).readJSON(inValue, false);//retrieve all the attributes,nodes ,arrays etc
		if(values != null) {
			for (MappingTestCaseValues entry : values) {
				if(entry.getValue().startsWith("DB_Record_Key_")) { //$NON-NLS-1$
					key = entry.getValue();
					keyValue = getKeyValue(testCase, new Integer(entry.getValue().substring(14)));
					changedValue = changedValue.replaceAll(Pattern.quote(key) + "(?!\\d)", Matcher.quoteReplacement(keyValue));
				}
			}
			return changedValue;
		}
		return changedValue; 
	}

	public boolean testCaseSetUpLibraryObject() {
		try { 
        	if(!objectExists("AARILIBF1")) { //$NON-NLS-1$
    			String crtDupObjcommand4 = IBMiCommands.crtDupObjectCommand("AARILIBF1", "*FILE", "*LIBL", "QTEMP");   //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$
    			executeCommandInSQL(crtDupObjcommand4);
        	}
			clearQTEMPTableRecords("AARILIBF1"); //$NON-NLS-1$
			return true;
		} catch (Exception err) {
			return false;
		}
	}

	public boolean testCaseInsertLibraries(Repository repository) {
		PreparedStatement stmt = null;
		ResultSet rs = null;
    	int seq = 0;
    	Connection ctn = getParent().getConnection().getConnection();
    	
		if(ctn == null) { return false; } 
		try {
			stmt = ctn.prepareStatement("INSERT INTO QTEMP.AARILIBF1( LIB_IREPID , LIB_ISEQ5 , LIB_IFLRID , LIB_CLOCT , LIB_JLIBNM , LIB_CLIBTP ) VALUES(?, ?, 0, 'L', ?, ?) "); //$NON-NLS-1$ 
			if (repository == null) { return false; }
			
			if(repository.getSelectedVersionRepository() != null) {
				Repository versionRepo = repository.getSelectedVersionRepository();
				for(Object obj : versionRepo.getAllLibraries().getList()) {
					RepositoryLibrary lib = (RepositoryLibrary)obj;
					stmt.setInt(1, 9000);
					stmt.setInt(2, ++seq);
					stmt.setString(3, String.valueOf(lib.getLibraryName()));
					stmt.setString(4, String.valueOf(lib.getLibraryType()));
					stmt.addBatch();
				}
			}
			for(Object obj : repository.getAllLibraries().getList()) {
				RepositoryLibrary lib = (RepositoryLibrary)obj;
				stmt.setInt(1, 9000);
				stmt.setInt(2, ++seq);
				stmt.setString(3, String.valueOf(lib.getLibraryName()));
				stmt.setString(4, String.valueOf(lib.getLibraryType()));
				stmt.addBatch();
			}
			stmt.executeBatch();
			return true;
		} catch (SQLException e) {
    		MessageManager.addException(e, 4);
    		return false;
		} finally {
			closeSqlObjects(rs);
			closeSqlObjects(stmt);
    	}
	}

	public boolean testCaseUpdateLibraryList(Repository repository) {
		Connection connection = getParent().getConnection().getConnection();
		if(connection == null) { return false; } 
		String libraryName; 
		for(Object object : repository.getAllLibraries().getList()) {
			RepositoryLibrary library = (RepositoryLibrary)object;
			libraryName = library.getLibraryName();
			updateLibraryList(libraryName, "*LAST"); //$NON-NLS-1$
		}
		return true;
	}

	public void updateLibraryList(String libraryName, String position) {
		String rmvLibCommand;
		String addLibCommand;
		rmvLibCommand = IBMiCommands.rmvLibCommand(libraryName);
		executeCommandInSQL(rmvLibCommand);
		addLibCommand = IBMiCommands.addLibCommand(libraryName, position);
		executeCommandInSQL(addLibCommand);
	}

	public void updateSysLibraryList(String libraryName) {
		String rmvLibCommand;
		String addLibCommand;
		rmvLibCommand = IBMiCommands.rmvLibCommand(libraryName);
		executeCommandInSQL(rmvLibCommand);
		addLibCommand = IBMiCommands.chgSysLibCommand(libraryName);
		executeCommandInSQL(addLibCommand);
	}    

	public void deleteOverride() {
		if  (!IsConnected()) {
			return;
		} 
		Statement statement = null;
		try {
			Connection connection = getParent().getConnection().getConnection();
			statement = connection.createStatement();
			String dltOvrCommand = ArcadCommands.dltOvrCommand("*ALL"); //$NON-NLS-1$
			executeCommandInSQL(dltOvrCommand);
	    	closeSqlObjects(statement);
		} catch (Exception err) {
			MessageManager.addException(err, 4);
		} finally {
	    	closeSqlObjects(statement);
		}
	}

	public boolean isCodeCovObjectExists() {
	    // Check if the Library: QDEVTOOLS and Object STRCCA Exists.
	    return objectExists("*SYSBAS", "QDEVTOOLS", "*CMD", "STRCCA"); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$
	}

	public void startTestCaseCodeCoverage() {
		Connection connection = getParent().getConnection().getConnection();
		if(connection == null) { return; } 
		try {
			// adding the CC Library to the Library list.
			String addLibCommand = "ADDLIBLE LIB(QDEVTOOLS) POSITION(*LAST)"; //$NON-NLS-1$
			executeCommandInSQL(addLibCommand);
			String startCodeCovCommand = "STRCCA RESFILE(QTEMP/FILE1 IUNITCCA)"; //$NON-NLS-1$
			executeCommandInSQL(startCodeCovCommand);
		} catch (Exception err) {
			MessageManager.addException(err, 4);
		}
	}
	
	public void stopTestCaseCodeCoverage(String reportFilePath) {
		Connection connection = getParent().getConnection().getConnection();
		if(connection == null) { return; } 
		// ending the code coverage for the test case.
		String endCodeCovCommand = "ENDCCA"; //$NON-NLS-1$
		executeCommandInSQL(endCodeCovCommand);
		// create the code coverage into the specified report folder.
		String createCodeCovCommand = new StringBuilder("CRTCCARPT RESFILE(QTEMP/FILE1 IUNITCCA) RPTPTH('").append(reportFilePath).append("')").toString(); //$NON-NLS-1$ //$NON-NLS-2$
		executeCommandInSQL(createCodeCovCommand);
	}


	public boolean createSourceFile(String libraryName, String srcFileName) {
		Connection connection = getParent().getConnection().getConnection();
		if (connection == null) {
			return false;
		}
		try {
			// This returns true both when the file already exists and when it is created. The
			// creation command's result is not checked.
			boolean fileExists = checkObject(libraryName,srcFileName,"*FILE");
			if (! fileExists){
				String command = IBMiCommands.crtSrcFileCommand(libraryName, srcFileName);
				executeCommandInSQL(command);
			}
			return true;
		} catch(Exception err) {
			MessageManager.addException(err,4);
			return false;
		} 
		
	}
	
	

	/**
	 * The member is removed before it is added so an existing member is replaced. Neither
	 * command's result is checked, so a missing member does not stop the add.
	 */
	public boolean addFileMember(String libraryName, String srcFileName, String memberName) {
		Connection connection = getParent().getConnection().getConnection();
		if (connection == null) {
			return false;
		}
		try {
			// remove the member first, then add it again
			String rmvMbrCommand = IBMiCommands.rmvMbrCommand(libraryName, srcFileName, memberName);
			executeCommandInSQL(rmvMbrCommand);
			String command = IBMiCommands.addFileMbrCommand(libraryName, srcFileName, memberName);
			executeCommandInSQL(command);
			return true;
		} catch(Exception err) {
			MessageManager.addException(err,4);
			return false;
		} 
	}

	public boolean copySourceMember(String fromPath, String toPath) {
		Connection connection = getParent().getConnection().getConnection();
		if (connection == null) {
			return false;
		}
		try {
			String command = IBMiCommands.cpyFrmStmf(fromPath,toPath,true);
			return executeCommandInSQL(command);
		} catch(Exception err) {
			MessageManager.addException(err,4);
			return false;
		} 
	}
	
	
	public RepositoryResult testCaseLoadMockVariables(IUnitTestCase testCase, String actionCode){
		RepositoryResult result = new RepositoryResult(false);
		Statement statement = null;
		ResultSet resultSet = null;
		Connection connection = getParent().getConnection().getConnection();
		if (connection == null) {
			return result;
		}
		try {
			// set the parameters of the repository 
			StringBuilder additionalInfo = new StringBuilder();
			// The description is read by position as four 10-character fields, each padded to 10,
			// 40 characters in all. The field order here differs from the one used in
			// paramGenerateSource.
			additionalInfo.append(StringTools.pad ("QTEMP", 10));
			additionalInfo.append(StringTools.pad ("QMOCKSRC", 10));
			additionalInfo.append(StringTools.pad (testCase.getParentObject().getSourceMbrName(), 10));
			additionalInfo.append(StringTools.pad(testCase.getParentObject().getSourceModule(), 10));
			testCase.getParentRepository().setDescription(additionalInfo.toString());
			additionalInfo = new StringBuilder();
			additionalInfo.append(StringTools.pad (testCase.getParentObject().getName(), 10));
			additionalInfo.append(StringTools.pad(testCase.getParentObject().getObjectType(), 10));
			additionalInfo.append(StringTools.pad(testCase.getParentObject().getObjectLibrary(), 10));
			testCase.getParentRepository().setAdditionalData(additionalInfo.toString());
			// The work files are emptied before the repository call so rows from an earlier run do
			// not mix with this one.
			clearQTEMPTableRecords("AARIWRKF16");
			clearQTEMPTableRecords("AARIWRKCMP");
			// get mock variable from the source RPG program
			result = executeRepositoryOperationAsSQL(testCase.getParentRepository(), actionCode);
			// Action "W" only runs the compile commands and returns. It neither clears the
			// variables nor reads AARIWRKF16. A failing command changes only the error message, so
			// the last failure's text wins and the success flag stays as the repository call left
			// it.
			if ("W".equals(actionCode)){
				updateLibraryList("QTEMP","*FIRST");
				// run the compile commands, if any
				IUnitVariables variables = testCase.getVariables();
				for (Map.Entry<Integer, String> entry : variables.getCompileCommands().entrySet()) {
					if (! executeCommandInSQL(entry.getValue())){
						result.setErrorMessage(MessageFormat.format("Error while compiling source with the command : {0}.",entry.getValue() ));
					}
				}
				return result;
			}
			// The variable list is cleared before the success check, so a failed load leaves the
			// test case with no variables.
			testCase.getVariables().clear();
			if (!result.succeeded()){
				return result;
			}
           // The flag is only set while rows are read below and is never reset here, so compile
           // and delete commands are loaded only while no mock variable has been found yet.
           if (!testCase.isMockVariableExist()){
        	   loadTraceVariableCommands(testCase);
           }
           String query = "SELECT * FROM QTEMP.AARIWRKF16 FOR READ ONLY OPTIMIZE FOR ALL ROWS";
           statement = connection.createStatement();
           resultSet = statement.executeQuery(query);
           while (resultSet.next()){
        	   IUnitVariable variable = new IUnitVariable(testCase.getParentProcedure());
        	   variable.setName(resultSet.getString("MKV_CVARNM").trim());
        	   variable.setLabelName(resultSet.getString("MKV_CVARLB").trim());
        	   variable.setDataType(resultSet.getString("MKV_CDTATP").trim());
        	   variable.setMockVariable(true);
        	   testCase.setMockVariableExist(true);
        	   testCase.getVariables().add(variable);
        	   
           }
		} catch (SQLException err) {
			result.setExecutionStatus(false);
			result.setErrorType(2);
			result.setErrorMessage(err.getMessage());
			MessageManager.addException(err,4);
		} finally {
			closeSqlObjects(resultSet);
			closeSqlObjects(statement);
		}
		return result;
	}

	/**
	 * Rows are keyed by SEQUENCE, so a duplicate sequence overwrites the earlier compile and
	 * delete command. SQL errors are only logged and leave whatever was already added.
	 */
	public void loadTraceVariableCommands(IUnitTestCase testCase) {
		Connection connection = getParent().getConnection().getConnection();
		if (connection == null) {
			return;
		}
		String query = "SELECT * FROM QTEMP.AARIWRKCMP FOR READ ONLY OPTIMIZE FOR ALL ROWS";
		try (Statement stmt = connection.createStatement(); ResultSet rs = stmt.executeQuery(query)){
			int seq;
			String command;
			String delCommand;
			while (rs.next()) {
				seq = rs.getInt("SEQUENCE");
				command = nullString(rs.getString("CMD"));
				delCommand = nullString(rs.getString("DELCMD"));
				testCase.getVariables().getCompileCommands().put(seq, command);
				testCase.getVariables().getDeleteCommands().put(seq, delCommand);
			}
		} catch(SQLException err) {
			MessageManager.addException(err,4);

		}
		
	}
	public boolean testCaseFetchFields(IUnitFileDependency file){
		Statement statement = null;
		ResultSet resultSet = null;
		Connection connection = getParent().getConnection().getConnection();
		if (connection == null) {
			return false;
		}
		String query = "SELECT WHFLDE, WHFLDT, WHFLDB, WHFLDP FROM QTEMP/IUDSPFFD";
		try {
			// clear QTEMP/IUDSPFFD table
			clearQTEMPTableRecords("IUDSPFFD");
			// A logical file has its field layout read from its physical file.
			String fileName = file.isLogicalFile() ? file.getPhysicalFileName(): file.getFileName();
			String dspffdCommand = IBMiCommands.displayFileRecordDescCommand(file.getFileLibrary(), fileName, "QTEMP", "IUDSPFFD");
			// The command's result is not checked. If it fails, the table stays cleared, no fields
			// are added and the method still returns true.
			executeCommandInSQL(dspffdCommand);
			statement = connection.createStatement();
			resultSet = statement.executeQuery(query);
			while (resultSet.next()){
				IUnitField field = new IUnitField();
				field.setName(resultSet.getString("WHFLDE").trim());
				field.setDataType(resultSet.getString("WHFLDT").trim());
				field.setLength(resultSet.getInt("WHFLDB"));
				field.setDecimalPosition(resultSet.getInt("WHFLDP"));
				// Fields are appended to the file's existing list, which is not cleared here.
				file.getFields().add(field);
			}
			return true;
		} catch(Exception err) {
			MessageManager.addException(err,4);
			return false;
		} finally {
			closeSqlObjects(resultSet);
			closeSqlObjects(statement);
		}
		
	}

	/**
	 * A mocked file's library is added at the end of the library list. Once the mock data is
	 * built, the file name is overridden to the QTEMP copy of the same name. Any exception stops
	 * processing of the remaining files.
	 */
	public void testCaseExecutePreFileMockingSteps(IUnitTestCase testCase) {
		Connection connection = getParent().getConnection().getConnection();
		if (connection == null) {
			return;
		}
		String query;
		String ovrDbfCommand;
		try (Statement statement = connection.createStatement()) {
			for (int i=0;i<testCase.getFileDependencies().count();i++){
				IUnitFileDependency mockedFile = testCase.getFileDependencies().get(i);
				if (mockedFile.isMocked()){
					updateLibraryList(mockedFile.getFileLibrary(),"*LAST");
					if (mockedFile.mockFile("R")){
						query = mockedFile.getMockedQuery();
						statement.executeUpdate(query);
						ovrDbfCommand = IBMiCommands.ovrDbfCommand(mockedFile.getFileName(), "QTEMP", mockedFile.getFileName());
						executeCommandInSQL(ovrDbfCommand);
					}
				}
			}
		} catch(Exception err) {
			MessageManager.addException(err);
		}
	}
	

	public boolean testCaseCompileMockedProgram(String libraryName, String srcFile, String programName) {
		Connection connection = getParent().getConnection().getConnection();
		if (connection == null) {
			return false;
		}
		String compileCommand = IBMiCommands.compileCommand(libraryName, srcFile, programName);
		return executeCommandInSQL(compileCommand);
	}


	/**
	 * This undoes the pre-mocking steps. Delete commands run only when mock variables were loaded,
	 * then each file override and its mock are removed. Finally QTEMP is taken out of the system
	 * part of the library list and put back at the end of the list, after being placed first for
	 * compiling.
	 */
	public void testCaseExecutePostMockingSteps(IUnitTestCase testCase) {
		Connection connection = getParent().getConnection().getConnection();
		if (connection == null) {
			return;
		}
		if (testCase.isMockVariableExist() &&  testCase.getVariables().count() > 0){
			for (Map.Entry<Integer, String> entry : testCase.getVariables().getDeleteCommands().entrySet()) {
				String command = entry.getValue();
				executeCommandInSQL(command);
			}
		}
		for (int i =0;i<testCase.getFileDependencies().count();i++){
			IUnitFileDependency mockedFile = testCase.getFileDependencies().get(i);
			if (mockedFile.isMocked()){
				String dltOvrDbfCmd = IBMiCommands.dltOvrDbfCommand(mockedFile.getFileName());
				executeCommandInSQL(dltOvrDbfCmd);
				mockedFile.deleteMocking();
			}
		}
		String removeLib = IBMiCommands.chgSysLibCommand("QTEMP", "*REMOVE");
		executeCommandInSQL(removeLib);
		updateLibraryList("QTEMP", "*LAST");
	}
	
	


	
	public RepositoryResult testCaseLoadDependencies(IUnitTestCase testCase){
		RepositoryResult result = new RepositoryResult(false);
		Statement select = null;
		ResultSet rs = null;
		// When not connected this returns null, not the result object, so the error message set
		// above is lost and callers must handle null.
		if (!IsConnected()) {
			result.setErrorMessage("Connection error");
			return null;
		}
		try {
			Connection ctn = getParent().getConnection().getConnection();
			clearQTEMPTableRecords("AARIWRKF14");
			result = executeRepositoryOperationAsSQL(testCase.getParentRepository(),"M");
			if (! result.succeeded()){
				return result;
			}
			select = ctn.createStatement();
			StringBuilder sql = new StringBuilder();
			sql.append ("SELECT MDP_JOBJ, MDP_JOLIB, MDP_COBTP, MDP_COBAT, MDP_CPRCNM, MDP_JDPOBJ, ");
			sql.append("MDP_JDPOLB, MDP_JSMBR, MDP_JSRCF, MDP_JSLIB, MDP_NSSEQ, MDP_NSRRN, MDP_JCSMBR, ");
			sql.append("MDP_JCSRCF, MDP_JCSLIB, MDP_NCSSEQ, MDP_NCSRRN, MDP_NDPSEQ  ");
			sql.append("FROM QTEMP.AARIWRKF14 FOR READ ONLY OPTIMIZE FOR ALL ROWS");
			rs  = select.executeQuery(sql.toString());
			// The dependency lists are cleared only after the repository call and the query
			// succeed. On failure the previously loaded dependencies stay in place.
			testCase.getFileDependencies().clear();
			testCase.getProgramDependencies().clear();
			testCase.getProcedureDependencies().clear();
			// load dependencies 
			while(rs.next()){
				String type  = nullString(rs.getString("MDP_COBTP"));
				String prcName = nullString(rs.getString("MDP_CPRCNM")).trim();
				String srcMbr = nullString(rs.getString("MDP_JSMBR")); 
				String srcFile = nullString(rs.getString("MDP_JSRCF")); 
				String srcLib = nullString(rs.getString("MDP_JSLIB"));
				// Each empty source field falls back to its MDP_JCS* counterpart on its own, so
				// one dependency can mix values from both column sets.
				if ("".equals(srcMbr)){
					srcMbr=nullString(rs.getString("MDP_JCSMBR"));
				}
				if ("".equals(srcFile)){
					srcFile=nullString(rs.getString("MDP_JCSRCF"));
				}
				if ("".equals(srcLib)){
					srcLib=nullString(rs.getString("MDP_JCSLIB"));
				}
				// Rows are classified in this order: type *FILE makes a file dependency, otherwise
				// a non-empty procedure name makes a procedure, and anything else is a program.
				if ("*FILE".equalsIgnoreCase(type)){
					String fileName = nullString(rs.getString("MDP_JOBJ"));
					String fileType= nullString(rs.getString("MDP_COBAT"));
					IUnitFileDependency file = new IUnitFileDependency(testCase);
					file.setFileName(fileName);
					file.setFileType(fileType);
					testCase.getFileDependencies().add(file);
				} else if (!"".equalsIgnoreCase(prcName)){
					String prcObjName = nullString(rs.getString("MDP_JOBJ"));
					String prcObjType = nullString(rs.getString("MDP_COBTP"));
					String prcSrcSeq = nullString(rs.getString("MDP_NSSEQ"));
					String prcRrnSeq = nullString(rs.getString("MDP_NSRRN"));
					IUnitProcedureDependency procedure  = new IUnitProcedureDependency (testCase);
					procedure.setProcedureName(prcName);
					procedure.setProcedureObjectName(prcObjName);
					procedure.setProcedureObjectType(prcObjType);
					procedure.setProcedureSrcSeq(prcSrcSeq);
					procedure.setProcedureRrnSeq(prcRrnSeq);
					procedure.setProcedureSrcMbr(srcMbr);
					procedure.setProcedureSrcFile(srcFile);
					procedure.setProcedureSrcLib(srcLib);
					testCase.getProcedureDependencies().add(procedure);
				} else {
					String pgmName = nullString(rs.getString("MDP_JOBJ"));
					String pgmStmt = nullString(rs.getString("MDP_NSRRN"));
					String pgmSrcSeq = nullString(rs.getString("MDP_NSSEQ"));
					IUnitProgramDependency program = new IUnitProgramDependency(testCase);
					program.setProgramName(pgmName);
					program.setProgramStmt(pgmStmt);
					program.setProgramSrcSeq(pgmSrcSeq);
					program.setProgramSrcMbr(srcMbr);
					program.setProgramSrcFile(srcFile);
					program.setProgramSrcLib(srcLib);
					testCase.getProgramDependencies().add(program);
				}
			}
		} catch (SQLException err) {
			result.setExecutionStatus(false);
			result.setErrorType(2);
			result.setErrorMessage(err.getMessage());
			MessageManager.addException(err,4);
		} finally {
			closeSqlObjects(rs);
			closeSqlObjects(select);
		}
		return result;
	}




	public boolean copyQtempSourceMember(String fromPath, String toPath) {
		Connection connection = getParent().getConnection().getConnection();
		if (connection == null) {
			return false;
		}
		try {
			String command = IBMiCommands.copyFrmQtempToIfsCommand(fromPath,toPath);
			return executeCommandInSQL(command);
		} catch(Exception err) {
			MessageManager.addException(err,4);
			return false;
		} 
	}
	
	/**
	 * This compiles from QTEMP/QMOCKSRC into QTEMP, where the mock sources are written.
	 */
	public boolean testCaseCompileSource(String objectName) {
		Connection connection = getParent().getConnection().getConnection();
		if (connection == null) {
			return false;
		}
		String compileCmd = IBMiCommands.crtSqlRpgCommand("QTEMP", objectName, "QMOCKSRC");
		return executeCommandInSQL(compileCmd);
	}

	public boolean testCaseInsertParameters(IUnitTestCase testcase){
		PreparedStatement stmt = null;
		ResultSet rs = null;
		Connection connection = getParent().getConnection().getConnection();
		if (connection == null) {
			return false;
		}
		try {
			// create the work file in QTEMP
			if (!objectExists("AARIWRKF8")){
				String crtDupObjcommand4 = IBMiCommands.crtDupObjectCommand("AARIPDTF1", "*FILE", "*LIBL", "QTEMP", "AARIWRKF8");
				executeCommandInSQL(crtDupObjcommand4);
			}
			clearQTEMPTableRecords("AARIWRKF8");
			stmt = connection.prepareStatement("INSERT INTO QTEMP.AARIWRKF8( "
					+ "PDT_CPARNM , "
					+ "PDT_CDTATP , "
					+ "PDT_NPARLN , "
					+ "PDT_NDECPS , "
					+ "PDT_NARRDM "
					+ ") VALUES(?, ?, ?, ?, ?) ");
			// Every column is sent as a string. String.valueOf turns a null name or type into the
			// text "null".
			for(Object obj : testcase.getParentProcedure().getParameters().getList()){
				IUnitParameter param = (IUnitParameter)obj;
				stmt.setString(1, String.valueOf(param.getName()));
				stmt.setString(2, String.valueOf(param.getDataType()));
				stmt.setString(3, String.valueOf(param.getDataLength()));
				stmt.setString(4, String.valueOf(param.getDecimalNumber()));
				stmt.setString(5, String.valueOf(param.getArrayDim()));
				stmt.addBatch();
			}
			stmt.executeBatch();
			return true;
		} catch (SQLException e) {
			MessageManager.addException(e, 4);
			return false;
		} finally {
			closeSqlObjects(rs);
			closeSqlObjects(stmt);
		}
	}



	public RepositoryResult paramGenerateSource(IUnitTestCase testCase, String actionCode) {
		RepositoryResult result = new RepositoryResult(false);
		Statement statement = null;
		ResultSet resultSet = null;
		Connection connection = getParent().getConnection().getConnection();
		if (connection == null) {
			result.setErrorMessage("Connection error");
			return result;
		}
		try {
			// set the parameters of the repository 
			StringBuilder additionalInfo = new StringBuilder();
			additionalInfo.append(StringTools.pad (testCase.getParentObject().getName(), 10));
			additionalInfo.append(StringTools.pad ("QMOCKSRC", 10));
			additionalInfo.append(StringTools.pad("QTEMP", 10));
			testCase.getParentRepository().setDescription(additionalInfo.toString());
			result = executeRepositoryOperationAsSQL(testCase.getParentRepository(), actionCode);
		} catch (Exception err) {
			result.setExecutionStatus(false);
			result.setErrorType(2);
			result.setErrorMessage(err.getMessage());
			MessageManager.addException(err,4);
			return result;
		} finally {
			closeSqlObjects(resultSet);
			closeSqlObjects(statement);
		}
		return result;
	}
	
	
	
	/**
	 * The repository is called with action "C" to look up the object's source location, and the
	 * parent object is updated only on success.
	 */
	public boolean testCaseFetchSourceMember(IUnitTestCase testCase){
		RepositoryResult result = new RepositoryResult(false);
		Connection connection = getParent().getConnection().getConnection();
		if (connection == null) {
			result.setErrorMessage("Connection error");
			return result.succeeded();
		}
		try {
			// set the parameters of the repository 
			StringBuilder additionalInfo = new StringBuilder();
			additionalInfo.append(StringTools.pad (testCase.getParentObject().getName(), 10));
			additionalInfo.append(StringTools.pad(testCase.getParentObject().getObjectType(), 10));
			additionalInfo.append(StringTools.pad(testCase.getParentObject().getObjectLibrary(), 10));
			testCase.getParentRepository().setDescription(additionalInfo.toString());
			result = executeRepositoryOperationAsSQL(testCase.getParentRepository(), "C");
			if (result.succeeded()){
				// The returned description is padded to 40 so the four fixed 10-character slices
				// never run past its end. For example, "MBR1      QRPGLESRC MYLIB     MOD1      "
				// gives member MBR1, file QRPGLESRC, library MYLIB and module MOD1.
				String returnedDesc = StringTools.pad(testCase.getParentRepository().getDescription() , 40);
				String memberName = returnedDesc.substring(0, 10).trim();
				String srcFileName = returnedDesc.substring(10, 20).trim();
				String srcLibraryName = returnedDesc.substring(20, 30).trim();
				String srcModule = returnedDesc.substring(30, 40).trim();                        
				testCase.getParentObject().setSourceMbrName(memberName);
				testCase.getParentObject().setSourceFile(srcFileName);
				testCase.getParentObject().setSourceLibrary(srcLibraryName);
				testCase.getParentObject().setSourceModule(srcModule);
			}
		} catch (Exception err) {
			result.setExecutionStatus(false);
			result.setErrorType(2);
			result.setErrorMessage(err.getMessage());
			MessageManager.addException(err,4);
		} 
		return result.succeeded();
	}

    
    /**
     * Fetch all debug views associated to the module selected. Method requires the execution of a remote stored procedure.
     * @param testCase parameter for this operation
     * @return true if at least one debug view was found
     */
    public boolean testCaseFetchDebugViews(IUnitTestCase testCase ) { 
    
        // With no JDBC connection the method returns false before the debug view list is cleared,
        // so that list keeps whatever it held.
        Connection connection = getParent().getConnection().getConnection();
        PreparedStatement statement = null;
        ResultSet resultSet = null;
        boolean boReturn = false;
        
        if(connection == null) { return boReturn; }

        try {
            
            // Builds a 30-character key of three 10-character fields: object name, object type and
            // library, in that order.
            StringBuilder fixedData = new StringBuilder();            
            fixedData.append(StringTools.pad(testCase.getParentObject().getName(), 10));
            fixedData.append(StringTools.pad(testCase.getParentObject().getObjectType(), 10));
            fixedData.append(StringTools.pad(testCase.getParentObject().getObjectLibrary(), 10));            
            
            // The key goes into the repository description before that repository is passed to
            // operation "J" below.
            testCase.getParentRepository().setDescription( fixedData.toString() );
             
            testCase.getDebugViews().clear();            
            // QTEMP belongs to the current job, so earlier rows in this work file stay until
            // cleared. Clearing them before operation "J" keeps rows from a previous call out of
            // the results.
            clearQTEMPTableRecords("AARIWRKF18");
            
            RepositoryResult result = executeRepositoryOperationAsSQL(testCase.getParentRepository(), "J");

            if (result.succeeded()) {
               
                String sql = "";                
                sql = "SELECT DISTINCT VTX_CVIEW FROM QTEMP.AARIWRKF18" +
                      " WHERE VTX_JMOD = ? ORDER BY VTX_CVIEW";

                // Views come back in descending order of VTX_CVIEW.
                sql += " DESC";
                
                statement = connection.prepareStatement(sql);
                statement.setString(1, testCase.getParentObject().getSourceModule());
                resultSet = statement.executeQuery();
                
                while (resultSet.next()) {
                    
                    String sourceViewID = nullString( resultSet.getString("VTX_CVIEW") ).toUpperCase();

                    testCase.getDebugViews().add( sourceViewID );
                    boReturn = true;                    
                }
            } 
            
        } catch (Exception err) {
            // After an exception the method returns false, but views added before the failure stay
            // in the list.
            MessageManager.addException(err, 4);            
                        
        } finally {
        	// Only the statement and result set are closed; the connection is not closed here.
        	closeSqlObjects(resultSet);
        	closeSqlObjects(statement);
        } 
        
        return boReturn;
    }    

    
    
    /**
     * Fetch all debug views source associated to the module selected. Method requires the execution of a remote stored procedure.
     * @param testCase parameter for this operation
     * @return true if at least one source line was found
     */
    public boolean testCaseFetchDebugSource(IUnitTestCase testCase ) { 
    
        Connection connection = getParent().getConnection().getConnection();
        PreparedStatement statement = null;
        ResultSet resultSet = null;
        boolean boReturn = false;
        
        if(connection == null) { return boReturn; }

        try {
            
            StringBuilder fixedData = new StringBuilder();            
            fixedData.append(StringTools.pad(testCase.getParentObject().getName(), 10));
            fixedData.append(StringTools.pad(testCase.getParentObject().getObjectType(), 10));
            fixedData.append(StringTools.pad(testCase.getParentObject().getObjectLibrary(), 10));            
            
            testCase.getParentRepository().setDescription( fixedData.toString() );
             
            // Same clearing and the same "J" operation as the views fetch, so both methods read a
            // freshly filled QTEMP.AARIWRKF18.
            clearQTEMPTableRecords("AARIWRKF18");
            
            testCase.getDebugSourceList().clear();            
            RepositoryResult result = executeRepositoryOperationAsSQL(testCase.getParentRepository(), "J");

            if (result.succeeded()) {
                
                String sql = "";                
                sql = "SELECT DISTINCT VTX_JOBJ, VTX_JOLIB, VTX_JMOD, VTX_COBTP, VTX_CVIEW, " + 
                      "VTX_NSTMT, VTX_CSRC FROM QTEMP.AARIWRKF18" +
                      " WHERE VTX_CVIEW = ? AND VTX_JMOD = ? ORDER BY VTX_NSTMT";
                
                statement = connection.prepareStatement(sql);
                // The view must match a VTX_CVIEW value as stored. testCaseFetchDebugViews
                // upper-cases the values it collects.
                statement.setString(1, testCase.getDebugSourceView());
                statement.setString(2, testCase.getParentObject().getSourceModule());
                resultSet = statement.executeQuery();
                
                // One IUnitDebugSource is added per row, in VTX_NSTMT order. A failure partway
                // through leaves the rows read so far in the list.
                while (resultSet.next()) {
                    
                    String sourceObject = nullString( resultSet.getString("VTX_JOBJ") );
                    String sourceLibrary = nullString( resultSet.getString("VTX_JOLIB")) ;
                    String sourceModule = nullString( resultSet.getString("VTX_JMOD") );
                    String sourceType = nullString( resultSet.getString("VTX_COBTP") );
                    String sourceViewID = nullString( resultSet.getString("VTX_CVIEW") );
                    String sourceLineNumber = nullString( resultSet.getString("VTX_NSTMT") );
                    String sourceLine = nullString( resultSet.getString("VTX_CSRC") );

                    IUnitDebugSource iUnitDebugSource = new IUnitDebugSource(testCase);
                    
                    iUnitDebugSource.setObjectName(sourceObject);
                    iUnitDebugSource.setObjectLib(sourceLibrary);
                    iUnitDebugSource.setObjectMod(sourceModule);
                    iUnitDebugSource.setObjectType(sourceType);
                    iUnitDebugSource.setSourceViewType(sourceViewID);
                    iUnitDebugSource.setSourceLineNumber(sourceLineNumber);
                    iUnitDebugSource.setSourceLine(sourceLine);
                    
                    testCase.getDebugSourceList().add( iUnitDebugSource );    
                    boReturn = true;                    
                }
            } 
            
        } catch (Exception err) {
            MessageManager.addException(err, 4);            
                        
        } finally {
        	closeSqlObjects(resultSet);
        	closeSqlObjects(statement);
        } 
        
        return boReturn;
    }    
                
   /** 
    * Populate the iUnit objects list for the given Repository. The list is loaded from
    * the AARIOBJF1 objects table.
    * @param mainRepository the current repository object
    */
    public void rseSelectObjects(Repository mainRepository) {
         
         PreparedStatement statement = null;
         ResultSet resultSet = null;
         
         Connection connection = getParent().getConnection().getConnection();
         if (connection == null) return;
         
         try {

             String objName = mainRepository.getSelectedObject().getName() ;
             String objLibrary = mainRepository.getSelectedObject().getObjectLibrary();
             String objType = mainRepository.getSelectedObject().getObjectType();
             
             String sql = "SELECT DISTINCT OBJ_COBTP, OBJ_IOBJID, OBJ_IMBRID, " +
                          "OBJ_JOBJ, SMB_CSRCT, OBJ_CTXT, " +
                          "OBJ_COBAT, OBJ_JSLIB, OBJ_JSRCF, OBJ_JOLIB, " +                                         
                          "RPO_IREPID, RPO_CREPNM, RPO_CRTXT, RPO_JASPNM , RPO_CVER " +                                      
                          "FROM AARIOBJF1 " +                                        
                          "INNER JOIN AARIRPOF1 ON OBJ_IREPID = RPO_IREPID " +
                          "LEFT OUTER JOIN AARISMBF1 ON OBJ_IREPID = SMB_IREPID " +
                          "AND OBJ_IMBRID = SMB_IMBRID AND OBJ_JOBJ = ? " + 
                          "AND OBJ_JOLIB = ? AND OBJ_COBTP = ? " +
                          "ORDER BY OBJ_JOBJ " ;
            
             statement = connection.prepareStatement(sql);
             statement.setString(1, objName);
             statement.setString(2, objLibrary);
             statement.setString(3, objType);
             resultSet = statement.executeQuery();
             
            while (resultSet.next()) {
                 
            	int objectId = resultSet.getInt("OBJ_IOBJID") ;
            	int linkedMemberId = resultSet.getInt("OBJ_IMBRID") ;
            	String linkedMemberSourceType = nullString(resultSet.getString("SMB_CSRCT")) ;
            	String objectName = nullString(resultSet.getString("OBJ_JOBJ")) ;
            	String objectType = nullString(resultSet.getString("OBJ_COBTP")) ;
            	String attribute = nullString(resultSet.getString("OBJ_COBAT")) ;
            	String description = nullString(resultSet.getString("OBJ_CTXT")) ;
            	 
            	// Library, source file and ASP names are passed through the CCSID 37 conversion
            	// along with their column names; the other text columns are read as they are.
            	String sourceLibrary = nullString(UnicodeConverter.convertFromCCSID37IfName("OBJ_JSLIB", resultSet.getString("OBJ_JSLIB") )) ;                                    
            	String sourceFile = nullString(UnicodeConverter.convertFromCCSID37IfName("OBJ_JSRCF", resultSet.getString("OBJ_JSRCF"))) ;
            	String objectLibrary = nullString(UnicodeConverter.convertFromCCSID37IfName("OBJ_JOLIB", resultSet.getString("OBJ_JOLIB"))) ;
            	 
            	int repoId = resultSet.getInt("RPO_IREPID") ;
            	String repoName = resultSet.getString("RPO_CREPNM") ;            	
            	String repoDescription = resultSet.getString("RPO_CRTXT") ;
            	String repoVersion = resultSet.getString("RPO_CVER") ;

            	String aspName = nullString(UnicodeConverter.convertFromCCSID37IfName("RPO_JASPNM",resultSet.getString("RPO_JASPNM"))) ;
            	
            	Repository repository = null;
            	// Reuses a repository already in the list with the same ID, so several objects in
            	// one repository share one Repository instance.
            	int index = mainRepository.getRepositories().getIndexByID(repoId);
            	if (index == -1) {
            		repository = new Repository();
            		repository.setIdentifier(repoId);
            		repository.setName(repoName);
            		repository.setDescription(repoDescription);
            		repository.setLinkedVersion(repoVersion);
            		repository.setAspName(aspName);
            		mainRepository.getRepositories().add(repository);
            	}
            	else {
            		repository = mainRepository.getRepositories().get(index);
            	}
           	 
            	IUnitObject object = new IUnitObject(repository, objectId, objectName, description, attribute, objectType);
            	object.setObjectLibrary(objectLibrary);
            	object.setSourceLibrary(sourceLibrary);
            	object.setSourceFile(sourceFile);
            	
            	object.getLinkedMember().setIdentifier(linkedMemberId);
            	object.getLinkedMember().setSourceType(linkedMemberSourceType);
            	repository.getObjects().add(object);
                
            } 
             
         } catch (Exception err) {
            MessageManager.addException(err, 4);                         
         } finally {
        	closeSqlObjects(resultSet);
        	closeSqlObjects(statement);
         }
    
     } 
    
    /**
     * Returns the catalog for the given ASP group, taken from the first matching row only. Returns
     * null when there is no connection, no match, or an error.
     */
    public String fetchCatalogName(AS400JDBCConnection connection, String iAspName) {
        PreparedStatement statement = null;
        ResultSet resultSet = null;        
        
        if(connection == null) { return null; }
        
        try {
            
            String sql = "SELECT CATALOG_NAME FROM QSYS2.SYSCATALOGS WHERE CATALOG_ASPGRP = ?";

            statement = connection.prepareStatement(sql);
            statement.setString(1, iAspName);
            resultSet = statement.executeQuery();

            if (resultSet.next()) { 
                
                String catalogName = resultSet.getString("CATALOG_NAME");
                return nullString(catalogName);
                
            } else return null; 

        } catch (Exception err) {
            MessageManager.addException(err, 4);           
            return null; 
            
        } finally { 
        	closeSqlObjects(resultSet); 
        	closeSqlObjects(statement);
        } 
    }

    /**
     * Calls the license engine at most once per calendar day, as long as it succeeds. The date of
     * the last success is kept in the LICCURDATE property under repository identifier 0.
     */
    public boolean validateLicense() {

        AS400 iSeries = getConnection();
        
        // Without an AS400 connection the check fails without calling the engine.
        if (!iSeries.isConnected()) { return false; }        
        
        try {
            
            Repository repository = new Repository();
            repository.setIdentifier(0);
           
            String licCurDate = repositoryPropertyRead(repository, "LICCURDATE");
            
            // yyyyMMdd: a validation on 5 March 2024 is stored as "20240305".
            SimpleDateFormat dateFormat = new SimpleDateFormat("yyyyMMdd");

            // A null value means the property record does not exist yet, so it is inserted. An
            // empty value means the record exists, so it is updated.
            if ((licCurDate == null) || (licCurDate.isEmpty())) {
                
                // It's the first time we try to read / check the license.                
                RepositoryResult result = callLicenseEngine("V");
                
                if (result.succeeded()) {                    
                    String fullDate = dateFormat.format(new Date());
                    insertOrUpdateLicenseProperty(repository, fullDate, (licCurDate == null));
                }                       
               
                // When validation fails, nothing is written, so the next call tries the engine
                // again.
                return result.succeeded();                
            }

            // The value is trimmed before parsing. A value that cannot be parsed throws, the
            // exception is logged, and the method returns false.
            Date storedDate = dateFormat.parse(licCurDate.trim());
            Date currentDate = new Date();

            // The license was already validated today: no need to call the license validation engine again.
            if (dateFormat.format(storedDate).equals(dateFormat.format(currentDate))) { return true; }

            if (storedDate.compareTo(currentDate) == 0 ) { return false; }            

            // The stored date is not today's: validate the license again.
            RepositoryResult result = callLicenseEngine("V");

            if (result.succeeded()) {                
                String fullDate = dateFormat.format(currentDate);
                insertOrUpdateLicenseProperty(repository, fullDate, false);
            }            
            
            return result.succeeded();
            
        } catch (Exception ex) { MessageManager.addException(ex); }
        
        return false; 
        
    }

    /**
     * Choose insert only when the LICCURDATE record is absent. Otherwise the update path is the
     * one to use.
     */
    public void insertOrUpdateLicenseProperty(Repository repository, String licCurDate, boolean insert ) {
        
        // If is the first time we call the method we do an insert (since the record LICCURDATE didn't exist)
        if (insert) { repositoryPropertyInsert(repository, "LICCURDATE", licCurDate); }
        else { repositoryPropertyUpdate(repository, "LICCURDATE", licCurDate); }
        
    }  

    public RepositoryResult callLicenseEngine(String optionCode) {
        // Without a key, an empty string is sent in the 1024-long key parameter.
        return callLicenseEngine(optionCode, "");
    }
	
    public RepositoryResult callLicenseEngine(String optionCode, String key) {
        
        // Starts as failed. If run() returns false, the result stays failed with no message and no
        // error type.
        RepositoryResult result = new RepositoryResult( false );
        
        AS400 iSeries = getConnection();

        if (!iSeries.isConnected()) { 
            // Error type 1: not connected. Error type 2 is set below when the call throws.
            result.setErrorType(1);
            return result; 
        }        
                    
        try {
            ProgramParameter[] parameters = new ProgramParameter[3];
            
            // Parameter 0 is input only and holds the one-character option code, for example "V"
            // for validation.
            parameters[0] = new ProgramParameter( UnicodeConverter.stringToUnicodeByteArray(optionCode, 1) );
            // The key parameter also receives output; its returned data becomes the returned
            // message.
            parameters[1] = new ProgramParameter( UnicodeConverter.stringToUnicodeByteArray(key, 1024), 1024);
            // Three-long response field. After trimming, only "OK" counts as success.
            parameters[2] = new ProgramParameter( UnicodeConverter.stringToUnicodeByteArray("", 3), 3);            

            // *LIBL resolves AARI055G1 through the job's library list, so the job must have the
            // right library in that list.
            String programPath = QSYSObjectPathName.toPath("*LIBL", "AARI055G1", "PGM");
            ProgramCall programCall = new ProgramCall(iSeries, programPath, parameters);
                       
            if (programCall.run()) {
                
                String returnedMessage = UnicodeConverter.unicodeByteArrayToString( parameters[1].getOutputData() );
                String returnedResponse = UnicodeConverter.unicodeByteArrayToString( parameters[2].getOutputData() );
                
                result.setReturnedMessage(returnedMessage.trim());                 
                result.setErrorMessage(returnedResponse.trim());
                result.setExecutionStatus( ("OK".equals(returnedResponse.trim())) );
            }
            
        } catch (Exception ex) {
            result.setExecutionStatus(false);
            result.setErrorType(2);
            result.setErrorMessage(ex.getMessage());            
        } 
        
        return result;
    }    
    

	// ---------------------------------------------------------------- members the base model calls

	/**
	 * Runs a repository operation that no stored repository owns (e.g. "I" when a connection
	 * starts), through the same host procedure as {@link #executeRepositoryOperationAsSQL}.
	 * 
	 * @param operationID 1 character operation.
	 * @param repositoryName repository name handed to the procedure.
	 * @param repositoryVersion repository version handed to the procedure.
	 * @return true if the operation succeeded.
	 */
	public boolean executeCommandAsAdmin(String operationID, String repositoryName, String repositoryVersion) {
		Repository repository = new Repository();
		repository.setName(repositoryName);
		repository.setLinkedVersion(repositoryVersion);
		return executeRepositoryOperationAsSQL(repository, operationID).succeeded();
	}

	/**
	 * Runs a repository operation for a test case, on the test case's repository. The host
	 * procedure has no parameter for the source-parsing choice, so the operation runs as the
	 * repository form runs it.
	 */
	public RepositoryResult executeRepositoryOperationAsSQL1(IUnitTestCase testCase, String operationID,
			boolean isSkipSourceparsing) {
		return executeRepositoryOperationAsSQL(testCase.getParentRepository(), operationID);
	}

	/**
	 * @return the user signed on to the connection.
	 */
	public String getUserName() {
		return getParent().getConnection().getUserId();
	}

	/**
	 * @return the number of the JDBC server job of the connection.
	 */
	public String getJobNumber() {
		return getParent().getConnection().getJobNumber();
	}

	/**
	 * @return true if a repository is already linked (LNKAPP property) to the given application.
	 */
	public boolean isRepoSkipperLinkageWithAnotherRepo(String applicationName) {
		if (!IsConnected())
			return false;
		Connection ctn = getParent().getConnection().getConnection();
		try (PreparedStatement select = ctn.prepareStatement(
				"SELECT SYV_IREPID FROM AARISYVF1 WHERE SYV_CVARNM = 'LNKAPP' AND SYV_CVALUE = ? FOR READ ONLY")) { //$NON-NLS-1$
			select.setString(1, nullString(applicationName));
			try (ResultSet rs = select.executeQuery()) {
				return rs.next();
			}
		} catch (SQLException e) {
			MessageManager.addException(e, 4);
		}
		return false;
	}

	/**
	 * Saves the automation properties of the repository, the ones {@link Repository#read()} reads.
	 */
	public boolean updateSkipperAuotmation(Repository repository) {
		return repositoryPropertySave(repository, "LNKAPPSET", repository.getLnkAppSet()) //$NON-NLS-1$
				&& repositoryPropertySave(repository, "CRTVERREP", repository.getCreateVerRepo()) //$NON-NLS-1$
				&& repositoryPropertySave(repository, "CHKOUT", repository.getCheckOut()) //$NON-NLS-1$
				&& repositoryPropertySave(repository, "PROMOTE", repository.getPromote()) //$NON-NLS-1$
				&& repositoryPropertySave(repository, "PRMACTION", repository.getPromoteAction()) //$NON-NLS-1$
				&& repositoryPropertySave(repository, "DELACTION", repository.getDeleteAction()); //$NON-NLS-1$
	}

	/**
	 * @return the identifier of the last execution result of the test case (the base result
	 *         aside), -1 when it has none.
	 */
	public int lastResultIdentifier(IUnitTestCase testCase) {
		if (!IsConnected())
			return -1;
		Connection ctn = getParent().getConnection().getConnection();
		try (PreparedStatement select = ctn.prepareStatement(
				"SELECT MAX(UTR_ITRID) AS UTR_ITRID FROM AARIUTRF1 WHERE UTR_IREPID = ? AND UTR_ITCID = ? AND UTR_CPF <> 'B'")) { //$NON-NLS-1$
			select.setInt(1, testCase.getParentRepository().getIdentifier());
			select.setInt(2, testCase.getIdentifier());
			try (ResultSet rs = select.executeQuery()) {
				if (rs.next() && rs.getInt("UTR_ITRID") > 0) { //$NON-NLS-1$
					return rs.getInt("UTR_ITRID"); //$NON-NLS-1$
				}
			}
		} catch (SQLException e) {
			MessageManager.addException(e, 4);
		}
		return -1;
	}

	/**
	 * Reads the object of the given identifier into it, as {@link #repositoryLoadObjects} reads
	 * the objects of a repository.
	 */
	public RepositoryResult loadObject(IUnitObject object) {
		RepositoryResult result = new RepositoryResult(false);
		if (!IsConnected()) {
			result.setErrorMessage(CON_ERR);
			return result;
		}
		Connection ctn = getParent().getConnection().getConnection();
		String sql = "SELECT OBJ_COBTP, OBJ_IMBRID, OBJ_JOBJ, SMB_CSRCT, OBJ_CTXT, OBJ_COBAT, OBJ_JOLIB, OBJ_JSLIB, OBJ_JSRCF, " //$NON-NLS-1$
				+ "OBJ_JSMBR, LBS_JSRCF, LBS_JSLIB FROM AARIOBJF1 " //$NON-NLS-1$
				+ "LEFT OUTER JOIN AARISMBF1 ON OBJ_IREPID = SMB_IREPID AND OBJ_IMBRID = SMB_IMBRID " //$NON-NLS-1$
				+ "LEFT OUTER JOIN AARILBSF1 ON OBJ_IREPID = LBS_IREPID AND SMB_ILOCID = LBS_ISRCID " //$NON-NLS-1$
				+ "WHERE OBJ_IREPID = ? AND OBJ_IOBJID = ? FOR READ ONLY"; //$NON-NLS-1$
		try (PreparedStatement select = ctn.prepareStatement(sql)) {
			select.setInt(1, object.getParentRepository().getIdentifier());
			select.setInt(2, object.getIdentifier());
			try (ResultSet rs = select.executeQuery()) {
				if (rs.next()) {
					object.setName(nullString(rs.getString("OBJ_JOBJ"))); //$NON-NLS-1$
					object.setObjectType(nullString(rs.getString("OBJ_COBTP"))); //$NON-NLS-1$
					object.setAttribute(nullString(rs.getString("OBJ_COBAT"))); //$NON-NLS-1$
					object.setDescription(nullString(rs.getString("OBJ_CTXT"))); //$NON-NLS-1$
					object.setObjectLibrary(nullString(UnicodeConverter.convertFromCCSID37IfName("OBJ_JOLIB", rs.getString("OBJ_JOLIB")))); //$NON-NLS-1$ //$NON-NLS-2$
					object.setSourceCmpLibrary(nullString(UnicodeConverter.convertFromCCSID37IfName("OBJ_JSLIB", rs.getString("OBJ_JSLIB")))); //$NON-NLS-1$ //$NON-NLS-2$
					object.setSourceCmpFile(nullString(UnicodeConverter.convertFromCCSID37IfName("OBJ_JSRCF", rs.getString("OBJ_JSRCF")))); //$NON-NLS-1$ //$NON-NLS-2$
					object.setSourceMbrName(nullString(rs.getString("OBJ_JSMBR"))); //$NON-NLS-1$
					object.setSourceFile(nullString(UnicodeConverter.convertFromCCSID37IfName("LBS_JSRCF", rs.getString("LBS_JSRCF")))); //$NON-NLS-1$ //$NON-NLS-2$
					object.setSourceLibrary(nullString(UnicodeConverter.convertFromCCSID37IfName("LBS_JSLIB", rs.getString("LBS_JSLIB")))); //$NON-NLS-1$ //$NON-NLS-2$
					object.getLinkedMember().setIdentifier(rs.getInt("OBJ_IMBRID")); //$NON-NLS-1$
					object.getLinkedMember().setSourceType(nullString(rs.getString("SMB_CSRCT"))); //$NON-NLS-1$
					result.setExecutionStatus(true);
				}
			}
		} catch (SQLException e) {
			result.setErrorType(2);
			result.setErrorMessage(e.getMessage());
		}
		return result;
	}

	/**
	 * Finds where a procedure of the object is written: the repository's operation "C", as
	 * {@link #testCaseFetchSourceMember} runs it for a test case of that procedure. The object takes
	 * the source member, file, library and module found.
	 */
	public void loadObjectModuleInfo(IUnitObject object, String procedureName) {
		Repository repository = object.getParentRepository();
		IUnitTestCase testCase = new IUnitTestCase(repository);
		testCase.setParentObject(object);
		testCase.setParentProcedure(new IUnitProcedure(0, object, procedureName));
		IUnitTestCase current = repository.getTestCase();
		repository.setTestCase(testCase);
		try {
			testCaseFetchSourceMember(testCase);
		} finally {
			repository.setTestCase(current);
		}
	}

	/**
	 * Loads the version repositories of the given version, as
	 * {@link #repositoriesLoadVersionRepositories(Repositories)} loads all of them.
	 */
	public boolean repositoriesLoadLinkedVersionRepositories(Repositories repositories, String linkedVersion) {
		if (!IsConnected())
			return false;
		Connection ctn = getParent().getConnection().getConnection();
		try (PreparedStatement select = ctn.prepareStatement(
				"SELECT * FROM AARIRPOF1 WHERE RPO_CREPNM = ? AND RPO_CVER = ? ORDER BY RPO_CREPNM FOR READ ONLY")) { //$NON-NLS-1$
			select.setString(1, repositories.getRootRepository().getName());
			select.setString(2, linkedVersion);
			try (ResultSet rs = select.executeQuery()) {
				while (rs.next()) {
					Repository repository = new Repository();
					repository.setIdentifier(rs.getInt("RPO_IREPID")); //$NON-NLS-1$
					repository.setName(rs.getString("RPO_CREPNM")); //$NON-NLS-1$
					repository.setDescription(rs.getString("RPO_CRTXT")); //$NON-NLS-1$
					repository.setLinkedVersion(rs.getString("RPO_CVER")); //$NON-NLS-1$
					repository.setAspName(nullString(UnicodeConverter.convertFromCCSID37IfName("RPO_JASPNM", rs.getString("RPO_JASPNM")))); //$NON-NLS-1$ //$NON-NLS-2$
					repository.setRootRepository(repositories.getRootRepository());
					repositories.add(repository);
				}
			}
			return true;
		} catch (SQLException e) {
			MessageManager.addException(e, 4);
			return false;
		}
	}

	/**
	 * Loads the modules bound into the object (a program or service program) from the system
	 * catalog QSYS2.BOUND_MODULE_INFO, with the source each module is created from.
	 */
	public boolean repositoryObjectBoundModuleSource(Repository repository, IUnitObject object) {
		if (!IsConnected())
			return false;
		IUnitBoundObjects boundObjects = new IUnitBoundObjects(repository, object);
		Connection ctn = getParent().getConnection().getConnection();
		try (PreparedStatement select = ctn.prepareStatement("SELECT BOUND_MODULE, MODULE_ATTRIBUTE, SOURCE_FILE_LIBRARY, " //$NON-NLS-1$
				+ "SOURCE_FILE, SOURCE_FILE_MEMBER FROM QSYS2.BOUND_MODULE_INFO " //$NON-NLS-1$
				+ "WHERE PROGRAM_LIBRARY = ? AND PROGRAM_NAME = ? AND OBJECT_TYPE = ? FOR READ ONLY")) { //$NON-NLS-1$
			select.setString(1, nullString(object.getObjectLibrary()));
			select.setString(2, nullString(object.getName()));
			select.setString(3, nullString(object.getObjectType()));
			try (ResultSet rs = select.executeQuery()) {
				while (rs.next()) {
					boundObjects.add(new IUnitBoundObject(repository, nullString(rs.getString(1)), nullString(rs.getString(2)),
							nullString(rs.getString(3)), nullString(rs.getString(4)), nullString(rs.getString(5))));
				}
			}
			object.setBoundObjects(boundObjects);
			return true;
		} catch (SQLException e) {
			MessageManager.addException(e, 4);
			return false;
		}
	}

	/**
	 * @return the name of the workspace project of a version repository: the project name
	 *         followed by the repository's version.
	 */
	public String repositoryProjectName(Repository repository, String projectName) {
		return projectName + "_" + nullString(repository.getLinkedVersion()); //$NON-NLS-1$
	}

	/**
	 * Loads the execution result of the given identifier into the test case's results.
	 */
	public boolean testCaseLoadResultById(IUnitTestCase testCase, int resultId) {
		return testCaseLoadResultRows(testCase, "UTR_ITRID", resultId); //$NON-NLS-1$
	}

	/**
	 * Loads the execution results of the test case in the given test suite.
	 */
	public boolean testCaseLoadResultsForTestSuite(IUnitTestCase testCase, int testSuiteId) {
		return testCaseLoadResultRows(testCase, "UTR_ITSID", testSuiteId); //$NON-NLS-1$
	}

	/**
	 * Adds the test case's execution results (the base result aside) whose column has the given
	 * value, read as {@link #testCaseLoadResults(IUnitTestCase)} reads them.
	 */
	private boolean testCaseLoadResultRows(IUnitTestCase testCase, String column, int value) {
		if (!IsConnected())
			return false;
		Connection ctn = getParent().getConnection().getConnection();
		String sql = "SELECT UTR_ITRID, UTR_CINPV, UTR_COUTV, UTR_NHH, UTR_NMM, UTR_NSS, UTR_NMS, UTR_CPF, UTR_TCRTT, UTR_ITSID " //$NON-NLS-1$
				+ "FROM AARIUTRF1 WHERE UTR_IREPID = ? AND UTR_ITCID = ? AND UTR_CPF <> 'B' AND " + column + " = ? " //$NON-NLS-1$ //$NON-NLS-2$
				+ "ORDER BY UTR_ITRID FOR READ ONLY"; //$NON-NLS-1$
		try (PreparedStatement select = ctn.prepareStatement(sql)) {
			select.setInt(1, testCase.getParentRepository().getIdentifier());
			select.setInt(2, testCase.getIdentifier());
			select.setInt(3, value);
			try (ResultSet rs = select.executeQuery()) {
				while (rs.next()) {
					IUnitResult executionResult = new IUnitResult(testCase);
					executionResult.setIdentifier(rs.getInt("UTR_ITRID")); //$NON-NLS-1$
					executionResult.setExecutionHour(rs.getInt("UTR_NHH")); //$NON-NLS-1$
					executionResult.setExecutionMinute(rs.getInt("UTR_NMM")); //$NON-NLS-1$
					executionResult.setExecutionSecond(rs.getInt("UTR_NSS")); //$NON-NLS-1$
					executionResult.setExecutionMillisecond(rs.getInt("UTR_NMS")); //$NON-NLS-1$
					executionResult.setSuccessfull(rs.getString("UTR_CPF").equalsIgnoreCase("P")); //$NON-NLS-1$ //$NON-NLS-2$
					executionResult.setRawInputString(rs.getString("UTR_CINPV")); //$NON-NLS-1$
					executionResult.setRawOutputString(rs.getString("UTR_COUTV")); //$NON-NLS-1$
					executionResult.setExecutionDate(rs.getTimestamp("UTR_TCRTT")); //$NON-NLS-1$
					executionResult.setSuiteId(rs.getInt("UTR_ITSID")); //$NON-NLS-1$
					testCase.getExecutionResults().add(executionResult);
				}
			}
			return true;
		} catch (SQLException e) {
			MessageManager.addException(e, 4);
			return false;
		}
	}

	/**
	 * Loads the last execution of the test suite: its result identifier, then its test cases with
	 * their results in that execution.
	 * 
	 * @return true if the suite has been executed and its test cases were read.
	 */
	public boolean testSuiteLoadExecutionResult(IUnitTestSuite testSuite) {
		if (!testSuiteGetResultID(testSuite) || testSuite.getResultId() == -1) {
			return false;
		}
		testSuite.getTestCases().clear();
		return testSuiteLoadTestCases(testSuite);
	}

	/**
	 * Reads the test cases associated with the test suite (their identifier and order).
	 */
	public boolean testSuiteTestCaseSelect(IUnitTestSuite testSuite) {
		if (!IsConnected())
			return false;
		Connection ctn = getParent().getConnection().getConnection();
		try (PreparedStatement select = ctn.prepareStatement(
				"SELECT USA_ITCID, USA_NSEQ FROM AARIUSAF1 WHERE USA_IREPID = ? AND USA_ITSID = ? ORDER BY USA_NSEQ FOR READ ONLY")) { //$NON-NLS-1$
			select.setInt(1, testSuite.getParentRepository().getIdentifier());
			select.setInt(2, testSuite.getIdentifier());
			testSuite.getTestCases().clear();
			try (ResultSet rs = select.executeQuery()) {
				while (rs.next()) {
					IUnitTestCase testCase = new IUnitTestCase(testSuite.getParentRepository());
					testCase.setIdentifier(rs.getInt("USA_ITCID")); //$NON-NLS-1$
					testCase.setTestSuiteOrder(rs.getInt("USA_NSEQ")); //$NON-NLS-1$
					testSuite.getTestCases().add(testCase);
				}
			}
			return true;
		} catch (SQLException e) {
			MessageManager.addException(e, 4);
			return false;
		}
	}

	// ---------------------------------------------------------------- wider overloads

	/**
	 * @return the field's value, numbers (P, S, B, I) with the given decimal positions.
	 */
	public String parameterFieldValue(String filename, String fieldName, String dataType, int decPos) {
		String value = parameterFieldValue(filename, fieldName);
		if (value.isEmpty() || dataType == null || dataType.isEmpty() || "PSBI".indexOf(dataType.toUpperCase()) < 0) { //$NON-NLS-1$
			return value;
		}
		return new BigDecimal(value).setScale(decPos, RoundingMode.HALF_UP).toPlainString();
	}

	/**
	 * Discovers the procedures of the object in the repository, keeping only the named ones.
	 * 
	 * @param procedureNames procedure names separated by commas; null or blank keeps all.
	 */
	public RepositoryResult procedureDiscoverFromRepository(IUnitObject parentObject, String procedureNames) {
		RepositoryResult result = procedureDiscoverFromRepository(parentObject);
		if (procedureNames != null && !procedureNames.trim().isEmpty()) {
			List<String> names = new ArrayList<String>();
			for (String name : procedureNames.split(",")) { //$NON-NLS-1$
				names.add(name.trim().toUpperCase());
			}
			for (int i = parentObject.getProcedures().count() - 1; i >= 0; i--) {
				if (!names.contains(nullString(parentObject.getProcedures().get(i).getName()).toUpperCase())) {
					parentObject.getProcedures().delete(i);
				}
			}
		}
		return result;
	}

	/**
	 * Finds the repository by its name, and by its version too when asked, and gives it the
	 * identifier found.
	 * 
	 * @return true if it was found.
	 */
	public boolean repositoryFind(Repository repository, boolean withVersion) {
		int identifier = withVersion ? repositoryFindByNameAndVersion(repository.getName(), repository.getLinkedVersion())
				: repositoryFind(repository.getName());
		if (identifier == -1) {
			return false;
		}
		repository.setIdentifier(identifier);
		return true;
	}

	/**
	 * Loads the libraries of the repository. Each list is read afresh whichever the flag.
	 * 
	 * @param reload true when the caller reloads the lists it has just cleared.
	 */
	public boolean repositoryLoadLibaries(Repository repository, boolean reload) {
		return repositoryLoadLibaries(repository);
	}

	/**
	 * Makes the given values the test case's reference (BASE) result: its base result takes them,
	 * and is stored as {@link #testCaseChangeReference(IUnitTestCase, boolean)} stores it (the
	 * table keeps the input and output; the compared values stay with the base result). The values
	 * are the same whether the scenario is mocked or not.
	 */
	public boolean testCaseChangeReference(IUnitTestCase testCase, boolean mockScenario, String jsonIn, String jsonOut,
			String jsonComp) {
		testCase.getBaseResult().setRawInputString(jsonIn);
		testCase.getBaseResult().setRawOutputString(jsonOut);
		testCase.getBaseResult().setRawCompOutputString(jsonComp);
		return testCaseChangeReference(testCase, true);
	}

	/**
	 * Loads the procedure to mock as {@link #testCaseLoadMockProcedure(IUnitProcedureDependency)}
	 * does; the host procedure has no parameter for the source-parsing choice.
	 */
	public RepositoryResult testCaseLoadMockProcedure(IUnitProcedureDependency procedureDependency,
			boolean isSkipSourceparsing) {
		return testCaseLoadMockProcedure(procedureDependency);
	}

	/**
	 * Loads the mock variables of the test case as
	 * {@link #testCaseLoadMockVariables(IUnitTestCase, String)} does: they belong to the test case,
	 * the same for each of its parameter sets.
	 * 
	 * @param params the results of the parameter sets, by index; may be null.
	 */
	public RepositoryResult testCaseLoadMockVariables(IUnitTestCase testCase, String actionCode,
			Map<Integer, IUnitResult> params) {
		return testCaseLoadMockVariables(testCase, actionCode);
	}
}
