/*
 * Sets the session flag TERMINO_VALIDACAO to true whenever validarRegistro is called, and reports
 * nothing.
 */
package br.gov.tordetra.sped.irpjpva.validador.regras.global;

import br.gov.tordetra.vepxml.nucleo.descritorescrituracao.metadados.MetadadosRegistro;
import br.gov.tordetra.vepxml.validador.resultado.Inconsistencia;
import br.gov.tordetra.vepxml.validador.validadores.registro.IValidadorAoTerminarLeituraDeTodosRegistros;
import br.gov.tordetra.vepxml.validador.validadores.registro.ValidadorAbstrato;

import java.util.ArrayList;
import java.util.List;

public class TerminoValidacao extends ValidadorAbstrato implements IValidadorAoTerminarLeituraDeTodosRegistros {

	public List<Inconsistencia> validarRegistro(MetadadosRegistro metadadosRegistro) {
		
		// Setting the flag is the only effect; other code can read it from the shared session.
		sessao.putObjetoNaSessao("TERMINO_VALIDACAO", true);
		
		// The list is always empty, so this validator never adds an inconsistency.
		List<Inconsistencia> inconsistencias = new ArrayList<Inconsistencia>();
		
		return inconsistencias;
	}
	
	
	/**
	 * Returns null: no extra message fields.
	 */
	public String[] getOutrosCamposMsg() {

		return null;
	}

}
