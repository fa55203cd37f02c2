/*
 * Gives the base table class the UF abbreviation/name table as a lazily created singleton. It
 * supplies the enum, the message code and the path of the table file, resolved through
 * SistemaTabelas from the enum's package and code, and it applies no filter.
 */
package br.gov.tordetra.sped.fiscalpva.dominio.tabelasexternas;

import br.gov.tordetra.atualizartabela.fachada.SistemaTabelas;
import br.gov.tordetra.atualizartabela.xmlbind.sistema.Tabela;
import br.gov.tordetra.vepxml.nucleo.excecao.ExcecaoLeituraTabelaExterna;

/**
 * Obtem os itens existentes na Tabela UF - SIGLA - NOME.
 *
 */
public class UFSiglaNome extends TabelaExterna {

  private static UFSiglaNome singleton;

  /**
   * Retorna singleton da entidade.
   *
   * @return singleton
   * @throws ExcecaoLeituraTabelaExterna
   */
  public static synchronized UFSiglaNome getsingleton() throws ExcecaoLeituraTabelaExterna {
    // Created on first call under the class lock, then reused.
    if (singleton == null) {
      singleton = new UFSiglaNome();
    }
    return singleton;
  }

  private UFSiglaNome() throws ExcecaoLeituraTabelaExterna {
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
    return EnumTabelasExternas.UfSiglaNome;
  }
}
