/*
 * Checks COD_PART against COD_MOD in both directions. For models 59, 63 and 65 COD_PART must be
 * empty, and for any model outside 06, 66, 59, 63 and 65 it must be filled; 06 and 66 accept
 * either. parse loads both values before the two separate tests run, and each failing test adds an
 * error on COD_PART.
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

public class RegraObrigatorioCodPartE113 extends ValidadorAbstrato implements IValidadorAoLerRegistro {

	private String campoCorrespondente = "COD_PART";

	private String codPart;
	private String codMod;

	private String valores = "65";

	public List<Inconsistencia> validarRegistro(Registro registro) {

		List<Inconsistencia> inconsistencias = new ArrayList<Inconsistencia>();

		parse(registro);

		// Example: COD_MOD "65" with COD_PART "X1" adds one error; the next test cannot also fire
		// because 65 is in its excluded list, so at most one entry is returned.
		if (codMod.matches("59|63|65") && !Campo.verificaVazio(codPart)) {
			inconsistencias.add(getInconsistencia(registro));
		}
		// Example: COD_MOD "55" with an empty COD_PART adds an error, while "06" with an empty
		// COD_PART adds none.
		if (!codMod.matches("06|66|59|63|65") && Campo.verificaVazio(codPart)) {
			inconsistencias.add(getInconsistencia(registro));
		}

		return inconsistencias;
	}

	private void parse(Registro registro) {
		this.codMod = registro.getCampo("COD_MOD").getValor();
		this.codPart = registro.getCampo("COD_PART").getValor();
	}

	public Inconsistencia getInconsistencia(Registro registro) {
		String idMsg = MensagensValidador.MSG_OBRIGATORIO_COD_PART_E113.name();
		Campo campo = registro.getCampo(campoCorrespondente);
		return FabricaInconsistencia.getSingleton().getErro(idMsg, registro, campo, null);
	}

	public String[] getOutrosCamposMsg() {
		return null;
	}

	/**
	 * Exposes the fixed value "65" to callers.
	 */
	public String getValores() {
		return valores;
	}
}
