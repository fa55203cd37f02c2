/*
 * Feeds a JasperReports report with rows from one ten-column entity that the data module loads for
 * a parent id, one row per item in the entity's pojo list. The engine calls next() to move a
 * shared cursor, then getFieldValue() for each field of that row: title fields come from the
 * entity and content fields from the pojo under the cursor. For each row, a nested data source for
 * a subreport is built from the current pojo's parent id through the L210 lookup, and the matching
 * subreport design comes from the inherited provider.
 */
package br.gov.tordetra.sped.irpjpva.relatorios.v1.pastasefichas.datasource;

import br.gov.tordetra.sped.irpjpva.infra.excecao.tratador.TratadorExcecao;
import br.gov.tordetra.sped.irpjpva.relatorios.v1.pastasefichas.datamodule.IDMPastasEFichas;
import br.gov.tordetra.sped.irpjpva.relatorios.v1.pastasefichas.entidades.Entidade10Colunas;
import br.gov.tordetra.sped.irpjpva.relatorios.v1.pastasefichas.entidades.pojo10Colunas;

import net.sf.jasperreports.engine.JRException;
import net.sf.jasperreports.engine.JRField;
import net.sf.jasperreports.engine.JRRewindableDataSource;

public class DataSourceL200_L210 extends ProvedorReportsPastasEFichas
		implements JRRewindableDataSource {

	/**
	 * Cursor into the pojo list; -1 means before the first row, so the first successful next()
	 * lands on index 0.
	 */
	private int index = -1;
	private Entidade10Colunas entidade10 = null;
	/**
	 * Set only after a successful lookup; getFieldValue() uses it to load each row's child entity.
	 */
	private IDMPastasEFichas dm = null;

	public DataSourceL200_L210(final IDMPastasEFichas dm, final String idPai) {
		super(true);
		try {
			// If the lookup throws IndexOutOfBoundsException, entidade10 stays null and dm is
			// never set, so next() reports no rows.
			entidade10 = dm.getRegistroL200(idPai);
			this.dm = dm;
		} catch (final IndexOutOfBoundsException iobe) {
			// entidade10 permanece null
		} catch (final Exception e) {
			// Any other failure goes to the shared handler and is not rethrown, so the object is
			// still built with entidade10 null and yields no rows.
			TratadorExcecao.getSingleton().tratarExcecao(e);
		}
	}

	@Override
	public boolean next() throws JRException {
		// Without an entity the cursor is left untouched and every call answers false.
		if (entidade10 == null) {
			return false;
		}
		++index;
		// With three pojos, successive calls move index to 0, 1 and 2 and return true, then move
		// it to 3 and return false.
		return index < entidade10.getListaPojos().size();
	}

	@Override
	public Object getFieldValue(final JRField field) throws JRException {
		Object value = null;
		final String fieldName = field.getName();

		// Title fields ignore the cursor and give the same value on every row; a field name that
		// matches none of the branches leaves value null.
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
			// Content fields read the pojo at the current index, so they depend on next() having
			// returned true for this row.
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
			value = ((pojo10Colunas) entidade10.getListaPojos().get(index))
					.getConteudoColuna10();
		} else if ("DS_subSub10Colunas".equals(fieldName)) {
			// A new child data source is made each time this field is requested; if building it
			// fails, the handler is called and null goes back to the report.
			try {
				value = new DataSource10Colunas(
						dm.getRegistroL210(((pojo10Colunas) entidade10
								.getListaPojos().get(index)).getIdPai()));
			} catch (final Exception e) {
				TratadorExcecao.getSingleton().tratarExcecao(e);
			}
		} else if ("subSub10Colunas".equals(fieldName)) {
			value = this.getSub10CDV2ou3Deslocamentos();
		}
		return value;
	}

	public void habilitarPaginacao(final boolean habilitar) {
	}

	public void setPaginaDaProximaRequisicao(final long pagina) {
	}

	@Override
	public void moveFirst() throws JRException {
	}

}
