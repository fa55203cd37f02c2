package br.gov.tordetra.sped.piscofinspva.infra.persistencia.tabelas;

import br.gov.tordetra.sped.piscofinspva.dominio.entidade.tabelaexterna.ItemTabelaReceitasDeducoesAnalitica;
import br.gov.tordetra.vepxml.nucleo.excecao.ExcecaoLeituraTabelaExterna;
import br.gov.tordetra.vepxml.persistencia.datasource.IItemDataSourceComValidade;
import br.gov.tordetra.vepxml.persistencia.excecao.ExcecaoAcessoPersistencia;

import java.util.List;

/** Detalhamento analítico das receitas e deduções do bloco I (COD_COMP). */
public class TabelaReceitasDeducoesAnalitica extends TabelaExterna {

	private static TabelaReceitasDeducoesAnalitica singleton;

	private TabelaReceitasDeducoesAnalitica() throws ExcecaoLeituraTabelaExterna, ExcecaoAcessoPersistencia {
	}

	/** Carregada no primeiro uso. */
	public static synchronized TabelaReceitasDeducoesAnalitica getSingleton() throws ExcecaoLeituraTabelaExterna, ExcecaoAcessoPersistencia {
		if (singleton == null) {
			singleton = new TabelaReceitasDeducoesAnalitica();
		}
		return singleton;
	}

	@Override
	protected EnumTabelasExternas getEnumTabela() {
		return EnumTabelasExternas.TabelaReceitasDeducoesAnalitica;
	}

	/** A coluna depois das datas: IND_AJUSTE ("P" soma, outro valor subtrai), lida por ControleGerarBlocoI. */
	@Override
	public List<String> getNomesOutrosCampos() {
		// The single extra column, named in lowercase. ControleGerarBlocoI reads it by this name,
		// so a rename must be made in both places.
		return List.of("ind_ajuste");
	}

	@Override
	protected IItemDataSourceComValidade extraiItemArquivo(String linha) {
		// Builds this table's own item type instead of a generic item, so the extra ind_ajuste
		// column stays with each line.
		return preencherItem(new ItemTabelaReceitasDeducoesAnalitica(), linha);
	}
}
