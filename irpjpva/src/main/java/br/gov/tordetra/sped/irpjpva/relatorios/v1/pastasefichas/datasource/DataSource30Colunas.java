/*
 * Feeds a JasperReports fill with rows from an Entidade30Colunas held in memory. The engine calls
 * next() to move a cursor through the entity's pojo list, then calls getFieldValue once per field
 * of the current row. Field names are matched as fixed strings: "titulo" and "tituloColuna1" to
 * "tituloColuna30" read report-wide values from the entity itself, while "conteudoColuna1" to
 * "conteudoColuna30" read the pojo at the cursor. The cursor is the only state the two methods
 * share, so row fields are valid only after next() has returned true. The paging methods required
 * by the parent class take no action here.
 */
package br.gov.tordetra.sped.irpjpva.relatorios.v1.pastasefichas.datasource;

import br.gov.tordetra.comum.relatorio.datasource.DataSourceRelatorioObservable;
import br.gov.tordetra.sped.irpjpva.relatorios.v1.pastasefichas.entidades.Entidade30Colunas;
import br.gov.tordetra.sped.irpjpva.relatorios.v1.pastasefichas.entidades.pojo30Colunas;

import net.sf.jasperreports.engine.JRException;
import net.sf.jasperreports.engine.JRField;

public class DataSource30Colunas extends DataSourceRelatorioObservable {

	/**
	 * Cursor into the entity's pojo list. It starts at -1 so that the first next() lands on
	 * element 0, and getFieldValue reads the row at this position.
	 */
	private int index = -1;
	/**
	 * Source of both the header values and the row list. It is set once by the constructor and
	 * never replaced, so every next() call sees the same entity.
	 */
	private Entidade30Colunas entidade30 = null;

	/**
	 * The entity is stored as given, without a null check; a null entity makes the first next()
	 * throw NullPointerException when it asks for the list.
	 */
	public DataSource30Colunas(Entidade30Colunas entidade) {
		entidade30 = entidade;
	}

	/**
	 * Advances the cursor before testing it, so a list of 3 pojos gives true at positions 0, 1 and
	 * 2 and false at 3; an empty list ends the report on the first call. The list size is read
	 * again on each call rather than cached.
	 */
	@Override
	public boolean next() throws JRException {
		index++;
		return (index < entidade30.getListaPojos().size());
	}

