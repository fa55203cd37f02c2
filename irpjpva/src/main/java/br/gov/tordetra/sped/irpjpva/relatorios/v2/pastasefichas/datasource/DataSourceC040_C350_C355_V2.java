/*
 * Supplies JasperReports rows for a C040 listing from the single entity fetched through the data
 * module at construction, one row per pojo15Colunas. next() advances a shared index, and
 * getFieldValue() answers title fields from the entity and content fields from the row at that
 * index. The DS_subSub10Colunas field creates a DataSourceC350_C355 for the current row using the
 * stored data module and the row's idPai. An IndexOutOfBoundsException during construction is
 * caught without calling the handler, while other exceptions are reported; either way the source
 * then yields no rows.
 */
package br.gov.tordetra.sped.irpjpva.relatorios.v2.pastasefichas.datasource;

import br.gov.tordetra.sped.irpjpva.infra.excecao.tratador.TratadorExcecao;
import br.gov.tordetra.sped.irpjpva.relatorios.v1.pastasefichas.datasource.DataSourceC040_C350_C355;
import br.gov.tordetra.sped.irpjpva.relatorios.v1.pastasefichas.datasource.DataSourceC350_C355;
import br.gov.tordetra.sped.irpjpva.relatorios.v1.pastasefichas.entidades.Entidade15Colunas;
import br.gov.tordetra.sped.irpjpva.relatorios.v1.pastasefichas.entidades.pojo15Colunas;
import br.gov.tordetra.sped.irpjpva.relatorios.v2.pastasefichas.datamodule.IDMPastasEFichas_V2;

import net.sf.jasperreports.engine.JRException;
import net.sf.jasperreports.engine.JRField;
import net.sf.jasperreports.engine.JRRewindableDataSource;

/**
 * Same C040 row walk as the other variants; the nested source per row covers C350/C355.
 */
public class DataSourceC040_C350_C355_V2 extends DataSourceC040_C350_C355 implements JRRewindableDataSource {

	/**
	 * Current row position, read by getFieldValue() and moved only by next(); starts at -1 before
	 * any row.
	 */
	private int index = -1;

	/**
	 * Source of both the report titles and the row list; null if the constructor's fetch threw.
	 */
	private Entidade15Colunas entidade15 = null;

	/**
	 * Needed only when building the nested C350/C355 source for a row; null after a failed fetch.
	 */
	private IDMPastasEFichas_V2 dm = null;

	/**
	 * idPai is unused; the C040 entity fetched from dm supplies every row.
	 */
	public DataSourceC040_C350_C355_V2(IDMPastasEFichas_V2 dm, String idPai) {
		super(true);
		try {
			// If this throws, entidade15 stays null and next() reports no rows.
			this.entidade15 = dm.getRegistroC040_V2();
			// Assigned after the fetch, so an exception from getRegistroC040_V2 leaves dm null as
			// well.
			this.dm = dm;
		} catch (IndexOutOfBoundsException ioobe) {
		} catch (Exception e) {
			// Exceptions other than IndexOutOfBoundsException reach the handler; that one is
			// caught above with an empty block and reaches no handler.
			TratadorExcecao.getSingleton().tratarExcecao(e);
		}
	}

	/**
	 * This and setPaginaDaProximaRequisicao do nothing; the rows are always the full list fetched
	 * at construction.
	 */
	@Override
	public void habilitarPaginacao(boolean habilitar) {

	}

	@Override
	public void moveFirst() throws JRException {

	}

	@Override
	public void setPaginaDaProximaRequisicao(long pagina) {

	}

	/**
	 * index is incremented even when entidade15 is null, but the null check makes the result false
	 * in that case. With two pojos, calls return true at 0 and 1, then false at 2.
	 */
	@Override
	public boolean next() throws JRException {
		// -1 becomes 0 on the first call; false as soon as index reaches the list size.
		this.index++;

		return this.entidade15 != null && this.index < this.entidade15.getListaPojos().size();

	}

