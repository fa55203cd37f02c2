/*
 * Holds one bookkeeping identification record as strings. Setters store values unchanged, and each
 * getter decides at read time how to show its field. Some getters return the stored string; the
 * others turn the stored code into display text through an enum, a singleton table lookup, a fixed
 * switch or the CNPJ formatter. Because nothing is converted on write, a getter's output always
 * reflects the last value set.
 */
package br.gov.tordetra.sped.contabilpva.relatorios.v8.dadosidentificacaoecd.entidades;

import br.gov.tordetra.sped.contabilpva.dominio.constantes.EnumFinalidadeEscrituracao;
import br.gov.tordetra.sped.contabilpva.dominio.constantes.EnumFormaEscrituracao;
import br.gov.tordetra.sped.contabilpva.infra.persistencia.tabelas.TabelaInicioPeriodo;
import br.gov.tordetra.sped.contabilpva.infra.persistencia.tabelas.TabelaSituacao;
import br.gov.tordetra.sped.contabilpva.infra.persistencia.tabelas.TabelaTipoPlanoEcf;
import br.gov.tordetra.comum.util.Formatador;
import br.gov.tordetra.vepxml.persistencia.datasource.ItemDataSourceComValidade;

/**
 * Report bean for one identification record; several getters turn stored codes into display text.
 */
public class DadosIdentificacaoECD {

	/**
	 * Stored code, not text; the getter maps it.
	 */
	private String finalidade;
	private String forma;
	private String codScpFormatado;
	private String versaoLeiaute;
	private String nroOrdem;
	private String naturezaLivro;
	private String nire;
	private String UF;
	private String nomeEmpresarial ;
	private String inicioPeriodo;
	private String situacaoEspecial;
	private String tipoECD;
	private String grandePorte;
	private String moedaFuncional;
	private String ecdConsolidadas;
	private String modalidadeECD;
	/**
	 * Code looked up in TabelaTipoPlanoEcf when read.
	 */
	private String codigoPlanoReferencial; 



	/**
	 * String.matches tests the whole string, so "1" gives Integer 1 and its enum description,
	 * while "01" or " 1" fail the test and are returned as they are.
	 */
	public String getFinalidade() {
		// Only "0" and "1" are mapped to a description; any other value is shown as stored. A null
		// value throws NullPointerException here.
		if (finalidade.matches("0|1"))
			return EnumFinalidadeEscrituracao.get(Integer.valueOf(finalidade)).getDescricao();
		else
			return finalidade;
	}
	public void setFinalidade(String finalidade) {
		this.finalidade = finalidade;
	}

	public String getForma() {
		// Shown as code and description, e.g. "G - <description>"; the lookup result is used
		// without a null check.
		return forma + " - " + EnumFormaEscrituracao.getFormaEscrituracaoPeloCodigo(forma).getDescricao();
	}
	public void setForma(String forma) {
		this.forma = forma;
	}
	
	public String getVersaoLeiaute() {
		return versaoLeiaute;
	}
	public void setVersaoLeiaute(String versaoLeiaute) {
		this.versaoLeiaute = versaoLeiaute;
	}

	public String getNroOrdem() {
		return nroOrdem;
	}
	/**
	 * Parameter name differs from the field, but it sets nroOrdem.
	 */
	public void setNroOrdem(String numeroOrdem) {
		this.nroOrdem = numeroOrdem;
	}

	public String getNaturezaLivro() {
		return naturezaLivro;
	}
	public void setNaturezaLivro(String naturezaLivro) {
		this.naturezaLivro = naturezaLivro;
	}
	
	public String getInicioPeriodo() {
		// Any failure in the table lookup, including a code that is missing or null, falls back to
		// the raw stored code.
		try{
			TabelaInicioPeriodo tab = TabelaInicioPeriodo.obterUnicaInstancia();
			// The cast, a null item and a null code all raise exceptions that the catch below
			// turns into the raw code. On success the code and description are joined by "-" with
			// no spaces, unlike getForma's " - ".
			ItemDataSourceComValidade item = (ItemDataSourceComValidade) tab.getItem(inicioPeriodo);
			return item.getCodigo() + "-" + item.getDescricao() ;
		}
		catch (Exception e) {
			return this.inicioPeriodo;
		}

	}
	public void setInicioPeriodo(String inicioPeriodo) {
		this.inicioPeriodo = inicioPeriodo;
	}
	
