package com.valmera.commons.rest.client.criteria;

import java.io.StringWriter;

import javax.xml.stream.XMLOutputFactory;
import javax.xml.stream.XMLStreamException;
import javax.xml.stream.XMLStreamWriter;

/**
 * Reproduction client du <em>CriteriaBuilder</em> serveur.
 *
 */
public class CriteriaBuilder
{

    /**
     * Valeurs possibles de l'opérateur employé pour les recherches.
     *
     */
    public enum Operator
    {
        /**
         * open() writes these names in lowercase as element names, so renaming a constant changes
         * the XML sent.
         */
        AND, NOT, OR
    }

    private final XMLOutputFactory factory;
    private final StringWriter result;
    /**
     * The writer writes into result; nothing is readable from result until build() flushes.
     */
    private final XMLStreamWriter writer;

    /**
     * @throws XMLStreamException En cas d'erreur, fichier XML non conforme.
     */
    public CriteriaBuilder() throws XMLStreamException
    {
        super();
        this.factory = XMLOutputFactory.newInstance();
        this.result = new StringWriter();
        this.writer = this.factory.createXMLStreamWriter(this.result);
        // The document is started at once, so build() must be called exactly once; the builder
        // cannot be reused afterwards.
        this.writer.writeStartDocument();
    }

    /**
     * Construit une chaine de caractères afin de créer des recherches personnalisées.
     * @return une chaine de caractères
     * @throws XMLStreamException En cas d'erreur, fichier XML non conforme.
     */
    public String build() throws XMLStreamException
    {
        // writeEndDocument also closes any elements still open, so an open() without its close()
        // still gives well-formed XML.
        this.writer.writeEndDocument();
        this.writer.flush();
        this.writer.close();
        return this.result.toString();
    }

    /**
     * Ferme l'élément ouvert.
     * @return un objet {@link CriteriaBuilder} (lui-même)
     * @throws XMLStreamException En cas d'erreur, fichier XML non conforme.
     */
    public CriteriaBuilder close() throws XMLStreamException
    {
        // Ends the element opened most recently, usually a group from open(); each open() should
        // have one close().
        this.writer.writeEndElement();
        return this;
    }

    /**
     * Ajoute une condition "contient".
     * @param attribute attribut sur lequel porte la condition
     * @param caseSensitive booléen à VRAI si la casse doit être sensible (lettres majuscules et minuscules)
     * @param values valeurs recherchées dans l'attribut
     * @return un objet {@link CriteriaBuilder} (lui-même)
     * @throws XMLStreamException En cas d'erreur, fichier XML non conforme.
     */
    public CriteriaBuilder contains(final String attribute, final boolean caseSensitive, final String... values) throws XMLStreamException
    {
        // Each value becomes a child value element; with no values the contains element is left
        // empty.
        this.writer.writeStartElement("contains");
        this.writer.writeAttribute("attribute", attribute);
        this.writer.writeAttribute("case", Boolean.toString(caseSensitive));
        for (final String current : values)
        {
            this.writer.writeStartElement("value");
            this.writer.writeCharacters(current);
            this.writer.writeEndElement();
        }
        this.writer.writeEndElement();
        return this;
    }

    /**
     * Ajoute un élément "equals".
     * @param attribute attribut sur lequel porte la condition
     * @param value l'elément sur lequel porte la vérification
     * @return un objet {@link CriteriaBuilder} (lui-même)
     */
    public CriteriaBuilder equals(final String attribute, final int value) throws XMLStreamException
    {
        // The int is written as decimal text, e.g. 42 becomes value="42".
        return equals(attribute, String.valueOf(value));
    }

    /**
     * Ajoute un élément "equals".
     * @param attribute attribut sur lequel porte la condition
     * @param value l'elément sur lequel porte la vérification
     * @return l'objet lui même
     */
    public CriteriaBuilder equals(final String attribute, final String value) throws XMLStreamException
    {
        writer.writeStartElement("equals");
        writer.writeAttribute("attribute", attribute);
        writer.writeAttribute("value", value);
        writer.writeEndElement();
        return this;
    }

    /**
     * Ajoute un élément "not" .
     * @param attribute attribut sur lequel porte la condition
     * @return l'objet lui même
     */
    public CriteriaBuilder isFalse(final String attribute) throws XMLStreamException {
        // This writes a "not" element carrying an attribute, unlike open(NOT), which opens a group
        // that wraps other conditions.
        writer.writeStartElement("not");
        writer.writeAttribute("attribute", attribute);
        writer.writeEndElement();
        return this;
    }

    /**
     * Ajoute un élément "isIn".
     * @param steps ids
     * @return l'objet lui-même
     */
    public CriteriaBuilder isIn(final String steps)  throws XMLStreamException {
        writer.writeStartElement("isIn");
        // String.join with a single string returns it unchanged, so ids are written exactly as
        // passed.
        writer.writeAttribute("ids", String.join(",", steps));
        writer.writeEndElement();
        return this;
    }

    /**
     * Ajoute un élément "isNull".
     * @param attribute attribut sur lequel porte la condition
     * @return l'objet lui même
     */
	public CriteriaBuilder isNull(final String attribute)  throws XMLStreamException {
        // The element name is lowercase "isnull", unlike the method name; it must match what the
        // server reads.
        writer.writeStartElement("isnull");
        writer.writeAttribute("attribute", attribute);
        writer.writeEndElement();
        return this;
	}

	/**
	 * Ajouter un élément "istrue".
	 * @param attribute attribut sur lequel porte la condition
	 * @return l'objet lui même
	 * @throws XMLStreamException le stream du XML est mal formé
	 */
    public CriteriaBuilder isTrue(final String attribute)  throws XMLStreamException {
        // Lowercase "istrue", as with "isnull".
        writer.writeStartElement("istrue");
        writer.writeAttribute("attribute", attribute);
        writer.writeEndElement();
        return this;
    }

    /**
     * Ouvre un nouvel subcondition séléctionné et avec un opérateur précis.
     * @param operator un {@link Operator} parmi ceux possibles (AND, NOT, OR)
     * @return un objet {@link CriteriaBuilder} (lui-même)
     */
    public CriteriaBuilder open(final Operator operator) throws XMLStreamException
    {
        // The element stays open, and the conditions added next become its children until close().
        // For example, open(OR).isTrue("a").isNull("b").close() wraps both tests in an or element.
        this.writer.writeStartElement(operator.name().toLowerCase());
        return this;
    }

}
