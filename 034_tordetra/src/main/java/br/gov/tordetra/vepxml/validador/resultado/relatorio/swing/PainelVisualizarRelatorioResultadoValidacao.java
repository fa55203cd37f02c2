package br.gov.tordetra.vepxml.validador.resultado.relatorio.swing;

import java.awt.BorderLayout;
import java.awt.FlowLayout;

import javax.swing.JLabel;
import javax.swing.JPanel;

/** Painel com o relatório do resultado da validação (JasperReports) e um rodapé para a importação. */
public class PainelVisualizarRelatorioResultadoValidacao extends JPanel {

	private static final long serialVersionUID = 1L;

	/** Rodapé com uma mensagem sobre a importação. */
	public static class PainelRodapeImportacao extends JPanel {

		private static final long serialVersionUID = 1L;

		private final JLabel lblText = new JLabel();

		public PainelRodapeImportacao() {
			super(new FlowLayout(FlowLayout.LEFT));
			add(lblText);
		}

		public JLabel getLblText() {
			return lblText;
		}
	}

	private final PainelRodapeImportacao pnlRodapeImportacao = new PainelRodapeImportacao();

	public PainelVisualizarRelatorioResultadoValidacao() {
		super(new BorderLayout());
		add(pnlRodapeImportacao, BorderLayout.SOUTH);
	}

	public PainelRodapeImportacao getPnlRodapeImportacao() {
		return pnlRodapeImportacao;
	}

	/** Mostra ao usuário a mensagem do resultado (sucesso, advertências ou erros). */
	public void exibirMensagemResultadoValidacao() {
		throw new UnsupportedOperationException("TODO");
	}
}
