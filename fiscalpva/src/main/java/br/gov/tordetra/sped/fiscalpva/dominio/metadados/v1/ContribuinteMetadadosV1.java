/*
 * JAXB binding of the taxpayer identification in the transmission metadata: three string
 * properties, each an attribute of this element.
 */
package br.gov.tordetra.sped.fiscalpva.dominio.metadados.v1;

import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlType;

/**
 * Identificação do contribuinte (NI, IE e UF) nos metadados da transmissão.
 */
@XmlType(namespace = "br.gov.tordetra.sped.fiscalpva", name = "ContribuinteMetadadosV1")
public class ContribuinteMetadadosV1
{

    private String ni;

    private String ie;

    private String uf;

    /** CPF ou CNPJ. */
    @XmlAttribute
    public String getNi()
    {
        return ni;
    }

    public void setNi(String ni)
    {
        this.ni = ni;
    }

    /**
     * Annotated on the getter, so JAXB reads and writes through the get/set pair; the attribute is
     * named after the property.
     */
    @XmlAttribute
    public String getIe()
    {
        return ie;
    }

    public void setIe(String ie)
    {
        this.ie = ie;
    }

    @XmlAttribute
    public String getUf()
    {
        return uf;
    }

    public void setUf(String uf)
    {
        this.uf = uf;
    }
}
