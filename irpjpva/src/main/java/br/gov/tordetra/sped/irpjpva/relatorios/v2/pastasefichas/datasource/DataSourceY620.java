/*
 * Feeds one report table from an Entidade20Colunas through a forward-only cursor. The report
 * engine calls next to move to the following row and getFieldValue to read cells by name. Titles
 * come straight from the entity, while conteudoColuna fields read the pojo20Colunas at the current
 * index. Column 2 alone is routed through obterCampoComDescricao, which uses the valid values the
 * descriptor lists for field IND_RELAC of register Y620 to show "code - description".
 */
package br.gov.tordetra.sped.irpjpva.relatorios.v2.pastasefichas.datasource;

import br.gov.tordetra.comum.relatorio.datasource.DataSourceRelatorioObservable;
import br.gov.tordetra.sped.irpjpva.relatorios.IDatasourceCampoDescritivo;
import br.gov.tordetra.sped.irpjpva.relatorios.v1.pastasefichas.entidades.Entidade20Colunas;
import br.gov.tordetra.sped.irpjpva.relatorios.v1.pastasefichas.entidades.pojo20Colunas;
import br.gov.tordetra.vepxml.nucleo.descritorescrituracao.DescritorEscrituracao;
import br.gov.tordetra.vepxml.nucleo.descritorescrituracao.metadados.MetadadosRegistro;
import br.gov.tordetra.vepxml.nucleo.descritorescrituracao.metadados.MetadadosValorValido;

import java.util.Map;

import net.sf.jasperreports.engine.JRException;
import net.sf.jasperreports.engine.JRField;

/**
 * One instance walks the row list once: the row position is private and is only moved forward by
 * next.
 */
public class DataSourceY620 extends DataSourceRelatorioObservable implements IDatasourceCampoDescritivo {

	private DescritorEscrituracao descritor;
	/**
	 * Current row position. The initial -1 means "before the first row", so the first next() lands
	 * on element 0.
	 */
	private int index = -1;
	private Entidade20Colunas entidade20 = null;
	
	/**
	 * Keeps both references as given; the descriptor is consulted later, cell by cell, only for
	 * the coded column.
	 */
	public DataSourceY620(Entidade20Colunas entidade, DescritorEscrituracao descritor) {
		
		this.entidade20 = entidade;
		this.descritor = descritor;
	}
	
	/**
	 * Increments before comparing, so an empty list yields false at once, and a list of 2 rows
	 * yields true, true, false. No row is skipped, because index 0 is reached on the first call.
	 */
	public boolean next() throws JRException {
		
		index++;
		return (index < entidade20.getListaPojos().size());
	}
	
