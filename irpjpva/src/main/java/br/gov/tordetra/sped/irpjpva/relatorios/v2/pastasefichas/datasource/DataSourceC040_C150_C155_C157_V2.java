/*
 * Supplies JasperReports rows for a C040 listing, one row per pojo15Colunas in the entity fetched
 * once at construction from the data module. The engine calls next() to advance the shared index
 * and then getFieldValue() to read report and column titles from the entity and column contents
 * from the row at that index. For each row, the DS_subSub10Colunas field builds a nested
 * DataSourceC150_C155 from the stored data module and that row's idPai. Any exception from the
 * constructor's fetch goes to the exception handler and leaves the source with no rows.
 */
package br.gov.tordetra.sped.irpjpva.relatorios.v2.pastasefichas.datasource;

import br.gov.tordetra.sped.irpjpva.infra.excecao.tratador.TratadorExcecao;
import br.gov.tordetra.sped.irpjpva.relatorios.v1.pastasefichas.datasource.DataSourceC040_C150_C155_C157;
import br.gov.tordetra.sped.irpjpva.relatorios.v1.pastasefichas.datasource.DataSourceC150_C155;
import br.gov.tordetra.sped.irpjpva.relatorios.v1.pastasefichas.entidades.Entidade15Colunas;
import br.gov.tordetra.sped.irpjpva.relatorios.v1.pastasefichas.entidades.pojo15Colunas;
import br.gov.tordetra.sped.irpjpva.relatorios.v2.pastasefichas.datamodule.IDMPastasEFichas_V2;

import net.sf.jasperreports.engine.JRException;
import net.sf.jasperreports.engine.JRField;
import net.sf.jasperreports.engine.JRRewindableDataSource;

/**
 * Same C040 row walk as the C100 variant, but each row's nested source covers C150/C155 instead.
 */
public class DataSourceC040_C150_C155_C157_V2 extends DataSourceC040_C150_C155_C157 implements JRRewindableDataSource {

	/**
	 * Position of the current row in the pojo list, shared by next() and getFieldValue(); -1 means
	 * no row has been read yet.
	 */
	private int index = -1;

	/**
	 * Holds both the titles, which are the same for every row, and the list of row pojos.
	 */
	private Entidade15Colunas entidade15 = null;

	/**
	 * Kept only for building nested sources per row; stays null when the C040 fetch failed.
	 */
	private IDMPastasEFichas_V2 dm = null;

	/**
	 * idPai is ignored; rows always come from the data module's C040 entity.
	 */
	public DataSourceC040_C150_C155_C157_V2(IDMPastasEFichas_V2 dm, String idPai) {
		super(true);
		try {
			// A failed fetch leaves entidade15 null, and next() then reports no rows.
			this.entidade15 = dm.getRegistroC040_V2();
			this.dm = dm;
		} catch (IndexOutOfBoundsException ioobe) {
			// An IndexOutOfBoundsException from the fetch is reported to the handler like any
			// other exception.
			TratadorExcecao.getSingleton().tratarExcecao(ioobe);
		} catch (Exception e) {
			TratadorExcecao.getSingleton().tratarExcecao(e);
		}
	}

	/**
	 * Paging settings have no effect here, since every row comes from the one list fetched in the
	 * constructor.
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
	 * When entidade15 is null, index is left at -1 and is never advanced. With three pojos,
	 * successive calls return true at index 0, 1 and 2, then false once index reaches 3.
	 */
	@Override
	public boolean next() throws JRException {
		// The first call moves from -1 to 0; an empty list ends iteration at once.
		if (this.entidade15 == null) {
			return false;
		}
		this.index++;

		return this.index < this.entidade15.getListaPojos().size();

	}

	/**
	 * Relies on next() having just returned true, as the engine does, so entidade15 is non-null
	 * and index points at a valid row. Title fields ignore index and give the same value on every
	 * row.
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
			// Each content branch casts the list element to pojo15Colunas, so an element of
			// another type would throw ClassCastException here.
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
			// Column 10 is the only content field passed through obterCampoComDescricao.
			value = obterCampoComDescricao(fieldName, ((pojo15Colunas) this.entidade15.getListaPojos().get(this.index))
					.getConteudoColuna10());
		} else if ("conteudoColuna11".equals(fieldName)) {
			value = ((pojo15Colunas) this.entidade15.getListaPojos().get(this.index)).getConteudoColuna11();
		} else if("DS_subSub10Colunas".equals(fieldName)){
			try {
				// The nested source receives the whole data module plus the current row's idPai,
				// so it filters by the parent row itself.
				value = new DataSourceC150_C155(this.dm, ((pojo15Colunas) this.entidade15
				.getListaPojos().get(this.index)).getIdPai());
			} catch (Exception e) {
				// Exceptions are handed to the handler rather than rethrown, leaving the field
				// null for this row.
				TratadorExcecao.getSingleton().tratarExcecao(e);
			}
		}
		else if("subSub10Colunas".equals(fieldName)){
			// The subreport object comes from the inherited getSub10Colunas1SubReport, not from
			// the current row's data.
			value = getSub10Colunas1SubReport();
		}
		
		// Null when the field name matches no branch or when the nested source could not be built.
		return value;
	}

}
