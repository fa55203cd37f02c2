/*
 * Feeds a JasperReports report with the K030 rows and nests, for each row, a DataSourceK355_K356
 * built from that row's getIdPai(). The constructor loads the K030 entity and passes its rows to
 * the inherited semFilhos check, which uses a K355 lookup per row. When the check holds, the K030
 * entity is replaced by a new Entidade10Colunas. Reading then follows the usual
 * next()/getFieldValue() cycle: titles come from the entity and contents from the row at the
 * cursor. Column 3 is rendered as its code plus a period description.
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

public class DataSourceK030_K355_K356 extends ProvedorReportsPastasEFichas
		implements
			JRRewindableDataSource, IDatasourceCampoDescritivo {

	/**
	 * Row cursor; -1 means no row is current yet, and the first next() moves it to 0.
	 */
	private int index = -1;
	private Entidade10Colunas entidade10 = null;
	/**
	 * Passed on to each DataSourceK355_K356; it stays null after the no-children early return or a
	 * failed load.
	 */
	private IDMPastasEFichas dm = null;

	public DataSourceK030_K355_K356(IDMPastasEFichas dm, String idPai) {

		super(true);
		
		// An IndexOutOfBoundsException thrown by the K030 read leaves entidade10 null. One thrown
		// by the child check leaves the K030 entity in place with dm null, because the empty catch
		// below drops it.
		try {
			// An empty K030 list is kept as is, so next() returns false at once.
			this.entidade10 = dm.getRegistroK030();

			// Sem registros K355 para nenhum K030, usa uma entidade vazia.
			if (semFilhos(entidade10.getListaPojos(), pai -> dm.getRegistroK355(pai).getListaPojos())) {
				this.entidade10 = new Entidade10Colunas();
				// Returning here bypasses the dm assignment, so the replacement entity is paired
				// with a null dm.
				return;
			}

			this.dm = dm;
		} catch (IndexOutOfBoundsException ie) {
		} catch (Exception e1) {
			// All other exceptions reach the shared handler, with the same partial state as above.
			TratadorExcecao.getSingleton().tratarExcecao(e1);
		}

	}

	public boolean next() throws JRException {
		index++;

		// Pre-increment then compare: for 4 rows this yields true at 0, 1, 2 and 3 and false at 4.
		return index < entidade10.getListaPojos().size();
	}

	/**
	 * Paging requests are ignored; the body is empty.
	 */
	public void habilitarPaginacao(boolean habilitar) {

	}

	public void setPaginaDaProximaRequisicao(long pagina) {

	}

	/**
	 * Returns null for unknown names. Content fields need a current row, so they are read only
	 * after next() returned true.
	 */
	public Object getFieldValue(JRField jrField) throws JRException {
		Object value = null;
		String fieldName = jrField.getName();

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
			// Column 3 alone goes through obterCampoComDescricao; the other columns pass through
			// unchanged.
			value = obterCampoComDescricao(fieldName, ((pojo10Colunas) entidade10
					.getListaPojos().get(index)).getConteudoColuna3());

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

		} else if ("DS_subSub10Colunas".equals(fieldName)) {
			try {
				// Builds the child from dm and this row's getIdPai(). An exception is handled and
				// the field is left null.
				value = new DataSourceK355_K356(dm, ((pojo10Colunas) entidade10
						.getListaPojos().get(index)).getIdPai());
			} catch (Exception e) {
				TratadorExcecao.getSingleton().tratarExcecao(e);
			}

		} else if ("subSub10Colunas".equals(fieldName)) {
			// Pairs this level's child source with getSub10Colunas1SubReport.
			value = getSub10Colunas1SubReport();
		}

		return value;
	}

	public void moveFirst() throws JRException {

	}

	/**
	 * Returns "" for a null or empty code, although the lookup still runs for an empty one.
	 * Otherwise it returns the code, " - ", and the EnumDescPeriodo description: code c with
	 * description d gives "c - d".
	 */
	public String obterCampoComDescricao(String nomeColuna, String conteudo) {
		String descricao = "";

		if (conteudo != null) {
			descricao = EnumDescPeriodo.getDescricaoPeloCodigo(conteudo);
		}

		return conteudo != null && !conteudo.isEmpty() ? conteudo + " - "
				+ descricao : "";
	}
}
