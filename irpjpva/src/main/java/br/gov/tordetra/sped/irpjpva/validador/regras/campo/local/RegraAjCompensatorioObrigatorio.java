/*
 * Requires the validated field when VL_COMPENSATORIO is positive, and reports
 * MSG_AJ_COMPENSATORIO_OBRIGATORIO when the field is empty. An empty VL_COMPENSATORIO, a zero or
 * negative amount, or a filled field passes. This mirrors RegraAjCompensatorioNaoPreencher, which
 * covers the zero-or-negative side.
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

public class RegraAjCompensatorioObrigatorio extends RegraCampo {

	public Resultado validar(Campo campo, Registro registro) {
		String vlCompensatorio = registro.getCampo("VL_COMPENSATORIO").getValor();
		String tipAjCompensatorio = campo.getValor();

		if (Campo.verificaVazio(vlCompensatorio)) {
			return new Sucesso();
		} else {
			// The comma becomes a point before parsing. Unparseable text throws out of validar
			// because nothing catches it.
			BigDecimal vlCompensatorioBd = new BigDecimal(vlCompensatorio.replace(',', '.'));
			
			// For example, "0,01" with an empty field raises the error, while "0,00" passes
			// whatever the field holds.
			if (vlCompensatorioBd.compareTo(BigDecimal.ZERO) > 0 && Campo.verificaVazio(tipAjCompensatorio)) {
				return FabricaInconsistencia.getSingleton().getErro(MensagensValidador.MSG_AJ_COMPENSATORIO_OBRIGATORIO.name(), registro, campo, null);
			} else {
				return new Sucesso();
			}
		}
	}
}
