/*
 * Builds a JasperReports report listing processing results. A single shared instance compiles the
 * report design from a classpath JRXML resource once, on first access. Each later call wraps the
 * given result list in a DataSourceInfoResultadoProcessamento and pairs it with that compiled
 * design and a parameter map holding the subtitle. The subtitle lives in a static field, so
 * setSubTitulo must be called before obterRelatorioResultadoProcessamento for its value to reach
 * the report.
 */
package br.gov.tordetra.sped.fiscalpva.nucleo.inforesultadoprocessamento.controle;

import br.gov.tordetra.comum.relatorio.IRelatorio;
import br.gov.tordetra.comum.relatorio.Relatorio;
import br.gov.tordetra.comum.relatorio.parametros.ParametrosRelatorio;
import br.gov.tordetra.sped.fiscalpva.dominio.entidades.InfoResultadoProcessamento;
import br.gov.tordetra.sped.fiscalpva.dominio.excecao.ExcecaoSistema;
import br.gov.tordetra.sped.fiscalpva.nucleo.inforesultadoprocessamento.ds.DataSourceInfoResultadoProcessamento;

import java.io.InputStream;
import java.util.HashMap;
import java.util.List;

import net.sf.jasperreports.engine.JRException;
import net.sf.jasperreports.engine.JRPrintHyperlink;
import net.sf.jasperreports.engine.JasperCompileManager;
import net.sf.jasperreports.engine.JasperReport;
import net.sf.jasperreports.view.JRHyperlinkListener;

public class ControleInfoResultadoProcessamento implements JRHyperlinkListener {

	/**
	 * Stays null until a constructor call succeeds, so a failed compile makes the next getInstance
	 * call try again.
	 */
	private static ControleInfoResultadoProcessamento inst = null;
	private List<InfoResultadoProcessamento> listInfoResultadoProcessamento = null;
	private JasperReport desenhoRelatorio = null;
	public static String subTitulo;

	private ControleInfoResultadoProcessamento() throws ExcecaoSistema {
		InputStream isRelatorio = ControleInfoResultadoProcessamento.class
				.getResourceAsStream("/relatorios/inforesultadoprocessamento/jrxml/InfoResultadoProcessamento.jrxml");
		try {
			// Compiled once per instance; every report built afterwards reuses this same design.
			desenhoRelatorio = JasperCompileManager.compileReport(isRelatorio);
		} catch (JRException e) {
			e.printStackTrace();
			throw new ExcecaoSistema("Erro - não foi possível exibir o relatório", e);
		}
	}

	public static synchronized ControleInfoResultadoProcessamento getInstance() throws ExcecaoSistema {
		if (inst == null) {
			synchronized (ControleInfoResultadoProcessamento.class) {
				if (inst == null) {
					inst = new ControleInfoResultadoProcessamento();
				}
			}
		}
		return inst;
	}

	public IRelatorio obterRelatorioResultadoProcessamento(List<InfoResultadoProcessamento> listaInfor)
			throws ExcecaoSistema {
		// The list is kept on the shared instance, so each call replaces the list stored by the
		// previous one.
		this.listInfoResultadoProcessamento = listaInfor;
		HashMap hm = new HashMap();
		// Passes whatever the static subtitle holds at this moment, which is null if it was never
		// set.
		hm.put("subTitulo", getSubTitulo());
		DataSourceInfoResultadoProcessamento ds = new DataSourceInfoResultadoProcessamento(
				listInfoResultadoProcessamento);

		try {
			// Any exception from building the report, checked or not, is printed and rethrown
			// wrapped in ExcecaoSistema.
			return new Relatorio(ds, desenhoRelatorio, new ParametrosRelatorio(hm));
		} catch (Exception e) {
			e.printStackTrace();
			throw new ExcecaoSistema("Erro - não foi possível exibir o relatório", e);
		}

	}

	public void gotoHyperlink(JRPrintHyperlink hyperlink) throws JRException {
	}

	public static void setSubTitulo(String subTitulo) {
		ControleInfoResultadoProcessamento.subTitulo = subTitulo;
	}

	public static String getSubTitulo() {
		return ControleInfoResultadoProcessamento.subTitulo;
	}
}
