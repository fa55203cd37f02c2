package br.gov.tordetra.comum.relatorio.swing.painel;

import java.awt.GridBagConstraints;

import br.gov.tordetra.comum.relatorio.IRelatorio;
import br.gov.tordetra.comum.swing.paineis.PainelPadrao;

/** Painel padrão (ajuda, central, rodapé) com o visualizador do relatório no painel central. */
public class PainelExibirRelatorio extends PainelPadrao {

	private static final long serialVersionUID = 1L;

	private final PainelJasperPrintViewer jasperPrintViewer;

	/** Preenche o relatório inteiro e o mostra. */
	public PainelExibirRelatorio(IRelatorio relatorio) {
		super();
		jasperPrintViewer = new PainelJasperPrintViewer(relatorio);
		GridBagConstraints gbc = new GridBagConstraints();
		gbc.gridx = 0;
		gbc.gridy = 0;
		// Weights of 1.0 with fill BOTH let the viewer take the whole central panel as it is
		// resized.
		gbc.weightx = 1.0;
		gbc.weighty = 1.0;
		gbc.fill = GridBagConstraints.BOTH;
		getPnlCentral().add(jasperPrintViewer, gbc);
	}

	public PainelJasperPrintViewer getJasperPrintViewer() {
		return jasperPrintViewer;
	}
}
