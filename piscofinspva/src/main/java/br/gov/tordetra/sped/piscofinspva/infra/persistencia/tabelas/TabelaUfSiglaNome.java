/*
 * Lazily created single instance of the external table of federation units by acronym and name;
 * getEnumTabela names this table to the TabelaExterna base and is the only table-specific code.
 */
package br.gov.tordetra.sped.piscofinspva.infra.persistencia.tabelas;

import br.gov.tordetra.vepxml.nucleo.excecao.ExcecaoLeituraTabelaExterna;
import br.gov.tordetra.vepxml.persistencia.excecao.ExcecaoAcessoPersistencia;

/** Unidades da federação: sigla e nome. */
public class TabelaUfSiglaNome extends TabelaExterna {

	private static TabelaUfSiglaNome singleton;

	private TabelaUfSiglaNome() throws ExcecaoLeituraTabelaExterna, ExcecaoAcessoPersistencia {
	}

	/** Carregada no primeiro uso. */
	public static synchronized TabelaUfSiglaNome getSingleton() throws ExcecaoLeituraTabelaExterna, ExcecaoAcessoPersistencia {
		// A failed construction leaves singleton null, so the next call retries.
		if (singleton == null) {
			singleton = new TabelaUfSiglaNome();
		}
		return singleton;
	}

	@Override
	protected EnumTabelasExternas getEnumTabela() {
		return EnumTabelasExternas.TabelaUfSiglaNome;
	}
}
