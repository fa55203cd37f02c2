/*
 * Holds one elimination entry that carries a parent id in idPaiK300, a company code and an
 * eliminated value. Only the situation code is changed on read, where it is expanded into a label.
 */
package br.gov.tordetra.sped.contabilpva.relatorios.v8.saldocontasconsolidadas.entidades;

import java.math.BigDecimal;

public class SubSaldoContasConsolidadasK310 {

	private String idK310;
	private String idPaiK300;
	private String codigoEmpresa;
	private BigDecimal valorEliminado;
	private String situacaoEliminado;

	public String getIdK310() {
		return idK310;
	}

	public void setIdK310(String idK310) {
		this.idK310 = idK310;
	}

	public String getIdPaiK300() {
		return idPaiK300;
	}

	public void setIdPaiK300(String idPaiK300) {
		this.idPaiK300 = idPaiK300;
	}

	public String getCodigoEmpresa() {
		return codigoEmpresa;
	}

	public void setCodigoEmpresa(String codigoEmpresa) {
		this.codigoEmpresa = codigoEmpresa;
	}

	public BigDecimal getValorEliminado() {
		return valorEliminado;
	}

	public void setValorEliminado(BigDecimal valorEliminado) {
		this.valorEliminado = valorEliminado;
	}

	public String getSituacaoEliminado() {

		// Uses the same mapping as the K300 eliminated situation: "c" or "C" gives "C - Credor"
		// and any other code gives an empty string. The setter must supply a non-null code first,
		// because toUpperCase runs on it.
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

}
