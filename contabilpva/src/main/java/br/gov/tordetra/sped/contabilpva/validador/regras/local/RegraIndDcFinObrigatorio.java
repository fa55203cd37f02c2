/*
 * Requires IND_DC_FIN to be filled only when VL_SLD_FIN holds a non-zero amount, and reports a
 * missing-field error on IND_DC_FIN when it is empty. validarRegistro returns early when the
 * amount is empty or zero, and otherwise leaves building the error to getInconsistencia.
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

public class RegraIndDcFinObrigatorio extends RegraRegistro {
	@Override
	public List<Inconsistencia> validarRegistro(Registro registro) throws ExcecaoValidacao {
		List<Inconsistencia> inconsistencias = new ArrayList<Inconsistencia>();
		
		String indDcFin = registro.getCampo("IND_DC_FIN").getValor();
		String vlSldFin = registro.getCampo("VL_SLD_FIN").getValor();

		if (Campo.verificaVazio(vlSldFin)) {
			return inconsistencias;
		}

		// The decimal comma is swapped for a dot so BigDecimal can parse the value, e.g. "1500,00"
		// becomes 1500.00. A value that is still not numeric makes the constructor throw
		// NumberFormatException.
		BigDecimal vlSldFinBigDecimal = new BigDecimal(vlSldFin.replace(',', '.'));

		// compareTo ignores scale, so "0", "0,0" and "0,00" all count as zero, which equals would
		// not do.
		if (vlSldFinBigDecimal.compareTo(BigDecimal.ZERO) == 0) {
			return inconsistencias;
		}

		if (Campo.verificaVazio(indDcFin)) {
			inconsistencias.add(getInconsistencia(registro));
		}
		return inconsistencias;
	}

	@Override
	public Inconsistencia getInconsistencia(Registro registro) {
		String idMsg = MensagensValidador.MSG_ERRO_CAMPO_OBRIGATORIO.name();
		Campo campo = registro.getCampo("IND_DC_FIN");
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
