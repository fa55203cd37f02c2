/*
 * Gives the base table class the UF code/abbreviation table as a lazily created singleton. Its
 * path is resolved through SistemaTabelas, and it adds a search by abbreviation over the currently
 * date-filtered items.
 */
package br.gov.tordetra.sped.fiscalpva.dominio.tabelasexternas;

import br.gov.tordetra.atualizartabela.fachada.SistemaTabelas;
import br.gov.tordetra.atualizartabela.xmlbind.sistema.Tabela;
import br.gov.tordetra.vepxml.nucleo.excecao.ExcecaoLeituraTabelaExterna;
import br.gov.tordetra.vepxml.persistencia.datasource.IItemDataSourceComValidade;

/**
 * Obtem os itens existentes na Tabela UF (CÓDIGO - SIGLA)
 *
 */
public class UFCodigoSigla extends TabelaExterna {

  private static UFCodigoSigla singleton;

  /**
   * Retorna singleton da entidade.
   *
   * @return singleton
   * @throws ExcecaoLeituraTabelaExterna
   */
  public static synchronized UFCodigoSigla getsingleton() throws ExcecaoLeituraTabelaExterna {
    if (singleton == null) {
      singleton = new UFCodigoSigla();
    }
    return singleton;
  }

  private UFCodigoSigla() throws ExcecaoLeituraTabelaExterna {
  }

  public String getCodigoMensagem() {
    return "MSG_EXISTE_UF";
  }

  public String getNomeRecursoDataSource() {
    EnumTabelasExternas enumTabela = getEnumTabela();
    Tabela tabela = SistemaTabelas.getTabela(enumTabela.getPacote().getCod(), enumTabela.getCod());
    return SistemaTabelas.getCaminho(tabela);
  }

  public boolean implementaFiltro() {
    return false;
  }

  @Override
  protected EnumTabelasExternas getEnumTabela() {
    return EnumTabelasExternas.UfCodigoSigla;
  }

  /**
   * Scans itensValidosComADataConfigurada in order and returns the first item whose description
   * equals the abbreviation, ignoring case. It returns null when none matches. The result reflects
   * whatever date filter the base class last applied.
   */
  public IItemDataSourceComValidade getItemPelaSigla(String sigla) {
    for (IItemDataSourceComValidade item : itensValidosComADataConfigurada) {
      if (item.getDescricao().equalsIgnoreCase(sigla)) {
        return item;
      }
    }
    return null;
  }
}
