/*
 * Supplies the K155 rows that belong to one parent id, as the middle level between the K030 source
 * and the K156 detail. The constructor asks the data module for the K155 entity of idPai. next()
 * walks its pojo list with a shared index, and getFieldValue reads titles from the entity and
 * contents from the row at that index. For each row, DS_subSub10Colunas asks dm for the K156
 * entity keyed by that row's idPai and wraps it in a DataSource10Colunas.
 */
package br.gov.tordetra.sped.irpjpva.relatorios.v5.pastasefichas.datasource;

import br.gov.tordetra.sped.irpjpva.infra.excecao.tratador.TratadorExcecao;
import br.gov.tordetra.sped.irpjpva.relatorios.v1.pastasefichas.datasource.DataSource10Colunas;
import br.gov.tordetra.sped.irpjpva.relatorios.v1.pastasefichas.datasource.ProvedorReportsPastasEFichas;
import br.gov.tordetra.sped.irpjpva.relatorios.v1.pastasefichas.entidades.Entidade10Colunas;
import br.gov.tordetra.sped.irpjpva.relatorios.v1.pastasefichas.entidades.pojo10Colunas;
import br.gov.tordetra.sped.irpjpva.relatorios.v5.pastasefichas.datamodule.IDMPastasEFichas_V5;

import net.sf.jasperreports.engine.JRException;
import net.sf.jasperreports.engine.JRField;
import net.sf.jasperreports.engine.JRRewindableDataSource;

public class DataSourceK155_K156_V5 extends ProvedorReportsPastasEFichas implements JRRewindableDataSource {

	/**
	 * Begins before the first row; content fields and the K156 lookup read the pojo at this
	 * position, so they are valid only after next() has returned true.
	 */
	private int index = -1;
	private Entidade10Colunas entidade10 = null;
	/**
	 * Kept only when the K155 lookup succeeds; the K156 lookup in getFieldValue goes through it.
	 */
	private IDMPastasEFichas_V5 dm = null;

	public DataSourceK155_K156_V5(IDMPastasEFichas_V5 dm, String idPai) {
		super(true);
		try {
			// If this call fails, entidade10 stays null and dm is not stored, so next() reports
			// no rows.
			entidade10 = dm.getRegistroK155(idPai);
			this.dm = dm;
		} catch (IndexOutOfBoundsException io) {} catch (Exception e) {
			// IndexOutOfBoundsException is swallowed unreported, while other exceptions are passed
			// to the shared handler; in both cases the constructor returns normally.
			TratadorExcecao.getSingleton().tratarExcecao(e);
		}
	}

	/**
	 * Starts from -1, so the first call points at row 0; false when the list is missing, empty or
	 * fully read.
	 */
	public boolean next() throws JRException {
		index++;
		return entidade10 != null && index < entidade10.getListaPojos().size();
	}

	public void habilitarPaginacao(boolean habilitar) {
		// não utilizado
	}

	public Object getFieldValue(JRField field) throws JRException {
		Object value = null;
		String fieldName = field.getName();

		// Column 3 is returned as stored, with no description appended as the K030 source does; an
		// unknown field name gives null.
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
			try {
				// The row's idPai keys the K156 lookup, so each K155 row gets its own detail list;
				// any failure goes to the shared handler and the field stays null.
				value = new DataSource10Colunas(dm.getRegistroK156_V5(((pojo10Colunas) entidade10.getListaPojos().get(index)).getIdPai()));
			} catch (Exception e) {
				TratadorExcecao.getSingleton().tratarExcecao(e);
			}
		} else if ("subSub10Colunas".equals(fieldName))
			value = getSubReport10Colunas();

		return value;
	}

	public void setPaginaDaProximaRequisicao(long pagina) {
		// não utilizado
	}

	/**
	 * Leaves index untouched, so no rewind takes place here.
	 */
	public void moveFirst() throws JRException {
		// não utilizado
	}

}
