/*
 * Rules counterpart of the combined M300 A/R table: one lazily created instance with its own DAO.
 * It is filled from the A rules table and then the R rules table of the year's package, for each
 * one that exists. Both rule sets land in the same instance, and setTabelaAlvo is switched to each
 * table just before its file is read. The rules work against the items of
 * TabelaDinamicaM300AM300R, which are fetched from its current singleton on every
 * getItensTabelaNaoRegras call.
 */
package br.gov.tordetra.sped.irpjpva.infra.persistencia.tabelas;

import br.gov.tordetra.atualizartabela.fachada.SistemaTabelas;
import br.gov.tordetra.atualizartabela.xmlbind.sistema.Tabela;
import br.gov.tordetra.sped.irpjpva.infra.persistencia.PersistenciaPVA;
import br.gov.tordetra.vepxml.nucleo.excecao.ExcecaoLeituraTabelaExterna;
import br.gov.tordetra.vepxml.persistencia.datasource.IItemDataSourceComValidade;
import br.gov.tordetra.vepxml.persistencia.excecao.ExcecaoAcessoPersistencia;

import java.util.List;

/**
 * @category Tabela Externa
 */
public class TabelaDinamicaM300AM300RRegras extends TabelaExternaDinamicaRegras {

  private static TabelaDinamicaM300AM300RRegras singleton;

  /**
   * Synchronized lazy creation; the first call also loads both rule files and can throw the
   * loading exceptions.
   */
  public static synchronized TabelaDinamicaM300AM300RRegras getSingleton() throws ExcecaoLeituraTabelaExterna, ExcecaoAcessoPersistencia {
    if (singleton == null) {
      singleton = new TabelaDinamicaM300AM300RRegras();
    }
    return singleton;
  }

  private TabelaDinamicaM300AM300RRegras() throws ExcecaoLeituraTabelaExterna, ExcecaoAcessoPersistencia {
    inicializar();
  }

  public void inicializar() throws ExcecaoLeituraTabelaExterna, ExcecaoAcessoPersistencia {
    parametrizar(parametros);
    setDao(PersistenciaPVA.getSingleton().getFabricaDaoTabelas().getDaoDinamicaM300AM300RRegras());
    Tabela tabela;
    
    // The key is the dynamic package code, an underscore and getAnoPacote(). A null result skips
    // that table, so the instance may hold both rule sets, one of them or none.
    tabela = SistemaTabelas.getTabela(EnumPacotesTabelasExternas.DINAMICO.getCod() + "_" + getAnoPacote(), getEnumTabelaM300ARegras().getCod());
    if(tabela != null) {
      super.setTabelaAlvo(tabela);
      preencherTabela(SistemaTabelas.getCaminho(tabela));
    }
    
    tabela = SistemaTabelas.getTabela(EnumPacotesTabelasExternas.DINAMICO.getCod() + "_" + getAnoPacote(), getEnumTabelaM300RRegras().getCod());
    if(tabela != null) {
      super.setTabelaAlvo(tabela);
      preencherTabela(SistemaTabelas.getCaminho(tabela));
    }
  }

  public void recarregar() throws ExcecaoLeituraTabelaExterna, ExcecaoAcessoPersistencia {
    esvaziarTabela();
    // Only this instance is rebuilt; the plain combined table is left as it is.
    singleton = new TabelaDinamicaM300AM300RRegras();
  }

  protected EnumTabelasExternas getEnumTabelaM300ARegras() {
    return EnumTabelasExternas.TABELA_DINAMICA_M300_A_REGRAS;
  }
  
  protected EnumTabelasExternas getEnumTabelaM300RRegras() {
    return EnumTabelasExternas.TABELA_DINAMICA_M300_R_REGRAS;
  }

  @Override
  protected List<IItemDataSourceComValidade> getItensTabelaNaoRegras() throws ExcecaoAcessoPersistencia, ExcecaoLeituraTabelaExterna {
    // May create and load the combined table on first use, and that table supplies both the A rows
    // and the R rows.
    return TabelaDinamicaM300AM300R.getSingleton().getListaItens();
  }
  
}
