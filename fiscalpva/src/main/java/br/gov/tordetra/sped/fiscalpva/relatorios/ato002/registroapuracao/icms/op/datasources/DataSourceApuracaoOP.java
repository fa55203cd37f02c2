/*
 * Supplies the detailed version of the report. Besides the body, it resolves a pair of fields per
 * adjustment statement: one gives a sub-data-source built from a DemonstrativoAjustes that the
 * data module fetches, the other gives the subreport design from an inherited getter. Whether an
 * apuração exists is read in the constructor, passed to the superclass and kept to gate all
 * lookups. JasperReports asks for field values by name, so the chain of name comparisons in
 * getFieldValue is the whole dispatch, and an unmatched name yields null.
 */
package br.gov.tordetra.sped.fiscalpva.relatorios.ato002.registroapuracao.icms.op.datasources;

import br.gov.tordetra.bdembutido.conexao.excecao.ExcecaoBanco;
import br.gov.tordetra.sped.fiscalpva.relatorios.ato002.EnumRelatoriosAtoCotepe002;
import br.gov.tordetra.sped.fiscalpva.relatorios.ato002.registroapuracao.datasources.DataSourceDemonstrativo;
import br.gov.tordetra.sped.fiscalpva.relatorios.ato002.registroapuracao.datasources.DataSourceDemonstrativoDosAjustesDebito;
import br.gov.tordetra.sped.fiscalpva.relatorios.ato002.registroapuracao.datasources.DataSourceDemonstrativoEntradaModelo;
import br.gov.tordetra.sped.fiscalpva.relatorios.ato002.registroapuracao.datasources.DataSourceDemonstrativoSaidaModelo;
import br.gov.tordetra.sped.fiscalpva.relatorios.ato002.registroapuracao.datasources.DataSourceRelatorioApuracao;
import br.gov.tordetra.sped.fiscalpva.relatorios.ato002.registroapuracao.icms.op.datamodule.IDMRegFiscalApuracaOP;

import net.sf.jasperreports.engine.JRException;
import net.sf.jasperreports.engine.JRField;
import net.sf.jasperreports.engine.JasperReport;
import net.sf.jasperreports.engine.data.JRBeanCollectionDataSource;

/**
 * 
 * Estratégia para o relatório Analítico: exibe o corpo do relatório e um data source para cada demonstrativo de ajustes.
 * 
 **/
public class DataSourceApuracaoOP extends DataSourceRelatorioApuracao {

	private IDMRegFiscalApuracaOP dm;

	private JasperReport corpoDoRelatorio;

	/**
	 * A boolean copy taken at construction; it is not refreshed if the data module changes later.
	 */
	private boolean exiteRegistroParaExibir;

	public DataSourceApuracaoOP(IDMRegFiscalApuracaOP dm) {
		super(dm.existeApuracaoICMSOP());

		exiteRegistroParaExibir = dm.existeApuracaoICMSOP();

		this.dm = dm;
		// Loaded once per data source and returned by reference on each "CorpoDoRelatorio"
		// request.
		corpoDoRelatorio = EnumRelatoriosAtoCotepe002.RELATORIO_REGISTRO_FISCAIS_APURACAO_CORPO_RELATORIO.getRelatorio();
	}

