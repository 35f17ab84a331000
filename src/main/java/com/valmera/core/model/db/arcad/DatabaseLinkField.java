package com.valmera.core.model.db.arcad;

import com.valmera.core.model.CoreEntity;

/**
 * A pair of fields of a database link (AARDDBFF1): the field of the
 * referenced table (primary key side) and the field of the source table
 * (foreign key side), with the part of each that is compared; its sequence
 * number is its key within the link.
 */
public class DatabaseLinkField extends CoreEntity {

	private DatabaseLink databaseLink;
	private int fkBeginPosition;
	private ArcadField fkField;
	private int fkLenght;
	private int pkBeginPosition;
	private ArcadField pkField;
	private int pkLenght;
	private int sequence;

	public DatabaseLinkField(DatabaseLink databaseLink) {
		super();
		this.databaseLink = databaseLink;
	}

	public DatabaseLink getDatabaseLink() {
		return databaseLink;
	}

	public void setDatabaseLink(DatabaseLink databaseLink) {
		this.databaseLink = databaseLink;
	}

	public int getFkBeginPosition() {
		return fkBeginPosition;
	}

	public void setFkBeginPosition(int fkBeginPosition) {
		this.fkBeginPosition = fkBeginPosition;
	}

	public ArcadField getFkField() {
		return fkField;
	}

	public void setFkField(ArcadField fkField) {
		this.fkField = fkField;
	}

	public int getFkLenght() {
		return fkLenght;
	}

	public void setFkLenght(int fkLenght) {
		this.fkLenght = fkLenght;
	}

	public int getPkBeginPosition() {
		return pkBeginPosition;
	}

	public void setPkBeginPosition(int pkBeginPosition) {
		this.pkBeginPosition = pkBeginPosition;
	}

	public ArcadField getPkField() {
		return pkField;
	}

	public void setPkField(ArcadField pkField) {
		this.pkField = pkField;
	}

	public int getPkLenght() {
		return pkLenght;
	}

	public void setPkLenght(int pkLenght) {
		this.pkLenght = pkLenght;
	}

	public int getSequence() {
		return sequence;
	}

	public void setSequence(int sequence) {
		this.sequence = sequence;
	}

	/**
	 * @return true when the other pair is the same row of the link: the same
	 *         sequence number.
	 */
	public boolean isSameAs(DatabaseLinkField other) {
		return other != null && sequence == other.sequence;
	}
}
