package br.gov.tordetra.sped.fiscalpva.edicao.escrituracao.importarcontribuinte.painel;

import br.gov.tordetra.vepxml.edicao.view.painel.modoabas.PainelExibirRegistrosTabular;
import br.gov.tordetra.vepxml.nucleo.descritorescrituracao.metadados.MetadadosRegistro;
import br.gov.tordetra.vepxml.nucleo.fabricaobjetos.ioc.FabricaObjetosVep;
import br.gov.tordetra.vepxml.persistencia.IPersistencia;
import br.gov.tordetra.vepxml.persistencia.querydinamica.FiltroCampoValorComparador;
import br.gov.tordetra.vepxml.persistenciabd.dao.registro.RegistroDAO;

import java.awt.Dialog;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.List;

import javax.swing.JDialog;

/**
 * Application-modal window around the contributor search panel used for importing.
 */
public class DialogImportarDadosContribuinte extends JDialog{
	
	protected PainelImportarDadosContribuinte painelImportarDadosContribuinte;
	
	public DialogImportarDadosContribuinte(Window janelaPai,
			MetadadosRegistro metadadosRegistro, Long idRegistroPai, List<FiltroCampoValorComparador> listaFiltros,
			FabricaObjetosVep fabricaObjetos, IPersistencia persistencia, boolean modoEdicao, 
			PainelExibirRegistrosTabular painelExibirRegistroDaEscrituracao){
		super(janelaPai, Dialog.ModalityType.APPLICATION_MODAL);
		// Set before the panel is built, so any record access made while building it already sees
		// the flag. It is cleared by Cancelar, by the window's close button or when the import
		// action finishes.
		RegistroDAO.setEhCadastroContribuintes(true);
		this.painelImportarDadosContribuinte = 
			new PainelImportarDadosContribuinte(metadadosRegistro, idRegistroPai, listaFiltros, fabricaObjetos, persistencia, modoEdicao, painelExibirRegistroDaEscrituracao);
		
		initialize();
		
	}
	
	
	/**
	 * Este método inicializa os componentes da janela
	 */
	protected void initialize(){
		this.painelImportarDadosContribuinte.getPnlRodape().registrarAcaoBotaoCancelar(
			new ActionListener() {
				@Override
				public void actionPerformed(ActionEvent e) {
        	                        // Cancelar clears the flag itself, because the import action's
        	                        // finally never runs on this path.
        	                        RegistroDAO.setEhCadastroContribuintes(false);
					dispose();
				}
			}
		);
		this.addWindowListener(
			new WindowAdapter() {
				@Override
				public void windowClosing(WindowEvent e) {
					// The close button leaves the dialog as Cancelar does, so it clears the flag too.
					RegistroDAO.setEhCadastroContribuintes(false);
				}
			}
		);
		this.setTitle("Importar Dados do Cadastro");
		this.setContentPane(painelImportarDadosContribuinte);
		this.setSize(800, 600);
		// Called after setSize so the centering uses the final 800x600 size.
		this.setLocationRelativeTo(getParent());
	}
}
