package br.gov.tordetra.sped.contabilpva.dominio.transferobject.transmissao.v1;

import jakarta.xml.bind.annotation.XmlAccessType;
import jakarta.xml.bind.annotation.XmlAccessorType;
import jakarta.xml.bind.annotation.XmlElement;

/**
 * The XML element names come from the field names, except hasNire.
 */
@XmlAccessorType(XmlAccessType.FIELD)
public class ContribuinteMetadados {

    private String cnpj;
    @XmlElement(name = "hasnire")
    private boolean hasNire;
    private String nire;
    private String uf;
    private String scp;

    /**
     * Assumes cnpj is non-null whenever nire is non-empty, because cnpj.equals is called on it.
     */
    ContribuinteMetadados(String cnpj, String nire, String uf, String scp) {

        this.cnpj = cnpj;
        this.nire = nire;

        // Sem NIRE informado (ou igual ao CNPJ), o CNPJ ocupa o seu lugar
        boolean isNireValido = nire != null && nire.length() > 0 && !cnpj.equals(nire);
        if (!isNireValido) {
            this.nire = cnpj;
        }

        this.uf = uf;
        this.scp = scp;
        // hasNire tells whether a NIRE of its own was kept, rather than the CNPJ in its place.
        this.hasNire = isNireValido;
    }

    /**
     * Used only by JAXB when unmarshalling.
     */
    private ContribuinteMetadados() {
        super();
    }

    public boolean hasNire() {
        return hasNire;
    }

    public String getCnpj() {
        return cnpj;
    }

    public void setCnpj(String cnpj) {
        this.cnpj = cnpj;
    }

    public String getNire() {
        return nire;
    }

    public void setNire(String nire) {
        this.nire = nire;
    }

    public String getUf() {
        return uf;
    }

    public void setUf(String uf) {
        this.uf = uf;
    }

    public String getScp() {
        return scp;
    }

    public void setScp(String scp) {
        this.scp = scp;
    }
}
