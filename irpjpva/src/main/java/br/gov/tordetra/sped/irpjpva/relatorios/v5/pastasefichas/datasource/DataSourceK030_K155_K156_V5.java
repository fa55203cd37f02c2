/*
 * Feeds a JasperReports report with the K030 rows of an Entidade10Colunas taken from the data
 * module, and builds a nested K155/K156 data source for each row. The constructor picks the entity
 * and decides whether dm is kept. next() then moves a shared index over the entity's pojo list,
 * and getFieldValue reads titles from the entity and contents from the pojo at that index. Column
 * 3 goes through obterCampoComDescricao, which appends the description EnumDescPeriodo gives for
 * the code. The nested source reuses dm and the current row's idPai, so it can only be built after
 * next() has returned true.
 */
package br.gov.tordetra.sped.irpjpva.relatorios.v5.pastasefichas.datasource;

import br.gov.tordetra.sped.irpjpva.dominio.constantes.EnumDescPeriodo;
import br.gov.tordetra.sped.irpjpva.infra.excecao.tratador.TratadorExcecao;
import br.gov.tordetra.sped.irpjpva.relatorios.IDatasourceCampoDescritivo;
import br.gov.tordetra.sped.irpjpva.relatorios.v1.pastasefichas.datasource.ProvedorReportsPastasEFichas;
import br.gov.tordetra.sped.irpjpva.relatorios.v1.pastasefichas.entidades.Entidade10Colunas;
import br.gov.tordetra.sped.irpjpva.relatorios.v1.pastasefichas.entidades.pojo10Colunas;
import br.gov.tordetra.sped.irpjpva.relatorios.v5.pastasefichas.datamodule.IDMPastasEFichas_V5;

import net.sf.jasperreports.engine.JRException;
import net.sf.jasperreports.engine.JRField;
import net.sf.jasperreports.engine.JRRewindableDataSource;

public class DataSourceK030_K155_K156_V5 extends ProvedorReportsPastasEFichas implements JRRewindableDataSource, IDatasourceCampoDescritivo {

	/**
	 * Starts at -1 so the first next() lands on row 0; every content field and the nested source
	 * read the pojo at this position.
	 */
	private int index = -1;
	private Entidade10Colunas entidade10 = null;
	/**
	 * Set only when the K030 entity is kept; each nested DataSourceK155_K156_V5 is constructed
	 * with this reference.
	 */
	private IDMPastasEFichas_V5 dm = null;

	/**
	 * idPai is not read; the parent ids for the check come from the K030 rows instead.
	 */
	public DataSourceK030_K155_K156_V5(IDMPastasEFichas_V5 dm, String idPai) {
		super(true);
		try {
			entidade10 = dm.getRegistroK030();
			// Every K030 row is tested: only if none of them has K155 children does the whole
			// report get a fresh Entidade10Colunas, and dm is then left null. An empty K030
			// list keeps the K030 entity.
			if (semFilhos(entidade10.getListaPojos(), pai -> dm.getRegistroK155(pai).getListaPojos()))
				entidade10 = new Entidade10Colunas();
			else
				this.dm = dm;
		} catch (IndexOutOfBoundsException io) {} catch (Exception e) {
			// Reached for any exception other than IndexOutOfBoundsException, which is swallowed
			// with no report; either way construction completes with whatever entidade10 and dm
			// held when the failure happened.
			TratadorExcecao.getSingleton().tratarExcecao(e);
		}
	}

	public boolean next() throws JRException {
		index++;
		// For a list of 3 pojos, successive calls return true, true, true, and then false once
		// index reaches 3; an empty list gives false on the first call.
		return index < entidade10.getListaPojos().size();
	}

	public void habilitarPaginacao(boolean habilitar) {
		// não utilizado
	}

	public Object getFieldValue(JRField field) throws JRException {
		Object value = null;
		String fieldName = field.getName();

		// Title fields ignore index and come from the entity itself, so they can be read before
		// any row; a name matching no branch yields null.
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
			value = obterCampoComDescricao(fieldName, ((pojo10Colunas) entidade10.getListaPojos().get(index)).getConteudoColuna3());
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
				// The current row's idPai selects the K155 records for the nested source; if
				// building it fails, the error is reported and the field value stays null.
				value = new DataSourceK155_K156_V5(dm, ((pojo10Colunas) entidade10.getListaPojos().get(index)).getIdPai());
			} catch (Exception e) {
				TratadorExcecao.getSingleton().tratarExcecao(e);
			}
		} else if ("subSub10Colunas".equals(fieldName))
			value = getSub10Colunas1SubReport();

		return value;
	}

	public void setPaginaDaProximaRequisicao(long pagina) {
		// não utilizado
	}

	/**
	 * index is not reset here, so a later pass through next() continues from the last position.
	 */
	public void moveFirst() throws JRException {
		// não utilizado
	}

	@Override
	public String obterCampoComDescricao(String nomeColuna, String conteudo) {
		String descricao = "";
		if (conteudo != null)
			descricao = EnumDescPeriodo.getDescricaoPeloCodigo(conteudo);
		return conteudo != null && !conteudo.isEmpty() ? conteudo + " - " + descricao : "";
	}

}
