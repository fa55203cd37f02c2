/*
 * Provides a single shared table of service types, built lazily over the DAO that the table DAO
 * factory of PersistenciaPVA returns and identified by EnumTabelasExternas.TABELA_TIPO_SERVICOS,
 * whose codes also find its resource path in SistemaTabelas. Besides the inherited fields, it
 * declares one extra field name, tipo.
 */
package br.gov.tordetra.sped.irpjpva.infra.persistencia.tabelas;

import br.gov.tordetra.atualizartabela.fachada.SistemaTabelas;
import br.gov.tordetra.atualizartabela.xmlbind.sistema.Tabela;
import br.gov.tordetra.sped.irpjpva.infra.persistencia.PersistenciaPVA;
import br.gov.tordetra.vepxml.comum.sped.persistencia.tabelaexterna.TabelaExterna;
import br.gov.tordetra.vepxml.nucleo.excecao.ExcecaoLeituraTabelaExterna;
import br.gov.tordetra.vepxml.persistencia.excecao.ExcecaoAcessoPersistencia;

import java.util.ArrayList;
import java.util.List;

public class TabelaTipoServico extends TabelaExterna {

	private static TabelaTipoServico singleton;

	/**
	 * Synchronized so the instance is built once; on a constructor exception singleton stays null
	 * and a later call retries.
	 */
	public synchronized static TabelaTipoServico getSingleton() throws ExcecaoLeituraTabelaExterna, ExcecaoAcessoPersistencia {
		if (singleton == null) {
			singleton = new TabelaTipoServico();
		}
		return singleton;
	}
	
	private TabelaTipoServico() throws ExcecaoLeituraTabelaExterna, ExcecaoAcessoPersistencia {
		super(PersistenciaPVA.getSingleton().getFabricaDaoTabelas().getDaoTipoServico());
	}
	
	public String getNomeRecursoDataSource() {
		Tabela tabela = SistemaTabelas.getTabela(getCodigoPacote(), getCodigoTabela());
		return SistemaTabelas.getCaminho(tabela);
	}

	public String getCodigoMensagem() {
		return "MSG_TABELA_TIPO_SERVICOS";
	}

	protected EnumTabelasExternas getEnumTabela() {
		return EnumTabelasExternas.TABELA_TIPO_SERVICOS;
	}

	public String getCodigoPacote() {
		return EnumTabelasExternas.TABELA_TIPO_SERVICOS.getPacote().getCod();
	}

	public String getCodigoTabela() {
		return EnumTabelasExternas.TABELA_TIPO_SERVICOS.getCod();
	}
	/**
	 * Builds a new one-element list on every call, so a caller that changes it does not affect
	 * later calls.
	 */
	@Override
	public List<String> getNomesOutrosCampos() {
		List<String> campos = new ArrayList<String>();
		campos.add("tipo");
		return campos;
	}
}
