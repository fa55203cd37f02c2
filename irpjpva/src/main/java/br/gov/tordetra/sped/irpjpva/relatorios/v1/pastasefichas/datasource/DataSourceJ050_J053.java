/*
 * Feeds a JasperReports report with the rows of the J050 entity, and gives each row a nested data
 * source holding its J053 records. The constructor loads the J050 entity once. The engine then
 * calls next() to move a row cursor and getFieldValue() to read fields. Title fields come from the
 * entity itself and content fields from the row at the cursor. DS_subSub10Colunas wraps the J053
 * entity found by the current row's getIdPai() in a DataSource10Colunas, and subSub10Colunas
 * returns the subreport object from the inherited provider.
 */
package br.gov.tordetra.sped.irpjpva.relatorios.v1.pastasefichas.datasource;

import br.gov.tordetra.sped.irpjpva.infra.excecao.tratador.TratadorExcecao;
import br.gov.tordetra.sped.irpjpva.relatorios.v1.pastasefichas.datamodule.IDMPastasEFichas;
import br.gov.tordetra.sped.irpjpva.relatorios.v1.pastasefichas.entidades.Entidade10Colunas;
import br.gov.tordetra.sped.irpjpva.relatorios.v1.pastasefichas.entidades.pojo10Colunas;

import net.sf.jasperreports.engine.JRException;
import net.sf.jasperreports.engine.JRField;
import net.sf.jasperreports.engine.JRRewindableDataSource;

public class DataSourceJ050_J053 extends ProvedorReportsPastasEFichas
		implements
			JRRewindableDataSource {

	/**
	 * Row cursor into the entity's pojo list; it starts before the first row, so the first next()
	 * moves it to 0.
	 */
	private int index = -1;
	private Entidade10Colunas entidade10 = null;
	/**
	 * Used only to look up J053 records per row; it is assigned after the J050 read, so it stays
	 * null when that read fails.
	 */
	private IDMPastasEFichas dm = null;

	public DataSourceJ050_J053(IDMPastasEFichas dm, String idPai) {

		super(true);

		try {
			// An IndexOutOfBoundsException from this read is dropped by the empty catch, leaving
			// entidade10 null; any other exception goes to the shared handler.
			this.entidade10 = dm.getRegistroJ050();

			this.dm = dm;
		} catch (IndexOutOfBoundsException ie) {
		} catch (Exception e1) {
			TratadorExcecao.getSingleton().tratarExcecao(e1);
		}

	}

	public boolean next() throws JRException {
		index++;

		// The cursor advances before the test, so with 3 pojos the calls return true at index 0, 1
		// and 2 and false once index reaches 3.
		return index < entidade10.getListaPojos().size();
	}

	/**
	 * Paging requests have no effect on this source, since the body is empty.
	 */
	public void habilitarPaginacao(boolean habilitar) {

	}

	public void setPaginaDaProximaRequisicao(long pagina) {

	}

	/**
	 * A field name matched by none of the branches below yields null.
	 */
	public Object getFieldValue(JRField jrField) throws JRException {
		Object value = null;
		String fieldName = jrField.getName();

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
			// Content fields read the row at index, so they are only valid after a next() call
			// that returned true.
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
			try {
				// A failure building the child source goes to the handler and the field stays
				// null, so this row gets no J053 data source.
				value = new DataSource10Colunas(dm
						.getRegistroJ053(((pojo10Colunas) entidade10.getListaPojos().get(
								index)).getIdPai()));
			} catch (Exception e) {
				TratadorExcecao.getSingleton().tratarExcecao(e);
			}

		} else if ("subSub10Colunas".equals(fieldName)) {
			// Takes no row argument, so every row gets the same call for its subreport.
			value = getSubReport10Colunas();
		}

		return value;
	}

	public void moveFirst() throws JRException {

	}

}
