/*
 * Deletes the dado agregado selected in its tree after the user confirms. The open editor for it
 * is closed, the deletion controller runs inside a wait dialog, and then the entry is removed from
 * the tree model before a success message. With nothing selected, only a warning is shown.
 */
package br.gov.tordetra.sped.contabil.pva.fronteira.menu.principal.acoes;

import br.gov.tordetra.comum.progresso.excecao.ExcecaoProcessoInterrompido;
import br.gov.tordetra.comum.swing.exibirmensagem.ExibirMensagem;
import br.gov.tordetra.comum.swing.progresso.DialogAguarde;
import br.gov.tordetra.sped.contabil.pva.fronteira.controle.ControleFronteira;
import br.gov.tordetra.sped.contabil.pva.fronteira.interacaousuario.InteracaoUsuario;
import br.gov.tordetra.sped.contabil.pva.fronteira.tratarexcecao.TratadorExcecaoFronteira;
import br.gov.tordetra.sped.contabilpva.dominio.entidade.DadoAgregado;
import br.gov.tordetra.sped.contabilpva.infra.mensagem.MensagensSistema;
import br.gov.tordetra.sped.contabilpva.infra.versao.controle.FabricaControle;
import br.gov.tordetra.sped.contabilpva.nucleo.controle.dadoagregado.excluir.IControleExcluirDadoAgregado;
import br.gov.tordetra.sped.contabilpva.nucleo.interacaousuario.IInteracaoUsuario;

import serpro.ppgd.infraestrutura.PlataformaPPGD;

// Classe chamada no item de menu Excluir Dado Agregado.
public class AcaoExcluirDadoAgregado {

	private static AcaoExcluirDadoAgregado singleton = null;

	private AcaoExcluirDadoAgregado() {
		super();
	}

	public static AcaoExcluirDadoAgregado getSingleton() {

		if (singleton == null) {
			singleton = new AcaoExcluirDadoAgregado();
		}
		return singleton;
	}

	public void excluirDadoAgregado() {

		DadoAgregado dadoAgregado = (DadoAgregado) ControleFronteira.getSingleton().getArvoreDadoAgregado().getEntidadeArquivoImportadoSelecionado();
		// No return follows the warning; the dadoAgregado != null test below is what keeps the
		// rest from running.
		if (dadoAgregado == null) {
			ExibirMensagem.obterUnicaInstancia().exibirMensagemAviso("Selecione um dado agregado para excluir.");
		}
		try {
			IInteracaoUsuario interacaoUsuario = InteracaoUsuario.getSingleton();
			// Short-circuit evaluation means confirmation is asked only when something is
			// selected.
			if (dadoAgregado != null && interacaoUsuario.solicitarConfirmacao(MensagensSistema.MSG_CONF_EXCLUSAO_DADO_AGREGADO.getMensagem())) {
				// The editor is closed before the controller deletes the data.
				ControleFronteira.getSingleton().fecharEditorDeArquivoImportado(dadoAgregado);
				IControleExcluirDadoAgregado controleExcluirDadoAgregado = (IControleExcluirDadoAgregado) FabricaControle.getSingleton().getServico(IControleExcluirDadoAgregado.class);
				// The wait dialog receives the controller and its argument array, and iniciar
				// starts it. The tree is updated only after iniciar returns.
				DialogAguarde janelaAguarde = DialogAguarde.getNewDialogAguarde(PlataformaPPGD.getPlataforma().getJanelaPrincipal(), "AGUARDE_EXCLUIR_DADO_AGREGADO",
						controleExcluirDadoAgregado, new Object[] { dadoAgregado });
				janelaAguarde.iniciar();
				ControleFronteira.getSingleton().getArvoreDadosAgregadoModel().removerEntidadeDeArquivoImportado(dadoAgregado);
				ExibirMensagem.obterUnicaInstancia().exibirMensagemSucesso(MensagensSistema.MSG_SUCESS_EXCLUSAO_DADO_AGREGADO.getMensagem());
			}
		}
		catch (ExcecaoProcessoInterrompido e) {
			// An ExcecaoProcessoInterrompido anywhere in the block skips the tree removal and the
			// success message; other exceptions reach the caller.
			TratadorExcecaoFronteira.getSingleton().tratarExcecao(e);
		}
	}
}