	/**
	 * 
	 * Só retorna valores se existir apuração; caso contrário retorna null.
	 * 
	 * {@inheritDoc}.
	 * 
	 */
	@Override
	public Object getFieldValue(JRField field) throws JRException {
		Object value = null;

		// With no apuração nothing is queried and every field, the designs included, is null.
		if (exiteRegistroParaExibir) {
			String fieldName = field.getName();
			// Names are compared with equals, so they must match the report's field names exactly
			// as spelled, e.g. "DataSourceDemonstrativoDasDeducoesProvnienteDocFiscais".
			if ("DataSourceCorpoDoRelatorio".equals(fieldName)) {
				try {
					value = new JRBeanCollectionDataSource(dm.getListaCorpoRelatorioOperacoesProprias());
				} catch (Exception e) {
					// Unlike the statement branches below, this catches any Exception, so a
					// runtime failure while loading the body is printed and handled here instead
					// of propagating.
					e.printStackTrace();
					tratarExcecaoBanco(e, "");
				}
			} else if ("CorpoDoRelatorio".equals(fieldName)) {
				value = corpoDoRelatorio;
			} else if ("DataSourceDemonstrativoDosAjustesDebito".equals(fieldName)) {
				try {
					// Each statement's data source is paired with a design of the matching kind:
					// this entrada-model source goes with getDemonstrativoEntradaModelo in the
					// next branch, and changing one half of a pair without the other mismatches
					// the subreport and its rows.
					value = new DataSourceDemonstrativoEntradaModelo(dm.getDemonstrativoAjustesDebito());
				} catch (ExcecaoBanco e) {
					// Only ExcecaoBanco is caught; value stays null if tratarExcecaoBanco returns,
					// and any other exception reaches the caller.
					tratarExcecaoBanco(e, "");
				}
			} else if ("DemonstrativoDosAjustesDebito".equals(fieldName)) {
				value = getDemonstrativoEntradaModelo();
			} else if ("DataSourceDemonstrativoDosAjustesCredito".equals(fieldName)) {
				try {
					value = new DataSourceDemonstrativoEntradaModelo(dm.getDemonstrativoAjustesCredito());
				} catch (ExcecaoBanco e) {
					tratarExcecaoBanco(e, "");
				}
			} else if ("DemonstrativoDosAjustesCredito".equals(fieldName)) {
				value = getDemonstrativoEntradaModelo();
			} else if ("DataSourceDemonstrativoDasDeducoesProvnienteDocFiscais".equals(fieldName)) {
				try {
					value = new DataSourceDemonstrativoEntradaModelo(dm.getDemonstrativoDasDeducoesProvnienteDocFiscais());
				} catch (ExcecaoBanco e) {
					tratarExcecaoBanco(e, "");
				}
			} else if ("DemonstrativoDasDeducoesProvnienteDocFiscais".equals(fieldName)) {
				// Same entrada-model data source as the debit and credit statements, but paired
				// with the design variant without description.
				value = getDemonstrativoEntradaModeloSemDescricao();
			} else if ("DataSourceDemonstrativoValorTotalDebitoEspecial".equals(fieldName)) {
				try {
					// The total, deductions and declaratory-values statements use the plain
					// DataSourceDemonstrativo; most pair it with getDemonstrativo.
					value = new DataSourceDemonstrativo(dm.getDemonstrativoValorTotalDebitosEpeciais());
				} catch (ExcecaoBanco e) {
					tratarExcecaoBanco(e, "");
				}
			} else if ("DemonstrativoValorTotalDebitoEspecial".equals(fieldName)) {
				value = getDemonstrativo();
			} else if ("DataSourceDemonstrativoValorTotalAjusteDebito".equals(fieldName)) {
				try {
					value = new DataSourceDemonstrativo(dm.getDemonstrativoValorTotalAjustesDebito());
				} catch (ExcecaoBanco e) {
					tratarExcecaoBanco(e, "");
				}
			} else if ("DemonstrativoValorTotalAjusteDebito".equals(fieldName)) {
				value = getDemonstrativo();
			} else if ("DataSourceDemonstrativoValorTotalAjusteCredito".equals(fieldName)) {
				try {
					value = new DataSourceDemonstrativo(dm.getDemonstrativoValorTotalAjustesCredito());
				} catch (ExcecaoBanco e) {
					tratarExcecaoBanco(e, "");
				}
			} else if ("DemonstrativoValorTotalAjusteCredito".equals(fieldName)) {
				value = getDemonstrativo();
			} else if ("DataSourceDemonstrativoValorTotalEstornoCredito".equals(fieldName)) {
				try {
					value = new DataSourceDemonstrativo(dm.getDemonstrativoValorTotalEstornosCreditos());
				} catch (ExcecaoBanco e) {
					tratarExcecaoBanco(e, "");
				}
			} else if ("DemonstrativoValorTotalEstornoCredito".equals(fieldName)) {
				value = getDemonstrativo();
			} else if ("DataSourceDemonstrativoValorTotalEstornoDebito".equals(fieldName)) {
				try {
					value = new DataSourceDemonstrativo(dm.getDemonstrativoValorTotalEstornosDebito());
				} catch (ExcecaoBanco e) {
					tratarExcecaoBanco(e, "");
				}
			} else if ("DemonstrativoValorTotalEstornoDebito".equals(fieldName)) {
				value = getDemonstrativo();
			} else if ("DataSourceDemonstrativoDeducoes".equals(fieldName)) {
				try {
					value = new DataSourceDemonstrativo(dm.getDemonstrativoDeducoes());
				} catch (ExcecaoBanco e) {
					tratarExcecaoBanco(e, "");
				}
			} else if ("DemonstrativoDeducoes".equals(fieldName)) {
				value = getDemonstrativo();
			} else if ("DataSourceDemonstrativoDosAjustesDeDebitosEspeciaisProvenientesDeDocumentosFiscais".equals(fieldName)) {
				try {
					value = new DataSourceDemonstrativoEntradaModelo(dm.getDemonstrativoDebitosEspeciaisProvenientesDocumentosFiscais());
				} catch (ExcecaoBanco e) {
					tratarExcecaoBanco(e, "");
				}
			} else if ("DemonstrativoDosAjustesDeDebitosEspeciaisProvenientesDeDocumentosFiscais".equals(fieldName)) {
				value = getDemonstrativoEntradaModelo();
			} else if ("DataSourceDemonstrativoDosAjustesEstornoCreditoE110".equals(fieldName)) {
				try {
					// Both E110 subapuração statements use the debit-adjustments data source,
					// paired with the design whose description is hidden.
					value = new DataSourceDemonstrativoDosAjustesDebito(dm.getDemonstrativoAjustesDeEstornoDeCreditoNasSubApuracoes());
				} catch (ExcecaoBanco e) {
					tratarExcecaoBanco(e, "");
				}
			} else if ("DemonstrativoDosAjustesEstornoCreditoE110".equals(fieldName)) {
				value = getDemonstrativoDescricaoOculta();
			} else if ("DataSourceDemonstrativoResumoAjustesDebitosE110SubApuracoes".equals(fieldName)) {
				try {
					value = new DataSourceDemonstrativoDosAjustesDebito(dm.getDemonstrativoResumoAjustesDebitosE110SubApuracoes());
				} catch (ExcecaoBanco e) {
					tratarExcecaoBanco(e, "");
				}
			} else if ("DemonstrativoResumoAjustesDebitosE110SubApuracoes".equals(fieldName)) {
				value = getDemonstrativoDescricaoOculta();
			} else if ("DataSourceDemonstrativoValoresDeclaratorios".equals(fieldName)) {
				try {
					value = new DataSourceDemonstrativo(dm.getDemonstrativoValoresDeclaratorios());
				} catch (ExcecaoBanco e) {
					tratarExcecaoBanco(e, "");
				}
			} else if ("DemonstrativoValoresDeclaratorios".equals(fieldName)) {
				// Declaratory values share the plain data source but have their own design getter.
				value = getDemonstrativoValoresDeclaratorios();
			} else if ("DataSourceDemonstrativoDebitosExtemporaneos2014".equals(fieldName)) {
				try {
					// The 2014 extemporaneous debits are the only statement built on the saída
					// model, paired with getDemonstrativoSaidaModelo.
					value = new DataSourceDemonstrativoSaidaModelo(dm.getDemonstrativoDebitosExtemporaneos2014());
				} catch (ExcecaoBanco e) {
					tratarExcecaoBanco(e, "");
				}
			} else if ("DemonstrativoDebitosExtemporaneos2014".equals(fieldName)) {
				value = getDemonstrativoSaidaModelo();
			}
		}
		// Each request for a data-source field fetches from the data module again and builds a new
		// object; nothing is cached in this class.
		return value;
	}

	/**
	 * Page requests are ignored; this data source keeps no page state.
	 */
	@Override
	public void setPaginaDaProximaRequisicao(long pagina) {
	}

	public void habilitarPaginacao(boolean habilitar) {
	}

}
