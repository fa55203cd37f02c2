/*
 * Serves the layout version table as a lazily created singleton whose file path is resolved
 * through SistemaTabelas. getVersaoLeiauteValida returns the first item in list order whose
 * inclusive validity range holds a given date. recarregar replaces the static instance so later
 * getsingleton calls get a fresh one.
 */
package br.gov.tordetra.sped.fiscalpva.dominio.tabelasexternas;

import br.gov.tordetra.atualizartabela.fachada.SistemaTabelas;
import br.gov.tordetra.atualizartabela.xmlbind.sistema.Tabela;
import br.gov.tordetra.vepxml.nucleo.excecao.ExcecaoLeituraTabelaExterna;
import br.gov.tordetra.vepxml.persistencia.datasource.IItemDataSourceComValidade;

import java.util.Date;
import java.util.List;

/**
 * Obtem os itens existentes na Tabela Versoes Leiaute.
 *
 */

public class VersaoLeiaute extends TabelaExterna {

  private static VersaoLeiaute singleton;

  /**
   * Retorna singleton da entidade.
   *
   * @return singleton
   * @throws ExcecaoLeituraTabelaExterna
   */
  public static synchronized VersaoLeiaute getsingleton() throws ExcecaoLeituraTabelaExterna {
    if (singleton == null) {
      singleton = new VersaoLeiaute();
    }
    return singleton;
  }
  
  /**
   * Recarrega a tabela, recriando o singleton.
   * 
   * @throws ExcecaoLeituraTabelaExterna
   */
  public void recarregar() throws ExcecaoLeituraTabelaExterna {
    // Only the static reference changes, so callers that already hold the previous instance keep
    // using it.
    singleton = new VersaoLeiaute();
  }

  private VersaoLeiaute() throws ExcecaoLeituraTabelaExterna {
  }

  public String getCodigoMensagem() {
    return "MSG_VERSAO_LEIAUTE";
  }

  public String getNomeRecursoDataSource() {
    EnumTabelasExternas enumTabela = getEnumTabela();
    Tabela tabela = SistemaTabelas.getTabela(enumTabela.getPacote().getCod(), enumTabela.getCod());
    return SistemaTabelas.getCaminho(tabela);
  }

  public boolean implementaFiltro() {
    return false;
  }

  public IItemDataSourceComValidade getVersaoLeiauteValida(Date data) {
    List<IItemDataSourceComValidade> lista = getListaItens();
    
    for (IItemDataSourceComValidade item : lista) {
      // A missing start or end date counts as open, and both bounds are inclusive. An item with no
      // start and an end equal to the date matches. An item whose start is after the date is
      // skipped.
      if ((item.getDtIni() == null || item.getDtIni().compareTo(data) <= 0)
          && (item.getDtFin() == null || data.compareTo(item.getDtFin()) <= 0)) {
        return item;
      }
    }
    return null;
  }

  @Override
  protected EnumTabelasExternas getEnumTabela() {
    return EnumTabelasExternas.VersoesLeiaute;
  }
}
