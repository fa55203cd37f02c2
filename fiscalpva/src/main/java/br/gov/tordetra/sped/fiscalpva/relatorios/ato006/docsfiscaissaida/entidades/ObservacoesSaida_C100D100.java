/*
 * Extends ObservacoesSaida_C100 with one more String field, idRegD195, read and written through a
 * plain getter and setter pair.
 */
package br.gov.tordetra.sped.fiscalpva.relatorios.ato006.docsfiscaissaida.entidades;

import br.gov.tordetra.sped.fiscalpva.relatorios.ato002.docsfiscaissaida.entidades.ObservacoesSaida_C100;

public class ObservacoesSaida_C100D100 extends ObservacoesSaida_C100 {

	private String idRegD195;

	public String getIdRegD195() {
		return idRegD195;
	}

	public void setIdRegD195(String idRegD195) {
		this.idRegD195 = idRegD195;
	}

}
