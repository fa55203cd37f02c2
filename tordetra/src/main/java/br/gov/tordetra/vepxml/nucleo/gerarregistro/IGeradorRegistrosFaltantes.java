package br.gov.tordetra.vepxml.nucleo.gerarregistro;

import br.gov.tordetra.vepxml.nucleo.descritorescrituracao.metadados.MetadadosRegistro;
import br.gov.tordetra.vepxml.persistencia.excecao.ExcecaoAcessoPersistencia;

/** Gera os registros obrigatórios que faltam na escrituração. */
public interface IGeradorRegistrosFaltantes {

	/**
	 * Called once for each record type that declares it, in descriptor order, before any generator
	 * of the other kinds.
	 */
	void gerarRegistro(MetadadosRegistro metadadosRegistro) throws ExcecaoAcessoPersistencia;
}
