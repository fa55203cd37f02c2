/*
 * Requires the record's document key field whenever it is empty, unless COD_SIT is 05, choosing
 * the check and the message by which key field the record has. parse probes CHV_NFE, CHV_CTE,
 * CHV_NFE_CTE, CHV_DOCE and CHAVE_NFE_ULT_E in order. It stores the first name found, plus
 * IND_EMIT, COD_SIT, the key and the model, in instance fields that validarRegistro and
 * getInconsistencia then read. The model patterns for the CHV_DOCE and CHV_DOCE_REF checks come
 * from overridable methods, so a subclass can change which models they accept without copying the
 * logic.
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
public class RegraObrigatorioChvNfeCteA13E1V2 extends ValidadorAbstrato implements IValidadorAoLerRegistro {

	private String campoCorrespondente;

	private String codMod, codSit, indEmit;

	private String chv;

	/**
	 * Set false when IND_EMIT is missing; msg then keeps the generic MSG_OBRIGATORIO_CHV id.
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

		// The checks need different campoCorrespondente values, so at most one inconsistency is
		// added. With IND_EMIT present, an empty CHV_NFE and COD_MOD 55 gives
		// MSG_OBRIGATORIO_CHV_NFE.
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
		

		// Unlike the emitter-based checks, this one ignores IND_EMIT. With this class's pattern
		// COD_MOD 66 is not flagged, while a subclass whose pattern includes 66 flags it.
		if (campoCorrespondente.equals("CHV_DOCE") && codMod.matches(getCodigoModeloParaChvDoce())) {
			if (existeIndEmit) {
				msg = MensagensValidador.MSG_OBRIGATORIO_CHV_DOCE.name();
			}
			inconsistencias.add(getInconsistencia(registro, msg));
		}
		

		if (campoCorrespondente.equals("CHV_DOCE_REF") && codMod.matches(getCodigoModeloParaChvDoceRef())) {
			if (existeIndEmit) {
				msg = MensagensValidador.MSG_OBRIGATORIO_CHV_DOCE_REF.name();
			}
			inconsistencias.add(getInconsistencia(registro, msg));
		}

		return inconsistencias;
	}
	
	/**
	 * Regex used with String.matches, which must match the whole COD_MOD value, so "55" matches
	 * but "550" does not.
	 */
	public String getCodigoModeloParaChvDoce() {
		return "55|57|63|65|67";
	}
	
	/**
	 * Model pattern for the CHV_DOCE_REF check; a subclass overrides this to choose which models
	 * the check applies to.
	 */
	public String getCodigoModeloParaChvDoceRef() {
		return "";
	}

	private void parse(Registro registro) {
		// Reset on every call, because the fields persist between records.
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
						// Unguarded final probe: a record with none of the five fields makes parse
						// throw a NullPointerException out of validarRegistro.
						registro.getCampo("CHAVE_NFE_ULT_E").getValor();
						campoCorrespondente = "CHAVE_NFE_ULT_E";											
					}
				}			
			}
		}

		try {
			indEmit = registro.getCampo("IND_EMIT").getValor();
		} catch(NullPointerException e){
			// Defaults to "0" so the emitter tests still pass; only the message choice depends on
			// existeIndEmit.
			indEmit = "0";
			existeIndEmit = false;;
		}

		try {
			codSit = registro.getCampo("COD_SIT").getValor();
		} catch(NullPointerException e){
			// A missing COD_SIT defaults to "00", so only an explicit 05 skips validation.
			codSit = "00";
		}

		try {
			chv = registro.getCampo(campoCorrespondente).getValor();
			codMod = registro.getCampo("COD_MOD").getValor();
		} catch(NullPointerException e){
			chv = registro.getCampo(campoCorrespondente).getValor();
			// The model falls back to COD_MOD_ULT_E when the record has no COD_MOD.
			codMod = registro.getCampo("COD_MOD_ULT_E").getValor();			
		}

	}

	@Override
	public Inconsistencia getInconsistencia(Registro registro, String idMsg) {
		// Relies on campoCorrespondente having been set by parse for this same record.
		Campo campo = registro.getCampo(campoCorrespondente);
		return FabricaInconsistencia.getSingleton().getErro(idMsg, registro, campo, null);
	}

	@Override
	public String[] getOutrosCamposMsg() {
		String[] outrosCampos = { "COD_MOD" };
		return outrosCampos;
	}
}
