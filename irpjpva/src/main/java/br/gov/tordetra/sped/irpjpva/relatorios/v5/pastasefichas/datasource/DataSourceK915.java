/*
 * Serves the rows of a ready-made Entidade20Colunas to a JasperReports report, twenty columns
 * wide. The caller supplies the entity and a DescritorEscrituracao at construction, and no data
 * module is queried. next() advances a shared index over the entity's pojo list. getFieldValue
 * maps each requested field name either to a title on the entity or to a content getter on the
 * pojo at the current index. No column passes through obterCampoComDescricao, and no nested data
 * sources are produced.
 */
package br.gov.tordetra.sped.irpjpva.relatorios.v5.pastasefichas.datasource;

import br.gov.tordetra.comum.relatorio.datasource.DataSourceRelatorioObservable;
import br.gov.tordetra.sped.irpjpva.relatorios.IDatasourceCampoDescritivo;
import br.gov.tordetra.sped.irpjpva.relatorios.v1.pastasefichas.entidades.Entidade20Colunas;
import br.gov.tordetra.sped.irpjpva.relatorios.v1.pastasefichas.entidades.pojo20Colunas;
import br.gov.tordetra.vepxml.nucleo.descritorescrituracao.DescritorEscrituracao;

import net.sf.jasperreports.engine.JRException;
import net.sf.jasperreports.engine.JRField;

/**
 * Takes its base from DataSourceRelatorioObservable instead of the ProvedorReportsPastasEFichas
 * base used by the K030 and K155 sources.
 */
public class DataSourceK915 extends DataSourceRelatorioObservable implements IDatasourceCampoDescritivo {
	
	private DescritorEscrituracao descritor;
	/**
	 * Starts at -1; each next() adds one, and content fields read the pojo at this index.
	 */
	private int index = -1;
	/**
	 * Holds the caller's own entity reference, so changes the caller later makes to its list are
	 * seen by next() and getFieldValue.
	 */
	private Entidade20Colunas entidade20 = null;
	
	/**
	 * entity must not be null, since next() and every field read dereference it without a check.
	 */
	public DataSourceK915(Entidade20Colunas entidade, DescritorEscrituracao descritor) {
 		this.entidade20 = entidade;
 		this.descritor = descritor;
	}
    
	public boolean next() throws JRException {
 		index++;
 		// With 20 pojos, the twentieth call leaves index at 19 and returns true; the next call
 		// raises it to 20 and returns false. An empty list returns false on the first call.
 		return index < entidade20.getListaPojos().size();
	}
 
