/*
 * Feeds a JasperReports report with the rows of the U030 entity from the data module, one
 * pojo10Colunas per report record. The constructor fetches the entity once. next() moves a cursor
 * over its pojo list, and getFieldValue() answers each field for the row under that cursor, taking
 * the titles from the entity itself. For DS_subSub10Colunas it builds a nested DataSource10Colunas
 * from the module's U180 records for the current row's parent id, so each U030 row can drive a
 * subreport. The third content column is shown as its code joined to a period description.
 */
package br.gov.tordetra.sped.irpjpva.relatorios.v1.pastasefichas.datasource;

import br.gov.tordetra.sped.irpjpva.dominio.constantes.EnumDescPeriodo;
import br.gov.tordetra.sped.irpjpva.infra.excecao.tratador.TratadorExcecao;
import br.gov.tordetra.sped.irpjpva.relatorios.IDatasourceCampoDescritivo;
import br.gov.tordetra.sped.irpjpva.relatorios.v1.pastasefichas.datamodule.IDMPastasEFichas;
import br.gov.tordetra.sped.irpjpva.relatorios.v1.pastasefichas.entidades.Entidade10Colunas;
import br.gov.tordetra.sped.irpjpva.relatorios.v1.pastasefichas.entidades.pojo10Colunas;

import net.sf.jasperreports.engine.JRException;
import net.sf.jasperreports.engine.JRField;
import net.sf.jasperreports.engine.JRRewindableDataSource;

public class DataSourceU030_U180 extends ProvedorReportsPastasEFichas implements JRRewindableDataSource,
        IDatasourceCampoDescritivo {
    /**
     * Cursor into the entity's pojo list; it starts before the first row so that the first next()
     * call lands on index 0.
     */
    private int index = -1;
    private Entidade10Colunas entidade10 = null;
    /**
     * Kept for building the per-row U180 subreport source; it is set only when the U030 fetch
     * succeeds.
     */
    private IDMPastasEFichas dm = null;

    public DataSourceU030_U180(IDMPastasEFichas dm, String idPai) {
        super(true);

        try {
            // If this throws IndexOutOfBoundsException the constructor returns quietly and
            // entidade10 stays null, so next() reports no rows.
            this.entidade10 = dm.getRegistroU030();
            this.dm = dm;
        } catch (IndexOutOfBoundsException e) {
            return;
        } catch (Exception e) {
            // Any other failure goes to the shared handler and the constructor still completes,
            // with entidade10 left null so the report gets no rows.
            TratadorExcecao.getSingleton().tratarExcecao(e);
        }
    }

    @Override
    public boolean next() throws JRException {
        index++;
        // The cursor grows on every call, even past the end. Example: with three pojos, calls
        // return true at indexes 0, 1 and 2 and false from index 3 on.
        return entidade10 != null && index < entidade10.getListaPojos().size();
    }

    @Override
    public Object getFieldValue(JRField field) throws JRException {
        Object value = null;
        String fieldName = field.getName();

        // Title fields read the entity and do not depend on the cursor; a field name matched by no
        // branch below yields null.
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
            // Content fields read the pojo at the current cursor, so they are valid only after
            // next() has returned true.
            value = ((pojo10Colunas) (entidade10.getListaPojos().get(index))).getConteudoColuna1();
        } else if ("conteudoColuna2".equals(fieldName)) {
            value = ((pojo10Colunas) (entidade10.getListaPojos().get(index))).getConteudoColuna2();
        } else if ("conteudoColuna3".equals(fieldName)) {
            // Column 3 is the only content column passed through the period description lookup.
            value = obterCampoComDescricao(fieldName, ((pojo10Colunas) (entidade10.getListaPojos().get(index)))
                    .getConteudoColuna3());

        } else if ("conteudoColuna4".equals(fieldName)) {
            value = ((pojo10Colunas) (entidade10.getListaPojos().get(index))).getConteudoColuna4();
        } else if ("conteudoColuna5".equals(fieldName)) {
            value = ((pojo10Colunas) (entidade10.getListaPojos().get(index))).getConteudoColuna5();
        } else if ("conteudoColuna6".equals(fieldName)) {
            value = ((pojo10Colunas) (entidade10.getListaPojos().get(index))).getConteudoColuna6();
        } else if ("conteudoColuna7".equals(fieldName)) {
            value = ((pojo10Colunas) (entidade10.getListaPojos().get(index))).getConteudoColuna7();
        } else if ("conteudoColuna8".equals(fieldName)) {
            value = ((pojo10Colunas) (entidade10.getListaPojos().get(index))).getConteudoColuna8();
        } else if ("conteudoColuna9".equals(fieldName)) {
            value = ((pojo10Colunas) (entidade10.getListaPojos().get(index))).getConteudoColuna9();
        } else if ("conteudoColuna10".equals(fieldName)) {
            value = ((pojo10Colunas) (entidade10.getListaPojos().get(index))).getConteudoColuna10();
        } else if ("DS_subSub10Colunas".equals(fieldName)) {
            try {
                // Each request creates a fresh source over the U180 records whose parent is the
                // current row's idPai.
                value = new DataSource10Colunas(dm.getRegistroU180(((pojo10Colunas) (entidade10.getListaPojos().get(
                        index))).getIdPai()));
            } catch (Exception e) {
                // On failure the error goes to the shared handler and the field returns null
                // instead of a source.
                TratadorExcecao.getSingleton().tratarExcecao(e);
            }
        } else if ("subSub10Colunas".equals(fieldName)) {
            // Delegates to the inherited provider method; the current row plays no part.
            value = getSub5ColunasCDVDescricaoTerceiraColuna();
        }

        return value;
    }

    public void habilitarPaginacao(boolean habilitar) {
    }

    public void setPaginaDaProximaRequisicao(long pagina) {
    }

    public void moveFirst() throws JRException {
    }

    @Override
    public String obterCampoComDescricao(String nomeColuna, String conteudo) {

        String descricao = "";

        // The lookup also runs for an empty string, but the check below then drops its result.
        if (conteudo != null) {
            descricao = EnumDescPeriodo.getDescricaoPeloCodigo(conteudo);
        }

        // Null or empty input gives an empty string; otherwise code and description are joined, so
        // code C with description D gives "C - D". The column name argument is not used.
        return (conteudo == null || conteudo.isEmpty()) ? "" : conteudo + " - " + descricao;

    }

}
