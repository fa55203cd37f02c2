/*
 * Applies the 0000 record's DT_INI to DT_FIN range check to DT_REGISTRO.
 */
package br.gov.tordetra.sped.fiscalpva.validador.regras.local;

public class RegraDataEntreDtIniDtFin0000DtRegistro extends RegraDataEntreDtIniDtFin0000Abstrata {

	@Override
	public String getCampoData() {
		return "DT_REGISTRO";
	}
}
