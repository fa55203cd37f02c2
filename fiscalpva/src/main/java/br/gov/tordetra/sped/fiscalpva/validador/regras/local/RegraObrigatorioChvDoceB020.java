/*
 * Requires CHV_NFE to be filled when the record's COD_MOD is one of 55, 57, 63, 65, 66 or 67.
 * validarRegistro calls parse to load the key and the name of the field to point at into instance
 * fields. It then reads COD_MOD and, for a listed model with an empty key, adds one error placed
 * on that field through getInconsistencia.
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
 * Regra que checa a obrigatoriedade do campo CHV_NFE
 * nos modelos 55, 57, 63, 65, 66 e 67.
 * 
 */
public class RegraObrigatorioChvDoceB020 extends ValidadorAbstrato implements IValidadorAoLerRegistro  {
		
	private String campoCorrespondente;
	
	private String codMod;

	private String chv;
	
	String msg = MensagensValidador.MSG_OBRIGATORIO_CHV_DOCE.name();

	@Override
	public List<Inconsistencia> validarRegistro(Registro registro) {

		List<Inconsistencia> inconsistencias = new ArrayList<Inconsistencia>();
		parse(registro);

		codMod = registro.getCampo("COD_MOD").getValor();
		// String.matches needs the whole value to match, so "55" qualifies but "5" or "550" do
		// not.
		if (codMod.matches("55|57|63|65|66|67")) {
			//O campo está em branco?
			if (!Campo.verificaVazio(chv)) {
				return inconsistencias;
			}
			//Sim, registra a infração.
			inconsistencias.add(getInconsistencia(registro, msg));
		}

		return inconsistencias;
	}

	/**
	 * If the record has no CHV_NFE field, getValor throws NullPointerException and neither chv nor
	 * campoCorrespondente is assigned in this call.
	 */
	private void parse(Registro registro) {

		try {
			chv = registro.getCampo("CHV_NFE").getValor();
			campoCorrespondente = "CHV_NFE";
		} catch(NullPointerException e){
			//continuação do fluxo
		}		
								
	}

	@Override
	public Inconsistencia getInconsistencia(Registro registro, String idMsg) {
		// Relies on campoCorrespondente having been set by parse for the same record.
		Campo campo = registro.getCampo(campoCorrespondente);
		return FabricaInconsistencia.getSingleton().getErro(idMsg, registro, campo, null);
	}

	@Override
	public String[] getOutrosCamposMsg() {
		String[] outrosCampos = { "COD_MOD" };
		return outrosCampos;
	}
	
	

}
