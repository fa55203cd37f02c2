/*
 * Feeds a JasperReports report with the X370 register. The constructor loads one Entidade20Colunas
 * from the data module and keeps the module for later lookups. The report engine then calls next()
 * to step a forward-only cursor over the entity's pojo list and getFieldValue() to read fields by
 * name. Title fields come from the entity itself. Content fields come from the pojo at the cursor.
 * One field builds a nested ten-column data source from the X371 records whose parent id is the
 * current pojo's getIdPai(); another returns the subreport object this class inherits.
 */
package br.gov.tordetra.sped.irpjpva.relatorios.v8.pastasefichas.datasource;

import br.gov.tordetra.sped.irpjpva.infra.excecao.tratador.TratadorExcecao;
import br.gov.tordetra.sped.irpjpva.relatorios.v1.pastasefichas.datasource.DataSource10Colunas;
import br.gov.tordetra.sped.irpjpva.relatorios.v1.pastasefichas.datasource.ProvedorReportsPastasEFichas;
import br.gov.tordetra.sped.irpjpva.relatorios.v1.pastasefichas.entidades.Entidade20Colunas;
import br.gov.tordetra.sped.irpjpva.relatorios.v1.pastasefichas.entidades.pojo20Colunas;
import br.gov.tordetra.sped.irpjpva.relatorios.v8.pastasefichas.datamodule.IDMPastasEFichas_V8;

import net.sf.jasperreports.engine.JRException;
import net.sf.jasperreports.engine.JRField;
import net.sf.jasperreports.engine.JRRewindableDataSource;

/**
 * Master data source for the X370 register: one row per pojo20Colunas, each row opening a nested
 * ten-column data source with the X371 records linked to that row.
 */
public class DataSourceX370X371 extends ProvedorReportsPastasEFichas implements JRRewindableDataSource {

	/**
	 * Starts at -1 so the first next() moves to row 0.
	 */
	private int index = -1;
	/**
	 * Holds the report and column titles plus the row list. next() checks it for null, but
	 * getFieldValue() reads it without a check, so fields may only be read after next() has
	 * returned true.
	 */
	private Entidade20Colunas entidade20 = null;
	/**
	 * Kept so that getFieldValue() can fetch X371 children for each row on demand, instead of
	 * loading them all in the constructor.
	 */
	private IDMPastasEFichas_V8 dm = null;

	/**
	 * IndexOutOfBoundsException is dropped silently and other exceptions go to the handler; either
	 * way entidade20 stays null and dm is not set, so next() reports no rows.
	 */
	public DataSourceX370X371(IDMPastasEFichas_V8 dm) {
		super(true);
		try {
			// The load happens first, so if getRegistroX370 throws, the assignment to this.dm
			// below it is skipped.
			entidade20 = dm.getRegistroX370();
			this.dm = dm;
		} catch (IndexOutOfBoundsException e) {

		} catch (Exception e) {
			TratadorExcecao.getSingleton().tratarExcecao(e);
		}
	}

	@Override
	public boolean next() throws JRException {
		// With 2 pojos, next() returns true at index 0 and 1 and false at 2; the index keeps
		// growing on each further call.
		index++;
		// The && short-circuits, so a null entity returns false before getListaPojos() is called.
		// With an entity that failed to load, the first next() returns false and no row is
		// rendered.
		return (entidade20 != null && index < entidade20.getListaPojos().size());
	}

	@Override
	public Object getFieldValue(JRField field) throws JRException {
		// Any field name not matched below falls through and is returned as null.
		Object value = null;
		String fieldName = field.getName();

		// Title fields are row-independent; content fields read the pojo at the current index and
		// so need a prior successful next().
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
			// Each content branch casts the list element to pojo20Colunas and reads it at the
			// current index. An index of -1 or one past the end throws IndexOutOfBoundsException,
			// which is not caught here and leaves the method.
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
			value = ((pojo20Colunas) entidade20.getListaPojos().get(index)).getConteudoColuna20();
		} else if ("DS_subSub10Colunas".equals(fieldName)) {
			try {
				// A new DataSource10Colunas is created on every read of this field. For example,
				// at index 1 the pojo's getIdPai() selects the X371 records passed to
				// getRegistroX371, and the nested source iterates only those.
				value = new DataSource10Colunas(dm.getRegistroX371(((pojo20Colunas) entidade20.getListaPojos().get(index)).getIdPai()));
			} catch (Exception e) {
				// On any failure, including a bad index or an error from the data module, the
				// handler is called and value stays null. That row then gets no nested data
				// source.
				TratadorExcecao.getSingleton().tratarExcecao(e);
			}
		} else if ("subSub10Colunas".equals(fieldName)) {
			// Unlike the other fields, this does not depend on the current row. The same inherited
			// subreport value is returned whatever the index is.
			value = getSubReport10Colunas();
		}
		return value;
	}

	/**
	 * Left empty: the index is not reset, so after a rewind next() keeps returning false.
	 */
	@Override
	public void moveFirst() throws JRException {
	}

	/**
	 * Empty override: the enabling flag is ignored, and every pojo of the entity is served in one
	 * pass.
	 */
	@Override
	public void habilitarPaginacao(boolean habilitar) {
	}

	/**
	 * Empty override: the requested page number is ignored, so the rows served do not change with
	 * it.
	 */
	@Override
	public void setPaginaDaProximaRequisicao(long pagina) {
	}
}