	/**
	 * Expects to be called only after next() returned true, so entidade15 is present and index is
	 * within the list. Titles are row-independent; content columns read the pojo at index.
	 */
	@Override
	public Object getFieldValue(JRField field) throws JRException {
		Object value = null;
		String fieldName = field.getName();
		if ("titulo".equals(fieldName)) {
			value = this.entidade15.getTituloRelatorio();
		} else if ("tituloColuna1".equals(fieldName)) {
			value = this.entidade15.getTituloColuna1();
		} else if ("tituloColuna2".equals(fieldName)) {
			value = this.entidade15.getTituloColuna2();
		} else if ("tituloColuna3".equals(fieldName)) {
			value = this.entidade15.getTituloColuna3();
		} else if ("tituloColuna4".equals(fieldName)) {
			value = this.entidade15.getTituloColuna4();
		} else if ("tituloColuna5".equals(fieldName)) {
			value = this.entidade15.getTituloColuna5();
		} else if ("tituloColuna6".equals(fieldName)) {
			value = this.entidade15.getTituloColuna6();
		} else if ("tituloColuna7".equals(fieldName)) {
			value = this.entidade15.getTituloColuna7();
		} else if ("tituloColuna8".equals(fieldName)) {
			value = this.entidade15.getTituloColuna8();
		} else if ("tituloColuna9".equals(fieldName)) {
			value = this.entidade15.getTituloColuna9();
		} else if ("tituloColuna10".equals(fieldName)) {
			value = this.entidade15.getTituloColuna10();
		} else if ("tituloColuna11".equals(fieldName)) {
			value = this.entidade15.getTituloColuna11();
		} else if ("conteudoColuna1".equals(fieldName)) {
			// The list element is cast to pojo15Colunas in each content branch, so any other
			// element type throws ClassCastException.
			value = ((pojo15Colunas) this.entidade15.getListaPojos().get(this.index)).getConteudoColuna1();
		} else if ("conteudoColuna2".equals(fieldName)) {
			value = ((pojo15Colunas) this.entidade15.getListaPojos().get(this.index)).getConteudoColuna2();
		} else if ("conteudoColuna3".equals(fieldName)) {
			value = ((pojo15Colunas) this.entidade15.getListaPojos().get(this.index)).getConteudoColuna3();
		} else if ("conteudoColuna4".equals(fieldName)) {
			value = ((pojo15Colunas) this.entidade15.getListaPojos().get(this.index)).getConteudoColuna4();
		} else if ("conteudoColuna5".equals(fieldName)) {
			value = ((pojo15Colunas) this.entidade15.getListaPojos().get(this.index)).getConteudoColuna5();
		} else if ("conteudoColuna6".equals(fieldName)) {
			value = ((pojo15Colunas) this.entidade15.getListaPojos().get(this.index)).getConteudoColuna6();
		} else if ("conteudoColuna7".equals(fieldName)) {
			value = ((pojo15Colunas) this.entidade15.getListaPojos().get(this.index)).getConteudoColuna7();
		} else if ("conteudoColuna8".equals(fieldName)) {
			value = ((pojo15Colunas) this.entidade15.getListaPojos().get(this.index)).getConteudoColuna8();
		} else if ("conteudoColuna9".equals(fieldName)) {
			value = ((pojo15Colunas) this.entidade15.getListaPojos().get(this.index)).getConteudoColuna9();
		} else if("conteudoColuna10".equals(fieldName)){
			// Column 10 is described through obterCampoComDescricao; the other columns are
			// returned raw.
			value = obterCampoComDescricao(fieldName, ((pojo15Colunas) this.entidade15.getListaPojos().get(this.index))
					.getConteudoColuna10());
		} else if ("conteudoColuna11".equals(fieldName)) {
			value = ((pojo15Colunas) this.entidade15.getListaPojos().get(this.index)).getConteudoColuna11();
		} else if("DS_subSub10Colunas".equals(fieldName)){
			try {
				// Built fresh for each parent row from that row's idPai; any failure is reported
				// and yields null.
				value = new DataSourceC350_C355(this.dm, ((pojo15Colunas) this.entidade15
				.getListaPojos().get(this.index)).getIdPai());
			} catch (Exception e) {
				TratadorExcecao.getSingleton().tratarExcecao(e);
			}
		}
		else if("subSub10Colunas".equals(fieldName)){
			// The subreport comes from the inherited getSub10Colunas1SubReport and not from the
			// current row.
			value = getSub10Colunas1SubReport();
		}
		
		// Unmatched field names, and a nested source that failed to build, both return null.
		return value;
	}

}
