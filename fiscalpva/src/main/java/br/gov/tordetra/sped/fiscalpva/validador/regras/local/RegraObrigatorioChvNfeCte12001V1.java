/*
 * Requires the record's document key field whenever it is empty, unless COD_SIT is 05. parse
 * locates the key field by probing CHV_NFE, CHV_CTE, CHV_NFE_CTE, CHV_DOCE and CHAVE_NFE_ULT_E in
 * that order, then loads IND_EMIT, COD_SIT, the key value and the model into instance fields.
 * validarRegistro picks the check that matches the located field, and getInconsistencia points the
 * error at it. The message is field-specific when IND_EMIT exists and the generic
 * MSG_OBRIGATORIO_CHV otherwise.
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
 * Regra que checa a obrigatoriedade dos campos CHV_NFE, CHV_CTE, CHAVE_NFE_ULT_E, CHV_NFE_CTE e CHV_DOCE.
 * 
 */
public class RegraObrigatorioChvNfeCte12001V1 extends ValidadorAbstrato implements IValidadorAoLerRegistro {


	private String campoCorrespondente;

	private String codMod, codSit, indEmit;

	private String chv;

	/**
	 * False when the record lacks IND_EMIT; it decides between the generic and the field-specific
	 * message.
	 */
	private boolean existeIndEmit;

	@Override
	public List<Inconsistencia> validarRegistro(Registro registro) {

		List<Inconsistencia> inconsistencias = new ArrayList<Inconsistencia>();
		parse(registro);

		//O campo está em branco?
		if (!Campo.verificaVazio(chv)) {
			return inconsistencias;
		}

		//Não é necessário nos documentos com COD_SIT 05.
		if (codSit.equals("05")) {
			return inconsistencias;
		}

		//Encontrou a inconsistência. Checa o campo que deve ser apontado e registra a infração.
		String msg = MensagensValidador.MSG_OBRIGATORIO_CHV.name();;

		// Each check requires a different campoCorrespondente, so at most one inconsistency is
		// added per record. Example: an empty CHV_CTE with COD_MOD 67, COD_SIT 00 and IND_EMIT 0
		// gets MSG_OBRIGATORIO_CHV_CTE_12001_V1, while the same record without an IND_EMIT field
		// gets MSG_OBRIGATORIO_CHV.
		if (campoCorrespondente.equals("CHV_CTE") && codMod.matches("57|67|63") && indEmit.equals("0")) {
			if (existeIndEmit) {
				msg = MensagensValidador.MSG_OBRIGATORIO_CHV_CTE_12001_V1.name();
			}
			inconsistencias.add(getInconsistencia(registro, msg));
		}

		if ((campoCorrespondente.equals("CHV_NFE") || campoCorrespondente.equals("CHAVE_NFE_ULT_E")) && codMod.equals("55") && indEmit.equals("0")) {
			if (existeIndEmit) {
				msg = MensagensValidador.MSG_OBRIGATORIO_CHV_NFE.name();
			}
			inconsistencias.add(getInconsistencia(registro, msg));
		}
		if (campoCorrespondente.equals("CHV_NFE_CTE") && codMod.matches("55|57") && indEmit.equals("0")) {
			if (existeIndEmit) {
				msg = MensagensValidador.MSG_OBRIGATORIO_CHV_NFE_CTE.name();
			}
			inconsistencias.add(getInconsistencia(registro, msg));
		}
		

		// This check has no IND_EMIT condition, so a CHV_DOCE record with model 55, 57, 65 or 67
		// is flagged whatever the emitter.
		if (campoCorrespondente.equals("CHV_DOCE") && codMod.matches("55|57|65|67")) {
			if (existeIndEmit) {
				msg = MensagensValidador.MSG_OBRIGATORIO_CHV_DOCE.name();
			}
			inconsistencias.add(getInconsistencia(registro, msg));
		}

		return inconsistencias;
	}

	private void parse(Registro registro) {
		// Reset on every call, because the instance is reused across records.
		existeIndEmit = true;
		try {
			registro.getCampo("CHV_NFE").getValor();
			campoCorrespondente = "CHV_NFE";
		} catch(NullPointerException e){
			try {
				registro.getCampo("CHV_CTE").getValor();
				campoCorrespondente = "CHV_CTE";
			} catch(NullPointerException e1){
				try {
					registro.getCampo("CHV_NFE_CTE").getValor();
					campoCorrespondente = "CHV_NFE_CTE";
				} catch(NullPointerException e2){	
					try {
						
						registro.getCampo("CHV_DOCE").getValor();
						campoCorrespondente = "CHV_DOCE";
						
					} catch(NullPointerException e3){					
						// This last probe is not guarded, so a record with none of the five fields
						// makes parse throw a NullPointerException out of validarRegistro.
						registro.getCampo("CHAVE_NFE_ULT_E").getValor();
						campoCorrespondente = "CHAVE_NFE_ULT_E";											
					}
				}			
			}
		}

		try {
			indEmit = registro.getCampo("IND_EMIT").getValor();
		} catch(NullPointerException e){
			// Without IND_EMIT the emitter is taken as "0", so the emitter tests pass and only the
			// message choice changes.
			indEmit = "0";
			existeIndEmit = false;;
		}

		try {
			codSit = registro.getCampo("COD_SIT").getValor();
		} catch(NullPointerException e){
			// A missing COD_SIT defaults to "00", so only an explicit 05 skips the record.
			codSit = "00";
		}

		try {
			chv = registro.getCampo(campoCorrespondente).getValor();
			codMod = registro.getCampo("COD_MOD").getValor();
		} catch(NullPointerException e){
			// When COD_MOD is absent, the model is read from COD_MOD_ULT_E instead.
			chv = registro.getCampo(campoCorrespondente).getValor();
			codMod = registro.getCampo("COD_MOD_ULT_E").getValor();			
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
