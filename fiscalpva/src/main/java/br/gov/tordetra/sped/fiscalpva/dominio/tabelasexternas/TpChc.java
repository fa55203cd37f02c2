/*
 * Gives the base table class the transport bill type table as a lazily created singleton. It
 * supplies the table enum and message code, and takes the file path from SistemaTabelas using the
 * enum's package and code; no filter is applied.
 */
package br.gov.tordetra.sped.fiscalpva.dominio.tabelasexternas;

import br.gov.tordetra.atualizartabela.fachada.SistemaTabelas;
import br.gov.tordetra.atualizartabela.xmlbind.sistema.Tabela;
import br.gov.tordetra.vepxml.nucleo.excecao.ExcecaoLeituraTabelaExterna;

/**
 * Obtem os itens existentes na Tabela Tipo de Conhecimento de Transporte
 *
 */

public class TpChc extends TabelaExterna {

  private static TpChc singleton;

  /**
   * Retorna singleton da entidade.
   *
   * @return singleton
   * @throws ExcecaoLeituraTabelaExterna
   */
  public static synchronized TpChc getsingleton() throws ExcecaoLeituraTabelaExterna {
    // Created on first call; the synchronized method keeps concurrent callers from building two
    // instances.
    if (singleton == null) {
      singleton = new TpChc();
    }
    return singleton;
  }

  private TpChc() throws ExcecaoLeituraTabelaExterna {
  }

  public String getCodigoMensagem() {
    return "MSG_EXISTE_TP_CHC";
  }

  public String getNomeRecursoDataSource() {
    EnumTabelasExternas enumTabela = getEnumTabela();
    // The table is located by its package code plus table code, and its path is handed to the base
    // class as the data source.
    Tabela tabela = SistemaTabelas.getTabela(enumTabela.getPacote().getCod(), enumTabela.getCod());
    return SistemaTabelas.getCaminho(tabela);
  }

  public boolean implementaFiltro() {
    return false;
  }

  @Override
  protected EnumTabelasExternas getEnumTabela() {
    return EnumTabelasExternas.TipoConhecimentoTransporte;
  }
}
