/*
 * Serves the Derex document table as a single shared TabelaExterna backed by the DAO from
 * PersistenciaPVA's table DAO factory. Its package and table codes both come from the
 * TABELA_DEREX_DOCUMENTO enum constant. getNomeRecursoDataSource turns those codes into a path
 * through SistemaTabelas.
 */
package br.gov.tordetra.sped.irpjpva.infra.persistencia.tabelas;

import br.gov.tordetra.atualizartabela.fachada.SistemaTabelas;
import br.gov.tordetra.atualizartabela.xmlbind.sistema.Tabela;
import br.gov.tordetra.sped.irpjpva.infra.persistencia.PersistenciaPVA;
import br.gov.tordetra.vepxml.comum.sped.persistencia.tabelaexterna.TabelaExterna;
import br.gov.tordetra.vepxml.nucleo.excecao.ExcecaoLeituraTabelaExterna;
import br.gov.tordetra.vepxml.persistencia.excecao.ExcecaoAcessoPersistencia;

/**
 * Tabela de Derex.
 */
public class TabelaDerexDocumento extends TabelaExterna {

   private static TabelaDerexDocumento singleton;

   /**
    * Created on the first call under the class lock. If construction throws, the field stays null
    * and the next call tries again.
    */
   public static synchronized TabelaDerexDocumento getSingleton() throws ExcecaoLeituraTabelaExterna, ExcecaoAcessoPersistencia {
      if (singleton == null)
         singleton = new TabelaDerexDocumento();
      return singleton;
   }

   private TabelaDerexDocumento() throws ExcecaoLeituraTabelaExterna, ExcecaoAcessoPersistencia {
      super(PersistenciaPVA.getSingleton().getFabricaDaoTabelas().getDaoDerexDocumento());
   }

   /**
    * Looks up the table by package and table code, then asks SistemaTabelas where that table is
    * located.
    */
   public String getNomeRecursoDataSource() {
      Tabela tabela = SistemaTabelas.getTabela(getCodigoPacote(), getCodigoTabela());
      return SistemaTabelas.getCaminho(tabela);
   }

   public String getCodigoMensagem() {
      return "MSG_TABELA_DEREX_DOCUMENTO";
   }

   protected EnumTabelasExternas getEnumTabela() {
      return EnumTabelasExternas.TABELA_DEREX_DOCUMENTO;
   }

   public String getCodigoPacote() {
      return EnumTabelasExternas.TABELA_DEREX_DOCUMENTO.getPacote().getCod();
   }

   public String getCodigoTabela() {
      return EnumTabelasExternas.TABELA_DEREX_DOCUMENTO.getCod();
   }

}
