/*
 * Serves the ObrigacoesIcmsRecolher table narrowed to the exact codes 000, 003, 006 and 090. After
 * the parent loads the items valid on the configured date, the override replaces both the
 * valid-item list and the code-keyed map with filtered copies. Later lookups through either
 * structure therefore see only those four codes.
 */
package br.gov.tordetra.sped.fiscalpva.dominio.tabelasexternas;

import br.gov.tordetra.atualizartabela.fachada.SistemaTabelas;
import br.gov.tordetra.atualizartabela.xmlbind.sistema.Tabela;
import br.gov.tordetra.vepxml.nucleo.excecao.ExcecaoLeituraTabelaExterna;
import br.gov.tordetra.vepxml.persistencia.datasource.IItemDataSourceComValidade;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CodOrE316 extends TabelaExterna {

	private static CodOrE316 singleton;

	/**
	 * Matched with equals, so only whole codes pass; a code such as 0031 is dropped even though it
	 * starts with 003.
	 */
	private static String[] valoresAceitos = new String[] { "000", "003", "006", "090" };

	public static synchronized CodOrE316 getsingleton() throws ExcecaoLeituraTabelaExterna {
		if (singleton == null) {
			singleton = new CodOrE316();
		}
		return singleton;
	}

	private CodOrE316() throws ExcecaoLeituraTabelaExterna {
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

	@Override
	protected void carregarItensValidosComADataConfigurada() {
		// The parent must fill itensValidosComADataConfigurada and
		// mapItensValidosComADataConfigurada first, because both are read and then replaced below.
		super.carregarItensValidosComADataConfigurada();

		List<IItemDataSourceComValidade> lista = new ArrayList<>();
		for (IItemDataSourceComValidade item : this.itensValidosComADataConfigurada) {

			// Each item is added at most once, since the four accepted values differ and equals
			// can match only one of them.
			for (String valorAceito : valoresAceitos) {
				if (item.getCodigo().equals(valorAceito)) {
					lista.add(item);
				}
			}
		}

		this.itensValidosComADataConfigurada = lista;

		HashMap<String, IItemDataSourceComValidade> map = new HashMap<String, IItemDataSourceComValidade>();
		// The map is filtered on the item's own code, not on the key; the key is carried over
		// unchanged.
		for (Map.Entry<String, IItemDataSourceComValidade> entry : this.mapItensValidosComADataConfigurada.entrySet()) {
			String codigo = entry.getKey();
			IItemDataSourceComValidade item = entry.getValue();

			for (String valorAceito : valoresAceitos) {
				if (item.getCodigo().equals(valorAceito)) {
					map.put(codigo, item);
				}
			}
		}

		this.mapItensValidosComADataConfigurada = map;
	}
}
