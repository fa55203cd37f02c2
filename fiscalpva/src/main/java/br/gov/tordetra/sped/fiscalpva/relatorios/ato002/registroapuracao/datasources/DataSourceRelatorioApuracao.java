/*
 * Base for the apuração report data sources. Both constructors load the same nine compiled reports
 * from EnumRelatoriosAtoCotepe002 and keep them in fields that the getters expose to the fill.
 * Subclasses supply the field values through getFieldValue, while next() yields a single row.
 * getSubDataSource exposes a map from String keys to DemonstrativoAjustes. tratarExcecaoBanco logs
 * a failure and rethrows it as a JRException.
 */
package br.gov.tordetra.sped.fiscalpva.relatorios.ato002.registroapuracao.datasources;

import br.gov.tordetra.comum.relatorio.datasource.DataSourceRelatorioObservable;
import br.gov.tordetra.sped.fiscalpva.relatorios.ato002.EnumRelatoriosAtoCotepe002;
import br.gov.tordetra.sped.fiscalpva.relatorios.ato002.registroapuracao.entidades.DemonstrativoAjustes;

import java.util.HashMap;

import net.sf.jasperreports.engine.JRException;
import net.sf.jasperreports.engine.JRField;
import net.sf.jasperreports.engine.JasperReport;

public abstract class DataSourceRelatorioApuracao extends DataSourceRelatorioObservable {

	/**
	 * Starts as an empty map; the second constructor replaces it with the caller's map, and
	 * getSubDataSource returns that same instance, so a change made through either reference is
	 * seen through both.
	 */
	private HashMap<String, DemonstrativoAjustes> subDataSource = new HashMap<String, DemonstrativoAjustes>();
	
	/**
	 * Counts the calls to next(), starting before the first row.
	 */
	private int index = -1;	
	private JasperReport demonstrativoDosAjustes;
	private JasperReport demonstrativoDosAjustesComDescricao;
	private JasperReport demonstrativo;
	private JasperReport DemonstrativoDosDebitosExtemporaneos;
	private JasperReport demonstrativoEntradaModelo;
	private JasperReport demonstrativoEntradaModeloSemDescricao;
	private JasperReport demonstrativoSaidaModelo;
	private JasperReport demonstrativoDescricaoOculta;
	private JasperReport demonstrativoValoresDeclaratorios;
	/**
	 * Set only by the first constructor; the second leaves it at its default of false.
	 */
	private boolean exiteRegistroParaExibir;
	
	/**
	 * Leaves subDataSource as the empty map from its field initializer.
	 */
	public DataSourceRelatorioApuracao(boolean exiteRegistroParaExibir) {	
		demonstrativoDosAjustes = EnumRelatoriosAtoCotepe002.RELATORIO_REGISTRO_FISCAIS_APURACAO_DEMONSTRATIVO_DOS_AJUSTES.getRelatorio();
		demonstrativoDosAjustesComDescricao = EnumRelatoriosAtoCotepe002.RELATORIO_REGISTRO_FISCAIS_APURACAO_DEMONSTRATIVO_DOS_AJUSTES_COM_DESCRICAO.getRelatorio();	
		demonstrativo = EnumRelatoriosAtoCotepe002.RELATORIO_REGISTRO_FISCAIS_APURACAO_DEMONSTRATIVO.getRelatorio();
		DemonstrativoDosDebitosExtemporaneos = EnumRelatoriosAtoCotepe002.RELATORIO_REGISTRO_FISCAIS_APURACAO_DEMONSTRATIVO_DOS_DEBITOS_EXTEMPORANEOS.getRelatorio();		
		demonstrativoEntradaModelo = EnumRelatoriosAtoCotepe002.RELATORIO_REGISTRO_FISCAIS_APURACAO_DEMONSTRATIVO_ENTRADA_MODELO.getRelatorio();		
		demonstrativoEntradaModeloSemDescricao  = EnumRelatoriosAtoCotepe002.RELATORIO_REGISTRO_FISCAIS_APURACAO_DEMONSTRATIVO_ENTRADA_MODELO_SEM_DESCRICAO.getRelatorio();		
		demonstrativoSaidaModelo = EnumRelatoriosAtoCotepe002.RELATORIO_REGISTRO_FISCAIS_APURACAO_DEMONSTRATIVO_SAIDA_MODELO.getRelatorio();
		demonstrativoDescricaoOculta = EnumRelatoriosAtoCotepe002.RELATORIO_REGISTRO_FISCAIS_APURACAO_DEMONSTRATIVO_DESCRICAO_OCULTA.getRelatorio();
		demonstrativoValoresDeclaratorios = EnumRelatoriosAtoCotepe002.RELATORIO_DEMONSTRATIVO_VALORES_DECLARATORIOS.getRelatorio();
		this.exiteRegistroParaExibir = exiteRegistroParaExibir;
	}
	
