/*
 * Feeds a JasperReports report with the rows of dm.getRegistroM030_M010_Tributo_I() and, for each
 * row, a DataSourceM410_M415_Tributo_I keyed by that row's idPai. The rows are kept only if
 * dm.existeM410("I") holds. Otherwise a new Entidade10Colunas replaces them and no data module is
 * stored. next() advances the index that getFieldValue reads, and column 3 is shown with its
 * EnumDescPeriodo description appended.
 */
package br.gov.tordetra.sped.irpjpva.relatorios.v1.pastasefichas.datasource;

import br.gov.tordetra.sped.irpjpva.dominio.constantes.EnumDescPeriodo;
import br.gov.tordetra.sped.irpjpva.infra.excecao.tratador.TratadorExcecao;
import br.gov.tordetra.sped.irpjpva.relatorios.IDatasourceCampoDescritivo;
import br.gov.tordetra.sped.irpjpva.relatorios.v1.pastasefichas.datamodule.IDMPastasEFichas;
import br.gov.tordetra.sped.irpjpva.relatorios.v1.pastasefichas.entidades.Entidade10Colunas;

import net.sf.jasperreports.engine.JRException;
import net.sf.jasperreports.engine.JRField;
import net.sf.jasperreports.engine.JRRewindableDataSource;

public class DataSourceM030_M410_M415_Tributo_I extends ProvedorReportsPastasEFichas implements JRRewindableDataSource, IDatasourceCampoDescritivo {

    /**
     * Position in the row list; -1 means before the first row, so next() must run before any
     * content field is read.
     */
    private int index = -1;
    private Entidade10Colunas entidade10 = null;
    /**
     * Left null unless M410 "I" exists; used only when a DS_subSub10Colunas field is requested.
     */
    private IDMPastasEFichas dm = null;

    public DataSourceM030_M410_M415_Tributo_I(IDMPastasEFichas dm, String idPai) {
        super(true);
        try {
        	entidade10 = dm.getRegistroM030_M010_Tributo_I();
        	// When M410 "I" is absent the rows from the record are replaced and dm is never
        	// assigned.
        	if(dm.existeM410("I")){
        		this.dm = dm;
        	}else{
        		entidade10 = new Entidade10Colunas();
        	}
            
        } catch (IndexOutOfBoundsException e) {
            // Não tem elementos para exibir...
        } catch (Exception e) {
            // Failures other than IndexOutOfBoundsException are reported to the shared handler
            // instead of propagating; entidade10 holds whatever was set before the error.
            TratadorExcecao.getSingleton().tratarExcecao(e);
        }
    }

    @Override
    public boolean next() throws JRException {
        // Moves first, then tests: a list of 3 rows yields true for index 0, 1, 2 and false once
        // index reaches 3.
        index++;

        return (index < entidade10.getListaPojos().size());
    }

    @Override
    public Object getFieldValue(JRField field) throws JRException {
        Object value = null;
        String fieldName = field.getName();

        // Titles are per entity and independent of index; every conteudo branch below reads the
        // row at index.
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
            value = entidade10.getListaPojos().get(index).getConteudoColuna1();
        } else if ("conteudoColuna2".equals(fieldName)) {
            value = entidade10.getListaPojos().get(index).getConteudoColuna2();
        } else if ("conteudoColuna3".equals(fieldName)) {
            // Column 3 alone passes through obterCampoComDescricao; the rest are returned as
            // stored.
            value = this.obterCampoComDescricao(fieldName, entidade10.getListaPojos().get(index).getConteudoColuna3());
        } else if ("conteudoColuna4".equals(fieldName)) {
            value = entidade10.getListaPojos().get(index).getConteudoColuna4();
        } else if ("conteudoColuna5".equals(fieldName)) {
            value = entidade10.getListaPojos().get(index).getConteudoColuna5();
        } else if ("conteudoColuna6".equals(fieldName)) {
            value = entidade10.getListaPojos().get(index).getConteudoColuna6();
        } else if ("conteudoColuna7".equals(fieldName)) {
            value = entidade10.getListaPojos().get(index).getConteudoColuna7();
        } else if ("conteudoColuna8".equals(fieldName)) {
            value = entidade10.getListaPojos().get(index).getConteudoColuna8();
        } else if ("conteudoColuna9".equals(fieldName)) {
            value = entidade10.getListaPojos().get(index).getConteudoColuna9();
        } else if ("conteudoColuna10".equals(fieldName)) {
            value = entidade10.getListaPojos().get(index).getConteudoColuna10();
        } else if ("DS_subSub10Colunas".equals(fieldName)) {
        	try {
				// Each request creates a new child from the current row's idPai and the stored dm;
				// any exception is reported and the field stays null.
				value = new DataSourceM410_M415_Tributo_I(dm, entidade10.getListaPojos().get(index).getIdPai());
			} catch (Exception e) {
				TratadorExcecao.getSingleton().tratarExcecao(e);
			}
        } else if ("subSub10Colunas".equals(fieldName)) {
            // Supplies the subreport object that consumes the DS_subSub10Colunas data source.
            value = getSub10Colunas1SubReport();
        }

        return value;
    }

    public void habilitarPaginacao(boolean habilitar) {
        // Não faz nada (não e paginado)
    }

    public void setPaginaDaProximaRequisicao(long pagina) {
        // Não faz nada (não e paginado)
    }

	public void moveFirst() throws JRException {		
	}

	@Override
	public String obterCampoComDescricao(String nomeColuna, String conteudo) {
		String descricao = "";
		
		// The lookup runs only for a non-null code; for an empty code its result is thrown away
		// below.
		if (conteudo != null) {
			descricao = EnumDescPeriodo.getDescricaoPeloCodigo(conteudo);
		}
		
		// Joins code and description with " - ", so code c with description d renders as "c - d";
		// a null or empty code gives "".
		return conteudo != null && !conteudo.isEmpty() ? conteudo + " - " + descricao : "";
	}
}
