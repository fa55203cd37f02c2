/*
 * JAXB-bound description of an escrituração, written entirely as XML attributes read straight from
 * the fields: layout version, start and end dates, finalidade and perfil.
 */
package br.gov.tordetra.sped.fiscalpva.dominio.metadados.v1;

import br.gov.tordetra.comum.xml.jaxb.AdapterDateSomenteData;

import java.util.Date;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.adapters.XmlJavaTypeAdapter;

/**
 * It has no XmlRootElement, so it appears in XML only nested inside another element, such as
 * escrituracao in EscrituracaoMetadadosTransmissaoV1.
 */
@XmlAccessorType(XmlAccessType.FIELD)
public class EscrituracaoXMLV1
{

    @XmlAttribute
    private String versaoLeiauteEsc;
    /**
     * Conversion between Date and attribute text is left to AdapterDateSomenteData; dtFim uses the
     * same adapter, so both dates share one format.
     */
    @XmlJavaTypeAdapter(type = Date.class, value = AdapterDateSomenteData.class)
    @XmlAttribute
    private Date dtIni;
    @XmlJavaTypeAdapter(type = Date.class, value = AdapterDateSomenteData.class)
    @XmlAttribute
    private Date dtFim;
    /**
     * A boxed Integer, so a missing attribute reads back as null rather than 0.
     */
    @XmlAttribute
    private Integer finalidade;
    @XmlAttribute
    private String perfil;

    public String getVersaoLeiauteEsc()
    {
        return versaoLeiauteEsc;
    }

    public void setVersaoLeiauteEsc(String versaoLeiauteEsc)
    {
        this.versaoLeiauteEsc = versaoLeiauteEsc;
    }

    public Date getDtIni()
    {
        return dtIni;
    }

    public void setDtIni(Date dtIni)
    {
        this.dtIni = dtIni;
    }

    public Date getDtFim()
    {
        return dtFim;
    }

    public void setDtFim(Date dtFim)
    {
        this.dtFim = dtFim;
    }

    public Integer getFinalidade()
    {
        return finalidade;
    }

    public void setFinalidade(Integer finalidade)
    {
        this.finalidade = finalidade;
    }
    
    public String getPerfil()
    {
        return perfil;
    }

    public void setPerfil(String perfil)
    {
        this.perfil = perfil;
    }
}
