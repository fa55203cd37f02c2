package br.gov.tordetra.sped.piscofinspva.fronteira.sobre;

import net.sf.jasperreports.engine.JRException;
import net.sf.jasperreports.engine.JasperCompileManager;
import net.sf.jasperreports.engine.JasperReport;

/**
 * Holds the About report, compiled from its .jrxml resource once for the whole JVM.
 */
class RelatorioSobre {

	private static RelatorioSobre unicaInstancia;

	// Caminho para obtenção do arquivo com os dados do relatório.
	private static String JRXML = "/relatorios/sobre/jrxml/sobre.jrxml";
	// Objeto compilado do relatório.
	private static JasperReport jasperReport = null;

	/**
	 * synchronized so two threads asking at the same time cannot create two instances.
	 */
	public static synchronized RelatorioSobre obterUnicaInstancia() {
		if( unicaInstancia == null ) {
			unicaInstancia = new RelatorioSobre();
		}

		return unicaInstancia;
	}

	private RelatorioSobre() {}

	/**
	 * Carrega e retorna o relatório compilado contido no arquivo <i>.jrxml</i>.
	 * 
	 * @return  Objeto do tipo <code>JasperReport</code> com o relatório compilado.
	 * 
	 * @throws JRException
	 */
	public JasperReport obterRelatorioCompilado() throws JRException {
		if( jasperReport == null ) {
			// A failed compile leaves jasperReport null, so the next call tries again.
			jasperReport = JasperCompileManager.compileReport( RelatorioSobre.class.getResourceAsStream( JRXML ) );
		}

		return jasperReport;
	}

}
