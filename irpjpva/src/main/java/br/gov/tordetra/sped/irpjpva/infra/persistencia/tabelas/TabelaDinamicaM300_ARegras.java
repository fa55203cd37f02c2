/*
 * Rules table for M300 A, built lazily with its own DAO from the year's dynamic package.
 * getItensTabelaNaoRegras fetches the TabelaDinamicaM300_A singleton on every call, so after that
 * table is reloaded the rules work against the new instance.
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
public class TabelaDinamicaM300_ARegras extends TabelaExternaDinamicaRegras {

  private static TabelaDinamicaM300_ARegras singleton;

  public static synchronized TabelaDinamicaM300_ARegras getSingleton() throws ExcecaoLeituraTabelaExterna, ExcecaoAcessoPersistencia {
    if (singleton == null) {
      singleton = new TabelaDinamicaM300_ARegras();
    }
    return singleton;
  }

  private TabelaDinamicaM300_ARegras() throws ExcecaoLeituraTabelaExterna, ExcecaoAcessoPersistencia {
    inicializar();
  }

  public void inicializar() throws ExcecaoLeituraTabelaExterna, ExcecaoAcessoPersistencia {
    parametrizar(parametros);
    setDao(PersistenciaPVA.getSingleton().getFabricaDaoTabelas().getDaoDinamicaM300_ARegras());
    // The package key is the dynamic package code, an underscore and getAnoPacote(). If it returns
    // null, the instance is built but no file is read.
    Tabela tabela = SistemaTabelas.getTabela(EnumPacotesTabelasExternas.DINAMICO.getCod() + "_" + getAnoPacote(), getEnumTabela().getCod());
    if(tabela != null) {
      super.setTabelaAlvo(tabela);
      preencherTabela(SistemaTabelas.getCaminho(tabela));
    }
  }

  public void recarregar() throws ExcecaoLeituraTabelaExterna, ExcecaoAcessoPersistencia {
    esvaziarTabela();
    // Only this table is rebuilt.
    singleton = new TabelaDinamicaM300_ARegras();
  }

  protected EnumTabelasExternas getEnumTabela() {
    return EnumTabelasExternas.TABELA_DINAMICA_M300_A_REGRAS;
  }

  @Override
  protected List<IItemDataSourceComValidade> getItensTabelaNaoRegras() throws ExcecaoAcessoPersistencia, ExcecaoLeituraTabelaExterna {
    // May create and load the M300 A table on first use.
    return TabelaDinamicaM300_A.getSingleton().getListaItens();
  }

}
