/*
 * Provides JasperReports with the rows of the J050 record, loaded once from the data module as an
 * Entidade10Colunas with ten column titles and a list of pojo10Colunas rows. The engine calls
 * next() to move a shared index through that list and getFieldValue() to read titles from the
 * entity and contents from the row at the index. The DS_subSub10Colunas field opens a nested
 * DataSource10Colunas over the J051 records tied to the current row's getIdPai(). The
 * subSub10Colunas field returns getJ051SubReport3Colunas() from the superclass.
 */
package br.gov.tordetra.sped.irpjpva.relatorios.v1.pastasefichas.datasource;

import br.gov.tordetra.sped.irpjpva.infra.excecao.tratador.TratadorExcecao;
import br.gov.tordetra.sped.irpjpva.relatorios.v1.pastasefichas.datamodule.IDMPastasEFichas;
import br.gov.tordetra.sped.irpjpva.relatorios.v1.pastasefichas.entidades.Entidade10Colunas;
import br.gov.tordetra.sped.irpjpva.relatorios.v1.pastasefichas.entidades.pojo10Colunas;

import net.sf.jasperreports.engine.JRException;
import net.sf.jasperreports.engine.JRField;
import net.sf.jasperreports.engine.JRRewindableDataSource;

public class DataSourceJ050_J051 extends ProvedorReportsPastasEFichas implements JRRewindableDataSource {

    /**
     * Index into the row list. It starts at -1 so that the first next() reaches row 0.
     */
    private int index = -1;
    private Entidade10Colunas entidade10 = null;

    /**
     * Holds the data module for the per-row J051 lookup. It is assigned only after
     * getRegistroJ050() returns.
     */
    private IDMPastasEFichas dm = null;

    public DataSourceJ050_J051(IDMPastasEFichas dm,
    		String idPai) {
    	super(true);

        // An IndexOutOfBoundsException is discarded and other exceptions go to the handler. Both
        // fields stay null in either case.
        try {
        	entidade10 = dm.getRegistroJ050();
        	this.dm = dm;
         } catch (IndexOutOfBoundsException e) {
         } catch (Exception e) {
             TratadorExcecao.getSingleton().tratarExcecao(e);
         }

    }

    /**
     * The increment comes before the test, so with one row the first call returns true at 0 and
     * the second returns false at 1. Content fields need a prior true result.
     */
    public boolean next() throws JRException {
        index++;
        return index < entidade10.getListaPojos().size();
    }

    public Object getFieldValue(JRField field) throws JRException {
        Object value = null;
        String fieldName = field.getName();

        // A field name that matches no branch yields null.
        if ("titulo".equals(fieldName)) {
            value = entidade10.getTituloRelatorio();
        }  else if ("tituloColuna1".equals(fieldName)) {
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
        	value =  ((pojo10Colunas) entidade10.getListaPojos().get(index)).getConteudoColuna1();
        } else if ("conteudoColuna2".equals(fieldName)) {
        	value =  ((pojo10Colunas) entidade10.getListaPojos().get(index)).getConteudoColuna2();
        } else if ("conteudoColuna3".equals(fieldName)) {
        	value =  ((pojo10Colunas) entidade10.getListaPojos().get(index)).getConteudoColuna3();
        } else if ("conteudoColuna4".equals(fieldName)) {
        	value =  ((pojo10Colunas) entidade10.getListaPojos().get(index)).getConteudoColuna4();
        } else if ("conteudoColuna5".equals(fieldName)) {
        	value =  ((pojo10Colunas) entidade10.getListaPojos().get(index)).getConteudoColuna5();
        } else if ("conteudoColuna6".equals(fieldName)) {
        	value =  ((pojo10Colunas) entidade10.getListaPojos().get(index)).getConteudoColuna6();
        } else if ("conteudoColuna7".equals(fieldName)) {
        	value =  ((pojo10Colunas) entidade10.getListaPojos().get(index)).getConteudoColuna7();
        } else if ("conteudoColuna8".equals(fieldName)) {
        	value =  ((pojo10Colunas) entidade10.getListaPojos().get(index)).getConteudoColuna8();
        } else if ("conteudoColuna9".equals(fieldName)) {
        	value =  ((pojo10Colunas) entidade10.getListaPojos().get(index)).getConteudoColuna9();
        } else if ("conteudoColuna10".equals(fieldName)) {
        	value =  ((pojo10Colunas) entidade10.getListaPojos().get(index)).getConteudoColuna10();
    	} else if ("DS_subSub10Colunas".equals(fieldName)) {
    		try{
        		// A new child source is built per request. If the lookup throws, the handler is
        		// called and null is returned.
        		value = new DataSource10Colunas(dm.getRegistroJ051(((pojo10Colunas) entidade10.getListaPojos().get(index)).getIdPai()));
    		} catch(Exception e){
                    TratadorExcecao.getSingleton().tratarExcecao(e);
    		}
    	} else if ("subSub10Colunas".equals(fieldName)) {
            // Unlike the ten-column subreport used in the E-record data sources, this field
            // returns the superclass's J051 subreport.
            value = getJ051SubReport3Colunas();
        }

        return value;
    }

    public void habilitarPaginacao(boolean habilitar) {
    	//não implementado neste datasource
    }

    public void setPaginaDaProximaRequisicao(long pagina) {
    	//não implementado neste datasource
    }

    @Override
    public void moveFirst() throws JRException {
    	//não implementado neste datasource
    }
}
