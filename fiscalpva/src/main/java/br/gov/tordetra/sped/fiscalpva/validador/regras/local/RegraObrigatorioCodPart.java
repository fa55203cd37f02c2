/*
 * Requires COD_PART unless COD_MOD matches the regular expression returned by getValores, which is
 * "65" here. validarRegistro calls parse to copy COD_MOD and COD_PART into members, then tests
 * both and builds the error through getInconsistencia. RegraObrigatorioCodPart14002V1 widens the
 * exemption by overriding getValores.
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

public class RegraObrigatorioCodPart extends ValidadorAbstrato implements
		IValidadorAoLerRegistro {
	
	private String campoCorrespondente = "COD_PART";
	private String codPart;
	private String codMod;
	/**
	 * Used as a whole-value regex through String.matches, so "65" matches but "650" does not.
	 */
	private String valores = "65";

	@Override
	public List<Inconsistencia> validarRegistro(Registro registro) {
		List<Inconsistencia> inconsistencias = new ArrayList<Inconsistencia>();

		parse(registro);
		// Example: COD_MOD 55 with a blank COD_PART gives one error, while COD_MOD 65 with a blank
		// COD_PART gives none.
		if (!codMod.matches(getValores()) && Campo.verificaVazio(codPart)) {
			inconsistencias.add(getInconsistencia(registro));
		}

		return inconsistencias;
	}
	
	private void parse(Registro registro){
		codMod = registro.getCampo("COD_MOD").getValor();
		codPart = registro.getCampo("COD_PART").getValor();
	}

	@Override
	public Inconsistencia getInconsistencia(Registro registro) {
		String idMsg = MensagensValidador.MSG_OBRIGATORIO_COD_PART.name();
		Campo campo = registro.getCampo(this.campoCorrespondente);
		return FabricaInconsistencia.getSingleton().getErro(idMsg, registro,
				campo, null);
	}

	@Override
	public String[] getOutrosCamposMsg() {
		return null;
	}

	public String getValores() {
		return valores;
	}

}
