/*
 * Feeds a JasperReports band with M030 rows for tax code "I", and each row can open a nested M500
 * subreport. The constructor loads the rows once from the data module. It keeps them only when
 * some row has M500 entries for "I"; otherwise it swaps in an empty entity. The engine then calls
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

public class DataSourceM030_M500_Tributo_I_V6 extends ProvedorReportsPastasEFichas implements JRRewindableDataSource, IDatasourceCampoDescritivo {

    /**
     * Row cursor. It starts before the first row, so the first next() moves it to 0; the
     * constructor also uses it as the base for its probe positions.
     */
    private int index = -1;

    private Entidade10Colunas entidade10 = null;

    /**
     * Set only when the rows are kept, because the per-row subreport queries need it later.
     */
    private IDMPastasEFichas_V6 dm = null;

    public DataSourceM030_M500_Tributo_I_V6(IDMPastasEFichas_V6 dm, String idPai) {
        super(true);
        
            try {
                entidade10 = dm.getRegistroM030_M010_Tributo_I();
                // The M030 rows are probed in turn. If none has an M500 list for "I", the whole
                // source becomes empty. If there are no M030 rows, the IndexOutOfBoundsException
                // is swallowed.
                boolean vazio = dm.getRegistroM500_V6( entidade10.getListaPojos().get(index+1).getIdPai() , "I" ).getListaPojos().isEmpty();
                // Example: rows a, b and c where only b has M500 entries for "I". Row a is probed
                // before the loop, b at i = 1 sets vazio to false, and c is never queried.
                for( int i = index+2; vazio && i < entidade10.getListaPojos().size(); i++ ) {
                    vazio = dm.getRegistroM500_V6( entidade10.getListaPojos().get(i).getIdPai() , "I" ).getListaPojos().isEmpty();
                }
                if( vazio ) {
                    entidade10 = new Entidade10Colunas();
                } else {
                    // With an empty M030 list the exception path skips this line, so dm stays
                    // null. Such a source has no rows and never asks for a subreport.
                    this.dm = dm;
                }
            } catch (IndexOutOfBoundsException ignore) {
            } catch (Exception e) {
                TratadorExcecao.getSingleton().tratarExcecao(e);
            }
    }

    @Override
    public boolean next() throws JRException {
        // Moves to the next M030 row. With n rows it returns true n times, then false.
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
            // Each request runs a new M500 query for the current row's parent id with tax "I". On
            // failure the handler is called and null is returned.
            try {
                value = new DataSourceM500( dm.getRegistroM500_V6( entidade10.getListaPojos().get(index).getIdPai() , "I" ) );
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
     * Formats a code as "code - description" using EnumDescPeriodo; nomeColuna is ignored.
     * Example: content "X" returns "X - " followed by the description found for "X". Null or empty
     * content gives an empty string.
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
