/*
 * Runs the same 1 January start-date test as RegraDtInicioEscrituracao, but only when DT_SIT_ESP
 * is filled and SIT_ESPECIAL is not 0. It attaches the error to DT_SIT_ESP while reusing the
 * start-date message id. parse loads the four fields into instance fields before validarRegistro
 * tests them.
 */
package br.gov.tordetra.sped.irpjpva.validador.regras.local;

import br.gov.tordetra.sped.irpjpva.validador.mensagens.MensagensValidador;
import br.gov.tordetra.vepxml.nucleo.entidade.Campo;
import br.gov.tordetra.vepxml.nucleo.entidade.Registro;
import br.gov.tordetra.vepxml.validador.resultado.FabricaInconsistencia;
import br.gov.tordetra.vepxml.validador.resultado.Inconsistencia;
import br.gov.tordetra.vepxml.validador.validadores.registro.IValidadorAoLerRegistro;
import br.gov.tordetra.vepxml.validador.validadores.registro.ValidadorAbstrato;

import java.util.ArrayList;
import java.util.List;

public class RegraDtInicioEscrituracaoDtSitEsp extends ValidadorAbstrato
		implements IValidadorAoLerRegistro {

	private String campoCorrespondente = "DT_SIT_ESP";
	private String indSitIniPer;
	private String dataInicial;
	private String dataSitEsp;
	private String sitEspecial;

	public List<Inconsistencia> validarRegistro(Registro registro) {
		List<Inconsistencia> inconsistencias = new ArrayList<Inconsistencia>();

		parse(registro);

		// SIT_ESPECIAL is not part of this emptiness test, so an empty value satisfies the not-0
		// condition below.
		if (Campo.verificaVazio(dataInicial)
				|| Campo.verificaVazio(indSitIniPer)
				|| Campo.verificaVazio(dataSitEsp)) {
			return inconsistencias;
		}
		if ("0".equals(indSitIniPer)
				&& !"0101".equals(dataInicial.substring(0, 4))
				&& !"0".equals(sitEspecial)) {
			// For example, indicator 0, DT_INI 01072015, SIT_ESPECIAL 2 and a filled DT_SIT_ESP
			// produce one inconsistency; the same data with SIT_ESPECIAL 0 produce none.
			inconsistencias.add(getInconsistencia(registro));
		}
		return inconsistencias;
	}

	private void parse(Registro registro) {
		indSitIniPer = registro.getCampo("IND_SIT_INI_PER").getValor();
		dataInicial = registro.getCampo("DT_INI").getValor();
		dataSitEsp = registro.getCampo(campoCorrespondente).getValor();
		sitEspecial = registro.getCampo("SIT_ESPECIAL").getValor();
	}

	public Inconsistencia getInconsistencia(Registro registro) {
		String idMsg = MensagensValidador.MSG_DT_INICIO_ESCRITURACAO.name();
		Campo campo = registro.getCampo(campoCorrespondente);
		return (Inconsistencia) FabricaInconsistencia.getSingleton().getErro(
				idMsg, registro, campo, null);
	}

	public String[] getOutrosCamposMsg() {
		return null;
	}

}
