/*
 * Holds one elimination entry that carries a parent id in idPaiK310, company and account codes,
 * and an eliminated value. Every field is stored and returned as given except the situation code,
 * which is turned into a label when read.
 */
package br.gov.tordetra.sped.contabilpva.relatorios.v8.saldocontasconsolidadas.entidades;

import java.math.BigDecimal;

public class SubSaldoContasConsolidadasK315 {

	private String idK315;
	/**
	 * This parent id is stored exactly as given; nothing here checks it against any K310 entry.
	 */
	private String idPaiK310;
	private String codigoEmpresa;
	private String codigoConta;
	private BigDecimal valorEliminado;
	private String situacaoEliminado;

	public String getIdK315() {
		return idK315;
	}

	public void setIdK315(String idK315) {
		this.idK315 = idK315;
	}

	public String getCodigoEmpresa() {
		return codigoEmpresa;
	}

	public void setCodigoEmpresa(String codigoEmpresa) {
		this.codigoEmpresa = codigoEmpresa;
	}

	public String getCodigoConta() {
		return codigoConta;
	}

	public void setCodigoConta(String codigoConta) {
		this.codigoConta = codigoConta;
	}

	public BigDecimal getValorEliminado() {
		return valorEliminado;
	}

	public void setValorEliminado(BigDecimal valorEliminado) {
		this.valorEliminado = valorEliminado;
	}

	public String getSituacaoEliminado() {

		// The mapping ignores case and returns "D - Devedor" or "C - Credor". Any other code, such
		// as "X", returns an empty string. toUpperCase runs on the field, so it must be non-null
		// before this is called.
		switch (situacaoEliminado.toUpperCase()) {
		case "D":
			return "D - Devedor";
		case "C":
			return "C - Credor";
		default:
			return "";
		}
	}

	public void setSituacaoEliminado(String situacaoEliminado) {
		this.situacaoEliminado = situacaoEliminado;
	}

	public String getIdPaiK310() {
		return idPaiK310;
	}

	public void setIdPaiK310(String idPaiK310) {
		this.idPaiK310 = idPaiK310;
	}

}
