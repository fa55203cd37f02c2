/*
 * Feeds a JasperReports report with the M410 rows of tribute type "C" that belong to one parent
 * record, one row per item in the entity's pojo list. The constructor loads the entity once
 * through the data module. next() then walks the list by index, and getFieldValue() reads header
 * titles from the entity and cell contents from the item at the current index. For each row the
 * report can also ask for a nested data source holding that item's M415 children, fetched through
 * the same data module, together with the subreport layout supplied by the parent class.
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

public class DataSourceM410_M415_Tributo_C extends ProvedorReportsPastasEFichas implements JRRewindableDataSource,
		IDatasourceCampoDescritivo {

	/**
	 * Position in the pojo list; it starts at -1 so the first next() lands on item 0.
	 */
	private int index = -1;
	private Entidade10Colunas entidade10 = null;
	/**
	 * Kept only when the M410 lookup succeeds; used later to fetch the M415 children of each row.
	 */
	private IDMPastasEFichas dm = null;

	public DataSourceM410_M415_Tributo_C(IDMPastasEFichas dm, String idPai) {
		super(true);

		try {
			// dm is assigned after this call, so if the lookup throws, both entidade10 and dm stay
			// null.
			entidade10 = dm.getRegistroM410(idPai, "C");
			this.dm = dm;
		} catch (IndexOutOfBoundsException e) {
			// mantem atual. Nao tera registro gerado, ignorar
		} catch (Exception e) {
			// Any other failure goes to the shared exception handler and leaves the data source
			// empty, with entidade10 still null.
			TratadorExcecao.getSingleton().tratarExcecao(e);
		}
	}

	@Override
	public boolean next() throws JRException {
		// Example: with two items, successive calls give index 0 and 1 and return true, then index
		// 2 returns false, which ends the rows.
		index++;
		// A null entity makes the first call return false, so the report gets no rows.
		return entidade10 != null && index < entidade10.getListaPojos().size();
	}

	@Override
	public Object getFieldValue(JRField field) throws JRException {
		Object value = null;
		String fieldName = field.getName();

		// Title fields come from the entity itself and do not depend on index; content fields read
		// the item at the current index. A field name that matches no branch yields null.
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
			// Column 3 is the only content column shown as a code plus its tribute abbreviation
			// instead of the raw value.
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
				// Builds a new child data source on every request, from the M415 records whose
				// parent id is the current item's getIdPai(). If this fails, the handler is called
				// and the field value stays null.
				value = new DataSource10Colunas(dm
						.getRegistroM415(((pojo10Colunas) entidade10.getListaPojos().get(index)).getIdPai()));
			} catch (Exception e) {
				TratadorExcecao.getSingleton().tratarExcecao(e);
			}
		} else if ("subSub10Colunas".equals(fieldName)) {
			// The nested table layout comes from the parent class and pairs with the data source
			// built above.
			value = getSubReport10Colunas();
		}

		return value;
	}

	/**
	 * Paging requests are accepted and ignored; this method and the next have empty bodies.
	 */
	public void habilitarPaginacao(boolean habilitar) {
	}

	public void setPaginaDaProximaRequisicao(long pagina) {
	}

	/**
	 * Does nothing: index and the loaded entity keep their current state.
	 */
	public void moveFirst() throws JRException {
	}

	/**
	 * nomeColuna is not used. Null content returns "" without a lookup. Otherwise the code is
	 * looked up in EnumTipoTributo and its sigla is appended, so a code whose entry has sigla S
	 * gives code + " - " + S. An empty string is still looked up, but the result is "".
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
