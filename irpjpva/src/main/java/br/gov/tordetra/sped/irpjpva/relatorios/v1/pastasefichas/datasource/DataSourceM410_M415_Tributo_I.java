/*
 * Feeds a JasperReports report with the M410 rows of tribute type "I" for one parent record, one
 * row per item in the entity's pojo list. The entity is loaded once in the constructor. next()
 * advances an index through the list, and getFieldValue() answers titles from the entity and cell
 * values from the current item. Each row can also supply a nested data source with that item's
 * M415 children, read through the data module on request, plus the matching subreport layout from
 * the parent class.
 */
package br.gov.tordetra.sped.irpjpva.relatorios.v1.pastasefichas.datasource;

import br.gov.tordetra.sped.irpjpva.dominio.constantes.EnumTipoTributo;
import br.gov.tordetra.sped.irpjpva.infra.excecao.tratador.TratadorExcecao;
import br.gov.tordetra.sped.irpjpva.relatorios.IDatasourceCampoDescritivo;
import br.gov.tordetra.sped.irpjpva.relatorios.v1.pastasefichas.datamodule.IDMPastasEFichas;
import br.gov.tordetra.sped.irpjpva.relatorios.v1.pastasefichas.entidades.Entidade10Colunas;
import br.gov.tordetra.sped.irpjpva.relatorios.v1.pastasefichas.entidades.pojo10Colunas;

import net.sf.jasperreports.engine.JRException;
import net.sf.jasperreports.engine.JRField;
import net.sf.jasperreports.engine.JRRewindableDataSource;

public class DataSourceM410_M415_Tributo_I extends ProvedorReportsPastasEFichas implements JRRewindableDataSource,
		IDatasourceCampoDescritivo {

	/**
	 * Starts at -1 so the first next() selects item 0.
	 */
	private int index = -1;
	private Entidade10Colunas entidade10 = null;
	/**
	 * Set only when the M410 lookup succeeds; it is needed afterwards to load each row's M415
	 * children.
	 */
	private IDMPastasEFichas dm = null;

	public DataSourceM410_M415_Tributo_I(IDMPastasEFichas dm, String idPai) {
		super(true);

		try {
			// If this call throws, the following assignment is skipped, and both entidade10 and dm
			// remain null.
			entidade10 = dm.getRegistroM410(idPai, "I");
			this.dm = dm;
		} catch (IndexOutOfBoundsException e) {
			// mantem atual. Nao tera registro gerado, ignorar
		} catch (Exception e) {
			// Other failures are reported to the shared handler, and the source then produces no
			// rows.
			TratadorExcecao.getSingleton().tratarExcecao(e);
		}
	}

	@Override
	public boolean next() throws JRException {
		// Example: with three items, calls return true at index 0, 1 and 2 and false at 3.
		index++;
		// The null check turns a failed load into an empty report instead of a failure here.
		return entidade10 != null && index < entidade10.getListaPojos().size();
	}

	@Override
	public Object getFieldValue(JRField field) throws JRException {
		Object value = null;
		String fieldName = field.getName();

		// Titles ignore index; content fields read the item at index. Unknown field names return
		// null.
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
			// Column 3 alone is decorated with the tribute abbreviation through
			// obterCampoComDescricao.
			value = obterCampoComDescricao(fieldName, ((pojo10Colunas) entidade10.getListaPojos().get(index))
					.getConteudoColuna3());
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
				// Each request creates a separate child data source from the M415 records of the
				// current item's getIdPai(). On failure the handler is called and null is
				// returned.
				value = new DataSource10Colunas(dm
						.getRegistroM415(((pojo10Colunas) entidade10.getListaPojos().get(index)).getIdPai()));
			} catch (Exception e) {
				TratadorExcecao.getSingleton().tratarExcecao(e);
			}
		} else if ("subSub10Colunas".equals(fieldName)) {
			// Subreport layout from the parent class, used together with the child data source
			// above.
			value = getSubReport10Colunas();
		}

		return value;
	}

	/**
	 * Paging settings are ignored; both paging methods have empty bodies.
	 */
	public void habilitarPaginacao(boolean habilitar) {
	}

	public void setPaginaDaProximaRequisicao(long pagina) {
	}

	/**
	 * No action: the index is not reset and the entity is not reloaded.
	 */
	public void moveFirst() throws JRException {
	}

	/**
	 * nomeColuna is ignored. Null gives "" with no lookup. Non-null content is looked up in
	 * EnumTipoTributo, and non-empty content becomes code + " - " + sigla, while "" still returns
	 * "".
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
