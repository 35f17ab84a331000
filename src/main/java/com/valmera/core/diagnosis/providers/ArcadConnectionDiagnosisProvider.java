/*
 * Builds a plain-text diagnostic report for an Arcad connection: general instance settings, the
 * data areas of the instance production library, a send/read round trip on the exchange data
 * queue, and the SQL procedures defined in the production library schema. All sections are
 * appended in order to one StringBuilder. Failures while listing data areas or querying procedures
 * are logged through MessageManager, and the report keeps whatever was written before the failure.
 * @SneakyThrows lets checked exceptions from the unguarded steps leave the method undeclared.
 */
package com.valmera.core.diagnosis.providers;

import com.valmera.aev.core.messages.IDiagnosisProvider;
import com.valmera.aev.core.messages.MessageManager;
import com.valmera.aev.core.tools.StringTools;
import com.valmera.core.connection.ArcadConnection;
import com.valmera.core.connection.Ccsid;
import com.valmera.core.connection.ConnectionInstance;
import com.valmera.core.model.DataArea;
import com.valmera.core.singleton.ArcadExchangeDTAQSingleton;
import com.ibm.as400.access.ObjectDescription;
import com.ibm.as400.access.ObjectList;

import lombok.SneakyThrows;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

public class ArcadConnectionDiagnosisProvider implements IDiagnosisProvider {

	protected ArcadConnection arcadConnection; 
	
	public ArcadConnectionDiagnosisProvider(ArcadConnection arcadConnection) {
		super();
		this.arcadConnection = arcadConnection;
	}
	
	@Override
	public String getDiagnosisFileName() {
		return "Arcad_connection.log";
	}

