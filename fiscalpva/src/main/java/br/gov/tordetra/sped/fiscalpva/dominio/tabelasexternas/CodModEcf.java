/*
 * Reads the same document-model table as CodMod but hides models 2D, 02 and 2E: single-code
 * lookups return null for them and the date-filtered list drops them. Instances come only from the
 * synchronized getsingleton, which creates one on the first call.
 */
package br.gov.tordetra.sped.fiscalpva.dominio.tabelasexternas;

import br.gov.tordetra.atualizartabela.fachada.SistemaTabelas;
import br.gov.tordetra.atualizartabela.xmlbind.sistema.Tabela;
import br.gov.tordetra.vepxml.nucleo.excecao.ExcecaoLeituraTabelaExterna;
import br.gov.tordetra.vepxml.persistencia.datasource.IItemDataSourceComValidade;

import java.util.ArrayList;
import java.util.List;

public class CodModEcf extends TabelaExterna {
	private static CodModEcf singleton;

	public static synchronized CodModEcf getsingleton()
			throws ExcecaoLeituraTabelaExterna {
		if (singleton == null) {
			singleton = new CodModEcf();
		}
		return singleton;
	}

	private CodModEcf() throws ExcecaoLeituraTabelaExterna {
	}
	
	@Override
	public IItemDataSourceComValidade getItem(String codigo) {
		// Os modelos 2D, 02 e 2E não são aceitos
		if (codigo.equals("2D") || codigo.equals("02") || codigo.equals("2E")) 
				return null;
		return super.getItem(codigo);
	}

	public String getCodigoMensagem() {
		return "MSG_EXISTE_COD_MOD_ECF";
	}

	public String getNomeRecursoDataSource() {
		EnumTabelasExternas enumTabela = getEnumTabela();
		Tabela tabela = SistemaTabelas.getTabela(enumTabela.getPacote().getCod(),
				enumTabela.getCod());
		return SistemaTabelas.getCaminho(tabela);
	}
	
	@Override
	protected void carregarItensValidosComADataConfigurada() {
		// The base fills itensValidosComADataConfigurada first, and a new list without the three
		// models then replaces it. Example: items 01, 02 and 55 leave 01 and 55.
		super.carregarItensValidosComADataConfigurada();
		List<IItemDataSourceComValidade> itensValidosComADataConfiguradaNovo = new ArrayList<IItemDataSourceComValidade>();
		for (IItemDataSourceComValidade item : itensValidosComADataConfigurada) {
			if ((item.getCodigo().equals("2D") || item.getCodigo().equals("02") || item.getCodigo().equals("2E"))) {
				continue;
			}
			itensValidosComADataConfiguradaNovo.add(item);
		}
		itensValidosComADataConfigurada = itensValidosComADataConfiguradaNovo;
	}

	public boolean implementaFiltro() {
		return false;
	}

	@Override
	protected EnumTabelasExternas getEnumTabela() {
		return EnumTabelasExternas.ModelosDocumentos;
	}
}
