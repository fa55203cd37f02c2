package br.gov.tordetra.vepxml.validador.validadores.registro;

import java.util.List;

import br.gov.tordetra.vepxml.nucleo.entidade.Registro;
import br.gov.tordetra.vepxml.validador.excecao.ExcecaoValidacao;
import br.gov.tordetra.vepxml.validador.resultado.Inconsistencia;

/** Validador de registro executado à medida que cada registro é lido. */
public interface IValidadorAoLerRegistro extends IValidador {

	/**
	 * ValidadorAbstrato already supplies this method, returning an empty list.
	 */
	List<Inconsistencia> validarRegistro(Registro registro) throws ExcecaoValidacao;
}
