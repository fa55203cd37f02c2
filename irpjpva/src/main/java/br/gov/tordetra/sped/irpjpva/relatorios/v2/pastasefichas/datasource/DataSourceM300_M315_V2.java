/*
 * Feeds a JasperReports fill with the M300 rows that belong to one parent id, which the
 * constructor loads once through dm.getRegistroM300 into a ten-column entity. The engine calls
 * next() to move a cursor over the entity's row list and getFieldValue() to read report titles,
 * the current row's cells or a subreport pair. Column 5 is shown as its description from the
 * IND_RELACAO valid values of M300 in the descriptor. For each row, a nested data source can be
 * built over that row's M315 records. Row fields are only valid after next() has returned true.
 */
package br.gov.tordetra.sped.irpjpva.relatorios.v2.pastasefichas.datasource;

import br.gov.tordetra.sped.irpjpva.infra.excecao.tratador.TratadorExcecao;
import br.gov.tordetra.sped.irpjpva.relatorios.IDatasourceCampoDescritivo;
import br.gov.tordetra.sped.irpjpva.relatorios.v1.pastasefichas.datasource.DataSource10Colunas;
import br.gov.tordetra.sped.irpjpva.relatorios.v1.pastasefichas.datasource.DataSourceM300_M315;
import br.gov.tordetra.sped.irpjpva.relatorios.v1.pastasefichas.entidades.Entidade10Colunas;
import br.gov.tordetra.sped.irpjpva.relatorios.v1.pastasefichas.entidades.pojo10Colunas;
import br.gov.tordetra.sped.irpjpva.relatorios.v2.pastasefichas.datamodule.IDMPastasEFichas_V2;
import br.gov.tordetra.vepxml.nucleo.descritorescrituracao.DescritorEscrituracao;
import br.gov.tordetra.vepxml.nucleo.descritorescrituracao.metadados.MetadadosRegistro;
import br.gov.tordetra.vepxml.nucleo.descritorescrituracao.metadados.MetadadosValorValido;

import java.util.Map;

import net.sf.jasperreports.engine.JRException;
import net.sf.jasperreports.engine.JRField;

public class DataSourceM300_M315_V2 extends DataSourceM300_M315 implements IDatasourceCampoDescritivo {

    /**
     * Metadata source used only by obterCampoComDescricao to turn stored codes into descriptions.
     */
    private DescritorEscrituracao descritor;
    /**
     * Row cursor, -1 until the first next() call.
     */
    private int index = -1;
    /**
     * Titles plus the row list this class serves; null when loading failed.
     */
    private Entidade10Colunas entidade10 = null;
    private IDMPastasEFichas_V2 dm = null;

    /**
     * The superclass constructor runs first with the same dm and idPai, then this class loads its
     * own rows. An IndexOutOfBoundsException from the lookup is swallowed silently, and any other
     * exception goes to the shared TratadorExcecao handler. Neither is rethrown, so a lookup error
     * never escapes construction.
     */
    public DataSourceM300_M315_V2(IDMPastasEFichas_V2 dm, String idPai, DescritorEscrituracao descritor) {
        super(dm, idPai);
        try {
            // If this call throws, entidade10 stays null and dm and descritor are never assigned,
            // so next() then reports no rows.
            entidade10 = dm.getRegistroM300(idPai);
            this.dm = dm;
            this.descritor = descritor;
        } catch (IndexOutOfBoundsException ie) {} catch (Exception e) {
            TratadorExcecao.getSingleton().tratarExcecao(e);
        }

    }

    /**
     * Increments first and then tests, so the cursor runs 0, 1, 2 and so on. With three rows the
     * calls return true, true, true, then false, leaving index at 3. A null entity gives false on
     * the first call.
     */
    public boolean next() throws JRException {
        index++;
        return entidade10 != null && (index < entidade10.getListaPojos().size());

    }

    /**
     * Titles come from the entity and need no current row. The conteudoColunaN names read the row
     * at index, so they rely on next() having returned true. A field name that matches none of the
     * branches returns null.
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
            // Column 5 is the only cell not returned raw: its stored code is swapped for the
            // IND_RELACAO description.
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
                // Builds a new nested data source on every request from the M315 records whose
                // parent is the current row's getIdPai(). If that throws, the handler gets the
                // error and the field stays null.
                value = new DataSource10Colunas(dm.getRegistroM315(((pojo10Colunas) entidade10.getListaPojos().get(index)).getIdPai()));
            } catch (Exception e) {
                TratadorExcecao.getSingleton().tratarExcecao(e);
            }
        } else if ("subSub10Colunas".equals(fieldName)) {
            // Pairs by name with DS_subSub10Colunas above.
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
     * Has no effect on index or on the loaded rows.
     */
    public void moveFirst() throws JRException {
    }

    /**
     * Reads the M300 metadata from descritor on each call. For conteudoColuna5, it takes the
     * IND_RELACAO valid-value map, which links each allowed code to its text. The result is the
     * map entry for conteudo, null when the code is not a key, and "" when conteudo is null or
     * empty. getFieldValue only calls it with conteudoColuna5, the one name for which a map is
     * prepared.
     */
    @Override
    public String obterCampoComDescricao(String nomeColuna, String conteudo) {
        MetadadosRegistro metadadosRegM300 = descritor.getMetadadosRegistro("M300");
        MetadadosValorValido metadadosValorValido = null;
        if (nomeColuna.equals("conteudoColuna5")) {
            metadadosValorValido = metadadosRegM300.getMetadadosCampo("IND_RELACAO").getMetadadosValorValido();
        }
        //Aca eu obtenho o mapa de descrições, que tem o valor e sua descrição associada.  
        Map<String, String> valoresValidos = metadadosValorValido.getValorDescricao();
        String descricao = valoresValidos.get(conteudo);

        // The map lookup runs before this test, so an empty conteudo still queries the map, but
        // its result is discarded in favour of "".
        return conteudo != null && !conteudo.isEmpty() ? descricao : "";
    }

}
