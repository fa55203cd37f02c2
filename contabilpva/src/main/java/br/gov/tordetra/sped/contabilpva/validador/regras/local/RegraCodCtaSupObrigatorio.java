/*
 * Requires the superior account code COD_CTA_SUP on accounts below the first level, and reports a
 * missing value as an error on that field.
 */
package br.gov.tordetra.sped.contabilpva.validador.regras.local;

import br.gov.tordetra.sped.contabilpva.validador.mensagens.MensagensValidador;
import br.gov.tordetra.vepxml.nucleo.entidade.Campo;
import br.gov.tordetra.vepxml.nucleo.entidade.Registro;
import br.gov.tordetra.vepxml.validador.excecao.ExcecaoValidacao;
import br.gov.tordetra.vepxml.validador.resultado.FabricaInconsistencia;
import br.gov.tordetra.vepxml.validador.resultado.Inconsistencia;
import br.gov.tordetra.vepxml.validador.validadores.registro.RegraRegistro;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class RegraCodCtaSupObrigatorio extends RegraRegistro {

	@Override
	public List<Inconsistencia> validarRegistro(Registro registro)
			throws ExcecaoValidacao {
		List<Inconsistencia> inconsistencias = new ArrayList<Inconsistencia>();
		String codCtaSup = registro.getCampo("COD_CTA_SUP").getValor();
		String nivel = registro.getCampo("NIVEL")
				.getValor();
		// Without NIVEL there is no level to judge, so nothing is reported.
		if (Campo.verificaVazio(nivel)) {
			return inconsistencias;
		}
		int valorInteiro = 0;
		try {
			valorInteiro = Integer.parseInt(nivel);
		} catch (NumberFormatException e) {
			// A non-numeric NIVEL also requires COD_CTA_SUP; valorInteiro stays 0, so the check
			// below cannot report the record a second time.
			if (Campo.verificaVazio(codCtaSup)) {
				inconsistencias.add(getInconsistencia(registro));
			}
		}
		// Level 1 needs no superior: NIVEL "3" with an empty COD_CTA_SUP adds one error, while
		// NIVEL "1" adds none.
		if (valorInteiro > 1 && Campo.verificaVazio(codCtaSup)) {
			inconsistencias.add(getInconsistencia(registro));
		}
		return inconsistencias;
	}

	@Override
	public Inconsistencia getInconsistencia(Registro registro) {
		String idMsg = MensagensValidador.MSG_ERRO_CAMPO_OBRIGATORIO.name();
		Campo campo = registro
				.getCampo("COD_CTA_SUP");
		return FabricaInconsistencia.getSingleton().getErro(idMsg, registro,
				campo, null);
	}

	@Override
	public String[] getOutrosCamposMsg() {
		return null;
	}

	@Override
	public void parametrizar(Map<String, Object> parametros) {
	}
}
