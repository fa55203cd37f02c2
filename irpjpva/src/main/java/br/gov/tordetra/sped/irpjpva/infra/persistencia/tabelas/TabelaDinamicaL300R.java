/*
 * Keeps one lazily created instance of the L300R dynamic balance-register table, filled from the
 * entry that SistemaTabelas registers for this table in the current year's dynamic package. The
 * first getSingleton call runs the constructor, and the constructor runs inicializar, which sets
 * the parameters, takes this table's DAO from PersistenciaPVA and then reads the table file.
 * recarregar empties the current instance, replaces the shared singleton and then reloads two
 * combined tables built on L300R.
 */
package br.gov.tordetra.sped.irpjpva.infra.persistencia.tabelas;

import br.gov.tordetra.atualizartabela.fachada.SistemaTabelas;
import br.gov.tordetra.atualizartabela.xmlbind.sistema.Tabela;
import br.gov.tordetra.comum.infra.persistencia.tabelas.TabelaExternaDinamicaRegistroBalanco;
import br.gov.tordetra.sped.irpjpva.infra.persistencia.PersistenciaPVA;
import br.gov.tordetra.vepxml.nucleo.excecao.ExcecaoLeituraTabelaExterna;
import br.gov.tordetra.vepxml.persistencia.excecao.ExcecaoAcessoPersistencia;

import java.util.ArrayList;
import java.util.List;

/**
 * @category Tabela Externa
 */
public class TabelaDinamicaL300R extends TabelaExternaDinamicaRegistroBalanco {

  private static TabelaDinamicaL300R singleton;

  /**
   * Synchronized so that concurrent first calls build only one instance. Because construction
   * reads the file, this call can throw the loading exceptions.
   */
  public static synchronized TabelaDinamicaL300R getSingleton() throws ExcecaoLeituraTabelaExterna, ExcecaoAcessoPersistencia {
    if (singleton == null) {
      singleton = new TabelaDinamicaL300R();
    }
    return singleton;
  }

  private TabelaDinamicaL300R() throws ExcecaoLeituraTabelaExterna, ExcecaoAcessoPersistencia {
    inicializar();
  }

  public void inicializar() throws ExcecaoLeituraTabelaExterna, ExcecaoAcessoPersistencia {
    parametrizar(parametros);
    setDao(PersistenciaPVA.getSingleton().getFabricaDaoTabelas().getDaoDinamicaL300R());
    // The package key is the dynamic package code, an underscore and getAnoPacote(). When no table
    // is registered under that key, no file is read.
    Tabela tabela = SistemaTabelas.getTabela(EnumPacotesTabelasExternas.DINAMICO.getCod() + "_" + getAnoPacote(), getEnumTabela().getCod());
    if(tabela != null) {
      super.setTabelaAlvo(tabela);
      preencherTabela(SistemaTabelas.getCaminho(tabela));
    }
  }

  public void recarregar() throws ExcecaoLeituraTabelaExterna, ExcecaoAcessoPersistencia {
    esvaziarTabela();
    // Callers that still hold the old instance see it emptied, so they must fetch the new one
    // through getSingleton.
    singleton = new TabelaDinamicaL300R();
    TabelaDinamicaL300AL300R.getSingleton().recarregar();
    TabelaDinamicaL100AL300AL300R.getSingleton().recarregar();
  }

  protected EnumTabelasExternas getEnumTabela() {
    return EnumTabelasExternas.TABELA_DINAMICA_L300R;
  }

  public List<String> getNomesOutrosCampos() {
    // Builds a new list on each call, with the six extra column names always in this order.
    List<String> campos = new ArrayList<>();
    //Tipo de Lançamento 		
    campos.add("tipo");		
    //Código da Conta Superior 		
    campos.add("cod_cta_sup");		
    //Nível 		
    campos.add("nivel");		
    //Código da Natureza 		
    campos.add("cod_nat");		
    //Código da Utilização 		
    campos.add("utilizacao");		
    //Ordem 		
    campos.add("ordem");
    return campos;
  }
}
