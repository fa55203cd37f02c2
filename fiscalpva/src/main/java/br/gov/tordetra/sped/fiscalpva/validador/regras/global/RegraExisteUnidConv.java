/*
 * Applies the same 0190 UNID check as RegraExisteUnid, to field UNID_CONV.
 */
package br.gov.tordetra.sped.fiscalpva.validador.regras.global;

/**
 * Classe para UNID_CONV
 */
public class RegraExisteUnidConv extends RegraExisteUnid {

	@Override
	public String getCampoFonte() {
		return "UNID_CONV";
	}
	
}
