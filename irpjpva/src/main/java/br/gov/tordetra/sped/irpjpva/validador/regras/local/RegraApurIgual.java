/*
 * Requires FORMA_APUR_I and APUR_CSLL to hold the same value unless either of them is "D". The
 * check runs either as a record validator through validarRegistro or as a field validator through
 * validar. The field validator reuses the record check and turns its result into a single
 * Resultado.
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

public class RegraApurIgual extends ValidadorAbstrato implements
		IValidadorAoLerRegistro, IValidadorCampoEstrutura {

	private String campoCorrespondente = "FORMA_APUR_I";
	private String formaApurI;
	private String apurCsll;


	public List<Inconsistencia> validarRegistro(Registro registro) {
		List<Inconsistencia> inconsistencias = new ArrayList<Inconsistencia>();

		parse(registro);

		// Example: APUR_CSLL "A" with FORMA_APUR_I "T" adds an error, while "D" in either field
		// skips the comparison.
		if (!"D".equals(apurCsll) && !"D".equals(formaApurI)) {
			if (!apurCsll.equals(formaApurI))
				inconsistencias.add(getInconsistencia(registro));
		}

		return inconsistencias;
	}

	private void parse(Registro registro) {

		// A null value becomes "" so the equals call below cannot fail on null. Two empty fields
		// count as equal.
		formaApurI = registro.getCampo(campoCorrespondente).getValor() == null ? "" : registro.getCampo(campoCorrespondente).getValor();

		apurCsll = registro.getCampo("APUR_CSLL").getValor() == null ? "" : registro.getCampo("APUR_CSLL").getValor();

	}

	public Inconsistencia getInconsistencia(Registro registro) {
		String idMsg = MensagensValidador.MSG_APUR_IGUAL.name();
		Campo campo = registro.getCampo(campoCorrespondente);
		return FabricaInconsistencia.getSingleton().getErro(idMsg, registro, campo, null);
	}

	public String[] getOutrosCamposMsg() {
		return null;
	}

	/**
	 * Ignores the campo argument and validates the whole record. It returns the first
	 * inconsistency, of which there is at most one, or Sucesso.
	 */
	@Override
	public Resultado validar(Campo campo, Registro registro) {
		List<Inconsistencia> inconsistencias = validarRegistro(registro);
		if (inconsistencias.size() > 0) {
			return inconsistencias.get(0);
		}
		return new Sucesso();
	}

}
