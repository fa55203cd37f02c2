/*
 * Lazily created single instance of the CFOP table. The TabelaCfop enum constant supplies its
 * table code, and the package is the shared one.
 */
package br.gov.tordetra.sped.piscofinspva.infra.persistencia.tabelas;

import br.gov.tordetra.vepxml.nucleo.excecao.ExcecaoLeituraTabelaExterna;
import br.gov.tordetra.vepxml.persistencia.excecao.ExcecaoAcessoPersistencia;

/** Códigos fiscais de operações e prestações. */
public class TabelaCfop extends TabelaExterna {

	/**
	 * Built at most once through getSingleton, and the private constructor prevents any other
	 * instance.
	 */
	private static TabelaCfop singleton;

	private TabelaCfop() throws ExcecaoLeituraTabelaExterna, ExcecaoAcessoPersistencia {
	}

	/** Carregada no primeiro uso. */
	public static synchronized TabelaCfop getSingleton() throws ExcecaoLeituraTabelaExterna, ExcecaoAcessoPersistencia {
		if (singleton == null) {
			singleton = new TabelaCfop();
		}
		return singleton;
	}

	@Override
	protected EnumTabelasExternas getEnumTabela() {
		return EnumTabelasExternas.TabelaCfop;
	}
}
