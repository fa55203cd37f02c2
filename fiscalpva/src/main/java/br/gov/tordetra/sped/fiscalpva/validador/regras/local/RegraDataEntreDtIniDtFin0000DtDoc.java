/*
 * Applies the 0000 DT_INI to DT_FIN range check to DT_DOC.
 */
package br.gov.tordetra.sped.fiscalpva.validador.regras.local;

public class RegraDataEntreDtIniDtFin0000DtDoc extends RegraDataEntreDtIniDtFin0000Abstrata {

	@Override
	public String getCampoData() {
		return "DT_DOC";
	}
}
