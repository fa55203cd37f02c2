/*
 * Loads the L100A rules table from the year's DINAMICO package into one shared instance, with a
 * DAO from PersistenciaPVA's factory. The fill is skipped when the table is not registered.
 * Through getItensTabelaNaoRegras, it hands the superclass the item list of the shared
 * TabelaDinamicaL100A.
 */
package br.gov.tordetra.sped.irpjpva.infra.persistencia.tabelas;

import br.gov.tordetra.atualizartabela.fachada.SistemaTabelas;
import br.gov.tordetra.atualizartabela.xmlbind.sistema.Tabela;
import br.gov.tordetra.sped.irpjpva.infra.persistencia.PersistenciaPVA;
import br.gov.tordetra.vepxml.nucleo.excecao.ExcecaoLeituraTabelaExterna;
import br.gov.tordetra.vepxml.persistencia.datasource.IItemDataSourceComValidade;
import br.gov.tordetra.vepxml.persistencia.excecao.ExcecaoAcessoPersistencia;

import java.util.List;

public class TabelaDinamicaL100ARegras extends TabelaExternaDinamicaRegrasCodigoString {

   private static TabelaDinamicaL100ARegras singleton;

   public static synchronized TabelaDinamicaL100ARegras getSingleton() throws ExcecaoLeituraTabelaExterna, ExcecaoAcessoPersistencia {
      if (singleton == null)
         singleton = new TabelaDinamicaL100ARegras();
      return singleton;
   }

   private TabelaDinamicaL100ARegras() throws ExcecaoLeituraTabelaExterna, ExcecaoAcessoPersistencia {
      inicializar();
   }

   public void inicializar() throws ExcecaoLeituraTabelaExterna, ExcecaoAcessoPersistencia {
      super.parametrizar(super.parametros);
      super.setDao(PersistenciaPVA.getSingleton().getFabricaDaoTabelas().getDaoDinamicaL100ARegras());
      Tabela tabela = SistemaTabelas.getTabela(EnumPacotesTabelasExternas.DINAMICO.getCod() + "_" + super.getAnoPacote(), getEnumTabela().getCod());
      if (tabela != null) {
         super.setTabelaAlvo(tabela);
         super.preencherTabela(SistemaTabelas.getCaminho(tabela));
      }
   }

   /**
    * Reloading rebuilds only this rules table. It does not reload TabelaDinamicaL100A, and
    * TabelaDinamicaL100A's reload does not reach this class either.
    */
   public void recarregar() throws ExcecaoLeituraTabelaExterna, ExcecaoAcessoPersistencia {
      super.esvaziarTabela();
      singleton = new TabelaDinamicaL100ARegras();
   }

   protected EnumTabelasExternas getEnumTabela() {
      return EnumTabelasExternas.TABELA_DINAMICA_L100A_REGRAS;
   }

   /**
    * Each call goes through getSingleton, so it returns the items of whichever L100A instance is
    * current, creating that instance first if needed.
    */
   @Override
   protected List<IItemDataSourceComValidade> getItensTabelaNaoRegras() throws ExcecaoAcessoPersistencia, ExcecaoLeituraTabelaExterna {
      return TabelaDinamicaL100A.getSingleton().getListaItens();
   }

}
