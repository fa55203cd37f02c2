/*
 * Supplies a JasperReports report with the rows of dm.getRegistroM030_M010_Tributo_C(), and for
 * each row a DataSourceM500 holding dm.getRegistroM500(idPai, "C"). The constructor asks
 * semFilhos, with a lambda that fetches each row's M500 "C" list, whether to keep the rows. When
 * it returns true the rows are replaced by a new Entidade10Colunas and dm stays null. next() moves
 * the index that getFieldValue reads; column 3 gets its EnumDescPeriodo description appended.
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

public class DataSourceM030_M500_Tributo_C extends ProvedorReportsPastasEFichas implements JRRewindableDataSource, IDatasourceCampoDescritivo {

    /**
     * Row cursor; at -1 until the first next(), which moves it to 0.
     */
    private int index = -1;
    private Entidade10Colunas entidade10 = null;
    /**
     * Assigned only when semFilhos returns false; read only to fetch M500 "C" for the subreport.
     */
    private IDMPastasEFichas dm = null;

    public DataSourceM030_M500_Tributo_C(IDMPastasEFichas dm, String idPai) {
        super(true);
        
        try {
        	entidade10 = dm.getRegistroM030_M010_Tributo_C();
        	// The M500 emptiness of every row decides whether all rows are shown or none.
        	if (semFilhos(entidade10.getListaPojos(), pai -> dm.getRegistroM500(pai, "C").getListaPojos())){
        		// In this branch the report reads from a new Entidade10Colunas instead of the
        		// loaded rows.
        		entidade10 = new Entidade10Colunas();
        	}else this.dm = dm;

        } catch (IndexOutOfBoundsException e) {
            // Não tem elementos para exibir...
        } catch (Exception e) {
            // Errors from the lookups, including those raised inside the semFilhos lambda, are
            // handed to the shared handler rather than propagated.
            TratadorExcecao.getSingleton().tratarExcecao(e);
        }
    }

    @Override
    public boolean next() throws JRException {
        // Increment then compare: with 2 rows, calls return true at index 0 and 1 and false at 2.
        index++;

        return (index < entidade10.getListaPojos().size());
    }

    @Override
    public Object getFieldValue(JRField field) throws JRException {
        Object value = null;
        String fieldName = field.getName();

        // Title fields ignore index; content fields read the row at index and so need a successful
        // next() first.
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
            // Only column 3 is decorated with a description; the other columns pass through
            // unchanged.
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
				// Looks up M500 "C" again for the current row's idPai on each request and wraps it
				// in DataSourceM500; constructor results are not stored. On failure the handler is
				// called and the field is null.
				value = new DataSourceM500(dm.getRegistroM500(entidade10.getListaPojos().get(index).getIdPai(),"C"));
			} catch (Exception e) {
				TratadorExcecao.getSingleton().tratarExcecao(e);
			}
        } else if ("subSub10Colunas".equals(fieldName)) {
            // Uses getSubReport10Colunas, the subreport that renders the DataSourceM500 data.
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
		
		// Null codes skip the lookup; empty codes are looked up, but the result is dropped below.
		if (conteudo != null) {
			descricao = EnumDescPeriodo.getDescricaoPeloCodigo(conteudo);
		}
		
		// Code c with description d becomes "c - d"; null or empty becomes "".
		return conteudo != null && !conteudo.isEmpty() ? conteudo + " - " + descricao : "";
	}
}
