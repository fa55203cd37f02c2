/*
 * Flags the validated field when it is filled while VL_COMPENSATORIO in the same register is zero
 * or negative. An empty VL_COMPENSATORIO, or a positive amount, passes. The amount is parsed as a
 * BigDecimal after its decimal comma is turned into a point.
 */
package br.gov.tordetra.sped.irpjpva.validador.regras.campo.local;

import br.gov.tordetra.sped.irpjpva.validador.mensagens.MensagensValidador;
import br.gov.tordetra.vepxml.nucleo.entidade.Campo;
import br.gov.tordetra.vepxml.nucleo.entidade.Registro;
import br.gov.tordetra.vepxml.validador.resultado.FabricaInconsistencia;
import br.gov.tordetra.vepxml.validador.resultado.Resultado;
import br.gov.tordetra.vepxml.validador.resultado.Sucesso;
import br.gov.tordetra.vepxml.validador.validadores.campo.RegraCampo;

import java.math.BigDecimal;

public class RegraAjCompensatorioNaoPreencher extends RegraCampo {

	public Resultado validar(Campo campo, Registro registro) {
		String vlCompensatorio = registro.getCampo("VL_COMPENSATORIO").getValor();
		String ajCompensatorio = campo.getValor();

		if (Campo.verificaVazio(vlCompensatorio)) {
			return new Sucesso();
		} else {
			// "12,50" becomes 12.50. Non-numeric text throws NumberFormatException, which this
			// method does not catch.
			BigDecimal vlCompensatorioBd = new BigDecimal(vlCompensatorio.replace(',', '.'));
			
			// compareTo ignores scale, so "0,00" counts as zero. For example, "0,00" or "-1" with
			// a filled field raises the error.
			if (vlCompensatorioBd.compareTo(BigDecimal.ZERO) <= 0 && !Campo.verificaVazio(ajCompensatorio)) {
				return FabricaInconsistencia.getSingleton().getErro(MensagensValidador.MSG_AJ_COMPENSATORIO_NAO_PREENCHER.name(), registro, campo, null);
			} else {
				return new Sucesso();
			}
		}
	}
}
