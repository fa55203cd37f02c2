/*
 * Feeds a JasperReports report with the N030 rows returned by the data module, one per item in the
 * entity's pojo list, each with a nested table of its N500 children. The constructor loads the
 * entity once. next() advances an index, and getFieldValue() reads titles from the entity and cell
 * values from the current item. Column 3 is shown as its code followed by a period description.
 * The nested data source is fetched through the data module each time the report asks for it,
 * keyed by the current item's parent id.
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

public class DataSourceN030_N500 extends ProvedorReportsPastasEFichas implements JRRewindableDataSource,
		IDatasourceCampoDescritivo {

	/**
	 * Starts at -1 so the first next() selects item 0.
	 */
	private int index = -1;
	private Entidade10Colunas entidade10 = null;
	/**
	 * Set only when the N030 lookup succeeds; needed later to read each row's N500 children.
	 */
	private IDMPastasEFichas dm = null;

	public DataSourceN030_N500(IDMPastasEFichas dm, String idPai) {
		super(true);

		try {
			// If this call throws, dm is not assigned, and both fields stay null.
			entidade10 = dm.getRegistroN030();
			this.dm = dm;
		} catch (IndexOutOfBoundsException e) {
			// mantem atual. Nao tera registro gerado, ignorar
		} catch (Exception e) {
			// Other failures go to the shared handler and leave entidade10 null, so no rows
			// follow.
			TratadorExcecao.getSingleton().tratarExcecao(e);
		}
	}

	@Override
	public boolean next() throws JRException {
		// Example: with one item, the first call returns true at index 0 and the second returns
		// false at 1.
		index++;
		return entidade10 != null && index < entidade10.getListaPojos().size();
	}

	@Override
	public Object getFieldValue(JRField field) throws JRException {
		Object value = null;
		String fieldName = field.getName();

		// Titles do not depend on index; content fields read the item at index. Unmatched names
		// return null.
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
			// Column 3 is decorated with a period description instead of a tribute abbreviation.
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
				// A new child data source is built on every request from the N500 records of the
				// current item's getIdPai(). On failure the handler runs and null is returned.
				value = new DataSource10Colunas(dm
						.getRegistroN500(((pojo10Colunas) entidade10.getListaPojos().get(index)).getIdPai()));
			} catch (Exception e) {
				TratadorExcecao.getSingleton().tratarExcecao(e);
			}
		} else if ("subSub10Colunas".equals(fieldName)) {
			// The layout comes from the parent class and differs from the one used by the M410
			// sources.
			value = getSub5ColunasCDVDescricaoTerceiraColuna();
		}

		return value;
	}

	/**
	 * Paging requests are ignored; both paging methods have empty bodies.
	 */
	public void habilitarPaginacao(boolean habilitar) {
	}

	public void setPaginaDaProximaRequisicao(long pagina) {
	}

	/**
	 * No action: the index and the loaded entity are left as they are.
	 */
	public void moveFirst() throws JRException {
	}

	/**
	 * nomeColuna is ignored. Null content returns "" without a lookup. Otherwise the text from
	 * EnumDescPeriodo for that code is appended, giving code + " - " + description for non-empty
	 * content and "" for an empty string.
	 */
	@Override
	public String obterCampoComDescricao(String nomeColuna, String conteudo) {
		String descricao = "";
		if (conteudo != null) {
			descricao = EnumDescPeriodo.getDescricaoPeloCodigo(conteudo);
		}

		return conteudo != null && !conteudo.isEmpty() ? conteudo + " - " + descricao : "";
	}
}
