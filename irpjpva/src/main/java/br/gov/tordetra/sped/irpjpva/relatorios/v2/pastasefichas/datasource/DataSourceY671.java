/*
 * Feeds one report table from an Entidade15Colunas, the fifteen-column counterpart of the other
 * data sources here. next advances a shared row index, and getFieldValue reads headings from the
 * entity or cells from the pojo15Colunas at that index. Columns 12 and 13 pass through
 * obterCampoComDescricao, which adds descriptions from register Y671's valid values for fields
 * IND_ALTER_CAPITAL and IND_BCN_CSLL. A missing register, or a selected field without valid
 * values, gives an empty description instead of stopping the report.
 */
package br.gov.tordetra.sped.irpjpva.relatorios.v2.pastasefichas.datasource;

import br.gov.tordetra.comum.relatorio.datasource.DataSourceRelatorioObservable;
import br.gov.tordetra.sped.irpjpva.relatorios.IDatasourceCampoDescritivo;
import br.gov.tordetra.sped.irpjpva.relatorios.v1.pastasefichas.entidades.Entidade15Colunas;
import br.gov.tordetra.sped.irpjpva.relatorios.v1.pastasefichas.entidades.pojo15Colunas;
import br.gov.tordetra.vepxml.nucleo.descritorescrituracao.DescritorEscrituracao;
import br.gov.tordetra.vepxml.nucleo.descritorescrituracao.metadados.MetadadosRegistro;
import br.gov.tordetra.vepxml.nucleo.descritorescrituracao.metadados.MetadadosValorValido;

import java.util.Map;

import net.sf.jasperreports.engine.JRException;
import net.sf.jasperreports.engine.JRField;

/**
 * Same cursor contract as the twenty-column sources: call next until it returns false, reading
 * fields only while it returns true.
 */
public class DataSourceY671 extends DataSourceRelatorioObservable implements IDatasourceCampoDescritivo {

	private DescritorEscrituracao descritor;
	/**
	 * Starts before the first row (-1) and is only ever incremented.
	 */
	private int index = -1;
	/**
	 * Holds both the fifteen headings and the list of rows; set once in the constructor.
	 */
	private Entidade15Colunas entidade15 = null;
	
	public DataSourceY671(Entidade15Colunas entidade, DescritorEscrituracao descritor) {
		
		this.entidade15 = entidade;
		this.descritor = descritor;
	}

	/**
	 * Increment-then-compare: for a list of size n it returns true exactly n times, then false.
	 */
	public boolean next() throws JRException {
		
		index++;
		return (index < entidade15.getListaPojos().size());
	}
	
