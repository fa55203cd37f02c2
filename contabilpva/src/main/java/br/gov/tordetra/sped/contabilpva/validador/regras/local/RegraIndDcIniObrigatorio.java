/*
 * Requires IND_DC_INI whenever VL_SLD_INI is a non-zero amount, and reports a missing-field error
 * on IND_DC_INI when it is empty. An empty or zero VL_SLD_INI ends validarRegistro before the
 * indicator is checked, and getInconsistencia builds the error only for the remaining case.
 */
package br.gov.tordetra.sped.contabilpva.validador.regras.local;

import br.gov.tordetra.sped.contabilpva.validador.mensagens.MensagensValidador;
import br.gov.tordetra.vepxml.nucleo.entidade.Campo;
import br.gov.tordetra.vepxml.nucleo.entidade.Registro;
import br.gov.tordetra.vepxml.validador.excecao.ExcecaoValidacao;
import br.gov.tordetra.vepxml.validador.resultado.FabricaInconsistencia;
import br.gov.tordetra.vepxml.validador.resultado.Inconsistencia;
import br.gov.tordetra.vepxml.validador.validadores.registro.RegraRegistro;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class RegraIndDcIniObrigatorio extends RegraRegistro {
	@Override
	public List<Inconsistencia> validarRegistro(Registro registro) throws ExcecaoValidacao {
		List<Inconsistencia> inconsistencias = new ArrayList<Inconsistencia>();
		
		String indDcIni = registro.getCampo("IND_DC_INI").getValor();
		String vlSldIni = registro.getCampo("VL_SLD_INI").getValor();

		if (Campo.verificaVazio(vlSldIni)) {
			return inconsistencias;
		}

		// Replacing the comma lets BigDecimal read values such as "980,10" as 980.10; non-numeric
		// text makes the constructor throw NumberFormatException.
		BigDecimal vlSldIniBigDecimal = new BigDecimal(vlSldIni.replace(',', '.'));

		// compareTo is used instead of equals so that "0,00" (scale 2) still matches
		// BigDecimal.ZERO (scale 0).
		if (vlSldIniBigDecimal.compareTo(BigDecimal.ZERO) == 0) {
			return inconsistencias;
		}

		// This point is reached only with a non-zero amount; "-5,00" still requires the indicator,
		// since only zero is exempt.
		if (Campo.verificaVazio(indDcIni)) {
			inconsistencias.add(getInconsistencia(registro));
		}
		return inconsistencias;
	}

	@Override
	public Inconsistencia getInconsistencia(Registro registro) {
		String idMsg = MensagensValidador.MSG_ERRO_CAMPO_OBRIGATORIO.name();
		Campo campo = registro.getCampo("IND_DC_INI");
		return FabricaInconsistencia.getSingleton().getErro(idMsg, registro, campo, null);
	}

	@Override
	public String[] getOutrosCamposMsg() {
		return null;
	}

	@Override
	public void parametrizar(Map<String, Object> parametros) {
	}
}
