/*
 * Supplies a JasperReports report with the rows of the X340 record, one row object per next()
 * call, and builds a nested DataSource20Colunas from the X350 records of each row. The
 * two-argument constructor loads the record through the data module and keeps the module for those
 * per-row lookups; the boolean constructor only initialises the parent. getFieldValue takes titles
 * directly from the record and row cells from the element at the cursor, so cells are valid only
 * while next() is returning true.
 */
package br.gov.tordetra.sped.irpjpva.relatorios.v1.pastasefichas.datasource;

import br.gov.tordetra.sped.irpjpva.infra.excecao.tratador.TratadorExcecao;
import br.gov.tordetra.sped.irpjpva.relatorios.v1.pastasefichas.datamodule.IDMPastasEFichas;
import br.gov.tordetra.sped.irpjpva.relatorios.v1.pastasefichas.entidades.Entidade10Colunas;

import net.sf.jasperreports.engine.JRException;
import net.sf.jasperreports.engine.JRField;
import net.sf.jasperreports.engine.JRRewindableDataSource;

public class DataSourceX340_X350 extends ProvedorReportsPastasEFichas implements JRRewindableDataSource {

	/**
	 * Cursor into the row list; it stays at -1 until the first next().
	 */
	private int index = -1;
	private Entidade10Colunas entidade10 = null;
	private IDMPastasEFichas dm = null;
	
	/**
	 * idPai is not used. If loading fails, entidade10 and dm stay null and next() returns false,
	 * so no rows are read.
	 */
	public DataSourceX340_X350(IDMPastasEFichas dm, String idPai) {
		super(true);
		try {

			entidade10 = dm.getRegistroX340();
			this.dm = dm;

		} catch (IndexOutOfBoundsException ignorada) {

		} catch (Exception e) {

			// Failures other than IndexOutOfBoundsException are passed to the shared handler; an
			// IndexOutOfBoundsException is dropped without notice.
			TratadorExcecao.getSingleton().tratarExcecao(e);

		}

	}

	/**
	 * This constructor loads no record, so next() returns false and getFieldValue throws
	 * NullPointerException on an instance built this way.
	 */
	public DataSourceX340_X350(boolean b) {
		super(b);
	}

	public void habilitarPaginacao(boolean habilitar) {

	}

	@Override
	public boolean next() throws JRException {
		index++;
		// Short-circuits on a null record, so index still advances but no list is read. With three
		// rows, the fourth call returns false at index 3.
		return entidade10 != null && index < entidade10.getListaPojos().size();
	}

	public void moveFirst() throws JRException {

	}

	public void setPaginaDaProximaRequisicao(long pagina) {

	}

	@Override
	public Object getFieldValue(JRField campoRelatorio) throws JRException {
		Object valorCampo = null;
		// Field names that match no branch return null.
		String nomeCampo = campoRelatorio.getName();

		if ("titulo".equals(nomeCampo)) {

			valorCampo = entidade10.getTituloRelatorio();

		} else if ("tituloColuna1".equals(nomeCampo)) {

			valorCampo = entidade10.getTituloColuna1();

		} else if ("tituloColuna2".equals(nomeCampo)) {

			valorCampo = entidade10.getTituloColuna2();

		} else if ("tituloColuna3".equals(nomeCampo)) {

			valorCampo = entidade10.getTituloColuna3();

		} else if ("tituloColuna4".equals(nomeCampo)) {

			valorCampo = entidade10.getTituloColuna4();
			
		} else if ("tituloColuna5".equals(nomeCampo)) {

			valorCampo = entidade10.getTituloColuna5();

		} else if ("tituloColuna6".equals(nomeCampo)) {

			valorCampo = entidade10.getTituloColuna6();

		} else if ("tituloColuna7".equals(nomeCampo)) {

			valorCampo = entidade10.getTituloColuna7();

		} else if ("tituloColuna8".equals(nomeCampo)) {

			valorCampo = entidade10.getTituloColuna8();

		} else if ("tituloColuna9".equals(nomeCampo)) {

			valorCampo = entidade10.getTituloColuna9();

		} else if ("tituloColuna10".equals(nomeCampo)) {

			valorCampo = entidade10.getTituloColuna10();

		} else if ("conteudoColuna1".equals(nomeCampo)) {

			// Row cells use get(index), which needs 0 <= index < list size, meaning the last
			// next() returned true.
			valorCampo = entidade10.getListaPojos().get(index).getConteudoColuna1();

		} else if ("conteudoColuna2".equals(nomeCampo)) {
			
			valorCampo = entidade10.getListaPojos().get(index).getConteudoColuna2();
			
		} else if ("conteudoColuna3".equals(nomeCampo)) {

			valorCampo = entidade10.getListaPojos().get(index).getConteudoColuna3();

		} else if ("conteudoColuna4".equals(nomeCampo)) {

			valorCampo = entidade10.getListaPojos().get(index).getConteudoColuna4();

		} else if ("conteudoColuna5".equals(nomeCampo)) {

			valorCampo = entidade10.getListaPojos().get(index).getConteudoColuna5();

		} else if ("conteudoColuna6".equals(nomeCampo)) {

			valorCampo = entidade10.getListaPojos().get(index).getConteudoColuna6();

		} else if ("conteudoColuna7".equals(nomeCampo)) {

			valorCampo = entidade10.getListaPojos().get(index).getConteudoColuna7();

		} else if ("conteudoColuna8".equals(nomeCampo)) {

			valorCampo = entidade10.getListaPojos().get(index).getConteudoColuna8();

		} else if ("conteudoColuna9".equals(nomeCampo)) {

			valorCampo = entidade10.getListaPojos().get(index).getConteudoColuna9();

		} else if ("conteudoColuna10".equals(nomeCampo)) {

			valorCampo = entidade10.getListaPojos().get(index).getConteudoColuna10();

		} else if ("DS_subSub10Colunas".equals(nomeCampo)) {

			try {
				// The nested source is a DataSource20Colunas fed with the X350 records whose
				// parent is the current row's getIdPai(); it is rebuilt on every request.
				valorCampo = new DataSource20Colunas(dm
						.getRegistroX350(entidade10.getListaPojos().get(index).getIdPai()));
			} catch (Exception e) {
				// A failed lookup is reported to the handler and the field value stays null.
				TratadorExcecao.getSingleton().tratarExcecao(e);
			}
		} else if ("subSub10Colunas".equals(nomeCampo)) {

			// Comes from the inherited getSubReport10Colunas() and does not read index.
			valorCampo = this.getSubReport10Colunas();

		}
		
		return valorCampo;
	}

}
