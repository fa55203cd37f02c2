/*
 * Serves one parent row's M510 records as the nested data source of the M030 reports, over a
 * fifteen-column entity handed in by the caller. next() walks the entity's rows from index -1.
 * getFieldValue returns the report title, column titles 1 to 11 and the current row's contents 1
 * to 11. Column 3 is shown as its tax type code followed by that type's abbreviation.
 */
package br.gov.tordetra.sped.irpjpva.relatorios.v6.pastasefichas.datasource;

import br.gov.tordetra.comum.relatorio.datasource.DataSourceRelatorioObservable;
import br.gov.tordetra.sped.irpjpva.dominio.constantes.EnumTipoTributo;
import br.gov.tordetra.sped.irpjpva.relatorios.IDatasourceCampoDescritivo;
import br.gov.tordetra.sped.irpjpva.relatorios.v1.pastasefichas.entidades.Entidade15Colunas;
import br.gov.tordetra.sped.irpjpva.relatorios.v1.pastasefichas.entidades.pojo15Colunas;

import net.sf.jasperreports.engine.JRException;
import net.sf.jasperreports.engine.JRField;

public class DataSourceM510 extends DataSourceRelatorioObservable implements IDatasourceCampoDescritivo {

	/**
	 * The first next() moves to 0; with an empty list next() returns false at once, so no content
	 * field is read.
	 */
	private int index = -1;
	/**
	 * Titles and rows are both read from this one entity, supplied by the parent data source for
	 * each of its rows.
	 */
	private Entidade15Colunas entidade15 = null;
	
	public DataSourceM510(Entidade15Colunas entidade){
		this.entidade15 = entidade;
	}
	
	public boolean next() throws JRException {
		index++;
		return (index < entidade15.getListaPojos().size());
	}

	public Object getFieldValue(JRField field) throws JRException {
		// Only names for columns 1 to 11 are mapped; any other field name yields null. Content
		// fields read the row at index and need a prior next() that returned true.
		Object value = null;
		String fieldName = field.getName();
		if ("titulo".equals(fieldName)) {
			value = entidade15.getTituloRelatorio();
		} else if ("tituloColuna1".equals(fieldName)) {
			value = entidade15.getTituloColuna1();
		} else if ("tituloColuna2".equals(fieldName)) {
			value = entidade15.getTituloColuna2();
		} else if ("tituloColuna3".equals(fieldName)) {
			value = entidade15.getTituloColuna3();
		} else if ("tituloColuna4".equals(fieldName)) {
			value = entidade15.getTituloColuna4();
		} else if ("tituloColuna5".equals(fieldName)) {
			value = entidade15.getTituloColuna5();
		} else if ("tituloColuna6".equals(fieldName)) {
			value = entidade15.getTituloColuna6();
		} else if ("tituloColuna7".equals(fieldName)) {
			value = entidade15.getTituloColuna7();
		} else if ("tituloColuna8".equals(fieldName)) {
			value = entidade15.getTituloColuna8();
		} else if ("tituloColuna9".equals(fieldName)) {
			value = entidade15.getTituloColuna9();
		} else if ("tituloColuna10".equals(fieldName)) {
			value = entidade15.getTituloColuna10();
		} else if ("tituloColuna11".equals(fieldName)) {
			value = entidade15.getTituloColuna11();
		} else if ("conteudoColuna1".equals(fieldName)) {
			value = ((pojo15Colunas) entidade15.getListaPojos().get(index)).getConteudoColuna1();
		} else if ("conteudoColuna2".equals(fieldName)) {
			value = ((pojo15Colunas) entidade15.getListaPojos().get(index)).getConteudoColuna2();
		} else if ("conteudoColuna3".equals(fieldName)) {
			// Column 3 holds a tax type code and is rendered through obterCampoComDescricao.
			value = obterCampoComDescricao(fieldName, ((pojo15Colunas) entidade15.getListaPojos().get(index)).getConteudoColuna3());
		} else if ("conteudoColuna4".equals(fieldName)) {
			value = ((pojo15Colunas) entidade15.getListaPojos().get(index)).getConteudoColuna4();
		} else if ("conteudoColuna5".equals(fieldName)) {
			value = ((pojo15Colunas) entidade15.getListaPojos().get(index)).getConteudoColuna5();
		} else if ("conteudoColuna6".equals(fieldName)) {
			value = ((pojo15Colunas) entidade15.getListaPojos().get(index)).getConteudoColuna6();
		} else if ("conteudoColuna7".equals(fieldName)) {
			value = ((pojo15Colunas) entidade15.getListaPojos().get(index)).getConteudoColuna7();
		} else if ("conteudoColuna8".equals(fieldName)) {
			value = ((pojo15Colunas) entidade15.getListaPojos().get(index)).getConteudoColuna8();
		} else if ("conteudoColuna9".equals(fieldName)) {
			value = ((pojo15Colunas) entidade15.getListaPojos().get(index)).getConteudoColuna9();
		} else if ("conteudoColuna10".equals(fieldName)) {
			value = ((pojo15Colunas) entidade15.getListaPojos().get(index)).getConteudoColuna10();
		} else if ("conteudoColuna11".equals(fieldName)) {
			value = ((pojo15Colunas) entidade15.getListaPojos().get(index)).getConteudoColuna11();
		}
		return value;

	}
	
	/**
	 * Paging calls are accepted and ignored.
	 */
	public void habilitarPaginacao(boolean habilitar) {
	}

	public void setPaginaDaProximaRequisicao(long pagina) {
	}
	
	@Override
	public String obterCampoComDescricao (String nomeColuna, String conteudo){
		// Null or empty content gives ""; otherwise the code is looked up in EnumTipoTributo and
		// that type's sigla appended, so code "1" with sigla S prints "1 - S".
		String descricao = "";
		if(conteudo != null){
		    descricao = EnumTipoTributo.getTipoAtributoPeloCodigo(conteudo).getSigla();
		}
		return (conteudo!=null && !conteudo.isEmpty() ? conteudo + " - " + descricao : "");
	}
}
