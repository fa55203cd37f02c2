/*
 * Drives a master report from the data module's C040 entity and attaches to each row a nested
 * DataSourceC050_C053 for its sub-report. The constructor fetches the Entidade10Colunas once.
 * next() advances a cursor from -1 through the entity's pojo list, and getFieldValue maps each
 * field name to an entity header, a pojo column at the cursor, a column-10 code with its
 * EnumFormaEcd description, or the nested source built from the row's idPai. When the entity could
 * not be fetched, the report has no rows.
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

public class DataSourceC040_C050_C053 extends ProvedorReportsPastasEFichas
		implements JRRewindableDataSource, IDatasourceCampoDescritivo {

	private int index = -1;
	private Entidade10Colunas entidade10 = null;
	/**
	 * Held only to hand to each nested DataSourceC050_C053. It is assigned after the entity fetch,
	 * so it remains null whenever that fetch throws.
	 */
	private IDMPastasEFichas dm = null;

	public DataSourceC040_C050_C053(IDMPastasEFichas dm, String idPai) {
		super(true);
		// A swallowed IndexOutOfBoundsException, or any other exception passed to TratadorExcecao,
		// leaves entidade10 null, which next() turns into an empty report.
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
	 * Builds a source with no entity; its first next() returns false.
	 */
	public DataSourceC040_C050_C053(boolean isRootDataSource) {
		super(isRootDataSource);
	}

	@Override
	public boolean next() throws JRException {
		// Checking for null before reading the list lets an entity-less source end cleanly; with
		// three pojos the calls return true, true, true, then false.
		index++;
		return (entidade10 != null) && (index < entidade10.getListaPojos().size());
	}

	@Override
	public Object getFieldValue(JRField field) throws JRException {
		Object value = null;

		String nomeColuna = field.getName();
		if ("titulo".equals(nomeColuna)) {
			value = entidade10.getTituloRelatorio();
		} else if ("tituloColuna1".equals(nomeColuna)) {
			value = entidade10.getTituloColuna1();
		} else if ("tituloColuna2".equals(nomeColuna)) {
			value = entidade10.getTituloColuna2();
		} else if ("tituloColuna3".equals(nomeColuna)) {
			value = entidade10.getTituloColuna3();
		} else if ("tituloColuna4".equals(nomeColuna)) {
			value = entidade10.getTituloColuna4();
		} else if ("tituloColuna5".equals(nomeColuna)) {
			value = entidade10.getTituloColuna5();
		} else if ("tituloColuna6".equals(nomeColuna)) {
			value = entidade10.getTituloColuna6();
		} else if ("tituloColuna7".equals(nomeColuna)) {
			value = entidade10.getTituloColuna7();
		} else if ("tituloColuna8".equals(nomeColuna)) {
			value = entidade10.getTituloColuna8();
		} else if ("tituloColuna9".equals(nomeColuna)) {
			value = entidade10.getTituloColuna9();
		} else if ("tituloColuna10".equals(nomeColuna)) {
			value = entidade10.getTituloColuna10();
		} else if ("conteudoColuna1".equals(nomeColuna)) {
			value = entidade10.getListaPojos().get(index).getConteudoColuna1();
		} else if ("conteudoColuna2".equals(nomeColuna)) {
			value = entidade10.getListaPojos().get(index).getConteudoColuna2();
		} else if ("conteudoColuna3".equals(nomeColuna)) {
			value = entidade10.getListaPojos().get(index).getConteudoColuna3();
		} else if ("conteudoColuna4".equals(nomeColuna)) {
			value = entidade10.getListaPojos().get(index).getConteudoColuna4();
		} else if ("conteudoColuna5".equals(nomeColuna)) {
			value = entidade10.getListaPojos().get(index).getConteudoColuna5();
		} else if ("conteudoColuna6".equals(nomeColuna)) {
			value = entidade10.getListaPojos().get(index).getConteudoColuna6();
		} else if ("conteudoColuna7".equals(nomeColuna)) {
			value = entidade10.getListaPojos().get(index).getConteudoColuna7();
		} else if ("conteudoColuna8".equals(nomeColuna)) {
			value = entidade10.getListaPojos().get(index).getConteudoColuna8();
		} else if ("conteudoColuna9".equals(nomeColuna)) {
			value = entidade10.getListaPojos().get(index).getConteudoColuna9();
		} else if ("conteudoColuna10".equals(nomeColuna)) {
			// The raw code is joined to its description, as in "X - " plus the description of the
			// EnumFormaEcd found for code X.
			value = obterCampoComDescricao(nomeColuna, entidade10.getListaPojos().get(index).getConteudoColuna10());
		} else if ("DS_subSub10Colunas".equals(nomeColuna)) {
			// Each read creates a new detail source for the current row's idPai, so the sub-report
			// shows only that row's children. Exceptions go to TratadorExcecao, leaving the value
			// null.
			try {
				value = new DataSourceC050_C053(dm, entidade10.getListaPojos().get(index).getIdPai());
			} catch (Exception e) {
				TratadorExcecao.getSingleton().tratarExcecao(e);
			}
		} else if ("subSub10Colunas".equals(nomeColuna)) {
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

		// Kept empty when the code is null, so no lookup is attempted.
		String descricao = "";

		if (conteudo != null) {
			final EnumFormaEcd formaEcd = EnumFormaEcd.getFormaEcdPeloCodigo(conteudo);
			descricao = formaEcd.getDescricao();
		}

		// Only non-empty content is shown, as "code - description"; null or "" yields an empty
		// string.
		return ((conteudo != null) && !conteudo.isEmpty()) ? conteudo + " - " + descricao : "";
	}

}
