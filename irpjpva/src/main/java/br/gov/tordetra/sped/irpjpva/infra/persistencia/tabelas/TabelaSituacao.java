/*
 * Serves the TABELA_SITUACAO external table as one lazily created instance built on the situation
 * DAO from PersistenciaPVA. Its package and table codes are read from the enum entry and resolved
 * to the table file path through SistemaTabelas.
 */
package br.gov.tordetra.sped.irpjpva.infra.persistencia.tabelas;

import br.gov.tordetra.atualizartabela.fachada.SistemaTabelas;
import br.gov.tordetra.atualizartabela.xmlbind.sistema.Tabela;
import br.gov.tordetra.sped.irpjpva.infra.persistencia.PersistenciaPVA;
import br.gov.tordetra.vepxml.comum.sped.persistencia.tabelaexterna.TabelaExterna;
import br.gov.tordetra.vepxml.nucleo.excecao.ExcecaoLeituraTabelaExterna;
import br.gov.tordetra.vepxml.persistencia.excecao.ExcecaoAcessoPersistencia;

public class TabelaSituacao extends TabelaExterna {

	private static TabelaSituacao singleton;

	/**
	 * Synchronized so only one instance is built; the first call creates the DAO-backed table and
	 * may throw.
	 */
	public static synchronized TabelaSituacao getSingleton()
			throws ExcecaoLeituraTabelaExterna, ExcecaoAcessoPersistencia {
		if (singleton == null) {
			singleton = new TabelaSituacao();
		}
		return singleton;
	}

	private TabelaSituacao() throws ExcecaoLeituraTabelaExterna,
			ExcecaoAcessoPersistencia {
		super(PersistenciaPVA.getSingleton().getFabricaDaoTabelas()
				.getDaoSituacao());
	}

	/**
	 * Finds the table by the enum's package and table codes and returns the path SistemaTabelas
	 * gives for it.
	 */
	public String getNomeRecursoDataSource() {
		Tabela tabela = SistemaTabelas.getTabela(getCodigoPacote(), getCodigoTabela());
		return SistemaTabelas.getCaminho(tabela);
	}

	public String getCodigoMensagem() {
		return "MSG_TABELA_SITUACAO";
	}

	protected EnumTabelasExternas getEnumTabela() {
		return EnumTabelasExternas.TABELA_SITUACAO;
	}

	public String getCodigoPacote() {
		return EnumTabelasExternas.TABELA_SITUACAO.getPacote().getCod();
	}

	public String getCodigoTabela() {
		return EnumTabelasExternas.TABELA_SITUACAO.getCod();
	}
	
}
