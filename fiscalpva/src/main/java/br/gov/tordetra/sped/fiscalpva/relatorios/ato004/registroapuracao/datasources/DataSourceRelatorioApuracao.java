/*
 * Base Jasper data source for the ICMS apuração pages. Each constructor loads compiled subreport
 * templates from EnumRelatoriosAtoCotepe004 into fields, which the report reads back through the
 * getters. Subclasses supply getFieldValue, while next() here drives a one-row pass: the master
 * report is filled once, and its fields then hand out subreports and nested data sources. Failures
 * in subclasses go through tratarExcecaoBanco, which turns them into JRException for the filler.
 */
package br.gov.tordetra.sped.fiscalpva.relatorios.ato004.registroapuracao.datasources;

import br.gov.tordetra.comum.relatorio.datasource.DataSourceRelatorioObservable;
import br.gov.tordetra.sped.fiscalpva.relatorios.ato004.EnumRelatoriosAtoCotepe004;
import br.gov.tordetra.sped.fiscalpva.relatorios.ato004.registroapuracao.entidades.DemonstrativoAjustes;

import java.util.HashMap;

import net.sf.jasperreports.engine.JRException;
import net.sf.jasperreports.engine.JRField;
import net.sf.jasperreports.engine.JasperReport;

public abstract class DataSourceRelatorioApuracao extends DataSourceRelatorioObservable {

	/**
	 * Adjustment demonstratives keyed by a String. The first constructor keeps this empty map, and
	 * the second replaces it with the caller's map.
	 */
	private HashMap<String, DemonstrativoAjustes> subDataSource = new HashMap<String, DemonstrativoAjustes>();

	/**
	 * Starts at -1 so that the first next() moves it to 0. It is never reset, so once next() has
	 * returned false it keeps returning false.
	 */
	private int index = -1;

	private JasperReport demonstrativoDosAjustes;

	private JasperReport demonstrativo;

	private JasperReport demonstrativoDosDebitosExtemporaneos;

	private JasperReport demonstrativoDosAjustesComDescricao;

	private JasperReport demonstrativoEntradaModelo;

	private JasperReport demonstrativoEntradaModeloSemDescricao;

	private JasperReport demonstrativoDescricaoOculta;

	private JasperReport demonstrativoValoresDeclaratorios;

	private boolean exiteRegistroParaExibir;

	/**
	 * Loads the templates the apuração pages use and keeps the flag that next() consults.
	 * DataSourceResumoApuracaoICMSIF passes whether there is an apuração to show.
	 */
	public DataSourceRelatorioApuracao(boolean exiteRegistroParaExibir) {

		demonstrativoDosAjustes = EnumRelatoriosAtoCotepe004.RELATORIO_REGISTRO_FISCAIS_APURACAO_DEMONSTRATIVO_DOS_AJUSTES.getRelatorio();
		demonstrativo = EnumRelatoriosAtoCotepe004.RELATORIO_REGISTRO_FISCAIS_APURACAO_DEMONSTRATIVO.getRelatorio();
		demonstrativoEntradaModelo = EnumRelatoriosAtoCotepe004.RELATORIO_REGISTRO_FISCAIS_APURACAO_DEMONSTRATIVO_ENTRADA_MODELO.getRelatorio();
		demonstrativoEntradaModeloSemDescricao = EnumRelatoriosAtoCotepe004.RELATORIO_REGISTRO_FISCAIS_APURACAO_DEMONSTRATIVO_ENTRADA_MODELO_SEM_DESCRICAO.getRelatorio();
		demonstrativoDescricaoOculta = EnumRelatoriosAtoCotepe004.RELATORIO_REGISTRO_FISCAIS_APURACAO_DEMONSTRATIVO_DESCRICAO_OCULTA.getRelatorio();
		demonstrativoDosAjustesComDescricao = EnumRelatoriosAtoCotepe004.RELATORIO_REGISTRO_FISCAIS_APURACAO_DEMONSTRATIVO_DOS_AJUSTES_COM_DESCRICAO.getRelatorio();
		demonstrativoValoresDeclaratorios = EnumRelatoriosAtoCotepe004.RELATORIO_DEMONSTRATIVO_VALORES_DECLARATORIOS.getRelatorio();
		this.exiteRegistroParaExibir = exiteRegistroParaExibir;
	}

