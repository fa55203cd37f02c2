/*
 * Wraps the CNAE 2.1 table as a lazily created TabelaExterna. Its DAO comes from PersistenciaPVA,
 * and its codes and data source path come from TABELA_CNAE21. Filtering, ordering and extra fields
 * all use the inherited defaults.
 */
package br.gov.tordetra.sped.irpjpva.infra.persistencia.tabelas;

import br.gov.tordetra.atualizartabela.fachada.SistemaTabelas;
import br.gov.tordetra.atualizartabela.xmlbind.sistema.Tabela;
import br.gov.tordetra.sped.irpjpva.infra.persistencia.PersistenciaPVA;
import br.gov.tordetra.vepxml.comum.sped.persistencia.tabelaexterna.TabelaExterna;
import br.gov.tordetra.vepxml.nucleo.excecao.ExcecaoLeituraTabelaExterna;
import br.gov.tordetra.vepxml.persistencia.excecao.ExcecaoAcessoPersistencia;

public class TabelaCnae21 extends TabelaExterna {

	private static TabelaCnae21 singleton;

	/**
	 * Synchronized so only one instance is ever stored. An exception from the constructor leaves
	 * it unset for the next attempt.
	 */
	public static synchronized TabelaCnae21 getSingleton() throws ExcecaoLeituraTabelaExterna, ExcecaoAcessoPersistencia {
		if (singleton == null) {
			singleton = new TabelaCnae21();
		}
		return singleton;
	}

    private TabelaCnae21() throws ExcecaoLeituraTabelaExterna, ExcecaoAcessoPersistencia {
        super(PersistenciaPVA.getSingleton().getFabricaDaoTabelas().getDaoCnae21());
	}

	/**
	 * Asks SistemaTabelas for the descriptor matching this table's package and table codes and
	 * returns its path.
	 */
	public String getNomeRecursoDataSource() {
        Tabela tabela = SistemaTabelas.getTabela(getCodigoPacote(), getCodigoTabela());
        return SistemaTabelas.getCaminho(tabela);
    }

	public String getCodigoMensagem() {
		return "MSG_TABELA_CNAE21";
	}

	protected EnumTabelasExternas getEnumTabela() {
		return EnumTabelasExternas.TABELA_CNAE21;
	}

	/**
	 * Reads the constant itself rather than calling getEnumTabela, so the two must change
	 * together.
	 */
	public String getCodigoPacote() {
		return EnumTabelasExternas.TABELA_CNAE21.getPacote().getCod();
	}

	public String getCodigoTabela() {
		return EnumTabelasExternas.TABELA_CNAE21.getCod();
	}
}
