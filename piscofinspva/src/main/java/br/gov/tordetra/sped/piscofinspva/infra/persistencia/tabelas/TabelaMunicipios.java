/*
 * Single instance of the municipalities table, created on first use. It also offers a filter that
 * picks out one state's municipalities by matching the start of each item code against the state
 * code.
 */
package br.gov.tordetra.sped.piscofinspva.infra.persistencia.tabelas;

import br.gov.tordetra.vepxml.nucleo.excecao.ExcecaoLeituraTabelaExterna;
import br.gov.tordetra.vepxml.persistencia.excecao.ExcecaoAcessoPersistencia;
import br.gov.tordetra.vepxml.persistencia.datasource.IItemDataSourceComValidade;

import java.util.ArrayList;
import java.util.List;

/** Municípios; o código IBGE começa pelo código da UF. */
public class TabelaMunicipios extends TabelaExterna {

	private static TabelaMunicipios singleton;

	private TabelaMunicipios() throws ExcecaoLeituraTabelaExterna, ExcecaoAcessoPersistencia {
	}

	/** Carregada no primeiro uso. */
	public static synchronized TabelaMunicipios getSingleton() throws ExcecaoLeituraTabelaExterna, ExcecaoAcessoPersistencia {
		if (singleton == null) {
			singleton = new TabelaMunicipios();
		}
		return singleton;
	}

	@Override
	protected EnumTabelasExternas getEnumTabela() {
		return EnumTabelasExternas.TabelaMunicipios;
	}

	/** Os municípios cujo código começa pelo código da UF dado. */
	public List<IItemDataSourceComValidade> getMunicipiosDoEstado(String codigoUf) {
		List<IItemDataSourceComValidade> municipios = new ArrayList<IItemDataSourceComValidade>();
		for (IItemDataSourceComValidade item : getListaItens()) {
			// This is a prefix test. With codigoUf "35", an item coded "3550308" is kept and one
			// coded "3304557" is not. A null codigoUf gives an empty list, and items with a null
			// code are skipped.
			if (item.getCodigo() != null && codigoUf != null && item.getCodigo().startsWith(codigoUf)) {
				municipios.add(item);
			}
		}
		return municipios;
	}
}
