/*
 * Holds one child line of a DadosRespectivoConsumo list: the type, description, code and unit of
 * the consumed item as text, with BigDecimal CONSUMO_ESTABELECIMENTO and CONSUMO_TERCEIROS values.
 * Only the type getter transforms its value.
 */
package br.gov.tordetra.sped.fiscalpva.relatorios.ato010.rcpe.entidades;

import java.math.BigDecimal;

public class FilhosRespectivoConsumo {

	private String TIPO_CONSUMIDA;
	private String DESCRICAO_CONSUMIDA;
	private String CODIGO_CONSUMIDA;
	private String UNIDADE_MEDIDA_CONSUMIDA;
	private BigDecimal CONSUMO_ESTABELECIMENTO;
	private BigDecimal CONSUMO_TERCEIROS;

	public String getTIPO_CONSUMIDA() {
		// Joins the raw code with the EnumTipoProdutos description found for it. Without a null
		// guard, an unset type reads "null - null", and "07" reads "07 - Material de Uso e
		// Consumo".
		return TIPO_CONSUMIDA + " - " + EnumTipoProdutos.get(TIPO_CONSUMIDA);
	}

	public void setTIPO_CONSUMIDA(String tIPO_CONSUMIDA) {
		TIPO_CONSUMIDA = tIPO_CONSUMIDA;
	}

	public String getDESCRICAO_CONSUMIDA() {
		return DESCRICAO_CONSUMIDA;
	}

	public void setDESCRICAO_CONSUMIDA(String dESCRICAO_CONSUMIDA) {
		DESCRICAO_CONSUMIDA = dESCRICAO_CONSUMIDA;
	}

	public String getCODIGO_CONSUMIDA() {
		return CODIGO_CONSUMIDA;
	}

	public void setCODIGO_CONSUMIDA(String cODIGO_CONSUMIDA) {
		CODIGO_CONSUMIDA = cODIGO_CONSUMIDA;
	}

	public String getUNIDADE_MEDIDA_CONSUMIDA() {
		return UNIDADE_MEDIDA_CONSUMIDA;
	}

	public void setUNIDADE_MEDIDA_CONSUMIDA(String uNIDADE_MEDIDA_CONSUMIDA) {
		UNIDADE_MEDIDA_CONSUMIDA = uNIDADE_MEDIDA_CONSUMIDA;
	}

	/**
	 * Separate from the parent record's field of the same name; setting one does not change the
	 * other.
	 */
	public BigDecimal getCONSUMO_ESTABELECIMENTO() {
		return CONSUMO_ESTABELECIMENTO;
	}

	public void setCONSUMO_ESTABELECIMENTO(BigDecimal cONSUMO_ESTABELECIMENTO) {
		CONSUMO_ESTABELECIMENTO = cONSUMO_ESTABELECIMENTO;
	}

	public BigDecimal getCONSUMO_TERCEIROS() {
		return CONSUMO_TERCEIROS;
	}

	public void setCONSUMO_TERCEIROS(BigDecimal cONSUMO_TERCEIROS) {
		CONSUMO_TERCEIROS = cONSUMO_TERCEIROS;
	}

}
