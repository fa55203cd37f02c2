/*
 * Checks that POS_TRIB equals RES_INV_PER minus RES_NEG_ACUM, but only when RES_INV_PER is
 * positive and larger than RES_NEG_ACUM. A mismatch is an error that carries the expected
 * difference with a comma decimal.
 */
package br.gov.tordetra.sped.irpjpva.validador.regras.campo.local;

import br.gov.tordetra.sped.irpjpva.validador.mensagens.MensagensValidador;
import br.gov.tordetra.vepxml.nucleo.entidade.Campo;
import br.gov.tordetra.vepxml.nucleo.entidade.Registro;
import br.gov.tordetra.vepxml.validador.resultado.FabricaInconsistencia;
import br.gov.tordetra.vepxml.validador.resultado.Resultado;
import br.gov.tordetra.vepxml.validador.resultado.Sucesso;
import br.gov.tordetra.vepxml.validador.validadores.campo.IValidadorCampoConteudo;

import java.math.BigDecimal;
import java.util.Map;

public class RegraPosTribValor implements IValidadorCampoConteudo {

	/* 	Regra:
	 *		Valor esperado: POS TRIB = RES INV PER - RES NEG ACUM
	 */
	@Override
	public Resultado validar(Campo campo, Registro registro) {
		String resPosTrib = campo.getValor();
		String resInvPer = registro.getCampo("RES_INV_PER").getValor();
		String resNegAcum = registro.getCampo("RES_NEG_ACUM").getValor();
		// If any of the three values is empty, the check is skipped and the rule passes.
		if (Campo.verificaVazio(resPosTrib) || Campo.verificaVazio(resInvPer) || Campo.verificaVazio(resNegAcum)) {
			return new Sucesso();
		}
		BigDecimal resPosTribBd = new BigDecimal(resPosTrib.replace(',', '.'));
		BigDecimal resInvPerBd = new BigDecimal(resInvPer.replace(',', '.'));
		BigDecimal resNegAcumBd = new BigDecimal(resNegAcum.replace(',', '.'));
		BigDecimal valorCalculado = resInvPerBd.subtract(resNegAcumBd);
		// Outside the guard no comparison is made: RES_INV_PER 50 with RES_NEG_ACUM 60 passes
		// whatever POS_TRIB holds. Inside it, 200 minus 50 expects 150, and compareTo ignores
		// scale, so "150,00" also matches.
		if (resInvPerBd.compareTo(BigDecimal.ZERO) > 0 && resInvPerBd.compareTo(resNegAcumBd) > 0 && resPosTribBd.compareTo(valorCalculado) != 0) {
			String valorEsperado = valorCalculado.toPlainString().replace('.', ',');
			return FabricaInconsistencia.getSingleton().getErro(MensagensValidador.MSG_POS_TRIB_VALOR.name(), registro, campo, valorEsperado);
		}
		return new Sucesso();
	}

	@Override
	public void parametrizar(Map<String, Object> parametros) {

	}
	
}
