/*
 * Flags a record that fills DESCR_NR_TOT while NR_TOT is null or empty. validarRegistro reads both
 * values directly and tests them by length rather than through Campo.verificaVazio. At most one
 * inconsistency is returned; it is attached to DESCR_NR_TOT and names NR_TOT as the other field.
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
 * 
 * 
 * Valida que o campo DESCR_NR_TOT só seja informado quando o campo NR_TOT estiver preenchido.
 */
public class RegraDescNrTot extends ValidadorAbstrato implements IValidadorAoLerRegistro {

	private String campoCorrespondente = "DESCR_NR_TOT";

	public List<Inconsistencia> validarRegistro(Registro registro) {

		List<Inconsistencia> inconsistencias = new ArrayList<Inconsistencia>();

		String descNrTot = registro.getCampo(campoCorrespondente).getValor();
		String nrTot = registro.getCampo("NR_TOT").getValor();

		// Examples: an empty NR_TOT with a filled DESCR_NR_TOT gives one error. Both empty, or
		// NR_TOT filled with DESCR_NR_TOT empty, give none. A value made of spaces has a length
		// above zero, so it counts as filled.
		if ((nrTot == null || nrTot.length() <= 0) && (descNrTot != null && descNrTot.length() > 0)) {
			inconsistencias.add(this.getInconsistencia(registro));
		}
		return inconsistencias;
	}

	public Inconsistencia getInconsistencia(Registro registro) {
		String idMsg = MensagensValidador.MSG_DESCR_NR_TOT.name();
		Campo campo = registro.getCampo(this.campoCorrespondente);
		return FabricaInconsistencia.getSingleton().getErro(idMsg, registro, campo, null);
	}

	public String[] getOutrosCamposMsg() {
		String[] outrosCampos = { "NR_TOT" };
		return outrosCampos;
	}

}