	public String getSituacaoEspecial() {
		try{
			// Same lookup-and-fallback pattern as getInicioPeriodo, against TabelaSituacao. A null
			// field is returned as null here instead of throwing, unlike the switch getters.
			TabelaSituacao tab = TabelaSituacao.obterUnicaInstancia();
			ItemDataSourceComValidade item = (ItemDataSourceComValidade) tab.getItem(situacaoEspecial);
			return item.getCodigo() + "-" + item.getDescricao();
		}
		catch (Exception e) {
			return this.situacaoEspecial;
		}
	}
	public void setSituacaoEspecial(String situacaoEspecial) {
		this.situacaoEspecial = situacaoEspecial;
	}

	public String getTipoECD() {
		// Switching on a null String throws NullPointerException; unknown codes give an empty
		// string. The same holds for the switches below.
		switch (tipoECD) {
		case "0":
			return "0-ECD de empresa não participante de SCP como sócio ostensivo";
		case "1":
			return "1-ECD de empresa participante de SCP como sócio ostensivo";
		case "2":
			return "2-ECD da SCP";
		default:
			return "";
		}
	}
	public void setTipoECD(String tipoECD) {
		this.tipoECD = tipoECD;
	}
	
	public String getGrandePorte() {
		// Only the exact strings "0" and "1" match. "2" or " 0" gives the empty string.
		switch (grandePorte) {
		case "0":
			return "0-Empresa não é entidade sujeita a auditoria independente";
		case "1":
			return "1-Empresa é entidade sujeita a auditoria independente  Ativo Total superior a R$ 240.000.000,00 ou Receita Bruta Anual superior R$300.000.000,00.";
		default:
			return "";
		}
	}
	public void setGrandePorte(String grandePorte) {
		this.grandePorte = grandePorte;
	}
	
	public String getMoedaFuncional() {
		// Matching is case-sensitive, so "s" or "n" gives the empty string.
		switch (moedaFuncional) {
		case "S":
			return "S - Sim";
		case "N":
			return "N - Não";
		default:
			return "";
		}
	}
	public void setMoedaFuncional(String moedaFuncional) {
		this.moedaFuncional = moedaFuncional;
	}
	
	public String getEcdConsolidadas() {
		// Same S/N mapping as getMoedaFuncional.
		switch (ecdConsolidadas) {
		case "S":
			return "S - Sim";
		case "N":
			return "N - Não";
		default:
			return "";
		}
	}
	/**
	 * Parameter name differs from the field, but it sets ecdConsolidadas.
	 */
	public void setEcdConsolidadas(String ecdsConsolidadas) {
		this.ecdConsolidadas = ecdsConsolidadas;
	}
	
	public String getModalidadeECD() {
		// "0" and "1" map to centralized and decentralized; anything else gives the empty string.
		switch (modalidadeECD) {
		case "0":
			return "0-Escrituração Centralizada";
		case "1":
			return "1-Escrituração Descentralizada";
		default:
			return "";
		}
	}
	public void setModalidadeECD(String modalidadeECD) {
		this.modalidadeECD = modalidadeECD;
	}
	
	public String getCodigoPlanoReferencial() {
		try{
			// Same fallback rule as the other table getters: any exception returns the stored
			// code, null included.
			TabelaTipoPlanoEcf tab = TabelaTipoPlanoEcf.obterUnicaInstancia();
			ItemDataSourceComValidade item = (ItemDataSourceComValidade) tab.getItem(codigoPlanoReferencial);
			return item.getCodigo() + "-" + item.getDescricao();
		}
		catch (Exception e) {
			return this.codigoPlanoReferencial;
		}
	}
	public void setCodigoPlanoReferencial(String codigoPlanoReferencial) {
		this.codigoPlanoReferencial = codigoPlanoReferencial;
	}
	
	public String getNire() {
		return nire;
	}
	public void setNire(String nire) {
		this.nire = nire;
	}

	public String getNomeEmpresarial() {
		return nomeEmpresarial;
	}
	public void setNomeEmpresarial(String nomeEmpresarial) {
		this.nomeEmpresarial = nomeEmpresarial;
	}
	/**
	 * The getter and setter are named getUF and setUF to match the field UF.
	 */
	public String getUF() {
		return UF;
	}
	public void setUF(String uF) {
		this.UF = uF;
	}
	
	public String getCodScpFormatado() {
		// The stored value is passed to the CNPJ formatter, so the field is expected to hold a
		// CNPJ.
		return Formatador.getCNPJFormatado(codScpFormatado);
	}
	/**
	 * Stores the unformatted value; formatting happens only in the getter.
	 */
	public void setCodScpFormatado(String codScpFormatado) {
		this.codScpFormatado = codScpFormatado;
	}
}
