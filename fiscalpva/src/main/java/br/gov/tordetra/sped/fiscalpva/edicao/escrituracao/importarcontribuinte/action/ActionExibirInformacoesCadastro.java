/*
 * Offers an Alt+Insert shortcut that opens a modal dialog for choosing taxpayer registry records
 * to import into the record type shown in the current panel. actionPerformed gets the editing
 * controller from the control factory and takes the taxpayer edition from it. It then looks up
 * that record type's metadata by id. If the type allows only one record and the panel already
 * holds one, it warns and stops. Otherwise it builds and shows the dialog, and sends persistence
 * or corrupted-record failures to the inherited exception handler.
 */
package br.gov.tordetra.sped.fiscalpva.edicao.escrituracao.importarcontribuinte.action;

import br.gov.tordetra.comum.swing.exibirmensagem.ExibirMensagem;
import br.gov.tordetra.sped.fiscalpva.edicao.escrituracao.controle.IControleEditarEscrituracao;
import br.gov.tordetra.sped.fiscalpva.edicao.escrituracao.importarcontribuinte.painel.DialogImportarDadosContribuinte;
import br.gov.tordetra.sped.fiscalpva.nucleo.controle.fabrica.FabricaControle;
import br.gov.tordetra.vepxml.edicao.controller.action.ActionAbstrata;
import br.gov.tordetra.vepxml.edicao.controller.teclasatalho.ConfiguracaoTeclaAtalho;
import br.gov.tordetra.vepxml.edicao.fachada.EdicaoEscrituracao;
import br.gov.tordetra.vepxml.edicao.view.painel.modoabas.PainelExibirRegistrosTabular;
import br.gov.tordetra.vepxml.nucleo.descritorescrituracao.DescritorEscrituracao;
import br.gov.tordetra.vepxml.nucleo.descritorescrituracao.metadados.EnumTipoOcorrencia;
import br.gov.tordetra.vepxml.nucleo.descritorescrituracao.metadados.MetadadosRegistro;
import br.gov.tordetra.vepxml.nucleo.excecao.ExcecaoRegistroCorrompido;
import br.gov.tordetra.vepxml.persistencia.excecao.ExcecaoAcessoPersistencia;

import java.awt.event.ActionEvent;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;

import javax.swing.JComponent;
import javax.swing.KeyStroke;

import serpro.ppgd.infraestrutura.PlataformaPPGD;

public class ActionExibirInformacoesCadastro extends ActionAbstrata{

	/*
	 * (non-Javadoc)
	 * @see br.gov.tordetra.vepxml.edicao.controller.action.ActionAbstrata#getConfiguracaoTeclaAtalho()
	 * Invoca a janela de pesquisa dos dados do cadastro do contribuinte, para que possam ser exibidos            
	 */
	public ConfiguracaoTeclaAtalho getConfiguracaoTeclaAtalho() {
		ConfiguracaoTeclaAtalho configTeclaAtalho = new ConfiguracaoTeclaAtalho();
		configTeclaAtalho.setAcao(this);  
		configTeclaAtalho.setCondicao(JComponent.WHEN_IN_FOCUSED_WINDOW);
		// WHEN_IN_FOCUSED_WINDOW makes Alt+Insert fire while focus is anywhere in the panel's
		// window. The hint text on the next line is separate and must be kept in step with this
		// keystroke.
		configTeclaAtalho.setKeyStroke(KeyStroke.getKeyStroke(KeyEvent.VK_INSERT, InputEvent.ALT_DOWN_MASK));
		configTeclaAtalho.setDicaTeclaAtalho("ALT+INSERT");
        configTeclaAtalho.setNomeAcao("IMPORTAR_CADASTRO");
		return configTeclaAtalho;
	}
	
	/*
	 * (non-Javadoc)
	 * @see br.gov.tordetra.vepxml.edicao.controller.action.ActionAbstrata#actionPerformed(java.awt.event.ActionEvent)
	 */
	@Override
	public void actionPerformed(ActionEvent e) {
		IControleEditarEscrituracao controleEscrituracao = 
			(IControleEditarEscrituracao)FabricaControle.getSingleton().getServico(IControleEditarEscrituracao.class);
		final EdicaoEscrituracao edicaoContribuinte = controleEscrituracao.getEdicaoContribuinte();
		
		// Only the displayed record's id is reused here; the metadata object passed to the dialog
		// comes from the descriptor in the taxpayer edition's object factory.
		MetadadosRegistro metadadosRegistroCadastro = 
			((DescritorEscrituracao)edicaoContribuinte.getFabricaObjetos().getInstancia(DescritorEscrituracao.class)).getMetadadosRegistro(this.painelExibirRegistro.getMetadadosRegistroExibido().getId());
		
		try {
			// Single-occurrence types are blocked once the model counts at least one record. For
			// example, a UM_POR_PAI type with 1 record shows the warning and returns before any
			// dialog is built.
			if((this.painelExibirRegistro.getMetadadosRegistroExibido().getTipoOcorrencia() == EnumTipoOcorrencia.UM_POR_ARQUIVO || this.painelExibirRegistro.getMetadadosRegistroExibido().getTipoOcorrencia() == EnumTipoOcorrencia.UM_POR_PAI) && this.painelExibirRegistro.getModelRegistro().getQuantidadeRegistros() > 0){
				ExibirMensagem.obterUnicaInstancia().exibirMensagemAviso("só pode existir um registro deste tipo.");
				return;
			}
			
			// Parent id 0 and the panel's current filter go to the dialog, whose constructor turns
			// on RegistroDAO's registry flag before building its panel.
			DialogImportarDadosContribuinte janelaImportarDadosContribuinte = 
				new DialogImportarDadosContribuinte(
					PlataformaPPGD.getPlataforma().getJanelaPrincipal(),
					metadadosRegistroCadastro,
					Long.valueOf(0),
					this.painelExibirRegistro.getModelRegistro().getFiltro(),
					edicaoContribuinte.getFabricaObjetos(),
					edicaoContribuinte.getPersistencia(),
					this.painelExibirRegistro.isModoEdicao(),
					(PainelExibirRegistrosTabular)this.painelExibirRegistro
				);

			// The dialog is application-modal, so this blocks until Cancelar, the close button or
			// a finished import closes it.
			janelaImportarDadosContribuinte.setVisible(true);
			
		} catch (ExcecaoRegistroCorrompido e1) {
			// Both failures go to the inherited handler and end the action.
			tratadorExcecao.tratarExcecao(e1);
			return;
		} catch (ExcecaoAcessoPersistencia e1) {
			this.tratadorExcecao.tratarExcecao(e1);
			return;
		}
	}

}
