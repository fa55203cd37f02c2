/*
 * Feeds a JasperReports band with M030 rows for tax code "C", and each row can open a nested M500
 * subreport. The constructor loads the rows once from the data module and keeps them only when at
 * least one row has M500 data; otherwise it switches to an empty entity. The engine then calls
 * next to move the shared index and getFieldValue to read titles, the current row's columns, or a
 * DataSourceM500 built from a fresh M500 query for that row.
 */
package br.gov.tordetra.sped.irpjpva.relatorios.v6.pastasefichas.datasource;

import br.gov.tordetra.sped.irpjpva.dominio.constantes.EnumDescPeriodo;
import br.gov.tordetra.sped.irpjpva.infra.excecao.tratador.TratadorExcecao;
import br.gov.tordetra.sped.irpjpva.relatorios.IDatasourceCampoDescritivo;
import br.gov.tordetra.sped.irpjpva.relatorios.v1.pastasefichas.datasource.DataSourceM500;
import br.gov.tordetra.sped.irpjpva.relatorios.v1.pastasefichas.datasource.ProvedorReportsPastasEFichas;
import br.gov.tordetra.sped.irpjpva.relatorios.v1.pastasefichas.entidades.Entidade10Colunas;
import br.gov.tordetra.sped.irpjpva.relatorios.v1.pastasefichas.entidades.pojo10Colunas;
import br.gov.tordetra.sped.irpjpva.relatorios.v6.pastasefichas.datamodule.IDMPastasEFichas_V6;

import net.sf.jasperreports.engine.JRException;
import net.sf.jasperreports.engine.JRField;
import net.sf.jasperreports.engine.JRRewindableDataSource;

public class DataSourceM030_M500_Tributo_C_V6 extends ProvedorReportsPastasEFichas implements JRRewindableDataSource, IDatasourceCampoDescritivo {

    /**
     * Row cursor. It starts before the first row, so the first next() moves it to 0, and
     * getFieldValue reads the row at this position.
     */
    private int index = -1;

    private Entidade10Colunas entidade10 = null;

    /**
     * Set only when the rows are kept, since the per-row M500 queries need it again. It stays null
     * when the source is emptied, and an emptied source has no rows, so it never asks for a
     * subreport.
     */
    private IDMPastasEFichas_V6 dm = null;

    public DataSourceM030_M500_Tributo_C_V6(IDMPastasEFichas_V6 dm, String idPai) {
        super(true);
        
            // An IndexOutOfBoundsException is dropped silently. Any other failure goes to the
            // global exception handler and leaves the fields as they were at that point.
            try {
                entidade10 = dm.getRegistroM030_M010_Tributo_C();
                // Every M030 row is probed for M500 data. If none has any, the whole source is
                // replaced by an empty entity, so the report prints no rows.
                // If the M030 list is empty, the source is left with the empty loaded entity.
                boolean semM500 = true;
                // Since index is still -1 here, the probe starts at row 0 and stops at the first
                // row with M500 data. Example: with three rows where only the second has M500
                // entries, rows 0 and 1 are queried and row 2 is not.
                for( int i = index+1; semM500 && i < entidade10.getListaPojos().size(); i++ ) {
                    if( !dm.getRegistroM500_V6( entidade10.getListaPojos().get(i).getIdPai() , "C" ).getListaPojos().isEmpty() ) {
                        semM500 = false;
                    }
                }
                if( semM500 && !entidade10.getListaPojos().isEmpty() ) {
                    entidade10 = new Entidade10Colunas();
                } else {
                    this.dm = dm;
                }
            } catch (IndexOutOfBoundsException ignore) {
            } catch (Exception e) {
                TratadorExcecao.getSingleton().tratarExcecao(e);
            }
    }

    /**
     * Moves to the next M030 row. With n rows it returns true n times, then false.
     */
    @Override
    public boolean next() throws JRException {
        index++;
        boolean r = index < entidade10.getListaPojos().size();
        return r;
    }

