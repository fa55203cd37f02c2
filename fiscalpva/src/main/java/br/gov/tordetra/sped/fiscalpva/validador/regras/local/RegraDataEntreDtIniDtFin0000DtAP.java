/*
 * Applies the 0000 DT_INI to DT_FIN range check to DT_A_P.
 */
package br.gov.tordetra.sped.fiscalpva.validador.regras.local;

public class RegraDataEntreDtIniDtFin0000DtAP extends RegraDataEntreDtIniDtFin0000Abstrata {

	@Override
	public String getCampoData() {
		return "DT_A_P";
	}
}
