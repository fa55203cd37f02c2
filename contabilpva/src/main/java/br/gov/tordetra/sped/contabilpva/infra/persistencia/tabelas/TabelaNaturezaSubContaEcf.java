/*
 * Gives the application one shared, lazily built reader for the external table tied to
 * EnumTabelasExternas.TabelaNaturezaSubConta, and finds its data file path through SistemaTabelas
 * using the inherited package and table codes.
 */
package br.gov.tordetra.sped.contabilpva.infra.persistencia.tabelas;

import br.gov.tordetra.atualizartabela.fachada.SistemaTabelas;
import br.gov.tordetra.atualizartabela.xmlbind.sistema.Tabela;
import br.gov.tordetra.vepxml.nucleo.excecao.ExcecaoLeituraTabelaExterna;

public class TabelaNaturezaSubContaEcf extends TabelaExterna {

	private static TabelaNaturezaSubContaEcf singleton = null;
	
	public static synchronized TabelaNaturezaSubContaEcf obterUnicaInstancia() throws ExcecaoLeituraTabelaExterna {
		// Runs under the class lock, so concurrent first calls build only one instance. If the
		// constructor throws, the field stays null and the next call tries again.
		if (singleton==null) {
			singleton = new TabelaNaturezaSubContaEcf();
		}
		return singleton;
	}
	
	public TabelaNaturezaSubContaEcf() throws ExcecaoLeituraTabelaExterna {
		super();
	}
	
	public String getNomeRecursoDataSource() {
		Tabela tabela = SistemaTabelas.getTabela(getCodigoPacote(), getCodigoTabela());
		String caminho = SistemaTabelas.getCaminho(tabela);
		return caminho;
	}
	
	public String getCodigoMensagem() {
		return "MSG_TABELA_NATUREZA_SUBCONTA_ECF";
	}
	
	@Override
	protected EnumTabelasExternas getEnumTabela() {
		return EnumTabelasExternas.TabelaNaturezaSubConta;
	}

    public boolean implementaFiltro() {
        return false;
    }

}
