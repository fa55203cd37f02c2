package br.gov.tordetra.sped.fiscalpva.dominio.tabelasexternas;

import br.gov.tordetra.atualizartabela.fachada.SistemaTabelas;
import br.gov.tordetra.atualizartabela.xmlbind.sistema.Tabela;
import br.gov.tordetra.vepxml.nucleo.excecao.ExcecaoLeituraTabelaExterna;
import br.gov.tordetra.vepxml.persistencia.datasource.IItemDataSourceComValidade;

import java.util.ArrayList;
import java.util.List;

public class CodOr extends TabelaExterna {

	private static CodOr singleton;
	protected List<IItemDataSourceComValidade> codOrsE116;
	protected List<IItemDataSourceComValidade> codOrsE316;
	protected List<IItemDataSourceComValidade> codOrsE250;

	public static synchronized CodOr getsingleton() throws ExcecaoLeituraTabelaExterna {
		if (singleton == null) {
			singleton = new CodOr();
		}
		return singleton;
	}

	private CodOr() throws ExcecaoLeituraTabelaExterna {
	}

	public String getCodigoMensagem() {
		return "MSG_EXISTE_COD_OR";
	}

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
		return EnumTabelasExternas.ObrigacoesIcmsRecolher;
	}

	/**
	 * Quando for usado em um campo do registro E116, a lista é filtrada
	 * contendo APENAS códigos iniciados por 000, 003, 004, 005, 006 ou 090.
	 * 
	 * Quando for usado em um campo do registro E250, a lista é filtrada
	 * contendo APENAS códigos iniciados por 001, 002, 006 ou 999.
	 * 
	 * Quando for usado em um campo do registro E316, a lista é filtrada
	 * contendo APENAS códigos iniciados por 000, 003, 006 ou 090.
	 * 
	 * Nos demais casos retorna todos os itens válidos na data configurada.
	 */
	public List<IItemDataSourceComValidade> getCodOrDoRegistro(String idRegistro) {

		if (idRegistro == null) {
			// With no record id, every item valid on the configured date is returned with no
			// prefix filter.
			return this.itensValidosComADataConfigurada;
		}

		if (idRegistro.equalsIgnoreCase("E116")) {
			if (this.codOrsE116 != null) {
				return this.codOrsE116;
			} else {
				// The filtered list is built on first use and then cached, so later changes to the
				// base list are not reflected.
				this.codOrsE116 = carregarCodOrComValoresAceitos(new String[] { "000", "003", "004", "005", "006", "090" });
				return this.codOrsE116;
			}

		} else if (idRegistro.equalsIgnoreCase("E250")) {
			if (this.codOrsE250 != null) {
				return this.codOrsE250;
			} else {
				this.codOrsE250 = carregarCodOrComValoresAceitos(new String[] { "001", "002", "006", "999" });
				return this.codOrsE250;
			}

		} else if (idRegistro.equalsIgnoreCase("E316")) {
			if (this.codOrsE316 != null) {
				return this.codOrsE316;
			} else {
				this.codOrsE316 = carregarCodOrComValoresAceitos(new String[] { "000", "003", "006", "090" });
				return this.codOrsE316;
			}

		} else {
			return this.itensValidosComADataConfigurada;
		}
	}

	/**
	 * Matching is by prefix against the full item list, not only the date-valid items. An item is
	 * added once for each accepted value it starts with, so overlapping prefixes would duplicate
	 * it.
	 */
	protected List<IItemDataSourceComValidade> carregarCodOrComValoresAceitos(String[] valoresAceitos) {
		List<IItemDataSourceComValidade> listaCodOr = new ArrayList<IItemDataSourceComValidade>();

		List<IItemDataSourceComValidade> listaItens = getListaItens();
		// The outer loop keeps the base list order in the result.
		for (IItemDataSourceComValidade item : listaItens) {
			for (String valorAceito : valoresAceitos) {
				if (item.getCodigo().startsWith(valorAceito)) {
					listaCodOr.add(item);
				}
			}
		}
		return listaCodOr;
	}
}
