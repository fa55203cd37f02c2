/*
 * Produces the rows for one M030 parent in the M350 branch of version 2 of the report. The
 * constructor fetches an Entidade10Colunas from the data module by idPai, and next() advances a
 * private cursor over its pojos. getFieldValue returns titles, row contents, and per row a nested
 * DataSourceM350 plus the subreport template from getM300_M350_3SubReport(). Column 3 appears with
 * its EnumDescPeriodo description. The template must call next() and see true before asking for
 * content or nested fields, since those read the pojo at the cursor.
 */
package br.gov.tordetra.sped.irpjpva.relatorios.v2.pastasefichas.datasource;

import br.gov.tordetra.sped.irpjpva.dominio.constantes.EnumDescPeriodo;
import br.gov.tordetra.sped.irpjpva.infra.excecao.tratador.TratadorExcecao;
import br.gov.tordetra.sped.irpjpva.relatorios.v1.pastasefichas.datasource.DataSourceM030_M350_M355_M360_M362_M365_Tributo_I;
import br.gov.tordetra.sped.irpjpva.relatorios.v1.pastasefichas.entidades.Entidade10Colunas;
import br.gov.tordetra.sped.irpjpva.relatorios.v1.pastasefichas.entidades.pojo10Colunas;
import br.gov.tordetra.sped.irpjpva.relatorios.v2.pastasefichas.datamodule.IDMPastasEFichas_V2;
import br.gov.tordetra.vepxml.nucleo.descritorescrituracao.DescritorEscrituracao;

import net.sf.jasperreports.engine.JRException;
import net.sf.jasperreports.engine.JRField;

public class DataSourceM030_M350_M355_M360_M362_M365_Tributo_I_V2
        extends DataSourceM030_M350_M355_M360_M362_M365_Tributo_I {

    /**
     * Handed on to each DataSourceM350 created for a row. It stays null when the lookup fails.
     */
    private DescritorEscrituracao descritor;
    /**
     * Cursor owned by this class, starting at -1 so the first next() reaches row 0.
     */
    private int index = -1;
    private Entidade10Colunas entidade10 = null;
    /**
     * Data module handed to every nested DataSourceM350.
     */
    private IDMPastasEFichas_V2 dm = null;

    public DataSourceM030_M350_M355_M360_M362_M365_Tributo_I_V2(final IDMPastasEFichas_V2 dm, final String idPai,
            final DescritorEscrituracao descritor) {
        // The parent constructor receives the same dm and idPai before this class performs its own
        // lookup.
        super(dm, idPai);
        try {
            // An IndexOutOfBoundsException is swallowed silently, and any other failure goes to
            // TratadorExcecao; in both cases entidade10 stays null, so next() reports no
            // rows.
            entidade10 = ((IDMPastasEFichas_V2) dm).getRegistroM030_M010(idPai);
            this.dm = dm;
            this.descritor = descritor;
        } catch (IndexOutOfBoundsException exception) {
        } catch (Exception exception) {
            TratadorExcecao.getSingleton().tratarExcecao(exception);
        }
    }

    @Override
    public boolean next() throws JRException {
        index++;
        // A null entity ends the report at once. Otherwise, with a list of one pojo, the calls
        // return true, then false.
        return entidade10 != null && index < entidade10.getListaPojos().size();
    }

    @Override
    public Object getFieldValue(JRField field) throws JRException {

        Object value = null;

        final String fieldName = field.getName();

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
            // Column 3 is rendered as its code plus period description through
            // obterCampoComDescricao, while every other column is returned unchanged.
            value = obterCampoComDescricao(fieldName,
                    ((pojo10Colunas) entidade10.getListaPojos().get(index)).getConteudoColuna3());
        } else if ("conteudoColuna4".equals(fieldName)) {
            value = ((pojo10Colunas) entidade10.getListaPojos().get(index)).getConteudoColuna4();
        } else if ("conteudoColuna5".equals(fieldName)) {
            value = ((pojo10Colunas) entidade10.getListaPojos().get(index)).getConteudoColuna5();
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
                // Each request builds a new DataSourceM350 for the current row's idPai, using the
                // stored dm and descritor. A failure is passed to TratadorExcecao and the field is
                // returned as null.
                value = new DataSourceM350(dm, ((pojo10Colunas) entidade10.getListaPojos().get(index)).getIdPai(),
                        descritor);
            } catch (Exception exception) {
                TratadorExcecao.getSingleton().tratarExcecao(exception);
            }
        } else if ("subSub10Colunas".equals(fieldName)) {
            // Template for the nested rows, shared with the M300 branch through the inherited
            // getM300_M350_3SubReport.
            value = getM300_M350_3SubReport();
        }

        return value;
    }

    @Override
    public void habilitarPaginacao(boolean habilitar) {
        /* Não se aplica */
    }

    @Override
    public void setPaginaDaProximaRequisicao(long pagina) {
        /* Não se aplica */
    }

    @Override
    public void moveFirst() throws JRException {
        /* Não se aplica */
    }

    @Override
    public String obterCampoComDescricao(final String nomeColuna, final String conteudo) {
        String descricao = "";

        // A null code yields an empty string without a lookup. An empty code is looked up but
        // still yields an empty string. A code c gives c, a space, a hyphen, a space, and the
        // EnumDescPeriodo description found for c. nomeColuna is ignored.
        if (conteudo != null) {
            descricao = EnumDescPeriodo.getDescricaoPeloCodigo(conteudo);
        }

        return conteudo != null && !conteudo.isEmpty() ? (conteudo + " - " + descricao) : "";
    }
}