	/**
	 * Picks the value by comparing the field name with each literal in turn, and the first match
	 * wins. A name that matches none returns null rather than throwing, so a report field with a
	 * misspelled name prints empty instead of failing the fill.
	 */
	@Override
	public Object getFieldValue(JRField field) throws JRException {
		Object value = null;

		String nomeColuna = field.getName();
		// Header fields do not depend on the cursor, so they give the same value on every row and
		// can be read even before next() has been called.
		if ("titulo".equals(nomeColuna)) {
			value = entidade30.getTituloRelatorio();
		} else if ("tituloColuna1".equals(nomeColuna)) {
			value = entidade30.getTituloColuna1();
		} else if ("tituloColuna2".equals(nomeColuna)) {
			value = entidade30.getTituloColuna2();
		} else if ("tituloColuna3".equals(nomeColuna)) {
			value = entidade30.getTituloColuna3();
		} else if ("tituloColuna4".equals(nomeColuna)) {
			value = entidade30.getTituloColuna4();
		} else if ("tituloColuna5".equals(nomeColuna)) {
			value = entidade30.getTituloColuna5();
		} else if ("tituloColuna6".equals(nomeColuna)) {
			value = entidade30.getTituloColuna6();
		} else if ("tituloColuna7".equals(nomeColuna)) {
			value = entidade30.getTituloColuna7();
		} else if ("tituloColuna8".equals(nomeColuna)) {
			value = entidade30.getTituloColuna8();
		} else if ("tituloColuna9".equals(nomeColuna)) {
			value = entidade30.getTituloColuna9();
		} else if ("tituloColuna10".equals(nomeColuna)) {
			value = entidade30.getTituloColuna10();
		} else if ("tituloColuna11".equals(nomeColuna)) {
			value = entidade30.getTituloColuna11();
		} else if ("tituloColuna12".equals(nomeColuna)) {
			value = entidade30.getTituloColuna12();
		} else if ("tituloColuna13".equals(nomeColuna)) {
			value = entidade30.getTituloColuna13();
		} else if ("tituloColuna14".equals(nomeColuna)) {
			value = entidade30.getTituloColuna14();
		} else if ("tituloColuna15".equals(nomeColuna)) {
			value = entidade30.getTituloColuna15();
		} else if ("tituloColuna16".equals(nomeColuna)) {
			value = entidade30.getTituloColuna16();
		} else if ("tituloColuna17".equals(nomeColuna)) {
			value = entidade30.getTituloColuna17();
		} else if ("tituloColuna18".equals(nomeColuna)) {
			value = entidade30.getTituloColuna18();
		} else if ("tituloColuna19".equals(nomeColuna)) {
			value = entidade30.getTituloColuna19();
		} else if ("tituloColuna20".equals(nomeColuna)) {
			value = entidade30.getTituloColuna20();
		} else if ("tituloColuna21".equals(nomeColuna)) {
			value = entidade30.getTituloColuna21();
		} else if ("tituloColuna22".equals(nomeColuna)) {
			value = entidade30.getTituloColuna22();
		} else if ("tituloColuna23".equals(nomeColuna)) {
			value = entidade30.getTituloColuna23();
		} else if ("tituloColuna24".equals(nomeColuna)) {
			value = entidade30.getTituloColuna24();
		} else if ("tituloColuna25".equals(nomeColuna)) {
			value = entidade30.getTituloColuna25();
		} else if ("tituloColuna26".equals(nomeColuna)) {
			value = entidade30.getTituloColuna26();
		} else if ("tituloColuna27".equals(nomeColuna)) {
			value = entidade30.getTituloColuna27();
		} else if ("tituloColuna28".equals(nomeColuna)) {
			value = entidade30.getTituloColuna28();
		} else if ("tituloColuna29".equals(nomeColuna)) {
			value = entidade30.getTituloColuna29();
		} else if ("tituloColuna30".equals(nomeColuna)) {
			value = entidade30.getTituloColuna30();
		} else if ("conteudoColuna1".equals(nomeColuna)) {
			value = entidade30.getListaPojos().get(index).getConteudoColuna1();
		} else if ("conteudoColuna2".equals(nomeColuna)) {
			value = entidade30.getListaPojos().get(index).getConteudoColuna2();
		} else if ("conteudoColuna3".equals(nomeColuna)) {
			value = entidade30.getListaPojos().get(index).getConteudoColuna3();
		} else if ("conteudoColuna4".equals(nomeColuna)) {
			value = entidade30.getListaPojos().get(index).getConteudoColuna4();
		} else if ("conteudoColuna5".equals(nomeColuna)) {
			value = entidade30.getListaPojos().get(index).getConteudoColuna5();
		} else if ("conteudoColuna6".equals(nomeColuna)) {
			value = entidade30.getListaPojos().get(index).getConteudoColuna6();
		} else if ("conteudoColuna7".equals(nomeColuna)) {
			value = entidade30.getListaPojos().get(index).getConteudoColuna7();
		} else if ("conteudoColuna8".equals(nomeColuna)) {
			value = entidade30.getListaPojos().get(index).getConteudoColuna8();
		} else if ("conteudoColuna9".equals(nomeColuna)) {
			value = entidade30.getListaPojos().get(index).getConteudoColuna9();
		} else if ("conteudoColuna10".equals(nomeColuna)) {
			value = entidade30.getListaPojos().get(index).getConteudoColuna10();
		} else if ("conteudoColuna11".equals(nomeColuna)) {
			value = entidade30.getListaPojos().get(index).getConteudoColuna11();
		} else if ("conteudoColuna12".equals(nomeColuna)) {
			value = entidade30.getListaPojos().get(index).getConteudoColuna12();
		} else if ("conteudoColuna13".equals(nomeColuna)) {
			value = entidade30.getListaPojos().get(index).getConteudoColuna13();
		} else if ("conteudoColuna14".equals(nomeColuna)) {
			value = entidade30.getListaPojos().get(index).getConteudoColuna14();
		} else if ("conteudoColuna15".equals(nomeColuna)) {
			value = entidade30.getListaPojos().get(index).getConteudoColuna15();
		} else if ("conteudoColuna16".equals(nomeColuna)) {
			value = entidade30.getListaPojos().get(index).getConteudoColuna16();
		} else if ("conteudoColuna17".equals(nomeColuna)) {
			value = entidade30.getListaPojos().get(index).getConteudoColuna17();
		} else if ("conteudoColuna18".equals(nomeColuna)) {
			value = entidade30.getListaPojos().get(index).getConteudoColuna18();
		} else if ("conteudoColuna19".equals(nomeColuna)) {
			value = entidade30.getListaPojos().get(index).getConteudoColuna19();
		} else if ("conteudoColuna20".equals(nomeColuna)) {
			value = entidade30.getListaPojos().get(index).getConteudoColuna20();
		} else if ("conteudoColuna21".equals(nomeColuna)) {
			value = entidade30.getListaPojos().get(index).getConteudoColuna21();
		} else if ("conteudoColuna22".equals(nomeColuna)) {
			value = entidade30.getListaPojos().get(index).getConteudoColuna22();
		} else if ("conteudoColuna23".equals(nomeColuna)) {
			value = entidade30.getListaPojos().get(index).getConteudoColuna23();
		} else if ("conteudoColuna24".equals(nomeColuna)) {
			value = entidade30.getListaPojos().get(index).getConteudoColuna24();
		} else if ("conteudoColuna25".equals(nomeColuna)) {
			value = entidade30.getListaPojos().get(index).getConteudoColuna25();
		} else if ("conteudoColuna26".equals(nomeColuna)) {
			value = entidade30.getListaPojos().get(index).getConteudoColuna26();
		} else if ("conteudoColuna27".equals(nomeColuna)) {
			value = entidade30.getListaPojos().get(index).getConteudoColuna27();
		} else if ("conteudoColuna28".equals(nomeColuna)) {
			value = entidade30.getListaPojos().get(index).getConteudoColuna28();
		} else if ("conteudoColuna29".equals(nomeColuna)) {
			value = entidade30.getListaPojos().get(index).getConteudoColuna29();
		} else if ("conteudoColuna30".equals(nomeColuna)) {
			value = entidade30.getListaPojos().get(index).getConteudoColuna30();
		}

		return value;
	}

	
	/**
	 * Paging has no effect in this source: all rows already sit in the entity's list, so the flag
	 * and the requested page are ignored.
	 */
	@Override
	public void habilitarPaginacao(boolean flag) {
	}

	@Override
	public void setPaginaDaProximaRequisicao(long pagina) {
	}
}
