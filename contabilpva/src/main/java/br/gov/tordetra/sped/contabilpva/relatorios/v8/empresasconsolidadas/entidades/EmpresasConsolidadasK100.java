/*
 * Holds one K100 row of the consolidated-companies report as a plain bean whose getters feed the
 * report fields. Most getters return the stored value unchanged. Three of them derive display text
 * instead: the CNPJ base and the SCP code pass through Formatador on each read, and the
 * consolidation period is rebuilt from the two K030 dates. imprimeCabecalho starts as false and
 * changes only through its setter.
 */
package br.gov.tordetra.sped.contabilpva.relatorios.v8.empresasconsolidadas.entidades;

import br.gov.tordetra.comum.util.Formatador;

import java.util.Date;

public class EmpresasConsolidadasK100 {

    private String ID;
    private String pais;
    private Date dtIniK030;
    private Date dtFinK030;
    private String periodoConsolidacao;
    private String codigoEmpresa;
    private String cnpjBase;
    private String nomeEmpresarial;
    private String nomeEmpresarialDetail;
    private String participacaoTotal;
    private String eventoSocietarioSN;
    private String consolidacao;
    private Date dataInicial;
    private Date dataFinal;
    private String codScpFormatado;
    /**
     * Starts as false until setImprimeCabecalho is called with true.
     */
    private boolean imprimeCabecalho = false;


    public String getID() {
        return ID;
    }

    public void setID(String iD) {
        ID = iD;
    }

    public String getPais() {
        return pais;
    }

    public void setPais(String pais) {
        this.pais = pais;
    }

    public String getCodigoEmpresa() {
        return codigoEmpresa;
    }

    public void setCodigoEmpresa(String codigoEmpresa) {
        this.codigoEmpresa = codigoEmpresa;
    }

    public String getCnpjBase() {
        // Keeps the value as it was set and applies Formatador.getCPF_CNPJ on every read, so
        // callers of the getter never see the stored form.
        return Formatador.getCPF_CNPJ(this.cnpjBase);
    }

    public void setCnpjBase(String cnpjBase) {
        this.cnpjBase = cnpjBase;
    }

    public String getNomeEmpresarial() {
        return nomeEmpresarial;
    }

    public void setNomeEmpresarial(String nomeEmpresarial) {
        this.nomeEmpresarial = nomeEmpresarial;
    }

    public String getNomeEmpresarialDetail() {
        return nomeEmpresarialDetail;
    }

    public void setNomeEmpresarialDetail(String nomeEmpresarialDetail) {
        this.nomeEmpresarialDetail = nomeEmpresarialDetail;
    }

    public String getParticipacaoTotal() {
        return participacaoTotal;
    }

    public void setParticipacaoTotal(String participacaoTotal) {
        this.participacaoTotal = participacaoTotal;
    }

    public String getEventoSocietarioSN() {
        return eventoSocietarioSN;
    }

    public void setEventoSocietarioSN(String eventoSocietarioSN) {
        this.eventoSocietarioSN = eventoSocietarioSN;
    }

    public String getConsolidacao() {
        return consolidacao;
    }

    public void setConsolidacao(String consolidacao) {
        this.consolidacao = consolidacao;
    }

    public Date getDataInicial() {
        return dataInicial;
    }

    public void setDataInicial(Date dataInicial) {
        this.dataInicial = dataInicial;
    }

    public Date getDataFinal() {
        return dataFinal;
    }

    public void setDataFinal(Date dataFinal) {
        this.dataFinal = dataFinal;
    }

    public Date getDtIniK030() {
        return this.dtIniK030;
    }

    public void setDtIniK030(Date dtIniK030) {
        this.dtIniK030 = dtIniK030;
    }

    public Date getDtFinK030() {
        return this.dtFinK030;
    }

    public void setDtFinK030(Date dtFinK030) {
        this.dtFinK030 = dtFinK030;
    }

    public String getPeriodoConsolidacao() {
        // Rebuilds the text on each call from dtIniK030 and dtFinK030, joined by " a ", and stores
        // it in the field. Any value passed to setPeriodoConsolidacao is therefore replaced on the
        // next read, and changing either K030 date changes the next result.
        this.periodoConsolidacao = Formatador.dateParaString(getDtIniK030()) + " a " + Formatador.dateParaString(getDtFinK030());
        return this.periodoConsolidacao;
    }

    public void setPeriodoConsolidacao(String periodoConsolidado) {
        // The value set here holds only until getPeriodoConsolidacao is next called, since that
        // getter overwrites it.
        this.periodoConsolidacao = periodoConsolidado;
    }

	public String getCodScpFormatado() {
		// Applies Formatador.getCNPJFormatado to the stored code on every read, not getCPF_CNPJ as
		// getCnpjBase does.
		return Formatador.getCNPJFormatado(codScpFormatado);
	}

	public void setCodScpFormatado(String codScpFormatado) {
		this.codScpFormatado = codScpFormatado;
	}

	public boolean isImprimeCabecalho() {
		return imprimeCabecalho;
	}

	public void setImprimeCabecalho(boolean imprimeCabecalho) {
		this.imprimeCabecalho = imprimeCabecalho;
	}

}
