/*
 * Feeds a JasperReports report with rows from the Entidade15Colunas that the data module's
 * getRegistroC040_V2() returns, one pojo15Colunas per row. The constructor loads that entity once
 * and keeps the data module. next() moves an index through the entity's pojo list, and
 * getFieldValue() answers each field from the entity's titles or from the pojo at that index. For
 * each row, DS_subSub10Colunas builds a nested DataSourceC050_C053 from the row's getIdPai() value
 * and the kept data module. Errors while loading or nesting go to the TratadorExcecao singleton
 * instead of being thrown.
 */
package br.gov.tordetra.sped.irpjpva.relatorios.v7.pastasefichas.datasource;

import br.gov.tordetra.sped.irpjpva.infra.excecao.tratador.TratadorExcecao;
import br.gov.tordetra.sped.irpjpva.relatorios.v1.pastasefichas.datasource.DataSourceC040_C050_C053;
import br.gov.tordetra.sped.irpjpva.relatorios.v1.pastasefichas.datasource.DataSourceC050_C053;
import br.gov.tordetra.sped.irpjpva.relatorios.v1.pastasefichas.entidades.Entidade15Colunas;
import br.gov.tordetra.sped.irpjpva.relatorios.v1.pastasefichas.entidades.pojo15Colunas;
import br.gov.tordetra.sped.irpjpva.relatorios.v2.pastasefichas.datamodule.IDMPastasEFichas_V2;
import br.gov.tordetra.sped.irpjpva.relatorios.v7.pastasefichas.datamodule.IDMPastasEFichas_V7;

import net.sf.jasperreports.engine.JRException;
import net.sf.jasperreports.engine.JRField;
import net.sf.jasperreports.engine.JRRewindableDataSource;

public class DataSourceC040_C050_C053_V7 extends DataSourceC040_C050_C053 implements JRRewindableDataSource {

    /**
     * Row cursor into the entity's pojo list; -1 means no row is selected yet, and only next()
     * changes it.
     */
    private int index = -1;
    /**
     * Holds both the titles and the rows; it is set once in the constructor.
     */
    private Entidade15Colunas entidade15 = null;
    /**
     * Declared with the V2 interface but given the V7 argument, which compiles only because
     * IDMPastasEFichas_V7 is a subtype of it; it is read only to build the nested source.
     */
    private IDMPastasEFichas_V2 dm = null;
    
    public DataSourceC040_C050_C053_V7(IDMPastasEFichas_V7 dm, String idPai) {

        super(true);
        try {
            // If this call throws, entidade15 and dm both stay null, and next() reports no
            // rows.
            entidade15 = dm.getRegistroC040_V2();
            this.dm = dm;
            
        }catch(IndexOutOfBoundsException e) {
            // Both catch branches send the exception to the same handler, so the constructor
            // returns normally and the object is always created.
            TratadorExcecao.getSingleton().tratarExcecao(e);
        } catch (Exception e) {
            TratadorExcecao.getSingleton().tratarExcecao(e);
        }
    }

    @Override
    public boolean next() throws JRException {
        // The increment comes before the test, so starting from -1 the first call selects row 0.
        // With three pojos, the calls return true at indices 0, 1 and 2, and false once index
        // reaches 3.
        index++;
        return (entidade15 != null && index < entidade15.getListaPojos().size());
    }

