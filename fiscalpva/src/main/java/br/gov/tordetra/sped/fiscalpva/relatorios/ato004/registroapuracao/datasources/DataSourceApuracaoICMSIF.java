/*
 * Feeds field values to a JasperReports report for the ICMS incentive apuração, reading all data
 * from one DMRegFiscalApuracaoIF. The constructor checks once whether there is an apuração to
 * show, hands that flag to the superclass, and loads the body report. getFieldValue handles names
 * in pairs: a "DataSource…" name gets a new data source over one of the data module's
 * demonstrativos, and the same name without the prefix gets the value of an inherited helper.
 * Database errors go to the inherited tratarExcecaoBanco, and the field is then left null.
 */
package br.gov.tordetra.sped.fiscalpva.relatorios.ato004.registroapuracao.datasources;

import br.gov.tordetra.bdembutido.conexao.excecao.ExcecaoBanco;
import br.gov.tordetra.sped.fiscalpva.relatorios.ato004.EnumRelatoriosAtoCotepe004;
import br.gov.tordetra.sped.fiscalpva.relatorios.ato004.registroapuracao.icms.incentivosfiscais.datamodule.DMRegFiscalApuracaoIF;

import net.sf.jasperreports.engine.JRException;
import net.sf.jasperreports.engine.JRField;
import net.sf.jasperreports.engine.JasperReport;
import net.sf.jasperreports.engine.data.JRBeanCollectionDataSource;

public class DataSourceApuracaoICMSIF extends DataSourceRelatorioApuracao {
	
	/**
	 * Data module for every list and demonstrativo handed to the report; it is read only when a
	 * field is requested.
	 */
	private DMRegFiscalApuracaoIF dm;
	
	private JasperReport corpoDoRelatorio;
	
	/**
	 * When false, getFieldValue returns null for every field name, so the report gets no sub-data
	 * sources at all.
	 */
	private boolean exiteRegistroParaExibir;
	
	public DataSourceApuracaoICMSIF(DMRegFiscalApuracaoIF dm) {
		// The superclass gets the same flag that is stored below, because both come from the same
		// query on the data module.
		super(dm.existeApuracaoICMSIF());
		exiteRegistroParaExibir = dm.existeApuracaoICMSIF();
		this.dm = dm;
		// Loaded once per data source and returned unchanged each time "CorpoDoRelatorio" is
		// requested.
		corpoDoRelatorio = EnumRelatoriosAtoCotepe004.RELATORIO_REGISTRO_FISCAIS_APURACAO_CORPO_RELATORIO
				.getRelatorio();
	}
	
