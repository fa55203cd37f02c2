/*
 * Exposes one external lookup table as a lazily created, process-wide instance backed by the table
 * DAO that PersistenciaPVA's DAO factory supplies. The enum constant
 * TABELA_COND_PESSOA_ENVOLV_OPERACAO is the single source of both the package code and the table
 * code. getNomeRecursoDataSource uses those two codes to ask SistemaTabelas for the table and then
 * for its path.
 */
package br.gov.tordetra.sped.irpjpva.infra.persistencia.tabelas;

import br.gov.tordetra.atualizartabela.fachada.SistemaTabelas;
import br.gov.tordetra.atualizartabela.xmlbind.sistema.Tabela;
import br.gov.tordetra.sped.irpjpva.infra.persistencia.PersistenciaPVA;
import br.gov.tordetra.vepxml.comum.sped.persistencia.tabelaexterna.TabelaExterna;
import br.gov.tordetra.vepxml.nucleo.excecao.ExcecaoLeituraTabelaExterna;
import br.gov.tordetra.vepxml.persistencia.excecao.ExcecaoAcessoPersistencia;

public class TabelaCondPessoaEnvolvOperacao extends TabelaExterna {

   private static TabelaCondPessoaEnvolvOperacao singleton;

   /**
    * Synchronized so that concurrent first calls build only one instance. If the constructor
    * throws, the field stays null and a later call tries again.
    */
   public static synchronized TabelaCondPessoaEnvolvOperacao getSingleton() throws ExcecaoLeituraTabelaExterna, ExcecaoAcessoPersistencia {
      if (singleton == null)
         singleton = new TabelaCondPessoaEnvolvOperacao();
      return singleton;
   }

   private TabelaCondPessoaEnvolvOperacao() throws ExcecaoLeituraTabelaExterna, ExcecaoAcessoPersistencia {
      super(PersistenciaPVA.getSingleton().getFabricaDaoTabelas().getDaoCondPessoaEnvolvOperacao());
   }

   public String getNomeRecursoDataSource() {
      Tabela tabela = SistemaTabelas.getTabela(getCodigoPacote(), getCodigoTabela());
      return SistemaTabelas.getCaminho(tabela);
   }

   public String getCodigoMensagem() {
      return "MSG_TABELA_COND_PESSOA_ENVOLV_OPERACAO";
   }

   protected EnumTabelasExternas getEnumTabela() {
      return EnumTabelasExternas.TABELA_COND_PESSOA_ENVOLV_OPERACAO;
   }

   public String getCodigoPacote() {
      return EnumTabelasExternas.TABELA_COND_PESSOA_ENVOLV_OPERACAO.getPacote().getCod();
   }

   public String getCodigoTabela() {
      return EnumTabelasExternas.TABELA_COND_PESSOA_ENVOLV_OPERACAO.getCod();
   }

}
