/*
 * Supplies a JasperReports report with rows of a ten-column entity fetched by parent id through
 * the M030/M010 lookup, one row per pojo in its list. The engine advances a shared index with
 * next() and asks getFieldValue() for each field, which answers titles from the entity and
 * contents from the pojo at the index, with column 3 shown as code plus period description. Each
 * row also feeds three subreports whose data sources (M350_M355, M350_M360, M350_M365) are created
 * on demand from the current pojo's parent id, all drawn with one design from the inherited
 * provider.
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

public class DataSourceM030_M350_M355_M360_M362_M365_Tributo_I
		extends ProvedorReportsPastasEFichas
		implements JRRewindableDataSource, IDatasourceCampoDescritivo {

	/**
	 * Row pointer into the pojo list; it begins at -1 so the first next() points at element 0.
	 */
	private int index = -1;
	private Entidade10Colunas entidade10 = null;
	/**
	 * Stays null unless the lookup succeeds; it is passed unchanged to every child data source
	 * built per row.
	 */
	private IDMPastasEFichas dm = null;

	public DataSourceM030_M350_M355_M360_M362_M365_Tributo_I(
			final IDMPastasEFichas dm,
			final String idPai) {
		super(true);
		try {
			// Same lookup as the M300 variant; on IndexOutOfBoundsException, entidade10 and dm
			// remain null and next() returns false.
			entidade10 = dm.getRegistroM030_M010(idPai);
			this.dm = dm;
		} catch (final IndexOutOfBoundsException iobe) {
			// entidade10 permanece null
		} catch (final Exception e) {
			// Failures other than an index error are reported to the shared handler and swallowed,
			// so the source is created empty.
			TratadorExcecao.getSingleton().tratarExcecao(e);
		}
	}

	@Override
	public boolean next() throws JRException {
		// The index is incremented unconditionally, yet a missing entity still makes the result
		// false; for a list of four pojos, the fifth call is the first to return false.
		++index;
		return entidade10 != null && index < entidade10.getListaPojos().size();
	}

	@Override
	public Object getFieldValue(final JRField field) throws JRException {
		Object value = null;
		final String fieldName = field.getName();

		// Titles come from the entity, not the current row, so repeated rows see identical values;
		// names outside these branches produce null.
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
			value = ((pojo10Colunas) entidade10.getListaPojos().get(index))
					.getConteudoColuna1();
		} else if ("conteudoColuna2".equals(fieldName)) {
			value = ((pojo10Colunas) entidade10.getListaPojos().get(index))
					.getConteudoColuna2();
		} else if ("conteudoColuna3".equals(fieldName)) {
			// Column 3 is the only content field routed through obterCampoComDescricao, which
			// ignores the column name it receives.
			value = this.obterCampoComDescricao(fieldName,
					((pojo10Colunas) entidade10.getListaPojos().get(index))
							.getConteudoColuna3());
		} else if ("conteudoColuna4".equals(fieldName)) {
			value = ((pojo10Colunas) entidade10.getListaPojos().get(index))
					.getConteudoColuna4();
		} else if ("conteudoColuna5".equals(fieldName)) {
			value = ((pojo10Colunas) entidade10.getListaPojos().get(index))
					.getConteudoColuna5();
		} else if ("conteudoColuna6".equals(fieldName)) {
			value = ((pojo10Colunas) entidade10.getListaPojos().get(index))
					.getConteudoColuna6();
		} else if ("conteudoColuna7".equals(fieldName)) {
			value = ((pojo10Colunas) entidade10.getListaPojos().get(index))
					.getConteudoColuna7();
		} else if ("conteudoColuna8".equals(fieldName)) {
			value = ((pojo10Colunas) entidade10.getListaPojos().get(index))
					.getConteudoColuna8();
		} else if ("conteudoColuna9".equals(fieldName)) {
			value = ((pojo10Colunas) entidade10.getListaPojos().get(index))
					.getConteudoColuna9();
		} else if ("conteudoColuna10".equals(fieldName)) {
			value = ((pojo10Colunas) entidade10.getListaPojos().get(index))
					.getConteudoColuna10();
		} else if ("DS_primeiroSub10Colunas".equals(fieldName)) {
			try {
				// Built anew on every request and keyed by the current row's parent id, so each
				// row's subreport gets its own child rows; if construction throws, the handler
				// runs and null is returned.
				value = new DataSourceM350_M355(dm,
						((pojo10Colunas) entidade10.getListaPojos().get(index))
								.getIdPai());
			} catch (final Exception e) {
				TratadorExcecao.getSingleton().tratarExcecao(e);
			}
		} else if ("primeiroSub10Colunas".equals(fieldName)) {
			// The primeiro, segundo and terceiro design fields all return the same provider
			// design; only their DS_ data sources tell them apart.
			value = this.getM300_M350_Sub10Colunas1SubReport();
		} else if ("DS_segundoSub10Colunas".equals(fieldName)) {
			try {
				value = new DataSourceM350_M360(dm,
						((pojo10Colunas) entidade10.getListaPojos().get(index))
								.getIdPai());
			} catch (final Exception e) {
				TratadorExcecao.getSingleton().tratarExcecao(e);
			}
		} else if ("segundoSub10Colunas".equals(fieldName)) {
			value = this.getM300_M350_Sub10Colunas1SubReport();
		} else if ("DS_terceiroSub10Colunas".equals(fieldName)) {
			try {
				value = new DataSourceM350_M365(dm,
						((pojo10Colunas) entidade10.getListaPojos().get(index))
								.getIdPai());
			} catch (final Exception e) {
				TratadorExcecao.getSingleton().tratarExcecao(e);
			}
		} else if ("terceiroSub10Colunas".equals(fieldName)) {
			value = this.getM300_M350_Sub10Colunas1SubReport();
		}
		return value;
	}

	public void habilitarPaginacao(final boolean habilitar) {
	}

	public void setPaginaDaProximaRequisicao(final long pagina) {
	}

	@Override
	public void moveFirst() throws JRException {
	}

	/**
	 * Builds the displayed text for a period code: non-empty content gives the content, " - " and
	 * the description from EnumDescPeriodo, for example C and D become "C - D"; null or empty
	 * content gives "".
	 */
	@Override
	public String obterCampoComDescricao(final String nomeColuna, final String conteudo) {

		String descricao = "";

		// Skipping the lookup for null avoids passing null to it; empty content is still looked
		// up, though the return line then ignores the result.
		if (conteudo != null) {
			descricao = EnumDescPeriodo.getDescricaoPeloCodigo(conteudo);
		}

		return conteudo != null && !conteudo.isEmpty() ? conteudo + " - " + descricao : "";
	}
}
