/*
 * Record-read validator whose check returns null for every record and whose list of extra message
 * fields is also null.
 */
package br.gov.tordetra.sped.fiscalpva.validador.regras.local;

import br.gov.tordetra.vepxml.nucleo.entidade.Registro;
import br.gov.tordetra.vepxml.validador.excecao.ExcecaoValidacao;
import br.gov.tordetra.vepxml.validador.resultado.Inconsistencia;
import br.gov.tordetra.vepxml.validador.validadores.registro.IValidadorAoLerRegistro;
import br.gov.tordetra.vepxml.validador.validadores.registro.ValidadorAbstrato;

import java.util.List;

public class RegraObrigatoriedadeC500 extends ValidadorAbstrato implements IValidadorAoLerRegistro {

	/**
	 * Callers receive null here, not an empty list, and must handle it.
	 */
	public List<Inconsistencia> validarRegistro(Registro registro) throws ExcecaoValidacao {
		return null;
	}

	public String[] getOutrosCamposMsg() {
		return null;
	}
 
}
