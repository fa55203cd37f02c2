/*
 * Adapts an Entidade20Colunas to the JasperReports data-source contract so a report with up to
 * twenty columns can be filled. The entity supplies two kinds of data. Its title getters give the
 * report title and twenty column headings, which are the same for every record. Its pojo list
 * gives the records, each a pojo20Colunas with twenty content values. The engine drives the class
 * by calling next to advance the index into that list, then getFieldValue for every field it
 * needs. Header fields resolve whatever the index is, but content fields resolve against the
 * element at the index. The index is instance state that is never reset, so each instance supports
 * a single forward pass.
 */
package br.gov.tordetra.sped.irpjpva.relatorios.v1.pastasefichas.datasource;

import br.gov.tordetra.comum.relatorio.datasource.DataSourceRelatorioObservable;
import br.gov.tordetra.sped.irpjpva.relatorios.v1.pastasefichas.entidades.Entidade20Colunas;
import br.gov.tordetra.sped.irpjpva.relatorios.v1.pastasefichas.entidades.pojo20Colunas;

import net.sf.jasperreports.engine.JRException;
import net.sf.jasperreports.engine.JRField;

public class DataSource20Colunas extends DataSourceRelatorioObservable {

	/**
	 * Position of the current record in getListaPojos(). It starts one before the first element so
	 * that the first advance lands on 0.
	 */
	private int index = -1;

	/**
	 * Source of both the header values and the record list. It is set once by the constructor and
	 * must be non-null before next() or getFieldValue is called.
	 */
	private Entidade20Colunas entidade20 = null;

	/**
	 * No copy is taken, so the data seen during the fill is the entity's list as it stands at each
	 * call.
	 */
	public DataSource20Colunas(Entidade20Colunas entidade) {
		this.entidade20 = entidade;
	}

	/**
	 * Paging is a no-op; all records are exposed through next() in one run.
	 */
	@Override
	public void habilitarPaginacao(boolean habilitar) {	}

	/**
	 * The page number is ignored and does not move the index.
	 */
	@Override
	public void setPaginaDaProximaRequisicao(long pagina) {	}

	@Override
	public boolean next() throws JRException {
		// Advance first, then test. With a list of 20 records, calls 1 to 20 return true with
		// index 0 to 19, and call 21 returns false with index 20. With an empty list the very
		// first call returns false. Size is re-read each time rather than cached.
		index++;
		return (index < entidade20.getListaPojos().size());
	}

	@Override
	public Object getFieldValue(JRField field) throws JRException {
		Object value = null;
		String fieldName = field.getName();

		// Matching is an exact, case-sensitive comparison with the field name from the compiled
		// report; a name differing only in case maps to null.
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
			// From here on the value depends on the index. It is only valid while the last next()
			// returned true, that is 0 <= index < size. Outside that range get throws
			// IndexOutOfBoundsException. The cast requires every element of the list to be a
			// pojo20Colunas, otherwise ClassCastException is thrown.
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
			// conteudoColuna20 is the highest mapped column; any higher-numbered name has no
			// branch and yields null.
			value = ((pojo20Colunas) entidade20.getListaPojos().get(index)).getConteudoColuna20();
		}

		// Null is returned for any unmatched field name, because value keeps its initial null.
		return value;
	}

}
