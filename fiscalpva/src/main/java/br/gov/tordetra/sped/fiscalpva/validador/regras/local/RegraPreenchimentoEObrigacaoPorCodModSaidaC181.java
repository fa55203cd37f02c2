/*
 * Checks the output-document fields against COD_MOD_SAIDA. SERIE_SAIDA belongs to models 01, 1B
 * and 04, and ECF_FAB_SAIDA to 02 and 2D. NUM_DOC_SAIDA belongs to all five of those, and
 * CHV_DFE_SAIDA to 55, 59, 60 and 65. A filled field outside its model group is reported as not
 * allowed, and an empty field inside its group as required. An empty model code skips every check,
 * and the rules are independent, so one record can yield several errors.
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

public class RegraPreenchimentoEObrigacaoPorCodModSaidaC181 extends ValidadorAbstrato implements IValidadorAoLerRegistro {

	private String campoCodModSaida = "COD_MOD_SAIDA";
	private String serieSaida;
	private String eCFFabSaida;
	private String numDocSaida;
	private String chvDfeSaida;

	public Inconsistencia getInconsistencia(Registro registro, String idMsg, Campo campoEmQuestao) {
		return FabricaInconsistencia.getSingleton().getErro(idMsg, registro, campoEmQuestao, null);
	}

	public List<Inconsistencia> validarRegistro(Registro registro) {
		List<Inconsistencia> inconsistencias = new ArrayList<Inconsistencia>();
		String codmodsaida = registro.getCampo(campoCodModSaida).getValor();

		if (Campo.verificaVazio(codmodsaida)) {
			return inconsistencias;
		}

		serieSaida = registro.getCampo("SERIE_SAIDA").getValor();
		eCFFabSaida = registro.getCampo("ECF_FAB_SAIDA").getValor();
		numDocSaida = registro.getCampo("NUM_DOC_SAIDA").getValor();
		chvDfeSaida = registro.getCampo("CHV_DFE_SAIDA").getValor();

		// The patterns are full-match and case-sensitive regular expressions, so 1b in lower case
		// does not match 1B.
		if (!Campo.verificaVazio(serieSaida) && !codmodsaida.matches("01|1B|04")) {
			inconsistencias.add(getInconsistencia(registro, MensagensValidador.MSG_REGRA_PREENCHIMENTO_SERIE_SAIDA.name(), registro.getCampo("SERIE_SAIDA")));
		}
		if (!Campo.verificaVazio(eCFFabSaida) && !codmodsaida.matches("02|2D")) {
			inconsistencias.add(getInconsistencia(registro, MensagensValidador.MSG_REGRA_PREENCHIMENTO_ECF_FAB_SAIDA.name(), registro.getCampo("ECF_FAB_SAIDA")));
		}
		// Example: model 02 with NUM_DOC_SAIDA filled passes this check, but a filled SERIE_SAIDA
		// on the same record is reported by the series check above.
		if (!Campo.verificaVazio(numDocSaida) && !codmodsaida.matches("01|1B|02|2D|04")) {
			inconsistencias.add(getInconsistencia(registro, MensagensValidador.MSG_REGRA_PREENCHIMENTO_NUM_DOC_SAIDA.name(), registro.getCampo("NUM_DOC_SAIDA")));
		}
		if (!Campo.verificaVazio(chvDfeSaida) && !codmodsaida.matches("55|59|60|65")) {
			inconsistencias.add(getInconsistencia(registro, MensagensValidador.MSG_REGRA_PREENCHIMENTO_CHV_DFE_SAIDA.name(), registro.getCampo("CHV_DFE_SAIDA")));
		}
		if (Campo.verificaVazio(serieSaida) && codmodsaida.matches("01|1B|04")) {
			inconsistencias.add(getInconsistencia(registro, MensagensValidador.MSG_REGRA_OBRIGATORIO_SERIE_SAIDA.name(), registro.getCampo("SERIE_SAIDA")));
		}
		if (Campo.verificaVazio(eCFFabSaida) && codmodsaida.matches("02|2D")) {
			inconsistencias.add(getInconsistencia(registro, MensagensValidador.MSG_REGRA_OBRIGATORIO_ECF_FAB_SAIDA.name(), registro.getCampo("ECF_FAB_SAIDA")));
		}
		if (Campo.verificaVazio(numDocSaida) && codmodsaida.matches("01|1B|02|2D|04")) {
			inconsistencias.add(getInconsistencia(registro, MensagensValidador.MSG_REGRA_OBRIGATORIO_NUM_DOC_SAIDA.name(), registro.getCampo("NUM_DOC_SAIDA")));
		}
		// Example: model 65 with an empty key adds the required-key error; model 01 with an empty
		// key adds nothing for the key.
		if (Campo.verificaVazio(chvDfeSaida) && codmodsaida.matches("55|59|60|65")) {
			inconsistencias.add(getInconsistencia(registro, MensagensValidador.MSG_REGRA_OBRIGATORIO_CHV_DFE_SAIDA.name(), registro.getCampo("CHV_DFE_SAIDA")));
		}

		return inconsistencias;
	}

	public String[] getOutrosCamposMsg() {
		return null;
	}
}
