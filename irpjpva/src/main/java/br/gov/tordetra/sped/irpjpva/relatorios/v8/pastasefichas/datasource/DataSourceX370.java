/*
 * Serves one twenty-column entity to a JasperReports report as rows. The entity arrives already
 * built, next() advances a cursor over its pojo list, and getFieldValue() maps each field name
 * either to one of twenty column titles or to one of twenty cell values of the row at the cursor.
 * Nothing is caught here, so any exception from the entity or its list reaches the report engine.
 */
package br.gov.tordetra.sped.irpjpva.relatorios.v8.pastasefichas.datasource;

import br.gov.tordetra.comum.relatorio.datasource.DataSourceRelatorioObservable;
import br.gov.tordetra.sped.irpjpva.relatorios.v1.pastasefichas.entidades.Entidade20Colunas;
import br.gov.tordetra.sped.irpjpva.relatorios.v1.pastasefichas.entidades.pojo20Colunas;

import net.sf.jasperreports.engine.JRException;
import net.sf.jasperreports.engine.JRField;

public class DataSourceX370 extends DataSourceRelatorioObservable {

	/**
	 * Starts at -1 so the first next() selects row 0. It only moves forward, as no method here
	 * resets it.
	 */
	private int index = -1;
	private Entidade20Colunas entidade20 = null;

	/**
	 * The entity must not be null, because next() reads its list without a null check. A null
	 * entity fails on the first call instead of giving an empty report.
	 */
	public DataSourceX370(Entidade20Colunas entidade) {
		entidade20 = entidade;
	}

	@Override
	public boolean next() throws JRException {
		// Returns true while index is inside the list. With an empty list the first call gives
		// index 0 and false, so the report prints no detail rows.
		index++;
		return (index < entidade20.getListaPojos().size());
	}

