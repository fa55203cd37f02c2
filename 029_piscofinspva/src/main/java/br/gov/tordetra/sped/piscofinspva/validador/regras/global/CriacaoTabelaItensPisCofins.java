package br.gov.tordetra.sped.piscofinspva.validador.regras.global;

import br.gov.tordetra.vepxml.persistencia.IPersistencia;
import br.gov.tordetra.vepxml.persistencia.excecao.ExcecaoAcessoPersistencia;

/** Tabelas auxiliares dos itens de PIS/COFINS usadas pela apuração e pelos relatórios do bloco M. */
public final class CriacaoTabelaItensPisCofins {

	private CriacaoTabelaItensPisCofins() {
	}

	public static void criarTabelasItens(IPersistencia persistencia) throws ExcecaoAcessoPersistencia {
		throw new UnsupportedOperationException("TODO");
	}

	/** Cria as tabelas se ainda não existem no banco da escrituração. */
	public static void confirmarGeracaoTabela(IPersistencia persistencia) throws ExcecaoAcessoPersistencia {
		throw new UnsupportedOperationException("TODO");
	}
}
