/*
 * Supplies JasperReports with one record per pojo of the U030 entity read from the data module,
 * the same U030 rows as the U180 variant but with U182 detail. The entity is read once in the
 * constructor; next() steps an index through its pojo list, and getFieldValue() resolves titles
 * from the entity and content columns from the pojo at that index. For DS_subSub10Colunas it wraps
 * the module's U182 records for the current row's parent id in a new DataSource10Colunas, giving
 * each row its own subreport data. Column 3 is rendered as its code followed by a period
 * description.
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

public class DataSourceU030_U182 extends ProvedorReportsPastasEFichas implements JRRewindableDataSource,
        IDatasourceCampoDescritivo {

    /**
     * Position in the pojo list; -1 means no row is current yet, and the first next() moves it to
     * 0.
     */
    private int index = -1;
    private Entidade10Colunas entidade10 = null;
    /**
     * Used only to fetch the U182 records for each row's subreport.
     */
    private IDMPastasEFichas dm = null;

    public DataSourceU030_U182(IDMPastasEFichas dm, String idPai) {
        super(true);

        try {
            // An IndexOutOfBoundsException here leaves entidade10 and dm null, and next() then
            // reports no rows.
            this.entidade10 = dm.getRegistroU030();
            this.dm = dm;
        } catch (IndexOutOfBoundsException e) {
            return;
        } catch (Exception e) {
            // Other errors are passed to the shared handler without rethrowing, so the object is
            // still built, but with no entity and therefore no rows.
            TratadorExcecao.getSingleton().tratarExcecao(e);
        }
    }

    @Override
    public boolean next() throws JRException {

        index++;
        // The index is never reset here; with two pojos the calls yield true, true, then false for
        // every later call.
        return entidade10 != null && index < entidade10.getListaPojos().size();
    }

    @Override
    public Object getFieldValue(JRField field) throws JRException {

        Object value = null;
        String fieldName = field.getName();

        // Titles come straight from the entity and are the same for every row; unknown field names
        // fall through and return null.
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
            // Reads the pojo at the current index, which assumes next() has just returned true for
            // it.
            value = ((pojo10Colunas) (entidade10.getListaPojos().get(index))).getConteudoColuna1();
        } else if ("conteudoColuna2".equals(fieldName)) {
            value = ((pojo10Colunas) (entidade10.getListaPojos().get(index))).getConteudoColuna2();
        } else if ("conteudoColuna3".equals(fieldName)) {
            // Only this column goes through obterCampoComDescricao, which appends the period
            // description to its code.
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
                // A new source is built on each request, over the U182 records whose parent
                // matches this row's idPai.
                value = new DataSource10Colunas(dm.getRegistroU182(((pojo10Colunas) (entidade10.getListaPojos().get(
                        index))).getIdPai()));
            } catch (Exception e) {
                // If building the source fails, the handler is called and null is returned for the
                // field.
                TratadorExcecao.getSingleton().tratarExcecao(e);
            }
        } else if ("subSub10Colunas".equals(fieldName)) {
            // Value comes from the inherited provider and is the same whatever row is current.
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

        // An empty string still triggers the lookup, but the check below discards the result.
        if (conteudo != null) {
            descricao = EnumDescPeriodo.getDescricaoPeloCodigo(conteudo);
        }

        // Returns "" for null or empty input; otherwise code C with description D becomes "C - D".
        // nomeColuna is ignored.
        return (conteudo == null || conteudo.isEmpty()) ? "" : conteudo + " - " + descricao;

    }
}
