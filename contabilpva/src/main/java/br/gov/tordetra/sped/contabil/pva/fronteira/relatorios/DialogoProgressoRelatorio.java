package br.gov.tordetra.sped.contabil.pva.fronteira.relatorios;

import br.gov.tordetra.comum.swing.progresso.DialogProgresso;

import javax.swing.JPanel;

import serpro.ppgd.infraestrutura.PlataformaPPGD;

/**
 * Progress dialog for reports, owned by the platform's main window.
 */
public class DialogoProgressoRelatorio extends DialogProgresso {
	
	private static final long serialVersionUID = 1L;

	public DialogoProgressoRelatorio(String titulo) {
		super(PlataformaPPGD.getPlataforma().getJanelaPrincipal(), titulo);
		
		JPanel contentPane = (JPanel) super.getContentPane();
		// The content pane is named so it can be found by name.
		contentPane.setName("DialogoProgressoRelatorio");
		super.setContentPane(contentPane);
	}
	
	/**
	 * Retorna true se o usuário cancelou ou fechou a janela. Isto deve ser consultado a intervalos regulares enquanto a operação cancelável está executando, para
	 * interrompê-la em caso de cancelamento.
	 *
	 * @return true se o usuário cancelou ou fechou a janela, false caso contrário
	 */
	public boolean foiCanceladoOuFechado() {
		// Side effect: when cancelled, each call sets the current thread's interrupt flag, so
		// blocking calls in the worker fail with InterruptedException.
		if (canceladoOuFechado) {
			// Interrompe a thread corrente a fim de encerrar qualquer operação que ainda estiver em curso.
			Thread.currentThread().interrupt();
		}
		return canceladoOuFechado;
	}
}
