/*
 * Flags a record whose FORMA_TRIB_PER value contains both the letters R and E, reporting one error
 * on that field. validarRegistro calls parse to load the value into an instance field, returns an
 * empty list when it is empty, and otherwise tests for both letters. validar runs the same check
 * for field-level use. It returns the first inconsistency found, or a new Sucesso when there is
 * none. Each call overwrites the stored value.
 */
package br.gov.tordetra.sped.irpjpva.validador.regras.local;

import br.gov.tordetra.sped.irpjpva.validador.mensagens.MensagensValidador;
import br.gov.tordetra.vepxml.nucleo.entidade.Campo;
import br.gov.tordetra.vepxml.nucleo.entidade.Registro;
import br.gov.tordetra.vepxml.validador.resultado.FabricaInconsistencia;
import br.gov.tordetra.vepxml.validador.resultado.Inconsistencia;
import br.gov.tordetra.vepxml.validador.resultado.Resultado;
import br.gov.tordetra.vepxml.validador.resultado.Sucesso;
import br.gov.tordetra.vepxml.validador.validadores.campo.IValidadorCampoEstrutura;
import br.gov.tordetra.vepxml.validador.validadores.registro.IValidadorAoLerRegistro;
import br.gov.tordetra.vepxml.validador.validadores.registro.ValidadorAbstrato;

import java.util.ArrayList;
import java.util.List;

public class RegraTributPer_R_E extends ValidadorAbstrato implements IValidadorAoLerRegistro, IValidadorCampoEstrutura {
	
	/**
	 * Name of the field that is both read and reported, not its value.
	 */
	private String campoCorrespondente = "FORMA_TRIB_PER";
	
	private String formaTribPer;

	public List<Inconsistencia> validarRegistro(Registro registro) {
		List<Inconsistencia> inconsistencias = new ArrayList<Inconsistencia>();
		
		parse(registro);
		
		if(Campo.verificaVazio(formaTribPer)) {
			return inconsistencias;
		}
		
		// Letters may appear anywhere and in any order: "RE", "ER" and "RRE" all raise the error,
		// while "RR" or "E" alone do not.
		if(formaTribPer.contains("R") && formaTribPer.contains("E")) {
			inconsistencias.add(getInconsistencia(registro));
		}
		
		return inconsistencias;
	}
	
	private void parse(Registro registro) {
		formaTribPer = registro.getCampo(campoCorrespondente).getValor();
	}

	public Inconsistencia getInconsistencia(Registro registro) {
		String idMsg = MensagensValidador.MSG_TRIBUT_PER_R_E.name();
		Campo campo = registro.getCampo(campoCorrespondente);
		return FabricaInconsistencia.getSingleton().getErro(idMsg, registro,
				campo, null);
	}

	public String[] getOutrosCamposMsg() {
		return null;
	}

	/**
	 * The campo argument is not used; the value is reread from the record under FORMA_TRIB_PER.
	 */
	public Resultado validar(Campo campo, Registro registro) {
		
		List<Inconsistencia> inconsistencias = validarRegistro(registro);
		
		if(inconsistencias.size() > 0) {
			return inconsistencias.get(0); // retorna a primeira inconsistência da lista
		}
		
		return new Sucesso();
	}

}
