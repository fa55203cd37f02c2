/*
 * Builds one shared table that holds the L100A, L300A and L300R dynamic tables of the current
 * package year, through a DAO from PersistenciaPVA's factory. inicializar looks up each table in
 * the year's DINAMICO package, in that order. For each table found, it sets that table as the
 * target and fills from its path. A missing table is skipped without stopping the rest. recarregar
 * empties the data and replaces the shared instance; TabelaDinamicaL100A's own reload also calls
 * it.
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

public class TabelaDinamicaL100AL300AL300R extends TabelaExternaDinamicaRegistroBalanco {

   private static TabelaDinamicaL100AL300AL300R singleton;

   public static synchronized TabelaDinamicaL100AL300AL300R getSingleton() throws ExcecaoLeituraTabelaExterna, ExcecaoAcessoPersistencia {
      if (singleton == null)
         singleton = new TabelaDinamicaL100AL300AL300R();
      return singleton;
   }

   private TabelaDinamicaL100AL300AL300R() throws ExcecaoLeituraTabelaExterna, ExcecaoAcessoPersistencia {
      inicializar();
   }

   public void inicializar() throws ExcecaoLeituraTabelaExterna, ExcecaoAcessoPersistencia {
      super.parametrizar(super.parametros);
      super.setDao(PersistenciaPVA.getSingleton().getFabricaDaoTabelas().getDaoDinamicaL100AL300AL300R());
      // All three lookups share one package key, built from the DINAMICO code and the package
      // year, and differ only in the table code.
      Tabela tabela = SistemaTabelas.getTabela(EnumPacotesTabelasExternas.DINAMICO.getCod() + "_" + super.getAnoPacote(), getEnumTabelaL100A().getCod());
      if (tabela != null) {
         super.setTabelaAlvo(tabela);
         super.preencherTabela(SistemaTabelas.getCaminho(tabela));
      }
      tabela = SistemaTabelas.getTabela(EnumPacotesTabelasExternas.DINAMICO.getCod() + "_" + super.getAnoPacote(), getEnumTabelaL300A().getCod());
      if (tabela != null) {
         super.setTabelaAlvo(tabela);
         super.preencherTabela(SistemaTabelas.getCaminho(tabela));
      }
      // L300R is loaded last, so when all three tables exist, the target table left set afterwards
      // is L300R's.
      tabela = SistemaTabelas.getTabela(EnumPacotesTabelasExternas.DINAMICO.getCod() + "_" + super.getAnoPacote(), getEnumTabelaL300R().getCod());
      if (tabela != null) {
         super.setTabelaAlvo(tabela);
         super.preencherTabela(SistemaTabelas.getCaminho(tabela));
      }
   }

   public void recarregar() throws ExcecaoLeituraTabelaExterna, ExcecaoAcessoPersistencia {
      // The new instance reruns inicializar and so reloads all three tables. References to the old
      // instance keep its emptied data.
      super.esvaziarTabela();
      singleton = new TabelaDinamicaL100AL300AL300R();
   }

   protected EnumTabelasExternas getEnumTabelaL100A() {
      return EnumTabelasExternas.TABELA_DINAMICA_L100A;
   }

   protected EnumTabelasExternas getEnumTabelaL300A() {
      return EnumTabelasExternas.TABELA_DINAMICA_L300A;
   }

   protected EnumTabelasExternas getEnumTabelaL300R() {
      return EnumTabelasExternas.TABELA_DINAMICA_L300R;
   }

   /**
    * The extra fields match the L100A table's list.
    */
   public List<String> getNomesOutrosCampos() {
      List<String> campos = new ArrayList<String>();
      campos.add("tipo");
      campos.add("cod_cta_sup");
      campos.add("nivel");
      campos.add("cod_nat");
      campos.add("utilizacao");
      campos.add("ordem");
      return campos;
   }

}
