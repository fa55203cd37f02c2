/*
 * Global rule that reports no inconsistencies; its only effect is a flag left in the shared
 * session.
 */
package br.gov.tordetra.sped.contabilpva.validador.regras.global;

import br.gov.tordetra.vepxml.nucleo.descritorescrituracao.metadados.MetadadosRegistro;
import br.gov.tordetra.vepxml.validador.resultado.Inconsistencia;
import br.gov.tordetra.vepxml.validador.validadores.registro.RegraGlobal;

import java.util.ArrayList;
import java.util.List;

public class TerminoValidacao extends RegraGlobal {
	
	@Override
	public List<Inconsistencia> validarRegistro(MetadadosRegistro metadadosRegistro) {
		
		// Sets the session key TERMINO_VALIDACAO to true, so code reading that key can tell this
		// rule has run.
		sessao.putObjetoNaSessao("TERMINO_VALIDACAO", true);
		
		List<Inconsistencia> inconsistencias = new ArrayList<Inconsistencia>();
		
		return inconsistencias;
		
	}

	@Override
	public String[] getOutrosCamposMsg() {
		return null;
	}

}
