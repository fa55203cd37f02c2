/*
 * Feeds a JasperReports report with the rows of one fifteen-column entity, fetched once from the
 * V7 data module. The constructor loads the entity, next() walks its row list by index, and
 * getFieldValue() answers header fields from the entity and content fields from the row at the
 * current index. For each row it can also build a nested C350/C355 data source from the module and
 * that row's getIdPai(), paired with an inherited subreport, so the report can print a sub-table
 * per row.
 */
package br.gov.tordetra.sped.irpjpva.relatorios.v7.pastasefichas.datasource;

import br.gov.tordetra.sped.irpjpva.infra.excecao.tratador.TratadorExcecao;
import br.gov.tordetra.sped.irpjpva.relatorios.v1.pastasefichas.datasource.DataSourceC040_C350_C355;
import br.gov.tordetra.sped.irpjpva.relatorios.v1.pastasefichas.datasource.DataSourceC350_C355;
import br.gov.tordetra.sped.irpjpva.relatorios.v1.pastasefichas.entidades.Entidade15Colunas;
import br.gov.tordetra.sped.irpjpva.relatorios.v1.pastasefichas.entidades.pojo15Colunas;
import br.gov.tordetra.sped.irpjpva.relatorios.v7.pastasefichas.datamodule.IDMPastasEFichas_V7;

import net.sf.jasperreports.engine.JRException;
import net.sf.jasperreports.engine.JRField;
import net.sf.jasperreports.engine.JRRewindableDataSource;

public class DataSourceC040_C350_C355_V7 extends DataSourceC040_C350_C355 implements JRRewindableDataSource {

	/**
	 * Current row position; it starts at -1 so the first next() moves to row 0.
	 */
	private int index = -1;
	private Entidade15Colunas entidade15 = null;
	/**
	 * Kept only to build the nested per-row data sources; it stays null if loading the entity
	 * failed.
	 */
	private IDMPastasEFichas_V7 dm = null;

	/**
	 * The idPai argument is not used; the rows come from getRegistroC040_V2() alone.
	 */
	public DataSourceC040_C350_C355_V7(IDMPastasEFichas_V7 dm, String idPai) {
		super(true);
		try {
			// If this call throws, entidade15 and dm stay null and the later next() call
			// reports zero rows.
			this.entidade15 = dm.getRegistroC040_V2();
			this.dm = dm;
		} catch (IndexOutOfBoundsException excecao) {
			// Nao retornou registro
		} catch (Exception excecaoInesperada) {
			// Any other failure goes to the shared exception handler, and the source is left
			// empty, as in the no-record case.
			TratadorExcecao.getSingleton().tratarExcecao(excecaoInesperada);
		}
	}

	@Override
	public boolean next() throws JRException {
		// Advances before checking, so with three rows the calls see index 0, 1 and 2 and return
		// true, and the fourth call sees 3 and returns false; a null entity always yields false.
		index++;
		return this.entidade15 != null && index < this.entidade15.getListaPojos().size();
	}

	@Override
	public Object getFieldValue(JRField jrField) throws JRException {
		// Precondition: next() has returned true, since content fields read the list at index and
		// header fields read entidade15 directly. Unknown field names fall through and return
		// null.
		Object value = null;
		String fieldName = jrField.getName();
		// Title fields come from the entity itself, so they are the same on every row.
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
		} else if ("tituloColuna12".equals(fieldName)) {
			value = this.entidade15.getTituloColuna12();
		} else if ("tituloColuna13".equals(fieldName)) {
			value = this.entidade15.getTituloColuna13();
		} else if ("tituloColuna14".equals(fieldName)) {
			value = this.entidade15.getTituloColuna14();
		} else if ("tituloColuna15".equals(fieldName)) {
			value = this.entidade15.getTituloColuna15();
		} else if ("conteudoColuna1".equals(fieldName)) {
			value = ((pojo15Colunas) this.entidade15.getListaPojos().get(index)).getConteudoColuna1();
		} else if ("conteudoColuna2".equals(fieldName)) {
			value = ((pojo15Colunas) this.entidade15.getListaPojos().get(index)).getConteudoColuna2();
		} else if ("conteudoColuna3".equals(fieldName)) {
			value = ((pojo15Colunas) this.entidade15.getListaPojos().get(index)).getConteudoColuna3();
		} else if ("conteudoColuna4".equals(fieldName)) {
			value = ((pojo15Colunas) this.entidade15.getListaPojos().get(index)).getConteudoColuna4();
		} else if ("conteudoColuna5".equals(fieldName)) {
			value = ((pojo15Colunas) this.entidade15.getListaPojos().get(index)).getConteudoColuna5();
		} else if ("conteudoColuna6".equals(fieldName)) {
			value = ((pojo15Colunas) this.entidade15.getListaPojos().get(index)).getConteudoColuna6();
		} else if ("conteudoColuna7".equals(fieldName)) {
			value = ((pojo15Colunas) this.entidade15.getListaPojos().get(index)).getConteudoColuna7();
		} else if ("conteudoColuna8".equals(fieldName)) {
			value = ((pojo15Colunas) this.entidade15.getListaPojos().get(index)).getConteudoColuna8();
		} else if ("conteudoColuna9".equals(fieldName)) {
			value = ((pojo15Colunas) this.entidade15.getListaPojos().get(index)).getConteudoColuna9();
		} else if ("conteudoColuna10".equals(fieldName)) {
			// Column 10 alone is passed through the inherited obterCampoComDescricao, together
			// with its field name, before being returned.
			value = obterCampoComDescricao(fieldName, ((pojo15Colunas) this.entidade15.getListaPojos().get(index)).getConteudoColuna10());
		} else if ("conteudoColuna11".equals(fieldName)) {
			value = ((pojo15Colunas) this.entidade15.getListaPojos().get(index)).getConteudoColuna11();
		} else if ("conteudoColuna12".equals(fieldName)) {
			value = ((pojo15Colunas) this.entidade15.getListaPojos().get(index)).getConteudoColuna12();
		} else if ("conteudoColuna13".equals(fieldName)) {
			value = ((pojo15Colunas) this.entidade15.getListaPojos().get(index)).getConteudoColuna13();
		} else if ("conteudoColuna14".equals(fieldName)) {
			value = ((pojo15Colunas) this.entidade15.getListaPojos().get(index)).getConteudoColuna14();
		} else if ("conteudoColuna15".equals(fieldName)) {
			value = ((pojo15Colunas) this.entidade15.getListaPojos().get(index)).getConteudoColuna15();
		} else if ("DS_subSub10Colunas".equals(fieldName)) {
			try {
				// Each row gets a fresh nested source keyed by that row's getIdPai(), using the
				// module kept by the constructor.
				value = new DataSourceC350_C355(dm, ((pojo15Colunas) this.entidade15.getListaPojos().get(index)).getIdPai());
			} catch (Exception e) {
				// A failure here is reported to the handler, and the field returns null.
				TratadorExcecao.getSingleton().tratarExcecao(e);
			}
		} else if ("subSub10Colunas".equals(fieldName)) {
			// Returns the inherited subreport used for the per-row sub-table.
			value = getSub10Colunas1SubReport();
		}
		return value;
	}

	/**
	 * Paging settings are accepted and ignored; rows are served only through next().
	 */
	@Override
	public void habilitarPaginacao(boolean habilitar) {
	}

	@Override
	public void setPaginaDaProximaRequisicao(long pagina) {
	}

	@Override
	public void moveFirst() throws JRException {
	}

}
