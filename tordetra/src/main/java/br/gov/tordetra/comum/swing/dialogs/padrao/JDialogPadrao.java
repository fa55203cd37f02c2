package br.gov.tordetra.comum.swing.dialogs.padrao;

import java.awt.Dialog;
import java.awt.Frame;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JPanel;
import javax.swing.WindowConstants;

import br.gov.tordetra.comum.swing.paineis.PainelAjuda;
import br.gov.tordetra.comum.swing.paineis.PainelPadrao;
import br.gov.tordetra.comum.swing.paineis.PainelRodape;

/**
 * Diálogo padrão: o painel de conteúdo é um {@link PainelPadrao} com o cabeçalho de ajuda, o painel
 * central (GridBagLayout) e o rodapé com OK e Cancelar. OK chama {@link #btnOkClick()} e Cancelar
 * chama {@link #btnCancelarClick()}; sem outra ação registrada no botão, ambos fecham o diálogo.
 */
public class JDialogPadrao extends JDialog {

	private static final long serialVersionUID = 1L;

	private final PainelPadrao painelPadrao;

	public JDialogPadrao(Frame janelaPai, boolean modal) {
		super(janelaPai, modal);
		// criarPainelPadrao runs here, before any subclass field is initialized, so overrides must
		// only build and return the panel.
		painelPadrao = criarPainelPadrao();
		iniciar();
	}

	public JDialogPadrao(Dialog janelaPai, boolean modal) {
		super(janelaPai, modal);
		painelPadrao = criarPainelPadrao();
		iniciar();
	}

	/** O painel de conteúdo; as variantes do diálogo trocam o tipo do painel. */
	protected PainelPadrao criarPainelPadrao() {
		return new PainelPadrao();
	}

	private void iniciar() {
		setContentPane(painelPadrao);
		// Closing from the window frame disposes the dialog without going through
		// btnCancelarClick.
		setDefaultCloseOperation(WindowConstants.DISPOSE_ON_CLOSE);
		// The lambdas call overridable methods, so subclass overrides take effect.
		painelPadrao.getPnlRodape().registrarAcaoBotaoOk(e -> btnOkClick());
		painelPadrao.getPnlRodape().registrarAcaoBotaoCancelar(e -> btnCancelarClick());
		// This is a default size; callers may resize after construction.
		setSize(600, 400);
	}

	public PainelAjuda getPnlAjuda() {
		return painelPadrao.getPnlAjuda();
	}

	public JPanel getPnlCentral() {
		return painelPadrao.getPnlCentral();
	}

	public PainelRodape getPnlRodape() {
		return painelPadrao.getPnlRodape();
	}

	/** Título da janela e do cabeçalho, e o texto de ajuda. */
	public void setTextos(String titulo, String textoAjuda) {
		setTitle(titulo);
		getPnlAjuda().setTextos(titulo, textoAjuda);
	}

	/** Ação do botão OK: fecha o diálogo, a menos que o botão tenha outra ação registrada. */
	protected void btnOkClick() {
		if (somenteAcaoPadrao(getPnlRodape().getBtnOk())) {
			fechar();
		}
	}

	/** Ação do botão Cancelar: fecha o diálogo, a menos que o botão tenha outra ação registrada. */
	protected void btnCancelarClick() {
		if (somenteAcaoPadrao(getPnlRodape().getBtnCancelar())) {
			fechar();
		}
	}

	private static boolean somenteAcaoPadrao(JButton botao) {
		// At most one listener is taken as the action registered in iniciar alone. With an extra
		// listener, closing is left to that listener.
		return botao.getActionListeners().length <= 1;
	}

	private void fechar() {
		setVisible(false);
		dispose();
	}
}
