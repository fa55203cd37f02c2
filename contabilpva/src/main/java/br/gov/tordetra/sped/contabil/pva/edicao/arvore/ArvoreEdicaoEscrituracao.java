package br.gov.tordetra.sped.contabil.pva.edicao.arvore;

import br.gov.tordetra.bdembutido.conexao.excecao.ExcecaoBanco;
import br.gov.tordetra.sped.contabilpva.dominio.entidade.Escrituracao;
import br.gov.tordetra.sped.contabilpva.infra.excecao.FabricaExcecao;
import br.gov.tordetra.vepxml.edicao.fachada.EdicaoEscrituracao;
import br.gov.tordetra.vepxml.edicao.view.arvore.ArvoreEdicao;
import br.gov.tordetra.vepxml.edicao.view.arvore.FabricaArvoreDefinidaNoDescritor;
import br.gov.tordetra.vepxml.nucleo.excecao.ExcecaoRegistroCorrompido;
import br.gov.tordetra.vepxml.persistencia.excecao.ExcecaoAcessoPersistencia;

import javax.swing.BorderFactory;

import org.swixml.SwingEngine;
import org.w3c.dom.Document;

/**
 * Lazily created singleton, without synchronization, so it is meant to be reached from a single
 * thread such as the Swing event thread.
 */
public class ArvoreEdicaoEscrituracao {

   private static ArvoreEdicaoEscrituracao singleton;
   
   private SwingEngine swingEngine = new SwingEngine();
   
   private ArvoreEdicao arvore;

   private ArvoreEdicaoEscrituracao() {
	   
	   // registers ArvoreEdicao under the "arvoreregistro" tag
	   swingEngine.getTaglib().unregisterTag("arvoreregistro");   	
	   swingEngine.getTaglib().registerTag("arvoreregistro", ArvoreEdicao.class);
   }
   
   public static ArvoreEdicaoEscrituracao getSingleton() {
      if (singleton == null) {
         singleton = new ArvoreEdicaoEscrituracao();
      }
      return singleton;
   }
   
   /**
    * Cria uma arvore para edição dos registros da escrituração.
    * 
    * @param edicaoEscrituracao Fachada de edição usada para montar a arvore
    * @param escrituracao Escrituração que os registros pertencem
    * @param modoEdicao Indica se a arvore será para edição ou visualização
    * @return a arvore criada
    * @throws ExcecaoBanco 
    */
   public ArvoreEdicao abrirArvoreEdicaoDaEscrituracao(EdicaoEscrituracao edicaoEscrituracao, Escrituracao escrituracao, boolean modoEdicao)
   	  throws ExcecaoBanco 
   {
	   try {
	      // Only the first document produced from the descriptor is used as the tree.
	      Document domArvore = (Document) FabricaArvoreDefinidaNoDescritor.gerarArvore(escrituracao.getDescritor(), edicaoEscrituracao.getFabricaObjetos()).get(0);
	      arvore = edicaoEscrituracao.getArvoreEdicao(domArvore, new NavegacaoArvoreEscrituracaoListener(), modoEdicao);
	      arvore.setBorder(BorderFactory.createEtchedBorder());
	      return arvore;
	   } catch (ExcecaoRegistroCorrompido excecao) {
         throw FabricaExcecao.getExcecaoErroSistema(excecao);
	   } catch (ExcecaoAcessoPersistencia excecao) {
         throw FabricaExcecao.getExcecaoAcessoBanco(excecao);
	   }      
   }
   

   /**
    * Returns the tree from the most recent call to abrirArvoreEdicaoDaEscrituracao, or null if
    * none has been made.
    */
   public ArvoreEdicao getArvore() {
      return arvore;
   }

}
