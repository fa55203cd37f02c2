/*
 * Holds one child stock row of a correction record: three String fields and two BigDecimal amounts
 * behind plain accessors. Only the date setter changes its input before storing it.
 */
package br.gov.tordetra.sped.fiscalpva.relatorios.ato011.rcpe.entidades;

import br.gov.tordetra.sped.fiscalpva.dominio.util.formatador.Formatador;

import java.math.BigDecimal;

public class FilhosCorrecaoApontamentoEstoque {
	
	private String DATA_ANTERIOR_ESTOQUE;
	private String TIPO_ESTOQUE;
	private String PARTICIPANTE;
	private BigDecimal CORRECAO_POSITIVA;
	private BigDecimal CORRECAO_NEGATIVA;
	
	public String getDATA_ANTERIOR_ESTOQUE() {
		return DATA_ANTERIOR_ESTOQUE;
	}
	/**
	 * Unlike the other setters in this class, this one stores the result of
	 * Formatador.strDataParaString, not the argument. The getter therefore returns the converted
	 * text, which may not equal the string the caller passed in.
	 */
	public void setDATA_ANTERIOR_ESTOQUE(String dATA_ANTERIOR_ESTOQUE) {
		DATA_ANTERIOR_ESTOQUE = Formatador.strDataParaString(dATA_ANTERIOR_ESTOQUE);;
	}
	public String getTIPO_ESTOQUE() {
		return TIPO_ESTOQUE;
	}
	public void setTIPO_ESTOQUE(String tIPO_ESTOQUE) {
		TIPO_ESTOQUE = tIPO_ESTOQUE;
	}
	
	public String getPARTICIPANTE() {
		return PARTICIPANTE;
	}
	public void setPARTICIPANTE(String pARTICIPANTE) {
		PARTICIPANTE = pARTICIPANTE;
	}
	public BigDecimal getCORRECAO_POSITIVA() {
		return CORRECAO_POSITIVA;
	}
	public void setCORRECAO_POSITIVA(BigDecimal cORRECAO_POSITIVA) {
		CORRECAO_POSITIVA = cORRECAO_POSITIVA;
	}
	public BigDecimal getCORRECAO_NEGATIVA() {
		return CORRECAO_NEGATIVA;
	}
	public void setCORRECAO_NEGATIVA(BigDecimal cORRECAO_NEGATIVA) {
		CORRECAO_NEGATIVA = cORRECAO_NEGATIVA;
	}
	
	
	
}
