/*
 * Lazily created single instance of the credit calculation base table. Its table code comes from
 * its enum constant through TabelaExterna.
 */
package br.gov.tordetra.sped.piscofinspva.infra.persistencia.tabelas;

import br.gov.tordetra.vepxml.nucleo.excecao.ExcecaoLeituraTabelaExterna;
import br.gov.tordetra.vepxml.persistencia.excecao.ExcecaoAcessoPersistencia;

/** Naturezas da base de cálculo do crédito (NAT_BC_CRED). */
public class TabelaBaseCalculoCredito extends TabelaExterna {

	private static TabelaBaseCalculoCredito singleton;

	private TabelaBaseCalculoCredito() throws ExcecaoLeituraTabelaExterna, ExcecaoAcessoPersistencia {
	}

	/** Carregada no primeiro uso. */
	public static synchronized TabelaBaseCalculoCredito getSingleton() throws ExcecaoLeituraTabelaExterna, ExcecaoAcessoPersistencia {
		// The synchronized check stops concurrent first calls from building two instances. If
		// construction throws, the field stays null and the next call tries again.
		if (singleton == null) {
			singleton = new TabelaBaseCalculoCredito();
		}
		return singleton;
	}

	@Override
	protected EnumTabelasExternas getEnumTabela() {
		return EnumTabelasExternas.TabelaBaseCalculoCredito;
	}
}
