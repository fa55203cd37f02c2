/*
 * Serves a master report whose rows come from the C040 entity of the data module, and builds a
 * nested data source for each row's sub-report. The constructor fetches the Entidade10Colunas
 * once. next() then steps a cursor through its pojo list, and getFieldValue answers by field name:
 * header texts come from the entity, content columns from the current pojo, and column 10 is
 * expanded with its EnumFormaEcd description. "DS_subSub10Colunas" returns a new
 * DataSourceC050_C051 built from the current row's idPai and the same data module. A missing
 * entity yields a report with no rows.
 */
package br.gov.tordetra.sped.irpjpva.relatorios.v1.pastasefichas.datasource;

import br.gov.tordetra.sped.irpjpva.dominio.constantes.EnumFormaEcd;
import br.gov.tordetra.sped.irpjpva.infra.excecao.tratador.TratadorExcecao;
import br.gov.tordetra.sped.irpjpva.relatorios.IDatasourceCampoDescritivo;
import br.gov.tordetra.sped.irpjpva.relatorios.v1.pastasefichas.datamodule.IDMPastasEFichas;
import br.gov.tordetra.sped.irpjpva.relatorios.v1.pastasefichas.entidades.Entidade10Colunas;
import br.gov.tordetra.sped.irpjpva.relatorios.v1.pastasefichas.entidades.pojo10Colunas;

import net.sf.jasperreports.engine.JRException;
import net.sf.jasperreports.engine.JRField;
import net.sf.jasperreports.engine.JRRewindableDataSource;

public class DataSourceC040_C050_C051 extends ProvedorReportsPastasEFichas
		implements JRRewindableDataSource, IDatasourceCampoDescritivo {

	private int index = -1;
	private Entidade10Colunas entidade10 = null;
	/**
	 * Data module kept only to pass on to the per-row nested sources. It stays null if fetching
	 * the C040 entity threw, because it is assigned after that fetch.
	 */
	private IDMPastasEFichas dm = null;

	public DataSourceC040_C050_C051(IDMPastasEFichas dm, String idPai) {
		super(true);
		// An IndexOutOfBoundsException from the fetch is dropped silently, and any other exception
		// goes to TratadorExcecao. Either way entidade10 stays null, so next() returns false and
		// the report is empty.
		try {
			this.entidade10 = dm.getRegistroC040();
			this.dm = dm;
		} catch (IndexOutOfBoundsException e) {
			;
		} catch (Exception e) {
			TratadorExcecao.getSingleton().tratarExcecao(e);
		}
	}

	/**
	 * Leaves entidade10 null, so next() returns false on its first call.
	 */
	public DataSourceC040_C050_C051(boolean isRootDataSource) {
		super(isRootDataSource);
	}

	/**
	 * The null check comes first, so a source without an entity ends at once instead of failing on
	 * getListaPojos(). With an entity, a list of n pojos gives n true results.
	 */
	@Override
	public boolean next() throws JRException {
		index++;
		return (entidade10 != null) && (index < entidade10.getListaPojos().size());
	}

	@Override
	public Object getFieldValue(JRField field) throws JRException {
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
			value = entidade10.getListaPojos().get(index).getConteudoColuna1();
		} else if ("conteudoColuna2".equals(fieldName)) {
			value = entidade10.getListaPojos().get(index).getConteudoColuna2();
		} else if ("conteudoColuna3".equals(fieldName)) {
			value = entidade10.getListaPojos().get(index).getConteudoColuna3();
		} else if ("conteudoColuna4".equals(fieldName)) {
			value = entidade10.getListaPojos().get(index).getConteudoColuna4();
		} else if ("conteudoColuna5".equals(fieldName)) {
			value = entidade10.getListaPojos().get(index).getConteudoColuna5();
		} else if ("conteudoColuna6".equals(fieldName)) {
			value = entidade10.getListaPojos().get(index).getConteudoColuna6();
		} else if ("conteudoColuna7".equals(fieldName)) {
			value = entidade10.getListaPojos().get(index).getConteudoColuna7();
		} else if ("conteudoColuna8".equals(fieldName)) {
			value = entidade10.getListaPojos().get(index).getConteudoColuna8();
		} else if ("conteudoColuna9".equals(fieldName)) {
			value = entidade10.getListaPojos().get(index).getConteudoColuna9();
		} else if ("conteudoColuna10".equals(fieldName)) {
			// Column 10 holds a code that is shown with its description; for example, a code X
			// becomes "X - " followed by the description of the matching EnumFormaEcd.
			value = obterCampoComDescricao(fieldName,
					entidade10.getListaPojos().get(index).getConteudoColuna10());
		} else if ("DS_subSub10Colunas".equals(fieldName)) {
			// A fresh nested source is built on every read of this field, keyed by the current
			// row's idPai, so each master row drives its own detail rows. A failure here goes to
			// TratadorExcecao and the field reads as null.
			try {
				value = new DataSourceC050_C051(dm,
						entidade10.getListaPojos().get(index).getIdPai());
			} catch (Exception e) {
				TratadorExcecao.getSingleton().tratarExcecao(e);
			}
		} else if ("subSub10Colunas".equals(fieldName)) {
			value = getSub10Colunas1SubReport();
		}

		return value;
	}

	@Override
	public void setPaginaDaProximaRequisicao(long pagina) {
	}

	@Override
	public void habilitarPaginacao(boolean flag) {
	}

	@Override
	public void moveFirst() throws JRException {
	}

	/**
	 * @param nomeCampo
	 * @return String conteudoDescritivo
	 */
	@Override
	public String obterCampoComDescricao(String nomeCampo, String conteudo) {

		// Starts empty so that a null code contributes no description.
		String descricao = "";

		if (conteudo != null) {
			final EnumFormaEcd formaEcd = EnumFormaEcd.getFormaEcdPeloCodigo(conteudo);
			descricao = formaEcd.getDescricao();
		}

		// Null or empty content gives an empty string rather than a bare " - ", even though an
		// empty code has already gone through the lookup above.
		return ((conteudo != null) && !conteudo.isEmpty()) ? conteudo + " - " + descricao : "";
	}
}
