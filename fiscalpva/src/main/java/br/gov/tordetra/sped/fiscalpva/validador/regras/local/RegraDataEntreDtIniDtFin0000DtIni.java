/*
 * Applies the 0000 DT_INI to DT_FIN range check to DT_INI.
 */
package br.gov.tordetra.sped.fiscalpva.validador.regras.local;

public class RegraDataEntreDtIniDtFin0000DtIni extends RegraDataEntreDtIniDtFin0000Abstrata {

	@Override
	public String getCampoData() {
		return "DT_INI";
	}

}
