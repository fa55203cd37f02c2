/*
 * Merges two external tables, the M300 A and M300 R dynamic tables of the year's package, into one
 * lazily created instance with a single DAO. inicializar looks up each table in turn, points the
 * target at it and fills from that table's file. The rows of both tables therefore end up in the
 * same instance, and the target left set is the last table found. Reloads of TabelaDinamicaM300_A,
 * TabelaDinamicaM300R and TabelaDinamicaM300_A_M010 all call recarregar here.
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
public class TabelaDinamicaM300AM300R extends TabelaExternaDinamicaRegistro {

  private static TabelaDinamicaM300AM300R singleton;

  public static synchronized TabelaDinamicaM300AM300R getSingleton() throws ExcecaoLeituraTabelaExterna, ExcecaoAcessoPersistencia {
    if (singleton == null) {
      singleton = new TabelaDinamicaM300AM300R();
    }
    return singleton;
  }

  private TabelaDinamicaM300AM300R() throws ExcecaoLeituraTabelaExterna, ExcecaoAcessoPersistencia {
    inicializar();
  }

  public void inicializar() throws ExcecaoLeituraTabelaExterna, ExcecaoAcessoPersistencia {
    parametrizar(parametros);
    setDao(PersistenciaPVA.getSingleton().getFabricaDaoTabelas().getDaoDinamicaM300AM300R());
    Tabela tabela;

    // If only one of the two tables is registered, only its rows are loaded. If neither is
    // registered, no file is read.
    tabela = SistemaTabelas.getTabela(EnumPacotesTabelasExternas.DINAMICO.getCod() + "_" + getAnoPacote(), getEnumTabelaM300A().getCod());
    if(tabela != null) {
      super.setTabelaAlvo(tabela);
      preencherTabela(SistemaTabelas.getCaminho(tabela));
    }
    
    tabela = SistemaTabelas.getTabela(EnumPacotesTabelasExternas.DINAMICO.getCod() + "_" + getAnoPacote(), getEnumTabelaM300R().getCod());
    if(tabela != null) {
      // The target is switched again before this fill, so the R rows are read under the R table
      // and not the A table.
      super.setTabelaAlvo(tabela);
      preencherTabela(SistemaTabelas.getCaminho(tabela));
    }
  }

  public void recarregar() throws ExcecaoLeituraTabelaExterna, ExcecaoAcessoPersistencia {
    esvaziarTabela();
    // This does not reload the combined rules table, but that table fetches this singleton afresh
    // on each getItensTabelaNaoRegras call.
    singleton = new TabelaDinamicaM300AM300R();
  }

  protected EnumTabelasExternas getEnumTabelaM300A() {
    return EnumTabelasExternas.TABELA_DINAMICA_M300_A;
  }
  
  protected EnumTabelasExternas getEnumTabelaM300R() {
    return EnumTabelasExternas.TABELA_DINAMICA_M300_R;
  }

  @Override
  public List<String> getNomesOutrosCampos() {
    List<String> campos = new ArrayList<>();
    // Tipo de Lançamento
    campos.add("tipo_lancamento");		
    return campos;
  }

}