	@Override
	@SneakyThrows
	public String getDiagnosisContent() {
		// Every line break in the report is this single carriage return character, not a CR/LF
		// pair.
		final char newLine = '\r';
		StringBuilder buffer = new StringBuilder("= Arcad =").append(newLine);
		buffer.append(newLine).append("== General information ==").append(newLine);
		// Instance
		ConnectionInstance instance = arcadConnection.getInstanceConnectionInstance();
		buffer.append("Instance: ").append(instance.getCode()).append(" - ").append(instance.getDescription()).append(newLine);
		// IASP
		final String iASP = arcadConnection.getInstanceIASP();
		buffer.append("iASP: ").append(iASP).append(newLine);
		// The iASP database line appears only for an iASP other than *SYSBAS; equals is called on
		// iASP, so it must not be null.
		if (!iASP.equals("*SYSBAS")) {
			buffer.append("iASP Database: ").append(instance.getiASPDatabase()).append(newLine);
		}
		// Language
		buffer.append("Language: ").append(arcadConnection.getInstanceConnectionLanguage().getLanguage()).append(newLine);
		// CCSID
		final Ccsid ccsid = arcadConnection.getInstanceConnectionCcsid().getCcsid();
		buffer.append("CCSID").append(newLine)
			  .append("   Code: ").append(ccsid.getCode()).append(newLine)
			  .append("   Description: ").append(ccsid.getDescription()).append(newLine)
			  .append("   Country code: ").append(ccsid.getCountryCode()).append(newLine)
			  .append("   Language code: ").append(ccsid.getLangCode()).append(newLine);
		// Work item mode
		buffer.append("Work item mode: ").append(arcadConnection.isRTCWorkItemMode()).append(newLine);
		buffer.append("Arcad home: ").append(arcadConnection.getArcadHome()).append(newLine);
		
		// Data areas
		buffer.append(newLine).append("== Arcad Data Areas ==");
		// Lists every *DTAARA object in the production library; getObjects(-1, 0) asks for all
		// entries starting at index 0.
		ObjectList dtaaraList = new ObjectList(arcadConnection.getSystemConnection(), instance.getProdLibrary(), "*ALL", "*DTAARA");
		try {
			for (ObjectDescription dtaaraObject: dtaaraList.getObjects(-1, 0) ) {
				final DataArea dataArea = new DataArea(dtaaraObject.getLibrary(), dtaaraObject.getName());
				// Only data areas whose read() returns true are written; the others are skipped
				// without a line.
				if ( dataArea.read() ) {
					buffer.append(newLine).append(dataArea.getName().toUpperCase().trim()).append(" => ").append(dataArea.getValue());
				}
			}
		} catch (Exception e) {
			// A failure stops the listing at that object, but the lines already appended stay in
			// the report.
			MessageManager.addAndPrintException(e);
		} finally {
			// The list is closed in finally, so it is released even after a failure; a close error
			// is only logged.
			try {
				dtaaraList.close();
			} catch (Exception e) {
				MessageManager.addAndPrintException(e);
			}
		}
		
		// Quick check AARCXCHG DTAQ
		buffer.append(newLine).append(newLine).append("== AARCXCHG DTAQ test ==").append(newLine);
		ArcadExchangeDTAQSingleton arcadXDTAQ = ArcadExchangeDTAQSingleton.getInstance();
		// A new random key on each call lets the read step ask for exactly the entry this report
		// just sent.
		String key = UUID.randomUUID().toString(), message = "Test from somewhere", answer = null;
		buffer.append(String.format("Sending message \"%1$s\" with key %2$s => ", message, key));
		// The read is attempted only after a successful send; a null or empty answer is reported
		// as a failure.
		if (arcadXDTAQ.sendData(key, message)) {
			buffer.append("OK").append(newLine);
			buffer.append(String.format("Reading message using key %1$s => ", key));
			answer = arcadXDTAQ.readData(key);
			if (StringTools.isEmpty(answer)) {
				buffer.append("failed (message is null)");
			} else {
				buffer.append("OK (message was \"").append(answer).append("\")");
			}
		} else {
			buffer.append("failed (couldn't send message)");
		}
		// Lists what the singleton still holds after the test; each key and value is trimmed, so a
		// null one would throw.
		HashMap<String, String> entries = arcadXDTAQ.getEntries();
		if (!entries.isEmpty()) {
			buffer.append(newLine).append("Remaining entries:");
			for (Map.Entry<String, String> entry: entries.entrySet()) {
				buffer.append(newLine).append(String.format("   %1$s => %2$s", entry.getKey().trim(), entry.getValue().trim()));
			}
		}
		
		// List available SQL procedures
		buffer.append(newLine).append(newLine).append("== SQL Procedures ==").append(newLine);
		// try-with-resources closes the statement; an SQLException is logged and leaves this
		// section partly written.
		try (Statement statement = ArcadConnection.createStatement()) {
			// The production library is embedded as a literal with quotes doubled, so O'LIB
			// becomes 'O''LIB'; String.valueOf turns a null library into the text null.
			final String query = 
				"Select SPECIFIC_NAME, ROUTINE_NAME, ROUTINE_BODY, Coalesce(EXTERNAL_NAME, '-') As EXTERNAL_NAME, Coalesce(EXTERNAL_LANGUAGE, '-') As EXTERNAL_LANGUAGE "
				+ "From qsys2/sysprocs "
				+ "Where specific_schema = '" + String.valueOf(arcadConnection.getInstanceConnectionInstance().getProdLibrary()).replace("'", "''") + "' "
				+ "Order By ROUTINE_BODY, ROUTINE_NAME";
			try (ResultSet rs = statement.executeQuery(query)) {
				// Columns are left-justified and padded to 15, 30, 10 and 25 characters; longer
				// values are not cut and push the later columns right.
				final String procListFormat = "%1$-15s %2$-30s %3$-10s %4$-25s %5$s"; 
				buffer.append(String.format(procListFormat, 
					"SPECIFIC NAME", "ROUTINE NAME", "BODY", "EXTERNAL NAME", "EXTERNAL LANGUAGE"));
				int count = 0;
				while (rs.next()) {
					buffer.append(newLine).append(String.format(procListFormat, 
						rs.getString("SPECIFIC_NAME").trim(),
						rs.getString("ROUTINE_NAME").trim(),
						rs.getString("ROUTINE_BODY").trim(),
						rs.getString("EXTERNAL_NAME").trim(),
						rs.getString("EXTERNAL_LANGUAGE").trim()));
					count++;
				}
				// The counter totals the rows read, giving "0 procedures found." when the schema
				// has none.
				buffer.append(newLine).append(newLine).append(count).append(" procedures found.");
			}
		} catch (SQLException e) {
			MessageManager.addAndPrintException(e);
		}
		
		return buffer.toString();
	}

}
