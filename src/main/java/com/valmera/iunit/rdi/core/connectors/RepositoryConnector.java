package com.valmera.iunit.rdi.core.connectors;
import com.valmera.core.connectors.ArcadConnector;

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

}
