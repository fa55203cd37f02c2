/*
 * Keeps the rule rows for the dynamic U100C table as a lazily created singleton, read from the
 * DINAMICO package of the package year through the U100C rules DAO. getItensTabelaNaoRegras hands
 * the base class the items of the TabelaDinamicaU100C singleton, so that table is built on demand
 * when this one needs it. recarregar rebuilds only this singleton and leaves TabelaDinamicaU100C
 * as it is.
 */
package br.gov.tordetra.sped.irpjpva.infra.persistencia.tabelas;

import br.gov.tordetra.atualizartabela.fachada.SistemaTabelas;
import br.gov.tordetra.atualizartabela.xmlbind.sistema.Tabela;
import br.gov.tordetra.sped.irpjpva.infra.persistencia.PersistenciaPVA;
import br.gov.tordetra.vepxml.nucleo.excecao.ExcecaoLeituraTabelaExterna;
import br.gov.tordetra.vepxml.persistencia.datasource.IItemDataSourceComValidade;
import br.gov.tordetra.vepxml.persistencia.excecao.ExcecaoAcessoPersistencia;

import java.util.List;

public class TabelaDinamicaU100CRegras extends TabelaExternaDinamicaRegrasCodigoString {

    private static TabelaDinamicaU100CRegras singleton;

    public static synchronized TabelaDinamicaU100CRegras getSingleton() throws ExcecaoLeituraTabelaExterna,
                    ExcecaoAcessoPersistencia {
	if (singleton == null) {
	    singleton = new TabelaDinamicaU100CRegras();
	}
	return singleton;
    }

    private TabelaDinamicaU100CRegras() throws ExcecaoLeituraTabelaExterna, ExcecaoAcessoPersistencia {
	inicializar();
    }

    public void inicializar() throws ExcecaoLeituraTabelaExterna, ExcecaoAcessoPersistencia {
	parametrizar(parametros); 
	setDao(PersistenciaPVA.getSingleton().getFabricaDaoTabelas().getDaoDinamicaU100CRegras());
	Tabela tabela = SistemaTabelas.getTabela(EnumPacotesTabelasExternas.DINAMICO.getCod() + "_"
					+ getAnoPacote(), this.getEnumTabela().getCod());
	if (tabela != null) {
	    super.setTabelaAlvo(tabela);
	    preencherTabela(SistemaTabelas.getCaminho(tabela));
	}
    }
    
    public void recarregar() throws ExcecaoLeituraTabelaExterna, ExcecaoAcessoPersistencia {
	// After esvaziarTabela this instance is no longer what getSingleton returns; a caller that
	// kept it holds the emptied object.
	esvaziarTabela();
	singleton = new TabelaDinamicaU100CRegras();
    }

    protected EnumTabelasExternas getEnumTabela() {
	return EnumTabelasExternas.TABELA_DINAMICA_U100C_REGRAS;
    }

    @Override
	protected List<IItemDataSourceComValidade> getItensTabelaNaoRegras() throws ExcecaoAcessoPersistencia,
			ExcecaoLeituraTabelaExterna {
		// Goes through getSingleton, so the first call constructs and loads TabelaDinamicaU100C if
		// nothing has yet; the list comes from that instance's getListaItens.
		return TabelaDinamicaU100C.getSingleton().getListaItens();
	}
}
