package com.valmera.core.model.db.arcad;

import com.valmera.core.model.Application;
import com.valmera.core.model.CoreEntity;
import com.valmera.core.model.Version;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * A link of the database (AARDDBRF1): a referenced table and a source table,
 * with their applications and versions, the fields that join them, a
 * cardinality, a relevance, a status and an origin. The codes are kept as
 * the file stores them: the cardinality as its number.
 */
public class DatabaseLink extends CoreEntity {

	/**
	 * The form of the timestamps of AARDDBRF1 (the first 23 characters of a DB2
	 * for i timestamp).
	 */
	public static SimpleDateFormat dateFormatter = new SimpleDateFormat("yyyy-MM-dd-HH.mm.ss.SSS"); //$NON-NLS-1$

	private int cardinality;
	private String condition;
	private DatabaseLinkFields databaseLinkFields;
	private int id;
	private String name;
	private int number;
	private ArcadTable referencedTable;
	private Application referencedTableApplication;
	private Integer referencedTableId;
	private Version referencedTableVersion;
	private int relevance;
	private ArcadTable sourceTable;
	private Application sourceTableApplication;
	private Integer sourceTableId;
	private Version sourceTableVersion;
	private String text;
	private Date autoUpdateDate;
	private boolean linkExists;
	private Date manualUpdateDate;
	private String origin;
	private boolean read;
	private String status;

	public int getCardinality() {
		return cardinality;
	}

	/**
	 * @param cardinality the code of the cardinality, its number.
	 */
	public void setCardinality(String cardinality) {
		this.cardinality = Integer.parseInt(cardinality.trim());
	}

	public String getCondition() {
		return condition;
	}

	public void setCondition(String condition) {
		this.condition = condition;
	}

	/**
	 * @return the live fields of the link.
	 */
	public DatabaseLinkFields getDatabaseLinkFields() {
		if (databaseLinkFields == null) {
			databaseLinkFields = new DatabaseLinkFields();
		}
		return databaseLinkFields;
	}

	public void setDatabaseLinkFields(DatabaseLinkFields databaseLinkFields) {
		this.databaseLinkFields = databaseLinkFields;
	}

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public int getNumber() {
		return number;
	}

	public void setNumber(int number) {
		this.number = number;
	}

	public ArcadTable getReferencedTable() {
		return referencedTable;
	}

	public void setReferencedTable(ArcadTable referencedTable) {
		this.referencedTable = referencedTable;
	}

	public Application getReferencedTableApplication() {
		return referencedTableApplication;
	}

	public void setReferencedTableApplication(Application referencedTableApplication) {
		this.referencedTableApplication = referencedTableApplication;
	}

	/**
	 * @return the identifier of the referenced table, null when unknown.
	 */
	public Integer getReferencedTableId() {
		return referencedTableId;
	}

	public Version getReferencedTableVersion() {
		return referencedTableVersion;
	}

	public void setReferencedTableVersion(Version referencedTableVersion) {
		this.referencedTableVersion = referencedTableVersion;
	}

	public int getRelevance() {
		return relevance;
	}

	public void setRelevance(int relevance) {
		this.relevance = relevance;
	}

	public ArcadTable getSourceTable() {
		return sourceTable;
	}

	public void setSourceTable(ArcadTable sourceTable) {
		this.sourceTable = sourceTable;
	}

	public Application getSourceTableApplication() {
		return sourceTableApplication;
	}

	public void setSourceTableApplication(Application sourceTableApplication) {
		this.sourceTableApplication = sourceTableApplication;
	}

	public Integer getSourceTableId() {
		return sourceTableId;
	}

	public Version getSourceTableVersion() {
		return sourceTableVersion;
	}

	public void setSourceTableVersion(Version sourceTableVersion) {
		this.sourceTableVersion = sourceTableVersion;
	}

	/**
	 * @return the code of the cardinality.
	 */
	public String getStringCardinality() {
		return String.valueOf(cardinality);
	}

	public String getStringOrigin() {
		return origin;
	}

	public String getStringStatus() {
		return status;
	}

	public String getText() {
		return text;
	}

	public void setText(String text) {
		this.text = text;
	}

	public void setAutoUpdateDate(Date autoUpdateDate) {
		this.autoUpdateDate = autoUpdateDate;
	}

	public void setLinkExists(boolean linkExists) {
		this.linkExists = linkExists;
	}

	public void setManualUpdateDate(Date manualUpdateDate) {
		this.manualUpdateDate = manualUpdateDate;
	}

	public void setOrigin(String origin) {
		this.origin = origin;
	}

	public void setRead(boolean read) {
		this.read = read;
	}

	public void setStatus(String status) {
		this.status = status;
	}
}
