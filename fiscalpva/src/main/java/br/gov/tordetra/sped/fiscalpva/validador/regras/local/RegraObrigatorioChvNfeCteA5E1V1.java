/*
 * Checks that a record carries the access key that its document model and issuer indicator
 * require, returning at most one inconsistency, since only one key field is chosen per record.
 * validarRegistro first calls parse, which writes the key, model, situation and IND_EMIT values
 * into instance fields. Those fields are overwritten on every call, and validarRegistro and
 * getInconsistencia then read them. A filled key or situation "05" ends the check early; otherwise
 * the model and indicator decide whether an error is built.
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

public class RegraObrigatorioChvNfeCteA5E1V1 extends
		ValidadorAbstrato implements IValidadorAoLerRegistro {

	private String campoCorrespondente;
	private String codMod;
	private String codSit;
	private String indEmit;
	private String chv;
	/**
	 * False when the record has no IND_EMIT field, in which case the generic MSG_OBRIGATORIO_CHV
	 * message is kept instead of the field-specific one.
	 */
	private boolean existeIndEmit;

	public List<Inconsistencia> validarRegistro(Registro registro) {
		List<Inconsistencia> inconsistencias = new ArrayList<Inconsistencia>();

		parse(registro);

		// Only an empty key goes on to the model tests; a filled key means there is nothing to
		// report.
		if (!Campo.verificaVazio(chv)) {
			return inconsistencias;
		}

		if (codSit.equals("05")) {
			return inconsistencias;
		}

		String msg = MensagensValidador.MSG_OBRIGATORIO_CHV.name();
		// campoCorrespondente holds a single name, so at most one of these branches matches.
		// Example: CHV_CTE empty, COD_MOD "67", IND_EMIT "0" yields MSG_OBRIGATORIO_CHV_CTE. With
		// no IND_EMIT field, indEmit is "0", so the branch still fires, but with the generic
		// message.
		if (campoCorrespondente.equals("CHV_CTE")
				&& (codMod.equals("57") || codMod.equals("67"))
				&& (indEmit.equals("0"))) {
			if (this.existeIndEmit) {
				msg = MensagensValidador.MSG_OBRIGATORIO_CHV_CTE.name();
			}
			inconsistencias.add(getInconsistencia(registro, msg));
		}
		if ((campoCorrespondente.equals("CHV_NFE") || campoCorrespondente
				.equals("CHAVE_NFE_ULT_E")) && codMod.equals("55")
				&& indEmit.equals("0")) {
			if (this.existeIndEmit) {
				msg = MensagensValidador.MSG_OBRIGATORIO_CHV_NFE.name();
			}
			inconsistencias.add(getInconsistencia(registro, msg));
		}
		if ((campoCorrespondente.equals("CHV_NFE_CTE"))
				&& (codMod.equals("55") || codMod.equals("57"))
				&& (indEmit.equals("0"))) {
			if (this.existeIndEmit) {
				msg = MensagensValidador.MSG_OBRIGATORIO_CHV_NFE_CTE.name();
			}
			inconsistencias.add(getInconsistencia(registro, msg));
		}
		// This branch does not test indEmit, so models 55, 57, 65 and 67 require CHV_DOCE whatever
		// the indicator value.
		if ((campoCorrespondente.equals("CHV_DOCE")) && (codMod.equals("55")
				|| codMod.equals("57") || codMod.equals("65") || codMod.equals("67"))) {
			if (this.existeIndEmit) {
				msg = MensagensValidador.MSG_OBRIGATORIO_CHV_DOCE.name();
			}
			inconsistencias.add(getInconsistencia(registro, msg));
		}

		return inconsistencias;
	}

	private void parse(Registro registro) {

		// Reset on every call so that a previous record lacking IND_EMIT does not switch this one
		// to the generic message.
		this.existeIndEmit = true;

		/* Obter o campo correspondente */
		try {
			// The value is discarded; the call only probes for the field. An absent one ends in a
			// NullPointerException, which moves on to CHV_CTE, CHV_NFE_CTE, CHV_DOCE and finally
			// CHAVE_NFE_ULT_E, whose failure is not caught and leaves validarRegistro.
			registro.getCampo("CHV_NFE").getValor();
			campoCorrespondente = "CHV_NFE";
		} catch (NullPointerException e) {
			try {
				registro.getCampo("CHV_CTE").getValor();
				campoCorrespondente = "CHV_CTE";

			} catch (NullPointerException e1) {
				try {
					registro.getCampo("CHV_NFE_CTE").getValor();
					campoCorrespondente = "CHV_NFE_CTE";
				} catch (NullPointerException e2) {

					try {
						registro.getCampo("CHV_DOCE").getValor();
						campoCorrespondente = "CHV_DOCE";
					} catch (NullPointerException e3) {
						registro.getCampo("CHAVE_NFE_ULT_E").getValor();
						campoCorrespondente = "CHAVE_NFE_ULT_E";
					}
				}
			}
		}
		try {
			indEmit = registro.getCampo("IND_EMIT").getValor();
		} catch (NullPointerException e) {
			indEmit = "0";
			this.existeIndEmit = false;
		}
		try {
			codSit = registro.getCampo("COD_SIT").getValor();
		} catch (NullPointerException e) {
			codSit = "00";
		}
		try {
			// If COD_MOD is missing, the catch rereads the key and takes the model from
			// COD_MOD_ULT_E instead.
			chv = registro.getCampo(campoCorrespondente).getValor();
			codMod = registro.getCampo("COD_MOD").getValor();
		} catch (NullPointerException e) {
			chv = registro.getCampo(campoCorrespondente).getValor();
			codMod = registro.getCampo("COD_MOD_ULT_E").getValor();
		}
	}

	public Inconsistencia getInconsistencia(Registro registro, String idMsg) {
		// The inconsistency is attached to whichever key field parse chose.
		Campo campo = registro.getCampo(campoCorrespondente);
		return FabricaInconsistencia.getSingleton().getErro(idMsg, registro,
				campo, null);
	}

	public String[] getOutrosCamposMsg() {
		String[] outrosCampos = { "COD_MOD" };
		return outrosCampos;
	}
}
