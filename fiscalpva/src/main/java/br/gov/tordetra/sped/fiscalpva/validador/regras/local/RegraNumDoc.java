/*
 * Reports NUM_DOC_FIN when it is numerically lower than NUM_DOC_INI. validarRegistro first calls
 * parse, which stores both values in instance fields, then compares them as longs.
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

public class RegraNumDoc extends ValidadorAbstrato implements IValidadorAoLerRegistro {
	
	private String nomeCampoCorrespondente = "NUM_DOC_FIN";
	/**
	 * Set by parse on each call; they keep the last record's values between calls.
	 */
	private String numDocIni;
	private String numDocFin;

	public List<Inconsistencia> validarRegistro(Registro registro) {
	
		List<Inconsistencia> inconsistencias = new ArrayList<Inconsistencia>();
		parse(registro);
		
		// If either bound is empty, the range is not checked.
		if (Campo.verificaVazio(numDocFin) || Campo.verificaVazio(numDocIni)) {
			return inconsistencias;
		}
		
		// The comparison is numeric, not textual: INI "9" with FIN "10" passes, and INI "8" with
		// FIN "5" fails. A non-numeric value throws NumberFormatException.
		if (Long.parseLong(numDocFin) < Long.parseLong(numDocIni)) {
					inconsistencias.add(getInconsistencia(registro));
		}
				
				
		return inconsistencias;
	}
	
	private void parse (Registro registro) {
		numDocFin = registro.getCampo(nomeCampoCorrespondente).getValor();
		numDocIni = registro.getCampo("NUM_DOC_INI").getValor();
	}
	
	public Inconsistencia getInconsistencia(Registro registro) {
		String idMsg = MensagensValidador.MSG_NUMDOC.name();
		Campo campo = registro.getCampo("NUM_DOC_FIN");
		return FabricaInconsistencia.getSingleton().getErro(idMsg, registro, campo, null);
	}

	/**
	 * NUM_DOC_INI is the extra field named in the message.
	 */
	public String[] getOutrosCamposMsg() {
		String[] outrosCampos = new String[]{"NUM_DOC_INI"};
		return outrosCampos;
	}

}
