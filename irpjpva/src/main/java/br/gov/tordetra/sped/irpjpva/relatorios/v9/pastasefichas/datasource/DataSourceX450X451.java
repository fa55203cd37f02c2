/*
 * Feeds JasperReports the X450 rows and, for each row, a nested source of its X451 records. The
 * constructor loads the X450 entity once. next moves an index through that entity's row list.
 * getFieldValue answers title fields from the entity and content fields from the row at the
 * current index. For the field DS_subSub10Colunas it runs the X451 lookup with the current row's
 * getIdPai and wraps the result in a DataSource5Colunas. If the load fails, the entity stays null
 * and next yields no rows.
 */
package br.gov.tordetra.sped.irpjpva.relatorios.v9.pastasefichas.datasource;

import br.gov.tordetra.sped.irpjpva.infra.excecao.tratador.TratadorExcecao;
import br.gov.tordetra.sped.irpjpva.relatorios.v1.pastasefichas.datasource.DataSource5Colunas;
import br.gov.tordetra.sped.irpjpva.relatorios.v1.pastasefichas.datasource.ProvedorReportsPastasEFichas;
import br.gov.tordetra.sped.irpjpva.relatorios.v1.pastasefichas.entidades.Entidade10Colunas;
import br.gov.tordetra.sped.irpjpva.relatorios.v1.pastasefichas.entidades.pojo10Colunas;
import br.gov.tordetra.sped.irpjpva.relatorios.v9.pastasefichas.datamodule.IDMPastasEFichas_V9;

import net.sf.jasperreports.engine.JRException;
import net.sf.jasperreports.engine.JRField;
import net.sf.jasperreports.engine.JRRewindableDataSource;

public class DataSourceX450X451 extends ProvedorReportsPastasEFichas
        implements JRRewindableDataSource {

	/**
	 * Starts at -1 so the first next() moves it to 0, the first row.
	 */
	private int index = -1;
	private Entidade10Colunas entidade5 = null;
	private IDMPastasEFichas_V9 dm = null;

	public DataSourceX450X451(IDMPastasEFichas_V9 dm) {
		super(true);	
        try {
            entidade5 = dm.getRegistroX450();
            // Assigned only after getRegistroX450 returns, so on any exception both dm and
            // entidade5 stay null.
            this.dm = dm;
		} catch (IndexOutOfBoundsException e) {
		  // ignored
		} catch (Exception e) {
			// Other exceptions are passed to the TratadorExcecao singleton. The object is still
			// constructed.
			TratadorExcecao.getSingleton().tratarExcecao(e);
		}
	}

	/**
	 * If the constructor failed, entidade5 is still null and this call returns false.
	 */
	public boolean next() throws JRException {
		if (entidade5 == null) {
			return false;
		}
		index++;
		// With 3 rows, successive calls set index to 0, 1 and 2 and return true, then set it to 3
		// and return false.
		return index < entidade5.getListaPojos().size();
	}

	public Object getFieldValue(JRField field) throws JRException {

		Object value = null;
		String fieldName = field.getName();

		if ("titulo".equals(fieldName)) {
			value = entidade5.getTituloRelatorio();
		} else if ("tituloColuna1".equals(fieldName)) {
			value = entidade5.getTituloColuna1();
		} else if ("tituloColuna2".equals(fieldName)) {
			value = entidade5.getTituloColuna2();
		} else if ("tituloColuna3".equals(fieldName)) {
			value = entidade5.getTituloColuna3();
		} else if ("tituloColuna4".equals(fieldName)) {
			value = entidade5.getTituloColuna4();
		} else if ("tituloColuna5".equals(fieldName)) {
			value = entidade5.getTituloColuna5();
		} else if ("conteudoColuna1".equals(fieldName)) {
			// Content fields cast the current row to pojo10Colunas and need next() to have
			// returned true, so that index is inside the list.
			value = ((pojo10Colunas) entidade5.getListaPojos().get(index))
					.getConteudoColuna1();
		} else if ("conteudoColuna2".equals(fieldName)) {
			value = ((pojo10Colunas) entidade5.getListaPojos().get(index))
					.getConteudoColuna2();
		} else if ("conteudoColuna3".equals(fieldName)) {
			value = ((pojo10Colunas) entidade5.getListaPojos().get(index))
					.getConteudoColuna3();
        } else if ("conteudoColuna4".equals(fieldName)) {
            value = ((pojo10Colunas) entidade5.getListaPojos().get(index))
                    .getConteudoColuna4();
        } else if ("conteudoColuna5".equals(fieldName)) {
            value = ((pojo10Colunas) entidade5.getListaPojos().get(index))
                    .getConteudoColuna5();
        } else if ("DS_subSub10Colunas".equals(fieldName)) {

            try {
                // Runs a fresh X451 query each time this field is read for a row. On failure the
                // exception is handled and the field value stays null.
                value = new DataSource5Colunas(dm
                        .getRegistroX451(((pojo10Colunas) entidade5
                                .getListaPojos().get(index)).getIdPai()));
			} catch (Exception e) {
				TratadorExcecao.getSingleton().tratarExcecao(e);
			}

        } else if ("subSub10Colunas".equals(fieldName)) {
            value = getSub5ColunasCDVDescricaoTerceiraColuna();
		}

		// Field names not matched above yield null.
		return value;
	}

	public void habilitarPaginacao(boolean habilitar) {

	}

	@Override
	public void moveFirst() throws JRException {
	}

	public void setPaginaDaProximaRequisicao(long pagina) {
	}

}
