/*
 * Flags a record whose DT_INI and DT_FIN dates fall in different calendar months. validarRegistro
 * first copies both values into instance fields through parse. Only when both are filled does it
 * ask mesesDiferentes to compare them, and on a difference it adds one inconsistency built by
 * getInconsistencia. The fields are overwritten on every call, so parse must run before
 * mesesDiferentes.
 */
package br.gov.tordetra.sped.fiscalpva.validador.regras.local;

import br.gov.tordetra.sped.fiscalpva.validador.mensagem.MensagensValidador;
import br.gov.tordetra.vepxml.nucleo.entidade.Campo;
import br.gov.tordetra.vepxml.nucleo.entidade.Registro;
import br.gov.tordetra.vepxml.nucleo.util.UtilData;
import br.gov.tordetra.vepxml.validador.resultado.FabricaInconsistencia;
import br.gov.tordetra.vepxml.validador.resultado.Inconsistencia;
import br.gov.tordetra.vepxml.validador.validadores.registro.IValidadorAoLerRegistro;
import br.gov.tordetra.vepxml.validador.validadores.registro.ValidadorAbstrato;

import java.util.ArrayList;
import java.util.List;

/**
 * Regra que verifica se a data inicial é do mesmo mês da data final
 */
public class RegraMesEscrituracao extends ValidadorAbstrato implements IValidadorAoLerRegistro {

	/**
	 * Field the error is attached to; DT_INI is reported alongside it through getOutrosCamposMsg.
	 */
	private String campoCorrespondente = "DT_FIN";
	private String dataInicial;
	private String dataFinal;

	public List<Inconsistencia> validarRegistro(Registro registro) {
		List<Inconsistencia> inconsistencias = new ArrayList<Inconsistencia>();
		parse(registro);
		// Empty dates skip the comparison, so the returned list stays empty.
		if (!Campo.verificaVazio(dataInicial) && !Campo.verificaVazio(dataFinal)) {
			if (mesesDiferentes()) {
				inconsistencias.add(getInconsistencia(registro));
			}
		}
		return inconsistencias;
	}

	private boolean mesesDiferentes() {
		// The year is compared too, so January of one year against January of the next still
		// counts as different months, while the 1st and the 31st of the same March pass.
		return UtilData.pegaAno(dataInicial) != UtilData.pegaAno(dataFinal)
				|| UtilData.pegaMes(dataInicial) != UtilData.pegaMes(dataFinal);
	}

	private void parse(Registro registro) {
		dataInicial = registro.getCampo("DT_INI").getValor();
		dataFinal = registro.getCampo("DT_FIN").getValor();
	}

	public Inconsistencia getInconsistencia(Registro registro) {
		String idMsg = MensagensValidador.MSG_MES_ESCRITURACAO.name();
		Campo campo = registro.getCampo(campoCorrespondente);
		return FabricaInconsistencia.getSingleton().getErro(idMsg, registro, campo, null);
	}

	public String[] getOutrosCamposMsg() {
		String[] outrosCampos = { "DT_INI" };
		return outrosCampos;
	}

}
