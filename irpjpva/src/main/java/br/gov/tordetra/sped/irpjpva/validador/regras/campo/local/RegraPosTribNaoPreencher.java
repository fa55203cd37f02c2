/*
 * Warns that POS_TRIB should not be filled unless POS_TRIB is zero, or the net result RES_INV_PER
 * minus RES_ISEN_PETR_PER is non-negative and above RES_NEG_ACUM. A warning also logs a 9100
 * record through the inherited inserirRegistro9100. Its expected value is that net result minus
 * RES_NEG_ACUM, written with a comma.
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

public class RegraPosTribNaoPreencher extends ValidadorAbstratoEcf implements IValidadorCampoConteudo {

	/* 	Regra:
	 *		Valor = RES INV PER - RES ISEN PETR PER
	 * Se POS TRIB nao for 0 e o valor acima nao for maior ou igual a zero e maior que RES NEG ACUM,
	 * o campo nao deveria ser preenchido (advertencia)
	 */
	@Override
	public Resultado validar(Campo campo, Registro registro) {
		String resPosTrib = campo.getValor();
		String resInvPer = registro.getCampo("RES_INV_PER").getValor();
		String resNegAcum = registro.getCampo("RES_NEG_ACUM").getValor();
		String resIsenPetrPer = registro.getCampo("RES_ISEN_PETR_PER").getValor();
		// If any of the four values is empty, the rule passes, with no warning and no 9100 record.
		if (Campo.verificaVazio(resPosTrib) || Campo.verificaVazio(resInvPer) || Campo.verificaVazio(resNegAcum) || Campo.verificaVazio(resIsenPetrPer)) {
			return new Sucesso();
		}
		BigDecimal resPosTribBd = new BigDecimal(resPosTrib.replace(',', '.'));
		BigDecimal resInvPerBd = new BigDecimal(resInvPer.replace(',', '.'));
		BigDecimal resNegAcumBd = new BigDecimal(resNegAcum.replace(',', '.'));
		BigDecimal resIsenPetrPerBd = new BigDecimal(resIsenPetrPer.replace(',', '.'));
		
		BigDecimal valor = resInvPerBd.subtract(resIsenPetrPerBd);
		BigDecimal valorCalculado = valor.subtract(resNegAcumBd);
		
		// Example: RES_INV_PER 100, RES_ISEN_PETR_PER 30 and RES_NEG_ACUM 80 give valor 70, which
		// is not above 80. A non-zero POS_TRIB then warns with expected value "-10", while a
		// POS_TRIB of 0 passes.
		if (!((valor.compareTo(BigDecimal.ZERO) >= 0 && valor.compareTo(resNegAcumBd) > 0) || resPosTribBd.compareTo(BigDecimal.ZERO) == 0)) {
			String valorEsperado = valorCalculado.toPlainString().replace('.', ',');
			String idMsg = MensagensValidador.MSG_POS_TRIB_NAO_PREENCHER.name();
			this.inserirRegistro9100("REGRA_POS_TRIB_NAO_PREENCHER", idMsg, campo, registro, null);
			return FabricaInconsistencia.getSingleton().getAdvertencia(idMsg, registro, campo, valorEsperado);
		}
		return new Sucesso();
	}
	
}
