/*
 * Serves an already-built ten-column entity to a JasperReports report, one row per item in its
 * pojo list. The caller supplies the entity, so no data module lookup or error handling happens
 * here. next() moves an index through the list, and getFieldValue() reads titles from the entity
 * and cell values from the current item. Column 2 is shown as a code followed by its tribute
 * abbreviation, and no nested subreport fields are offered.
 */
package br.gov.tordetra.sped.irpjpva.relatorios.v1.pastasefichas.datasource;

import br.gov.tordetra.comum.relatorio.datasource.DataSourceRelatorioObservable;
import br.gov.tordetra.sped.irpjpva.dominio.constantes.EnumTipoTributo;
import br.gov.tordetra.sped.irpjpva.relatorios.IDatasourceCampoDescritivo;
import br.gov.tordetra.sped.irpjpva.relatorios.v1.pastasefichas.entidades.Entidade10Colunas;
import br.gov.tordetra.sped.irpjpva.relatorios.v1.pastasefichas.entidades.pojo10Colunas;

import net.sf.jasperreports.engine.JRException;
import net.sf.jasperreports.engine.JRField;

public class DataSourceM500 extends DataSourceRelatorioObservable implements IDatasourceCampoDescritivo {

	/**
	 * Starts at -1 so the first next() selects item 0.
	 */
	private int index = -1;
	private Entidade10Colunas entidade10 = null;

	/**
	 * The entity is stored as given; next() calls getListaPojos() on it without a null check.
	 */
	public DataSourceM500(Entidade10Colunas entidade) {
		entidade10 = entidade;
	}

	public boolean next() throws JRException {
		// With three items, calls return true for index 0, 1 and 2, and false at 3.
		index++;
		return index < entidade10.getListaPojos().size();
	}

	public Object getFieldValue(JRField field) throws JRException {
		Object value = null;
		String fieldName = field.getName();

		// Field names that match none of the branches return null.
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
			// Column 2 carries the tribute code here, unlike the M410 sources, where column 3
			// does.
			value = obterCampoComDescricao(fieldName, ((pojo10Colunas) entidade10.getListaPojos().get(index))
					.getConteudoColuna2());
		} else if ("conteudoColuna3".equals(fieldName)) {
			value = ((pojo10Colunas) entidade10.getListaPojos().get(index)).getConteudoColuna3();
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
		}

		return value;
	}

	/**
	 * Paging requests are accepted and have no effect.
	 */
	public void habilitarPaginacao(boolean habilitar) {
	}

	public void setPaginaDaProximaRequisicao(long pagina) {

	}

	/**
	 * nomeColuna is not used. Null content yields "" without a lookup. Any non-null content is
	 * looked up in EnumTipoTributo; non-empty content becomes code + " - " + sigla, while "" still
	 * gives "".
	 */
	@Override
	public String obterCampoComDescricao(String nomeColuna, String conteudo) {
		String descricao = "";
		if (conteudo != null) {
			descricao = EnumTipoTributo.getTipoAtributoPeloCodigo(conteudo).getSigla();
		}

		return conteudo != null && !conteudo.isEmpty() ? conteudo + " - " + descricao : "";
	}
}
