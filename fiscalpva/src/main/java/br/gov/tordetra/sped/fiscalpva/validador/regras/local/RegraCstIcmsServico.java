/*
 * Reports an error when the CST_ICMS value of a record does not start with the character '0'.
 * validarRegistro calls parse to load the value into cstIcms and returns an empty list when it is
 * empty. Otherwise it checks only the first character. The error from getInconsistencia is
 * anchored on CST_ICMS.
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

public class RegraCstIcmsServico extends ValidadorAbstrato implements IValidadorAoLerRegistro {

	private String mensagemErro = MensagensValidador.MSG_CST_ICMS_SERVICO.name();
	private String campoCorrespondente = "CST_ICMS";
	private String cstIcms;

	@Override
	public List<Inconsistencia> validarRegistro(Registro registro) {
		List<Inconsistencia> inconsistencias = new ArrayList<Inconsistencia>();

		parse(registro);

		// Se o campo não foi preenchido, retorno lista de inconsistência vazia
		if (Campo.verificaVazio(cstIcms)) {
			return inconsistencias;
		}

		// Only the first character is examined: "060" passes, while "160" or "A60" yields one
		// error.
		if (cstIcms.charAt(0) != '0') {
			inconsistencias.add(getInconsistencia(registro));
			return inconsistencias;
		}

		return inconsistencias;
	}

	@Override
	public Inconsistencia getInconsistencia(Registro registro) {
		String idMsg = mensagemErro;
		Campo campo = registro.getCampo(campoCorrespondente);

		return FabricaInconsistencia.getSingleton().getErro(idMsg, registro, campo, null);
	}

	@Override
	public String[] getOutrosCamposMsg() {
		return null;
	}

	/**
	 * cstIcms is overwritten on every call, so the value from the previous record never feeds into
	 * the check.
	 */
	private void parse(Registro registro) {
		cstIcms = registro.getCampo(this.campoCorrespondente).getValor();
	}
}
