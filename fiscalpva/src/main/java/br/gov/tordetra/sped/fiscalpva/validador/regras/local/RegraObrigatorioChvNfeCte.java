/*
 * Requires the record's key field, CHV_NFE when present and otherwise CHV_CTE, for documents with
 * COD_SIT 00 or 01 and IND_EMIT 0. parse fills instance fields with the chosen field name and the
 * values read, substituting defaults for a missing IND_EMIT or COD_SIT. validarRegistro then
 * applies the checks, and getInconsistencia places the error on the chosen field. Because this
 * state lives in fields, getInconsistencia is only meaningful right after parse has run for the
 * same record.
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

/**
 * Regra que checa a obrigatoriedade dos campos CHV_NFE e CHV_CTE.
 *
 */
public class RegraObrigatorioChvNfeCte extends ValidadorAbstrato implements IValidadorAoLerRegistro {

	private String campoCorrespondente;

	private String codMod, codSit, indEmit;

	private String chv;

	@Override
	public List<Inconsistencia> validarRegistro(Registro registro) {

		List<Inconsistencia> inconsistencias = new ArrayList<Inconsistencia>();
		parse(registro);

        //O campo está em branco?
		if (!Campo.verificaVazio(chv)) {
			return inconsistencias;
		}

		//Necessário apenas nos documentos com COD_SIT 00 ou 01.
		if (!codSit.equals("00") && !codSit.equals("01")) {
			return inconsistencias;
		}

		//Encontrou a inconsistência. Checa o campo que deve ser apontado e registra a infração.
		if (campoCorrespondente.equals("CHV_CTE") && codMod.equals("57") && indEmit.equals("0")) {
			inconsistencias.add(getInconsistencia(registro, MensagensValidador.MSG_OBRIGATORIO_CHV_CTE.name()));
		}

		// Unlike the check above, this one does not test campoCorrespondente. The two never both
		// fire, because they need COD_MOD 57 and 55 respectively.
		if (codMod.equals("55") && indEmit.equals("0")) {
			inconsistencias.add(getInconsistencia(registro, MensagensValidador.MSG_OBRIGATORIO_CHV_NFE.name()));
		}

		return inconsistencias;
	}

	private void parse(Registro registro) {

		try {
			// The value is discarded; the call only probes for the field, since a missing field
			// surfaces as a NullPointerException.
			registro.getCampo("CHV_NFE").getValor();
			campoCorrespondente = "CHV_NFE";
		} catch(NullPointerException e){
			campoCorrespondente = "CHV_CTE";
		}

		try {
			indEmit = registro.getCampo("IND_EMIT").getValor();
		} catch(NullPointerException e){
			// A missing IND_EMIT defaults to "0", which satisfies the emitter tests in
			// validarRegistro.
			indEmit = "0";
		}

		try {
			codSit = registro.getCampo("COD_SIT").getValor();
		} catch(NullPointerException e){
			// A missing COD_SIT defaults to "00", so the situation test does not skip the record.
			codSit = "00";
		}

		try {
			chv = registro.getCampo(campoCorrespondente).getValor();
			codMod = registro.getCampo("COD_MOD").getValor();
		} catch(NullPointerException e){
			//continuação do fluxo
		}

	}

	@Override
	public Inconsistencia getInconsistencia(Registro registro, String idMsg) {
		Campo campo = registro.getCampo(campoCorrespondente);
		return FabricaInconsistencia.getSingleton().getErro(idMsg, registro, campo, null);
	}

	@Override
	public String[] getOutrosCamposMsg() {
		String[] outrosCampos = { "COD_MOD" };
		return outrosCampos;
	}
}
