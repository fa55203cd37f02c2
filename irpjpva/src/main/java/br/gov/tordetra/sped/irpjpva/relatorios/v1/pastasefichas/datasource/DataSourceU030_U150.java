/*
 * Provides JasperReports rows taken from the ten-column entity that dm.getRegistroU030() returns,
 * loaded once in the constructor. Each next() call moves a cursor through the entity's rows, and
 * getFieldValue() maps every requested field to a title from the entity or a content value from
 * the current row. Column 3 is rendered as code plus an EnumDescPeriodo description. For the
 * nested band it creates a DataSource10Colunas over the U150 records under the current row's
 * parent id, alongside the ten-column subreport from the parent class.
 */
package br.gov.tordetra.sped.irpjpva.relatorios.v1.pastasefichas.datasource;

import br.gov.tordetra.sped.irpjpva.dominio.constantes.EnumDescPeriodo;
import br.gov.tordetra.sped.irpjpva.infra.excecao.tratador.TratadorExcecao;
import br.gov.tordetra.sped.irpjpva.relatorios.IDatasourceCampoDescritivo;
import br.gov.tordetra.sped.irpjpva.relatorios.v1.pastasefichas.datamodule.IDMPastasEFichas;
import br.gov.tordetra.sped.irpjpva.relatorios.v1.pastasefichas.entidades.Entidade10Colunas;
import br.gov.tordetra.sped.irpjpva.relatorios.v1.pastasefichas.entidades.pojo10Colunas;

import net.sf.jasperreports.engine.JRException;
import net.sf.jasperreports.engine.JRField;
import net.sf.jasperreports.engine.JRRewindableDataSource;

public class DataSourceU030_U150 extends ProvedorReportsPastasEFichas implements
		JRRewindableDataSource, IDatasourceCampoDescritivo {
	/**
	 * Index of the current row. It starts at -1 so the first next() selects row 0.
	 */
	private int index = -1;
	/**
	 * U030 entity, or null when loading failed; a null entity makes next() report no rows.
	 */
	private Entidade10Colunas entidade10 = null;
	/**
	 * Reference used to load U150 children for each row. It is left null if the U030 load threw.
	 */
	private IDMPastasEFichas dm = null;

	public DataSourceU030_U150(IDMPastasEFichas dm, String idPai) {
		super(true);
		try {
			// IndexOutOfBoundsException from this lookup is swallowed, so the report simply
			// receives no rows.
			this.entidade10 = dm.getRegistroU030();
			this.dm = dm;
		} catch (IndexOutOfBoundsException e) {
		} catch (Exception e) {
			// Other failures are passed to the shared handler and the data source stays empty.
			TratadorExcecao.getSingleton().tratarExcecao(e);
		}
	}

	@Override
	public boolean next() throws JRException {
		index += 1;
		// Increment, then bounds check: a list of 1 row gives true at index 0 and false at 1.
		return entidade10 != null && index < entidade10.getListaPojos().size();
	}

	@Override
	public Object getFieldValue(JRField field) throws JRException {
		// Stays null when the field name matches none of the branches.
		Object value = null;
		String fieldName = field.getName();

		if ("titulo".equals(fieldName)) {
			// Title values come from the entity and are the same on every row.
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
			// Content reads use the cursor as a list index, so they are valid only between a true
			// next() and the following call.
			value = ((pojo10Colunas) entidade10.getListaPojos().get(index)).getConteudoColuna1();

		} else if ("conteudoColuna2".equals(fieldName)) {
			value = ((pojo10Colunas) entidade10.getListaPojos().get(index)).getConteudoColuna2();

		} else if ("conteudoColuna3".equals(fieldName)) {
			// Column 3 is the single column routed through obterCampoComDescricao for a "code -
			// description" text.
			value = obterCampoComDescricao(fieldName, 
					                       ((pojo10Colunas) entidade10.getListaPojos().get(index)).getConteudoColuna3());

		} else if ("conteudoColuna4".equals(fieldName)) {
			value = ((pojo10Colunas) entidade10.getListaPojos().get(index)).getConteudoColuna4();

		} else if ("conteudoColuna5".equals(fieldName)) {
			value = ((pojo10Colunas) entidade10.getListaPojos().get(index)).getConteudoColuna5();

		} else if ("conteudoColuna6".equals(fieldName)) {
			value = ((pojo10Colunas) entidade10.getListaPojos().get(index)).getConteudoColuna6();

		} else if ("conteudoColuna7".equals(fieldName)) {
			value = ((pojo10Colunas) entidade10.getListaPojos().get(index)).getConteudoColuna7();

		} else if ("conteudoColuna8".equals(fieldName)) {
			value = ((pojo10Colunas) entidade10.getListaPojos().get(index)).getConteudoColuna8();

		} else if ("conteudoColuna9".equals(fieldName)) {
			value = ((pojo10Colunas) entidade10.getListaPojos().get(index)).getConteudoColuna9();

		} else if ("conteudoColuna10".equals(fieldName)) {
			value = ((pojo10Colunas) entidade10.getListaPojos().get(index)).getConteudoColuna10();

		} else if ("DS_subSub10Colunas".equals(fieldName)) {
			try {
				// Builds a new child data source per request from the U150 records under the
				// current row's parent id. If that throws, the handler is notified and null is
				// returned.
				value = new DataSource10Colunas(dm.getRegistroU150(((pojo10Colunas) entidade10.getListaPojos().get(index)).getIdPai()));
			} catch (Exception e) {
				TratadorExcecao.getSingleton().tratarExcecao(e);
			}
		} else if ("subSub10Colunas".equals(fieldName)) {
			// Returns the ten-column subreport object kept by the parent class.
			value = this.getSubReport10Colunas();
		}
					
		return value;
	}

	/**
	 * Accepted for paging but does nothing; rows are fixed at construction.
	 */
	public void habilitarPaginacao(boolean habilitarPaginacao) {
	}

	public void setPaginaDaProximaRequisicao(long paginaDaProximaRequisicao) {
	}

	@Override
	public void moveFirst() throws JRException {
	}

	@Override
	public String obterCampoComDescricao(String nomeColuna, String conteudo) {
		// Left empty when content is null, without calling the enum.
		String descricao = "";
		if(conteudo != null){
			descricao = EnumDescPeriodo.getDescricaoPeloCodigo(conteudo);
		}
		// "" for null or empty content, otherwise "code - description": content "A" whose
		// description is "B" becomes "A - B".
		return conteudo != null && !conteudo.isEmpty() ? conteudo + " - "
				+ descricao : "";
	}
}
