/*
 * Reports an error on COD_AUT when both COD_AUT and NUM_DA are empty, so each record needs at
 * least one of them.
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

public class RegraObrigatorioCodAux extends ValidadorAbstrato implements
		IValidadorAoLerRegistro {

	/**
	 * Holds the name COD_AUT; the inconsistency is attached to this field.
	 */
	private String campoCorrespondente = "COD_AUT";

	public List<Inconsistencia> validarRegistro(Registro registro) {
		List<Inconsistencia> inconsistencias = new ArrayList<Inconsistencia>();
		/* Obter o campo correspondente */
		String codAut = registro.getCampo(this.campoCorrespondente).getValor();
		String numDa  = registro.getCampo("NUM_DA").getValor();
		// The test uses null and length rather than Campo.verificaVazio, so a value of only spaces
		// counts as filled. Example: NUM_DA "" and COD_AUT null gives one entry.
		if( (  numDa == null || numDa.length() <= 0) && (codAut == null || codAut.length() <= 0) ){
			inconsistencias.add(getInconsistencia(registro));
		}
		return inconsistencias;
	}

	public Inconsistencia getInconsistencia(Registro registro) {
		String idMsg = MensagensValidador.MSG_OBRIGATORIO_COD_AUT.name();
		Campo campo = registro.getCampo(this.campoCorrespondente);
		return FabricaInconsistencia.getSingleton().getErro(idMsg, registro,
				campo, null);
	}

	public String[] getOutrosCamposMsg() {
		// NUM_DA is listed as the extra field for the message, since it is the alternative to
		// COD_AUT.
		String[] outrosCampos = { "NUM_DA" };
		return outrosCampos;
	}
	
}
