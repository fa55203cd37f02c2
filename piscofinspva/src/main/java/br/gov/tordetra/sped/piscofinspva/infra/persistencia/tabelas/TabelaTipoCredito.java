/*
 * Lazily created single instance of the external table of credit type codes; the only
 * table-specific code is getEnumTabela, which names this table to the TabelaExterna base.
 */
package br.gov.tordetra.sped.piscofinspva.infra.persistencia.tabelas;

import br.gov.tordetra.vepxml.nucleo.excecao.ExcecaoLeituraTabelaExterna;
import br.gov.tordetra.vepxml.persistencia.excecao.ExcecaoAcessoPersistencia;

/** Códigos de tipo de crédito (COD_CRED). */
public class TabelaTipoCredito extends TabelaExterna {

	private static TabelaTipoCredito singleton;

	private TabelaTipoCredito() throws ExcecaoLeituraTabelaExterna, ExcecaoAcessoPersistencia {
	}

	/** Carregada no primeiro uso. */
	public static synchronized TabelaTipoCredito getSingleton() throws ExcecaoLeituraTabelaExterna, ExcecaoAcessoPersistencia {
		// If the constructor throws, singleton stays null and the next call tries again.
		if (singleton == null) {
			singleton = new TabelaTipoCredito();
		}
		return singleton;
	}

	@Override
	protected EnumTabelasExternas getEnumTabela() {
		return EnumTabelasExternas.TabelaTipoCredito;
	}
}
