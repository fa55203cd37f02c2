/*
 * Serves a JasperReports fill from an Entidade15Colunas, one row per element of the entity's pojo
 * list. The fill loop alternates calls: next moves the private cursor forward and reports whether
 * a row exists, then getFieldValue answers each field of that row. Sixteen header fields, the
 * report title plus tituloColuna1 to 15, come straight from the entity and do not change between
 * rows. The fifteen conteudoColuna fields are read from the pojo15Colunas at the cursor. Because
 * the cursor only ever grows, the source cannot be rewound and a second pass needs a new instance.
 */
package br.gov.tordetra.sped.irpjpva.relatorios.v1.pastasefichas.datasource;

import br.gov.tordetra.comum.relatorio.datasource.DataSourceRelatorioObservable;
import br.gov.tordetra.sped.irpjpva.relatorios.v1.pastasefichas.entidades.Entidade15Colunas;
import br.gov.tordetra.sped.irpjpva.relatorios.v1.pastasefichas.entidades.pojo15Colunas;

import net.sf.jasperreports.engine.JRException;
import net.sf.jasperreports.engine.JRField;

public class DataSource15Colunas extends DataSourceRelatorioObservable {

	/**
	 * Starts at -1 so the cursor points at no row until next() is first called.
	 */
	private int index = -1;

	private Entidade15Colunas entidade15 = null;

	/**
	 * Only stores the reference, so later changes to the entity's list are seen by next() and
	 * getFieldValue.
	 */
	public DataSource15Colunas(Entidade15Colunas entidade) {
		this.entidade15 = entidade;
	}

	/**
	 * Paging is not supported; calls are accepted and ignored.
	 */
	@Override
	public void habilitarPaginacao(boolean habilitar) {	}

	/**
	 * The requested page number is discarded.
	 */
	@Override
	public void setPaginaDaProximaRequisicao(long pagina) {	}

	@Override
	public boolean next() throws JRException {
		// Pre-increment, then compare against the current list size. With 2 rows the calls return
		// true (index 0), true (index 1), false (index 2). Further calls keep raising index and
		// keep returning false unless the list has grown.
		index++;
		return (index < entidade15.getListaPojos().size());
	}

	@Override
	public Object getFieldValue(JRField field) throws JRException {
		Object value = null;
		String fieldName = field.getName();

		// The comparison is exact and case-sensitive against the field names declared in the
		// report template.
		if ("titulo".equals(fieldName)) {
			value = entidade15.getTituloRelatorio();
		} else if ("tituloColuna1".equals(fieldName)) {
			value = entidade15.getTituloColuna1();
		} else if ("tituloColuna2".equals(fieldName)) {
			value = entidade15.getTituloColuna2();
		} else if ("tituloColuna3".equals(fieldName)) {
			value = entidade15.getTituloColuna3();
		} else if ("tituloColuna4".equals(fieldName)) {
			value = entidade15.getTituloColuna4();
		} else if ("tituloColuna5".equals(fieldName)) {
			value = entidade15.getTituloColuna5();
		} else if ("tituloColuna6".equals(fieldName)) {
			value = entidade15.getTituloColuna6();
		} else if ("tituloColuna7".equals(fieldName)) {
			value = entidade15.getTituloColuna7();
		} else if ("tituloColuna8".equals(fieldName)) {
			value = entidade15.getTituloColuna8();
		} else if ("tituloColuna9".equals(fieldName)) {
			value = entidade15.getTituloColuna9();
		} else if ("tituloColuna10".equals(fieldName)) {
			value = entidade15.getTituloColuna10();
		} else if ("tituloColuna11".equals(fieldName)) {
			value = entidade15.getTituloColuna11();
		} else if ("tituloColuna12".equals(fieldName)) {
			value = entidade15.getTituloColuna12();
		} else if ("tituloColuna13".equals(fieldName)) {
			value = entidade15.getTituloColuna13();
		} else if ("tituloColuna14".equals(fieldName)) {
			value = entidade15.getTituloColuna14();
		} else if ("tituloColuna15".equals(fieldName)) {
			value = entidade15.getTituloColuna15();
		} else if ("conteudoColuna1".equals(fieldName)) {
			value = ((pojo15Colunas) entidade15.getListaPojos().get(index)).getConteudoColuna1();
		} else if ("conteudoColuna2".equals(fieldName)) {
			value = ((pojo15Colunas) entidade15.getListaPojos().get(index)).getConteudoColuna2();
		} else if ("conteudoColuna3".equals(fieldName)) {
			value = ((pojo15Colunas) entidade15.getListaPojos().get(index)).getConteudoColuna3();
		} else if ("conteudoColuna4".equals(fieldName)) {
			value = ((pojo15Colunas) entidade15.getListaPojos().get(index)).getConteudoColuna4();
		} else if ("conteudoColuna5".equals(fieldName)) {
			value = ((pojo15Colunas) entidade15.getListaPojos().get(index)).getConteudoColuna5();
		} else if ("conteudoColuna6".equals(fieldName)) {
			value = ((pojo15Colunas) entidade15.getListaPojos().get(index)).getConteudoColuna6();
		} else if ("conteudoColuna7".equals(fieldName)) {
			value = ((pojo15Colunas) entidade15.getListaPojos().get(index)).getConteudoColuna7();
		} else if ("conteudoColuna8".equals(fieldName)) {
			value = ((pojo15Colunas) entidade15.getListaPojos().get(index)).getConteudoColuna8();
		} else if ("conteudoColuna9".equals(fieldName)) {
			value = ((pojo15Colunas) entidade15.getListaPojos().get(index)).getConteudoColuna9();
		} else if ("conteudoColuna10".equals(fieldName)) {
			value = ((pojo15Colunas) entidade15.getListaPojos().get(index)).getConteudoColuna10();
		} else if ("conteudoColuna11".equals(fieldName)) {
			value = ((pojo15Colunas) entidade15.getListaPojos().get(index)).getConteudoColuna11();
		} else if ("conteudoColuna12".equals(fieldName)) {
			value = ((pojo15Colunas) entidade15.getListaPojos().get(index)).getConteudoColuna12();
		} else if ("conteudoColuna13".equals(fieldName)) {
			value = ((pojo15Colunas) entidade15.getListaPojos().get(index)).getConteudoColuna13();
		} else if ("conteudoColuna14".equals(fieldName)) {
			value = ((pojo15Colunas) entidade15.getListaPojos().get(index)).getConteudoColuna14();
		} else if ("conteudoColuna15".equals(fieldName)) {
			// conteudoColuna15 is the last field with a mapping; tituloColuna16 or
			// conteudoColuna16 fall through to null.
			value = ((pojo15Colunas) entidade15.getListaPojos().get(index)).getConteudoColuna15();
		} 

		// Names that match no branch leave value at its initial null.
		return value;
	}

}
