/*
 * Serves the rows of dm.getRegistroM030_M010_Tributo_C() to a JasperReports report and gives each
 * row a DataSourceM410_M415_Tributo_C child built from the row's idPai. The constructor keeps the
 * rows and the data module only when dm.existeM410("C") is true. Otherwise it swaps in a new
 * Entidade10Colunas and leaves dm null. The engine calls next() to move a shared index, then
 * getFieldValue to read that row.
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

public class DataSourceM030_M410_M415_Tributo_C extends ProvedorReportsPastasEFichas implements JRRewindableDataSource, IDatasourceCampoDescritivo {

    /**
     * Cursor into entidade10's row list; starting at -1 makes the first next() land on row 0.
     */
    private int index = -1;
    private Entidade10Colunas entidade10 = null;
    /**
     * Stored only when M410 "C" exists; read only to build the DS_subSub10Colunas child data
     * source.
     */
    private IDMPastasEFichas dm = null;

    public DataSourceM030_M410_M415_Tributo_C(IDMPastasEFichas dm, String idPai) {
        super(true);
        
        try {
        	entidade10 = dm.getRegistroM030_M010_Tributo_C();
        	// Without M410 "C" the loaded rows are dropped in favour of a new Entidade10Colunas,
        	// and dm is not stored.
        	if(dm.existeM410("C")){
        		this.dm = dm;
        	}else{
        		entidade10 = new Entidade10Colunas();
        	}
            
        } catch (IndexOutOfBoundsException e) {
            // Não tem elementos para exibir...
        } catch (Exception e) {
            // Other failures go to the shared handler rather than being rethrown here; entidade10
            // keeps whatever was assigned before the failure.
            TratadorExcecao.getSingleton().tratarExcecao(e);
        }
    }

    @Override
    public boolean next() throws JRException {
        // Increments before comparing: with 2 rows, successive calls see index 0, 1 and 2 and
        // return true, true, false.
        index++;

        return (index < entidade10.getListaPojos().size());
    }

    @Override
    public Object getFieldValue(JRField field) throws JRException {
        Object value = null;
        String fieldName = field.getName();

        // Title fields come from the entity and ignore index; content fields read the row at
        // index, so they need a prior next() that returned true.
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
            // Only column 3 is decorated; a null or empty code shows as an empty string.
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
				// A fresh child is built on each request from the current row's idPai; on failure
				// the handler is called and the field resolves to null.
				value = new DataSourceM410_M415_Tributo_C(dm, entidade10.getListaPojos().get(index).getIdPai());
			} catch (Exception e) {
				TratadorExcecao.getSingleton().tratarExcecao(e);
			}
        } else if ("subSub10Colunas".equals(fieldName)) {
            // Pairs with DS_subSub10Colunas: this field supplies the subreport object from the
            // inherited getter, the other supplies its data.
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
		
		// A null code skips the lookup; an empty code is still looked up, but the check below
		// discards the result.
		if (conteudo != null) {
			descricao = EnumDescPeriodo.getDescricaoPeloCodigo(conteudo);
		}
		
		// Yields "code - description": code c with description d gives "c - d".
		return conteudo != null && !conteudo.isEmpty() ? conteudo + " - " + descricao : "";
	}
}
