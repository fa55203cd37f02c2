/*
 * Abstract base for the DIFAL report data sources. It loads five compiled demonstrativo subreports
 * at construction and exposes them through getters, so subclasses can return them as field values.
 * It drives the main report through next(), which yields exactly one row. Subclasses supply
 * getFieldValue and route database errors through tratarExcecaoBanco, which turns them into
 * JRException.
 */
package br.gov.tordetra.sped.fiscalpva.relatorios.ato010.registroapuracao.icms.difal.datasources;

import br.gov.tordetra.comum.relatorio.datasource.DataSourceRelatorioObservable;
import br.gov.tordetra.sped.fiscalpva.relatorios.ato002.registroapuracao.entidades.DemonstrativoAjustes;
import br.gov.tordetra.sped.fiscalpva.relatorios.ato010.EnumRelatoriosAtoCotepe010;

import java.util.HashMap;

import net.sf.jasperreports.engine.JRException;
import net.sf.jasperreports.engine.JRField;
import net.sf.jasperreports.engine.JasperReport;

/*
 * Provedor de relatórios - Contém informações sobre 
 * relatórios
 */
public abstract class ProvedorJasperDifal extends DataSourceRelatorioObservable {

	/** Sub-DataSource Principal */
	private HashMap<String, DemonstrativoAjustes> subDataSource = new HashMap<String, DemonstrativoAjustes>();

	/**
	 * Row cursor. Starting at -1 lets the first next() call move to row 0, and since it is never
	 * reset, an instance yields its row only once.
	 */
	private int index = -1;

	/**
	 * Compiled subreports taken from EnumRelatoriosAtoCotepe010, one per demonstrativo; both
	 * constructors load all five.
	 */
	private JasperReport demonstrativo_valor_total_ajustes_creditos_difal;
	private JasperReport demonstrativo_valor_total_ajustes_debito_difal;
	private JasperReport demonstrativo_valor_total_deducoes_difal;
	private JasperReport demonstrativo_valor_total_debitos_especiais_difal;
	private JasperReport demonstrativo_debitos_extemporaneos_difal_prov_docs_fiscais;
	// Variável para indicara que existe registro de apuração a ser exibido.
	private boolean exiteRegistroParaExibir;

	/**
	 * Used by DS_DIFAL. The flag only changes which branch of next() answers, not how many rows it
	 * yields.
	 */
	public ProvedorJasperDifal(boolean exiteRegistroParaExibir) {
		this.demonstrativo_valor_total_ajustes_creditos_difal = EnumRelatoriosAtoCotepe010.DEMONSTRATIVO_VALOR_TOTAL_AJUSTES_CREDITOS_DIFAL.getRelatorio();
		this.demonstrativo_valor_total_ajustes_debito_difal = EnumRelatoriosAtoCotepe010.DEMONSTRATIVO_VALOR_TOTAL_AJUSTES_DEBITO_DIFAL.getRelatorio();
		this.demonstrativo_valor_total_deducoes_difal = EnumRelatoriosAtoCotepe010.DEMONSTRATIVO_VALOR_TOTAL_DEDUCOES_DIFAL.getRelatorio();
		this.demonstrativo_valor_total_debitos_especiais_difal = EnumRelatoriosAtoCotepe010.DEMONSTRATIVO_VALOR_TOTAL_DEBITOS_ESPECIAIS_DIFAL.getRelatorio();
		this.demonstrativo_debitos_extemporaneos_difal_prov_docs_fiscais = EnumRelatoriosAtoCotepe010.DEMONSTRATIVO_DEBITOS_EXTEMPORANEOS_DIFAL_PROV_DOCS_FISCAIS.getRelatorio();
		this.exiteRegistroParaExibir = exiteRegistroParaExibir;
	}

	/**
	 * DataSource principal
	 * 
	 * @param subDataSource
	 * @throws JRException
	 */
	public ProvedorJasperDifal(HashMap<String, DemonstrativoAjustes> subDataSource) throws JRException {
		// This constructor replaces the map and loads the subreports but leaves
		// exiteRegistroParaExibir at its default false.
		this.subDataSource = subDataSource;

		/** Inicialização dos Jaspers */
		this.demonstrativo_valor_total_ajustes_creditos_difal = EnumRelatoriosAtoCotepe010.DEMONSTRATIVO_VALOR_TOTAL_AJUSTES_CREDITOS_DIFAL.getRelatorio();
		this.demonstrativo_valor_total_ajustes_debito_difal = EnumRelatoriosAtoCotepe010.DEMONSTRATIVO_VALOR_TOTAL_AJUSTES_DEBITO_DIFAL.getRelatorio();
		this.demonstrativo_valor_total_deducoes_difal = EnumRelatoriosAtoCotepe010.DEMONSTRATIVO_VALOR_TOTAL_DEDUCOES_DIFAL.getRelatorio();
		this.demonstrativo_valor_total_debitos_especiais_difal = EnumRelatoriosAtoCotepe010.DEMONSTRATIVO_VALOR_TOTAL_DEBITOS_ESPECIAIS_DIFAL.getRelatorio();
		this.demonstrativo_debitos_extemporaneos_difal_prov_docs_fiscais = EnumRelatoriosAtoCotepe010.DEMONSTRATIVO_DEBITOS_EXTEMPORANEOS_DIFAL_PROV_DOCS_FISCAIS.getRelatorio();
	}

	/**
	 * Redeclared abstract so each subclass must map field names to values itself.
	 */
	@Override
	public abstract Object getFieldValue(JRField jrField) throws JRException;

	/**
	 * Writes the class name and msg to standard error and prints the stack trace. It then always
	 * throws a JRException carrying the original message and cause, so callers never return
	 * normally from it.
	 */
	protected void tratarExcecaoBanco(Throwable e, String msg) throws JRException {
		System.err.println("Erro - " + this.getClass().getName() + " : " + msg);
		e.printStackTrace();
		throw new JRException(e.getMessage(), e);
	}

	/**
	 * Returns the map held in the field itself, so changes made through the result are seen here.
	 */
	public HashMap<String, DemonstrativoAjustes> getSubDataSource() {
		return subDataSource;
	}

	public int getIndex() {
		return index;
	}

	public JasperReport getDemonstrativo_valor_total_ajustes_creditos_difal() {
		return demonstrativo_valor_total_ajustes_creditos_difal;
	}

	public JasperReport getDemonstrativo_valor_total_ajustes_debito_difal() {
		return demonstrativo_valor_total_ajustes_debito_difal;
	}

	public JasperReport getDemonstrativo_valor_total_deducoes_difal() {
		return demonstrativo_valor_total_deducoes_difal;
	}

	public JasperReport getDemonstrativo_valor_total_debitos_especiais_difal() {
		return demonstrativo_valor_total_debitos_especiais_difal;
	}

	public JasperReport getDemonstrativo_debitos_extemporaneos_difal_prov_docs_fiscais() {
		return demonstrativo_debitos_extemporaneos_difal_prov_docs_fiscais;
	}

	public boolean isExiteRegistroParaExibir() {
		return exiteRegistroParaExibir;
	}

	/**
	 * Trace: the first call raises index to 0 and returns true under either flag. The second
	 * raises it to 1, both branches fail and it returns false, as does every later call.
	 */
	@Override
	public boolean next() throws JRException {
		this.index++;
		// Fornece um único registro, exista ou não DIFAL
		if ((!this.exiteRegistroParaExibir) && (this.index == 0)) {
			return true;
		} else if ((this.exiteRegistroParaExibir) && (this.index < 1)) {
			return true;
		} else {
			return false;
		}
	}

}
