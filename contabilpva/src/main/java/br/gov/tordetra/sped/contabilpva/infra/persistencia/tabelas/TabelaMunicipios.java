/*
 * Serves the municipalities table as a shared external table. It adds a lookup that picks items by
 * the first two characters of their codes.
 */
package br.gov.tordetra.sped.contabilpva.infra.persistencia.tabelas;

import br.gov.tordetra.atualizartabela.fachada.SistemaTabelas;
import br.gov.tordetra.atualizartabela.xmlbind.sistema.Tabela;
import br.gov.tordetra.vepxml.nucleo.entidade.Campo;
import br.gov.tordetra.vepxml.nucleo.excecao.ExcecaoLeituraTabelaExterna;
import br.gov.tordetra.vepxml.persistencia.datasource.IItemDataSourceComValidade;

import java.util.ArrayList;
import java.util.List;

public class TabelaMunicipios extends TabelaExterna {

	private static TabelaMunicipios singleton;
	
	public synchronized static TabelaMunicipios obterUnicaInstancia() throws ExcecaoLeituraTabelaExterna {
		if (singleton == null)
		{
			singleton = new TabelaMunicipios();
		}
		
		return singleton;
	}
	
	public TabelaMunicipios() throws ExcecaoLeituraTabelaExterna 
	{
	}

	public String getNomeRecursoDataSource() {
		Tabela tabela = SistemaTabelas.getTabela(getCodigoPacote(), getCodigoTabela());
		return SistemaTabelas.getCaminho(tabela);
	}
	
	public String getCodigoMensagem() {
		return "MSG_TABELA_MUNICIPIOS";
	}

	protected EnumTabelasExternas getEnumTabela() {
		return EnumTabelasExternas.TabelaMunicipios;
	}

	public boolean implementaFiltro() {
		return false;
	}

	/**
	 * An empty UF gives an empty list. Otherwise each item whose code starts with the UF, ignoring
	 * case, is kept in list order: for UF 12, code 12345 matches and 13456 does not.
	 */
	@SuppressWarnings("unchecked")
	public List<IItemDataSourceComValidade> getMunicipiosDoEstado(String codigoUF) {

		List<IItemDataSourceComValidade> listaItens = getListaItens();
		List<IItemDataSourceComValidade> municipiosDoEstado = new ArrayList<IItemDataSourceComValidade>();

		if (Campo.verificaVazio(codigoUF)) {
			return municipiosDoEstado;
		}

		for (IItemDataSourceComValidade item : listaItens) {
			// substring(0, 2) needs codes of at least two characters; a shorter code throws
			// StringIndexOutOfBoundsException.
			if (codigoUF.equalsIgnoreCase(item.getCodigo().substring(0, 2))) {
				municipiosDoEstado.add(item);
			}
		}

		return municipiosDoEstado;
	}
	
}
