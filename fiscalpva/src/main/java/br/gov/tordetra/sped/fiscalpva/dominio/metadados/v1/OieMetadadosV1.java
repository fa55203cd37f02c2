/*
 * JAXB bean that holds one UF, bound through its getter as the uf attribute of an oie element;
 * ValidacaoMetadadosV1 collects these in its oies list.
 */
package br.gov.tordetra.sped.fiscalpva.dominio.metadados.v1;

import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

/** 
 * Classe para armazenar a UF de um OIE nos metadados.
 * 
 */
@XmlRootElement(name = "oie")
@XmlType(namespace = "br.gov.tordetra.sped.fiscalpva", name = "OieMetadadosV1")
public class OieMetadadosV1
{

    private String uf;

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
