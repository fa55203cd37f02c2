package br.gov.tordetra.sped.irpjpva.fronteira.relatorios;

import br.gov.tordetra.comum.swing.progresso.DialogProgresso;

import java.awt.Dialog;

import javax.swing.JPanel;

import serpro.ppgd.infraestrutura.PlataformaPPGD;

/**
 * Dialogo de progresso usado na geração de relatórios
 */
public class DialogoProgressoRelatorio extends DialogProgresso {

	private static final long serialVersionUID = 1L;

	/**
	 * Construtor que usa a janela principal da plataforma como pai e nomeia o container do dialogo.
	 */
	public DialogoProgressoRelatorio(final String titulo) {
        super(PlataformaPPGD.getPlataforma().getJanelaPrincipal(), titulo);
        // The content pane is cast to JPanel so it can be given a name; this constructor then
        // re-sets that same pane.
        final JPanel contentPane = (JPanel) super.getContentPane();
        contentPane.setName("DialogoProgressoRelatorio");
        super.setContentPane(contentPane);
	}

	/**
	 * Construtor com a janela pai informada.
	 */
    public DialogoProgressoRelatorio(final Dialog janelaPai, final String titulo) {
        // This constructor leaves the content pane unnamed, unlike the one that uses the
        // platform's main window.
        super(janelaPai, titulo);
	}

    /**
     * Verifica se o progresso foi cancelado. Se sim interrompe a thread corrente.
     * @return true se o progresso foi cancelado ou fechado
     */
    public boolean foiCanceladoOuFechado() {
		// When cancelled or closed, the calling thread's interrupt flag is set, so the caller must
		// not clear it by accident or it stops checking blocking calls for interruption.
		if (canceladoOuFechado) {
			Thread.currentThread().interrupt();
		}
		return canceladoOuFechado;
	}
    
}
