/*
 * Requires the key field on records whose IND_EMIT is "1" and whose model matches the key type,
 * unless the key is filled or the situation is "05". parse finds the key field in the order
 * CHV_NFE, CHV_CTE, CHV_NFE_CTE and stores the values in instance fields read by the later steps.
 * getInconsistencia reads the period end date from the session and issues a warning or an error
 * accordingly.
 */
package br.gov.tordetra.sped.fiscalpva.validador.regras.local;

import br.gov.tordetra.sped.fiscalpva.dominio.util.formatador.Formatador;
import br.gov.tordetra.sped.fiscalpva.validador.mensagem.MensagensValidador;
import br.gov.tordetra.vepxml.nucleo.entidade.Campo;
import br.gov.tordetra.vepxml.nucleo.entidade.Registro;
import br.gov.tordetra.vepxml.validador.resultado.FabricaInconsistencia;
import br.gov.tordetra.vepxml.validador.resultado.Inconsistencia;
import br.gov.tordetra.vepxml.validador.validadores.registro.IValidadorAoLerRegistro;
import br.gov.tordetra.vepxml.validador.validadores.registro.ValidadorAbstrato;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class RegraObrigatorioChvNfeCteTerceiros extends
		ValidadorAbstrato implements IValidadorAoLerRegistro {

	private String campoCorrespondente;
	private String codMod;
	private String indEmit;
	private String codSit;
	private String chv;

	@Override
	public List<Inconsistencia> validarRegistro(Registro registro) {
		List<Inconsistencia> inconsistencias = new ArrayList<Inconsistencia>();
		parse(registro);

		if (!Campo.verificaVazio(chv)) {
			return inconsistencias;
		}

		if (codSit.equals("05")) {
			return inconsistencias;
		}

		// When IND_EMIT is absent, indEmit is "00", which fails every "1" test, so such records
		// never produce an entry.
		if (campoCorrespondente.equals("CHV_NFE") && indEmit.equals("1")
				&& codMod.equals("55") && Campo.verificaVazio(chv)) {
			inconsistencias.add(getInconsistencia(registro,
					MensagensValidador.MSG_OBRIGATORIO_CHV_NFE_TERCEIROS.name()));
		}
		if (campoCorrespondente.equals("CHV_CTE") && indEmit.equals("1")
				&& (codMod.equals("57") || codMod.equals("67"))
				&& Campo.verificaVazio(chv)) {
			inconsistencias.add(getInconsistencia(registro,
					MensagensValidador.MSG_OBRIGATORIO_CHV_CTE_TERCEIROS.name()));
		}

		// For the combined field, the model picks the message: 57 gives the CT-e text and 55 gives
		// the NF-e text.
		if (campoCorrespondente.equals("CHV_NFE_CTE")) {
			if (indEmit.equals("1") && codMod.equals("57")
					&& Campo.verificaVazio(chv)) {
				inconsistencias
						.add(getInconsistencia(registro,
								MensagensValidador.MSG_OBRIGATORIO_CHV_CTE_TERCEIROS
										.name()));
			}
			if (indEmit.equals("1") && codMod.equals("55")
					&& Campo.verificaVazio(chv)) {
				inconsistencias.add(getInconsistencia(registro,
						MensagensValidador.MSG_OBRIGATORIO_CHV_NFE_TERCEIROS
								.name()));
			}
		}

		return inconsistencias;
	}

	private void parse(Registro registro) {
		/* Obter o campo correspondente */
		try {
			registro.getCampo("CHV_NFE").getValor();
			campoCorrespondente = "CHV_NFE";
		} catch (NullPointerException e) {
			try {
				// The name is set before probing, so a missing CHV_CTE is replaced in the catch.
				// If CHV_NFE_CTE is also missing, the exception escapes parse.
				campoCorrespondente = "CHV_CTE";
				registro.getCampo("CHV_CTE").getValor();
			} catch (NullPointerException e1) {
				campoCorrespondente = "CHV_NFE_CTE";
				registro.getCampo("CHV_NFE_CTE").getValor();
			}
		}
		try {
			codSit = registro.getCampo("COD_SIT").getValor();
		} catch (NullPointerException e) {
			codSit = "00";
		}
		try {
			indEmit = registro.getCampo("IND_EMIT").getValor();
		} catch (NullPointerException e) {
			indEmit = "00";
		}
		try {
			// chv is read before codMod, so a missing COD_MOD is swallowed after chv has already
			// been set.
			chv = registro.getCampo(campoCorrespondente).getValor();
			codMod = registro.getCampo("COD_MOD").getValor();
		} catch (NullPointerException e) {
		}
	}

	public Inconsistencia getInconsistencia(Registro registro, String idMsg) {
		Campo campo = registro.getCampo(campoCorrespondente);
		// Needs a Date stored in the session under Reg_0000_DT_FIN. An end date before the fixed
		// cutoff gives a warning through getAdvertencia; an equal or later one gives an error.
		Date dtfin = (Date) sessao.getObjetoNaSessao("Reg_0000_DT_FIN");
		Date dataLimite = Formatador.stringParaDate("01/04/2012");

		if (dtfin.compareTo(dataLimite) < 0) {
			return FabricaInconsistencia.getSingleton().getAdvertencia(idMsg,
					registro, campo, null);
		} else {
			return FabricaInconsistencia.getSingleton().getErro(idMsg,
					registro, campo, null);
		}
	}

	@Override
	public String[] getOutrosCamposMsg() {
		// COD_MOD is reported as the one extra field for the message.
		String[] outrosCampos = new String[1];
		outrosCampos[0] = "COD_MOD";
		return outrosCampos;
	}
}