	/**
	 * Picks the value by comparing the field name against each known name in turn. Unknown names
	 * fall through every branch and return null.
	 */
	public Object getFieldValue(JRField field) throws JRException {
		
		Object value = null;
		
		String fieldName = field.getName();
		
		// The report title and the twenty column headings are the same for every row and ignore
		// index.
		if ("titulo".equals(fieldName)) {
			
			value = entidade20.getTituloRelatorio();
		} else if ("tituloColuna1".equals(fieldName)) {
			
			value = entidade20.getTituloColuna1();
		} else if ("tituloColuna2".equals(fieldName)) {
			
			value = entidade20.getTituloColuna2();
		} else if ("tituloColuna3".equals(fieldName)) {
			
			value = entidade20.getTituloColuna3();
		} else if ("tituloColuna4".equals(fieldName)) {
			
			value = entidade20.getTituloColuna4();
		} else if ("tituloColuna5".equals(fieldName)) {
			
			value = entidade20.getTituloColuna5();
		} else if ("tituloColuna6".equals(fieldName)) {
			
			value = entidade20.getTituloColuna6();
		} else if ("tituloColuna7".equals(fieldName)) {
			
			value = entidade20.getTituloColuna7();
		} else if ("tituloColuna8".equals(fieldName)) {
			
			value = entidade20.getTituloColuna8();
		} else if ("tituloColuna9".equals(fieldName)) {
			
			value = entidade20.getTituloColuna9();
		}else if ("tituloColuna10".equals(fieldName)) {
			
			value = entidade20.getTituloColuna10();
		} else if ("tituloColuna11".equals(fieldName)) {
			
			value = entidade20.getTituloColuna11();
		} else if ("tituloColuna12".equals(fieldName)) {
			
			value = entidade20.getTituloColuna12();
		} else if ("tituloColuna13".equals(fieldName)) {
			
			value = entidade20.getTituloColuna13();
		} else if ("tituloColuna14".equals(fieldName)) {
			
			value = entidade20.getTituloColuna14();
		} else if ("tituloColuna15".equals(fieldName)) {
			
			value = entidade20.getTituloColuna15();
		} else if ("tituloColuna16".equals(fieldName)) {

			value = entidade20.getTituloColuna16();
		} else if ("tituloColuna17".equals(fieldName)) {

			value = entidade20.getTituloColuna17();
		} else if ("tituloColuna18".equals(fieldName)) {

			value = entidade20.getTituloColuna18();
		} else if ("tituloColuna19".equals(fieldName)) {

			value = entidade20.getTituloColuna19();
		} else if ("tituloColuna20".equals(fieldName)) {

			value = entidade20.getTituloColuna20();
		} else if ("conteudoColuna1".equals(fieldName)) {
			
			// Row cells read element index of the list, cast to pojo20Colunas. This is valid only
			// after next() has returned true; otherwise List.get throws IndexOutOfBoundsException.
			value = ((pojo20Colunas) entidade20.getListaPojos().get(index)).getConteudoColuna1();
		} else if ("conteudoColuna2".equals(fieldName)) {

			// Column 2 is the coded cell of this table. Its raw content is passed with the field
			// name so that obterCampoComDescricao can pick the IND_RELAC table.
			value = obterCampoComDescricao(fieldName, ((pojo20Colunas) entidade20.getListaPojos().get(index)).getConteudoColuna2());
		} else if ("conteudoColuna3".equals(fieldName)) {
			
			value = ((pojo20Colunas) entidade20.getListaPojos().get(index)).getConteudoColuna3();
		} else if ("conteudoColuna4".equals(fieldName)) {
			
			value = ((pojo20Colunas) entidade20.getListaPojos().get(index)).getConteudoColuna4();
		} else if ("conteudoColuna5".equals(fieldName)) {
			
			value = ((pojo20Colunas) entidade20.getListaPojos().get(index)).getConteudoColuna5();
		} else if ("conteudoColuna6".equals(fieldName)) {
			
			value = ((pojo20Colunas) entidade20.getListaPojos().get(index)).getConteudoColuna6();
		} else if ("conteudoColuna7".equals(fieldName)) {
			
			value = ((pojo20Colunas) entidade20.getListaPojos().get(index)).getConteudoColuna7();
		} else if ("conteudoColuna8".equals(fieldName)) {
			
			value = ((pojo20Colunas) entidade20.getListaPojos().get(index)).getConteudoColuna8();
		} else if ("conteudoColuna9".equals(fieldName)) {
			
			value = ((pojo20Colunas) entidade20.getListaPojos().get(index)).getConteudoColuna9();
		} else if ("conteudoColuna10".equals(fieldName)) {
			
			value = ((pojo20Colunas) entidade20.getListaPojos().get(index)).getConteudoColuna10();
		} else if ("conteudoColuna11".equals(fieldName)) {

			// The remaining columns are returned exactly as stored in the row, with no description
			// lookup.
			value = ((pojo20Colunas) entidade20.getListaPojos().get(index)).getConteudoColuna11();
		} else if ("conteudoColuna12".equals(fieldName)) {

			value = ((pojo20Colunas) entidade20.getListaPojos().get(index)).getConteudoColuna12();
		} else if ("conteudoColuna13".equals(fieldName)) {

			value = ((pojo20Colunas) entidade20.getListaPojos().get(index)).getConteudoColuna13();
		} else if ("conteudoColuna14".equals(fieldName)) {

			value = ((pojo20Colunas) entidade20.getListaPojos().get(index)).getConteudoColuna14();
		} else if ("conteudoColuna15".equals(fieldName)) {

			value = ((pojo20Colunas) entidade20.getListaPojos().get(index)).getConteudoColuna15();
		} else if ("conteudoColuna16".equals(fieldName)) {

			value = ((pojo20Colunas) entidade20.getListaPojos().get(index)).getConteudoColuna16();
		} else if ("conteudoColuna17".equals(fieldName)) {

			value = ((pojo20Colunas) entidade20.getListaPojos().get(index)).getConteudoColuna17();
		} else if ("conteudoColuna18".equals(fieldName)) {

			value = ((pojo20Colunas) entidade20.getListaPojos().get(index)).getConteudoColuna18();
		} else if ("conteudoColuna19".equals(fieldName)) {

			value = ((pojo20Colunas) entidade20.getListaPojos().get(index)).getConteudoColuna19();
		} else if ("conteudoColuna20".equals(fieldName)) {

			value = ((pojo20Colunas) entidade20.getListaPojos().get(index)).getConteudoColuna20();
		}

		// Value is null when the name matched no branch, or when the row object held null for that
		// column.
		return value;
	}
	
	/**
	 * Empty: all rows are in memory in the entity, so enabling or disabling paging changes
	 * nothing.
	 */
	public void habilitarPaginacao(boolean habilitar) {}
	
	/**
	 * Empty: the page number is ignored, because next simply walks the whole list.
	 */
	public void setPaginaDaProximaRequisicao(long pagina) {}

	/**
	 * Builds "code - description" for the one coded column of this table. Its preconditions: the
	 * descriptor must contain register Y620, its field IND_RELAC must carry valid values, and the
	 * column name must be conteudoColuna2, which is the only name getFieldValue passes in.
	 */
	@Override
	public String obterCampoComDescricao(String nomeColuna, String conteudo) {
		// Looked up by register name on every call, so once per row for column 2.
		MetadadosRegistro metadadosRegY620 = descritor.getMetadadosRegistro("Y620");
		MetadadosValorValido metadadosValorValido = null;

        // Only this name selects a table; with any other name metadadosValorValido stays null.
        if (nomeColuna.equals("conteudoColuna2")) {
            metadadosValorValido = metadadosRegY620.getMetadadosCampo("IND_RELAC").getMetadadosValorValido();
        }

		// The map goes from recorded code to its description text, and the code is looked up by
		// exact key.
		Map<String,String> valoresValidos = metadadosValorValido.getValorDescricao();
		String descricao = valoresValidos.get(conteudo);
		// Example: content B with a table mapping B to Desc gives "B - Desc". Null or empty
		// content gives "", even though the lookup has already run.
		return conteudo != null && !conteudo.isEmpty() ? conteudo + " - " + descricao :"";
	}

}
