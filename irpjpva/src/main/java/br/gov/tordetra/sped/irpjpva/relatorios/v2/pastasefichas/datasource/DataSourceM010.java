/*
 * Feeds a JasperReports fill with the rows of one Entidade10Colunas. next() moves a shared cursor,
 * index, through the entity's list of pojos. getFieldValue answers each field name either from the
 * entity's report and column titles or from the pojo at the cursor. Title fields give the same
 * value on every row, while content fields follow the cursor. Column 7 is shown as its code joined
 * to the sigla of the matching EnumTipoTributo. The pagination hooks do nothing, so rows are only
 * read forward.
 */
package br.gov.tordetra.sped.irpjpva.relatorios.v2.pastasefichas.datasource;

import br.gov.tordetra.comum.relatorio.datasource.DataSourceRelatorioObservable;
import br.gov.tordetra.sped.irpjpva.dominio.constantes.EnumTipoTributo;
import br.gov.tordetra.sped.irpjpva.relatorios.IDatasourceCampoDescritivo;
import br.gov.tordetra.sped.irpjpva.relatorios.v1.pastasefichas.entidades.Entidade10Colunas;
import br.gov.tordetra.sped.irpjpva.relatorios.v1.pastasefichas.entidades.pojo10Colunas;

import net.sf.jasperreports.engine.JRException;
import net.sf.jasperreports.engine.JRField;

public class DataSourceM010 extends DataSourceRelatorioObservable implements IDatasourceCampoDescritivo {

    /**
     * Starts at -1 so that the first next() call lands on row 0. Content fields read the pojo at
     * this position, so they are valid only after next() has returned true.
     */
    protected int index = -1;
    protected Entidade10Colunas entidade10 = null;

    public DataSourceM010(Entidade10Colunas entidade) {
        this.entidade10 = entidade;
    }

    @Override
    public boolean next() throws JRException {
        index++;
        // With three pojos, successive calls return true, true, true, then false once index
        // reaches 3. An empty list gives false on the first call.
        return index < entidade10.getListaPojos().size();
    }

    /**
     * Maps titulo and tituloColuna1 to tituloColuna10 to the entity's title getters. Any other
     * name yields null, which getFieldValue takes as the signal to try the row values instead.
     */
    protected Object getTituloColuna(String nomeCampo) {
        Object value = null;

        if ("titulo".equals(nomeCampo)) {
            value = entidade10.getTituloRelatorio();
        } else if ("tituloColuna1".equals(nomeCampo)) {
            value = entidade10.getTituloColuna1();
        } else if ("tituloColuna2".equals(nomeCampo)) {
            value = entidade10.getTituloColuna2();
        } else if ("tituloColuna3".equals(nomeCampo)) {
            value = entidade10.getTituloColuna3();
        } else if ("tituloColuna4".equals(nomeCampo)) {
            value = entidade10.getTituloColuna4();
        } else if ("tituloColuna5".equals(nomeCampo)) {
            value = entidade10.getTituloColuna5();
        } else if ("tituloColuna6".equals(nomeCampo)) {
            value = entidade10.getTituloColuna6();
        } else if ("tituloColuna7".equals(nomeCampo)) {
            value = entidade10.getTituloColuna7();
        } else if ("tituloColuna8".equals(nomeCampo)) {
            value = entidade10.getTituloColuna8();
        } else if ("tituloColuna9".equals(nomeCampo)) {
            value = entidade10.getTituloColuna9();
        } else if ("tituloColuna10".equals(nomeCampo)) {
            value = entidade10.getTituloColuna10();
        }

        return value;
    }

    /**
     * Reads the named column from the pojo at index, casting the list element to pojo10Colunas.
     * Names outside conteudoColuna1 to conteudoColuna10 return null.
     */
    protected Object getValorColuna(String nomeCampo) {
        Object value = null;

        // Colunas
        if ("conteudoColuna1".equals(nomeCampo)) {
            value = ((pojo10Colunas) entidade10.getListaPojos().get(index)).getConteudoColuna1();
        } else if ("conteudoColuna2".equals(nomeCampo)) {
            value = ((pojo10Colunas) entidade10.getListaPojos().get(index)).getConteudoColuna2();
        } else if ("conteudoColuna3".equals(nomeCampo)) {
            value = ((pojo10Colunas) entidade10.getListaPojos().get(index)).getConteudoColuna3();
        } else if ("conteudoColuna4".equals(nomeCampo)) {
            value = ((pojo10Colunas) entidade10.getListaPojos().get(index)).getConteudoColuna4();
        } else if ("conteudoColuna5".equals(nomeCampo)) {
            value = ((pojo10Colunas) entidade10.getListaPojos().get(index)).getConteudoColuna5();
        } else if ("conteudoColuna6".equals(nomeCampo)) {
            value = ((pojo10Colunas) entidade10.getListaPojos().get(index)).getConteudoColuna6();
        } else if ("conteudoColuna7".equals(nomeCampo)) {
            // Only column 7 goes through obterCampoComDescricao, so the report shows that code
            // followed by its tax-type sigla rather than the bare code.
            value = obterCampoComDescricao(nomeCampo,
                    ((pojo10Colunas) entidade10.getListaPojos().get(index)).getConteudoColuna7());
        } else if ("conteudoColuna8".equals(nomeCampo)) {
            value = ((pojo10Colunas) entidade10.getListaPojos().get(index)).getConteudoColuna8();
        } else if ("conteudoColuna9".equals(nomeCampo)) {
            value = ((pojo10Colunas) entidade10.getListaPojos().get(index)).getConteudoColuna9();
        } else if ("conteudoColuna10".equals(nomeCampo)) {
            value = ((pojo10Colunas) entidade10.getListaPojos().get(index)).getConteudoColuna10();
        }

        return value;
    }

    @Override
    public Object getFieldValue(JRField field) throws JRException {

        Object value = null;
        // Titles are tried first. A name matched by neither lookup, or a title whose getter
        // returns null, ends up as null, because the column lookup does not recognise title names.
        value = getTituloColuna(field.getName());

        if (value == null) {
            value = getValorColuna(field.getName());
        }
        return value;
    }

    @Override
    public void habilitarPaginacao(boolean habilitar) {
        // Não se aplica
    }

    @Override
    public void setPaginaDaProximaRequisicao(long pagina) {
        // Não se aplica
    }

    @Override
    public String obterCampoComDescricao(final String nomeColuna, final String conteudo) {
        String descricao = "";

        // A null code skips the enum lookup and returns an empty string. An empty code still runs
        // the lookup but also returns an empty string. For a code c, the result is c, a space, a
        // hyphen, a space, then the sigla of the EnumTipoTributo found for c.
        if (conteudo != null) {
            descricao = EnumTipoTributo.getTipoAtributoPeloCodigo(conteudo).getSigla();
        }

        return conteudo != null && !conteudo.isEmpty() ? (conteudo + " - " + descricao) : "";
    }
}
