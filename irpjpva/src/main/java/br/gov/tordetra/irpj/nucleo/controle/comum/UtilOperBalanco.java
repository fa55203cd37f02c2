/*
 * Writes a decimal amount into a balance record field. Empty input counts as zero. The value is
 * rounded half-up to the field's decimal places and stored without its sign, with a comma as the
 * decimal mark. When the record defines a matching "IND_" field, that field carries the sign: "D"
 * for zero or more and "C" for less than zero.
 */
package br.gov.tordetra.irpj.nucleo.controle.comum;

import br.gov.tordetra.vepxml.nucleo.descritorescrituracao.metadados.MetadadosCampo;
import br.gov.tordetra.vepxml.nucleo.entidade.Campo;
import br.gov.tordetra.vepxml.nucleo.entidade.Registro;

import java.math.BigDecimal;
import java.math.RoundingMode;

public class UtilOperBalanco {
	public static void atualizarSomaBalanco(Registro registroBalanco, String valorCampo, String nomeCampo) {
		if(Campo.verificaVazio(valorCampo)) {
			valorCampo = "0";
		}
		BigDecimal soma = new BigDecimal(valorCampo);
		// informar IND_ como devedor se o valor maior ou igual a 0 e credor se menor
		MetadadosCampo metadadosCampo = registroBalanco.getMetadadosRegistro().getMetadadosCampo(nomeCampo);
		boolean temIndicador = temIndicador(registroBalanco, metadadosCampo);
		if(temIndicador) {
			registroBalanco.getCampo("IND_" + nomeCampo).setValor("D");
			if(soma.compareTo(BigDecimal.ZERO) < 0) {
				registroBalanco.getCampo("IND_" + nomeCampo).setValor("C");
			}
		}
		// The indicator is set from the unrounded value. For example, -0.001 at 2 places gives "C"
		// but is stored as "0,00", while -12.345 rounds to -12.35 and is stored as "12,35".
		soma = soma.setScale(metadadosCampo.getCasasDecimais(), RoundingMode.HALF_UP);

		registroBalanco.getCampo(nomeCampo).setValor(soma.abs().toPlainString().replace('.', ','));
	}

	/**
	 * True when the record's layout has a field whose id is "IND_" followed by the given field's
	 * id.
	 */
	public static boolean temIndicador(Registro registro, MetadadosCampo metadadosCampo) {
		if (registro.getMetadadosRegistro().getMetadadosCampo("IND_" + metadadosCampo.getId()) != null) {
			return true;
		}
		return false;
	}
}