	/**
	 * Variant that takes a prebuilt map of DemonstrativoAjustes. It leaves exiteRegistroParaExibir
	 * at its default of false, so next() takes its early return on the first call.
	 */
	public DataSourceRelatorioApuracao(HashMap<String, DemonstrativoAjustes> subDataSource) throws JRException {

		this.subDataSource = subDataSource;
		demonstrativoDosAjustes = EnumRelatoriosAtoCotepe004.RELATORIO_REGISTRO_FISCAIS_APURACAO_DEMONSTRATIVO_DOS_AJUSTES.getRelatorio();
		demonstrativo = EnumRelatoriosAtoCotepe004.RELATORIO_REGISTRO_FISCAIS_APURACAO_DEMONSTRATIVO.getRelatorio();
		demonstrativoEntradaModelo = EnumRelatoriosAtoCotepe004.RELATORIO_REGISTRO_FISCAIS_APURACAO_DEMONSTRATIVO_ENTRADA_MODELO.getRelatorio();
		demonstrativoEntradaModeloSemDescricao = EnumRelatoriosAtoCotepe004.RELATORIO_REGISTRO_FISCAIS_APURACAO_DEMONSTRATIVO_ENTRADA_MODELO_SEM_DESCRICAO.getRelatorio();
		demonstrativoDosAjustesComDescricao = EnumRelatoriosAtoCotepe004.RELATORIO_REGISTRO_FISCAIS_APURACAO_DEMONSTRATIVO_DOS_AJUSTES_COM_DESCRICAO.getRelatorio();
		demonstrativoValoresDeclaratorios = EnumRelatoriosAtoCotepe004.RELATORIO_DEMONSTRATIVO_VALORES_DECLARATORIOS.getRelatorio();
	}

	public abstract Object getFieldValue(JRField jrField) throws JRException;

	public JasperReport getDemonstrativo() {

		return demonstrativo;
	}

	public JasperReport getDemonstrativoEntradaModelo() {
		return demonstrativoEntradaModelo;
	}

	public JasperReport getDemonstrativoEntradaModeloSemDescricao() {
		return demonstrativoEntradaModeloSemDescricao;
	}

	public JasperReport getDemonstrativoDosDebitosExtemporaneos() {
		return demonstrativoDosDebitosExtemporaneos;
	}

	public JasperReport getDemonstrativoDosAjustes() {

		return demonstrativoDosAjustes;

	}

	public JasperReport getDemonstrativoDescricaoOculta() {

		return demonstrativoDescricaoOculta;

	}

	public JasperReport getDemonstrativoDosAjustesComDescricao() {

		return demonstrativoDosAjustesComDescricao;

	}

	public JasperReport getDemonstrativoValoresDeclaratorios() {

		return demonstrativoValoresDeclaratorios;

	}

	/**
	 * Writes the class name and msg to standard error, prints the stack trace, then always throws
	 * a JRException carrying the original message and cause. Callers never get control back, and
	 * the report fill stops.
	 */
	protected void tratarExcecaoBanco(Throwable e, String msg) throws JRException {

		System.err.println("Erro - " + this.getClass().getName() + " : " + msg);
		e.printStackTrace();
		throw new JRException(e.getMessage(), e);
	}

	/**
	 * Returns the stored map itself, so changes the caller makes are seen by this data source.
	 */
	public HashMap<String, DemonstrativoAjustes> getSubDataSource() {
		return subDataSource;
	}

	/**
	 * Traced: with the flag false, index 0 hits the early return and gives true. With the flag
	 * true, 0 < 1 gives true. At index 1 both paths give false, so exactly one row is produced in
	 * either case.
	 */
	public boolean next() throws JRException {

		// Incremented before the tests so that the first call checks index 0.
		index++;
		if (exiteRegistroParaExibir == false && index == 0)
			return true;

		return exiteRegistroParaExibir && index < 1;
	}

}
