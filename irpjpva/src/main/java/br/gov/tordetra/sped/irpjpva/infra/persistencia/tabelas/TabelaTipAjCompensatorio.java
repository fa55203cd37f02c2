/*
 * Serves the TABELA_TIP_AJ_COMPENSATORIO external table through a single lazily built instance
 * whose DAO comes from the PersistenciaPVA table factory. The enum entry supplies the package and
 * table codes, which SistemaTabelas resolves to the table file path.
 */
package br.gov.tordetra.sped.irpjpva.infra.persistencia.tabelas;

import br.gov.tordetra.atualizartabela.fachada.SistemaTabelas;
import br.gov.tordetra.atualizartabela.xmlbind.sistema.Tabela;
import br.gov.tordetra.sped.irpjpva.infra.persistencia.PersistenciaPVA;
import br.gov.tordetra.vepxml.comum.sped.persistencia.tabelaexterna.TabelaExterna;
import br.gov.tordetra.vepxml.nucleo.excecao.ExcecaoLeituraTabelaExterna;
import br.gov.tordetra.vepxml.persistencia.excecao.ExcecaoAcessoPersistencia;

public class TabelaTipAjCompensatorio extends TabelaExterna {

	private static TabelaTipAjCompensatorio singleton;

	/**
	 * Synchronized lazy creation so concurrent first calls share one instance; building it may
	 * throw.
	 */
	public static synchronized TabelaTipAjCompensatorio getSingleton()
			throws ExcecaoLeituraTabelaExterna, ExcecaoAcessoPersistencia {
		if (singleton == null) {
			singleton = new TabelaTipAjCompensatorio();
		}
		return singleton;
	}

	private TabelaTipAjCompensatorio() throws ExcecaoLeituraTabelaExterna,
			ExcecaoAcessoPersistencia {
		super(PersistenciaPVA.getSingleton().getFabricaDaoTabelas()
				.getDaoTipAjCompensatorio());
	}

	/**
	 * Resolves the table from the enum's package and table codes and returns its file path.
	 */
	public String getNomeRecursoDataSource() {
		Tabela tabela = SistemaTabelas.getTabela(getCodigoPacote(), getCodigoTabela());
		return SistemaTabelas.getCaminho(tabela);
	}

	public String getCodigoMensagem() {
		return "MSG_TABELA_TIP_AJ_COMPENSATORIO";
	}

	protected EnumTabelasExternas getEnumTabela() {
		return EnumTabelasExternas.TABELA_TIP_AJ_COMPENSATORIO;
	}

	public String getCodigoPacote() {
		return EnumTabelasExternas.TABELA_TIP_AJ_COMPENSATORIO.getPacote()
				.getCod();
	}

	public String getCodigoTabela() {
		return EnumTabelasExternas.TABELA_TIP_AJ_COMPENSATORIO.getCod();
	}
	
}
