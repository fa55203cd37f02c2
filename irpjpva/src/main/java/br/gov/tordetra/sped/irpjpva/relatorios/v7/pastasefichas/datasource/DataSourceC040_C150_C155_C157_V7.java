/*
 * Feeds a JasperReports report with rows from the Entidade15Colunas produced by the data module's
 * getRegistroC040_V2(), one pojo15Colunas per row. The constructor loads the entity once and
 * stores the data module. next() advances an index over the entity's pojo list, and
 * getFieldValue() returns either an entity title or a column of the pojo at that index. For each
 * row, DS_subSub10Colunas creates a nested DataSourceC150_C155 from the stored data module and the
 * row's getIdPai() value. A load failure from an IndexOutOfBoundsException is dropped, and other
 * failures go to the TratadorExcecao singleton.
 */
package br.gov.tordetra.sped.irpjpva.relatorios.v7.pastasefichas.datasource;

import br.gov.tordetra.sped.irpjpva.infra.excecao.tratador.TratadorExcecao;
import br.gov.tordetra.sped.irpjpva.relatorios.v1.pastasefichas.datasource.DataSourceC040_C150_C155_C157;
import br.gov.tordetra.sped.irpjpva.relatorios.v1.pastasefichas.datasource.DataSourceC150_C155;
import br.gov.tordetra.sped.irpjpva.relatorios.v1.pastasefichas.entidades.Entidade15Colunas;
import br.gov.tordetra.sped.irpjpva.relatorios.v1.pastasefichas.entidades.pojo15Colunas;
import br.gov.tordetra.sped.irpjpva.relatorios.v7.pastasefichas.datamodule.IDMPastasEFichas_V7;

import net.sf.jasperreports.engine.JRException;
import net.sf.jasperreports.engine.JRField;
import net.sf.jasperreports.engine.JRRewindableDataSource;

public class DataSourceC040_C150_C155_C157_V7 extends DataSourceC040_C150_C155_C157 implements JRRewindableDataSource {

    /**
     * Cursor over getListaPojos(); it starts at -1 so that the first next() lands on row 0.
     */
    private int index = -1;
    /**
     * Entity with the report title, fifteen column titles and the row list; it is assigned only in
     * the constructor.
     */
    private Entidade15Colunas entidade15            = null;
    /**
     * Stored only so that each row can build its nested C150/C155 source.
     */
    private IDMPastasEFichas_V7 dm                    = null;
    
    /**
     * 
     * Método Construtor
     * 
     * @param dm - data module
     * @param idPai - não utilizado
     */
    public DataSourceC040_C150_C155_C157_V7(IDMPastasEFichas_V7 dm, String idPai) {

        super(true);
        try {
            // On an exception both fields stay null, and next() then reports no
            // rows.
            entidade15 = dm.getRegistroC040_V2();
            this.dm = dm;
            
        }catch(IndexOutOfBoundsException e) {
            // exceção ignorada intencionalmente
        } catch (Exception e) {
            // Exceptions other than IndexOutOfBoundsException reach the handler; either way no
            // exception leaves the constructor.
            TratadorExcecao.getSingleton().tratarExcecao(e);
        }
    }

    @Override
    public boolean next() throws JRException {
        // The index is advanced before it is compared. For a list of four pojos, calls return true
        // at 0, 1, 2 and 3 and false at 4. When the entity is null, false comes on the first call.
        index++;
        return entidade15 != null && (index < entidade15.getListaPojos().size());
    }

    @Override
    public Object getFieldValue(JRField field) throws JRException {
        
        // Stays null when the field name matches none of the branches below.
        Object value = null;
        String fieldName = field.getName();
        
        if("titulo".equals(fieldName)){
           // Title branches read the entity, not the current pojo, so they give the same value on
           // every row.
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
            // Content branches index into getListaPojos() with the current cursor, so they depend
            // on next() having returned true. The cast expects each element to be a pojo15Colunas.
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
            // Only column 10 is routed through the inherited obterCampoComDescricao, which
            // receives the field name along with the raw value. The report shows its result
            // instead of the raw value.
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
                // Builds a fresh nested source on each request from dm and the current row's
                // getIdPai(). If construction throws, the handler is called and the report
                // receives null.
                value = new DataSourceC150_C155(dm, ( (pojo15Colunas)entidade15.getListaPojos().get(index)).getIdPai() );
            } catch (Exception e) {
                TratadorExcecao.getSingleton().tratarExcecao(e);
            }
        }else if("subSub10Colunas".equals(fieldName)){
            // Returns the inherited subreport and uses neither index nor entidade15.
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
        // controle de paginacao não utilizado
    }

    @Override
    public void setPaginaDaProximaRequisicao(long pagina) {
        // controle de paginacao não utilizado
    }
}
