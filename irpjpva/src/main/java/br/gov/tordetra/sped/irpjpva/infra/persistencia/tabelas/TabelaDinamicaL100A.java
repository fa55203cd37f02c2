/*
 * Keeps the L100A dynamic balance table for the current package year in one shared instance.
 * inicializar sets the parameters, attaches the DAO from PersistenciaPVA's factory and fills the
 * data from the table found in that year's DINAMICO package. recarregar empties the data, builds a
 * fresh instance and then reloads the two tables that combine L100A with L300A rows.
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

public class TabelaDinamicaL100A extends TabelaExternaDinamicaRegistroBalanco {

   private static TabelaDinamicaL100A singleton;

   public static synchronized TabelaDinamicaL100A getSingleton() throws ExcecaoLeituraTabelaExterna, ExcecaoAcessoPersistencia {
      if (singleton == null)
         singleton = new TabelaDinamicaL100A();
      return singleton;
   }

   private TabelaDinamicaL100A() throws ExcecaoLeituraTabelaExterna, ExcecaoAcessoPersistencia {
      inicializar();
   }

   public void inicializar() throws ExcecaoLeituraTabelaExterna, ExcecaoAcessoPersistencia {
      super.parametrizar(super.parametros);
      super.setDao(PersistenciaPVA.getSingleton().getFabricaDaoTabelas().getDaoDinamicaL100A());
      // The package key is the DINAMICO code and the package year joined by an underscore, so each
      // year is looked up on its own.
      Tabela tabela = SistemaTabelas.getTabela(EnumPacotesTabelasExternas.DINAMICO.getCod() + "_" + super.getAnoPacote(), getEnumTabela().getCod());
      // If no table is registered under that key, filling is skipped without an error.
      if (tabela != null) {
         super.setTabelaAlvo(tabela);
         super.preencherTabela(SistemaTabelas.getCaminho(tabela));
      }
   }

   public void recarregar() throws ExcecaoLeituraTabelaExterna, ExcecaoAcessoPersistencia {
      // The old instance is emptied before the field is replaced, so anyone still holding it sees
      // an empty table.
      super.esvaziarTabela();
      singleton = new TabelaDinamicaL100A();
      // ao recarregar esta tabela, as tabelas filhas também são recarregadas.
      TabelaDinamicaL100AL300A.getSingleton().recarregar();
      TabelaDinamicaL100AL300AL300R.getSingleton().recarregar();
   }

   protected EnumTabelasExternas getEnumTabela() {
      return EnumTabelasExternas.TABELA_DINAMICA_L100A;
   }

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
