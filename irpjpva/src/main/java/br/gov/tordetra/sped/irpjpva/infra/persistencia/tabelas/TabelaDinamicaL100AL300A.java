/*
 * Builds one shared table that combines the L100A and L300A dynamic tables for the current package
 * year, using its own DAO from PersistenciaPVA's factory. inicializar looks up L100A and then
 * L300A in the year's DINAMICO package. For each table found, it makes that table the target and
 * fills from its path, so both sets of rows pass through the same DAO in that order. recarregar
 * empties the data and replaces the shared instance.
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

public class TabelaDinamicaL100AL300A extends TabelaExternaDinamicaRegistroBalanco {

   private static TabelaDinamicaL100AL300A singleton;

   public static synchronized TabelaDinamicaL100AL300A getSingleton() throws ExcecaoLeituraTabelaExterna, ExcecaoAcessoPersistencia {
      if (singleton == null)
         singleton = new TabelaDinamicaL100AL300A();
      return singleton;
   }

   private TabelaDinamicaL100AL300A() throws ExcecaoLeituraTabelaExterna, ExcecaoAcessoPersistencia {
      inicializar();
   }

   public void inicializar() throws ExcecaoLeituraTabelaExterna, ExcecaoAcessoPersistencia {
      super.parametrizar(super.parametros);
      super.setDao(PersistenciaPVA.getSingleton().getFabricaDaoTabelas().getDaoDinamicaL100AL300A());
      Tabela tabela = SistemaTabelas.getTabela(EnumPacotesTabelasExternas.DINAMICO.getCod() + "_" + super.getAnoPacote(), getEnumTabelaL100A().getCod());
      if (tabela != null) {
         super.setTabelaAlvo(tabela);
         super.preencherTabela(SistemaTabelas.getCaminho(tabela));
      }
      // The same tabela variable is reused. L300A is loaded even when L100A was not found, and the
      // target table ends up as the last one found.
      tabela = SistemaTabelas.getTabela(EnumPacotesTabelasExternas.DINAMICO.getCod() + "_" + super.getAnoPacote(), getEnumTabelaL300A().getCod());
      if (tabela != null) {
         super.setTabelaAlvo(tabela);
         super.preencherTabela(SistemaTabelas.getCaminho(tabela));
      }
   }

   public void recarregar() throws ExcecaoLeituraTabelaExterna, ExcecaoAcessoPersistencia {
      // Unlike the L100A table, reloading here touches no other table.
      super.esvaziarTabela();
      singleton = new TabelaDinamicaL100AL300A();
   }

   protected EnumTabelasExternas getEnumTabelaL100A() {
      return EnumTabelasExternas.TABELA_DINAMICA_L100A;
   }

   protected EnumTabelasExternas getEnumTabelaL300A() {
      return EnumTabelasExternas.TABELA_DINAMICA_L300A;
   }

   /**
    * The extra field list is the same as the L100A table's.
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