	/**
	 * titulo and tituloColuna1 to tituloColuna20 ignore index and can be read at any time.
	 * conteudoColuna1 to conteudoColuna20 cast the current element to pojo20Colunas, so the list
	 * must hold only that type. Any other name gives null.
	 */
	public Object getFieldValue(JRField field) throws JRException {
 		Object value = null;
 		String fieldName = field.getName();
 	
 		if ("titulo".equals(fieldName))
	 		value = entidade20.getTituloRelatorio();
		else if ("tituloColuna1".equals(fieldName))
	 		value = entidade20.getTituloColuna1();
		else if ("tituloColuna2".equals(fieldName))
	 		value = entidade20.getTituloColuna2();
		else if ("tituloColuna3".equals(fieldName))
	 		value = entidade20.getTituloColuna3();
		else if ("tituloColuna4".equals(fieldName))
	 		value = entidade20.getTituloColuna4();
		else if ("tituloColuna5".equals(fieldName))
	 		value = entidade20.getTituloColuna5();
		else if ("tituloColuna6".equals(fieldName))
	 		value = entidade20.getTituloColuna6();
		else if ("tituloColuna7".equals(fieldName))
	 		value = entidade20.getTituloColuna7();
		else if ("tituloColuna8".equals(fieldName))
	 		value = entidade20.getTituloColuna8();
		else if ("tituloColuna9".equals(fieldName))
	 		value = entidade20.getTituloColuna9();
		else if ("tituloColuna10".equals(fieldName))
	 		value = entidade20.getTituloColuna10();
		else if ("tituloColuna11".equals(fieldName))
	 		value = entidade20.getTituloColuna11();
		else if ("tituloColuna12".equals(fieldName))
	 		value = entidade20.getTituloColuna12();
		else if ("tituloColuna13".equals(fieldName))
	 		value = entidade20.getTituloColuna13();
		else if ("tituloColuna14".equals(fieldName))
	 		value = entidade20.getTituloColuna14();
		else if ("tituloColuna15".equals(fieldName))
	 		value = entidade20.getTituloColuna15();
		else if ("tituloColuna16".equals(fieldName))
	 		value = entidade20.getTituloColuna16();
		else if ("tituloColuna17".equals(fieldName))
	 		value = entidade20.getTituloColuna17();
		else if ("tituloColuna18".equals(fieldName))
	 		value = entidade20.getTituloColuna18();
		else if ("tituloColuna19".equals(fieldName))
	 		value = entidade20.getTituloColuna19();
		else if ("tituloColuna20".equals(fieldName))
	 		value = entidade20.getTituloColuna20();
		else if ("conteudoColuna1".equals(fieldName))
	 		value = ((pojo20Colunas) entidade20.getListaPojos().get(index)).getConteudoColuna1();
		else if ("conteudoColuna2".equals(fieldName))
	 		value = ((pojo20Colunas) entidade20.getListaPojos().get(index)).getConteudoColuna2();
		else if ("conteudoColuna3".equals(fieldName))
	 		value = ((pojo20Colunas) entidade20.getListaPojos().get(index)).getConteudoColuna3();
		else if ("conteudoColuna4".equals(fieldName))
	 		value = ((pojo20Colunas) entidade20.getListaPojos().get(index)).getConteudoColuna4();
		else if ("conteudoColuna5".equals(fieldName))
	 		value = ((pojo20Colunas) entidade20.getListaPojos().get(index)).getConteudoColuna5();
		else if ("conteudoColuna6".equals(fieldName))
	 		value = ((pojo20Colunas) entidade20.getListaPojos().get(index)).getConteudoColuna6();
		else if ("conteudoColuna7".equals(fieldName))
	 		value = ((pojo20Colunas) entidade20.getListaPojos().get(index)).getConteudoColuna7();
		else if ("conteudoColuna8".equals(fieldName))
	 		value = ((pojo20Colunas) entidade20.getListaPojos().get(index)).getConteudoColuna8();
		else if ("conteudoColuna9".equals(fieldName))
	 		value = ((pojo20Colunas) entidade20.getListaPojos().get(index)).getConteudoColuna9();
		else if ("conteudoColuna10".equals(fieldName))
	 		value = ((pojo20Colunas) entidade20.getListaPojos().get(index)).getConteudoColuna10();
		else if ("conteudoColuna11".equals(fieldName))
	 		value = ((pojo20Colunas) entidade20.getListaPojos().get(index)).getConteudoColuna11();
		else if ("conteudoColuna12".equals(fieldName))
	 		value = ((pojo20Colunas) entidade20.getListaPojos().get(index)).getConteudoColuna12();
		else if ("conteudoColuna13".equals(fieldName))
	 		value = ((pojo20Colunas) entidade20.getListaPojos().get(index)).getConteudoColuna13();
		else if ("conteudoColuna14".equals(fieldName))
	 		value = ((pojo20Colunas) entidade20.getListaPojos().get(index)).getConteudoColuna14();
		else if ("conteudoColuna15".equals(fieldName))
	 		value = ((pojo20Colunas) entidade20.getListaPojos().get(index)).getConteudoColuna15();
		else if ("conteudoColuna16".equals(fieldName))
	 		value = ((pojo20Colunas) entidade20.getListaPojos().get(index)).getConteudoColuna16();
		else if ("conteudoColuna17".equals(fieldName))
	 		value = ((pojo20Colunas) entidade20.getListaPojos().get(index)).getConteudoColuna17();
		else if ("conteudoColuna18".equals(fieldName))
	 		value = ((pojo20Colunas) entidade20.getListaPojos().get(index)).getConteudoColuna18();
		else if ("conteudoColuna19".equals(fieldName))
	 		value = ((pojo20Colunas) entidade20.getListaPojos().get(index)).getConteudoColuna19();
		else if ("conteudoColuna20".equals(fieldName))
	 		value = ((pojo20Colunas) entidade20.getListaPojos().get(index)).getConteudoColuna20();
 
		// Content values come back exactly as the pojo holds them, with null passed through
		// unchanged.
		return value;
	}
 
	public void habilitarPaginacao(boolean habilitar) {
 		// não utilizado
	}
 
	public void setPaginaDaProximaRequisicao(long pagina) {
 		// não utilizado
	}

	/**
	 * Returns an empty string for every column and content, so this source attaches no description
	 * to any value.
	 */
	@Override
	public String obterCampoComDescricao(String nomeColuna, String conteudo) {
		return "";
	}
 
}
