/*
 * Wraps the situations table as a single shared TabelaExterna whose rows come from the DAO
 * obtained through PersistenciaPVA's table DAO factory. The package and table codes are both read
 * from the TABELA_CONTABIL_SITUACAO enum constant, so changing that constant changes the lookup
 * that getNomeRecursoDataSource makes against SistemaTabelas.
 */
package br.gov.tordetra.sped.irpjpva.infra.persistencia.tabelas;

import br.gov.tordetra.atualizartabela.fachada.SistemaTabelas;
import br.gov.tordetra.atualizartabela.xmlbind.sistema.Tabela;
import br.gov.tordetra.sped.irpjpva.infra.persistencia.PersistenciaPVA;
import br.gov.tordetra.vepxml.comum.sped.persistencia.tabelaexterna.TabelaExterna;
import br.gov.tordetra.vepxml.nucleo.excecao.ExcecaoLeituraTabelaExterna;
import br.gov.tordetra.vepxml.persistencia.excecao.ExcecaoAcessoPersistencia;

/**
 * Tabela de situações.
 */
public class TabelaContabilSituacao extends TabelaExterna {

   private static TabelaContabilSituacao singleton;

   public static synchronized TabelaContabilSituacao getSingleton() throws ExcecaoLeituraTabelaExterna, ExcecaoAcessoPersistencia {
      if (singleton == null)
         singleton = new TabelaContabilSituacao();
      return singleton;
   }

   /**
    * Passes the DAO to the superclass constructor, so the exceptions declared here reach callers
    * of getSingleton.
    */
   private TabelaContabilSituacao() throws ExcecaoLeituraTabelaExterna, ExcecaoAcessoPersistencia {
      super(PersistenciaPVA.getSingleton().getFabricaDaoTabelas().getDaoContabilSituacao());
   }

   /**
    * Returns the path that SistemaTabelas holds for the table identified by the package and table
    * codes below.
    */
   public String getNomeRecursoDataSource() {
      Tabela tabela = SistemaTabelas.getTabela(getCodigoPacote(), getCodigoTabela());
      return SistemaTabelas.getCaminho(tabela);
   }

   public String getCodigoMensagem() {
      return "MSG_TABELA_CONTABIL_SITUACAO";
   }

   protected EnumTabelasExternas getEnumTabela() {
      return EnumTabelasExternas.TABELA_CONTABIL_SITUACAO;
   }

   public String getCodigoPacote() {
      return EnumTabelasExternas.TABELA_CONTABIL_SITUACAO.getPacote().getCod();
   }

   public String getCodigoTabela() {
      return EnumTabelasExternas.TABELA_CONTABIL_SITUACAO.getCod();
   }

}
