/*
 * Shuts the application down: if an escrituracao editor is open, its pending-items editor and then
 * the editor itself are closed through ControleFronteira, a wait dialog over the main window is
 * started with the system initialization object, and the process exits. An exception at any step
 * goes to the front-end exception handler instead.
 */
package br.gov.tordetra.sped.contabil.pva.fronteira.menu.principal.acoes;

import br.gov.tordetra.comum.swing.progresso.DialogAguarde;
import br.gov.tordetra.sped.contabil.pva.fronteira.controle.ControleFronteira;
import br.gov.tordetra.sped.contabil.pva.fronteira.paineis.editorarquivoimportado.PainelEditorEscrituracao;
import br.gov.tordetra.sped.contabil.pva.fronteira.tratarexcecao.TratadorExcecaoFronteira;
import br.gov.tordetra.sped.contabilpva.dominio.entidade.Escrituracao;
import br.gov.tordetra.sped.contabilpva.nucleo.init.InicializacaoSistema;

import serpro.ppgd.infraestrutura.PlataformaPPGD;

public class AcaoSair {

	private static AcaoSair singleton;

	private AcaoSair() {
	}

	public static AcaoSair getSingleton() {
		if (singleton == null) {
			singleton = new AcaoSair();
		}
		return singleton;
	}

	public void sair() {
              try {		 
	                PainelEditorEscrituracao paineEditorEscrituracaoAberto = ControleFronteira.getSingleton().getEditorEscrituracaoAberto();
                    // A missing editor or a null entity both skip the closing step, so exit still
                    // proceeds with nothing open.
                    Escrituracao escrituracaoAberta = paineEditorEscrituracaoAberto != null ? paineEditorEscrituracaoAberto.getEntidadeDeArquivoImportado() : null;
                    if (escrituracaoAberta != null) {  		
                              ControleFronteira.getSingleton().fecharEditorDePendencias(escrituracaoAberta);
                              ControleFronteira.getSingleton().fecharEditorDeArquivoImportado(escrituracaoAberta);
                    }
		    DialogAguarde janelaAguarde = DialogAguarde.getNewDialogAguarde(PlataformaPPGD.getPlataforma().getJanelaPrincipal(), "AGUARDE_ENCERRAR_SISTEMA",
				    InicializacaoSistema.getSingleton(), null);
		    janelaAguarde.iniciar();
		    // Status 0 ends the whole process; it is reached only if every earlier step returned
		    // without throwing.
		    System.exit(0);
             } catch (Exception e){
            	TratadorExcecaoFronteira.getSingleton().tratarExcecao(e);
             }
	}

}
