/*
 * Checks CST_IPI against the direction given by the first digit of CFOP: a CFOP starting with 1, 2
 * or 3 needs a CST below 50, and one starting with 5, 6 or 7 needs 50 or above.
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

public class RegraValidaCstIpi extends ValidadorAbstrato implements
		IValidadorAoLerRegistro {

	private String cstIpi;

	private String cfop;

	public List<Inconsistencia> validarRegistro(Registro registro) {

		List<Inconsistencia> inconsistencias = new ArrayList<Inconsistencia>();
		parse(registro);
		long valorCstIpi = 0;
		// If either field is empty, no check is made.
		if (!Campo.verificaVazio(cfop) && !Campo.verificaVazio(cstIpi)) {

			try {
				// A non-numeric CST is printed and stays 0, so it is flagged with an outgoing CFOP
				// and accepted with an incoming one.
				valorCstIpi = Long.parseLong(cstIpi);
			} catch (NumberFormatException nfe) {
				nfe.printStackTrace();
				System.out.println(cstIpi);
			}

			// The two tests look at different first digits, so at most one inconsistency is added.
			// For example, CFOP 5102 with CST 49 fails the second test, and CFOP 1102 with CST 50
			// fails the first. A CFOP starting with any other digit is not checked.
			if ((cfop.startsWith("1") || cfop.startsWith("2") || cfop
					.startsWith("3")) && valorCstIpi >= 50)
				inconsistencias.add(getInconsistencia(registro));
			if ((cfop.startsWith("5") || cfop.startsWith("6") || cfop
					.startsWith("7")) && valorCstIpi < 50)
				inconsistencias.add(getInconsistencia(registro));
			return inconsistencias;
		}
		return inconsistencias;

	}

	private void parse(Registro registro) {
		this.cstIpi = registro.getCampo("CST_IPI").getValor();
		this.cfop = registro.getCampo("CFOP").getValor();
	}

	public Inconsistencia getInconsistencia(Registro registro) {
		String idMsg = MensagensValidador.MSG_VALIDA_CST_IPI.name();
		Campo campo = registro.getCampo("CST_IPI");
		return FabricaInconsistencia.getSingleton().getErro(idMsg, registro,
				campo, null);
	}

	@Override
	public String[] getOutrosCamposMsg() {
		return null;
	}

}
