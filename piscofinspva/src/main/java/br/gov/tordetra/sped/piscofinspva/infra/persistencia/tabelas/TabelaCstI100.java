/*
 * Single instance of the I100 CST table, created on the first getSingleton call.
 * InicializacaoTabelasExternas makes that call at startup through reflection.
 */
package br.gov.tordetra.sped.piscofinspva.infra.persistencia.tabelas;

import br.gov.tordetra.vepxml.nucleo.excecao.ExcecaoLeituraTabelaExterna;
import br.gov.tordetra.vepxml.persistencia.excecao.ExcecaoAcessoPersistencia;

/** Códigos de situação tributária do registro I100. */
public class TabelaCstI100 extends TabelaExterna {

	private static TabelaCstI100 singleton;

	private TabelaCstI100() throws ExcecaoLeituraTabelaExterna, ExcecaoAcessoPersistencia {
	}

	/** Carregada no primeiro uso. */
	public static synchronized TabelaCstI100 getSingleton() throws ExcecaoLeituraTabelaExterna, ExcecaoAcessoPersistencia {
		// A failed construction leaves the field null, so a later call builds the table again.
		if (singleton == null) {
			singleton = new TabelaCstI100();
		}
		return singleton;
	}

	@Override
	protected EnumTabelasExternas getEnumTabela() {
		return EnumTabelasExternas.TabelaCstI100;
	}
}
