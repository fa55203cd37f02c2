/*
 * Feeds a JasperReports report with the rows of the C040 15-column entity taken from the data
 * module, one master row for each next() call. getFieldValue() answers title fields from the
 * entity and content fields from the pojo at the current index. For each row it also builds a
 * nested C050/C051 data source from that row's idPai and returns the inherited subreport for the
 * nested band. Column 10 goes through the inherited obterCampoComDescricao. Load failures go to
 * the shared exception handler, and the paging and rewind calls do nothing.
 */
package br.gov.tordetra.sped.irpjpva.relatorios.v7.pastasefichas.datasource;

import br.gov.tordetra.sped.irpjpva.infra.excecao.tratador.TratadorExcecao;
import br.gov.tordetra.sped.irpjpva.relatorios.v1.pastasefichas.datasource.DataSourceC050_C051;
import br.gov.tordetra.sped.irpjpva.relatorios.v1.pastasefichas.entidades.Entidade15Colunas;
import br.gov.tordetra.sped.irpjpva.relatorios.v1.pastasefichas.entidades.pojo15Colunas;
import br.gov.tordetra.sped.irpjpva.relatorios.v2.pastasefichas.datasource.DataSourceC040_C050_C051_V2;
import br.gov.tordetra.sped.irpjpva.relatorios.v7.pastasefichas.datamodule.IDMPastasEFichas_V7;

import net.sf.jasperreports.engine.JRException;
import net.sf.jasperreports.engine.JRField;
import net.sf.jasperreports.engine.JRRewindableDataSource;

public class DataSourceC040_C050_C051_V7 extends DataSourceC040_C050_C051_V2 implements JRRewindableDataSource {

    /**
     * Current row; it stays -1 until the first next(), so field reads are valid only after next()
     * has returned true.
     */
    private int index = -1;

    /**
     * Stays null when loading fails in the constructor, and next() then treats the report as
     * empty.
     */
    private Entidade15Colunas entidade15 = null;
    /**
     * Kept so that each row's nested data source queries the same module; it is assigned only when
     * getRegistroC040_V2 returns without throwing.
     */
    private IDMPastasEFichas_V7 dm = null;
    
    public DataSourceC040_C050_C051_V7(IDMPastasEFichas_V7 dm, String idPai) {

    	super(true);

        // An IndexOutOfBoundsException from the module is absorbed silently and any other
        // exception goes to the TratadorExcecao singleton; in both cases entidade15 and dm keep
        // their null values.
        try {
        	entidade15 = dm.getRegistroC040_V2();
        	this.dm = dm;
        } catch (IndexOutOfBoundsException e) {
        	
            //Do nothing.
            
        } catch (Exception e) {
			TratadorExcecao.getSingleton().tratarExcecao(e);
		}
    }

    /*
     * (non-Javadoc)
     *
     * @see net.sf.jasperreports.engine.JRDataSource#next()
     */
    public boolean next() throws JRException {
        index++;
        // The null check lets a failed load end the report at once instead of failing on the list
        // lookup.
        return entidade15 != null && index < entidade15.getListaPojos().size();
    }
    
    /*
     * (non-Javadoc)
     *
     * @see net.sf.jasperreports.engine.JRRewindableDataSource#moveFirst()
     */
    
    public void moveFirst() throws JRException {
	}
    
