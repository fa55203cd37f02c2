/*
 * Serves the external table tied to its enum constant through a lazily shared instance. It reports
 * the table under its own message key and offers no filter.
 */
package br.gov.tordetra.sped.contabilpva.infra.persistencia.tabelas;

import br.gov.tordetra.atualizartabela.fachada.SistemaTabelas;
import br.gov.tordetra.atualizartabela.xmlbind.sistema.Tabela;
import br.gov.tordetra.vepxml.nucleo.excecao.ExcecaoLeituraTabelaExterna;

public class TabelaMotivoSubstituicao extends TabelaExterna {

	private static TabelaMotivoSubstituicao singleton;

	public TabelaMotivoSubstituicao() throws ExcecaoLeituraTabelaExterna {
	}

	public synchronized static TabelaMotivoSubstituicao obterUnicaInstancia()
			throws ExcecaoLeituraTabelaExterna {

		if (singleton == null) {
			singleton = new TabelaMotivoSubstituicao();
		}

		return singleton;
	}

	/**
	 * Looks up the table by the package and table codes from getEnumTabela, and returns the path
	 * SistemaTabelas holds for it.
	 */
	public String getNomeRecursoDataSource() {
		Tabela tabela = SistemaTabelas.getTabela(getCodigoPacote(),
				getCodigoTabela());
		return SistemaTabelas.getCaminho(tabela);
	}

	public String getCodigoMensagem() {
		return "MSG_TABELA_MOTIVO_SUBSTITUICAO";
	}

	public boolean implementaFiltro() {
		return false;
	}

	protected EnumTabelasExternas getEnumTabela() {
		return EnumTabelasExternas.TabelaMotivoSubstituicao;
	}
}
