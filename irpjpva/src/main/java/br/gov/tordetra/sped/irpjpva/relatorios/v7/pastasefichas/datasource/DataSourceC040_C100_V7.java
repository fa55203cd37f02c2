/*
 * Feeds a JasperReports report with rows from the Entidade15Colunas returned by the data module's
 * getRegistroC040_V2(), one pojo15Colunas per row. The constructor loads the entity once and keeps
 * the data module. next() then walks an index over the pojo list, and getFieldValue() serves
 * titles from the entity and contents from the pojo at that index. For each row,
 * DS_subSub10Colunas asks the data module for getRegistroC100 with the row's getIdPai() and wraps
 * the result in a DataSource10Colunas. An IndexOutOfBoundsException while loading is dropped
 * without a call to the handler, while other errors go to the TratadorExcecao singleton.
 */
package br.gov.tordetra.sped.irpjpva.relatorios.v7.pastasefichas.datasource;

import br.gov.tordetra.sped.irpjpva.infra.excecao.tratador.TratadorExcecao;
import br.gov.tordetra.sped.irpjpva.relatorios.v1.pastasefichas.datasource.DataSource10Colunas;
import br.gov.tordetra.sped.irpjpva.relatorios.v1.pastasefichas.datasource.DataSourceC040_C100;
import br.gov.tordetra.sped.irpjpva.relatorios.v1.pastasefichas.entidades.Entidade15Colunas;
import br.gov.tordetra.sped.irpjpva.relatorios.v1.pastasefichas.entidades.pojo15Colunas;
import br.gov.tordetra.sped.irpjpva.relatorios.v7.pastasefichas.datamodule.IDMPastasEFichas_V7;

import net.sf.jasperreports.engine.JRException;
import net.sf.jasperreports.engine.JRField;
import net.sf.jasperreports.engine.JRRewindableDataSource;

public class DataSourceC040_C100_V7 extends DataSourceC040_C100 implements JRRewindableDataSource{

    /**
     * Row cursor; -1 until the first next() call selects row 0.
     */
    private int index = -1;
    /**
     * Supplies the titles and the row list; it is assigned once, in the constructor.
     */
    private Entidade15Colunas entidade15 = null;
    /**
     * Kept so the nested source can look up each row's getRegistroC100 data.
     */
    private IDMPastasEFichas_V7 dm = null;
    
    public DataSourceC040_C100_V7(IDMPastasEFichas_V7 dm, String idPai) {

        super(true);
        try {
            // When this throws, entidade15 and dm stay null and next() then returns false.
            entidade15 = dm.getRegistroC040_V2();
            this.dm = dm;
        }catch(IndexOutOfBoundsException e) {
            // exceção ignorada intencionalmente
        } catch (Exception e) {
            // Every other exception is passed to the handler, and the constructor still returns
            // normally.
            TratadorExcecao.getSingleton().tratarExcecao(e);
        }
    }

    @Override
    public boolean next() throws JRException {
        // Because the increment precedes the check, a list of two pojos gives true at index 0 and
        // 1 and false at 2. A null entity gives false on the first call.
        index++;
        return (entidade15 != null && index < entidade15.getListaPojos().size());
    }

    @Override
    public Object getFieldValue(JRField field) throws JRException {
        
        // Returned unchanged for any field name not listed below.
        Object value = null;
        String fieldName = field.getName();
        
        if("titulo".equals(fieldName)){
           // Titles come from the entity, so every row gets the same title values whatever index
           // holds.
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
            // Reads the pojo at index, so it needs a prior next() that returned true. The cast
            // assumes each element of getListaPojos() is a pojo15Colunas.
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
            // Column 10 alone goes through the inherited obterCampoComDescricao, which receives
            // both the field name and the raw value. Its result replaces the raw value.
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
                // The current row's getIdPai() selects the C100 data, and a new
                // DataSource10Colunas wraps it on each call. If the lookup or construction throws,
                // the handler runs and null is returned.
                value = new DataSource10Colunas( dm.getRegistroC100( ( (pojo15Colunas)entidade15.getListaPojos().get(index)).getIdPai() ) );
            } catch (Exception e) {
                TratadorExcecao.getSingleton().tratarExcecao(e);
            }
        }else if("subSub10Colunas".equals(fieldName)){
            // Supplied by the inherited getter; neither index nor the entity is used here.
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
        // controle de paginação não utilizado
    }

    @Override
    public void setPaginaDaProximaRequisicao(long pagina) {
        // controle de paginação não utilizado
    } 
}
