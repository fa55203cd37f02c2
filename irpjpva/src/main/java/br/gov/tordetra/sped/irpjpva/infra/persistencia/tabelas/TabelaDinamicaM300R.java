/*
 * Lazily created single instance of the M300 R dynamic table, read from the year's dynamic package
 * through its own DAO, with tipo_lancamento as its only extra column. The constructor runs
 * inicializar, so the first getSingleton call does the file load. recarregar rebuilds this
 * instance and then the combined M300 A/R table, which reads the same R entry from SistemaTabelas.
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
public class TabelaDinamicaM300R extends TabelaExternaDinamicaRegistro {

  private static TabelaDinamicaM300R singleton;

  public static synchronized TabelaDinamicaM300R getSingleton() throws ExcecaoLeituraTabelaExterna, ExcecaoAcessoPersistencia {
    if (singleton == null) {
      singleton = new TabelaDinamicaM300R();
    }
    return singleton;
  }

  private TabelaDinamicaM300R() throws ExcecaoLeituraTabelaExterna, ExcecaoAcessoPersistencia {
    inicializar();
  }

  public void inicializar() throws ExcecaoLeituraTabelaExterna, ExcecaoAcessoPersistencia {
    parametrizar(parametros);
    setDao(PersistenciaPVA.getSingleton().getFabricaDaoTabelas().getDaoDinamicaM300R());
    // No file is read when the year's package has no such table.
    Tabela tabela = SistemaTabelas.getTabela(EnumPacotesTabelasExternas.DINAMICO.getCod() + "_" + getAnoPacote(), getEnumTabela().getCod());
    if(tabela != null) {
      super.setTabelaAlvo(tabela);
      preencherTabela(SistemaTabelas.getCaminho(tabela));
    }
  }

  public void recarregar() throws ExcecaoLeituraTabelaExterna, ExcecaoAcessoPersistencia {
    esvaziarTabela();
    // Existing references keep the emptied old instance. The combined table is reloaded afterwards
    // so that it rereads the R table as well.
    singleton = new TabelaDinamicaM300R();
    TabelaDinamicaM300AM300R.getSingleton().recarregar();
  }

  protected EnumTabelasExternas getEnumTabela() {
    return EnumTabelasExternas.TABELA_DINAMICA_M300_R;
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
