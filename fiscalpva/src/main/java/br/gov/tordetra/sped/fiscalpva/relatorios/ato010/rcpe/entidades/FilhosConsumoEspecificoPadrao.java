/*
 * Holds one child line of a DadosConsumoEspecificoPadrao list: type, description, code and unit as
 * text, plus the BigDecimal values CONSUMO_ESPECIFICO and PERDA_PERCENTUAL, all read and written
 * through accessors.
 */
package br.gov.tordetra.sped.fiscalpva.relatorios.ato010.rcpe.entidades;

import java.math.BigDecimal;

public class FilhosConsumoEspecificoPadrao {

	private String TIPO_CONSUMO;
	private String DESCRICAO_CONSUMO;
	private String CODIGO_CONSUMO;
	private String UNIDADE_MEDIDA_CONSUMO;
	private BigDecimal CONSUMO_ESPECIFICO;
	private BigDecimal PERDA_PERCENTUAL;

	public String getTIPO_CONSUMO() {
		// There is no null guard here, unlike DadosProducaoEstoque.getTIPO: an unset type gives
		// "null - null", and "01" gives "01 - Matéria-Prima".
		return TIPO_CONSUMO + " - " + EnumTipoProdutos.get(TIPO_CONSUMO);
	}

	public void setTIPO_CONSUMO(String tIPO_CONSUMO) {
		TIPO_CONSUMO = tIPO_CONSUMO;
	}

	public String getDESCRICAO_CONSUMO() {
		return DESCRICAO_CONSUMO;
	}

	public void setDESCRICAO_CONSUMO(String dESCRICAO_CONSUMO) {
		DESCRICAO_CONSUMO = dESCRICAO_CONSUMO;
	}

	public String getCODIGO_CONSUMO() {
		return CODIGO_CONSUMO;
	}

	/**
	 * The parameter name differs from the field, but the value is stored in CODIGO_CONSUMO.
	 */
	public void setCODIGO_CONSUMO(String cODIGO_CONSUMIDA) {
		CODIGO_CONSUMO = cODIGO_CONSUMIDA;
	}

	public String getUNIDADE_MEDIDA_CONSUMO() {
		return UNIDADE_MEDIDA_CONSUMO;
	}

	public void setUNIDADE_MEDIDA_CONSUMO(String uNIDADE_MEDIDA_CONSUMIDA) {
		UNIDADE_MEDIDA_CONSUMO = uNIDADE_MEDIDA_CONSUMIDA;
	}

	public BigDecimal getCONSUMO_ESPECIFICO() {
		return CONSUMO_ESPECIFICO;
	}

	public void setCONSUMO_ESPECIFICO(BigDecimal cONSUMO_ESPECIFICO) {
		CONSUMO_ESPECIFICO = cONSUMO_ESPECIFICO;
	}

	/**
	 * Stored and returned as given; nothing here scales it or checks its range as a percentage.
	 */
	public BigDecimal getPERDA_PERCENTUAL() {
		return PERDA_PERCENTUAL;
	}

	public void setPERDA_PERCENTUAL(BigDecimal pERDA_PERCENTUAL) {
		PERDA_PERCENTUAL = pERDA_PERCENTUAL;
	}

}
