/*
 * Serves the CT-e type table as a singleton and adds a lookup of types by the referenced document
 * model. getTpCteDoModelo rebuilds the date-valid item list and map for the given closing date,
 * keeping at most one version per code. For model "63" it narrows that list to codes starting with
 * "0", "3" or "4" and keeps the result in tpCtesDoModeloReferenciado. For any other model it
 * returns the whole date-filtered list.
 */
package br.gov.tordetra.sped.fiscalpva.dominio.tabelasexternas;

import br.gov.tordetra.atualizartabela.fachada.SistemaTabelas;
import br.gov.tordetra.atualizartabela.xmlbind.sistema.Tabela;
import br.gov.tordetra.vepxml.nucleo.excecao.ExcecaoLeituraTabelaExterna;
import br.gov.tordetra.vepxml.persistencia.datasource.IItemDataSourceComValidade;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

/**
 * Obtem os itens existentes na Tabela Tipo de CT-e.
 *
 */

public class TpCte extends TabelaExterna {

  /**
   * Holds the last prefix-filtered list built for model "63"; it is overwritten on each such call.
   */
  protected List<IItemDataSourceComValidade> tpCtesDoModeloReferenciado;

  private static TpCte singleton;

  /**
   * Retorna singleton da entidade.
   *
   * @return singleton
   * @throws ExcecaoLeituraTabelaExterna
   */
  public static synchronized TpCte getsingleton() throws ExcecaoLeituraTabelaExterna {
    if (singleton == null) {
      singleton = new TpCte();
    }
    return singleton;
  }

  private TpCte() throws ExcecaoLeituraTabelaExterna {
  }

  public List<IItemDataSourceComValidade> getTpCteDoModelo(List<IItemDataSourceComValidade> itensCadastradosNoCtePai,
                                                           String modeloNfCteGravado, Date dt_fin0000) {
    // Must run first, because the prefix filter reads the list this call rebuilds.
    carregarItensValidosComADataConfiguradaComFiltro(dt_fin0000);
    if (modeloNfCteGravado.equals("63")) {
      tpCtesDoModeloReferenciado = carregarTpCtesDeAcordoComOsValoresDeInicio(new String[] { "0", "3", "4" });
      return tpCtesDoModeloReferenciado;
    }
    return itensValidosComADataConfigurada;
  }

  protected void carregarItensValidosComADataConfiguradaComFiltro(Date dataFinRegistro0000) {
    // Both collections are replaced rather than cleared, so lists handed out earlier keep their
    // old contents.
    itensValidosComADataConfigurada = new ArrayList<IItemDataSourceComValidade>();
    mapItensValidosComADataConfigurada = new HashMap<String, IItemDataSourceComValidade>();

    dataValidaDosCodigos = dataFinRegistro0000;

    // hashMapTabelaExterna maps each code to its list of dated versions.
    for (String codigo : hashMapTabelaExterna.keySet()) {
      List<IItemDataSourceComValidade> listaItensDoCodigo = hashMapTabelaExterna.get(codigo);

      for (IItemDataSourceComValidade itemTabelaExterna : listaItensDoCodigo) {
        // With no date, every version of a code is added, and the date test below is
        // skipped.
        if (dataValidaDosCodigos == null) {
          itensValidosComADataConfigurada.add(itemTabelaExterna);
          mapItensValidosComADataConfigurada.put(itemTabelaExterna.getCodigo(), itemTabelaExterna);
          continue;
        }
        Date dataIniItemTabela = itemTabelaExterna.getDtIni();
        Date dataFinItemTabela = itemTabelaExterna.getDtFin();

        // An item is kept when the date lies within its inclusive range, and a missing bound
        // counts as open. A version with a start on or before the date and no end is kept. A
        // version whose start is after the date is skipped, and the next version of the same code
        // is tried.
        if (((dataIniItemTabela == null && dataFinItemTabela == null)
            || (dataFinItemTabela == null && !dataIniItemTabela.after(dataValidaDosCodigos))
            || (dataIniItemTabela == null && !dataValidaDosCodigos.after(dataFinItemTabela)))
            || (dataIniItemTabela != null && dataFinItemTabela != null
                && !dataIniItemTabela.after(dataValidaDosCodigos) && !dataValidaDosCodigos.after(dataFinItemTabela))) {
          itensValidosComADataConfigurada.add(itemTabelaExterna);
          mapItensValidosComADataConfigurada.put(itemTabelaExterna.getCodigo(), itemTabelaExterna);
          // Only the first matching version of each code is kept, in list order; the map entry for
          // that code comes from the same item.
          break;
        }
      }
    }
    // Sorts the rebuilt list by the base class's current sort column.
    ordenarItens(colunaOrdenar);
  }

  protected List<IItemDataSourceComValidade> carregarTpCtesDeAcordoComOsValoresDeInicio(String[] valoresDeInicioAceitos) {
    List<IItemDataSourceComValidade> itensDaOperacao = new ArrayList<IItemDataSourceComValidade>();
    List<IItemDataSourceComValidade> listaItens = itensValidosComADataConfigurada;
    for (IItemDataSourceComValidade item : listaItens) {
      for (String valorAceito : valoresDeInicioAceitos) {
        // The prefixes are tested one by one, so a code matching more than one accepted prefix is
        // added once per match.
        if (item.getCodigo().startsWith(valorAceito)) {
          itensDaOperacao.add(item);
        }
      }
    }
    return itensDaOperacao;
  }

  public String getCodigoMensagem() {
    return "MSG_EXISTE_TP_CT_E";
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
    return EnumTabelasExternas.TipoCte;
  }

}
