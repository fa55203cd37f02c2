/*
 * Menu action that, once the user confirms, runs the balance copy controller on the escrituração
 * open in the given editor panel and then reopens that editor. actionPerformed gets a
 * ControleCopiarBalanco from FabricaControle and gives it the panel's entity, two persistences and
 * the 0010 record. It runs the controller through the wait utility, then closes and reopens the
 * editor for the same entity and shows its data. Persistence, corrupted-record and
 * interrupted-process exceptions go to the frontier exception handler.
 */
package br.gov.tordetra.sped.irpjpva.fronteira.menu.editorescrituracao.acoes;

import br.gov.tordetra.comum.fronteira.comum.menu.MenuAction;
import br.gov.tordetra.comum.progresso.excecao.ExcecaoProcessoInterrompido;
import br.gov.tordetra.comum.swing.exibirmensagem.ExibirMensagem;
import br.gov.tordetra.comum.swing.util.UtilAguardeSwing;
import br.gov.tordetra.irpj.nucleo.controle.balanco.ControleCopiarBalanco;
import br.gov.tordetra.irpj.nucleo.controle.balanco.IControleCopiarBalanco;
import br.gov.tordetra.sped.irpjpva.dominio.entidade.Escrituracao;
import br.gov.tordetra.sped.irpjpva.fronteira.controle.ControleFronteira;
import br.gov.tordetra.sped.irpjpva.fronteira.controle.escrituracao.editar.IControleEditarEscrituracao;
import br.gov.tordetra.sped.irpjpva.fronteira.paineis.editorarquivoimportado.PainelEditorArquivoImportado;
import br.gov.tordetra.sped.irpjpva.fronteira.tratarexcecao.TratadorExcecaoFronteira;
import br.gov.tordetra.sped.irpjpva.infra.mensagem.MensagensSistema;
import br.gov.tordetra.sped.irpjpva.infra.versao.controle.FabricaControle;
import br.gov.tordetra.vepxml.nucleo.entidade.Registro;
import br.gov.tordetra.vepxml.nucleo.excecao.ExcecaoRegistroCorrompido;
import br.gov.tordetra.vepxml.persistencia.IPersistencia;
import br.gov.tordetra.vepxml.persistencia.excecao.ExcecaoAcessoPersistencia;

import java.awt.event.ActionEvent;
import java.util.ArrayList;

public class ActionCopiarBalancoECF extends MenuAction {

	/**
	 * Supplies the entity, persistences and edit control used on each run; only the constructor
	 * sets it.
	 */
	protected PainelEditorArquivoImportado<Escrituracao> painelEditorArquivoImportado;

	public ActionCopiarBalancoECF(
	    PainelEditorArquivoImportado<Escrituracao> painelEditorArquivoImportado) {
		setTitulo("Replicar Demonstrações (Estimativa para Anual)");
		this.painelEditorArquivoImportado = painelEditorArquivoImportado;
	}

	public void actionPerformed(ActionEvent e) {
		
		int retorno = ExibirMensagem.obterUnicaInstancia().
			solicitarConfirmacao(MensagensSistema.MSG_CONFIRMAR_COPIA_BALANCO.getMensagem());
		// 1 indica que o usuário não confirmou a cópia
		if(retorno == 1) return;
		try {
			

			Escrituracao escrituracao = painelEditorArquivoImportado
			    .getEntidadeDeArquivoImportado();

			ControleCopiarBalanco controle = (ControleCopiarBalanco) FabricaControle
			    .getSingleton().getServico(IControleCopiarBalanco.class);
			
			controle.setEscrituracao(painelEditorArquivoImportado
			    .getEntidadeDeArquivoImportado());

			// Two persistences are set: this one comes from the panel, while setPersistencia below
			// gets the one held by the edition of the panel's edit control.
			controle.setPersistenciaEscrituracao(painelEditorArquivoImportado
			    .getPersistencia());

			IControleEditarEscrituracao controleEditarEscrituracao 
				= painelEditorArquivoImportado.getControleEditarEscrituracao();
			
			IPersistencia persistenciaEscrituracao 
				= controleEditarEscrituracao.getEdicaoEscrituracao().getPersistencia();
			
			controle.setPersistencia(persistenciaEscrituracao);

			// Register 0010 is selected from the edit persistence, with its metadata taken from
			// the entity's descriptor and an empty filter list.
			Registro reg0010 = persistenciaEscrituracao
			    .getRegistroDAO().selecionarRegistro(
			    		escrituracao.getDescritor().getMetadadosRegistro("0010"),
			        new ArrayList());

			controle.setRegistro0010(reg0010);
			
			// Hands controle and an empty argument array to the wait utility with a progress
			// message; every setter above must run first, since they fill the controller it
			// executes.
			UtilAguardeSwing.executarMetodoComAnotacaoAguarde(
			    "Realizando cópia de balanço anual...", controle,
			    new Object[] {});
			
			// Closing and reopening the editor for the same entity shows the copied data; the
			// display action is then built on the editor that is open afterwards and receives a
			// null event.
			ControleFronteira.getSingleton().fecharEditorDeArquivoImportado(escrituracao);
			ControleFronteira.getSingleton().abrirEditorDeArquivoImportado(escrituracao);
			ActionExibirDadosEscrituracao action = new ActionExibirDadosEscrituracao(
				ControleFronteira.getSingleton().getEditorEscrituracaoAberto());
			action.actionPerformed(null);
		}
		catch (ExcecaoRegistroCorrompido erc) {
			TratadorExcecaoFronteira.getSingleton().tratarExcecao(erc);
		}
		catch (ExcecaoAcessoPersistencia eap) {
			TratadorExcecaoFronteira.getSingleton().tratarExcecao(eap);
		}
		catch (ExcecaoProcessoInterrompido epi) {
			TratadorExcecaoFronteira.getSingleton().tratarExcecao(epi);
		}
	}
}
