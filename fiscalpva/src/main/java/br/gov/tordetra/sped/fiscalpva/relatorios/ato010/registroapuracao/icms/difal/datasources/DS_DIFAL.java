/*
 * Supplies field values for the DIFAL apuração report to JasperReports, as the single row driven
 * by the next() it inherits from ProvedorJasperDifal. Each field name the report asks for maps to
 * one of two things: a compiled subreport, held here or in the base class, or a new data source
 * built from a DMDIFAL query. Subreports therefore come in pairs of a report field and a data
 * source field. When DMDIFAL reports no apuração, every field yields null, while the base class
 * still yields one row.
 */
package br.gov.tordetra.sped.fiscalpva.relatorios.ato010.registroapuracao.icms.difal.datasources;

import br.gov.tordetra.bdembutido.conexao.excecao.ExcecaoBanco;
import br.gov.tordetra.sped.fiscalpva.relatorios.ato010.EnumRelatoriosAtoCotepe010;
import br.gov.tordetra.sped.fiscalpva.relatorios.ato010.registroapuracao.icms.difal.datamodule.DMDIFAL;

import net.sf.jasperreports.engine.JRException;
import net.sf.jasperreports.engine.JRField;
import net.sf.jasperreports.engine.JasperReport;
import net.sf.jasperreports.engine.data.JRBeanCollectionDataSource;

/**
 * Gera o relatï¿½rio do DIFAL
 * 
 * setPaginaDaProximaRequisicao(long) nï¿½o possui acï¿½o nesta classe
 * habilitarPaginacao(boolean) nï¿½o possui acï¿½o nesta classe
 * 
 */

public class DS_DIFAL extends ProvedorJasperDifal {

	// Variï¿½vel de acesso aos dados do bando de dados.
	private DMDIFAL dm;

	/**
	 * Compiled body subreport, loaded once in the constructor and returned as is for the
	 * DIFALCorpoDoRelatorio field.
	 */
	private JasperReport corpoDoRelatorio;

	// Variï¿½vel para indicara que existe registro de apuraï¿½ï¿½o a ser exibido.
	private boolean exiteRegistroParaExibir;

	/**
	 * Calls existeApuracaoDIFAL twice. The base class keeps one result to drive next(), and this
	 * class keeps the other to gate getFieldValue, so both must agree for rows and values to
	 * match.
	 */
	public DS_DIFAL(DMDIFAL dm) {
		super(dm.existeApuracaoDIFAL());
		exiteRegistroParaExibir = dm.existeApuracaoDIFAL();
		this.dm = dm;
		corpoDoRelatorio = EnumRelatoriosAtoCotepe010.DIFALCORPORELATORIO.getRelatorio();
	}

	/**
	 * Mï¿½todo responsï¿½vel por disponibilizar os dados da coleï¿½ï¿½o informada da consulta efetuada para o preenchimento do relatï¿½rio. A cada chamada do mï¿½todo next(), o JasperReport acessa um novo elemento e o
	 * fornece ao JasperReport, até atingir o tamanho da coleï¿½ï¿½o.
	 */
	@Override
	public Object getFieldValue(JRField field) throws JRException {
		Object value = null;

		String fieldName = field.getName();

		// Without an apuração the whole chain is skipped and null is returned for any field name.
		if (exiteRegistroParaExibir) {
			if ("DataSourceDIFALCorpoDoRelatorio".equals(fieldName)) {
				// Each request runs a new DMDIFAL query and wraps the list in a new bean data
				// source, so the subreport reads a fresh collection from its start.
				try {
					value = new JRBeanCollectionDataSource(dm.getListaCorpoRelatorioDifal());
				} catch (ExcecaoBanco e) {
					// tratarExcecaoBanco logs and rethrows as JRException, so a database failure
					// aborts filling rather than leaving the field null.
					this.tratarExcecaoBanco(e, "DataSourceDIFALCorpoDoRelatorio");
				}
			} else if ("DIFALCorpoDoRelatorio".equals(fieldName)) {
				value = corpoDoRelatorio;
			} else if ("DataSourceDemonstrativoValorTotalAjustesCreditoDIFAL".equals(fieldName)) {
				try {
					// The ajustes de crédito, ajustes de débito, deduções and débitos especiais
					// demonstrativos share DataSourceDemonstrativoDifal, which adds up valorAjuste
					// as its rows are read. The extemporâneos one below uses its own class with
					// per-document columns.
					value = new DataSourceDemonstrativoDifal(dm.getDemonstrativoValorTotalAjustesCreditoDIFAL());
				} catch (ExcecaoBanco e) {
					this.tratarExcecaoBanco(e, "DataSourceDemonstrativoValorTotalAjustesCreditoDIFAL");
				}
			} else if ("DemonstrativoValorTotalAjustesCreditoDIFAL".equals(fieldName)) {
				value = this.getDemonstrativo_valor_total_ajustes_creditos_difal();
			} else if ("DataSourceDemonstrativoValorTotalAjustesDebitoDIFAL".equals(fieldName)) {
				try {
					value = new DataSourceDemonstrativoDifal(dm.getDemonstrativoValorTotalAjustesDebitoDIFAL());
				} catch (ExcecaoBanco e) {
					this.tratarExcecaoBanco(e, "DemonstrativoValorTotalAjustesDebitoDIFAL");
				}
			} else if ("DemonstrativoValorTotalAjustesDebitoDIFAL".equals(fieldName)) {
				value = this.getDemonstrativo_valor_total_ajustes_debito_difal();
			} else if ("DataSourceDemonstrativoValorTotalDeducoesDifal".equals(fieldName)) {
				try {
					value = new DataSourceDemonstrativoDifal(dm.getDemonstrativoValorTotalDeducoesDifal());
				} catch (ExcecaoBanco e) {
					this.tratarExcecaoBanco(e, "DemonstrativoValorTotalDeducoesDifal");
				}
			} else if ("DemonstrativoValorTotalDeducoesDifal".equals(fieldName)) {
				value = this.getDemonstrativo_valor_total_deducoes_difal();
			} else if ("DataSourceDemonstrativoValorTotalDebitosEspeciaisDIFAL".equals(fieldName)) {
				try {
					value = new DataSourceDemonstrativoDifal(dm.getDemonstrativoValorTotalDebitosEspeciaisDIFAL());
				} catch (ExcecaoBanco e) {
					this.tratarExcecaoBanco(e, "DataSourceDemonstrativoValorTotalDebitosEspeciaisDIFAL");
				}
			} else if ("DemonstrativoValorTotalDebitosEspeciaisDIFAL".equals(fieldName)) {
				value = this.getDemonstrativo_valor_total_debitos_especiais_difal();
			} else if ("DataSourceDemonstrativoDebitosExtemporaneosDIFAL".equals(fieldName)) {
				try {
					value = new DataSourceDemonstrativoDifalExtemporaneos(dm.getDemonstrativoDebitosExtemporaneosDIFAL());
				} catch (ExcecaoBanco e) {
					this.tratarExcecaoBanco(e, "DataSourceDemonstrativoDebitosExtemporaneosDIFAL");
				}
			} else if ("DemonstrativoDebitosExtemporaneosDIFAL".equals(fieldName)) {
				value = this.getDemonstrativo_debitos_extemporaneos_difal_prov_docs_fiscais();
			}
		}
		// Field names that match no branch also fall through to null.
		return value;
	}

	/**
	 * Paging is ignored; both methods below do nothing.
	 */
	@Override
	public void setPaginaDaProximaRequisicao(long novoValor) {
	}

	public void habilitarPaginacao(boolean pag) {
	}

}