	@Override
	public Object getFieldValue(JRField field) throws JRException {
		Object value = null;
		
		if(exiteRegistroParaExibir){
			String fieldName = field.getName();
			if ("DataSourceCorpoDoRelatorio".equals(fieldName)) {
				try {
					// This branch catches any Exception, not only ExcecaoBanco. It prints the
					// stack trace and passes the error on, and the value stays null.
					value = new JRBeanCollectionDataSource(this.dm.getListaCorpoRelatorioIncentivosFiscais());					
				} catch (Exception e) {
					e.printStackTrace();
					tratarExcecaoBanco(e,"");
				}
			} else if ("CorpoDoRelatorio".equals(fieldName)) {
				value = corpoDoRelatorio;
			}
			else if("DataSourceDemonstrativoDosAjustesDebito".equals(fieldName)){
				try {
					// Each request builds a new data source with its cursor before the first row
					// and its totals at zero, so requesting the field again restarts the rows and
					// the sums.
					value = new DataSourceDemonstrativo(this.dm.getDemonstrativoAjustesDebito());
				} catch (ExcecaoBanco e) {
					tratarExcecaoBanco(e, "");
				}
			}
			else if("DemonstrativoDosAjustesDebito".equals(fieldName)){
				// The counterpart of the field above; debit and credit adjustments get the same
				// inherited helper.
				value = getDemonstrativo();
			}
			else if("DataSourceDemonstrativoDosAjustesCredito".equals(fieldName)){
				try {
					value = new DataSourceDemonstrativo(this.dm.getDemonstrativoAjustesCredito());
				} catch (ExcecaoBanco e) {
					tratarExcecaoBanco(e, "");
				}
			}
			else if("DemonstrativoDosAjustesCredito".equals(fieldName)){
				value = getDemonstrativo();
			}
			else if("DataSourceDemonstrativoValorTotalEstornoCredito".equals(fieldName)){
				try {
					value = new DataSourceDemonstrativo(this.dm.getDemonstrativoValorTotalEstornosCreditos());
				} catch (ExcecaoBanco e) {
					tratarExcecaoBanco(e, "");
				}
			}
			else if("DemonstrativoValorTotalEstornoCredito".equals(fieldName)){
				value = getDemonstrativo();
			}
			else if("DataSourceDemonstrativoValorTotalEstornoDebito".equals(fieldName)){
				try {
					value = new DataSourceDemonstrativo(this.dm.getDemonstrativoValorTotalEstornosDebito());
				} catch (ExcecaoBanco e) {
					tratarExcecaoBanco(e, "");
				}
			}
			else if("DemonstrativoValorTotalEstornoDebito".equals(fieldName)){
				value = getDemonstrativo();
			}
			else if("DataSourceDemonstrativoValorTotalDebitoEspeciaisOutrasApur".equals(fieldName)){
				try {
					value = new DataSourceDemonstrativo(this.dm.getDemonstrativoValorTotalDebitosEspeciaisOutrasApur());
				} catch (ExcecaoBanco e) {
					tratarExcecaoBanco(e, "");
				}
			}
			else if("DemonstrativoValorTotalDebitoEspeciaisOutrasApur".equals(fieldName)){
				value = getDemonstrativo();
			}
			else if("DataSourceDemonstrativoDeducoes".equals(fieldName)){
				try {
					value = new DataSourceDemonstrativo(this.dm.getDemonstrativoDeducoes());
				} catch (ExcecaoBanco e) {
					tratarExcecaoBanco(e, "");
				}
			}
			else if("DemonstrativoDeducoes".equals(fieldName)){
				value = getDemonstrativo();
			}
			else if("DataSourceDemonstrativoAjusteDebitosEspeciaisProvenientesDocumentosFiscais".equals(fieldName)){
				try {
					// These demonstrativos use the entry/model data source, which also exposes
					// numeroDocumento, serie, dataEmissao, entrada, modelo and valorICMS.
					value = new DataSourceDemonstrativoEntradaModelo(this.dm.getDemonstrativoAjustesDebitosEspeciaisProvenientesDocumentosFiscais());
				} catch (ExcecaoBanco e) {
					tratarExcecaoBanco(e, "");
				}
			}
			else if("DemonstrativoAjusteDebitosEspeciaisProvenientesDocumentosFiscais".equals(fieldName)){
				value = getDemonstrativoEntradaModelo();
			}
			else if("DataSourceDemonstrativoResumoAjustesEstornoDebitosE110".equals(fieldName)){
				try {
					value = new DataSourceDemonstrativo(this.dm.getDemonstrativoResumoAjustesEstornoDebitosE110());
				} catch (ExcecaoBanco e) {
					tratarExcecaoBanco(e, "");
				}
			}
			else if("DemonstrativoResumoAjustesEstornoDebitosE110".equals(fieldName)){
				// The two E110 resumos get getDemonstrativoDescricaoOculta instead of
				// getDemonstrativo, though their data sources are plain DataSourceDemonstrativo.
				value = getDemonstrativoDescricaoOculta();
			}
			else if("DataSourceDemonstrativoResumoAjustesEstornoCreditosE110".equals(fieldName)){
				try {
					value = new DataSourceDemonstrativo(this.dm.getDemonstrativoResumoAjustesEstornoCreditosE110());
				} catch (ExcecaoBanco e) {
					tratarExcecaoBanco(e, "");
				}
			}
			else if("DemonstrativoResumoAjustesEstornoCreditosE110".equals(fieldName)){
				value = getDemonstrativoDescricaoOculta();
			}
			else if("DataSourceDemonstrativoDeducoesOutrasApuracoesProvenientesDocumentosFiscais".equals(fieldName)){
				try {
					// Built with DataSourceDemonstrativoEntradaModelo to match its layout from
					// getDemonstrativoEntradaModelo, so the entry/model fields are filled here.
					value = new DataSourceDemonstrativoEntradaModelo(this.dm.getDemonstrativoDeducoesOutrasApuracoesProvenientesDocumentosFiscais());
				} catch (ExcecaoBanco e) {
					tratarExcecaoBanco(e, "");
				}
			}
			else if("DemonstrativoDeducoesOutrasApuracoesProvenientesDocumentosFiscais".equals(fieldName)){
				value = getDemonstrativoEntradaModelo();
			}
		}
		 
		// Null for any name not matched above, and also when no apuração exists.
		return value;
	}
	
	/**
	 * Paging is not supported; both paging hooks do nothing.
	 */
	public void habilitarPaginacao(boolean habilitar) {}

	@Override
	public void setPaginaDaProximaRequisicao(long pagina) {}
}
