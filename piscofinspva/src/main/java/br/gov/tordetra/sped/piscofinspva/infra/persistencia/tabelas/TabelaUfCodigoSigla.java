package br.gov.tordetra.sped.piscofinspva.infra.persistencia.tabelas;

import br.gov.tordetra.vepxml.nucleo.excecao.ExcecaoLeituraTabelaExterna;
import br.gov.tordetra.vepxml.persistencia.excecao.ExcecaoAcessoPersistencia;
import br.gov.tordetra.vepxml.persistencia.datasource.IItemDataSourceComValidade;

/** Unidades da federação: código IBGE e sigla. */
public class TabelaUfCodigoSigla extends TabelaExterna {

	private static TabelaUfCodigoSigla singleton;

	private TabelaUfCodigoSigla() throws ExcecaoLeituraTabelaExterna, ExcecaoAcessoPersistencia {
	}

	/** Carregada no primeiro uso. */
	public static synchronized TabelaUfCodigoSigla getSingleton() throws ExcecaoLeituraTabelaExterna, ExcecaoAcessoPersistencia {
		// The method is synchronized, so only one instance is built. A failed construction leaves
		// singleton null, and the next call retries.
		if (singleton == null) {
			singleton = new TabelaUfCodigoSigla();
		}
		return singleton;
	}

	@Override
	protected EnumTabelasExternas getEnumTabela() {
		return EnumTabelasExternas.TabelaUfCodigoSigla;
	}

	/** O item (código IBGE) cuja descrição é a sigla dada; null se não há. */
	public IItemDataSourceComValidade getItemPelaSigla(String sigla) {
		// Items are scanned in list order and the first match is returned. A null sigla matches
		// nothing, so the result is null.
		for (IItemDataSourceComValidade item : getListaItens()) {
			// Items without a description are skipped. The comparison ignores case, so "sp" and
			// "SP" find the same item.
			if (item.getDescricao() != null && item.getDescricao().equalsIgnoreCase(sigla)) {
				return item;
			}
		}
		return null;
	}
}