	/**
	 * Uses the caller's map as is and never sets the display flag, so next() takes its false
	 * branch.
	 */
	public DataSourceRelatorioApuracao(HashMap<String, DemonstrativoAjustes> subDataSource) throws JRException {
		this.subDataSource = subDataSource;
		demonstrativoDosAjustes = EnumRelatoriosAtoCotepe002.RELATORIO_REGISTRO_FISCAIS_APURACAO_DEMONSTRATIVO_DOS_AJUSTES.getRelatorio();
		demonstrativoDosAjustesComDescricao = EnumRelatoriosAtoCotepe002.RELATORIO_REGISTRO_FISCAIS_APURACAO_DEMONSTRATIVO_DOS_AJUSTES_COM_DESCRICAO.getRelatorio();	
		demonstrativo = EnumRelatoriosAtoCotepe002.RELATORIO_REGISTRO_FISCAIS_APURACAO_DEMONSTRATIVO.getRelatorio();
		DemonstrativoDosDebitosExtemporaneos = EnumRelatoriosAtoCotepe002.RELATORIO_REGISTRO_FISCAIS_APURACAO_DEMONSTRATIVO_DOS_DEBITOS_EXTEMPORANEOS.getRelatorio();		
		demonstrativoEntradaModelo = EnumRelatoriosAtoCotepe002.RELATORIO_REGISTRO_FISCAIS_APURACAO_DEMONSTRATIVO_ENTRADA_MODELO.getRelatorio();		
		demonstrativoEntradaModeloSemDescricao = EnumRelatoriosAtoCotepe002.RELATORIO_REGISTRO_FISCAIS_APURACAO_DEMONSTRATIVO_ENTRADA_MODELO_SEM_DESCRICAO.getRelatorio();		
		demonstrativoSaidaModelo = EnumRelatoriosAtoCotepe002.RELATORIO_REGISTRO_FISCAIS_APURACAO_DEMONSTRATIVO_SAIDA_MODELO.getRelatorio();
		demonstrativoDescricaoOculta = EnumRelatoriosAtoCotepe002.RELATORIO_REGISTRO_FISCAIS_APURACAO_DEMONSTRATIVO_DESCRICAO_OCULTA.getRelatorio();
		demonstrativoValoresDeclaratorios = EnumRelatoriosAtoCotepe002.RELATORIO_DEMONSTRATIVO_VALORES_DECLARATORIOS.getRelatorio();
	}
	
	/**
	 * Subclasses return the value of each named field for the single row.
	 */
	public abstract Object getFieldValue(JRField gampo) throws JRException;
	
	public JasperReport getDemonstrativo() {
		return demonstrativo;
	}

	public JasperReport getDemonstrativoDosDebitosExtemporaneos() {
		return DemonstrativoDosDebitosExtemporaneos;
	}

	public JasperReport getDemonstrativoDosAjustes() {
		return demonstrativoDosAjustes;
	}

	public JasperReport getDemonstrativoDosAjustesComDescricao() {
		return demonstrativoDosAjustesComDescricao;
	}

	public JasperReport getDemonstrativoEntradaModelo() {
		return demonstrativoEntradaModelo;
	}

	public JasperReport getDemonstrativoEntradaModeloSemDescricao() {
		return demonstrativoEntradaModeloSemDescricao;
	}

	public JasperReport getDemonstrativoSaidaModelo() {
		return demonstrativoSaidaModelo;
	}

	public JasperReport getDemonstrativoDescricaoOculta() {
		return demonstrativoDescricaoOculta;
	}
	
	public JasperReport getDemonstrativoValoresDeclaratorios() {
		return demonstrativoValoresDeclaratorios;
	}
	
	/**
	 * Writes the class name and message to standard error and prints the stack trace. It then
	 * always throws, keeping e as the cause and reusing its message, so a caller never continues
	 * past this call.
	 */
	protected void tratarExcecaoBanco(Throwable e, String msg) throws JRException {

		System.err.println("Erro - " + this.getClass().getName() + " : " + msg);
		e.printStackTrace();

		throw new JRException(e.getMessage(), e);
	}

	public HashMap<String, DemonstrativoAjustes> getSubDataSource() {
		return subDataSource;
	}	
	
	@Override
	public boolean next() throws JRException {
		// Either flag value yields exactly one row. With true, index 0 passes index < 1 and index
		// 1 fails it. With false, index 0 returns true early and index 1 fails the flag check.
		index++;
		if(!exiteRegistroParaExibir && index == 0)
			return true;
		
		return exiteRegistroParaExibir && index < 1;
	}
}
