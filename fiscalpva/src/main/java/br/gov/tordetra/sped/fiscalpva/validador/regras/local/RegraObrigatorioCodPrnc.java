/*
 * Requires COD_PRNC when IDENT_MERC is "2". parse copies both values into fields, and
 * validarRegistro returns early when IDENT_MERC is empty. A failure yields one error pointing at
 * COD_PRNC with the MSG_OBRIGATORIO_COD_PRNC message.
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

public class RegraObrigatorioCodPrnc extends ValidadorAbstrato implements IValidadorAoLerRegistro {

	private String campoCodPrnc = "COD_PRNC";

	private String campoIdentMerc = "IDENT_MERC";

	private String codPrnc;

	private String identMerc;

	public List<Inconsistencia> validarRegistro(Registro registro) {

		List<Inconsistencia> inconsistencias = new ArrayList<Inconsistencia>();

		parse(registro);

		// An empty IDENT_MERC skips the rule, so no error is raised even if COD_PRNC is empty too.
		if (Campo.verificaVazio(identMerc))
			return inconsistencias;

		// Example: IDENT_MERC "2" with an empty COD_PRNC adds the error, while IDENT_MERC "1" with
		// an empty COD_PRNC passes.
		if (identMerc.equals("2")) {
			if (Campo.verificaVazio(codPrnc)) {
				inconsistencias.add(getInconsistencia(registro));
			}
		}

		return inconsistencias;
	}

	private void parse(Registro registro) {

		codPrnc = registro.getCampo(campoCodPrnc).getValor();
		identMerc = registro.getCampo(campoIdentMerc).getValor();
	}

	public Inconsistencia getInconsistencia(Registro registro) {

		String idMsg = MensagensValidador.MSG_OBRIGATORIO_COD_PRNC.name();
		Campo campo = registro.getCampo(campoCodPrnc);

		return FabricaInconsistencia.getSingleton().getErro(idMsg, registro, campo, null);
	}

	/**
	 * No extra fields are given for the message.
	 */
	public String[] getOutrosCamposMsg() {
		return null;
	}
}
