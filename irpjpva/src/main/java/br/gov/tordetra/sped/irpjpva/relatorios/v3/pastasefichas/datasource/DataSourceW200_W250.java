/*
 * Drives a master report over W200 rows taken from a 20-column entity loaded from the data module.
 * For each row it can also hand out a nested data source of W250 rows keyed by that row's parent
 * id. The constructor fetches the entity, next walks a cursor that starts at -1, and getFieldValue
 * answers titles from the entity and contents from the current pojo. Two extra fields supply the
 * W250 subreport: one gives its data source and one gives its design. Failures while loading go to
 * the TratadorExcecao singleton and leave the affected value null.
 */
package br.gov.tordetra.sped.irpjpva.relatorios.v3.pastasefichas.datasource;

import br.gov.tordetra.sped.irpjpva.infra.excecao.tratador.TratadorExcecao;
import br.gov.tordetra.sped.irpjpva.relatorios.v1.pastasefichas.datasource.ProvedorReportsPastasEFichas;
import br.gov.tordetra.sped.irpjpva.relatorios.v1.pastasefichas.entidades.Entidade20Colunas;
import br.gov.tordetra.sped.irpjpva.relatorios.v1.pastasefichas.entidades.pojo20Colunas;
import br.gov.tordetra.sped.irpjpva.relatorios.v3.pastasefichas.datamodule.IDMPastasEFichas_V3;
import br.gov.tordetra.vepxml.nucleo.descritorescrituracao.DescritorEscrituracao;

import net.sf.jasperreports.engine.JRException;
import net.sf.jasperreports.engine.JRField;
import net.sf.jasperreports.engine.JRRewindableDataSource;

/**
 * Master data source pairing W200 rows with a W250 subreport per row.
 */
public class DataSourceW200_W250 extends ProvedorReportsPastasEFichas implements JRRewindableDataSource {

	private int index =-1;
	private DescritorEscrituracao descritor;
	private Entidade20Colunas entidade20=null;
	/**
	 * Kept so that W250 rows can be fetched per row when the subreport field is read.
	 */
	private IDMPastasEFichas_V3 dm=null;
		
	public DataSourceW200_W250(IDMPastasEFichas_V3 dm, String idPai, DescritorEscrituracao descritor) {
		super(true);
		// Assignments run in order, so if getRegistroW200 throws, entidade20, dm and descritor all
		// stay null; an IndexOutOfBoundsException is dropped silently, while any other exception
		// is passed to the handler.
		try {
			this.entidade20 =  dm.getRegistroW200();
			this.dm = dm;
			this.descritor = descritor;
		} catch (IndexOutOfBoundsException e) {
		}
		catch (Exception e) {
			TratadorExcecao.getSingleton().tratarExcecao(e);		
		}
	}

	public boolean next() throws JRException {
		index=index + 1;
		// The null check makes a failed load look like an empty report: next() returns false at
		// once and no fields are read. With 2 pojos it returns true, true, then false.
		return (entidade20 != null && index < entidade20.getListaPojos().size());
	}

