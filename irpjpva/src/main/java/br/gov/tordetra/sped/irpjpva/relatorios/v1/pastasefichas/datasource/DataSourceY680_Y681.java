/*
 * Feeds a JasperReports report one row per Y680 line, with a nested Y681 data source built per
 * row. The constructor takes the Y680 entity from the data module and wraps it in a
 * DataSource10Colunas that drives row iteration. A failure there goes to TratadorExcecao instead
 * of being thrown.
 */
package br.gov.tordetra.sped.irpjpva.relatorios.v1.pastasefichas.datasource;

import br.gov.tordetra.sped.irpjpva.infra.excecao.tratador.TratadorExcecao;
import br.gov.tordetra.sped.irpjpva.relatorios.v1.pastasefichas.datamodule.IDMPastasEFichas;
import br.gov.tordetra.sped.irpjpva.relatorios.v1.pastasefichas.entidades.Entidade10Colunas;

import net.sf.jasperreports.engine.JRException;
import net.sf.jasperreports.engine.JRField;

/**
 * Linhas do registro Y680 (10 colunas), cada uma com o sub-relatório dos seus Y681
 * (campos "DS_subSub10Colunas" e "subSub10Colunas"); os demais campos vêm de DataSource10Colunas.
 */
public class DataSourceY680_Y681 extends ProvedorReportsPastasEFichas {

	/**
	 * The index starts at -1 and next raises it in step with linhas. After the first next it is 0
	 * and selects the first pojo of entidade10, so field values are only valid after next has been
	 * called.
	 */
	private int index = -1;
	private Entidade10Colunas entidade10 = null;
	private DataSource10Colunas linhas = null;
	private IDMPastasEFichas dm = null;

	public DataSourceY680_Y681(IDMPastasEFichas dm, String idPai) {
		super(true);
		try {
			entidade10 = dm.getRegistroY680();
			linhas = new DataSource10Colunas(entidade10);
			this.dm = dm;
		} catch (Exception e) {
			TratadorExcecao.getSingleton().tratarExcecao(e);
		}
	}

	@Override
	public void habilitarPaginacao(boolean habilitar) {
	}

	@Override
	public void setPaginaDaProximaRequisicao(long pagina) {
	}

	@Override
	public boolean next() throws JRException {
		index++;
		return linhas.next();
	}

	@Override
	public Object getFieldValue(JRField campoRelatorio) throws JRException {
		String nomeCampo = campoRelatorio.getName();
		if ("DS_subSub10Colunas".equals(nomeCampo)) {
			// Each request builds a new source for the Y681 rows keyed by getIdPai of the current
			// row's pojo. On any error the exception is reported and null is returned.
			try {
				return new DataSource10Colunas(dm.getRegistroY681(entidade10.getListaPojos().get(index).getIdPai()));
			} catch (Exception e) {
				TratadorExcecao.getSingleton().tratarExcecao(e);
				return null;
			}
		} else if ("subSub10Colunas".equals(nomeCampo)) {
			return getSubReport10Colunas();
		}
		return linhas.getFieldValue(campoRelatorio);
	}
}
