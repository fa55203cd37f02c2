/*
 * Passes the rows of dm.getRegistroM030_M010_Tributo_I() to a JasperReports report and attaches to
 * each row a DataSourceM500 over dm.getRegistroM500(idPai, "I"). At construction, semFilhos is
 * given the rows and a lambda that reads each row's M500 "I" list. A true result empties the
 * report by swapping in a new Entidade10Colunas and keeps dm null. getFieldValue reads the row
 * selected by the last next(), and column 3 is shown with its EnumDescPeriodo description.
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

public class DataSourceM030_M500_Tributo_I extends ProvedorReportsPastasEFichas implements JRRewindableDataSource, IDatasourceCampoDescritivo {

    /**
     * Index of the current row; begins at -1 so that the first next() selects row 0.
     */
    private int index = -1;
    private Entidade10Colunas entidade10 = null;
    /**
     * Stored only when semFilhos returns false; consulted only to fetch M500 "I" for a row's
     * subreport.
     */
    private IDMPastasEFichas dm = null;

    public DataSourceM030_M500_Tributo_I(IDMPastasEFichas dm, String idPai) {
        super(true);
        
        try {
        	entidade10 = dm.getRegistroM030_M010_Tributo_I();
        	// Every row's M500 "I" list is checked, and only when all are empty are the rows dropped.
        	if (semFilhos(entidade10.getListaPojos(), pai -> dm.getRegistroM500(pai, "I").getListaPojos()))
        	{
        		// The loaded rows are discarded here and the report reads from a new
        		// Entidade10Colunas.
        		entidade10 = new Entidade10Colunas();
        	}else this.dm = dm;

        } catch (IndexOutOfBoundsException e) {
            // Não tem elementos para exibir...
        } catch (Exception e) {
            // Any exception other than IndexOutOfBoundsException, including one from the semFilhos
            // lambda, goes to the shared handler instead of escaping the constructor.
            TratadorExcecao.getSingleton().tratarExcecao(e);
        }
    }

    @Override
    public boolean next() throws JRException {
        // Advances before the bounds test: 3 rows give true for index 0, 1, 2 and false at 3.
        index++;

        return (index < entidade10.getListaPojos().size());
    }

    @Override
    public Object getFieldValue(JRField field) throws JRException {
        Object value = null;
        String fieldName = field.getName();

        // Titles are read from the entity regardless of index; each conteudo field reads the
        // current row.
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
            // Column 3 is the only content column run through obterCampoComDescricao.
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
				// Re-fetches M500 "I" for this row's idPai each time the field is requested; an
				// exception is reported and the field resolves to null.
				value = new DataSourceM500(dm.getRegistroM500(entidade10.getListaPojos().get(index).getIdPai(), "I"));
			} catch (Exception e) {
				TratadorExcecao.getSingleton().tratarExcecao(e);
			}
        } else if ("subSub10Colunas".equals(fieldName)) {
            // Provides the subreport object fed by the DS_subSub10Colunas data source above.
            value = getSubReport10Colunas();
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
		
		// The lookup is skipped for a null code; for an empty code it runs, but the result is not
		// used.
		if (conteudo != null) {
			descricao = EnumDescPeriodo.getDescricaoPeloCodigo(conteudo);
		}
		
		// Returns "c - d" for code c with description d, and "" when the code is null or empty.
		return conteudo != null && !conteudo.isEmpty() ? conteudo + " - " + descricao : "";
	}
}
