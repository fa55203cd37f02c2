/*
 * Ties the document reference fields of D700 to COD_MOD_DOC_REF; the class is marked deprecated.
 * For models 21 and 22, the reference needs either all of NUM_DOC_REF, MES_DOC_REF and SER_DOC_REF
 * or a HASH_DOC_REF. For any other model, all four must be empty.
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

@Deprecated
public class RegraValidaDocRefD700 extends ValidadorAbstrato implements IValidadorAoLerRegistro {

	private String campoCorrespondente = "COD_MOD_DOC_REF";

	/**
	 * These public fields hold the values of the last parsed record; parse overwrites them on each
	 * call.
	 */
	public String codModDocRef;

	public String hashDocRef;
	
	public String serDocRef;
	
	public String numDocRef;
	
	public String mesDocRef;
	
	@Override
	public List<Inconsistencia> validarRegistro(Registro registro) {
		List<Inconsistencia> inconsistencias = new ArrayList<Inconsistencia>();
		parse(registro);

		// Without a model there is nothing to check.
		if (Campo.verificaVazio(codModDocRef)) {
			return inconsistencias;
		}
		
		// A partly filled trio is neither all empty nor all filled, so for models 21 and 22 it
		// passes only with a hash, and for other models it always fails.
		boolean isTodosDoTrioVazios = Campo.verificaVazio(numDocRef) && Campo.verificaVazio(mesDocRef) && Campo.verificaVazio(serDocRef);
		boolean isTodosDoTrioPreenchidos = !Campo.verificaVazio(numDocRef) && !Campo.verificaVazio(mesDocRef) && !Campo.verificaVazio(serDocRef);
		
		// matches needs the whole value to be 21 or 22, so values such as 021 go to the other
		// branch.
		if (codModDocRef.matches("21|22")) {
			if (isTodosDoTrioPreenchidos || (!hashDocRef.isEmpty())) { 
				return inconsistencias;
			}
			inconsistencias.add(getInconsistencia(registro));
		} else {
			if (isTodosDoTrioVazios && hashDocRef.isEmpty()) {
				return inconsistencias;
			}
			inconsistencias.add(getInconsistencia(registro));
		}
		
		return inconsistencias;
	}

	private void parse(Registro registro) {
		codModDocRef = registro.getCampo("COD_MOD_DOC_REF").getValor();
		hashDocRef = registro.getCampo("HASH_DOC_REF").getValor();
		serDocRef = registro.getCampo("SER_DOC_REF").getValor();
		numDocRef = registro.getCampo("NUM_DOC_REF").getValor();
		mesDocRef = registro.getCampo("MES_DOC_REF").getValor();
	}

	public Inconsistencia getInconsistencia(Registro registro) {
		String idMsg = MensagensValidador.MSG_VALIDA_DOC_REF_D700.name();
		Campo campo = registro.getCampo(campoCorrespondente);
		return FabricaInconsistencia.getSingleton().getErro(idMsg, registro, campo, null);
	}

	@Override
	public String[] getOutrosCamposMsg() {
		return null;
	}
}
