/*
 * Feeds a JasperReports band with the X365 rows held in one five-column entity and, for each row,
 * a nested source of the matching X366 rows. The constructor loads the entity once from the data
 * module. After that, next() walks its pojo list with a cursor, and getFieldValue() answers titles
 * from the entity and contents from the row at the cursor. Load failures go to the shared
 * exception handler instead of propagating.
 */
package br.gov.tordetra.sped.irpjpva.relatorios.v8.pastasefichas.datasource;

import br.gov.tordetra.sped.irpjpva.infra.excecao.tratador.TratadorExcecao;
import br.gov.tordetra.sped.irpjpva.relatorios.v1.pastasefichas.datasource.DataSource5Colunas;
import br.gov.tordetra.sped.irpjpva.relatorios.v1.pastasefichas.datasource.ProvedorReportsPastasEFichas;
import br.gov.tordetra.sped.irpjpva.relatorios.v1.pastasefichas.entidades.Entidade5Colunas;
import br.gov.tordetra.sped.irpjpva.relatorios.v1.pastasefichas.entidades.pojo5Colunas;
import br.gov.tordetra.sped.irpjpva.relatorios.v8.pastasefichas.datamodule.IDMPastasEFichas_V8;

import net.sf.jasperreports.engine.JRException;
import net.sf.jasperreports.engine.JRField;
import net.sf.jasperreports.engine.JRRewindableDataSource;

public class DataSourceX365X366 extends ProvedorReportsPastasEFichas implements JRRewindableDataSource {

	/**
	 * Cursor into the pojo list; it starts before the first row so the first next() lands on index
	 * 0.
	 */
	private int index = -1;
	private Entidade5Colunas entidade5 = null;
	private IDMPastasEFichas_V8 dm = null;

	/**
	 * An IndexOutOfBoundsException from the data module, like any other exception, goes
	 * to the handler; in both cases entidade5 stays null and dm is left unset, so next() then
	 * reports no rows.
	 */
	public DataSourceX365X366(IDMPastasEFichas_V8 dm) {
		super(true);
		try {
			entidade5 = dm.getRegistroX365();
			this.dm = dm;
		} catch (IndexOutOfBoundsException e) {
			TratadorExcecao.getSingleton().tratarExcecao(e);
		} catch (Exception e) {
			TratadorExcecao.getSingleton().tratarExcecao(e);
		}
	}

	@Override
	public boolean next() throws JRException {
		// The cursor moves even when the call returns false. With three pojos, calls one to three
		// give indexes 0, 1 and 2 and return true, and the fourth reaches 3 and returns false. A
		// null entity ends the data at once.
		index++;
		return (entidade5 != null && index < entidade5.getListaPojos().size());
	}

	@Override
	public Object getFieldValue(JRField field) throws JRException {
		Object value = null;
		String fieldName = field.getName();

		// Title fields ignore the cursor and give the same value on every row. Content fields read
		// the pojo at index, so they hold only after next() has returned true.
		if ("titulo".equals(fieldName)) {
			value = entidade5.getTituloRelatorio();
		} else if ("tituloColuna1".equals(fieldName)) {
			value = entidade5.getTituloColuna1();
		} else if ("tituloColuna2".equals(fieldName)) {
			value = entidade5.getTituloColuna2();
		} else if ("tituloColuna3".equals(fieldName)) {
			value = entidade5.getTituloColuna3();
		} else if ("tituloColuna4".equals(fieldName)) {
			value = entidade5.getTituloColuna4();
		} else if ("tituloColuna5".equals(fieldName)) {
			value = entidade5.getTituloColuna5();
		} else if ("conteudoColuna1".equals(fieldName)) {
			value = ((pojo5Colunas) entidade5.getListaPojos().get(index)).getConteudoColuna1();
		} else if ("conteudoColuna2".equals(fieldName)) {
			value = ((pojo5Colunas) entidade5.getListaPojos().get(index)).getConteudoColuna2();
		} else if ("conteudoColuna3".equals(fieldName)) {
			value = ((pojo5Colunas) entidade5.getListaPojos().get(index)).getConteudoColuna3();
		} else if ("conteudoColuna4".equals(fieldName)) {
			value = ((pojo5Colunas) entidade5.getListaPojos().get(index)).getConteudoColuna4();
		} else if ("conteudoColuna5".equals(fieldName)) {
			value = ((pojo5Colunas) entidade5.getListaPojos().get(index)).getConteudoColuna5();
		} else if ("DS_subSub10Colunas".equals(fieldName)) {
			// Builds the subreport source from the X366 records whose parent is the current row's
			// getIdPai(). On failure the handler is called and the field yields null.
			try {
				value = new DataSource5Colunas(dm.getRegistroX366(((pojo5Colunas) entidade5.getListaPojos().get(index)).getIdPai()));
			} catch (Exception e) {
				TratadorExcecao.getSingleton().tratarExcecao(e);
			}
		} else if ("subSub10Colunas".equals(fieldName)) {
			value = getSub5ColunasCDVDescricaoTerceiraColuna();
		}
		// Field names not matched above yield null.
		return value;
	}

	@Override
	public void moveFirst() throws JRException {
	}

	@Override
	public void habilitarPaginacao(boolean habilitar) {
	}

	@Override
	public void setPaginaDaProximaRequisicao(long pagina) {
	}
}
