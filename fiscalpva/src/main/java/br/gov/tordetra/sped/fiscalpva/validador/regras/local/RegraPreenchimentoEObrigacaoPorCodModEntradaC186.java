/*
 * Checks the entry-document fields against COD_MOD_ENTRADA. Model 55 requires CHV_DFE_ENTRADA and
 * forbids SERIE_ENTRADA and NUM_DOC_ENTRADA; any other model requires those two and forbids the
 * key. An empty model code skips every check. Each broken rule adds its own error, so one record
 * can yield up to three.
 */
package br.gov.tordetra.sped.fiscalpva.validador.regras.local;

import br.gov.tordetra.sped.fiscalpva.validador.mensagem.MensagensValidador;
import br.gov.tordetra.vepxml.nucleo.entidade.Campo;
import br.gov.tordetra.vepxml.nucleo.entidade.Registro;
import br.gov.tordetra.vepxml.validador.resultado.FabricaInconsistencia;
import br.gov.tordetra.vepxml.validador.resultado.Inconsistencia;
import br.gov.tordetra.vepxml.validador.validadores.registro.IValidadorAoLerRegistro;
import br.gov.tordetra.vepxml.validador.validadores.registro.ValidadorAbstrato;

import java.util.ArrayList;
import java.util.List;

public class RegraPreenchimentoEObrigacaoPorCodModEntradaC186 extends ValidadorAbstrato implements IValidadorAoLerRegistro {

	/**
	 * Only this field name is held in a field; the other names are written inline.
	 */
	private String campoCodModEntrada = "COD_MOD_ENTRADA";
	private String serieEntrada;
	private String numDocEntrada;
	private String chvDfeEntrada;

	public Inconsistencia getInconsistencia(Registro registro, String idMsg, Campo campoEmQuestao) {
		return FabricaInconsistencia.getSingleton().getErro(idMsg, registro, campoEmQuestao, null);
	}

	public List<Inconsistencia> validarRegistro(Registro registro) {
		List<Inconsistencia> inconsistencias = new ArrayList<Inconsistencia>();
		String valorCampoCodModEntrada = registro.getCampo(campoCodModEntrada).getValor();

		if (Campo.verificaVazio(valorCampoCodModEntrada)) {
			return inconsistencias;
		}

		// These values go into instance fields that each call overwrites.
		serieEntrada = registro.getCampo("SERIE_ENTRADA").getValor();
		numDocEntrada = registro.getCampo("NUM_DOC_ENTRADA").getValor();
		chvDfeEntrada = registro.getCampo("CHV_DFE_ENTRADA").getValor();

		// matches("55") is a full match, so only exactly 55 counts as that model; 055 or 5 is
		// handled like any other model.
		if (!Campo.verificaVazio(serieEntrada) && valorCampoCodModEntrada.matches("55")) {
			inconsistencias.add(getInconsistencia(registro, MensagensValidador.MSG_REGRA_PREENCHIMENTO_SERIE_ENTRADA.name(), registro.getCampo("SERIE_ENTRADA")));
		}
		if (!Campo.verificaVazio(numDocEntrada) && valorCampoCodModEntrada.matches("55")) {
			inconsistencias.add(getInconsistencia(registro, MensagensValidador.MSG_REGRA_PREENCHIMENTO_NUM_DOC_ENTRADA.name(), registro.getCampo("NUM_DOC_ENTRADA")));
		}
		if (!Campo.verificaVazio(chvDfeEntrada) && !valorCampoCodModEntrada.matches("55")) {
			inconsistencias.add(getInconsistencia(registro, MensagensValidador.MSG_REGRA_PREENCHIMENTO_CHV_DFE_ENTRADA.name(), registro.getCampo("CHV_DFE_ENTRADA")));
		}
		// Example: COD_MOD_ENTRADA 01 with SERIE_ENTRADA and NUM_DOC_ENTRADA empty and no key
		// gives two errors, one for each missing field.
		if (Campo.verificaVazio(serieEntrada) && !valorCampoCodModEntrada.matches("55")) {
			inconsistencias.add(getInconsistencia(registro, MensagensValidador.MSG_REGRA_OBRIGATORIO_SERIE_ENTRADA.name(), registro.getCampo("SERIE_ENTRADA")));
		}
		if (Campo.verificaVazio(numDocEntrada) && !valorCampoCodModEntrada.matches("55")) {
			inconsistencias.add(getInconsistencia(registro, MensagensValidador.MSG_REGRA_OBRIGATORIO_NUM_DOC_ENTRADA.name(), registro.getCampo("NUM_DOC_ENTRADA")));
		}
		if (Campo.verificaVazio(chvDfeEntrada) && valorCampoCodModEntrada.matches("55")) {
			inconsistencias.add(getInconsistencia(registro, MensagensValidador.MSG_REGRA_OBRIGATORIO_CHV_DFE_ENTRADA.name(), registro.getCampo("CHV_DFE_ENTRADA")));
		}

		return inconsistencias;
	}

	public String[] getOutrosCamposMsg() {
		return null;
	}
}
