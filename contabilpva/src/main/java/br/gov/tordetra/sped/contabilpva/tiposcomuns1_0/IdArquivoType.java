/*
 * Holds two required XML attributes, hsEsc and hsReq, which JAXB binds straight to the fields; the
 * getters and setters only read and write those fields.
 */
package br.gov.tordetra.sped.contabilpva.tiposcomuns1_0;

import jakarta.xml.bind.annotation.XmlAccessType;
import jakarta.xml.bind.annotation.XmlAccessorType;
import jakarta.xml.bind.annotation.XmlAttribute;
import jakarta.xml.bind.annotation.XmlType;
import jakarta.xml.bind.annotation.adapters.CollapsedStringAdapter;
import jakarta.xml.bind.annotation.adapters.XmlJavaTypeAdapter;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "idArquivoType")
public class IdArquivoType {

    /**
     * CollapsedStringAdapter trims the attribute text and collapses inner whitespace runs to one
     * space on unmarshal, so the stored value can differ from the raw text.
     */
    @XmlAttribute(required = true)
    @XmlJavaTypeAdapter(CollapsedStringAdapter.class)
    protected String hsEsc;
    @XmlAttribute(required = true)
    @XmlJavaTypeAdapter(CollapsedStringAdapter.class)
    protected String hsReq;

    public String getHsEsc() {
        return hsEsc;
    }

    public void setHsEsc(String value) {
        this.hsEsc = value;
    }

    public String getHsReq() {
        return hsReq;
    }

    public void setHsReq(String value) {
        this.hsReq = value;
    }

}
