/*
 * JAXB bean for one entry in ValidacaoMetadadosV1's tabelasExternas list. It is written as a
 * tabelaExterna element whose id, versao and ufs attributes come from the annotated getters.
 */
package br.gov.tordetra.sped.fiscalpva.dominio.metadados.v1;

import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlType;

/** 
 * Classe para armazenar informações que contenham a versão das tabelas externas nos metadados.
 * 
 */
@XmlType(namespace = "br.gov.tordetra.sped.fiscalpva", name = "TabelaExternaMetadosV1")
public class TabelaExternaMetadosV1
{

    private String id;

    /**
     * A boxed Long, so a missing versao attribute reads back as null, not 0.
     */
    private Long versao;

    private String ufs;

    @XmlAttribute
    public String getId()
    {
        return id;
    }

    public void setId(String id)
    {
        this.id = id;
    }

    @XmlAttribute
    public Long getVersao()
    {
        return versao;
    }

    public void setVersao(Long versao)
    {
        this.versao = versao;
    }

    @XmlAttribute
    public String getUfs()
    {
        return ufs;
    }

    public void setUfs(String ufs)
    {
        this.ufs = ufs;
    }

}
