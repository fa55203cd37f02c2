/*
 * Supplies a JasperReports report with the C050 rows that belong to one parent id and nests, under
 * each row, a ten-column sub-report of that row's C051 records. The constructor asks the data
 * module for the C050 entity of the given idPai. The engine then calls next() to advance a shared
 * cursor and getFieldValue() to read titles from the entity and cells from the pojo under the
 * cursor. All ten content columns are returned exactly as stored, with no description lookup.
 */
package br.gov.tordetra.sped.irpjpva.relatorios.v1.pastasefichas.datasource;

import br.gov.tordetra.sped.irpjpva.infra.excecao.tratador.TratadorExcecao;
import br.gov.tordetra.sped.irpjpva.relatorios.v1.pastasefichas.datamodule.IDMPastasEFichas;
import br.gov.tordetra.sped.irpjpva.relatorios.v1.pastasefichas.entidades.Entidade10Colunas;
import br.gov.tordetra.sped.irpjpva.relatorios.v1.pastasefichas.entidades.pojo10Colunas;

import net.sf.jasperreports.engine.JRException;
import net.sf.jasperreports.engine.JRField;
import net.sf.jasperreports.engine.JRRewindableDataSource;

/**
 * Datasource utilizado para renderizar o Grupo C050 e C051
 */
public class DataSourceC050_C051 extends ProvedorReportsPastasEFichas implements JRRewindableDataSource {

	/**
	 * Row cursor over the pojo list. At -1 it sits before the first row, so the first next()
	 * selects 0.
	 */
	private int index = -1;
	/**
	 * Entity for the C050 rows of one parent.
	 */
	private Entidade10Colunas entidade10 = null;
	/**
	 * Used to look up the C051 records for each row.
	 */
	private IDMPastasEFichas dm = null;

	public DataSourceC050_C051 (IDMPastasEFichas dm, String idPai) {
		super(true);
		try {
			// Unlike the C040 sources, this lookup is scoped by the idPai passed in. An
			// IndexOutOfBoundsException is discarded without reaching the handler; other
			// exceptions go to the shared handler.
			this.entidade10 = dm.getRegistroC050(idPai);
			this.dm = dm;
		} catch (IndexOutOfBoundsException ioobe) {
		} catch (Exception e) {
			TratadorExcecao.getSingleton().tratarExcecao(e);
		}
	}

	public boolean next() throws JRException {
		index++;
		// With four pojos, this returns true for positions 0 to 3 and false when the cursor
		// reaches 4.
		return (index < entidade10.getListaPojos().size());
	}

	public Object getFieldValue(JRField field) throws JRException {
		Object value = null;
		String fieldName = field.getName();

		// Titles are the same on every row. Content fields read the pojo at the cursor and depend
		// on a preceding true next(). Field names matching no branch return null.
		if ("titulo".equals(fieldName)) {
			value = entidade10.getTituloRelatorio();
		} else if ("tituloColuna1".equals(fieldName)) {
			value = entidade10.getTituloColuna1();
		} else if ("tituloColuna2".equals(fieldName)) {
			value = entidade10.getTituloColuna2();
		} else if ("tituloColuna3".equals(fieldName)) {
			value = entidade10.getTituloColuna3();
		} else if ("tituloColuna4".equals(fieldName)) {
			value = entidade10.getTituloColuna4();
		} else if ("tituloColuna5".equals(fieldName)) {
			value = entidade10.getTituloColuna5();
		} else if ("tituloColuna6".equals(fieldName)) {
			value = entidade10.getTituloColuna6();
		} else if ("tituloColuna7".equals(fieldName)) {
			value = entidade10.getTituloColuna7();
		} else if ("tituloColuna8".equals(fieldName)) {
			value = entidade10.getTituloColuna8();
		} else if ("tituloColuna9".equals(fieldName)) {
			value = entidade10.getTituloColuna9();
		} else if ("tituloColuna10".equals(fieldName)) {
			value = entidade10.getTituloColuna10();
		} else if ("conteudoColuna1".equals(fieldName)) {
			value = ((pojo10Colunas) entidade10.getListaPojos().get(index))
					.getConteudoColuna1();
		} else if ("conteudoColuna2".equals(fieldName)) {
			value = ((pojo10Colunas) entidade10.getListaPojos().get(index))
					.getConteudoColuna2();
		} else if ("conteudoColuna3".equals(fieldName)) {
			value = ((pojo10Colunas) entidade10.getListaPojos().get(index))
					.getConteudoColuna3();
		} else if ("conteudoColuna4".equals(fieldName)) {
			value = ((pojo10Colunas) entidade10.getListaPojos().get(index))
					.getConteudoColuna4();
		} else if ("conteudoColuna5".equals(fieldName)) {
			value = ((pojo10Colunas) entidade10.getListaPojos().get(index))
					.getConteudoColuna5();
		} else if ("conteudoColuna6".equals(fieldName)) {
			value = ((pojo10Colunas) entidade10.getListaPojos().get(index))
					.getConteudoColuna6();
		} else if ("conteudoColuna7".equals(fieldName)) {
			value = ((pojo10Colunas) entidade10.getListaPojos().get(index))
					.getConteudoColuna7();
		} else if ("conteudoColuna8".equals(fieldName)) {
			value = ((pojo10Colunas) entidade10.getListaPojos().get(index))
					.getConteudoColuna8();
		} else if ("conteudoColuna9".equals(fieldName)) {
			value = ((pojo10Colunas) entidade10.getListaPojos().get(index))
					.getConteudoColuna9();
		} else if ("conteudoColuna10".equals(fieldName)) {
			// The tenth column is returned unchanged here, with no code-and-description
			// formatting.
			value = ((pojo10Colunas) entidade10.getListaPojos().get(index))
					.getConteudoColuna10();
		} else if ("DS_subSub10Colunas".equals(fieldName)) {
			try {
				// The C051 entity is fetched for the current row's idPai and wrapped in a generic
				// DataSource10Colunas. This happens each time the field is requested.
				value = new DataSource10Colunas(dm.getRegistroC051(
						((pojo10Colunas) entidade10.getListaPojos().get(index)).getIdPai()));
			} catch (Exception e) {
				// Passed to the shared handler, and the field then yields null.
				TratadorExcecao.getSingleton().tratarExcecao(e);
			}
		} else if ("subSub10Colunas".equals(fieldName)) {
			// Uses the superclass's generic ten-column sub-report rather than the getter the C040
			// sources use.
			value = getSubReport10Colunas();
		}
		return value;
	}

	/**
	 * The flag is accepted and ignored.
	 */
	public void habilitarPaginacao(boolean habilitar) {
	}

	public void setPaginaDaProximaRequisicao(long pagina) {
	}

	public void moveFirst() throws JRException {
	}
}