    @Override
    public Object getFieldValue(JRField field) throws JRException {
        Object value = null;
        String fieldName = field.getName();
        if( "titulo".equals( fieldName ) ) {
            value = entidade10.getTituloRelatorio();
        } else if( "tituloColuna1".equals( fieldName ) ) {
            value = entidade10.getTituloColuna1();
        } else if( "tituloColuna2".equals( fieldName ) ) {
            value = entidade10.getTituloColuna2();
        } else if( "tituloColuna3".equals( fieldName ) ) {
            value = entidade10.getTituloColuna3();
        } else if( "tituloColuna4".equals( fieldName ) ) {
            value = entidade10.getTituloColuna4();
        } else if( "tituloColuna5".equals( fieldName ) ) {
            value = entidade10.getTituloColuna5();
        } else if( "tituloColuna6".equals( fieldName ) ) {
            value = entidade10.getTituloColuna6();
        } else if( "tituloColuna7".equals( fieldName ) ) {
            value = entidade10.getTituloColuna7();
        } else if( "tituloColuna8".equals( fieldName ) ) {
            value = entidade10.getTituloColuna8();
        } else if( "tituloColuna9".equals( fieldName ) ) {
            value = entidade10.getTituloColuna9();
        } else if( "tituloColuna10".equals( fieldName ) ) {
            value = entidade10.getTituloColuna10();
            
        } else if( "conteudoColuna1".equals( fieldName ) ) {
            // Content fields read the row at index, so they hold a row's values only after next()
            // has returned true.
            value = entidade10.getListaPojos().get(index).getConteudoColuna1();
        } else if( "conteudoColuna2".equals( fieldName ) ) {
            value = entidade10.getListaPojos().get(index).getConteudoColuna2();
        } else if( "conteudoColuna3".equals( fieldName ) ) {
            // Column 3 is shown with its period description appended, through
            // obterCampoComDescricao.
            value = obterCampoComDescricao( fieldName, entidade10.getListaPojos().get(index).getConteudoColuna3() );
        } else if( "conteudoColuna4".equals( fieldName ) ) {
            value = entidade10.getListaPojos().get(index).getConteudoColuna4();
        } else if( "conteudoColuna5".equals( fieldName ) ) {
            value = entidade10.getListaPojos().get(index).getConteudoColuna5();
        } else if( "conteudoColuna6".equals( fieldName ) ) {
            value = entidade10.getListaPojos().get(index).getConteudoColuna6();
        } else if( "conteudoColuna7".equals( fieldName ) ) {
            value = entidade10.getListaPojos().get(index).getConteudoColuna7();
        } else if( "conteudoColuna8".equals( fieldName ) ) {
            value = entidade10.getListaPojos().get(index).getConteudoColuna8();
        } else if( "conteudoColuna9".equals( fieldName ) ) {
            value = entidade10.getListaPojos().get(index).getConteudoColuna9();
        } else if( "conteudoColuna10".equals( fieldName ) ) {
            value = entidade10.getListaPojos().get(index).getConteudoColuna10();
            
        } else if( "DS_subSub10Colunas".equals( fieldName ) ) {
            // Each request runs a new M500 query for the current row's parent id with tax "C". On
            // failure the handler is called and null is returned, so the subreport receives no
            // data source.
            try {
                value = new DataSourceM500( dm.getRegistroM500_V6( entidade10.getListaPojos().get(index).getIdPai() , "C" ) );
            } catch (Exception e) {
                TratadorExcecao.getSingleton().tratarExcecao( e );
            }
        } else if( "subSub10Colunas".equals( fieldName ) ) {
            // Returns the 10-column subreport design supplied by the inherited
            // getSubReport10Colunas.
            value = getSubReport10Colunas();
        }
        
        // Field names not matched above give null.
        return value;
    }

    public void habilitarPaginacao(boolean habilitar) {
        // sem implementacao.
    }

    public void setPaginaDaProximaRequisicao(long pagina) {
        // sem implementacao.
    }

    @Override
    public void moveFirst() throws JRException {
        // sem implementacao.
    }

    /**
     * Formats a code as "code - description" using EnumDescPeriodo; nomeColuna is not used.
     * Example: content "X" returns "X - " followed by the description found for "X". Null or empty
     * content returns an empty string.
     */
    @Override
    public String obterCampoComDescricao(String nomeColuna, String conteudo) {
        String r = "";
        String descricao = "";
        if( conteudo != null ) {
            descricao = EnumDescPeriodo.getDescricaoPeloCodigo(conteudo);
        }
        
            r = conteudo != null && !conteudo.isEmpty() ? conteudo + " - " + descricao : "";


        return r;
    }
}
