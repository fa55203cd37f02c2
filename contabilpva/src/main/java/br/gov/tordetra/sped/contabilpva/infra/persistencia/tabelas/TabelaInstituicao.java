/*
 * Wraps the external table bound to EnumTabelasExternas.TabelaInstituicao in a lazily built shared
 * instance with no filtering. Its file is located by the package and table codes of that enum
 * constant.
 */
package br.gov.tordetra.sped.contabilpva.infra.persistencia.tabelas;

import br.gov.tordetra.atualizartabela.fachada.SistemaTabelas;
import br.gov.tordetra.atualizartabela.xmlbind.sistema.Tabela;
import br.gov.tordetra.vepxml.nucleo.excecao.ExcecaoLeituraTabelaExterna;

public class TabelaInstituicao extends TabelaExterna {

	private static TabelaInstituicao singleton;

	/**
	 * Synchronized so that only one instance is cached, even when the first calls come from
	 * several threads.
	 */
	public synchronized static TabelaInstituicao obterUnicaInstancia()
			throws ExcecaoLeituraTabelaExterna {

		if (singleton == null) {
			singleton = new TabelaInstituicao();
		}

		return singleton;
	}

	public TabelaInstituicao() throws ExcecaoLeituraTabelaExterna {
	}

	public String getNomeRecursoDataSource() {
		Tabela tabela = SistemaTabelas.getTabela(getCodigoPacote(),
				getCodigoTabela());
		return SistemaTabelas.getCaminho(tabela);
	}

	public String getCodigoMensagem() {
		return "MSG_TABELA_INSTITUICOES_CADASTRO";
	}

	@Override
	protected EnumTabelasExternas getEnumTabela() {
		return EnumTabelasExternas.TabelaInstituicao;
	}

	public boolean implementaFiltro() {
		return false;
	}

}
