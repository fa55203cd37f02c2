/*
 * Supplies a JasperReports report with the rows of an in-memory 10-column entity, advancing one
 * row per next call. Titles come from the entity itself, and content comes from the row the shared
 * cursor points at. Column 1 is shown as its code plus the description the descriptor declares for
 * field TIP_EXT of register Y520, while the other nine columns are returned as stored.
 */
package br.gov.tordetra.sped.irpjpva.relatorios.v2.pastasefichas.datasource;

import br.gov.tordetra.comum.relatorio.datasource.DataSourceRelatorioObservable;
import br.gov.tordetra.sped.irpjpva.relatorios.IDatasourceCampoDescritivo;
import br.gov.tordetra.sped.irpjpva.relatorios.v1.pastasefichas.entidades.Entidade10Colunas;
import br.gov.tordetra.sped.irpjpva.relatorios.v1.pastasefichas.entidades.pojo10Colunas;
import br.gov.tordetra.vepxml.nucleo.descritorescrituracao.DescritorEscrituracao;
import br.gov.tordetra.vepxml.nucleo.descritorescrituracao.metadados.MetadadosRegistro;
import br.gov.tordetra.vepxml.nucleo.descritorescrituracao.metadados.MetadadosValorValido;

import java.util.Map;

/**
 * datasource do relatorio de Entidades simples.
 */

public class DataSourceY520 extends DataSourceRelatorioObservable implements IDatasourceCampoDescritivo {

	
	
    /**
     * Source of the Y520 metadata used to describe column 1.
     */
    private DescritorEscrituracao descritor;
	
    /**
     * Cursor shared by next and getFieldValue, set to -1 until the first next call.
     */
    private int index = -1;
    /**
     * Entity holding the titles and row list, supplied by the caller.
     */
    private Entidade10Colunas entidade10 = null;

    /**
     * Keeps both references as given. The entity must not be null, because next reads its row list
     * without a check.
     */
    public DataSourceY520(Entidade10Colunas entidade, DescritorEscrituracao descritor){

        entidade10 = entidade;
        this.descritor = descritor;
    }
 
    /**
     * Increments before comparing, so a list of three rows gives true at indexes 0, 1 and 2 and
     * false at 3; an empty list ends on the first call.
     */
    public boolean next() throws net.sf.jasperreports.engine.JRException {

        index++;
        return (index < entidade10.getListaPojos().size());
    }

    /**
     * Returns the entity title or the current row's column that the field name selects, or null
     * for any other name.
     */
    public Object getFieldValue(net.sf.jasperreports.engine.JRField field) throws net.sf.jasperreports.engine.JRException {

        Object value = null;
        String fieldName = field.getName();

        if("titulo".equals(fieldName)) {
            value = entidade10.getTituloRelatorio();
        }else if ("tituloColuna1".equals(fieldName)) {
            value = entidade10.getTituloColuna1();
        }else if ("tituloColuna2".equals(fieldName)) {
            value = entidade10.getTituloColuna2();
        }else if ("tituloColuna3".equals(fieldName)) {
            value = entidade10.getTituloColuna3();
        }else if ("tituloColuna4".equals(fieldName)) {
            value = entidade10.getTituloColuna4();
        }else if ("tituloColuna5".equals(fieldName)) {
            value = entidade10.getTituloColuna5();
        }else if ("tituloColuna6".equals(fieldName)) {
            value = entidade10.getTituloColuna6();
        }else if ("tituloColuna7".equals(fieldName)) {
            value = entidade10.getTituloColuna7();
        }else if ("tituloColuna8".equals(fieldName)) {
            value = entidade10.getTituloColuna8();
        }else if ("tituloColuna9".equals(fieldName)) {
            value = entidade10.getTituloColuna9();
        }else if ("tituloColuna10".equals(fieldName)) {
            value = entidade10.getTituloColuna10();
        }else if ("conteudoColuna1".equals(fieldName)) {
            // Column 1 alone goes through the descriptor lookup; like every content field, it
            // needs next to have returned true first.
            value = obterCampoComDescricao(fieldName, ((pojo10Colunas) entidade10.getListaPojos().get(index)).getConteudoColuna1());
        }else if ("conteudoColuna2".equals(fieldName)) {
            value = ((pojo10Colunas) entidade10.getListaPojos().get(index)).getConteudoColuna2();
        }else if ("conteudoColuna3".equals(fieldName)) {
            value = ((pojo10Colunas) entidade10.getListaPojos().get(index)).getConteudoColuna3();
        }else if ("conteudoColuna4".equals(fieldName)) {
            value = ((pojo10Colunas) entidade10.getListaPojos().get(index)).getConteudoColuna4();
        }else if ("conteudoColuna5".equals(fieldName)) {
            value = ((pojo10Colunas) entidade10.getListaPojos().get(index)).getConteudoColuna5();
        }else if ("conteudoColuna6".equals(fieldName)) {
            value = ((pojo10Colunas) entidade10.getListaPojos().get(index)).getConteudoColuna6();
        }else if ("conteudoColuna7".equals(fieldName)) {
            value = ((pojo10Colunas) entidade10.getListaPojos().get(index)).getConteudoColuna7();
        }else if ("conteudoColuna8".equals(fieldName)) {
            value = ((pojo10Colunas) entidade10.getListaPojos().get(index)).getConteudoColuna8();
        }else if ("conteudoColuna9".equals(fieldName)) {
            value = ((pojo10Colunas) entidade10.getListaPojos().get(index)).getConteudoColuna9();
        }else if ("conteudoColuna10".equals(fieldName)) {
            value = ((pojo10Colunas) entidade10.getListaPojos().get(index)).getConteudoColuna10();
        }
        return value;
    }

    /**
     * Takes no action; the full row list is already loaded.
     */
    public void habilitarPaginacao(boolean habilitar) {

    }

    /**
     * Takes no action; the page number is not kept.
     */
    public void setPaginaDaProximaRequisicao(long pagina) {

    }
    
    /**
     * Builds "code - description" from the valid values declared for field TIP_EXT of register
     * Y520. A null or empty code gives an empty string. For example, code "3" with declared text
     * "Texto" gives "3 - Texto".
     */
    @Override
    public String obterCampoComDescricao(String nomeColuna, String conteudo) {
    	MetadadosRegistro metadadosRegY520 = descritor.getMetadadosRegistro("Y520");
    	MetadadosValorValido metadadosValorValido = null;
    	
    	// Only conteudoColuna1 is mapped, which matches the single call in getFieldValue.
    	if (nomeColuna.equals("conteudoColuna1")) {
    		metadadosValorValido = metadadosRegY520.getMetadadosCampo("TIP_EXT").getMetadadosValorValido();	
    	}
    	   	
    	Map<String,String> valoresValidos = metadadosValorValido.getValorDescricao();
    	
    	String descricao = valoresValidos.get(conteudo);
    	
    	// The lookup runs before this blank check, so a blank code is looked up but its result is
    	// never used.
    	return (conteudo == null || conteudo.isEmpty()) ? "" : conteudo + " - " + descricao;
    	
    }
}
