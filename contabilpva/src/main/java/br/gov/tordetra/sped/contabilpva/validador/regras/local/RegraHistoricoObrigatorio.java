/*
 * Reports one error per record when both HIST and COD_HIST_PAD are empty, so a record passes when
 * it carries either a free-text history or a standard history code. validarRegistro reads both
 * values and leaves building the error to getInconsistencia, which attaches it to the HIST field.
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

public class RegraHistoricoObrigatorio extends RegraRegistro {

	@Override
	public List<Inconsistencia> validarRegistro(Registro registro) throws ExcecaoValidacao {
		List<Inconsistencia> inconsistencias = new ArrayList<Inconsistencia>();
		String hist = registro.getCampo("HIST").getValor();
		String codHistPad = registro.getCampo("COD_HIST_PAD").getValor();
		// Both must be empty to fail, so filling just one is enough: HIST empty with COD_HIST_PAD
		// set yields an empty list.
		if (Campo.verificaVazio(codHistPad) && Campo.verificaVazio(hist)){
			inconsistencias.add(getInconsistencia(registro));
		}
		return inconsistencias;
	}

	@Override
	public Inconsistencia getInconsistencia(Registro registro) {
		String idMsg = MensagensValidador.MSG_HISTORICO_OBRIGATORIO.name();
		Campo campo = registro.getCampo("HIST");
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
