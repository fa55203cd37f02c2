/*
 * Single lazily created instance of the M300 A dynamic table for the year's package, with its own
 * DAO and tipo_lancamento as its only extra column. Loading happens in the constructor via
 * inicializar. recarregar empties it, replaces the singleton and then reloads the combined M300
 * A/R table, which reads the same A entry.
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
public class TabelaDinamicaM300_A extends TabelaExternaDinamicaRegistro {

  private static TabelaDinamicaM300_A singleton;

  public static synchronized TabelaDinamicaM300_A getSingleton() throws ExcecaoLeituraTabelaExterna, ExcecaoAcessoPersistencia {
    if (singleton == null) {
      singleton = new TabelaDinamicaM300_A();
    }
    return singleton;
  }

  private TabelaDinamicaM300_A() throws ExcecaoLeituraTabelaExterna, ExcecaoAcessoPersistencia {
    inicializar();
  }

  public void inicializar() throws ExcecaoLeituraTabelaExterna, ExcecaoAcessoPersistencia {
    parametrizar(parametros);
    setDao(PersistenciaPVA.getSingleton().getFabricaDaoTabelas().getDaoDinamicaM300_A());
    // If the table is missing from the year's package, setTabelaAlvo and the file read are both
    // skipped.
    Tabela tabela = SistemaTabelas.getTabela(EnumPacotesTabelasExternas.DINAMICO.getCod() + "_" + getAnoPacote(), getEnumTabela().getCod());
    if(tabela != null) {
      super.setTabelaAlvo(tabela);
      preencherTabela(SistemaTabelas.getCaminho(tabela));
    }
  }

  public void recarregar() throws ExcecaoLeituraTabelaExterna, ExcecaoAcessoPersistencia {
    esvaziarTabela();
    singleton = new TabelaDinamicaM300_A();
    // The combined table is reloaded after this one so that both reread the A table together.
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