	/**
	 * Matches the field name exactly against titulo, tituloColuna1 to 15 and conteudoColuna1 to
	 * 15; any other name returns null.
	 */
	public Object getFieldValue(JRField field) throws JRException {
		
		Object value = null;
		
		String fieldName = field.getName();
		
		// Headings come from the entity itself and are independent of the current row.
		if ("titulo".equals(fieldName)) {
			
			value = entidade15.getTituloRelatorio();
		} else if ("tituloColuna1".equals(fieldName)) {
			
			value = entidade15.getTituloColuna1();
		} else if ("tituloColuna2".equals(fieldName)) {
			
			value = entidade15.getTituloColuna2();
		} else if ("tituloColuna3".equals(fieldName)) {
			
			value = entidade15.getTituloColuna3();
		} else if ("tituloColuna4".equals(fieldName)) {
			
			value = entidade15.getTituloColuna4();
		} else if ("tituloColuna5".equals(fieldName)) {
			
			value = entidade15.getTituloColuna5();
		} else if ("tituloColuna6".equals(fieldName)) {
			
			value = entidade15.getTituloColuna6();
		} else if ("tituloColuna7".equals(fieldName)) {
			
			value = entidade15.getTituloColuna7();
		} else if ("tituloColuna8".equals(fieldName)) {
			
			value = entidade15.getTituloColuna8();
		} else if ("tituloColuna9".equals(fieldName)) {
			
			value = entidade15.getTituloColuna9();
		}else if ("tituloColuna10".equals(fieldName)) {
			
			value = entidade15.getTituloColuna10();
		} else if ("tituloColuna11".equals(fieldName)) {
			
			value = entidade15.getTituloColuna11();
		} else if ("tituloColuna12".equals(fieldName)) {
			
			value = entidade15.getTituloColuna12();
		} else if ("tituloColuna13".equals(fieldName)) {
			
			value = entidade15.getTituloColuna13();
		} else if ("tituloColuna14".equals(fieldName)) {
			
			value = entidade15.getTituloColuna14();
		} else if ("tituloColuna15".equals(fieldName)) {
			
			value = entidade15.getTituloColuna15();
		} else if ("conteudoColuna1".equals(fieldName)) {
			
			// Every content branch fetches element index again and casts it to pojo15Colunas, so
			// the list must hold only that type and next() must have returned true.
			value = ((pojo15Colunas) entidade15.getListaPojos().get(index)).getConteudoColuna1();
		} else if ("conteudoColuna2".equals(fieldName)) {
			
			value = ((pojo15Colunas) entidade15.getListaPojos().get(index)).getConteudoColuna2();
		} else if ("conteudoColuna3".equals(fieldName)) {
			
			value = ((pojo15Colunas) entidade15.getListaPojos().get(index)).getConteudoColuna3();
		} else if ("conteudoColuna4".equals(fieldName)) {
			
			value = ((pojo15Colunas) entidade15.getListaPojos().get(index)).getConteudoColuna4();
		} else if ("conteudoColuna5".equals(fieldName)) {
			
			value = ((pojo15Colunas) entidade15.getListaPojos().get(index)).getConteudoColuna5();
		} else if ("conteudoColuna6".equals(fieldName)) {
			
			value = ((pojo15Colunas) entidade15.getListaPojos().get(index)).getConteudoColuna6();
		} else if ("conteudoColuna7".equals(fieldName)) {
			
			value = ((pojo15Colunas) entidade15.getListaPojos().get(index)).getConteudoColuna7();
		} else if ("conteudoColuna8".equals(fieldName)) {
			
			value = ((pojo15Colunas) entidade15.getListaPojos().get(index)).getConteudoColuna8();
		} else if ("conteudoColuna9".equals(fieldName)) {
			
			value = ((pojo15Colunas) entidade15.getListaPojos().get(index)).getConteudoColuna9();
		} else if ("conteudoColuna10".equals(fieldName)) {
			
			value = ((pojo15Colunas) entidade15.getListaPojos().get(index)).getConteudoColuna10();
		} else if ("conteudoColuna11".equals(fieldName)) {
			
			value = ((pojo15Colunas) entidade15.getListaPojos().get(index)).getConteudoColuna11();
		} else if ("conteudoColuna12".equals(fieldName)) {
			
			// Column 12 is a coded cell, shown with its description; the field name tells
			// obterCampoComDescricao to use IND_ALTER_CAPITAL.
			value = obterCampoComDescricao(fieldName, ((pojo15Colunas) entidade15.getListaPojos().get(index)).getConteudoColuna12());
		} else if ("conteudoColuna13".equals(fieldName)) {
			
			// Column 13 is also coded; this name selects IND_BCN_CSLL instead.
			value = obterCampoComDescricao(fieldName, ((pojo15Colunas) entidade15.getListaPojos().get(index)).getConteudoColuna13());
		} else if ("conteudoColuna14".equals(fieldName)) {
			
			value = ((pojo15Colunas) entidade15.getListaPojos().get(index)).getConteudoColuna14();
		} else if ("conteudoColuna15".equals(fieldName)) {
			
			value = ((pojo15Colunas) entidade15.getListaPojos().get(index)).getConteudoColuna15();
		}

		// Null for unknown field names, or when the row holds null in a plain column.
		return value;
	}
	
	/**
	 * Empty: rows come from the in-memory list, so paging has no effect.
	 */
	public void habilitarPaginacao(boolean habilitar) {}
	
	/**
	 * Empty: the page number is discarded.
	 */
	public void setPaginaDaProximaRequisicao(long pagina) {}

	/**
	 * Unlike the Y600 and Y620 versions, the register and the valid-value table are checked before
	 * use. descricao starts as "", so a skipped step leaves an empty description rather than null.
	 */
	@Override
	public String obterCampoComDescricao(String nomeColuna, String conteudo) {
		MetadadosRegistro metadadosRegY671 = descritor.getMetadadosRegistro("Y671");
		MetadadosValorValido metadadosValorValido = null;
		Map<String, String> valoresValidos;
		String descricao = "";

		// With no Y671 register in the descriptor, the whole lookup is skipped; content S then
		// returns "S - ", with nothing after the dash.
		if (metadadosRegY671 != null) {
			if (nomeColuna.equals("conteudoColuna12")) {
				metadadosValorValido = metadadosRegY671.getMetadadosCampo("IND_ALTER_CAPITAL").getMetadadosValorValido();
			}

			if (nomeColuna.equals("conteudoColuna13")) {
				metadadosValorValido = metadadosRegY671.getMetadadosCampo("IND_BCN_CSLL").getMetadadosValorValido();
			}

			// A column name other than conteudoColuna12 or conteudoColuna13, or a field without
			// valid values, leaves metadadosValorValido null, so the map is null too.
			valoresValidos = (metadadosValorValido != null) ? metadadosValorValido.getValorDescricao() : null;
			// With a map, descricao is whatever the map holds for the code as an exact key;
			// without one, it is set to "".
			descricao = (valoresValidos != null) ? valoresValidos.get(conteudo) : "";
		}

		// Null or empty content still yields "" whatever the lookup found. Otherwise, for example,
		// code A mapped to Desc gives "A - Desc".
		return conteudo != null && !conteudo.isEmpty() ? conteudo + " - " + descricao :"";
	}

}
