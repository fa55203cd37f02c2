/*
 * Serves the qualified professional value table separately for each UF, with no generic fallback.
 * inicializar fills a static map with one code-to-items map per UF package. Lookups call
 * setItensConformeUf to pick the UF from the injected session's Registro0000, or from the code
 * prefix when there is no session. They answer only codes whose first two characters match that
 * UF. Found items are returned as clones whose code prefix is rewritten to the current UF.
 */
package br.gov.tordetra.sped.fiscalpva.dominio.tabelasexternas;

import br.gov.tordetra.atualizartabela.fachada.SistemaTabelas;
import br.gov.tordetra.atualizartabela.xmlbind.sistema.Tabela;
import br.gov.tordetra.vepxml.nucleo.entidade.Registro;
import br.gov.tordetra.vepxml.nucleo.excecao.ExcecaoLeituraTabelaExterna;
import br.gov.tordetra.vepxml.nucleo.sessao.SessaoVep;
import br.gov.tordetra.vepxml.persistencia.datasource.IItemDataSourceComValidade;
import br.gov.tordetra.vepxml.persistencia.datasource.ItemDataSourceComValidade;

import com.google.inject.Inject;

import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Obtem os itens existentes na Tabela Valor Profissional Habilitado.
 *
 *
 */
public class ValorProfissionalHabilitado extends TabelaExterna {

  /**
   * Injected by Guice; when it is null, setItensConformeUf falls back to the code's first two
   * characters.
   */
  @Inject
  protected SessaoVep sessao;

  /**
   * Static map from UF to that UF's code-to-versions map, filled by inicializar and shared by
   * every instance.
   */
  public static Map<String, Map<String, List<IItemDataSourceComValidade>>> mapValorProficionalHabilitado =
      new HashMap<String, Map<String, List<IItemDataSourceComValidade>>>();

  private static ValorProfissionalHabilitado singleton;
  private String uf;

  /**
   * Retorna singleton da entidade.
   *
   * @return singleton
   * @throws ExcecaoLeituraTabelaExterna
   */
  public static synchronized ValorProfissionalHabilitado getsingleton() throws ExcecaoLeituraTabelaExterna {
    if (singleton == null) {
      singleton = new ValorProfissionalHabilitado();
    }
    return singleton;
  }

  private ValorProfissionalHabilitado() throws ExcecaoLeituraTabelaExterna {
  }

  public void inicializar() throws ExcecaoLeituraTabelaExterna {
    List<Tabela> tabelas = SistemaTabelas.getTabelasPorTipo(this.getEnumTabela().getCod());

    for (Tabela tabela : tabelas) {
      // Drops the "SPEDFISCAL_" prefix from the package code, so package "SPEDFISCAL_XX" is stored
      // under "XX".
      String uf = SistemaTabelas.getPacoteDaTabela(tabela).getCod().substring("SPEDFISCAL_".length());
      mapValorProficionalHabilitado.put(uf, inicializaHashMapTabelaExterna(SistemaTabelas.getCaminho(tabela)));
    }
  }

  @Override
  public IItemDataSourceComValidade getItem(String codigo) {
    setItensConformeUf(codigo);
    if (codigo != null && codigo.length() >= 2) {
      String uf = codigo.substring(0, 2);
      // Codes whose prefix differs from the UF chosen above get null, even when that prefix has a
      // table.
      if (uf.equals(getUf())) {
        setElementosTabelaExterna(mapValorProficionalHabilitado.get(uf));
        // When no items are loaded for this UF, null is returned before searching.
        if(this.getItens() == null)
          return null;
        return retornarItemComCodigoUfModificado(super.getItem(codigo));
      }
    }
    return null;
  }

  public IItemDataSourceComValidade getItemParaRelatorio(String codigo, Date dataFin) {
    setItensConformeUf(codigo);
    if (codigo != null && codigo.length() >= 2) {
      String uf = codigo.substring(0, 2);
      if (uf.equals(getUf())) {
        // Clears the parameters and sets the validity date before the date-filtered load, so the
        // search sees the versions valid on dataFin.
        parametrizar(new HashMap<String, Object>());
        dataValidaDosCodigos = dataFin;
        setElementosTabelaExternaComDataPorParametro(mapValorProficionalHabilitado.get(uf));
        if(this.getItens() == null)
          return null;
        return retornarItemComCodigoUfModificado(super.getItem(codigo));
      }
    }
    return null;
  }
  
  /**
   * Works on a clone so the cached item keeps its stored code; only the first two characters are
   * replaced by the current UF.
   */
  private IItemDataSourceComValidade retornarItemComCodigoUfModificado(IItemDataSourceComValidade itemOriginal) {
    if(itemOriginal == null)
      return null;
    IItemDataSourceComValidade itemModificado = ((ItemDataSourceComValidade)itemOriginal).clone();
    itemModificado.setCodigo(getUf() + itemModificado.getCodigo().substring(2));
    return itemModificado;
  }
  

  private void setItensConformeUf(String codigo) {
    String uf = "";
    // The session Registro0000 UF takes precedence. Without a session, the code must have two or
    // more characters, or the UF stays empty.
    if (sessao != null) {
      Registro reg0000 = (Registro) sessao.getObjetoNaSessao("Registro0000");
      if (reg0000 != null) {
        uf = reg0000.getCampo("UF").getValor();
      }
    } else if (codigo != null && codigo.length() >= 2) {
      uf = codigo.substring(0, 2);
    }

    // The elements are reloaded only when the UF changes; a UF absent from the map passes null to
    // setElementosTabelaExterna.
    if (!uf.equals(getUf())) {
      setUf(uf);
      setElementosTabelaExterna(mapValorProficionalHabilitado.get(uf));
    }
  }

  @Override
  public IItemDataSourceComValidade getItem(long indice) {
    // An empty code relies on the session being present; otherwise the UF is empty.
    setItensConformeUf("");
    // The index applies to the elements loaded for the UF chosen above.
    return retornarItemComCodigoUfModificado(super.getItem(indice));
  }

  @Override
  public long getQtdeItens() {
    setItensConformeUf("");
    return super.getQtdeItens();
  }

  public String getCodigoMensagem() {
    return "MSG_VALOR_PROFISSIONAL";
  }

  public String getNomeRecursoDataSource() {
    return null;
  }

  public boolean implementaFiltro() {
    return false;
  }

  @Override
  protected EnumTabelasExternas getEnumTabela() {
    return EnumTabelasExternas.ValorProfissionalHabilitado;
  }

  @Override
  protected String getCodigoPacote() {
    // Enum valueOf throws IllegalArgumentException when the current UF, for instance an empty one,
    // names no package constant.
    return EnumPacotesTabelasExternas.valueOf(getUf()).getCod();
  }

  /*
   * Sets e Gets
   */
  @Override
  protected String getUf() {
    return uf;
  }

  protected void setUf(String uf) {
    this.uf = uf;
  }
}
