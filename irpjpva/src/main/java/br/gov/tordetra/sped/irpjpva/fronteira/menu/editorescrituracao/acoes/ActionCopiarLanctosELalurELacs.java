/*
 * Menu action that, once the user confirms, runs the e-Lalur to e-Lacs entry copy controller on
 * the escrituração of the given editor panel and then reopens the editor. actionPerformed gets a
 * ControleCopiarElalurElacs from FabricaControle, gives it an object factory, the panel's entity
 * and a persistence, and runs it through the wait utility. Afterwards it closes and reopens the
 * editor for the same entity and shows its data. Corrupted-record and interrupted-process
 * exceptions go to the frontier exception handler, and no other exception is caught here.
 */
package br.gov.tordetra.sped.irpjpva.fronteira.menu.editorescrituracao.acoes;

import br.gov.tordetra.comum.fronteira.comum.menu.MenuAction;
import br.gov.tordetra.comum.progresso.excecao.ExcecaoProcessoInterrompido;
import br.gov.tordetra.comum.swing.exibirmensagem.ExibirMensagem;
import br.gov.tordetra.comum.swing.util.UtilAguardeSwing;
import br.gov.tordetra.irpj.nucleo.controle.copia.elalur.elacs.ControleCopiarElalurElacs;
import br.gov.tordetra.irpj.nucleo.controle.copia.elalur.elacs.IControleCopiarElalurElacs;
import br.gov.tordetra.sped.irpjpva.dominio.entidade.Escrituracao;
import br.gov.tordetra.sped.irpjpva.fronteira.controle.ControleFronteira;
import br.gov.tordetra.sped.irpjpva.fronteira.controle.escrituracao.editar.IControleEditarEscrituracao;
import br.gov.tordetra.sped.irpjpva.fronteira.paineis.editorarquivoimportado.PainelEditorArquivoImportado;
import br.gov.tordetra.sped.irpjpva.fronteira.paineis.editorarquivoimportado.PainelEditorEscrituracao;
import br.gov.tordetra.sped.irpjpva.fronteira.tratarexcecao.TratadorExcecaoFronteira;
import br.gov.tordetra.sped.irpjpva.infra.mensagem.MensagensSistema;
import br.gov.tordetra.sped.irpjpva.infra.versao.controle.FabricaControle;
import br.gov.tordetra.vepxml.nucleo.excecao.ExcecaoRegistroCorrompido;
import br.gov.tordetra.vepxml.nucleo.fabricaobjetos.ioc.FabricaObjetosVep;
import br.gov.tordetra.vepxml.persistencia.IPersistencia;

import java.awt.event.ActionEvent;

public class ActionCopiarLanctosELalurELacs extends MenuAction {

	/**
	 * Supplies the entity and the edit control whose persistence the copy uses; only the
	 * constructor sets it.
	 */
	protected PainelEditorArquivoImportado<Escrituracao> painelEditorArquivoImportado;

	public ActionCopiarLanctosELalurELacs(
	    PainelEditorArquivoImportado<Escrituracao> painelEditorArquivoImportado) {
		setTitulo("Copiar lançamentos do e-Lalur para o e-Lacs");
		this.painelEditorArquivoImportado = painelEditorArquivoImportado;
	}

	public void actionPerformed(ActionEvent e) {
		
		int retorno = ExibirMensagem.obterUnicaInstancia().
			solicitarConfirmacao(MensagensSistema.MSG_CONFIRMAR_COPIA_LANCAMENTO.getMensagem());
		// 1 indica que o usuário não confirmou a cópia
		if(retorno == 1) return;
		try {
			Escrituracao escrituracao = painelEditorArquivoImportado.getEntidadeDeArquivoImportado();

			ControleCopiarElalurElacs controle = (ControleCopiarElalurElacs) FabricaControle
			    .getSingleton().getServico(IControleCopiarElalurElacs.class);
			
			// The object factory is taken from the editor that ControleFronteira reports as open,
			// while the entity and persistence below come from painelEditorArquivoImportado.
			PainelEditorEscrituracao painel = ControleFronteira.getSingleton()
			    					.getEditorEscrituracaoAberto();
			
			FabricaObjetosVep fabricaObjetos = painel.getControleEditarEscrituracao().getEdicaoEscrituracao().getFabricaObjetos();
			controle.setFabricaObjetos(fabricaObjetos);
			
			controle.setEscrituracao(painelEditorArquivoImportado
			    .getEntidadeDeArquivoImportado());

			IControleEditarEscrituracao controleEditarEscrituracao 
				= painelEditorArquivoImportado.getControleEditarEscrituracao();
			
			IPersistencia persistenciaEscrituracao  = 
					controleEditarEscrituracao.getEdicaoEscrituracao().getPersistencia();
			
			controle.setPersistencia(persistenciaEscrituracao);

			// The wait utility receives controle with no arguments and the progress message; all
			// setters must run first because they fill the controller it executes.
			UtilAguardeSwing
					.executarMetodoComAnotacaoAguarde(
					"Realizando cópia de lançamentos...", controle,
				   new Object[] {});
			
			// Reopening the editor for the same entity reloads it; the display action then targets
			// the newly opened editor and receives a null event.
			ControleFronteira.getSingleton().fecharEditorDeArquivoImportado(escrituracao);
			ControleFronteira.getSingleton().abrirEditorDeArquivoImportado(escrituracao);
			ActionExibirDadosEscrituracao action = new ActionExibirDadosEscrituracao(
				ControleFronteira.getSingleton().getEditorEscrituracaoAberto());
			action.actionPerformed(null);
		}
		catch (ExcecaoRegistroCorrompido erc) {
			TratadorExcecaoFronteira.getSingleton().tratarExcecao(erc);
		}
		catch (ExcecaoProcessoInterrompido epi) {
			TratadorExcecaoFronteira.getSingleton().tratarExcecao(epi);
		}
	}
}
