/*
 * Holds the lazily created rules table for L300R, filled from the rules entry in the year's
 * dynamic package through its own DAO. The superclass gets the plain table's rows from
 * getItensTabelaNaoRegras. That method asks TabelaDinamicaL300R for its singleton on every call,
 * so it always uses whichever instance is current after a reload. recarregar empties and rebuilds
 * only this table.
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
public class TabelaDinamicaL300RRegras extends TabelaExternaDinamicaRegrasCodigoString {

  private static TabelaDinamicaL300RRegras singleton;

  public static synchronized TabelaDinamicaL300RRegras getSingleton() throws ExcecaoLeituraTabelaExterna, ExcecaoAcessoPersistencia {
    if (singleton == null) {
      singleton = new TabelaDinamicaL300RRegras();
    }
    return singleton;
  }

  private TabelaDinamicaL300RRegras() throws ExcecaoLeituraTabelaExterna, ExcecaoAcessoPersistencia {
    inicializar();
  }

  public void inicializar() throws ExcecaoLeituraTabelaExterna, ExcecaoAcessoPersistencia {
    parametrizar(parametros);
    setDao(PersistenciaPVA.getSingleton().getFabricaDaoTabelas().getDaoDinamicaL300RRegras());
    // Uses the same year-based package key as the plain table; only the table code differs. If the
    // lookup returns null, no file is read.
    Tabela tabela = SistemaTabelas.getTabela(EnumPacotesTabelasExternas.DINAMICO.getCod() + "_" + getAnoPacote(), getEnumTabela().getCod());
    if(tabela != null) {
      super.setTabelaAlvo(tabela);
      preencherTabela(SistemaTabelas.getCaminho(tabela));
    }
  }

  public void recarregar() throws ExcecaoLeituraTabelaExterna, ExcecaoAcessoPersistencia {
    esvaziarTabela();
    // Unlike the L300R reload, this one does not cascade to any other table.
    singleton = new TabelaDinamicaL300RRegras();
  }

  protected EnumTabelasExternas getEnumTabela() {
    return EnumTabelasExternas.TABELA_DINAMICA_L300R_REGRAS;
  }

  @Override
  protected List<IItemDataSourceComValidade> getItensTabelaNaoRegras() throws ExcecaoAcessoPersistencia, ExcecaoLeituraTabelaExterna {
    // If the L300R table has not been created yet, this call creates and loads it and passes on
    // its loading exceptions.
    return TabelaDinamicaL300R.getSingleton().getListaItens();
  }
}
