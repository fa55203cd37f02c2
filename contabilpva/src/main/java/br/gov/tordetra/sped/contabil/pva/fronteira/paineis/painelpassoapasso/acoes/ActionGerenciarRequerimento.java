/*
 * Opens requerimento management for the escrituração open in the editor, after several guards. The
 * delivery file must already be synchronized, the state must not be IMPORTADA, and the NIRE must
 * be filled in; otherwise a warning is shown. It also returns silently when the escrituração does
 * not require a requerimento. Exceptions from opening the requerimento go to
 * TratadorExcecaoFronteira.
 */
package br.gov.tordetra.sped.contabil.pva.fronteira.paineis.painelpassoapasso.acoes;

import br.gov.tordetra.comum.dominio.constantes.EnumEstadoEscrituracao;
import br.gov.tordetra.comum.swing.exibirmensagem.ExibirMensagem;
import br.gov.tordetra.sped.contabil.pva.fronteira.controle.requerimento.abrir.IControleAbrirRequerimento;
import br.gov.tordetra.comum.fronteira.comum.menu.MenuAction;
import br.gov.tordetra.sped.contabil.pva.fronteira.paineis.editorarquivoimportado.PainelEditorEscrituracao;
import br.gov.tordetra.sped.contabil.pva.fronteira.tratarexcecao.TratadorExcecaoFronteira;
import br.gov.tordetra.sped.contabilpva.dominio.entidade.Escrituracao;
import br.gov.tordetra.sped.contabilpva.infra.mensagem.MensagensSistema;
import br.gov.tordetra.sped.contabilpva.infra.versao.controle.FabricaControle;

import java.awt.event.ActionEvent;

/**
 * Ação que permite ao usuário gerenciar um requerimento.
 *
 */
public class ActionGerenciarRequerimento extends MenuAction {
	
	protected PainelEditorEscrituracao editorEscrituracao;
	
	public ActionGerenciarRequerimento(PainelEditorEscrituracao editorEscrituracao) {
		this.editorEscrituracao = editorEscrituracao;
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		Escrituracao escrituracao = editorEscrituracao.getEntidadeDeArquivoImportado();
		// IMPORTADA is rejected even if that state reports the file as synchronized.
		if (!escrituracao.getEstado().isArquivoSincronizado() || escrituracao.getEstado() == EnumEstadoEscrituracao.IMPORTADA) {
			ExibirMensagem.obterUnicaInstancia().exibirMensagemAviso(MensagensSistema.MSG_REQUERIMENTO_SOMENTE_APOS_GERAR_PARA_ENTREGA.getMensagem());
			return;
		} else if ((escrituracao.getNire() == null) || (escrituracao.getNire().equals(""))) {
            ExibirMensagem.obterUnicaInstancia().exibirMensagemAviso(MensagensSistema.MSG_REQUERIMENTO_SOMENTE_COM_NIRE.getMensagem());
            return;
        }
		
		IControleAbrirRequerimento controleAbrirRequerimento = (IControleAbrirRequerimento)FabricaControle.getSingleton().getServico(IControleAbrirRequerimento.class);
		// Obtained before this check. A false result here returns with no message.
		if (!escrituracao.deveConterRequerimento()) {
            return;
        }
		try {
			// Receives the whole editor panel, not only the escrituração.
			controleAbrirRequerimento.abrirRequerimento(editorEscrituracao);
		} catch (Exception e1) {
			TratadorExcecaoFronteira.getSingleton().tratarExcecao(e1);
		}
	}
}
