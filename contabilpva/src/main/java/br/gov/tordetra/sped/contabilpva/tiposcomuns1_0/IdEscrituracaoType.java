/*
 * Carries the identifying attributes of one bookkeeping record, all marked required, and JAXB
 * reads and writes them through the fields because of FIELD access. The accessors are plain
 * pass-throughs with no checks, so a caller can set null or any value and nothing in this class
 * rejects it.
 */
package br.gov.tordetra.sped.contabilpva.tiposcomuns1_0;

import jakarta.xml.bind.annotation.XmlAccessType;
import jakarta.xml.bind.annotation.XmlAccessorType;
import jakarta.xml.bind.annotation.XmlAttribute;
import jakarta.xml.bind.annotation.XmlSchemaType;
import jakarta.xml.bind.annotation.XmlType;
import jakarta.xml.bind.annotation.adapters.CollapsedStringAdapter;
import jakarta.xml.bind.annotation.adapters.XmlJavaTypeAdapter;

import java.math.BigInteger;

import javax.xml.datatype.XMLGregorianCalendar;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "idEscrituracaoType")
public class IdEscrituracaoType {

    /**
     * uf and indEsc are enums, so their attribute text is mapped to and from constants rather than
     * kept as raw strings.
     */
    @XmlAttribute(required = true)
    protected UfType uf;
    @XmlAttribute(required = true)
    @XmlJavaTypeAdapter(CollapsedStringAdapter.class)
    protected String nome;
    /**
     * cnpj and nire have no whitespace adapter, unlike nome and natLiv, so their attribute text is
     * kept as read.
     */
    @XmlAttribute(required = true)
    protected String cnpj;
    @XmlAttribute(required = true)
    protected String nire;
    @XmlAttribute(required = true)
    protected FormaEscrituracaoType indEsc;
    /**
     * The date schema type makes the calendar marshal in xs:date form, a date with no time of day.
     */
    @XmlAttribute(required = true)
    @XmlSchemaType(name = "date")
    protected XMLGregorianCalendar dtIni;
    @XmlAttribute(required = true)
    @XmlSchemaType(name = "date")
    protected XMLGregorianCalendar dtFin;
    /**
     * positiveInteger in the schema means one or more, and BigInteger lets the number go past long
     * range, but nothing in this class checks the sign or range.
     */
    @XmlAttribute(required = true)
    @XmlSchemaType(name = "positiveInteger")
    protected BigInteger numOrd;
    @XmlAttribute(required = true)
    @XmlJavaTypeAdapter(CollapsedStringAdapter.class)
    protected String natLiv;

    public UfType getUf() {
        return uf;
    }

    public void setUf(UfType value) {
        this.uf = value;
    }

    public String getNome() {
        return nome;
    }

    public void setNome(String value) {
        this.nome = value;
    }

    public String getCnpj() {
        return cnpj;
    }

    public void setCnpj(String value) {
        this.cnpj = value;
    }

    public String getNire() {
        return nire;
    }

    public void setNire(String value) {
        this.nire = value;
    }

    public FormaEscrituracaoType getIndEsc() {
        return indEsc;
    }

    public void setIndEsc(FormaEscrituracaoType value) {
        this.indEsc = value;
    }

    public XMLGregorianCalendar getDtIni() {
        return dtIni;
    }

    public void setDtIni(XMLGregorianCalendar value) {
        this.dtIni = value;
    }

    public XMLGregorianCalendar getDtFin() {
        return dtFin;
    }

    public void setDtFin(XMLGregorianCalendar value) {
        this.dtFin = value;
    }

    public BigInteger getNumOrd() {
        return numOrd;
    }

    public void setNumOrd(BigInteger value) {
        this.numOrd = value;
    }

    public String getNatLiv() {
        return natLiv;
    }

    public void setNatLiv(String value) {
        this.natLiv = value;
    }

}
