package br.gov.tordetra.sped.piscofinspva.infra.persistencia.tabelas;

import br.gov.tordetra.vepxml.nucleo.excecao.ExcecaoLeituraTabelaExterna;
import br.gov.tordetra.vepxml.persistencia.excecao.ExcecaoAcessoPersistencia;

/** Detalhamento das receitas e deduções do bloco I (COD_DET). */
public class TabelaReceitasDeducoes extends TabelaExterna {

	private static TabelaReceitasDeducoes singleton;

	private TabelaReceitasDeducoes() throws ExcecaoLeituraTabelaExterna, ExcecaoAcessoPersistencia {
	}

	/** Carregada no primeiro uso. */
	public static synchronized TabelaReceitasDeducoes getSingleton() throws ExcecaoLeituraTabelaExterna, ExcecaoAcessoPersistencia {
		if (singleton == null) {
			singleton = new TabelaReceitasDeducoes();
		}
		return singleton;
	}

	@Override
	protected EnumTabelasExternas getEnumTabela() {
		return EnumTabelasExternas.TabelaReceitasDeducoes;
	}
}
