/*
 * Feeds a JasperReports fill with the M350 rows under one parent id, which the constructor loads
 * once through dm.getRegistroM350 into a ten-column entity. It extends
 * ProvedorReportsPastasEFichas and implements JRRewindableDataSource itself. The engine steps a
 * cursor with next() and pulls titles, cells and three nested subreports with getFieldValue(). For
 * the current row, nested data sources are built over its M355, M360/M362 and M365 records, each
 * keyed by the row's getIdPai(). Column 5 is shown as its description from the IND_RELACAO valid
 * values of M350.
 */
package br.gov.tordetra.sped.irpjpva.relatorios.v2.pastasefichas.datasource;

import br.gov.tordetra.sped.irpjpva.infra.excecao.tratador.TratadorExcecao;
import br.gov.tordetra.sped.irpjpva.relatorios.IDatasourceCampoDescritivo;
import br.gov.tordetra.sped.irpjpva.relatorios.v1.pastasefichas.datasource.DataSource10Colunas;
import br.gov.tordetra.sped.irpjpva.relatorios.v1.pastasefichas.datasource.DataSourceM360_M362;
import br.gov.tordetra.sped.irpjpva.relatorios.v1.pastasefichas.datasource.ProvedorReportsPastasEFichas;
import br.gov.tordetra.sped.irpjpva.relatorios.v1.pastasefichas.entidades.Entidade10Colunas;
import br.gov.tordetra.sped.irpjpva.relatorios.v1.pastasefichas.entidades.pojo10Colunas;
import br.gov.tordetra.sped.irpjpva.relatorios.v2.pastasefichas.datamodule.IDMPastasEFichas_V2;
import br.gov.tordetra.vepxml.nucleo.descritorescrituracao.DescritorEscrituracao;
import br.gov.tordetra.vepxml.nucleo.descritorescrituracao.metadados.MetadadosRegistro;
import br.gov.tordetra.vepxml.nucleo.descritorescrituracao.metadados.MetadadosValorValido;

import java.util.Map;

import net.sf.jasperreports.engine.JRException;
import net.sf.jasperreports.engine.JRField;
import net.sf.jasperreports.engine.JRRewindableDataSource;

public class DataSourceM350 extends ProvedorReportsPastasEFichas implements JRRewindableDataSource, IDatasourceCampoDescritivo {
   /**
    * Metadata source read only by obterCampoComDescricao.
    */
   private DescritorEscrituracao descritor;

    /**
     * Row cursor, -1 until the first next() call.
     */
    private int index = -1;
    /**
     * Titles and rows for this data source; null when the load failed.
     */
    private Entidade10Colunas entidade10 = null;
    private IDMPastasEFichas_V2 dm = null;

    /**
     * An IndexOutOfBoundsException from the lookup is swallowed silently, and other exceptions go
     * to TratadorExcecao. Neither is rethrown, so a lookup failure leaves an empty data source
     * rather than a failed construction.
     */
    public DataSourceM350(IDMPastasEFichas_V2 dm, String idPai, DescritorEscrituracao descritor) {
        super(true);
        try {
            // If this call throws, entidade10 stays null and dm and descritor stay unassigned, so
            // next() reports no rows.
            entidade10 = dm.getRegistroM350(idPai);
            this.dm = dm;
            this.descritor = descritor;
            
        } catch (IndexOutOfBoundsException ie) {

        } catch (Exception e) {
            TratadorExcecao.getSingleton().tratarExcecao(e);
        }

    }

    /**
     * Increments first, then tests: with two rows the calls return true, true, false. A null
     * entity gives false at once.
     */
    public boolean next() throws JRException {
        index++;
        return (entidade10 != null && index < entidade10.getListaPojos().size());

    }

