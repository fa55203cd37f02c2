/*
 * Feeds a JasperReports fill from an Entidade10Colunas. The engine calls next to move a cursor
 * over the entity's pojo list, then getFieldValue for each field of the current row. The report
 * title and the ten column titles come from the entity itself and are the same for every row. The
 * ten conteudoColuna values come from the list element at the cursor. The cursor is the only state
 * that changes and nothing resets it, so one instance serves one pass over the list.
 */
package br.gov.tordetra.sped.irpjpva.relatorios.v1.pastasefichas.datasource;

import br.gov.tordetra.comum.relatorio.datasource.DataSourceRelatorioObservable;
import br.gov.tordetra.sped.irpjpva.relatorios.v1.pastasefichas.entidades.Entidade10Colunas;
import br.gov.tordetra.sped.irpjpva.relatorios.v1.pastasefichas.entidades.pojo10Colunas;

import net.sf.jasperreports.engine.JRException;
import net.sf.jasperreports.engine.JRField;

public class DataSource10Colunas extends DataSourceRelatorioObservable {

	/**
	 * Cursor into getListaPojos(). The value -1 means "before the first row", so the first next()
	 * moves it to 0.
	 */
	private int index = -1;

	private Entidade10Colunas entidade10 = null;

	/**
	 * Keeps the entity reference as given; a null entity makes the first next() throw
	 * NullPointerException.
	 */
	public DataSource10Colunas(Entidade10Colunas entidade) {
		this.entidade10 = entidade;
	}

	/**
	 * Paging requests have no effect here; the whole list is served row by row through next().
	 */
	@Override
	public void habilitarPaginacao(boolean habilitar) {	}

	@Override
	public void setPaginaDaProximaRequisicao(long pagina) {	}

	@Override
	public boolean next() throws JRException {
		// The cursor is incremented before the test. A list of 3 gives true at 0, 1 and 2, then
		// false at 3. An empty list gives false on the first call. The size is read again on every
		// call.
		index++;
		return (index < entidade10.getListaPojos().size());
	}

	@Override
	public Object getFieldValue(JRField field) throws JRException {
		Object value = null;
		String fieldName = field.getName();

		// Title fields ignore the cursor, so they can be read before the first next() or after it
		// has returned false.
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
			value = ((pojo10Colunas) entidade10.getListaPojos().get(index)).getConteudoColuna1();
		} else if ("conteudoColuna2".equals(fieldName)) {
			value = ((pojo10Colunas) entidade10.getListaPojos().get(index)).getConteudoColuna2();
		} else if ("conteudoColuna3".equals(fieldName)) {
			value = ((pojo10Colunas) entidade10.getListaPojos().get(index)).getConteudoColuna3();
		} else if ("conteudoColuna4".equals(fieldName)) {
			value = ((pojo10Colunas) entidade10.getListaPojos().get(index)).getConteudoColuna4();
		} else if ("conteudoColuna5".equals(fieldName)) {
			value = ((pojo10Colunas) entidade10.getListaPojos().get(index)).getConteudoColuna5();
		} else if ("conteudoColuna6".equals(fieldName)) {
			value = ((pojo10Colunas) entidade10.getListaPojos().get(index)).getConteudoColuna6();
		} else if ("conteudoColuna7".equals(fieldName)) {
			value = ((pojo10Colunas) entidade10.getListaPojos().get(index)).getConteudoColuna7();
		} else if ("conteudoColuna8".equals(fieldName)) {
			value = ((pojo10Colunas) entidade10.getListaPojos().get(index)).getConteudoColuna8();
		} else if ("conteudoColuna9".equals(fieldName)) {
			value = ((pojo10Colunas) entidade10.getListaPojos().get(index)).getConteudoColuna9();
		} else if ("conteudoColuna10".equals(fieldName)) {
			value = ((pojo10Colunas) entidade10.getListaPojos().get(index)).getConteudoColuna10();
		} 

		// Any field name not matched above yields null, which the report shows as an empty value.
		return value;
	}

}
