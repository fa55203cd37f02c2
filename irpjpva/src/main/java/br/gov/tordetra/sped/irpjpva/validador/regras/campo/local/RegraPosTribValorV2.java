/*
 * Compares POS_TRIB with RES_INV_PER minus RES_ISEN_PETR_PER minus RES_NEG_ACUM, but only when the
 * first difference is positive and above RES_NEG_ACUM. Unlike RegraPosTribValor, a mismatch is a
 * warning. Before it is returned, an occurrence is recorded through the inherited
 * inserirRegistro9100 under REGRA_POS_TRIB_VALOR.
 */
package br.gov.tordetra.sped.irpjpva.validador.regras.campo.local;

import br.gov.tordetra.sped.irpjpva.validador.ValidadorAbstratoEcf;
import br.gov.tordetra.sped.irpjpva.validador.mensagens.MensagensValidador;
import br.gov.tordetra.vepxml.nucleo.entidade.Campo;
import br.gov.tordetra.vepxml.nucleo.entidade.Registro;
import br.gov.tordetra.vepxml.validador.resultado.FabricaInconsistencia;
import br.gov.tordetra.vepxml.validador.resultado.Resultado;
import br.gov.tordetra.vepxml.validador.resultado.Sucesso;
import br.gov.tordetra.vepxml.validador.validadores.campo.IValidadorCampoConteudo;

import java.math.BigDecimal;

public class RegraPosTribValorV2 extends ValidadorAbstratoEcf implements IValidadorCampoConteudo {

	/* 	Regra:
	 *		POS TRIB = RES INV PER - RES ISEN PETR PER - RES NEG ACUM
	 * Validado somente quando RES INV PER - RES ISEN PETR PER for maior que zero e maior que RES NEG ACUM
	 */
	@Override
	public Resultado validar(Campo campo, Registro registro) {
		String resPosTrib = campo.getValor();
		String resInvPer = registro.getCampo("RES_INV_PER").getValor();
		String resNegAcum = registro.getCampo("RES_NEG_ACUM").getValor();
		String resIsenPetrPer = registro.getCampo("RES_ISEN_PETR_PER").getValor();
		// If any of the four values is empty, the rule passes without recording anything.
		if (Campo.verificaVazio(resPosTrib) || Campo.verificaVazio(resInvPer) || Campo.verificaVazio(resNegAcum) || Campo.verificaVazio(resIsenPetrPer)) {
			return new Sucesso();
		}
		BigDecimal resPosTribBd = new BigDecimal(resPosTrib.replace(',', '.'));
		BigDecimal resInvPerBd = new BigDecimal(resInvPer.replace(',', '.'));
		BigDecimal resNegAcumBd = new BigDecimal(resNegAcum.replace(',', '.'));
		BigDecimal resIsenPetrPerBd = new BigDecimal(resIsenPetrPer.replace(',', '.'));
		
		BigDecimal valor = resInvPerBd.subtract(resIsenPetrPerBd);
		BigDecimal valorCalculado = valor.subtract(resNegAcumBd);
		
		// Example: 500 minus 100 gives valor 400, which is above zero and above a RES_NEG_ACUM of
		// 150, so POS_TRIB must be 250, and a declared "240" warns with expected "250". A valor of
		// exactly 0 skips the check even when RES_NEG_ACUM is negative, since the test is strictly
		// greater than zero.
		if (valor.compareTo(BigDecimal.ZERO) > 0 && valor.compareTo(resNegAcumBd) > 0 && resPosTribBd.compareTo(valorCalculado) != 0) {
			String valorEsperado = valorCalculado.toPlainString().replace('.', ',');
			String idMsg = MensagensValidador.MSG_POS_TRIB_VALOR.name();
			this.inserirRegistro9100("REGRA_POS_TRIB_VALOR", idMsg, campo, registro, null);
			return FabricaInconsistencia.getSingleton().getAdvertencia(idMsg, registro, campo, valorEsperado);
		}
		return new Sucesso();
	}
	
}
