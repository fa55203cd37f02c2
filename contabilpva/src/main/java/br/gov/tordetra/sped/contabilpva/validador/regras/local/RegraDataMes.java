/*
 * Requires DT_INI and DT_FIN of a record to fall in the same month and year, and reports an error
 * on DT_FIN otherwise.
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

public class RegraDataMes extends RegraRegistro {

	@Override
	public List<Inconsistencia> validarRegistro(Registro registro)
			throws ExcecaoValidacao {
		List<Inconsistencia> inconsistencias = new ArrayList<Inconsistencia>();
		String dtIni = registro.getCampo("DT_INI")
				.getValor();
		String dtFin = registro.getCampo("DT_FIN")
				.getValor();
		// If either date is empty, no comparison is made.
		if (Campo.verificaVazio(dtIni) || Campo.verificaVazio(dtFin)) {
			return inconsistencias;
		}
		// Compara mes e ano (datas no formato DDMMAAAA)
		if (!dtIni.substring(2).equals(dtFin.substring(2))) {
			inconsistencias.add(getInconsistencia(registro));
		}
		return inconsistencias;
	}

	@Override
	public Inconsistencia getInconsistencia(Registro registro) {
		String idMsg = MensagensValidador.MSG_DATA_MES.name();
		Campo campo = registro.getCampo("DT_FIN");
		return FabricaInconsistencia.getSingleton().getErro(idMsg,registro, 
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
