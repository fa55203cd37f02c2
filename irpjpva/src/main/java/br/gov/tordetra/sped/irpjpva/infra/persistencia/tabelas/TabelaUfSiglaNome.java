/*
 * Provides one shared table of federative units by sigla and name, created lazily over the DAO
 * that the table DAO factory of PersistenciaPVA returns. TABELA_UF_SIGLA_NOME supplies its codes
 * and, through SistemaTabelas, its resource path. It shares the message key MSG_EXISTE_UF with
 * TabelaUfCodigoSigla.
 */
package br.gov.tordetra.sped.irpjpva.infra.persistencia.tabelas;

import br.gov.tordetra.atualizartabela.fachada.SistemaTabelas;
import br.gov.tordetra.atualizartabela.xmlbind.sistema.Tabela;
import br.gov.tordetra.sped.irpjpva.infra.persistencia.PersistenciaPVA;
import br.gov.tordetra.vepxml.comum.sped.persistencia.tabelaexterna.TabelaExterna;
import br.gov.tordetra.vepxml.nucleo.excecao.ExcecaoLeituraTabelaExterna;
import br.gov.tordetra.vepxml.persistencia.excecao.ExcecaoAcessoPersistencia;

public class TabelaUfSiglaNome extends TabelaExterna {

	private static TabelaUfSiglaNome singleton;

	/**
	 * Synchronized so only one instance exists; a failed build is retried on the next call.
	 */
	public synchronized static TabelaUfSiglaNome getSingleton() throws ExcecaoLeituraTabelaExterna, ExcecaoAcessoPersistencia {
		if (singleton == null) {
			singleton = new TabelaUfSiglaNome();
		}
		return singleton;
	}
	
	private TabelaUfSiglaNome() throws ExcecaoLeituraTabelaExterna, ExcecaoAcessoPersistencia {
		super(PersistenciaPVA.getSingleton().getFabricaDaoTabelas().getDaoUFSiglaNome());
	}
	
	/**
	 * The path comes from the package and table codes below.
	 */
	public String getNomeRecursoDataSource() {
		Tabela tabela = SistemaTabelas.getTabela(getCodigoPacote(), getCodigoTabela());
		return SistemaTabelas.getCaminho(tabela);
	}

	public String getCodigoMensagem() {
		return "MSG_EXISTE_UF";
	}

	protected EnumTabelasExternas getEnumTabela() {
		return EnumTabelasExternas.TABELA_UF_SIGLA_NOME;
	}

	public String getCodigoPacote() {
		return EnumTabelasExternas.TABELA_UF_SIGLA_NOME.getPacote().getCod();
	}

	public String getCodigoTabela() {
		return EnumTabelasExternas.TABELA_UF_SIGLA_NOME.getCod();
	}
}