	public Object getFieldValue(JRField field) throws JRException {

		Object value = null;
		
		String fieldName = field.getName();
		if ("titulo".equals(fieldName)) {
			// Titles read entidade20 without a null check; the report reaches them only after
			// next() returned true, which already proves the entity loaded.
			value = entidade20.getTituloRelatorio();
		} else if ("tituloColuna1".equals(fieldName)) {
			value = entidade20.getTituloColuna1();
		} else if ("tituloColuna2".equals(fieldName)) {
			value = entidade20.getTituloColuna2();
		} else if ("tituloColuna3".equals(fieldName)) {
			value = entidade20.getTituloColuna3();
		} else if ("tituloColuna4".equals(fieldName)) {
			value = entidade20.getTituloColuna4();
		} else if ("tituloColuna5".equals(fieldName)) {
			value = entidade20.getTituloColuna5();
		} else if ("tituloColuna6".equals(fieldName)) {
			value = entidade20.getTituloColuna6();
		} else if ("tituloColuna7".equals(fieldName)) {
			value = entidade20.getTituloColuna7();
		} else if ("tituloColuna8".equals(fieldName)) {
			value = entidade20.getTituloColuna8();
		} else if ("tituloColuna9".equals(fieldName)) {
			value = entidade20.getTituloColuna9();
		} else if ("tituloColuna10".equals(fieldName)) {
			value = entidade20.getTituloColuna10();
		} else if ("tituloColuna11".equals(fieldName)) {
			value = entidade20.getTituloColuna11();
		} else if ("tituloColuna12".equals(fieldName)) {
			value = entidade20.getTituloColuna12();
		} else if ("tituloColuna13".equals(fieldName)) {
			value = entidade20.getTituloColuna13();
		} else if ("tituloColuna14".equals(fieldName)) {
			value = entidade20.getTituloColuna14();
		} else if ("tituloColuna15".equals(fieldName)) {
			value = entidade20.getTituloColuna15();
		} else if ("tituloColuna16".equals(fieldName)) {
			value = entidade20.getTituloColuna16();
		} else if ("tituloColuna17".equals(fieldName)) {
			value = entidade20.getTituloColuna17();
		} else if ("tituloColuna18".equals(fieldName)) {
			value = entidade20.getTituloColuna18();
		} else if ("tituloColuna19".equals(fieldName)) {
			value = entidade20.getTituloColuna19();
		} else if ("tituloColuna20".equals(fieldName)) {
			value = entidade20.getTituloColuna20();
		} else if ("conteudoColuna1".equals(fieldName)) {
			// Content fields read the pojo at index and so need the last next() to have returned
			// true.
			value = ((pojo20Colunas) entidade20.getListaPojos().get(index)).getConteudoColuna1();
		} else if ("conteudoColuna2".equals(fieldName)) {
			value = ((pojo20Colunas) entidade20.getListaPojos().get(index)).getConteudoColuna2();
		} else if ("conteudoColuna3".equals(fieldName)) {
			value = ((pojo20Colunas) entidade20.getListaPojos().get(index)).getConteudoColuna3();
		} else if ("conteudoColuna4".equals(fieldName)) {
			value = ((pojo20Colunas) entidade20.getListaPojos().get(index)).getConteudoColuna4();
		} else if ("conteudoColuna5".equals(fieldName)) {
			value = ((pojo20Colunas) entidade20.getListaPojos().get(index)).getConteudoColuna5();
		} else if ("conteudoColuna6".equals(fieldName)) {
			value = ((pojo20Colunas) entidade20.getListaPojos().get(index)).getConteudoColuna6();
		} else if ("conteudoColuna7".equals(fieldName)) {
			value = ((pojo20Colunas) entidade20.getListaPojos().get(index)).getConteudoColuna7();
		} else if ("conteudoColuna8".equals(fieldName)) {
			value = ((pojo20Colunas) entidade20.getListaPojos().get(index)).getConteudoColuna8();
		} else if ("conteudoColuna9".equals(fieldName)) {
			value = ((pojo20Colunas) entidade20.getListaPojos().get(index)).getConteudoColuna9();
		} else if ("conteudoColuna10".equals(fieldName)) {
			value = ((pojo20Colunas) entidade20.getListaPojos().get(index)).getConteudoColuna10();
		} else if ("conteudoColuna11".equals(fieldName)) {
			value = ((pojo20Colunas) entidade20.getListaPojos().get(index)).getConteudoColuna11();
		} else if ("conteudoColuna12".equals(fieldName)) {
			value = ((pojo20Colunas) entidade20.getListaPojos().get(index)).getConteudoColuna12();
		} else if ("conteudoColuna13".equals(fieldName)) {
			value = ((pojo20Colunas) entidade20.getListaPojos().get(index)).getConteudoColuna13();
		} else if ("conteudoColuna14".equals(fieldName)) {
			value = ((pojo20Colunas) entidade20.getListaPojos().get(index)).getConteudoColuna14();
		} else if ("conteudoColuna15".equals(fieldName)) {
			value = ((pojo20Colunas) entidade20.getListaPojos().get(index)).getConteudoColuna15();
		} else if ("conteudoColuna16".equals(fieldName)) {
			value = ((pojo20Colunas) entidade20.getListaPojos().get(index)).getConteudoColuna16();
		} else if ("conteudoColuna17".equals(fieldName)) {
			value = ((pojo20Colunas) entidade20.getListaPojos().get(index)).getConteudoColuna17();
		} else if ("conteudoColuna18".equals(fieldName)) {
			value = ((pojo20Colunas) entidade20.getListaPojos().get(index)).getConteudoColuna18();
		} else if ("conteudoColuna19".equals(fieldName)) {
			value = ((pojo20Colunas) entidade20.getListaPojos().get(index)).getConteudoColuna19();
		} else if ("conteudoColuna20".equals(fieldName)) {
			value = ((pojo20Colunas) entidade20.getListaPojos().get(index)).getConteudoColuna20();
		}
		else if("DS_subReportW250".equals(fieldName)){
			try {
				value = new DataSourceW250(dm.getRegistroW250(((pojo20Colunas) entidade20.getListaPojos().get(index)).getIdPai()), descritor);
			} catch (Exception e) {
				TratadorExcecao.getSingleton().tratarExcecao(e);
			}
		}
		else if("subReportW250".equals(fieldName)){
			// Returns the subreport design supplied by the superclass; this design pairs with the
			// data source from the branch above.
			value = getSubReportDesignRegistroW250();
		}
			
		// Names matching no branch, including a failed subreport lookup, give null.
		return value;
	}

	/**
	 * Paging hooks do nothing here; rows come straight from the entity's list.
	 */
	public void habilitarPaginacao(boolean habilitar) {
	}

	public void setPaginaDaProximaRequisicao(long pagina) {
	}

	/**
	 * Required by JRRewindableDataSource; the body is empty, so index keeps its current position.
	 */
	public void moveFirst() throws JRException {
	}
}
