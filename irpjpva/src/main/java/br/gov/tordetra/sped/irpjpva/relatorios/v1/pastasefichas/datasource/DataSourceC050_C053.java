/*
 * Feeds a JasperReports report from one Entidade10Colunas loaded by dm.getRegistroC050(idPai). The
 * engine calls next() to step a cursor through the entity's list of pojo10Colunas rows, and calls
 * getFieldValue() to read each field by name. Title fields come from the entity itself, and
 * content fields come from the row under the cursor. The DS_subSub10Colunas field wraps
 * dm.getRegistroC053, keyed by the current row's getIdPai(), in a new DataSource10Colunas. Because
 * the cursor and the loaded entity are shared state, row fields can only be read after next() has
 * returned true.
 */
package br.gov.tordetra.sped.irpjpva.relatorios.v1.pastasefichas.datasource;

import br.gov.tordetra.sped.irpjpva.infra.excecao.tratador.TratadorExcecao;
import br.gov.tordetra.sped.irpjpva.relatorios.v1.pastasefichas.datamodule.IDMPastasEFichas;
import br.gov.tordetra.sped.irpjpva.relatorios.v1.pastasefichas.entidades.Entidade10Colunas;
import br.gov.tordetra.sped.irpjpva.relatorios.v1.pastasefichas.entidades.pojo10Colunas;

import net.sf.jasperreports.engine.JRException;
import net.sf.jasperreports.engine.JRField;
import net.sf.jasperreports.engine.JRRewindableDataSource;

public class DataSourceC050_C053 extends ProvedorReportsPastasEFichas implements JRRewindableDataSource {

	/**
	 * Cursor into entidade10's pojo list; -1 means before the first row, so the first next() lands
	 * on 0.
	 */
	private int index = -1;
	private Entidade10Colunas entidade10 = null;
	/**
	 * Kept so that each row can build its child source; it is assigned only after getRegistroC050
	 * returns without throwing, so it stays null if the lookup fails.
	 */
	private IDMPastasEFichas dm = null;

	public DataSourceC050_C053(IDMPastasEFichas dm, String idPai) {
		super(true);
		// An IndexOutOfBoundsException from the lookup is dropped without being reported, while
		// any other exception goes to the shared TratadorExcecao; in both cases entidade10 and dm
		// keep their null defaults.
		try {
			entidade10 = dm.getRegistroC050(idPai);
			this.dm = dm;
		} catch (IndexOutOfBoundsException e) {
		} catch (Exception e) {
			TratadorExcecao.getSingleton().tratarExcecao(e);
		}
	}

	public void moveFirst() throws JRException {
	}

	/**
	 * Advances first, then compares, so with three pojos the calls return true at index 0, 1 and 2
	 * and false at 3; the list size is read again on each call.
	 */
	public boolean next() throws JRException {
		index++;
		return (index < entidade10.getListaPojos().size());
	}

	public Object getFieldValue(JRField field) throws JRException {
		Object value = null;

		String fieldName = field.getName();
		// Names are matched exactly. titulo and tituloColuna1 to 10 read the entity and ignore the
		// cursor, conteudoColuna1 to 10 read the pojo at index, and an unmatched name returns
		// null.
		if ("titulo".equals(fieldName))
			value = entidade10.getTituloRelatorio();
		else if ("tituloColuna1".equals(fieldName))
			value = entidade10.getTituloColuna1();
		else if ("tituloColuna2".equals(fieldName))
			value = entidade10.getTituloColuna2();
		else if ("tituloColuna3".equals(fieldName))
			value = entidade10.getTituloColuna3();
		else if ("tituloColuna4".equals(fieldName))
			value = entidade10.getTituloColuna4();
		else if ("tituloColuna5".equals(fieldName))
			value = entidade10.getTituloColuna5();

		else if ("tituloColuna6".equals(fieldName))
			value = entidade10.getTituloColuna6();
		else if ("tituloColuna7".equals(fieldName))
			value = entidade10.getTituloColuna7();
		else if ("tituloColuna8".equals(fieldName))
			value = entidade10.getTituloColuna8();
		else if ("tituloColuna9".equals(fieldName))
			value = entidade10.getTituloColuna9();
		else if ("tituloColuna10".equals(fieldName))
			value = entidade10.getTituloColuna10();

		else if ("conteudoColuna1".equals(fieldName))
			value = ((pojo10Colunas) entidade10.getListaPojos().get(index)).getConteudoColuna1();
		else if ("conteudoColuna2".equals(fieldName))
			value = ((pojo10Colunas) entidade10.getListaPojos().get(index)).getConteudoColuna2();
		else if ("conteudoColuna3".equals(fieldName))
			value = ((pojo10Colunas) entidade10.getListaPojos().get(index)).getConteudoColuna3();
		else if ("conteudoColuna4".equals(fieldName))
			value = ((pojo10Colunas) entidade10.getListaPojos().get(index)).getConteudoColuna4();
		else if ("conteudoColuna5".equals(fieldName))
			value = ((pojo10Colunas) entidade10.getListaPojos().get(index)).getConteudoColuna5();

		else if ("conteudoColuna6".equals(fieldName))
			value = ((pojo10Colunas) entidade10.getListaPojos().get(index)).getConteudoColuna6();
		else if ("conteudoColuna7".equals(fieldName))
			value = ((pojo10Colunas) entidade10.getListaPojos().get(index)).getConteudoColuna7();
		else if ("conteudoColuna8".equals(fieldName))
			value = ((pojo10Colunas) entidade10.getListaPojos().get(index)).getConteudoColuna8();
		else if ("conteudoColuna9".equals(fieldName))
			value = ((pojo10Colunas) entidade10.getListaPojos().get(index)).getConteudoColuna9();
		else if ("conteudoColuna10".equals(fieldName))
			value = ((pojo10Colunas) entidade10.getListaPojos().get(index)).getConteudoColuna10();

		else if ("DS_subSub10Colunas".equals(fieldName)) {
			// A new child source is created on every request for this field, fed with the C053
			// record for the current row's getIdPai(); if building it throws, the handler is
			// called and the value stays null.
			try {
				value = new DataSource10Colunas(dm.getRegistroC053(((pojo10Colunas) entidade10.getListaPojos().get(index)).getIdPai()));
			} catch (Exception e) {
				TratadorExcecao.getSingleton().tratarExcecao(e);
			}
		} else if ("subSub10Colunas".equals(fieldName)) {
			// Taken from the ProvedorReportsPastasEFichas superclass; this class adds nothing to
			// it.
			value = getSubReport10Colunas();
		}

		return value;
	}

	/**
	 * Accepts the paging flag and does nothing with it; rows are read from the whole list loaded
	 * in the constructor.
	 */
	public void habilitarPaginacao(boolean habilitar) {
	}

	/**
	 * The requested page number is ignored as well.
	 */
	public void setPaginaDaProximaRequisicao(long pagina) {
	}

}
