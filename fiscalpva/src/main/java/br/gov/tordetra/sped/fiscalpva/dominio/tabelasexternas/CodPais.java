/*
 * Ties the Paises external table to the parent's lookup, supplying its resource path and message
 * key. It also provides a comparator that orders items by their codes read as integers.
 */
package br.gov.tordetra.sped.fiscalpva.dominio.tabelasexternas;

import br.gov.tordetra.atualizartabela.fachada.SistemaTabelas;
import br.gov.tordetra.atualizartabela.xmlbind.sistema.Tabela;
import br.gov.tordetra.vepxml.nucleo.excecao.ExcecaoLeituraTabelaExterna;
import br.gov.tordetra.vepxml.persistencia.datasource.IItemDataSourceComValidade;

import java.util.Comparator;

public class CodPais extends TabelaExterna {

	private static CodPais singleton;

	public static synchronized CodPais getsingleton() throws ExcecaoLeituraTabelaExterna {
		if (singleton == null) {
			singleton = new CodPais();
		}
		return singleton;
	}

	private CodPais() throws ExcecaoLeituraTabelaExterna {
	}

	public String getCodigoMensagem() {
		return "MSG_EXISTE_COD_PAIS";
	}

	/**
	 * The path comes from SistemaTabelas, using the package code and table code held by the Paises
	 * enum value.
	 */
	public String getNomeRecursoDataSource() {
		EnumTabelasExternas enumTabela = getEnumTabela();
		Tabela tabela = SistemaTabelas.getTabela(enumTabela.getPacote().getCod(), enumTabela.getCod());
		return SistemaTabelas.getCaminho(tabela);
	}

	public boolean implementaFiltro() {
		return false;
	}

	@Override
	protected EnumTabelasExternas getEnumTabela() {
		return EnumTabelasExternas.Paises;
	}

	public Comparator<IItemDataSourceComValidade> getComparadorCodigo() {

		return new Comparator<IItemDataSourceComValidade>() {

			@Override
			public int compare(IItemDataSourceComValidade o1, IItemDataSourceComValidade o2) {
				// The comparison is numeric, so code 105 sorts after 23 even though it comes first
				// as text. A code that is not a decimal integer makes parseInt throw
				// NumberFormatException.
				Integer cod1 = Integer.parseInt(o1.getCodigo());
				Integer cod2 = Integer.parseInt(o2.getCodigo());
				return cod1 > cod2 ? 1 : -1;
			}
		};
	}
}
