/*
 * Fetches literals (a type and a value each) from the host by calling a remote program, and adds
 * them without duplicates to a Litterals collection. createAndFillLiteral turns one result row
 * into a Litteral, and getLitterals builds the call, reads the rows and saves paging state in the
 * collection's LitteralSearchParameters. That state is the value pattern and the pending flag,
 * which one call writes and the next call reads to resume the listing.
 */
package com.valmera.core.connectors;

import com.valmera.aev.core.messages.MessageManager;
import com.valmera.core.api.API;
import com.valmera.core.api.Program;
import com.valmera.core.api.model.APIFile;
import com.valmera.core.api.model.APIParameter;
import com.valmera.core.api.result.APIResultSet;
import com.valmera.core.connection.ArcadConnection;
import com.valmera.core.model.Litteral;
import com.valmera.core.model.LitteralSearchParameters;
import com.valmera.core.model.Litterals;
import com.valmera.core.model.Version;
import com.ibm.as400.access.AS400;

import java.util.ArrayList;
import java.util.LinkedHashSet;

/**
 * Connecteur spécialisé dans la gestion des litteraux.
 * 
 */
public class LitteralConnector extends ArcadConnector {
    
    /**
     * Reads columns by the file-qualified names registered through LIT_FIELDLIST; the size is the
     * value's character count as text, so "ABC" gives "3", and it stays unset when the value is
     * null.
     */
    public static Litteral createAndFillLiteral(APIResultSet rs, Version queryLevel) {
        // Recuperation des champs
        Litteral literal = new Litteral();
        
        literal.setActualType(rs.getValue("AARDFLAF1.FLA_CLITTY")); //$NON-NLS-1$
        literal.setValue(rs.getValue("AARDFLAF1.FLA_CVALUE")); //$NON-NLS-1$
        if (literal.getValue() != null) {
            literal.setActualSize(String.valueOf(literal.getValue().length()));
        }
        return literal;
    }
    
    /**
     * Columns requested from AARDFLAF1 for each result row; createAndFillLiteral reads only the
     * first two.
     */
    static final String[] LIT_FIELDLIST = { "FLA_CLITTY", //$NON-NLS-1$
            "FLA_CVALUE", //$NON-NLS-1$
            "FLA_CKYVAL" }; //$NON-NLS-1$
    
    
    /**
     * Returns false when not connected or when any exception occurs (reported with
     * MessageManager); maxResult limits only the literals newly added by this call.
     */
    public boolean getLitterals(Litterals litterals, int maxResult, Version queryLevel) {
        if (!IsConnected())
            return false;
        // Paired with endAPIAction in the finally block, so it is released on every exit path.
        beginAPIAction();
        APIResultSet rs = null;
        try {
            AS400 iSeries = ArcadConnection.getAS400();
            
            LitteralSearchParameters param = litterals.getSearchParameters();
            
            String[] litteralRepositoryField = { "FLA_CLITTY", "FLA_CVALUE", "FLA_CKYVAL" }; //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
            try {
                // Appel de l'API de recherche par pattern
                API api = new API("AARD520G1"); //$NON-NLS-1$
                ArrayList<APIParameter> p = new ArrayList<APIParameter>();
                p.add(new APIParameter("IAP", queryLevel.getLinkedApplication().getCode())); //$NON-NLS-1$
                p.add(new APIParameter("IVE", queryLevel.getVersionNumber())); //$NON-NLS-1$
                p.add(new APIParameter("LTT", param.getTypePattern())); //$NON-NLS-1$
                p.add(new APIParameter("LTV", param.getValuePattern())); //$NON-NLS-1$
                p.add(new APIParameter("SEL", param.getOperatorPattern())); //$NON-NLS-1$
                p.add(new APIParameter("DET", "0")); //$NON-NLS-1$ //$NON-NLS-2$
                
                APIFile[] files = new APIFile[1];
                files[0] = initFields("AARDFLAF1", LIT_FIELDLIST); //$NON-NLS-1$
                api.addFiles(files);
                // Si limite de lignes
                if (maxResult > 0) {
                    api.setLine(maxResult);
                }
                
                // Position de depart : reprise d'une liste partielle ou recherche positionnee
                if (!param.isResultPending()) {
                    if (param.isFromPosition() || param.isToPosition()) {
                        p.add(new APIParameter("pol", param.getValuePattern())); //$NON-NLS-1$
                    }
                } else {
                    // When an earlier call left results pending, the value pattern holds the last
                    // value that call returned (set below), so the listing restarts from there.
                    p.add(new APIParameter("pol", param.getValuePattern())); //$NON-NLS-1$
                }
                
                // "*" means any component type, so no filter parameter is sent in that case.
                if (!param.getComponentTypePattern().equals("*")) {  //$NON-NLS-1$
                    p.add(new APIParameter("cpt", param.getComponentTypePattern())); //$NON-NLS-1$
                }
                
                if (param.isCaseSensitive()) {
                    p.add(new APIParameter("cas", "1"));  //$NON-NLS-1$ //$NON-NLS-2$
                } else {
                    p.add(new APIParameter("cas", "2"));  //$NON-NLS-1$ //$NON-NLS-2$
                }
                
                p.add(new APIParameter("ulk", "*NONE")); //$NON-NLS-1$ //$NON-NLS-2$
                
                // Copied to an array in insertion order, because addParameters takes an array.
                APIParameter[] parameters = new APIParameter[p.size()];
                for (int i = 0; i < p.size(); i++) {
                    parameters[i] = p.get(i);
                }
                
                api.addParameters(parameters);
                
                Program program = new Program(iSeries, api);
                rs = program.execute();
                
                Litteral litteral;
                int i = 0;
                // Zero or a negative value means no limit, as for the line cap above.
                if (maxResult <= 0) {
                    maxResult = Integer.MAX_VALUE;
                }
                boolean notEof = rs.next();
                // Created on the first row and seeded with the current list, so values already
                // fetched on earlier pages are not added again; LinkedHashSet keeps the arrival
                // order.
                LinkedHashSet<Litteral> literalsSet = null; 
                while (notEof && i < maxResult) {
                	if (literalsSet == null) {
                		literalsSet = new LinkedHashSet<Litteral>(litterals.getList());
                	}
                    litteral = createAndFillLiteral(rs, queryLevel);
                    // Only new, non-null literals count toward the limit. With maxResult 2 and
                    // rows A, A, B: A gives i=1, the second A is skipped, B gives i=2, and the
                    // loop ends.
                    if ((litteral.getValue() != null) && literalsSet.add(litteral))
                        i++;
                    // Read before the loop test, so notEof shows whether a row exists past the
                    // last one consumed.
                    notEof = rs.next();
                }
            	// If no row came back, the existing list is left as it was.
            	if (literalsSet != null) {
                   	litterals.setList(new ArrayList<Litteral>(literalsSet));
            	}
                // The limit stopped the loop with rows still left, so the last item's value
                // becomes the resume point for the next call.
                if (notEof && litterals.count() > 0) {
                    Litteral l = (Litteral) litterals.items(litterals.count() -1);
                    param.setValuePattern(l.getValue());
                    param.setResultPending(true);
                    return true;
                }
                // Every row was consumed, so no later resume is needed.
                param.setResultPending(false);
                return true;
            } catch (Exception e) {
                MessageManager.addException(e, 1);
            }
            return false;
        } finally {
            // Null when the program never ran; otherwise the result set is closed even after an
            // exception.
            if (rs != null)
                rs.close();
            endAPIAction();
        }
    }
}
