/*
 * Feeds the rows of an Entidade10Colunas to a JasperReports fill, one pojo per row. next() moves a
 * shared index through the pojo list, and getFieldValue reads header titles from the entity and
 * cell values from the pojo at that index. Column 7 is shown as its code joined with the tax type
 * abbreviation from EnumTipoTributo, while the other cells pass through unchanged. The pagination
 * hooks do nothing.
 */
package br.gov.tordetra.sped.irpjpva.relatorios.v2.pastasefichas.datasource;

import br.gov.tordetra.comum.relatorio.datasource.DataSourceRelatorioObservable;
import br.gov.tordetra.sped.irpjpva.dominio.constantes.EnumTipoTributo;
import br.gov.tordetra.sped.irpjpva.relatorios.IDatasourceCampoDescritivo;
import br.gov.tordetra.sped.irpjpva.relatorios.v1.pastasefichas.entidades.Entidade10Colunas;
import br.gov.tordetra.sped.irpjpva.relatorios.v1.pastasefichas.entidades.pojo10Colunas;

import net.sf.jasperreports.engine.JRException;
import net.sf.jasperreports.engine.JRField;

public class DataSourceE020 extends DataSourceRelatorioObservable implements IDatasourceCampoDescritivo {

	private int index = -1;

	private Entidade10Colunas entidade10 = null;

	/**
	 * The entity must be non-null, because next() dereferences it without a check.
	 */
	public DataSourceE020(Entidade10Colunas entidade) {
		this.entidade10 = entidade;
	}

	public boolean next() throws JRException {
		// The index is incremented first, so a list of three pojos gives true for indices 0, 1 and
		// 2 and false on the fourth call. An empty list gives false at once.
		this.index++;

		return this.index < this.entidade10.getListaPojos().size();

	}

	public Object getFieldValue(JRField field) throws JRException {
		// Content fields read the pojo at index, so they are valid only after next() has returned
		// true. Unlisted names give null.
		Object value = null;
		String fieldName = field.getName();
		if ("titulo".equals(fieldName)) {
			value = this.entidade10.getTituloRelatorio();
		} else if ("tituloColuna1".equals(fieldName)) {
			value = this.entidade10.getTituloColuna1();
		} else if ("tituloColuna2".equals(fieldName)) {
			value = this.entidade10.getTituloColuna2();
		} else if ("tituloColuna3".equals(fieldName)) {
			value = this.entidade10.getTituloColuna3();
		} else if ("tituloColuna4".equals(fieldName)) {
			value = this.entidade10.getTituloColuna4();
		} else if ("tituloColuna5".equals(fieldName)) {
			value = this.entidade10.getTituloColuna5();
		} else if ("tituloColuna6".equals(fieldName)) {
			value = this.entidade10.getTituloColuna6();
		} else if ("tituloColuna7".equals(fieldName)) {
			value = this.entidade10.getTituloColuna7();
		} else if ("tituloColuna8".equals(fieldName)) {
			value = this.entidade10.getTituloColuna8();
		} else if ("tituloColuna9".equals(fieldName)) {
			value = this.entidade10.getTituloColuna9();
		} else if ("tituloColuna10".equals(fieldName)) {
			value = this.entidade10.getTituloColuna10();
		} else if ("conteudoColuna1".equals(fieldName)) {
			value = ((pojo10Colunas) this.entidade10.getListaPojos().get(this.index)).getConteudoColuna1();
		} else if ("conteudoColuna2".equals(fieldName)) {
			value = ((pojo10Colunas) this.entidade10.getListaPojos().get(this.index)).getConteudoColuna2();
		} else if ("conteudoColuna3".equals(fieldName)) {
			value = ((pojo10Colunas) this.entidade10.getListaPojos().get(this.index)).getConteudoColuna3();
		} else if ("conteudoColuna4".equals(fieldName)) {
			value = ((pojo10Colunas) this.entidade10.getListaPojos().get(this.index)).getConteudoColuna4();
		} else if ("conteudoColuna5".equals(fieldName)) {
			value = ((pojo10Colunas) this.entidade10.getListaPojos().get(this.index)).getConteudoColuna5();
		} else if ("conteudoColuna6".equals(fieldName)) {
			value = ((pojo10Colunas) this.entidade10.getListaPojos().get(this.index)).getConteudoColuna6();
		} else if("conteudoColuna7".equals(fieldName)){
			// Only column 7 is decorated. Its field name is passed as the column key, which
			// obterCampoComDescricao here does not use.
			value = obterCampoComDescricao(fieldName, ((pojo10Colunas) this.entidade10.getListaPojos().get(this.index))
					.getConteudoColuna7());
		}else if ("conteudoColuna8".equals(fieldName)) {
			value = ((pojo10Colunas) this.entidade10.getListaPojos().get(this.index)).getConteudoColuna8();
		}else if ("conteudoColuna9".equals(fieldName)) {
			value = ((pojo10Colunas) this.entidade10.getListaPojos().get(this.index)).getConteudoColuna9();
		}else if ("conteudoColuna10".equals(fieldName)) {
			value = ((pojo10Colunas) this.entidade10.getListaPojos().get(this.index)).getConteudoColuna10();
		}

		return value;
	}

	public void habilitarPaginacao(boolean paginar) {

	}

	public void setPaginaDaProximaRequisicao(long pagina) {

	}

	@Override
	public String obterCampoComDescricao(String nomeColuna, String conteudo) {
		// For a null or empty conteudo the result is an empty string. Otherwise the code is joined
		// with its sigla: a code whose EnumTipoTributo entry has sigla S returns the code followed
		// by " - S". The lookup runs for any non-null code, including an empty one, before the
		// final test picks the result.
		String descricao = "";
		if (conteudo != null) {
			descricao = EnumTipoTributo.getTipoAtributoPeloCodigo(conteudo).getSigla();
		}
		return conteudo != null && !conteudo.isEmpty() ? conteudo+" - "+ descricao : "";
	}
	
}
