/*
 * Supplies the single shared table of entity types, built on first request from the DAO that the
 * table DAO factory of PersistenciaPVA provides. Its identity comes from
 * EnumTabelasExternas.TABELA_TIPO_ENTIDADE, whose package and table codes also look up the table's
 * resource path in SistemaTabelas.
 */
package br.gov.tordetra.sped.irpjpva.infra.persistencia.tabelas;

import br.gov.tordetra.atualizartabela.fachada.SistemaTabelas;
import br.gov.tordetra.atualizartabela.xmlbind.sistema.Tabela;
import br.gov.tordetra.sped.irpjpva.infra.persistencia.PersistenciaPVA;
import br.gov.tordetra.vepxml.comum.sped.persistencia.tabelaexterna.TabelaExterna;
import br.gov.tordetra.vepxml.nucleo.excecao.ExcecaoLeituraTabelaExterna;
import br.gov.tordetra.vepxml.persistencia.excecao.ExcecaoAcessoPersistencia;

public class TabelaTipoEntidade extends TabelaExterna {

	private static TabelaTipoEntidade singleton;

	/**
	 * Synchronized so that only one instance is built; a failed construction leaves singleton null
	 * for a later retry.
	 */
	public synchronized static TabelaTipoEntidade getSingleton() throws ExcecaoLeituraTabelaExterna, ExcecaoAcessoPersistencia {
		if (singleton == null) {
			singleton = new TabelaTipoEntidade();
		}
		return singleton;
	}
	
	private TabelaTipoEntidade() throws ExcecaoLeituraTabelaExterna, ExcecaoAcessoPersistencia {
		super(PersistenciaPVA.getSingleton().getFabricaDaoTabelas().getDaoTipoEntidade());
	}
	
	/**
	 * Finds the Tabela by package and table code and returns its path.
	 */
	public String getNomeRecursoDataSource() {
		Tabela tabela = SistemaTabelas.getTabela(getCodigoPacote(), getCodigoTabela());
		return SistemaTabelas.getCaminho(tabela);
	}

	public String getCodigoMensagem() {
		return "MSG_TABELA_TIPO_ENTIDADE";
	}

	protected EnumTabelasExternas getEnumTabela() {
		return EnumTabelasExternas.TABELA_TIPO_ENTIDADE;
	}

	public String getCodigoPacote() {
		return EnumTabelasExternas.TABELA_TIPO_ENTIDADE.getPacote().getCod();
	}

	public String getCodigoTabela() {
		return EnumTabelasExternas.TABELA_TIPO_ENTIDADE.getCod();
	}
}
