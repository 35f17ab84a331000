package com.valmera.core.model;

import com.valmera.aev.core.collections.IArcadCollectionItem;
import com.valmera.core.model.xref.link.impl.XRefILEProcedureCallLink;
import com.valmera.core.tools.INodeEntity;

/**
 * An ILE procedure: its names, its module, its prototype and the program that
 * exports it, its descriptions and key words. In a calling chain it is a node
 * with a level.
 */
public class ILEProcedure extends CoreEntity implements INodeEntity {

	private String description;
	private Component exportingProgram;
	private String externalName;
	private String functionalDescription;
	private int id;
	private String internalName;
	private int internalNumber;
	private String keyword1;
	private String keyword2;
	private String keyword3;
	private String keyword4;
	private Component module;
	private String name;
	private Component prototype;
	private String selectedPrcVersion;
	private Version version;
	private String lastModified;
	private XRefILEProcedureCallLink link;
	private int occurence;
	private boolean procedureExists;

	/**
	 * @param version the version the procedure is read at.
	 * @param name    its name.
	 */
	public ILEProcedure(Version version, String name) {
		super();
		this.version = version;
		this.name = name;
		this.module = new Component(version);
		this.prototype = new Component(version);
		this.exportingProgram = new Component(version);
	}

	/**
	 * A procedure of no version yet, as a tree of procedures makes it.
	 */
	public ILEProcedure() {
		this(null, null);
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public Component getExportingProgram() {
		return exportingProgram;
	}

	public String getExternalName() {
		return externalName;
	}

	public void setExternalName(String externalName) {
		this.externalName = externalName;
	}

	public String getFunctionalDescription() {
		return functionalDescription;
	}

	public void setFunctionalDescription(String functionalDescription) {
		this.functionalDescription = functionalDescription;
	}

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getInternalName() {
		return internalName;
	}

	public void setInternalName(String internalName) {
		this.internalName = internalName;
	}

	public int getInternalNumber() {
		return internalNumber;
	}

	public void setInternalNumber(int internalNumber) {
		this.internalNumber = internalNumber;
	}

	/**
	 * @param internalNumber the internal number, null for none (0).
	 */
	public void setInternalNumber(Integer internalNumber) {
		this.internalNumber = internalNumber == null ? 0 : internalNumber.intValue();
	}

	public String getKeyword1() {
		return keyword1;
	}

	public void setKeyword1(String keyword1) {
		this.keyword1 = keyword1;
	}

	public String getKeyword2() {
		return keyword2;
	}

	public void setKeyword2(String keyword2) {
		this.keyword2 = keyword2;
	}

	public String getKeyword3() {
		return keyword3;
	}

	public void setKeyword3(String keyword3) {
		this.keyword3 = keyword3;
	}

	public String getKeyword4() {
		return keyword4;
	}

	public void setKeyword4(String keyword4) {
		this.keyword4 = keyword4;
	}

	public Component getModule() {
		return module;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public Component getPrototype() {
		return prototype;
	}

	public String getSelectedPrcVersion() {
		return selectedPrcVersion;
	}

	public void setSelectedPrcVersion(String selectedPrcVersion) {
		this.selectedPrcVersion = selectedPrcVersion;
	}

	public Version getVersion() {
		return version;
	}

	public void setVersion(Version version) {
		this.version = version;
	}

	public void setLastModified(String lastModified) {
		this.lastModified = lastModified;
	}

	public void setLink(XRefILEProcedureCallLink link) {
		this.link = link;
	}

	public void setOccurence(int occurence) {
		this.occurence = occurence;
	}

	public void setProcedureExists(boolean procedureExists) {
		this.procedureExists = procedureExists;
	}

	/**
	 * Copies the values of this procedure into another one.
	 */
	public void assignTo(ILEProcedure procedure) {
		assignFieldsTo(procedure);
	}

	/**
	 * @return true when the item is a procedure of the same name in the same
	 *         module.
	 */
	@Override
	public boolean equalsItem(IArcadCollectionItem item) {
		if (this == item) {
			return true;
		}
		if (!(item instanceof ILEProcedure)) {
			return false;
		}
		ILEProcedure other = (ILEProcedure) item;
		return name != null && other.name != null && name.trim().equalsIgnoreCase(other.name.trim())
				&& module.equalsItem(other.module);
	}

	@Override
	public String getLabel() {
		return name;
	}
}
