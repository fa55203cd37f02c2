/*
 * Serves the TABELA_RETENCAO_FONTE external table as one lazily created instance backed by the DAO
 * that PersistenciaPVA's table factory supplies. Package and table codes come from that enum
 * entry, and getNomeRecursoDataSource turns them into the table file path through SistemaTabelas.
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

public class TabelaRetencaoFonte extends TabelaExterna {

	private static TabelaRetencaoFonte singleton;

	/**
	 * Synchronized lazy creation; the first call builds the DAO-backed instance and may throw.
	 */
	public static synchronized TabelaRetencaoFonte getSingleton()
			throws ExcecaoLeituraTabelaExterna, ExcecaoAcessoPersistencia {
		if (singleton == null) {
			singleton = new TabelaRetencaoFonte();
		}
		return singleton;
	}

	private TabelaRetencaoFonte() throws ExcecaoLeituraTabelaExterna,
			ExcecaoAcessoPersistencia {
		super(PersistenciaPVA.getSingleton().getFabricaDaoTabelas()
				.getDaoRetencaoFonte());
	}

	/**
	 * Looks up the table by this class's package and table codes and returns its file path.
	 */
	public String getNomeRecursoDataSource() {
		Tabela tabela = SistemaTabelas.getTabela(getCodigoPacote(), getCodigoTabela());
		return SistemaTabelas.getCaminho(tabela);
	}

	public String getCodigoMensagem() {
		return "MSG_TABELA_RETENCAO_FONTE";
	}

	protected EnumTabelasExternas getEnumTabela() {
		return EnumTabelasExternas.TABELA_RETENCAO_FONTE;
	}

	public String getCodigoPacote() {
		return EnumTabelasExternas.TABELA_RETENCAO_FONTE.getPacote().getCod();
	}

	public String getCodigoTabela() {
		return EnumTabelasExternas.TABELA_RETENCAO_FONTE.getCod();
	}
	
	/**
	 * Names for the columns past the fixed ones, in file order; a new list is built on each call.
	 */
	@Override
	public List<String> getNomesOutrosCampos(){
		List<String> campos = new ArrayList<>();
		campos.add("beneficia");
		campos.add("orgao");
		return campos;
	}

}
