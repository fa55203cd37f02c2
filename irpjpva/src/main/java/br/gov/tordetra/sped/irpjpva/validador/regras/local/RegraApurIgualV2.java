/*
 * Checks that FORMA_APUR_I equals APUR_CSLL, exempting only the case where FORMA_APUR_I is "D".
 * The check works as a record validator and also as a field validator that returns the first
 * inconsistency or Sucesso. It reports the same MSG_APUR_IGUAL message on FORMA_APUR_I.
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

/** 
 * Regras campo FORMA_APUR_I tem que ser igual ao campo APUR_CSLL
 */


public class RegraApurIgualV2 extends ValidadorAbstrato implements IValidadorAoLerRegistro, IValidadorCampoEstrutura {

	private String campoCorrespondente = "FORMA_APUR_I";
	private String formaApurI;
	private String apurCsll;


	public RegraApurIgualV2() {

	}

	public List<Inconsistencia> validarRegistro(Registro registro) {
		List<Inconsistencia> inconsistencias = new ArrayList<Inconsistencia>();

		parse(registro);

		// Only FORMA_APUR_I being "D" skips the check. APUR_CSLL "D" with FORMA_APUR_I "A" still
		// adds an error, whereas RegraApurIgual would skip that case.
		if (!"D".equals(formaApurI)) {
			if (!apurCsll.equals(formaApurI))
				inconsistencias.add(getInconsistencia(registro));
		}

		return inconsistencias;
	}

	private void parse(Registro registro) {

		// Null values become "", so an empty FORMA_APUR_I with a filled APUR_CSLL is reported.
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
	 * The campo argument is unused; the result comes from validating the whole record.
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
