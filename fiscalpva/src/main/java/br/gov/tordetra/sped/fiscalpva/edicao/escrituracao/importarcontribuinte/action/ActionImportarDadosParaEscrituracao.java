package br.gov.tordetra.sped.fiscalpva.edicao.escrituracao.importarcontribuinte.action;

import br.gov.tordetra.comum.progresso.Aguarde;
import br.gov.tordetra.comum.progresso.excecao.ExcecaoProcessoInterrompido;
import br.gov.tordetra.comum.swing.progresso.DialogAguarde;
import br.gov.tordetra.vepxml.edicao.controller.action.ActionAbstrata;
import br.gov.tordetra.vepxml.edicao.controller.teclasatalho.ConfiguracaoTeclaAtalho;
import br.gov.tordetra.vepxml.edicao.view.painel.modoabas.PainelExibirRegistrosTabular;
import br.gov.tordetra.vepxml.nucleo.entidade.Registro;
import br.gov.tordetra.vepxml.nucleo.excecao.ExcecaoRegistroCorrompido;
import br.gov.tordetra.vepxml.persistencia.dao.registro.IRegistroDAO;
import br.gov.tordetra.vepxml.persistencia.excecao.ExcecaoAcessoPersistencia;
import br.gov.tordetra.vepxml.persistenciabd.dao.registro.RegistroDAO;

import java.awt.Component;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;

import javax.swing.JComponent;
import javax.swing.KeyStroke;
import javax.swing.SwingUtilities;

/**
 * Listener of the import dialog's Importar button. The inherited painelExibirRegistro is the
 * dialog's contributor table, which is the source; painelExibirRegistroDaEscrituracao is the
 * target.
 */
public class ActionImportarDadosParaEscrituracao extends ActionAbstrata {
	
	/**
	 * Guarda uma referência ao painel exibir registro da escrituração,
	 * para onde os dados selecionados são importados.
	 * 
	 */
	protected PainelExibirRegistrosTabular painelExibirRegistroDaEscrituracao;
	
	public ActionImportarDadosParaEscrituracao(PainelExibirRegistrosTabular painelExibirRegistroDaEscrituracao){
		this.painelExibirRegistroDaEscrituracao = painelExibirRegistroDaEscrituracao;
	}
	
	/**
	 * Retorna as configurações para a tecla de atalho (ALT+I) para importar
	 * os dados do cadastro do contribuinte para a escrituração
	 * 
	 * 
	 */
	public ConfiguracaoTeclaAtalho getConfiguracaoTeclaAtalho() {
		ConfiguracaoTeclaAtalho configTeclaAtalho = new ConfiguracaoTeclaAtalho();
		configTeclaAtalho.setAcao(this);  
		configTeclaAtalho.setCondicao(JComponent.WHEN_IN_FOCUSED_WINDOW);
		configTeclaAtalho.setKeyStroke(KeyStroke.getKeyStroke(KeyEvent.VK_I, InputEvent.ALT_DOWN_MASK));
		configTeclaAtalho.setDicaTeclaAtalho("ALT+I");
        configTeclaAtalho.setNomeAcao("IMPORTAR_DADOS_PARA_ESCRITURACAO");
		return configTeclaAtalho;
	}

	/**
	 * Método invocado ao ser acionada a importação.
	 * Exibe uma janela aguarde enquanto os dados selecionados são importados.
	 * 
	 * @see br.gov.tordetra.sped.fiscalpva.edicao.escrituracao.importarcontribuinte.action.ActionImportarDadosParaEscrituracao#importarDadosContribuinte()
	 * 
	 */
	@Override
	public void actionPerformed(ActionEvent e) {
		try {
			// The wait dialog is parented to the window that holds the contributor table, which is
			// the import dialog. Its identifier is the same string as the identificador in the
			// @Aguarde on importarDadosContribuinte, the method run while it is shown.
			Window janelaPai = SwingUtilities.getWindowAncestor((Component)painelExibirRegistro); 
			DialogAguarde janelaAguarde = DialogAguarde.getNewDialogAguarde(janelaPai, "IMPORTAR_DADOS_CADASTRO_CONTRIBUINTE", this, null);
			janelaAguarde.iniciar();
		} catch (ExcecaoProcessoInterrompido e1) {
			tratadorExcecao.tratarExcecao(e1);
		}
		
	}
	
	/**
	 * Importa cada registro selecionado para a escrituração, por meio de
	 * importarRegistro do DAO, e atualiza o painel da escrituração.
	 * Em caso de erro, a exceção é tratada; em caso de sucesso, fecha a janela
	 * "Importar Dados do Cadastro".
	 * 
	 */
        
        @Aguarde(tituloAcao = "Importando Dados do Cadastro do Contribuinte",
            tituloJanela = "Aguarde...",
            identificador = "IMPORTAR_DADOS_CADASTRO_CONTRIBUINTE")
	public void importarDadosContribuinte(){
		try {
			// Uses MULTIPLE_INTERVAL_SELECTION, set by the panel, so rows need not be contiguous.
			// With an empty selection the loop does nothing and the dialog is still closed.
			int[] linhasSelecionadas = ((PainelExibirRegistrosTabular)painelExibirRegistro).getTabelaRegistros().getSelectedRows();
			for(int i=0; i<linhasSelecionadas.length;i++){
				Registro registroContribuinte = 
					painelExibirRegistro.getModelRegistro().getRegistroNaPosicao(linhasSelecionadas[i]);
				
				// The source DAO is passed to importarRegistro along with the record, so it can
				// read from the contributor persistence.
				IRegistroDAO daoContribuinte = 
					painelExibirRegistro.getModelRegistro().getPersistenciaEscrituracao().getRegistroDAO();
				
				painelExibirRegistroDaEscrituracao.getModelRegistro().getPersistenciaEscrituracao().getRegistroDAO()
					.importarRegistro(1l, registroContribuinte, daoContribuinte);
				// The target table is refreshed after each imported record, not once at the end.
				painelExibirRegistroDaEscrituracao.getModelRegistro().refresh();
			}
			// Reached only when every selected row was imported. If an exception occurs, the
			// import dialog stays open.
			SwingUtilities.getWindowAncestor((Component)painelExibirRegistro).dispose();
		} catch (ExcecaoRegistroCorrompido e1) {
			tratadorExcecao.tratarExcecao(e1);
			return;
		} catch (ExcecaoAcessoPersistencia e1) {
			tratadorExcecao.tratarExcecao(e1);
			return;
		} finally{
	                // Clears the flag set when the dialog was built, whether the import succeeded
	                // or failed.
	                RegistroDAO.setEhCadastroContribuintes(false);
        	}
	}
}
