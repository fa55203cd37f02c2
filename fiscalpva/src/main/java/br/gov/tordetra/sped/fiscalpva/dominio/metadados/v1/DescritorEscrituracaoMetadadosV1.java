/*
 * JAXB binding of the layout descriptor reference in the metadata: id and versao, both strings
 * written as attributes.
 */
package br.gov.tordetra.sped.fiscalpva.dominio.metadados.v1;

import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlType;

/**
 * Identificador e versão do descritor de leiaute usado na validação, nos metadados.
 */
@XmlType(namespace = "br.gov.tordetra.sped.fiscalpva", name = "DescritorEscrituracaoMetadadosV1")
public class DescritorEscrituracaoMetadadosV1
{

    private String id;

    private String versao;

    @XmlAttribute
    public String getId()
    {
        return id;
    }

    public void setId(String id)
    {
        this.id = id;
    }

    /**
     * Kept as text, so the version travels exactly as set; JAXB applies no numeric conversion.
     */
    @XmlAttribute
    public String getVersao()
    {
        return versao;
    }

    public void setVersao(String versao)
    {
        this.versao = versao;
    }
}