    @Override
    public Object getFieldValue(JRField field) throws JRException {
        
        // Field names not matched below leave this null.
        Object value = null;
        String fieldName = field.getName();
        
        // Title fields are read from the entity and not the row, so they do not depend on index.
        if("titulo".equals(fieldName)){
           value = entidade15.getTituloRelatorio(); 
        }
        // Títulos das colunas
        else if("tituloColuna1".equals(fieldName)){
           value = entidade15.getTituloColuna1(); 
        }else if("tituloColuna2".equals(fieldName)){
           value = entidade15.getTituloColuna2(); 
        }else if("tituloColuna3".equals(fieldName)){
           value = entidade15.getTituloColuna3(); 
        }else if("tituloColuna4".equals(fieldName)){
           value = entidade15.getTituloColuna4(); 
        }else if("tituloColuna5".equals(fieldName)){
           value = entidade15.getTituloColuna5(); 
        }else if("tituloColuna6".equals(fieldName)){
           value = entidade15.getTituloColuna6(); 
        }else if("tituloColuna7".equals(fieldName)){
           value = entidade15.getTituloColuna7(); 
        }else if("tituloColuna8".equals(fieldName)){
           value = entidade15.getTituloColuna8(); 
        }else if("tituloColuna9".equals(fieldName)){
           value = entidade15.getTituloColuna9(); 
        }else if("tituloColuna10".equals(fieldName)){
           value = entidade15.getTituloColuna10(); 
        }else if("tituloColuna11".equals(fieldName)){
           value = entidade15.getTituloColuna11(); 
        }else if("tituloColuna12".equals(fieldName)){
           value = entidade15.getTituloColuna12(); 
        }else if("tituloColuna13".equals(fieldName)){
           value = entidade15.getTituloColuna13(); 
        }else if("tituloColuna14".equals(fieldName)){
           value = entidade15.getTituloColuna14(); 
        }else if("tituloColuna15".equals(fieldName)){
           value = entidade15.getTituloColuna15(); 
        }  
        // Conteúdo com padrões estabelecidos
        else if("conteudoColuna1".equals(fieldName)){
            // Content fields read the pojo at index, so they are valid only after next() has
            // returned true, when index lies between 0 and size - 1. The cast expects each list
            // element to be a pojo15Colunas.
            value = ((pojo15Colunas)entidade15.getListaPojos().get(index)).getConteudoColuna1();
            
        }else if("conteudoColuna2".equals(fieldName)){
            value = ((pojo15Colunas)entidade15.getListaPojos().get(index)).getConteudoColuna2();

        }else if("conteudoColuna3".equals(fieldName)){
            value = ((pojo15Colunas)entidade15.getListaPojos().get(index)).getConteudoColuna3();

        }else if("conteudoColuna4".equals(fieldName)){
            value = ((pojo15Colunas)entidade15.getListaPojos().get(index)).getConteudoColuna4();

        }else if("conteudoColuna5".equals(fieldName)){
            value = ((pojo15Colunas)entidade15.getListaPojos().get(index)).getConteudoColuna5();

        }else if("conteudoColuna6".equals(fieldName)){
            value = ((pojo15Colunas)entidade15.getListaPojos().get(index)).getConteudoColuna6();

        }else if("conteudoColuna7".equals(fieldName)){
            value = ((pojo15Colunas)entidade15.getListaPojos().get(index)).getConteudoColuna7();

        }else if("conteudoColuna8".equals(fieldName)){
            value = ((pojo15Colunas)entidade15.getListaPojos().get(index)).getConteudoColuna8();

        }else if("conteudoColuna9".equals(fieldName)){
            value = ((pojo15Colunas)entidade15.getListaPojos().get(index)).getConteudoColuna9();
        
        // Coluna com código que precisa conter sua respectiva descrição.
        }else if("conteudoColuna10".equals(fieldName)){
            // Column 10 is the only content column not returned raw: the inherited
            // obterCampoComDescricao gets the field name and the row's value, and its result goes
            // to the report.
            value = obterCampoComDescricao(fieldName, ((pojo15Colunas)entidade15.getListaPojos().get(index)).getConteudoColuna10());

        }else if("conteudoColuna11".equals(fieldName)){
            value = ((pojo15Colunas)entidade15.getListaPojos().get(index)).getConteudoColuna11();

        }else if("conteudoColuna12".equals(fieldName)){
            value = ((pojo15Colunas)entidade15.getListaPojos().get(index)).getConteudoColuna12();

        }else if("conteudoColuna13".equals(fieldName)){
            value = ((pojo15Colunas)entidade15.getListaPojos().get(index)).getConteudoColuna13();

        }else if("conteudoColuna14".equals(fieldName)){
            value = ((pojo15Colunas)entidade15.getListaPojos().get(index)).getConteudoColuna14();

        }else if("conteudoColuna15".equals(fieldName)){
            value = ((pojo15Colunas)entidade15.getListaPojos().get(index)).getConteudoColuna15();
        }
        //atributo subrelatório
        else if("DS_subSub10Colunas".equals(fieldName)){
            try {
                // Builds a new nested source on each request, keyed by the current row's
                // getIdPai() and reusing dm; if that fails, the handler runs and the value stays
                // null.
                value = new DataSourceC050_C053(dm, ((pojo15Colunas)entidade15.getListaPojos().get(index)).getIdPai() );
            } catch (Exception e) {
                TratadorExcecao.getSingleton().tratarExcecao(e);
            }
        }else if("subSub10Colunas".equals(fieldName)){
            // Comes from the inherited getter and uses neither index nor entidade15.
            value = this.getSub10Colunas1SubReport();
        }

        return value;
    }

    @Override
    public void moveFirst() throws JRException {
        // não utilizado
    }
    
    @Override
    public void habilitarPaginacao(boolean habilitar) {
        // não utilizado
    }

    @Override
    public void setPaginaDaProximaRequisicao(long pagina) {
        // não utilizado
    }

}
