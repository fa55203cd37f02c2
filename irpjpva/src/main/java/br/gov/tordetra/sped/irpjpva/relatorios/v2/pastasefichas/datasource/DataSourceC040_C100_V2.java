/*
 * Serves the rows of a version-2 C040 entity to a JasperReports fill, one pojo per row. The
 * constructor loads the entity from the data module once. next() then moves a shared index through
 * the entity's pojo list, and getFieldValue reads header titles from the entity and cell values
 * from the pojo at that index. For each row it can also build a nested data source of C100
 * records, keyed by that row's parent id, so C100 detail is filled under each C040 line.
 */
package br.gov.tordetra.sped.irpjpva.relatorios.v2.pastasefichas.datasource;

import br.gov.tordetra.sped.irpjpva.infra.excecao.tratador.TratadorExcecao;
import br.gov.tordetra.sped.irpjpva.relatorios.v1.pastasefichas.datasource.DataSource10Colunas;
import br.gov.tordetra.sped.irpjpva.relatorios.v1.pastasefichas.datasource.DataSourceC040_C100;
import br.gov.tordetra.sped.irpjpva.relatorios.v1.pastasefichas.entidades.Entidade15Colunas;
import br.gov.tordetra.sped.irpjpva.relatorios.v1.pastasefichas.entidades.pojo15Colunas;
import br.gov.tordetra.sped.irpjpva.relatorios.v2.pastasefichas.datamodule.IDMPastasEFichas_V2;

import net.sf.jasperreports.engine.JRException;
import net.sf.jasperreports.engine.JRField;
import net.sf.jasperreports.engine.JRRewindableDataSource;

public class DataSourceC040_C100_V2 extends DataSourceC040_C100 implements JRRewindableDataSource {

	/**
	 * Row cursor. It starts at -1 so the first next() lands on row 0, and content fields may only
	 * be read after next() has returned true.
	 */
	private int index = -1;

	private Entidade15Colunas entidade15 = null;

	private IDMPastasEFichas_V2 dm = null;

	/**
	 * If getRegistroC040_V2 throws, entidade15 stays null and dm is not stored, so next()
	 * reports no rows.
	 */
	public DataSourceC040_C100_V2(IDMPastasEFichas_V2 dm, String idPai) {
		super(true);
		try {
			this.entidade15 = dm.getRegistroC040_V2();
			this.dm = dm;
		} catch (IndexOutOfBoundsException ioobe) {
		} catch (Exception e) {
			// Other failures go to the shared handler instead of propagating, so the constructor
			// does not rethrow them.
			TratadorExcecao.getSingleton().tratarExcecao(e);
		}
	}

	@Override
	public void habilitarPaginacao(boolean habilitar) {

	}

	@Override
	public void moveFirst() throws JRException {

	}

	@Override
	public void setPaginaDaProximaRequisicao(long pagina) {

	}

	@Override
	public boolean next() throws JRException {
		// The index is incremented before the check, so each call consumes a row. With two pojos,
		// calls return true for indices 0 and 1 and false at index 2. With a null entity or an
		// empty list, the first call returns false.
		this.index++;

		return this.entidade15 != null && this.index < this.entidade15.getListaPojos().size();

	}

	@Override
	public Object getFieldValue(JRField field) throws JRException {
		// Field names not matched below yield null.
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
			// Only column 10 goes through obterCampoComDescricao, with the field name as the
			// column key. The other content columns return the pojo value unchanged.
			value = obterCampoComDescricao(fieldName, ((pojo15Colunas) this.entidade15.getListaPojos().get(this.index))
					.getConteudoColuna10());
		} else if ("conteudoColuna11".equals(fieldName)) {
			value = ((pojo15Colunas) this.entidade15.getListaPojos().get(this.index)).getConteudoColuna11();
		} else if("DS_subSub10Colunas".equals(fieldName)){
			try {
				// A new DataSource10Colunas is built on every read of this field, from the C100
				// records for the current row's getIdPai. If that lookup throws, the handler is
				// called and null is returned.
				value = new DataSource10Colunas(this.dm.getRegistroC100(((pojo15Colunas) this.entidade15
				.getListaPojos().get(this.index)).getIdPai()));
			} catch (Exception e) {
				TratadorExcecao.getSingleton().tratarExcecao(e);
			}
		}
		else if("subSub10Colunas".equals(fieldName)){
			// Delegates to the inherited getSub10Colunas1SubReport, so the value does not depend
			// on the current row.
			value = getSub10Colunas1SubReport();
		}

		return value;
	}

}
