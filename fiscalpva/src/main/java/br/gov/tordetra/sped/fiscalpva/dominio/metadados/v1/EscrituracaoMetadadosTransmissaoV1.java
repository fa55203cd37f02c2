/*
 * JAXB binding for the metadadosEscrituracao root element. versao and versaoPVA become attributes,
 * and the metadadosValidacao, escrituracao and contribuinte children are written in that order.
 * Binding reads the fields directly, not the getters and setters. So the accessor pair named
 * ValidacaoMetadados can differ from the field name metadadosValidacao without changing the XML.
 */
package br.gov.tordetra.sped.fiscalpva.dominio.metadados.v1;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

/**
 * propOrder lists field names, so renaming a field without updating this list makes building the
 * JAXB context fail.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "ListasVersoesTabelas", propOrder = { "metadadosValidacao", "escrituracao", "contribuinte" })
@XmlRootElement(name = "metadadosEscrituracao")
public class EscrituracaoMetadadosTransmissaoV1
{

    @XmlAttribute
    //versão do xml
    private String versao;
    @XmlAttribute
    //versão do PVA
    private String versaoPVA;
    // With field access, a null child is left out of the output when marshalling, and an absent
    // element leaves the field null on reading.
    @XmlElement(name = "contribuinte")
    private ContribuinteMetadadosV1 contribuinte;

    @XmlElement(name = "escrituracao")
    private EscrituracaoXMLV1 escrituracao;
    @XmlElement(name = "metadadosValidacao")
    private ValidacaoMetadadosV1 metadadosValidacao;

    public EscrituracaoXMLV1 getEscrituracao()
    {
        return escrituracao;
    }

    public void setEscrituracao(EscrituracaoXMLV1 escrituracao)
    {
        this.escrituracao = escrituracao;
    }

    public ContribuinteMetadadosV1 getContribuinte()
    {
        return contribuinte;
    }

    public void setContribuinte(ContribuinteMetadadosV1 contribuinte)
    {
        this.contribuinte = contribuinte;
    }

    public String getVersaoPVA()
    {
        return versaoPVA;
    }

    public void setVersaoPVA(String versaoPVA)
    {
        this.versaoPVA = versaoPVA;
    }

    public String getVersao()
    {
        return versao;
    }

    public void setVersao(String versao)
    {
        this.versao = versao;
    }

    public void setValidacaoMetadados(ValidacaoMetadadosV1 validacaoMetadados)
    {
        this.metadadosValidacao = validacaoMetadados;
    }

    public ValidacaoMetadadosV1 getValidacaoMetadados()
    {
        return this.metadadosValidacao;
    }

}
