/*
 * Closes the editors of the open escrituração, then ends the application behind a borderless,
 * orange-bordered waiting dialog. Any exception on that path goes to the front-end exception
 * handler instead of exiting. The action is kept as a single instance that is created lazily.
 */
package br.gov.tordetra.sped.irpjpva.fronteira.menu.principal.acoes;

import br.gov.tordetra.comum.swing.progresso.DialogAguarde;
import br.gov.tordetra.sped.irpjpva.dominio.entidade.Escrituracao;
import br.gov.tordetra.sped.irpjpva.fronteira.controle.ControleFronteira;
import br.gov.tordetra.sped.irpjpva.fronteira.paineis.editorarquivoimportado.PainelEditorEscrituracao;
import br.gov.tordetra.sped.irpjpva.fronteira.tratarexcecao.TratadorExcecaoFronteira;
import br.gov.tordetra.sped.irpjpva.nucleo.init.InicializacaoSistema;

import java.awt.Color;

import javax.swing.BorderFactory;

import serpro.ppgd.infraestrutura.PlataformaPPGD;

public class AcaoSair
{
	private static AcaoSair singleton;
	
	private AcaoSair()
	{
	}
	
	public static AcaoSair getSingleton()
	{
		if (singleton == null)
		{
			singleton = new AcaoSair();
		}
		return singleton;
	}
	
	/**
	 * Executas a saida do sistema (após executar ações comuns).
	 *
	 */
	public void sair()
	{
		try
		{
			// Editors are closed before the dialog appears; if closing throws, control jumps to
			// the catch and System.exit is never reached.
			executarAcoesComuns();
			DialogAguarde janelaAguarde = DialogAguarde.getNewDialogAguarde(
					PlataformaPPGD.getPlataforma().getJanelaPrincipal(), "AGUARDE_ENCERRAR_SISTEMA", InicializacaoSistema.getSingleton(),
					(Object [])null);
			janelaAguarde.setUndecorated(true);
			janelaAguarde.getRootPane().setBorder(BorderFactory.createLineBorder(Color.ORANGE));
			janelaAguarde.iniciar();
			// Runs only when every step above finished without an exception.
			System.exit(0);
		}
		catch (Exception e)
		{
			TratadorExcecaoFronteira.getSingleton().tratarExcecao(e);
		}
	}
	
	/**
	 * Executa a ação de fechar a escrituração aberta.
	 *
	 */
	public void executarAcoesComuns()
	{
		PainelEditorEscrituracao paineEditorEscrituracaoAberto = ControleFronteira.getSingleton().getEditorEscrituracaoAberto();
		// With no editor open the escrituração is null, so the method does nothing.
		Escrituracao escrituracaoAberta = (paineEditorEscrituracaoAberto != null) ? paineEditorEscrituracaoAberto.getEntidadeDeArquivoImportado() : null;
		if (escrituracaoAberta != null)
		{
			// The pending-items editor is closed before the imported-file editor of the same
			// escrituração.
			ControleFronteira.getSingleton().fecharEditorDePendencias(escrituracaoAberta);
			ControleFronteira.getSingleton().fecharEditorDeArquivoImportado(escrituracaoAberta);
		}
	}
}
