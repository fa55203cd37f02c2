/*
 * Data holder that adds three text fields to the C100 entry observation record it extends. Each
 * field has a plain getter and setter and stays null until set.
 */
package br.gov.tordetra.sped.fiscalpva.relatorios.ato010.docsfiscaisentrada.entidades;

import br.gov.tordetra.sped.fiscalpva.relatorios.ato002.docsfiscaisentrada.entidades.ObservacoesEntrada_C100;

public class OIEConsumidorFinal extends ObservacoesEntrada_C100 {
	
	/**
	 * Held as String rather than a numeric type, so any number formatting is left to the caller
	 * that sets it.
	 */
	private String fcpDestino;
	
	private String icmsDestino;
	
	private String icmsRemetente;
	
	public OIEConsumidorFinal() {
    super();
  }
	
	public String getFcpDestino() {
		return fcpDestino;
	}

	public void setFcpDestino(String fcpDestino) {
		this.fcpDestino = fcpDestino;
	}

	public String getIcmsDestino() {
		return icmsDestino;
	}

	public void setIcmsDestino(String icmsDestino) {
		this.icmsDestino = icmsDestino;
	}

	public String getIcmsRemetente() {
		return icmsRemetente;
	}

	public void setIcmsRemetente(String icmsRemetente) {
		this.icmsRemetente = icmsRemetente;
	}
}
