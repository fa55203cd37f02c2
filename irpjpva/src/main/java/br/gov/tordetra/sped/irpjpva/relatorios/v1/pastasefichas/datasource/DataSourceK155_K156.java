/*
 * Serves the middle level of the K030 report built by DataSourceK030_K155_K156. It is a
 * JasperReports data source over the K155 records that belong to one parent id. The constructor
 * loads those records once, and the engine steps through them with next() and getFieldValue().
 * Each row's DS_subSub10Colunas field wraps the K156 records found by that row's getIdPai() in a
 * DataSource10Colunas. The matching subreport comes from the inherited getSubReport10Colunas().
 */
package br.gov.tordetra.sped.irpjpva.relatorios.v1.pastasefichas.datasource;

import br.gov.tordetra.sped.irpjpva.infra.excecao.tratador.TratadorExcecao;
import br.gov.tordetra.sped.irpjpva.relatorios.v1.pastasefichas.datamodule.IDMPastasEFichas;
import br.gov.tordetra.sped.irpjpva.relatorios.v1.pastasefichas.entidades.Entidade10Colunas;
import br.gov.tordetra.sped.irpjpva.relatorios.v1.pastasefichas.entidades.pojo10Colunas;

import net.sf.jasperreports.engine.JRException;
import net.sf.jasperreports.engine.JRField;
import net.sf.jasperreports.engine.JRRewindableDataSource;

public class DataSourceK155_K156 extends ProvedorReportsPastasEFichas
		implements
			JRRewindableDataSource {

	/**
	 * Row cursor; it starts before the first row so the first next() selects row 0.
	 */
	private int index = -1;
	private Entidade10Colunas entidade10 = null;
	/**
	 * Kept for the per-row K156 lookup; it is set after the K155 read, so it stays null if that
	 * read fails.
	 */
	private IDMPastasEFichas dm = null;

	public DataSourceK155_K156(IDMPastasEFichas dm, String idPai) {

		super(true);

		try {
			// idPai selects which K155 records are loaded. An IndexOutOfBoundsException here is
			// dropped by the empty catch and leaves entidade10 null; other exceptions go to the
			// shared handler.
			this.entidade10 = dm.getRegistroK155(idPai);

			this.dm = dm;
		} catch (IndexOutOfBoundsException ie) {
		} catch (Exception e1) {
			TratadorExcecao.getSingleton().tratarExcecao(e1);
		}

	}

	public boolean next() throws JRException {
		index++;

		// The null check turns a failed load into an empty sequence. With 3 records, the calls
		// return true at index 0, 1 and 2 and false at 3.
		return entidade10 != null && index < entidade10.getListaPojos().size();
	}

	public void habilitarPaginacao(boolean habilitar) {

	}

	/**
	 * Page selection has no effect here; the body is empty.
	 */
	public void setPaginaDaProximaRequisicao(long pagina) {

	}

	/**
	 * Unmatched names yield null. Titles come from the entity, while content and child fields use
	 * the row at index.
	 */
	public Object getFieldValue(JRField jrField) throws JRException {
		Object value = null;
		String fieldName = jrField.getName();

		if ("titulo".equals(fieldName)) {
			value = entidade10.getTituloRelatorio();

		} else if ("tituloColuna1".equals(fieldName)) {
			value = entidade10.getTituloColuna1();

		} else if ("tituloColuna2".equals(fieldName)) {
			value = entidade10.getTituloColuna2();

		} else if ("tituloColuna3".equals(fieldName)) {
			value = entidade10.getTituloColuna3();

		} else if ("tituloColuna4".equals(fieldName)) {
			value = entidade10.getTituloColuna4();

		} else if ("tituloColuna5".equals(fieldName)) {
			value = entidade10.getTituloColuna5();

		} else if ("tituloColuna6".equals(fieldName)) {
			value = entidade10.getTituloColuna6();

		} else if ("tituloColuna7".equals(fieldName)) {
			value = entidade10.getTituloColuna7();

		} else if ("tituloColuna8".equals(fieldName)) {
			value = entidade10.getTituloColuna8();

		} else if ("tituloColuna9".equals(fieldName)) {
			value = entidade10.getTituloColuna9();

		} else if ("tituloColuna10".equals(fieldName)) {
			value = entidade10.getTituloColuna10();

		} else if ("conteudoColuna1".equals(fieldName)) {
			value = ((pojo10Colunas) entidade10.getListaPojos().get(index))
					.getConteudoColuna1();

		} else if ("conteudoColuna2".equals(fieldName)) {
			value = ((pojo10Colunas) entidade10.getListaPojos().get(index))
					.getConteudoColuna2();

		} else if ("conteudoColuna3".equals(fieldName)) {
			value = ((pojo10Colunas) entidade10.getListaPojos().get(index))
					.getConteudoColuna3();

		} else if ("conteudoColuna4".equals(fieldName)) {
			value = ((pojo10Colunas) entidade10.getListaPojos().get(index))
					.getConteudoColuna4();

		} else if ("conteudoColuna5".equals(fieldName)) {
			value = ((pojo10Colunas) entidade10.getListaPojos().get(index))
					.getConteudoColuna5();

		} else if ("conteudoColuna6".equals(fieldName)) {
			value = ((pojo10Colunas) entidade10.getListaPojos().get(index))
					.getConteudoColuna6();

		} else if ("conteudoColuna7".equals(fieldName)) {
			value = ((pojo10Colunas) entidade10.getListaPojos().get(index))
					.getConteudoColuna7();

		} else if ("conteudoColuna8".equals(fieldName)) {
			value = ((pojo10Colunas) entidade10.getListaPojos().get(index))
					.getConteudoColuna8();

		} else if ("conteudoColuna9".equals(fieldName)) {
			value = ((pojo10Colunas) entidade10.getListaPojos().get(index))
					.getConteudoColuna9();

		} else if ("conteudoColuna10".equals(fieldName)) {
			value = ((pojo10Colunas) entidade10.getListaPojos().get(index))
					.getConteudoColuna10();

		} else if ("DS_subSub10Colunas".equals(fieldName)) {
			try {
				// The K156 lookup is keyed by this K155 row's getIdPai(). If building the source
				// fails, the handler runs and the field stays null.
				value = new DataSource10Colunas(dm
						.getRegistroK156(((pojo10Colunas) entidade10.getListaPojos().get(
								index)).getIdPai()));
			} catch (Exception e) {
				TratadorExcecao.getSingleton().tratarExcecao(e);
			}

		} else if ("subSub10Colunas".equals(fieldName)) {
			// Takes no row argument, unlike the data source above, which is built per row.
			value = getSubReport10Colunas();
		}

		return value;
	}

	public void moveFirst() throws JRException {

	}

}
