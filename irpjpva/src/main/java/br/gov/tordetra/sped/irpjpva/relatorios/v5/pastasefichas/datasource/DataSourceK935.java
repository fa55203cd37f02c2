/*
 * Serves a ready-made Entidade10Colunas to a JasperReports report, ten columns wide. The entity is
 * read as the caller passed it. next() moves an index over its pojo list, and getFieldValue
 * returns either a title from the entity or a content value from the pojo at the current index. No
 * lookups, descriptions or nested sources are involved.
 */
package br.gov.tordetra.sped.irpjpva.relatorios.v5.pastasefichas.datasource;

import br.gov.tordetra.comum.relatorio.datasource.DataSourceRelatorioObservable;
import br.gov.tordetra.sped.irpjpva.relatorios.IDatasourceCampoDescritivo;
import br.gov.tordetra.sped.irpjpva.relatorios.v1.pastasefichas.entidades.Entidade10Colunas;
import br.gov.tordetra.sped.irpjpva.relatorios.v1.pastasefichas.entidades.pojo10Colunas;
import br.gov.tordetra.vepxml.nucleo.descritorescrituracao.DescritorEscrituracao;

import net.sf.jasperreports.engine.JRException;
import net.sf.jasperreports.engine.JRField;

public class DataSourceK935 extends DataSourceRelatorioObservable implements IDatasourceCampoDescritivo {
	
	private DescritorEscrituracao descritor;
	/**
	 * Begins at -1, so content fields can be read only after next() has returned true.
	 */
	private int index = -1;
	/**
	 * Holds the caller's entity reference; it must be non-null, as next() and getFieldValue
	 * dereference it without a check.
	 */
	private Entidade10Colunas entidade10 = null;
	
	public DataSourceK935(Entidade10Colunas entidade, DescritorEscrituracao descritor) {
 		this.entidade10 = entidade;
 		this.descritor = descritor;
	}
    
	public boolean next() throws JRException {
 		index++;
 		// For a list of 2 pojos, calls return true, true, then false; an empty list returns false
 		// at once.
 		return index < entidade10.getListaPojos().size();
	}
 
	public Object getFieldValue(JRField field) throws JRException {
 		Object value = null;
 		String fieldName = field.getName();
 	
 		// Titles come from the entity regardless of index, and content fields cast the current
 		// element to pojo10Colunas; a name matching no branch gives null.
 		if ("titulo".equals(fieldName))
	 		value = entidade10.getTituloRelatorio();
		else if ("tituloColuna1".equals(fieldName))
	 		value = entidade10.getTituloColuna1();
		else if ("tituloColuna2".equals(fieldName))
	 		value = entidade10.getTituloColuna2();
		else if ("tituloColuna3".equals(fieldName))
	 		value = entidade10.getTituloColuna3();
		else if ("tituloColuna4".equals(fieldName))
	 		value = entidade10.getTituloColuna4();
		else if ("tituloColuna5".equals(fieldName))
	 		value = entidade10.getTituloColuna5();
		else if ("tituloColuna6".equals(fieldName))
	 		value = entidade10.getTituloColuna6();
		else if ("tituloColuna7".equals(fieldName))
	 		value = entidade10.getTituloColuna7();
		else if ("tituloColuna8".equals(fieldName))
	 		value = entidade10.getTituloColuna8();
		else if ("tituloColuna9".equals(fieldName))
	 		value = entidade10.getTituloColuna9();
		else if ("tituloColuna10".equals(fieldName))
	 		value = entidade10.getTituloColuna10();
		else if ("conteudoColuna1".equals(fieldName))
	 		value = ((pojo10Colunas) entidade10.getListaPojos().get(index)).getConteudoColuna1();
		else if ("conteudoColuna2".equals(fieldName))
	 		value = ((pojo10Colunas) entidade10.getListaPojos().get(index)).getConteudoColuna2();
		else if ("conteudoColuna3".equals(fieldName))
	 		value = ((pojo10Colunas) entidade10.getListaPojos().get(index)).getConteudoColuna3();
		else if ("conteudoColuna4".equals(fieldName))
	 		value = ((pojo10Colunas) entidade10.getListaPojos().get(index)).getConteudoColuna4();
		else if ("conteudoColuna5".equals(fieldName))
	 		value = ((pojo10Colunas) entidade10.getListaPojos().get(index)).getConteudoColuna5();
		else if ("conteudoColuna6".equals(fieldName))
	 		value = ((pojo10Colunas) entidade10.getListaPojos().get(index)).getConteudoColuna6();
		else if ("conteudoColuna7".equals(fieldName))
	 		value = ((pojo10Colunas) entidade10.getListaPojos().get(index)).getConteudoColuna7();
		else if ("conteudoColuna8".equals(fieldName))
	 		value = ((pojo10Colunas) entidade10.getListaPojos().get(index)).getConteudoColuna8();
		else if ("conteudoColuna9".equals(fieldName))
	 		value = ((pojo10Colunas) entidade10.getListaPojos().get(index)).getConteudoColuna9();
		else if ("conteudoColuna10".equals(fieldName))
	 		value = ((pojo10Colunas) entidade10.getListaPojos().get(index)).getConteudoColuna10();
 
		return value;
	}
 
	public void habilitarPaginacao(boolean habilitar) {
 		// não utilizado
	}
 
	public void setPaginaDaProximaRequisicao(long pagina) {
 		// não utilizado
	}

	/**
	 * Returns an empty string whatever the column or content, since getFieldValue hands back
	 * contents without descriptions.
	 */
	@Override
	public String obterCampoComDescricao(String nomeColuna, String conteudo) {
		return "";
	}
 
}
