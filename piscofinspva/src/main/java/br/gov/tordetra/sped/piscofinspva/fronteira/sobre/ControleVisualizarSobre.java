/*
 * Builds the About panel. It fills the compiled report with the product name and version as
 * parameters, then wraps the printed result in a report viewer panel.
 */
package br.gov.tordetra.sped.piscofinspva.fronteira.sobre;

import br.gov.tordetra.sped.piscofinspva.infra.versao.VersaoAplicativo;

import java.util.HashMap;
import java.util.Map;

import javax.swing.JPanel;

import net.sf.jasperreports.engine.JREmptyDataSource;
import net.sf.jasperreports.engine.JRException;
import net.sf.jasperreports.engine.JasperFillManager;
import net.sf.jasperreports.engine.JasperPrint;
import net.sf.jasperreports.swing.JRViewer;

/** Monta a tela "Sobre" a partir do relatório RelatorioSobre, com o nome e a versão do programa. */
public class ControleVisualizarSobre {

	public JPanel getTelaSobre() throws JRException {
		Map<String, Object> parametros = new HashMap<String, Object>();
		parametros.put("nomeProduto", VersaoAplicativo.getNomeProduto());
		parametros.put("versao", VersaoAplicativo.getVersaoProduto());
		// The empty data source supplies no rows, so the parameters are the report's only input. A
		// fill failure reaches the caller as JRException.
		JasperPrint impressao = JasperFillManager.fillReport(RelatorioSobre.obterUnicaInstancia().obterRelatorioCompilado(),
				parametros, new JREmptyDataSource());
		return new JRViewer(impressao);
	}
}
