/*
 * Supplies the summary version of the ICMS own-operations apuração report to JasperReports: only
 * the report body subreport and its rows, with no adjustment statements. Whether an apuração
 * exists is read in the constructor, handed to the superclass and also kept to gate every field
 * lookup, so with no apuração each field resolves to null.
 */
package br.gov.tordetra.sped.fiscalpva.relatorios.ato002.registroapuracao.icms.op.datasources;

import br.gov.tordetra.sped.fiscalpva.relatorios.ato002.EnumRelatoriosAtoCotepe002;
import br.gov.tordetra.sped.fiscalpva.relatorios.ato002.registroapuracao.datasources.DataSourceRelatorioApuracao;
import br.gov.tordetra.sped.fiscalpva.relatorios.ato002.registroapuracao.icms.op.datamodule.IDMRegFiscalApuracaOP;

import net.sf.jasperreports.engine.JRException;
import net.sf.jasperreports.engine.JRField;
import net.sf.jasperreports.engine.JasperReport;
import net.sf.jasperreports.engine.data.JRBeanCollectionDataSource;

/**
 * 
 * 
 * Estratégia para o relatório Sintético: exibe apenas o corpo do relatório, sem os demonstrativos de ajustes.
 * 
 **/

public class DSResumoApuracaoOP extends DataSourceRelatorioApuracao {

	private IDMRegFiscalApuracaOP dm;

	private JasperReport corpoDoRelatorio;

	/**
	 * A boolean copy taken at construction; later changes in the data module are not seen here.
	 */
	private boolean exiteRegistroParaExibir;

	public DSResumoApuracaoOP(IDMRegFiscalApuracaOP dm) {
		super(dm.existeApuracaoICMSOP());

		exiteRegistroParaExibir = dm.existeApuracaoICMSOP();

		this.dm = dm;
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

		if (exiteRegistroParaExibir) {
			String fieldName = field.getName();
			if ("DataSourceCorpoDoRelatorio".equals(fieldName)) {
				try {
					// A new bean data source over freshly fetched body rows is built on each
					// request for this field; any exception is printed and passed to
					// tratarExcecaoBanco, and value stays null if that call returns.
					value = new JRBeanCollectionDataSource(dm.getListaCorpoRelatorioOperacoesProprias());
				} catch (Exception e) {
					e.printStackTrace();
					tratarExcecaoBanco(e, "");
				}
			} else if ("CorpoDoRelatorio".equals(fieldName)) {
				value = corpoDoRelatorio;
			}
		}
		// Null for any field name other than the two handled above.
		return value;
	}

	/**
	 * Page requests are ignored; no page state is kept.
	 */
	@Override
	public void setPaginaDaProximaRequisicao(long pagina) {
	}

	public void habilitarPaginacao(boolean habilitar) {
	}
}
