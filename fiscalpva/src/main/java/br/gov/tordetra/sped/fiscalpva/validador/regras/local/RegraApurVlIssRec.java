/*
 * Checks a field against VL_ISS minus the sum of VL_ISS_RT and VL_DED from the same record,
 * floored at zero. On a mismatch it returns an error that carries the comma-formatted expected
 * value, and an empty value in any of the four fields skips the check.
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

public class RegraApurVlIssRec extends ValidadorAbstrato implements IValidadorCampoConteudo {

	String idMsg = MensagensValidador.MSG_APUR_VL_ISS_REC.name();

	@Override
	public Resultado validar(Campo campo, Registro registro) {
		String vlIssRec = campo.getValor();
		String vlIss = registro.getCampo("VL_ISS").getValor();
		String vlIssRt = registro.getCampo("VL_ISS_RT").getValor();
		String vlDed = registro.getCampo("VL_DED").getValor();

		if (Campo.verificaVazio(vlIssRec) || Campo.verificaVazio(vlIss) || Campo.verificaVazio(vlIssRt)
				|| Campo.verificaVazio(vlDed)) {
			return new Sucesso();
		}

		BigDecimal bdVlIssRec = new BigDecimal(vlIssRec.replace(',', '.'));
		BigDecimal bdVlIss = new BigDecimal(vlIss.replace(',', '.'));
		BigDecimal bdVlIssRt = new BigDecimal(vlIssRt.replace(',', '.'));
		BigDecimal bdVlDed = new BigDecimal(vlDed.replace(',', '.'));

		// The retained amount and the deduction are added before subtracting, so each of them
		// reduces VL_ISS.
		BigDecimal valorEsperado = bdVlIss.subtract(bdVlIssRt.add(bdVlDed));
		valorEsperado = valorEsperado.setScale(campo.getMetadadosCampo().getCasasDecimais(), RoundingMode.HALF_UP);
		// A negative result becomes zero: VL_ISS 100,00, VL_ISS_RT 80,00 and VL_DED 30,00 give
		// -10,00, so the field must equal 0, and the reported value is then written as 0 with no
		// decimals.
		if (valorEsperado.compareTo(BigDecimal.ZERO) < 0) {
			valorEsperado = BigDecimal.ZERO;
		}

		if (bdVlIssRec.compareTo(valorEsperado) != 0) {
			return FabricaInconsistencia.getSingleton().getErro(idMsg, registro, campo,
					valorEsperado.toPlainString().replace('.', ','));
		}

		return new Sucesso();
	}

}
