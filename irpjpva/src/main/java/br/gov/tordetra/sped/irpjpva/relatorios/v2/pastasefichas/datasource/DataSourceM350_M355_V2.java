/*
 * Feeds a JasperReports fill with the M350 rows under one parent id and, for each row, a nested
 * data source over its M355 records. It extends DataSourceM350_M355, whose constructor runs first
 * with the same dm and idPai; this class then loads its own rows through dm.getRegistroM350.
 * next() steps a cursor over those rows, and getFieldValue() answers titles, row cells and the
 * subreport pair for the current row. Column 5 is shown as its IND_RELACAO description from the
 * M350 metadata.
 */
package br.gov.tordetra.sped.irpjpva.relatorios.v2.pastasefichas.datasource;

import br.gov.tordetra.sped.irpjpva.infra.excecao.tratador.TratadorExcecao;
import br.gov.tordetra.sped.irpjpva.relatorios.IDatasourceCampoDescritivo;
import br.gov.tordetra.sped.irpjpva.relatorios.v1.pastasefichas.datasource.DataSource10Colunas;
import br.gov.tordetra.sped.irpjpva.relatorios.v1.pastasefichas.datasource.DataSourceM350_M355;
import br.gov.tordetra.sped.irpjpva.relatorios.v1.pastasefichas.entidades.Entidade10Colunas;
import br.gov.tordetra.sped.irpjpva.relatorios.v1.pastasefichas.entidades.pojo10Colunas;
import br.gov.tordetra.sped.irpjpva.relatorios.v2.pastasefichas.datamodule.IDMPastasEFichas_V2;
import br.gov.tordetra.vepxml.nucleo.descritorescrituracao.DescritorEscrituracao;
import br.gov.tordetra.vepxml.nucleo.descritorescrituracao.metadados.MetadadosRegistro;
import br.gov.tordetra.vepxml.nucleo.descritorescrituracao.metadados.MetadadosValorValido;

import java.util.Map;

import net.sf.jasperreports.engine.JRException;
import net.sf.jasperreports.engine.JRField;

public class DataSourceM350_M355_V2 extends DataSourceM350_M355 implements IDatasourceCampoDescritivo {

    /**
     * Metadata source read only by obterCampoComDescricao.
     */
    private DescritorEscrituracao descritor;
    /**
     * Row cursor, -1 until the first next() call.
     */
    private int index = -1;
    /**
     * Titles and rows served here; null when the load failed.
     */
    private Entidade10Colunas entidade10 = null;
    private IDMPastasEFichas_V2 dm = null;

    /**
     * dm and descritor are stored before the lookup, so they are set even when the lookup throws.
     * An IndexOutOfBoundsException is swallowed, while other exceptions go to TratadorExcecao;
     * none is rethrown.
     */
    public DataSourceM350_M355_V2(IDMPastasEFichas_V2 dm, String idPai, DescritorEscrituracao descritor) {
        super(dm, idPai);
        try {
            // If this call throws, entidade10 stays null and next() reports no rows.
            this.dm = dm;
            this.descritor = descritor;
            entidade10 = dm.getRegistroM350(idPai);
        } catch (IndexOutOfBoundsException ie) {
        } catch (Exception e) {
            TratadorExcecao.getSingleton().tratarExcecao(e);
        }
    }

    /**
     * Increments first, then tests: with one row the calls return true, then false. A null entity
     * gives false on the first call.
     */
    public boolean next() throws JRException {
        index++;
        return (entidade10 != null && index < entidade10.getListaPojos().size());
    }

    /**
     * Titles need no current row. Cells and the DS_ branch read the row at index, so next() must
     * have returned true. Unmatched names return null.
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
            // Column 5 alone is replaced by its IND_RELACAO description.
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
        } else if ("DS_subSub10Colunas".equals(fieldName)) {
            try {
                // Builds a new M355 data source from the current row's getIdPai() on each request.
                // If that throws, the handler gets the error and the field stays null.
                value = new DataSource10Colunas(dm.getRegistroM355(((pojo10Colunas) entidade10.getListaPojos().get(index)).getIdPai()));
            } catch (Exception e) {
                TratadorExcecao.getSingleton().tratarExcecao(e);
            }
        } else if ("subSub10Colunas".equals(fieldName)) {
            // Pairs by name with DS_subSub10Colunas.
            value = getSubReport10Colunas();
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
     * Reads the M350 metadata on each call and, for conteudoColuna5, the IND_RELACAO map from code
     * to description. It returns the mapped text, null for an unknown code, or "" for null or
     * empty conteudo. getFieldValue calls it only with conteudoColuna5.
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

        // The lookup runs before this test, so for empty input the looked-up value is discarded.
        return conteudo != null && !conteudo.isEmpty() ? descricao : "";
    }

}