    /*
     * (non-Javadoc)
     *
     * @see net.sf.jasperreports.engine.JRDataSource#getFieldValue(net.sf.jasperreports.engine.JRField)
     */
    public Object getFieldValue(JRField field) throws JRException {

        Object value = null;
        String fieldName = field.getName();

        // A field name that matches no branch below returns null.
        if ("titulo".equals(fieldName)) {
            value = entidade15.getTituloRelatorio();
        } else if ("tituloColuna1".equals(fieldName)) {
            value = entidade15.getTituloColuna1();
        } else if ("tituloColuna2".equals(fieldName)) {
            value = entidade15.getTituloColuna2();
        } else if ("tituloColuna3".equals(fieldName)) {
            value = entidade15.getTituloColuna3();
        } else if ("tituloColuna4".equals(fieldName)) {
            value = entidade15.getTituloColuna4();
        } else if ("tituloColuna5".equals(fieldName)) {
            value = entidade15.getTituloColuna5();
        } else if ("tituloColuna6".equals(fieldName)) {
            value = entidade15.getTituloColuna6();
        } else if ("tituloColuna7".equals(fieldName)) {
            value = entidade15.getTituloColuna7();
        } else if ("tituloColuna8".equals(fieldName)) {
            value = entidade15.getTituloColuna8();
        } else if ("tituloColuna9".equals(fieldName)) {
            value = entidade15.getTituloColuna9();
        } else if ("tituloColuna10".equals(fieldName)) {
            value = entidade15.getTituloColuna10();
        } else if ("tituloColuna11".equals(fieldName)) {
            value = entidade15.getTituloColuna11();
        } else if ("tituloColuna12".equals(fieldName)) {
            value = entidade15.getTituloColuna12();
        } else if ("tituloColuna13".equals(fieldName)) {
            value = entidade15.getTituloColuna13();
        } else if ("tituloColuna14".equals(fieldName)) {
            value = entidade15.getTituloColuna14();
        } else if ("tituloColuna15".equals(fieldName)) {
            value = entidade15.getTituloColuna15();
        } else if ("conteudoColuna1".equals(fieldName)) {
            value = entidade15.getListaPojos().get(index).getConteudoColuna1();
        } else if ("conteudoColuna2".equals(fieldName)) {
            value = entidade15.getListaPojos().get(index).getConteudoColuna2();
        } else if ("conteudoColuna3".equals(fieldName)) {
            value = entidade15.getListaPojos().get(index).getConteudoColuna3();
        } else if ("conteudoColuna4".equals(fieldName)) {
            value = entidade15.getListaPojos().get(index).getConteudoColuna4();
        } else if ("conteudoColuna5".equals(fieldName)) {
            value = entidade15.getListaPojos().get(index).getConteudoColuna5();
        } else if ("conteudoColuna6".equals(fieldName)) {
            value = entidade15.getListaPojos().get(index).getConteudoColuna6();
        } else if ("conteudoColuna7".equals(fieldName)) {
            value = entidade15.getListaPojos().get(index).getConteudoColuna7();
        } else if ("conteudoColuna8".equals(fieldName)) {
            value = entidade15.getListaPojos().get(index).getConteudoColuna8();
        } else if ("conteudoColuna9".equals(fieldName)) {
            value = entidade15.getListaPojos().get(index).getConteudoColuna9();
        } else if ("conteudoColuna10".equals(fieldName)) {
            // Only column 10 gets a description, through the inherited obterCampoComDescricao
            // called with this field name.
            value = obterCampoComDescricao(fieldName, entidade15.getListaPojos().get(index).getConteudoColuna10());
        } else if ("conteudoColuna11".equals(fieldName)) {
            value = entidade15.getListaPojos().get(index).getConteudoColuna11();
        } else if ("conteudoColuna12".equals(fieldName)) {
            value = entidade15.getListaPojos().get(index).getConteudoColuna12();
        } else if ("conteudoColuna13".equals(fieldName)) {
            value = entidade15.getListaPojos().get(index).getConteudoColuna13();
        } else if ("conteudoColuna14".equals(fieldName)) {
            value = entidade15.getListaPojos().get(index).getConteudoColuna14();
        } else if ("conteudoColuna15".equals(fieldName)) {
            value = entidade15.getListaPojos().get(index).getConteudoColuna15();
        } else if ("DS_subSub10Colunas".equals(fieldName)) {
            // A new nested data source is created on every request for this field, keyed by the
            // current row's idPai; if creating it throws, the handler is notified and the field
            // value stays null.
            try {
				value = new DataSourceC050_C051(dm, entidade15.getListaPojos().get(index).getIdPai());
			} catch (Exception e) {
				TratadorExcecao.getSingleton().tratarExcecao(e);
			}
        } else if ("subSub10Colunas".equals(fieldName)) {
            // The subreport itself comes from the inherited getSub10Colunas1SubReport, not from
            // this class.
            value = getSub10Colunas1SubReport();
        }
        
        return value;
    }

    /*
     * (non-Javadoc)
     *
     * @see br.gov.tordetra.comum.relatorio.datasource.DataSourceRelatorioObservable#setPaginaDaProximaRequisicao(long)
     */
    @Override
    public void setPaginaDaProximaRequisicao(long pagina) {
    }



    /*
     * (non-Javadoc)
     *
     * @see br.gov.tordetra.comum.relatorio.datasource.DataSourceRelatorioObservable#habilitarPaginacao(boolean)
     */
    @Override
    public void habilitarPaginacao(boolean habilitar) {
    }
}
