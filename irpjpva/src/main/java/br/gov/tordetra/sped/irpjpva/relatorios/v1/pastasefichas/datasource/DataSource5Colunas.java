/*
 * Supplies JasperReports with five-column rows from an Entidade5Colunas. next() moves a cursor,
 * starting at -1, through the entity's pojo list, and getFieldValue returns the title or
 * "tituloColuna1" to "tituloColuna5" from the entity, or "conteudoColuna1" to "conteudoColuna5"
 * from the pojo at the cursor.
 */
package br.gov.tordetra.sped.irpjpva.relatorios.v1.pastasefichas.datasource;

import br.gov.tordetra.comum.relatorio.datasource.DataSourceRelatorioObservable;
import br.gov.tordetra.sped.irpjpva.relatorios.v1.pastasefichas.entidades.Entidade5Colunas;
import br.gov.tordetra.sped.irpjpva.relatorios.v1.pastasefichas.entidades.pojo5Colunas;

import net.sf.jasperreports.engine.JRException;
import net.sf.jasperreports.engine.JRField;

public class DataSource5Colunas extends DataSourceRelatorioObservable {

	private int index = -1;
	private Entidade5Colunas entidade5 = null;

	public DataSource5Colunas(Entidade5Colunas entidade) {
		entidade5 = entidade;
	}

	/**
	 * Increments before comparing, so with two pojos next() returns true at 0 and 1 and false at
	 * 2.
	 */
	@Override
	public boolean next() throws JRException {
		index++;
		return (index < entidade5.getListaPojos().size());
	}

	@Override
	public Object getFieldValue(JRField field) throws JRException {
		Object value = null;

		String nomeColuna = field.getName();
		// Names outside the eleven literals below fall through and yield null.
		if ("titulo".equals(nomeColuna)) {
			value = entidade5.getTituloRelatorio();
		} else if ("tituloColuna1".equals(nomeColuna)) {
			value = entidade5.getTituloColuna1();
		} else if ("tituloColuna2".equals(nomeColuna)) {
			value = entidade5.getTituloColuna2();
		} else if ("tituloColuna3".equals(nomeColuna)) {
			value = entidade5.getTituloColuna3();
		} else if ("tituloColuna4".equals(nomeColuna)) {
			value = entidade5.getTituloColuna4();
		} else if ("tituloColuna5".equals(nomeColuna)) {
			value = entidade5.getTituloColuna5();
		} else if ("conteudoColuna1".equals(nomeColuna)) {
			value = entidade5.getListaPojos().get(index).getConteudoColuna1();
		} else if ("conteudoColuna2".equals(nomeColuna)) {
			value = entidade5.getListaPojos().get(index).getConteudoColuna2();
		} else if ("conteudoColuna3".equals(nomeColuna)) {
			value = entidade5.getListaPojos().get(index).getConteudoColuna3();
		} else if ("conteudoColuna4".equals(nomeColuna)) {
			value = entidade5.getListaPojos().get(index).getConteudoColuna4();
		} else if ("conteudoColuna5".equals(nomeColuna)) {
			value = entidade5.getListaPojos().get(index).getConteudoColuna5();
		}

		return value;
	}
	
	
	/**
	 * Paging requests are ignored, because the whole row list is already in memory.
	 */
	@Override
	public void habilitarPaginacao(boolean flag) {
	}

	@Override
	public void setPaginaDaProximaRequisicao(long pagina) {
	}
}
