/*
 * Feeds a JasperReports report from the Entidade10Colunas that dm.getRegistroC155(idPai) returns,
 * stepping through its pojo10Colunas rows with next() and answering field reads in
 * getFieldValue(). Titles are read from the entity, and column contents are read from the row at
 * the cursor. For DS_subSub10Colunas it wraps dm.getRegistroC157, keyed by the current row's
 * getIdPai(), in a DataSource10Colunas. DataSourceC150_C155 creates this class once per C150 row,
 * passing its own dm and that row's id.
 */
package br.gov.tordetra.sped.irpjpva.relatorios.v1.pastasefichas.datasource;

import br.gov.tordetra.sped.irpjpva.infra.excecao.tratador.TratadorExcecao;
import br.gov.tordetra.sped.irpjpva.relatorios.v1.pastasefichas.datamodule.IDMPastasEFichas;
import br.gov.tordetra.sped.irpjpva.relatorios.v1.pastasefichas.entidades.Entidade10Colunas;
import br.gov.tordetra.sped.irpjpva.relatorios.v1.pastasefichas.entidades.pojo10Colunas;

import net.sf.jasperreports.engine.JRException;
import net.sf.jasperreports.engine.JRField;
import net.sf.jasperreports.engine.JRRewindableDataSource;

public class DataSourceC155_C157 extends ProvedorReportsPastasEFichas implements JRRewindableDataSource {

	/**
	 * Position in the pojo list; -1 before the first next(), which moves it to 0.
	 */
	private int index = -1;
	private Entidade10Colunas entidade10 = null;
	/**
	 * Reused to load the C157 record for each row; it stays null if getRegistroC155 throws,
	 * because it is assigned after that call.
	 */
	private IDMPastasEFichas dm = null;

	public DataSourceC155_C157(IDMPastasEFichas dm, String idPai) {
		super(true);
		// An IndexOutOfBoundsException from the lookup is ignored, and other exceptions go to
		// TratadorExcecao; both leave entidade10 and dm null.
		try {
			entidade10 = dm.getRegistroC155(idPai);
			this.dm = dm;
		} catch (IndexOutOfBoundsException e) {
		} catch (Exception e) {
			TratadorExcecao.getSingleton().tratarExcecao(e);
		}
	}

	public void moveFirst() throws JRException {
	}

	/**
	 * Increment then compare: with one row the first call returns true at 0 and the second returns
	 * false at 1.
	 */
	public boolean next() throws JRException {
		index++;
		return (index < entidade10.getListaPojos().size());
	}

	public Object getFieldValue(JRField field) throws JRException {
		Object value = null;

		String fieldName = field.getName();
		// Title names ignore index, and conteudoColuna1 to 10 read the pojo at index; any other
		// name falls through and returns null.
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
			// Each request creates a new DataSource10Colunas over the C157 record of the current
			// row; exceptions are routed to the handler, leaving null as the value.
			try {
				value = new DataSource10Colunas(dm.getRegistroC157(((pojo10Colunas) entidade10.getListaPojos().get(index)).getIdPai()));
			} catch (Exception e) {
				TratadorExcecao.getSingleton().tratarExcecao(e);
			}
		} else if ("subSub10Colunas".equals(fieldName)) {
			// Subreport object supplied by the ProvedorReportsPastasEFichas superclass.
			value = getSubReport10Colunas();
		}

		return value;
	}

	/**
	 * Paging flag accepted but unused; the whole loaded list is iterated.
	 */
	public void habilitarPaginacao(boolean habilitar) {
	}

	/**
	 * Page number accepted but unused.
	 */
	public void setPaginaDaProximaRequisicao(long pagina) {
	}

}
