package br.gov.tordetra.vepxml.nucleo.gerarregistro;

import br.gov.tordetra.vepxml.nucleo.descritorescrituracao.metadados.MetadadosRegistro;
import br.gov.tordetra.vepxml.persistencia.excecao.ExcecaoAcessoPersistencia;

/** Validador que gera registros depois de lidos todos os registros. */
public interface IGeradorAoTerminarLeituraDeTodosRegistros {

	/**
	 * Called once for each record type that declares it, in the second pass, after every
	 * missing-record generator.
	 */
	void gerarRegistro(MetadadosRegistro metadadosRegistro) throws ExcecaoAcessoPersistencia;
}
