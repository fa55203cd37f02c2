/*
 * Feeds a JasperReports report with the type-I M030 rows of a ten-column entity, one row per
 * next() call, and gives each row a nested DataSourceM510 over its type-I M510 records. The
 * constructor loads the rows and swaps in a new Entidade10Colunas when the children check fails,
 * keeping the data module only otherwise. getFieldValue returns entity titles, the current row's
 * contents, and the nested report's data source and design.
 */
package br.gov.tordetra.sped.irpjpva.relatorios.v6.pastasefichas.datasource;

import br.gov.tordetra.sped.irpjpva.dominio.constantes.EnumDescPeriodo;
import br.gov.tordetra.sped.irpjpva.infra.excecao.tratador.TratadorExcecao;
import br.gov.tordetra.sped.irpjpva.relatorios.IDatasourceCampoDescritivo;
import br.gov.tordetra.sped.irpjpva.relatorios.v1.pastasefichas.datamodule.IDMPastasEFichas;
import br.gov.tordetra.sped.irpjpva.relatorios.v1.pastasefichas.datasource.ProvedorReportsPastasEFichas;
import br.gov.tordetra.sped.irpjpva.relatorios.v1.pastasefichas.entidades.Entidade10Colunas;
import br.gov.tordetra.sped.irpjpva.relatorios.v1.pastasefichas.entidades.pojo10Colunas;

import net.sf.jasperreports.engine.JRException;
import net.sf.jasperreports.engine.JRField;
import net.sf.jasperreports.engine.JRRewindableDataSource;

public class DataSourceM030_M510_Tributo_I extends ProvedorReportsPastasEFichas implements JRRewindableDataSource, IDatasourceCampoDescritivo {

	/**
	 * Begins at -1 so the first next() selects row 0; with two rows next() returns true twice and
	 * false on the third call.
	 */
	private int index = -1;
	private Entidade10Colunas entidade10 = null;
	/**
	 * Left null when the entity is replaced; only the nested data source branch reads it.
	 */
	private IDMPastasEFichas dm = null;
	
	public DataSourceM030_M510_Tributo_I(IDMPastasEFichas dm, String idPai){
		super(true);
		try {
			entidade10 = dm.getRegistroM030_M010_Tributo_I();
			// Sem registros M510 em nenhum M030, o relatório fica vazio
			if(semFilhos(entidade10.getListaPojos(), pai -> dm.getRegistroM510(pai, "I").getListaPojos())){
				// This replacement entity is what next() and the title fields read afterwards.
				entidade10 = new Entidade10Colunas();
			} else {
				this.dm = dm;
			}
		} catch (Exception e) {
			// Any exception from loading or checking children is handed to the shared handler, so
			// the constructor does not rethrow it.
			TratadorExcecao.getSingleton().tratarExcecao(e);
		}
	}
	
	@Override
	public boolean next() throws JRException {
		index++;
		return (index < entidade10.getListaPojos().size());
	}

	@Override
	public Object getFieldValue(JRField field) throws JRException {
		// Title fields come from the entity whatever the index, while content fields read the row
		// at index and so need a prior next() that returned true. Unmatched names give null.
		Object value = null;
		String fieldName = field.getName();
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
			value = ((pojo10Colunas) entidade10.getListaPojos().get(index)).getConteudoColuna1();
		} else if ("conteudoColuna2".equals(fieldName)) {
			value = ((pojo10Colunas) entidade10.getListaPojos().get(index)).getConteudoColuna2();
		} else if ("conteudoColuna3".equals(fieldName)) {
			// Column 3 is shown as code plus period description.
			value = obterCampoComDescricao(fieldName, ((pojo10Colunas) entidade10.getListaPojos().get(index)).getConteudoColuna3());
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
				// Built anew for each row from the M510 records under this row's idPai, with the
				// "I" type also used in the constructor's check. Errors reach the handler and the
				// value stays null.
				value = new DataSourceM510(dm.getRegistroM510(((pojo10Colunas) entidade10.getListaPojos().get(index)).getIdPai(), "I"));
			} catch (Exception e) {
				TratadorExcecao.getSingleton().tratarExcecao(e);
			}
		} else if ("subSub10Colunas".equals(fieldName)) {
			// Nested report design from the inherited provider, paired with DS_subSub10Colunas.
			value = getSubReportDesignRegistroM510();
		}
		return value;
	}
	
	/**
	 * Paging calls are no-ops.
	 */
	public void habilitarPaginacao(boolean habilitar) {
	}

	public void setPaginaDaProximaRequisicao(long pagina) {
	}

	public void moveFirst() throws JRException {
	}
	
	@Override
	public String obterCampoComDescricao (String nomeColuna, String conteudo){
		// Null or empty content gives ""; a code "2" gives "2 - " followed by the EnumDescPeriodo
		// description for "2".
		String descricao = "";
		if(conteudo != null){
		    descricao = EnumDescPeriodo.getDescricaoPeloCodigo(conteudo);
		}
		return (conteudo!=null && !conteudo.isEmpty() ? conteudo + " - " + descricao : "");
	}
}
