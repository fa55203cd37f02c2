package br.gov.tordetra.sped.contabil.pva.fronteira.menu.principal.acoes;

import br.gov.tordetra.sped.contabil.pva.fronteira.dialog.configurarparametros.DialogConfigurarParametros;

import serpro.ppgd.infraestrutura.PlataformaPPGD;

// Classe chamada no item de menu Configurar Aplicação.
public class AcaoConfigurarAplicacao {
	
private static AcaoConfigurarAplicacao singleton = null;
	
	private AcaoConfigurarAplicacao() {
		super();
	}
	
	public static AcaoConfigurarAplicacao getSingleton() {
		
		if (singleton == null) {
			singleton = new AcaoConfigurarAplicacao();
		}
		
		return singleton;
	}

	/**
	 * Opens the parameter settings dialog as a modal child of the main window. Because it is
	 * modal, this call returns only after the dialog closes.
	 */
	public void configurarAplicacao() {	
		
		// Abre a tela de configuração dos parâmetros que serão salvos.
		DialogConfigurarParametros dialog = new DialogConfigurarParametros(PlataformaPPGD.getPlataforma().getJanelaPrincipal(),true);
		dialog.setVisible(true);
	}
}
