/*
 * Loads the M300 A dynamic table from every package that registers it, not only the current
 * year's, and keeps those whose package code ends in 2014 through 2017. All the selected tables
 * fill one lazily created instance through its own DAO, each after setTabelaAlvo is pointed at it.
 * It uses the same table enumeration as TabelaDinamicaM300_A, and its reload also rebuilds the
 * combined M300 A/R table.
 */
package br.gov.tordetra.sped.irpjpva.infra.persistencia.tabelas;

import br.gov.tordetra.atualizartabela.fachada.SistemaTabelas;
import br.gov.tordetra.atualizartabela.xmlbind.sistema.Tabela;
import br.gov.tordetra.sped.irpjpva.infra.persistencia.PersistenciaPVA;
import br.gov.tordetra.vepxml.nucleo.excecao.ExcecaoLeituraTabelaExterna;
import br.gov.tordetra.vepxml.persistencia.excecao.ExcecaoAcessoPersistencia;

import java.util.ArrayList;
import java.util.List;

/**
 * @category Tabela Externa
 */
public class TabelaDinamicaM300_A_M010 extends TabelaExternaDinamicaRegistro {

  private static TabelaDinamicaM300_A_M010 singleton;

  public static synchronized TabelaDinamicaM300_A_M010 getSingleton() throws ExcecaoLeituraTabelaExterna, ExcecaoAcessoPersistencia {
    if (singleton == null) {
      singleton = new TabelaDinamicaM300_A_M010();
    }
    return singleton;
  }

  private TabelaDinamicaM300_A_M010() throws ExcecaoLeituraTabelaExterna, ExcecaoAcessoPersistencia {
    inicializar();
  }

  public void inicializar() throws ExcecaoLeituraTabelaExterna, ExcecaoAcessoPersistencia {
    parametrizar(parametros);
    setDao(PersistenciaPVA.getSingleton().getFabricaDaoTabelas().getDaoDinamicaM300_A_M010());
    // Here the year is not taken from getAnoPacote(). An empty list leaves the instance without
    // any loaded file.
    List<Tabela> tabelas = SistemaTabelas.getTabelasPorTipo(getEnumTabela().getCod());
    for (Tabela tabela : tabelas) {
      // o ano vem nos quatro últimos caracteres do código do pacote
      String ano = tabela.getPacotePai().getCod().substring(tabela.getPacotePai().getCod().length() - 4);
      // These are exact text comparisons, so the four characters must match a listed year.
      if (ano.equals("2014") || ano.equals("2015") || ano.equals("2016") || ano.equals("2017")) {
        super.setTabelaAlvo(tabela);
        preencherTabela(SistemaTabelas.getCaminho(tabela));
      }
    }
  }

  public void recarregar() throws ExcecaoLeituraTabelaExterna, ExcecaoAcessoPersistencia {
    esvaziarTabela();
    // Callers must fetch the new instance through getSingleton; the old one has been emptied.
    singleton = new TabelaDinamicaM300_A_M010();
    TabelaDinamicaM300AM300R.getSingleton().recarregar();
  }

  protected EnumTabelasExternas getEnumTabela() {
    return EnumTabelasExternas.TABELA_DINAMICA_M300_A;
  }

  @Override
  public List<String> getNomesOutrosCampos() {
    // Returns a new one-element list on each call.
    List<String> campos = new ArrayList<>();
    // Tipo de Lançamento
    campos.add("tipo_lancamento");		
    return campos;
  }

}
