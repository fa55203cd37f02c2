/*
 * Checks a field value against the sum of VL_MAT_TERC, VL_MAT_PROP, VL_SUB and VL_ISNT from the
 * same record, rounded to the field's decimal places, and returns an error carrying the expected
 * value when they differ.
 */
package br.gov.tordetra.sped.fiscalpva.validador.regras.local;

import br.gov.tordetra.sped.fiscalpva.validador.mensagem.MensagensValidador;
import br.gov.tordetra.vepxml.nucleo.entidade.Campo;
import br.gov.tordetra.vepxml.nucleo.entidade.Registro;
import br.gov.tordetra.vepxml.validador.resultado.FabricaInconsistencia;
import br.gov.tordetra.vepxml.validador.resultado.Resultado;
import br.gov.tordetra.vepxml.validador.resultado.Sucesso;
import br.gov.tordetra.vepxml.validador.validadores.campo.IValidadorCampoConteudo;
import br.gov.tordetra.vepxml.validador.validadores.registro.ValidadorAbstrato;

import java.math.BigDecimal;
import java.math.RoundingMode;

public class RegraApurVlDedBc extends ValidadorAbstrato implements IValidadorCampoConteudo {

	String idMsg = MensagensValidador.MSG_APUR_VL_DED_BC.name();

	@Override
	public Resultado validar(Campo campo, Registro registro) {
		String vlDedBc = campo.getValor();
		String vlMatTerc = registro.getCampo("VL_MAT_TERC").getValor();
		String vlMatProp = registro.getCampo("VL_MAT_PROP").getValor();
		String vlSub = registro.getCampo("VL_SUB").getValor();
		String vlIsnt = registro.getCampo("VL_ISNT").getValor();

		// All five fields are checked for emptiness before they are parsed below.
		if (Campo.verificaVazio(vlDedBc) || Campo.verificaVazio(vlMatTerc) || Campo.verificaVazio(vlMatProp)
				|| Campo.verificaVazio(vlSub) || Campo.verificaVazio(vlIsnt)) {
			return new Sucesso();
		}

		// Values use a decimal comma, so each comma is turned into a dot before parsing; text
		// BigDecimal cannot parse throws NumberFormatException.
		BigDecimal bdDedBc = new BigDecimal(vlDedBc.replace(',', '.'));
		BigDecimal bdVlMatTerc = new BigDecimal(vlMatTerc.replace(',', '.'));
		BigDecimal bdVlMatProp = new BigDecimal(vlMatProp.replace(',', '.'));
		BigDecimal bdVlSub = new BigDecimal(vlSub.replace(',', '.'));
		BigDecimal bdVlIsnt = new BigDecimal(vlIsnt.replace(',', '.'));

		BigDecimal valorEsperado = bdVlMatTerc.add(bdVlMatProp).add(bdVlSub).add(bdVlIsnt);
		// Only the sum is rounded, using HALF_UP: 10.005 with 2 decimal places becomes 10.01,
		// while the field value keeps its own scale.
		valorEsperado = valorEsperado.setScale(campo.getMetadadosCampo().getCasasDecimais(), RoundingMode.HALF_UP);

		// compareTo ignores scale, so 10,0 matches 10,00 where equals would not.
		if (bdDedBc.compareTo(valorEsperado) != 0) {
			// The expected value is sent back with a comma, for example 10,01.
			return FabricaInconsistencia.getSingleton().getErro(idMsg, registro, campo,
					valorEsperado.toPlainString().replace('.', ','));
		}

		return new Sucesso();
	}

}
