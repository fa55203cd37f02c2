/*
 * Requires COD_PART to be filled on a register whose COD_SIT is 06, 07 or 08 and whose IND_EMIT is
 * "1". validarRegistro first copies the three values into fields through parse and then tests
 * them. It builds at most one inconsistency: an error pointing at COD_PART whose message also
 * names COD_SIT and IND_EMIT.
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

public class RegraObrigatorioCodPartComplementarEsp extends ValidadorAbstrato implements IValidadorAoLerRegistro {

	private String codSit;
	private String codPart;
	private String indEmit;
	private String campoCodSit = "COD_SIT";
	private String campoCodPart = "COD_PART";
	private String campoIndEmit = "IND_EMIT";

	public List<Inconsistencia> validarRegistro(Registro registro) {

		List<Inconsistencia> inconsistencias = new ArrayList<Inconsistencia>();

		parse(registro);

		// An empty COD_SIT or IND_EMIT skips the rule and returns the empty list, even when
		// COD_PART is also empty.
		if (Campo.verificaVazio(codSit) || Campo.verificaVazio(indEmit))
			return inconsistencias;

		// Example: COD_SIT "07", IND_EMIT "1" and an empty COD_PART add the error; COD_SIT "00"
		// passes whatever the other fields hold.
		if ((codSit.equals("06") || codSit.equals("07") || codSit.equals("08"))) {

			if (indEmit.equals("1")) {
				if (Campo.verificaVazio(codPart)) {
					inconsistencias.add(getInconsistencia(registro));
				}
			}
		}

		return inconsistencias;
	}

	/**
	 * Overwrites the shared fields on each call, so validarRegistro must call it before reading
	 * them.
	 */
	private void parse(Registro registro) {
		codSit = registro.getCampo(campoCodSit).getValor();
		codPart = registro.getCampo(campoCodPart).getValor();
		indEmit = registro.getCampo(campoIndEmit).getValor();
	}

	public Inconsistencia getInconsistencia(Registro registro) {
		String idMsg = MensagensValidador.MSG_CAMPO_OBRIGATORIO.name();
		Campo campo = registro.getCampo("COD_PART");

		return FabricaInconsistencia.getSingleton().getErro(idMsg, registro, campo, null);
	}

	/**
	 * Names COD_SIT and IND_EMIT as the other fields attached to the message.
	 */
	public String[] getOutrosCamposMsg() {

		String[] outrosCampos = { "COD_SIT", "IND_EMIT" };
		return outrosCampos;
	}

}
