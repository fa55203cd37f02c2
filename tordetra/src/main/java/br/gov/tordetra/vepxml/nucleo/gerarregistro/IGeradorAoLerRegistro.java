package br.gov.tordetra.vepxml.nucleo.gerarregistro;

import br.gov.tordetra.vepxml.nucleo.entidade.Registro;
import br.gov.tordetra.vepxml.persistencia.excecao.ExcecaoAcessoPersistencia;

/** Validador que também gera registros a partir de cada registro lido. */
public interface IGeradorAoLerRegistro {

	/**
	 * Called once per stored record of its type, after that selection is closed, so it may write
	 * records.
	 */
	void gerarRegistro(Registro registro) throws ExcecaoAcessoPersistencia;
}
