/*
 * Feeds a JasperReports report with rows from a 15-column entity: next moves a cursor over the
 * entity's pojo list, and getFieldValue answers each field by name. Title fields come from the
 * entity itself, and content fields come from the pojo under the cursor. Columns 6 and 7 go
 * through obterCampoComDescricao, which looks up the code's description in the W100 register
 * metadata of the descriptor and renders "code - description". The cursor starts before the first
 * row, so next must return true before any content field is read.
 */
package br.gov.tordetra.sped.irpjpva.relatorios.v3.pastasefichas.datasource;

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
 * Row source for register W100, keeping the entity that holds both the column titles and the row
 * list.
 */
public class DataSourceW100 extends DataSourceRelatorioObservable implements IDatasourceCampoDescritivo{

	private DescritorEscrituracao descritor;
	/**
	 * Starts at -1 so the first next() lands on row 0; with 3 pojos, next() returns true for 0, 1
	 * and 2 and false once index reaches 3.
	 */
	private int index =-1;
	/**
	 * Must be non-null, since next() reads its list without a check.
	 */
	private Entidade15Colunas entidade15=null;

	public DataSourceW100(Entidade15Colunas entidade, DescritorEscrituracao descritor) {
		super();
		this.entidade15 = entidade;
		this.descritor = descritor;
	}
	
	/**
	 * Advances first and then tests, so the report reads row index only after a true result.
	 */
	public boolean next() throws JRException {
		index=index + 1;
		return (index < entidade15.getListaPojos().size());
	}

	public Object getFieldValue(JRField field) throws JRException {
		Object value = null;
		
		String fieldName = field.getName();
		// Title fields ignore index, so they give the same value on every row and can be read
		// before next().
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
		} else if ("tituloColuna10".equals(fieldName)) {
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
			// Content fields read the pojo at index, so they are valid only while the last next()
			// returned true; index -1 or index equal to the list size are outside the list.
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
			// Columns 6 and 7 come back as the raw code plus its description, not the bare code.
			value = obterCampoComDescricao(fieldName, ((pojo15Colunas) entidade15.getListaPojos().get(index)).getConteudoColuna6());
		} else if ("conteudoColuna7".equals(fieldName)) {
			value = obterCampoComDescricao(fieldName, ((pojo15Colunas) entidade15.getListaPojos().get(index)).getConteudoColuna7());
		} else if ("conteudoColuna8".equals(fieldName)) {
			value = ((pojo15Colunas) entidade15.getListaPojos().get(index)).getConteudoColuna8();
		} else if ("conteudoColuna9".equals(fieldName)) {
			value = ((pojo15Colunas) entidade15.getListaPojos().get(index)).getConteudoColuna9();
		} else if ("conteudoColuna10".equals(fieldName)) {
			value = ((pojo15Colunas) entidade15.getListaPojos().get(index)).getConteudoColuna10();
		} else if ("conteudoColuna11".equals(fieldName)) {
			value = ((pojo15Colunas) entidade15.getListaPojos().get(index)).getConteudoColuna11();
		} else if ("conteudoColuna12".equals(fieldName)) {
			value = ((pojo15Colunas) entidade15.getListaPojos().get(index)).getConteudoColuna12();
		} else if ("conteudoColuna13".equals(fieldName)) {
			value = ((pojo15Colunas) entidade15.getListaPojos().get(index)).getConteudoColuna13();
		} else if ("conteudoColuna14".equals(fieldName)) {
			value = ((pojo15Colunas) entidade15.getListaPojos().get(index)).getConteudoColuna14();
		} else if ("conteudoColuna15".equals(fieldName)) {
			value = ((pojo15Colunas) entidade15.getListaPojos().get(index)).getConteudoColuna15();
		}
		// A field name matching no branch gives null, which the report shows as an empty value.
		return value;

	}

	@Override
	public String obterCampoComDescricao(String nomeColuna, String conteudo) {
		// Fetches the W100 register metadata on every call, so each decorated cell repeats this
		// lookup.
		MetadadosRegistro metadadosRegW100 = descritor.getMetadadosRegistro("W100");
		MetadadosValorValido metadadosValorValido = null;
		// Picks the valid-values table by column: 6 uses IND_ENTREGA, 7 uses IND_MODALIDADE and 14
		// uses IND_IDIOMA; any other column name leaves metadadosValorValido null, so callers must
		// pass one of these three.
		if (nomeColuna.equals("conteudoColuna6"))
			metadadosValorValido = metadadosRegW100.getMetadadosCampo("IND_ENTREGA").getMetadadosValorValido();
		if (nomeColuna.equals("conteudoColuna7"))
			metadadosValorValido = metadadosRegW100.getMetadadosCampo("IND_MODALIDADE").getMetadadosValorValido();
		if (nomeColuna.equals("conteudoColuna14"))
			metadadosValorValido = metadadosRegW100.getMetadadosCampo("IND_IDIOMA").getMetadadosValorValido();
	
		String descricao = "";
		Map<String, String> valoresValidos = metadadosValorValido.getValorDescricao();
		// A code with no entry in the map yields a null descricao, which string concatenation
		// renders as the text "null".
		descricao = valoresValidos.get(conteudo);
		
		// Null or empty content gives "" without using descricao; otherwise, with a map holding
		// "2" -> "D", content "2" gives "2 - D".
		return (conteudo != null && !conteudo.isEmpty()) ? conteudo + " - " + descricao : "";
	}

	/**
	 * Paging hooks do nothing here; every row comes straight from the entity's list.
	 */
	public void habilitarPaginacao(boolean habilitar) {
	}

	public void setPaginaDaProximaRequisicao(long pagina) {
	}
	
}