	@Override
	public Object getFieldValue(JRField field) throws JRException {
		// Stays null for any field name not listed below, so the report gets an empty value rather
		// than an error.
		Object value = null;
		String fieldName = field.getName();

		// Titles come from the entity itself and do not depend on the cursor, so they give the
		// same value on every row.
		if ("titulo".equals(fieldName)) {
			value = entidade20.getTituloRelatorio();
		} else if ("tituloColuna1".equals(fieldName)) {
			value = entidade20.getTituloColuna1();
		} else if ("tituloColuna2".equals(fieldName)) {
			value = entidade20.getTituloColuna2();
		} else if ("tituloColuna3".equals(fieldName)) {
			value = entidade20.getTituloColuna3();
		} else if ("tituloColuna4".equals(fieldName)) {
			value = entidade20.getTituloColuna4();
		} else if ("tituloColuna5".equals(fieldName)) {
			value = entidade20.getTituloColuna5();
		} else if ("tituloColuna6".equals(fieldName)) {
			value = entidade20.getTituloColuna6();
		} else if ("tituloColuna7".equals(fieldName)) {
			value = entidade20.getTituloColuna7();
		} else if ("tituloColuna8".equals(fieldName)) {
			value = entidade20.getTituloColuna8();
		} else if ("tituloColuna9".equals(fieldName)) {
			value = entidade20.getTituloColuna9();
		} else if ("tituloColuna10".equals(fieldName)) {
			value = entidade20.getTituloColuna10();
		} else if ("tituloColuna11".equals(fieldName)) {
			value = entidade20.getTituloColuna11();
		} else if ("tituloColuna12".equals(fieldName)) {
			value = entidade20.getTituloColuna12();
		} else if ("tituloColuna13".equals(fieldName)) {
			value = entidade20.getTituloColuna13();
		} else if ("tituloColuna14".equals(fieldName)) {
			value = entidade20.getTituloColuna14();
		} else if ("tituloColuna15".equals(fieldName)) {
			value = entidade20.getTituloColuna15();
		} else if ("tituloColuna16".equals(fieldName)) {
			value = entidade20.getTituloColuna16();
		} else if ("tituloColuna17".equals(fieldName)) {
			value = entidade20.getTituloColuna17();
		} else if ("tituloColuna18".equals(fieldName)) {
			value = entidade20.getTituloColuna18();
		} else if ("tituloColuna19".equals(fieldName)) {
			value = entidade20.getTituloColuna19();
		} else if ("tituloColuna20".equals(fieldName)) {
			value = entidade20.getTituloColuna20();
		} else if ("conteudoColuna1".equals(fieldName)) {
			value = ((pojo20Colunas) entidade20.getListaPojos().get(index)).getConteudoColuna1();
		} else if ("conteudoColuna2".equals(fieldName)) {
			value = ((pojo20Colunas) entidade20.getListaPojos().get(index)).getConteudoColuna2();
		} else if ("conteudoColuna3".equals(fieldName)) {
			value = ((pojo20Colunas) entidade20.getListaPojos().get(index)).getConteudoColuna3();
		} else if ("conteudoColuna4".equals(fieldName)) {
			value = ((pojo20Colunas) entidade20.getListaPojos().get(index)).getConteudoColuna4();
		} else if ("conteudoColuna5".equals(fieldName)) {
			value = ((pojo20Colunas) entidade20.getListaPojos().get(index)).getConteudoColuna5();
		} else if ("conteudoColuna6".equals(fieldName)) {
			value = ((pojo20Colunas) entidade20.getListaPojos().get(index)).getConteudoColuna6();
		} else if ("conteudoColuna7".equals(fieldName)) {
			value = ((pojo20Colunas) entidade20.getListaPojos().get(index)).getConteudoColuna7();
		} else if ("conteudoColuna8".equals(fieldName)) {
			value = ((pojo20Colunas) entidade20.getListaPojos().get(index)).getConteudoColuna8();
		} else if ("conteudoColuna9".equals(fieldName)) {
			value = ((pojo20Colunas) entidade20.getListaPojos().get(index)).getConteudoColuna9();
		} else if ("conteudoColuna10".equals(fieldName)) {
			value = ((pojo20Colunas) entidade20.getListaPojos().get(index)).getConteudoColuna10();
		} else if ("conteudoColuna11".equals(fieldName)) {
			value = ((pojo20Colunas) entidade20.getListaPojos().get(index)).getConteudoColuna11();
		} else if ("conteudoColuna12".equals(fieldName)) {
			value = ((pojo20Colunas) entidade20.getListaPojos().get(index)).getConteudoColuna12();
		} else if ("conteudoColuna13".equals(fieldName)) {
			value = ((pojo20Colunas) entidade20.getListaPojos().get(index)).getConteudoColuna13();
		} else if ("conteudoColuna14".equals(fieldName)) {
			value = ((pojo20Colunas) entidade20.getListaPojos().get(index)).getConteudoColuna14();
		} else if ("conteudoColuna15".equals(fieldName)) {
			value = ((pojo20Colunas) entidade20.getListaPojos().get(index)).getConteudoColuna15();
		} else if ("conteudoColuna16".equals(fieldName)) {
			value = ((pojo20Colunas) entidade20.getListaPojos().get(index)).getConteudoColuna16();
		} else if ("conteudoColuna17".equals(fieldName)) {
			value = ((pojo20Colunas) entidade20.getListaPojos().get(index)).getConteudoColuna17();
		} else if ("conteudoColuna18".equals(fieldName)) {
			value = ((pojo20Colunas) entidade20.getListaPojos().get(index)).getConteudoColuna18();
		} else if ("conteudoColuna19".equals(fieldName)) {
			value = ((pojo20Colunas) entidade20.getListaPojos().get(index)).getConteudoColuna19();
		} else if ("conteudoColuna20".equals(fieldName)) {
			// Column 20 is the last one mapped. A field named for a higher column falls through
			// and yields null.
			value = ((pojo20Colunas) entidade20.getListaPojos().get(index)).getConteudoColuna20();
		}
		return value;
	}

	/**
	 * Paging requests are accepted and ignored, and every row of the list is served regardless.
	 */
	@Override
	public void habilitarPaginacao(boolean habilitar) {
	}

	/**
	 * Also ignored: the page number has no effect on which rows next() returns.
	 */
	@Override
	public void setPaginaDaProximaRequisicao(long pagina) {
	}

}