    /**
     * Titles need no current row. The conteudoColunaN and DS_ names read the row at index and rely
     * on next() having returned true. An unmatched name returns null.
     */
    public Object getFieldValue(JRField field) throws JRException {
        Object value = null;
        String fieldName = field.getName();

        if ("titulo".equals(fieldName)) {
            value = entidade10.getTituloRelatorio();
        } else if ("tituloColuna1".equals(fieldName)) {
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
            value = ((pojo10Colunas) entidade10.getListaPojos().get(index)).getConteudoColuna1();
        } else if ("conteudoColuna2".equals(fieldName)) {
            value = ((pojo10Colunas) entidade10.getListaPojos().get(index)).getConteudoColuna2();
        } else if ("conteudoColuna3".equals(fieldName)) {
            value = ((pojo10Colunas) entidade10.getListaPojos().get(index)).getConteudoColuna3();
        } else if ("conteudoColuna4".equals(fieldName)) {
            value = ((pojo10Colunas) entidade10.getListaPojos().get(index)).getConteudoColuna4();
        } else if ("conteudoColuna5".equals(fieldName)) {
            // Column 5 alone is replaced by its IND_RELACAO description instead of being returned
            // raw.
            value = obterCampoComDescricao(fieldName, ((pojo10Colunas) entidade10.getListaPojos().get(index)).getConteudoColuna5());
        } else if ("conteudoColuna6".equals(fieldName)) {
            value = ((pojo10Colunas) entidade10.getListaPojos().get(index)).getConteudoColuna6();
        } else if ("conteudoColuna7".equals(fieldName)) {
            value = ((pojo10Colunas) entidade10.getListaPojos().get(index)).getConteudoColuna7();
        } else if ("conteudoColuna8".equals(fieldName)) {
            value = ((pojo10Colunas) entidade10.getListaPojos().get(index)).getConteudoColuna8();
        } else if ("conteudoColuna9".equals(fieldName)) {
            value = ((pojo10Colunas) entidade10.getListaPojos().get(index)).getConteudoColuna9();
        } else if ("conteudoColuna10".equals(fieldName)) {
            value = ((pojo10Colunas) entidade10.getListaPojos().get(index)).getConteudoColuna10();
        } else if ("DS_primeiroSub10Colunas".equals(fieldName)) {
            try {
                // Builds a new M355 data source on each request for the current row. If that
                // throws, the handler gets the error and the field stays null.
                value = new DataSource10Colunas(dm.getRegistroM355(((pojo10Colunas) entidade10.getListaPojos().get(index)).getIdPai()));
            } catch (Exception e) {
                TratadorExcecao.getSingleton().tratarExcecao(e);
            }
        } else if ("primeiroSub10Colunas".equals(fieldName)) {
            // The same subreport getter also serves terceiroSub10Colunas below.
            value = getSub10ColunasComGroupHeader();
        } else if ("DS_segundoSub10Colunas".equals(fieldName)) {
            try {
                // This one receives dm and the row's id rather than an already loaded list, so the
                // lookup happens inside DataSourceM360_M362. Failures are handled the same way as
                // in the other DS_ branches.
                value = new DataSourceM360_M362(dm, ((pojo10Colunas) entidade10.getListaPojos().get(index)).getIdPai());
            } catch (Exception e) {
                TratadorExcecao.getSingleton().tratarExcecao(e);
            }
        } else if ("segundoSub10Colunas".equals(fieldName)) {
            // Pairs by name with DS_segundoSub10Colunas.
            value = getM300_M350_Sub10Colunas1SubReport();
        } else if ("DS_terceiroSub10Colunas".equals(fieldName)) {
            try {
                // Builds a new M365 data source for the current row on each request, and leaves
                // null if that throws.
                value = new DataSource10Colunas(dm.getRegistroM365(((pojo10Colunas) entidade10.getListaPojos().get(index)).getIdPai()));
            } catch (Exception e) {
                TratadorExcecao.getSingleton().tratarExcecao(e);
            }
        } else if ("terceiroSub10Colunas".equals(fieldName)) {
            value = getSub10ColunasComGroupHeader();
        }

        return value;
    }

    /**
     * Paging settings are accepted and ignored.
     */
    public void habilitarPaginacao(boolean habilitar) {
    }

    public void setPaginaDaProximaRequisicao(long pagina) {
    }

    /**
     * Has no effect on index or the loaded rows.
     */
    public void moveFirst() throws JRException {
    } 
    
    /**
     * Fetches the M350 metadata on each call and, for conteudoColuna5, the IND_RELACAO valid-value
     * map from code to text. It returns the description found for conteudo, null for a code that
     * is not a key, and "" for null or empty conteudo. getFieldValue calls it only with
     * conteudoColuna5, the only name given a map.
     */
    @Override
    public String obterCampoComDescricao(String nomeColuna, String conteudo) {
        MetadadosRegistro metadadosRegM350 = descritor.getMetadadosRegistro("M350");
        MetadadosValorValido metadadosValorValido = null;
        if (nomeColuna.equals("conteudoColuna5")) {
            metadadosValorValido = metadadosRegM350.getMetadadosCampo("IND_RELACAO").getMetadadosValorValido();
        }
        //Aca eu obtenho o mapa de descrições, que tem o valor e sua descrição associada.  
        Map<String, String> valoresValidos = metadadosValorValido.getValorDescricao();
        String descricao = valoresValidos.get(conteudo);

        // The map is queried before this test, so for empty input the looked-up value is dropped
        // and "" is returned.
        return conteudo != null && !conteudo.isEmpty() ? descricao : "";
    }  

}
