/*
 * Holds one shared instance of the Y750 rules table, loaded on construction from the dynamic
 * package for the year in getAnoPacote. inicializar sets the DAO, finds the table and fills it
 * from its file, and key ranges can be expanded against TabelaDinamicaY750 items.
 */
package br.gov.tordetra.sped.irpjpva.infra.persistencia.tabelas;

import br.gov.tordetra.atualizartabela.fachada.SistemaTabelas;
import br.gov.tordetra.atualizartabela.xmlbind.sistema.Tabela;
import br.gov.tordetra.sped.irpjpva.infra.persistencia.PersistenciaPVA;
import br.gov.tordetra.vepxml.nucleo.excecao.ExcecaoLeituraTabelaExterna;
import br.gov.tordetra.vepxml.persistencia.datasource.IItemDataSourceComValidade;
import br.gov.tordetra.vepxml.persistencia.excecao.ExcecaoAcessoPersistencia;

import java.util.List;

public class TabelaDinamicaY750Regras extends TabelaExternaDinamicaRegras {
	
    private static TabelaDinamicaY750Regras singleton;

    /**
     * Construtor base para a tabela externa.
     */
    private TabelaDinamicaY750Regras() throws ExcecaoLeituraTabelaExterna, ExcecaoAcessoPersistencia {
        inicializar();
    }
    
    /**
     * The year must be set through setAnoPacote before the first call, since the constructor reads
     * it.
     */
    public static synchronized TabelaDinamicaY750Regras getSingleton() throws ExcecaoLeituraTabelaExterna, ExcecaoAcessoPersistencia {
        if (singleton == null) {
            singleton = new TabelaDinamicaY750Regras();
        }
        return singleton;
    }

    public void inicializar() throws ExcecaoLeituraTabelaExterna, ExcecaoAcessoPersistencia {
        parametrizar(this.parametros);
        // Set before filling, since items are created from the DAO's annotated class and inserted
        // through it.
        this.setDao(PersistenciaPVA.getSingleton().getFabricaDaoTabelas().getDaoDinamicaY750Regras());
        Tabela tabela = SistemaTabelas.getTabela(EnumPacotesTabelasExternas.DINAMICO.getCod() + "_" + getAnoPacote(), getEnumTabela().getCod());

        // When that year's package lacks the table, nothing is loaded.
        if (tabela != null) {
                super.setTabelaAlvo(tabela);
                this.preencherTabela(SistemaTabelas.getCaminho(tabela));
        }
    }
    
    public void recarregar() throws ExcecaoLeituraTabelaExterna, ExcecaoAcessoPersistencia {
        this.esvaziarTabela();
        // Rebuilds after the old rows were emptied, and getSingleton then returns this new
        // instance.
        singleton = new TabelaDinamicaY750Regras();
    }

	protected EnumTabelasExternas getEnumTabela() {
		return EnumTabelasExternas.TABELA_DINAMICA_Y750_REGRAS;
	}

	@Override
	protected List<IItemDataSourceComValidade> getItensTabelaNaoRegras()
			throws ExcecaoAcessoPersistencia, ExcecaoLeituraTabelaExterna {
		return TabelaDinamicaY750.getSingleton().getListaItens();
	}
}
