package br.gov.tordetra.vepxml.nucleo.gerarregistro;

import br.gov.tordetra.vepxml.nucleo.excecao.ExcecaoGeracaoRegistro;
import br.gov.tordetra.vepxml.nucleo.fabricaobjetos.ioc.FabricaObjetosVep;

/** Controla a geração dos registros derivados de uma escrituração. */
public interface IControleGerarRegistro {

	/**
	 * Runs the generators declared in the descriptor; the first failure ends the run with
	 * ExcecaoGeracaoRegistro.
	 */
	void gerarRegistros(FabricaObjetosVep fabricaObjetos) throws ExcecaoGeracaoRegistro;
}
